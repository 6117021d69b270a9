// Stand-in for Braintree's BraintreeError: the error of one field (e.g. "creditCard", then
// "number" within it), with the errors of its sub-fields.
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

public class BraintreeError {
    private final String mField;
    private final String mMessage;
    private final List<BraintreeError> mFieldErrors;

    public BraintreeError(String field, String message, List<BraintreeError> fieldErrors) {
        mField = field;
        mMessage = message;
        mFieldErrors = fieldErrors == null ? new ArrayList<>() : new ArrayList<>(fieldErrors);
    }

    public String getField() {
        return mField;
    }

    public String getMessage() {
        return mMessage;
    }

    /** The error of a sub-field, searched at any depth; null if that field has none. */
    public BraintreeError errorFor(String field) {
        for (BraintreeError error : mFieldErrors) {
            if (error.getField().equals(field)) {
                return error;
            }
            BraintreeError nested = error.errorFor(field);
            if (nested != null) {
                return nested;
            }
        }
        return null;
    }
}
