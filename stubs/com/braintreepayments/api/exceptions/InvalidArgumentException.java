// Stand-in for Braintree's InvalidArgumentException: a client token or key it cannot use.
package com.braintreepayments.api.exceptions;

public class InvalidArgumentException extends Exception {
    public InvalidArgumentException(String message) {
        super(message);
    }
}
