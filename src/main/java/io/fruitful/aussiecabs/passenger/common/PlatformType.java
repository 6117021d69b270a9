package io.fruitful.aussiecabs.passenger.common;

/**
 * Platform codes the server knows a device by.
 */
public enum PlatformType {
    /**
     * The code comes from Constants.ANDROID_PLATFORM; change it there, not here.
     */
    ANDROID(Constants.ANDROID_PLATFORM);

    private final int mCode;

    PlatformType(int code) {
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }
}
