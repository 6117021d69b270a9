/*
 * Login result holding the user id, read from the userId key, and the token returned with it.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LoginData {
	@JsonProperty("userId")
	@Key("userId")
	public int id;
	@Key("token")
	public String token;

}
