package io.fruitful.aussiecabs.passenger.listener;

/**
 * interface for callbacks of the pickup confirmation
 */
public interface OnPickedUpListener{

    /**
     * The passenger confirms being picked up.
     */
    void onPickedUp();

    void onDifferentTaxi();

    void onNoStillWaiting();
}
