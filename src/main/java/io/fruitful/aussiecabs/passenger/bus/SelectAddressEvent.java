/*
 * Three public fields with no constructor, so the sender assigns each one; unset, they are null,
 * null and 0.
 */
package io.fruitful.aussiecabs.passenger.bus;

import io.fruitful.aussiecabs.model.FullAddress;
import io.fruitful.aussiecabs.passenger.common.Constants;

public class SelectAddressEvent {
    public FullAddress address;

    public Constants.UserAddressType type;

    public int requestCode;
}
