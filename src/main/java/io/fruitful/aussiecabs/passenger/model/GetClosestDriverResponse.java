/*
 * Reads a reply whose responseData object becomes a single DriverData for the closest driver.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fruitful.aussiecabs.model.BaseResponse;

public class GetClosestDriverResponse extends BaseResponse {
    @JsonProperty("responseData")
    public DriverData driverData;
}
