// Stand-in for Braintree's ThreeDSecureRequest: the card nonce to verify and the amount.
package com.braintreepayments.api.models;

public class ThreeDSecureRequest {
    private String mAmount;
    private String mVersionRequested;
    private String mNonce;

    public ThreeDSecureRequest amount(String amount) {
        mAmount = amount;
        return this;
    }

    public ThreeDSecureRequest versionRequested(String version) {
        mVersionRequested = version;
        return this;
    }

    public ThreeDSecureRequest nonce(String nonce) {
        mNonce = nonce;
        return this;
    }

    public String getAmount() {
        return mAmount;
    }

    public String getVersionRequested() {
        return mVersionRequested;
    }

    public String getNonce() {
        return mNonce;
    }
}
