/*
 * One HERE match in a Result list, wrapping its Location object.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

public class HereCordinate {

    @Key("Location")
    public HereLocation hereLocation;
}
