/*
 * One View entry, holding the Result list of individual matches.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class HereResult {

    @Key("Result")
    public ArrayList<HereCordinate> hereCordinates;
}
