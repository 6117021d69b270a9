/*
 * Carries RegisterData under the responseData key.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

public class RegisterResponse extends BaseResponse {
	@JsonProperty("responseData")
	@Key("responseData")
	public RegisterData registerData;

	@Override
	public String toString() {
		return "RegisterData[ Error : " + error + " \nRegisterResponse : + " + registerData + " ]";
	}
}
