package io.fruitful.aussiecabs.passenger.bus;

/**
 * update selection of number of passengers and taxi type
 */
public class UpdateTaxiTypeEvent {
    public int taxiType;

    public Integer numberOfPassenger;

    /**
     * The passenger count is a boxed Integer, so null is allowed here, unlike taxiType.
     */
    public UpdateTaxiTypeEvent(int type, Integer passenger) {
        taxiType = type;
        numberOfPassenger = passenger;
    }
}
