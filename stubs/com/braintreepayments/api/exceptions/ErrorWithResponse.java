// Stand-in for Braintree's ErrorWithResponse: a refused request, with an HTTP-like status code, a
// message and the errors of the fields that were refused.
package com.braintreepayments.api.exceptions;

import java.util.ArrayList;
import java.util.List;

public class ErrorWithResponse extends Exception {
    private final int mStatusCode;
    private final List<BraintreeError> mFieldErrors;

    public ErrorWithResponse(int statusCode, String message, List<BraintreeError> fieldErrors) {
        super(message);
        mStatusCode = statusCode;
        mFieldErrors = fieldErrors == null ? new ArrayList<>() : new ArrayList<>(fieldErrors);
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public List<BraintreeError> getFieldErrors() {
        return mFieldErrors;
    }

    /** The error of a field, searched at any depth; null if that field has none. */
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
