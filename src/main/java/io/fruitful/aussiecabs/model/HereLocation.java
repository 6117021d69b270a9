/*
 * A HERE location, holding its display position coordinates and its address.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

public class HereLocation {

    @Key("DisplayPosition")
    public HereLocationData location;

    @Key("Address")
    public HereAddress hereAddress;
}
