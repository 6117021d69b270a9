/*
 * Single callback reporting the newly selected tip as an int.
 */
package io.fruitful.aussiecabs.passenger.listener;

public interface OnChangeTipListener {
    void onChangeTip(int selectedTip);
}
