// Stand-in for Braintree's CardNonce: the nonce of a card, with its type, last digits and 3-D
// Secure outcome.
package com.braintreepayments.api.models;

public class CardNonce extends PaymentMethodNonce {
    private final String mCardType;
    private final String mLastTwo;
    private final String mLastFour;
    private final ThreeDSecureInfo mThreeDSecureInfo;

    public CardNonce(String nonce, String cardType, String lastFour, ThreeDSecureInfo threeDSecureInfo) {
        super(nonce, "ending in " + lastFour.substring(Math.max(0, lastFour.length() - 2)));
        mCardType = cardType;
        mLastFour = lastFour;
        mLastTwo = lastFour.substring(Math.max(0, lastFour.length() - 2));
        mThreeDSecureInfo = threeDSecureInfo;
    }

    @Override
    public String getTypeLabel() {
        return mCardType;
    }

    public String getCardType() {
        return mCardType;
    }

    public String getLastTwo() {
        return mLastTwo;
    }

    public String getLastFour() {
        return mLastFour;
    }

    public ThreeDSecureInfo getThreeDSecureInfo() {
        return mThreeDSecureInfo;
    }
}
