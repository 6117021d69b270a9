/*
 * Wraps one FullAddress reference in a public field, set by the constructor.
 */
package io.fruitful.aussiecabs.passenger.bus;

import io.fruitful.aussiecabs.model.FullAddress;

public class PickDropOffLocationEvent {
    public FullAddress destination;

    public PickDropOffLocationEvent(FullAddress location) {
        destination = location;
    }
}
