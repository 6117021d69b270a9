/*
 * Reads a responseData array into Driver entries; the list field is package-private and has no
 * getter.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fruitful.aussiecabs.model.BaseResponse;

import java.util.List;

public class OrderDriverResponse extends BaseResponse {
    @JsonProperty("responseData")
    List<Driver> responseData;
}
