package io.fruitful.aussiecabs.passenger.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Map configuration from the server. No setting is read yet, so every key is ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MapConfig {
}
