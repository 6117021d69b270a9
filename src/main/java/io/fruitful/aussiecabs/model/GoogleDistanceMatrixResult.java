/*
 * Distance-matrix reply in google-http-client @Key form: rows of elements, each with its own
 * status plus a duration and a distance.
 */
package io.fruitful.aussiecabs.model;

import com.google.api.client.util.Key;

import java.util.List;

public class GoogleDistanceMatrixResult extends GooglePlaceModel{

    @Key("rows")
    public List<Row> mListRows;

    public static class Row {
        @Key("elements")
        public List<Element> mListElements;
    }

    public static class Element extends GooglePlaceModel {
        @Key("duration")
        public DistanceAndDuration mDuration;

        @Key("distance")
        public DistanceAndDuration mDistance;
    }

    public static class DistanceAndDuration {

        /**
         * mValue holds the numeric field and mText the text field of the same JSON object.
         */
        @Key("value")
        public double mValue;

        @Key("text")
        public String mText;
    }


}
