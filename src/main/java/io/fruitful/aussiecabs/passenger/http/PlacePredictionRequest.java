package io.fruitful.aussiecabs.passenger.http;

import android.content.Context;

import io.fruitful.aussiecabs.Config;
import io.fruitful.aussiecabs.app.http.BaseGetRequest;
import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.database.AussieCabDB;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePrediction;
import io.fruitful.aussiecabs.passenger.model.DefinedPlacePredictionResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the places the server defines (airports, stations...). Besides being returned for the
 * search, they are stored as the local points of interest, which the address lists show by state
 * and unit code.
 */
public class PlacePredictionRequest extends BaseGetRequest<DefinedPlacePredictionResult> {
    private AussieCabDB mDb;

    public PlacePredictionRequest(Context context) {
        super(DefinedPlacePredictionResult.class);
        // Opened at construction; the database is written later, in loadDataFromNetwork.
        mDb = new AussieCabDB(context).open();
    }

    @Override
    protected String getBaseUrl() {
        return Config.DEFINED_PLACES_API;
    }

    @Override
    public DefinedPlacePredictionResult loadDataFromNetwork() throws Exception {
        DefinedPlacePredictionResult result = super.loadDataFromNetwork();
        if (!result.hasError() && result.responseData != null) {
            // Converted first, so the database gets FullAddress rows like the other address lists.
            List<FullAddress> places = new ArrayList<>();
            for (DefinedPlacePrediction place : result.responseData) {
                places.add(place.toFullAddress());
            }
            // All places are passed in one call. On an error or an absent list nothing is written,
            // and the stored points of interest stay as they were.
            mDb.addPointOfInterest(places);
        }
        return result;
    }
}
