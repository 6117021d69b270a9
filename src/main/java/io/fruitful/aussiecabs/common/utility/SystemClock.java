package io.fruitful.aussiecabs.common.utility;

/**
 * The app's clock: the device clock corrected by the server's time, so that times compared with
 * server times agree even when the device clock is off.
 */
public final class SystemClock {

    /** Server time minus device time, in milliseconds; 0 until the server time is known. */
    private static volatile long sOffset;

    private SystemClock() {
    }

    /**
     * Takes the server's current time and keeps how far the device clock is from it.
     */
    public static void setCurrentTime(Long serverTimeMillis) {
        // A null time throws NullPointerException on unboxing. E.g. server 1,000,500 and device
        // 1,000,000 give an offset of 500.
        sOffset = serverTimeMillis - System.currentTimeMillis();
    }

    public static long getCurrentTimeMillis() {
        return System.currentTimeMillis() + sOffset;
    }
}
