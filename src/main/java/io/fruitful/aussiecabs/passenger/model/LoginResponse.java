/*
 * Reply whose responseData object Jackson reads into LoginData.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;

import io.fruitful.aussiecabs.model.BaseResponse;

public class LoginResponse extends BaseResponse  {
	@JsonProperty("responseData")
	public LoginData loginData;

}
