package io.fruitful.aussiecabs.passenger.http;

/**
 * Holds one fixed key string that subclasses read through getKey.
 */
public abstract class BaseGooglePlaceRequestBuilder {
    private String key = "YOUR_GOOGLE_API_KEY";
    public String getKey() {
        return key;
    }
}
