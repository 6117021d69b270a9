package io.fruitful.aussiecabs.passenger.bus;

import io.fruitful.aussiecabs.model.FullAddress;

/**
 * Fields start as 0, 0 and null until the setters are called.
 */
public class RebookTaxiEvent {
    private int taxiType;
    private int numberOfPassenger;
    private FullAddress pickupLocation;

    public int getTaxiType() {
        return taxiType;
    }

    public void setTaxiType(int taxiType) {
        this.taxiType = taxiType;
    }

    public int getNumberOfPassenger() {
        return numberOfPassenger;
    }

    /**
     * Any int is stored; no range check is made.
     */
    public void setNumberOfPassenger(int numberOfPassenger) {
        this.numberOfPassenger = numberOfPassenger;
    }

    public FullAddress getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(FullAddress pickupLocation) {
        this.pickupLocation = pickupLocation;
    }
}
