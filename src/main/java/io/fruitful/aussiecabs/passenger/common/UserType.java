package io.fruitful.aussiecabs.passenger.common;

/**
 * Kinds of user the server registers devices for; this app registers passengers.
 */
public enum UserType {
    /**
     * This number is what gets sent, so it must match the server's code for a passenger.
     */
    PASSENGER(2);

    private final int mCode;

    UserType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
