/*
 * Holds one public flag that stays false unless a sender sets it.
 */
package io.fruitful.aussiecabs.passenger.bus;

public class ChangeCityEvent {
    public boolean isShowDialog = false;
}
