/*
 * Declares DateValidator as a class with no members.
 */
package io.fruitful.aussiecabs.passenger.ui.util;

public class DateValidator {
}
