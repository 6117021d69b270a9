// Stand-in for Braintree's ThreeDSecureInfo: the 3-D Secure outcome of a card nonce.
package com.braintreepayments.api.models;

public class ThreeDSecureInfo {
    private final boolean mLiabilityShiftPossible;
    private final boolean mLiabilityShifted;

    public ThreeDSecureInfo(boolean liabilityShiftPossible, boolean liabilityShifted) {
        mLiabilityShiftPossible = liabilityShiftPossible;
        mLiabilityShifted = liabilityShifted;
    }

    public boolean isLiabilityShiftPossible() {
        return mLiabilityShiftPossible;
    }

    public boolean isLiabilityShifted() {
        return mLiabilityShifted;
    }
}
