package io.fruitful.aussiecabs.passenger.listener;

/**
 * interface for handling countdown timer finish
 */
public interface OnPendingCountDownTimerFinishListener {

    /**
     * Called once the pending countdown has run out.
     */
    void onPendingCountDownTimerFinish();
}
