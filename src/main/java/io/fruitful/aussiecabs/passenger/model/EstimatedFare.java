/*
 * Request body for a fare estimate: pickup and drop-off addresses, a city id and a taxi type.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.FullAddress;

@JsonIgnoreProperties(ignoreUnknown = true)
public class EstimatedFare {
	@JsonProperty("pickupLocation")
	@Key("pickupLocation")
	public FullAddress mPickupLocation;
	@JsonProperty("dropOffLocation")
	@Key("dropOffLocation")
	public FullAddress mDropOffLocation;
	@JsonProperty("cityId")
	@Key("cityId")
	public String mCityId;
	/**
	 * Annotated only for the Google parser; Jackson still maps this public field by its own name,
	 * taxiType.
	 */
	@Key("taxiType")
	public int taxiType;

}
