package io.fruitful.aussiecabs.passenger.bus;

/**
 * Event to update User Address on the main screen
 */
public class UpdateUserAddressEvent {
}
