package io.fruitful.aussiecabs.passenger.bus;

/**
 * Posted when the image of a taxi type page is tapped; carries the page position.
 */
public class TaxiTypeImageClickedEvent {
    /**
     * 0, the first page, until setPosition is called.
     */
    private int mPosition;

    public int getPosition() {
        return mPosition;
    }

    public void setPosition(int position) {
        mPosition = position;
    }
}
