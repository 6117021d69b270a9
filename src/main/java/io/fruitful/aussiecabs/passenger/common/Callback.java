/*
 * Reports a request outcome: an Object result, or a SpiceException on failure.
 */
package io.fruitful.aussiecabs.passenger.common;

import com.octo.android.robospice.persistence.exception.SpiceException;

public interface Callback {
    void onRequestSuccess(Object result);

    void onRequestFailure(SpiceException spiceException);
}
