/*
 * Page of place results for the google-http-client parser; pageToken holds next_page_token and
 * stays null when that key is absent.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

import java.util.ArrayList;

public class GooglePointOffInterestResult extends GooglePlaceModel{
    @Key("results")
    public ArrayList<GoogleCoordinatePointOffInterest> coordinates = new ArrayList<>();

    @Key("next_page_token")
    public String pageToken;
}
