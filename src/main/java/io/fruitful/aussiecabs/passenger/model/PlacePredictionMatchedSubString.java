package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.google.api.client.util.Key;

/**
 * Represents matched substrings contained in a place description.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlacePredictionMatchedSubString  {

  /**
   * Length of the matched substring.
   */
  @Key("length")
  public int length;

  /**
   * Start location of the matched substring.
   */
  @Key("offset")
  public int offset;

}
