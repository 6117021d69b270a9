// Stand-in for Braintree's ErrorWithResponse: a refused request, with a message and the errors of
// the fields that were refused.
package com.braintreepayments.api.exceptions;

import java.util.List;

public class ErrorWithResponse extends Exception {
    /** The refused fields, under one root error that searches them. */
    private final BraintreeError mErrors;

    public ErrorWithResponse(String message, List<BraintreeError> fieldErrors) {
        super(message);
        mErrors = new BraintreeError(null, message, fieldErrors);
    }

    /** The error of a field, searched at any depth; null if that field has none. */
    public BraintreeError errorFor(String field) {
        return mErrors.errorFor(field);
    }
}
