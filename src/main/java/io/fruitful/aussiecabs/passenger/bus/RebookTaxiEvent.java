package io.fruitful.aussiecabs.passenger.bus;

import io.fruitful.aussiecabs.model.FullAddress;

/**
 * Fields start as 0, null and null until the setters are called; a null passenger count means
 * none was chosen, as in Booking.
 */
public class RebookTaxiEvent {
    private int taxiType;
    private Integer numberOfPassenger;
    private FullAddress pickupLocation;

    public int getTaxiType() {
        return taxiType;
    }

    public void setTaxiType(int taxiType) {
        this.taxiType = taxiType;
    }

    public Integer getNumberOfPassenger() {
        return numberOfPassenger;
    }

    /**
     * Any value, null included, is stored; no range check is made.
     */
    public void setNumberOfPassenger(Integer numberOfPassenger) {
        this.numberOfPassenger = numberOfPassenger;
    }

    public FullAddress getPickupLocation() {
        return pickupLocation;
    }

    public void setPickupLocation(FullAddress pickupLocation) {
        this.pickupLocation = pickupLocation;
    }
}
