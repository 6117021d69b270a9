/*
 * Holds one process-wide list of place predictions, created lazily on the first getInstance call,
 * so different screens share the same list.
 */
package io.fruitful.aussiecabs.passenger.provider;

import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;

import java.util.ArrayList;
import java.util.List;

public class PlacePredictionProvider {
    private static PlacePredictionProvider instance;
    private List<DefinedPlacePrediction> predictions = new ArrayList<>();

    private PlacePredictionProvider() {
    }

    /**
     * A null argument keeps the current list. Otherwise the given list object itself is stored, so
     * later changes to it show through getPredictions.
     */
    public void setPredictions(List<DefinedPlacePrediction> predictions) {
        if (predictions == null) {
            return;
        }
        this.predictions = predictions;
    }

    public List<DefinedPlacePrediction> getPredictions() {
        return predictions;
    }

    public static PlacePredictionProvider getInstance() {
        if (instance == null) {
            instance = new PlacePredictionProvider();
        }
        return instance;
    }

}
