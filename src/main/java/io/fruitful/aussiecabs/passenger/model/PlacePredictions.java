/*
 * Holds the predictions list of a Places autocomplete response; the list starts empty, so it stays
 * non-null when the key is absent.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.google.api.client.util.Key;

import io.fruitful.aussiecabs.model.GooglePlaceModel;

import java.util.ArrayList;

public class PlacePredictions extends GooglePlaceModel {

    @Key("predictions")
    public ArrayList<PlacePrediction> predictions = new ArrayList<PlacePrediction>();

    public PlacePredictions() {
        super();
    }

}
