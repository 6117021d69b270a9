/*
 * Carries a MapConfig under responseData, reachable through the public field or through
 * getMapConfig.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class MapConfigResponse extends BaseResponse {
    @JsonProperty("responseData")
    @Key("responseData")
    public MapConfig mMapConfig;

    public MapConfig getMapConfig() {
        return mMapConfig;
    }
}
