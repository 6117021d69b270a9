/*
 * Callbacks for contacting the driver by phone call or SMS.
 */
package io.fruitful.aussiecabs.passenger.listener;

public interface OnCallSMSListener {
    void onCallDriver();
    void onSMSDriver();
}
