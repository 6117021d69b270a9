package io.fruitful.aussiecabs.model;

/**
 * Base for Google replies; isOK accepts the status "OK" in any case and returns false for a null
 * status.
 */
public class GooglePlaceModel {
    public String status;

    public boolean isOK() {
        return "ok".equalsIgnoreCase(status);
    }
}
