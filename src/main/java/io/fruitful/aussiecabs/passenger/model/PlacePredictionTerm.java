/*
 * One term of a prediction: its text value and its start offset.
 */
package io.fruitful.aussiecabs.passenger.model;

import com.google.api.client.util.Key;

public class PlacePredictionTerm {
  @Key("offset")
  public int offset;
  @Key("value")
  public String value;
}
