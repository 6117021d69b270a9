package io.fruitful.aussiecabs.http;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

/**
 * The server's reply envelope for the Retrofit calls, {"responseData": ..., "error": ...}, with
 * the payload typed.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse<T> extends io.fruitful.aussiecabs.model.BaseResponse {

    /**
     * Both annotations name the same key, so Jackson and the Google client read the payload alike.
     */
    @JsonProperty("responseData")
    @Key("responseData")
    private T data;

    public T getData() {
        return data;
    }
}
