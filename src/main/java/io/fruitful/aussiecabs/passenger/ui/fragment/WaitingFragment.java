/*
 * Declares a passenger fragment that adds nothing to PassengerFragment.
 */
package io.fruitful.aussiecabs.passenger.ui.fragment;

public class WaitingFragment extends PassengerFragment {
}
