/*
 * Wraps a server reply whose responseData JSON array is read into a list of Driver entries.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fruitful.aussiecabs.model.BaseResponse;

import java.util.List;

public class DriverListResponse extends BaseResponse {
    @JsonProperty("responseData")
    public List<Driver> responseData;
}
