/*
 * Holds a registered account as the server returns it, with id, contact details, timestamps,
 * payment code and two nullable flags; unknown keys are ignored.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.google.api.client.util.Key;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RegisterData {
	@Key("id")
	public int id;
	@Key("email")
	public String email;
	@Key("password")
	public String password;
	@Key("displayName")
	public String displayName;
	@Key("updatedDate")
	public Long updatedDate;
	@Key("createdDate")
	public Long createdDate;
	@Key("mobileNumber")
	public String mobileNumber;
	@Key("paymentCode")
	public String paymentCode;
	@JsonProperty("isDefault")
	@Key("isDefault")
	public Boolean isDefault;
	@JsonProperty("isPayment")
    @Key("isPayment")
    public Boolean isPayment;

	/**
	 * Both flag getters turn a null Boolean into false, so callers always get a plain boolean.
	 */
	public boolean getPayment() {
		if(isPayment == null) return false;
		return isPayment;
	}

	public boolean getDefault() {
		if(isDefault == null) return false;
		return isDefault;
	}

	@Override
	public String toString() {
		return "RegisterResponse[" +
				" id : "+ id +
				"  \nemail :" + email +
				"  \npassword : " + password +
				"\ndisplayName : " +displayName + " \ncreatedDate : " + createdDate + " \nUpdatedDate : " + updatedDate + " ]";
	}
}
