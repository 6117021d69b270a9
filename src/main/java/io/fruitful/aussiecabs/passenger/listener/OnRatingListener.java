/*
 * Callback delivering an int rating, a free-text compliment and three yes/no flags.
 */
package io.fruitful.aussiecabs.passenger.listener;

public interface OnRatingListener {
    void onRating(int rating, String otherCompliment, boolean isKind, boolean isPunctual, boolean isWillReuse);
}
