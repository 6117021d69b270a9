/*
 * Callback run by WorkingRunnable on each unpaused tick of its schedule.
 */
package io.fruitful.aussiecabs.common.timer;

public interface TimerWork {
    void work();
}
