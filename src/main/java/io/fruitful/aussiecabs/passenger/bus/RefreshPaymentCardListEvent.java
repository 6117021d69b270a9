package io.fruitful.aussiecabs.passenger.bus;

/**
 * update list of card to payment Activity
 */
public class RefreshPaymentCardListEvent {
}
