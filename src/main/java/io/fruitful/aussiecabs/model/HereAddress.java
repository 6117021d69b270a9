/*
 * Address block of a HERE reverse-geocoding match, filled by the google-http-client parser through
 * its capitalised @Key names.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

public class HereAddress {

    @Key("Country")
    String country;

    @Key("Label")
    String label;

    @Key("State")
    String state;

    @Key("Street")
    String street;

    @Key("District")
    String district;

    @Key("HouseNumber")
    String houseNumber;

    @Key("City")
    String city;

    /**
     * No setters exist, so values arrive only through parsing, and any key missing from the reply
     * stays null.
     */
    public String getCountry() {
        return country;
    }


    public String getLabel() {
        return label;
    }

    public String getState() {
        return state;
    }

    public String getStreet() {
        return street;
    }

    public String getDistrict() {
        return district;
    }

    public String getHouseNumber() {
        return houseNumber;
    }

    public String getCity() {
        return city;
    }
}
