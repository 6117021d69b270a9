/*
 * Unit of deferred work whose done flag PendingManager sets after running doWork() once.
 */
package io.fruitful.aussiecabs.common.pendingrequest;

public abstract class PendingRequest {
    private boolean done = false;

    protected final void setDone(boolean done) {
        this.done = done;
    }

    protected final boolean done() {
        return this.done;
    }

    public abstract void doWork();
}
