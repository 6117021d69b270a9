package io.fruitful.aussiecabs.passenger.bus;

/**
 * dialog question - "do they need scooter or not?"
 * with Yes - No
 */
public class ScooterOptionEvent {
}
