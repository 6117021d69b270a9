package io.fruitful.aussiecabs.passenger.bus;

import io.fruitful.aussiecabs.model.FullAddress;

/**
 * used to update pick up for selection from buttons in main fragment
 */
public class UpdatePickupLocationEvent {
    public FullAddress address;

    /**
     * The address may be null; it is stored as given.
     */
    public UpdatePickupLocationEvent(FullAddress address) {
        this.address = address;
    }
}
