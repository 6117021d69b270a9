/*
 * Declares a package-private interface that combines a text watcher and an input filter, with
 * queries for the value, its length and its validity.
 */
package io.fruitful.aussiecabs.passenger.ui.util;

import android.text.InputFilter;
import android.text.TextWatcher;

interface Validator extends TextWatcher, InputFilter {
    String getValue();
    boolean hasFullLength();
    boolean isValid();
}
