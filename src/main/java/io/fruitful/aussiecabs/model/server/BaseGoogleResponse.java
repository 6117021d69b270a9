/*
 * Common base for parsed responses; isOK matches status against ok ignoring case.
 */
package io.fruitful.aussiecabs.model.server;

public class BaseGoogleResponse {
    public String status;

    public boolean isOK() {
        return "ok".equalsIgnoreCase(this.status);
    }
}
