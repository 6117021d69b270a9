// Stand-in for Braintree's PayPalRequest: the terms of a PayPal billing agreement.
package com.braintreepayments.api.models;

public class PayPalRequest {
    private String mLocaleCode;
    private String mBillingAgreementDescription;
    private boolean mShippingAddressEditable = true;

    public PayPalRequest localeCode(String localeCode) {
        mLocaleCode = localeCode;
        return this;
    }

    public PayPalRequest billingAgreementDescription(String description) {
        mBillingAgreementDescription = description;
        return this;
    }

    public PayPalRequest shippingAddressEditable(boolean editable) {
        mShippingAddressEditable = editable;
        return this;
    }

    public String getLocaleCode() {
        return mLocaleCode;
    }

    public String getBillingAgreementDescription() {
        return mBillingAgreementDescription;
    }

    public boolean isShippingAddressEditable() {
        return mShippingAddressEditable;
    }
}
