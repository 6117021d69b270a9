/*
 * Holds a user's payment profile from the server: account id, current and pending mobile numbers,
 * email, display name, active flag, verification code, creation and update times, payment code and
 * a default marker. Every field is private, bound only through Google parser @Key names and
 * exposed read-only by a getter; unknown keys are ignored.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.BaseResponse;

@JsonIgnoreProperties(ignoreUnknown = true)
public class PaymentInfoData extends BaseResponse {
    @Key("id")
    private int id;
    @Key("mobileNumber")
    private String mobileNumber;
    @Key("mobileToVerify")
    private String mobileToVerify;
    @Key("email")
    private String email;
    @Key("displayName")
    private String displayName;
    @Key("active")
    private boolean active;
    @Key("verificationCode")
    private String verificationCode;
    /**
     * Creation and update times are stored as plain long values, with no conversion applied in
     * this class.
     */
    @Key("createdDate")
    private long createdDate;
    @Key("updatedDate")
    private long updatedDate;
    @Key("paymentCode")
    private String paymentCode;
    /**
     * Unlike the boolean active flag, isDefault is kept as the raw string from the response.
     */
    @Key("isDefault")
    private String isDefault;


    public int getId() {
        return id;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public String getMobileToVerify() {
        return mobileToVerify;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public boolean isActive() {
        return active;
    }

    public String getVerificationCode() {
        return verificationCode;
    }

    public long getCreatedDate() {
        return createdDate;
    }

    public long getUpdatedDate() {
        return updatedDate;
    }

    public String getPaymentCode() {
        return paymentCode;
    }

    public String getIsDefault() {
        return isDefault;
    }
}
