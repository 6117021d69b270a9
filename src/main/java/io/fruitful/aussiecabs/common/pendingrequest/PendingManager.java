/*
 * Runs the latest submitted PendingRequest on a Handler loop. addPendingRequest stores it,
 * replacing any earlier one, and posts a check if none is scheduled. A check does nothing unless
 * start() has been called; otherwise it runs doWork() once for a request not yet done, marks it
 * done and checks again after the interval. A check that finds no undone request ends the loop
 * until the next addPendingRequest.
 */
package io.fruitful.aussiecabs.common.pendingrequest;

import android.os.Handler;

import io.fruitful.aussiecabs.common.log.HLog;

public class PendingManager {
    private long mInterval = 1000;
    private Handler mHandler;
    private Runnable mExecutePendingRequest;
    private PendingRequest mRequest;
    private boolean enable = false;
    private boolean running = false;

    private PendingManager(long interval) {
        this.mInterval = interval;
        // new Handler() binds to the constructing thread's Looper, so checks and doWork() run on
        // that thread.
        mHandler = new Handler();
    }

    public static PendingManager newInstance(long interval) {
        return new PendingManager(interval);
    }

    public void start() {
        this.enable = true;
    }

    public void stop() {
        enable = false;
        if (mExecutePendingRequest != null) {
            mHandler.removeCallbacks(mExecutePendingRequest);
        }
        mExecutePendingRequest = null;
        // running is reset here, so after a stop while running, the next addPendingRequest
        // will post again.
        running = false;
        mRequest = null;
    }

    public synchronized void addPendingRequest(PendingRequest request) {
        mRequest = request;
        startIntervalCheckingIfNeeded();
    }

    private void startIntervalCheckingIfNeeded() {
        // A scheduled check will pick up the new mRequest, so no second post is needed.
        if (running) {
            return;
        }

        if (mExecutePendingRequest == null) {
            mExecutePendingRequest = new ExecutePendingRequest();
        }

        mHandler.post(mExecutePendingRequest);
        running = true;
    }

    class ExecutePendingRequest implements Runnable {

        @Override
        public void run() {
            HLog.w("Pending check request online: " + (mRequest != null) + ", done: " + (mRequest != null && mRequest.done()) + ", enable: " + enable);
            // A disabled check returns without rescheduling.
            if (!enable) {
                return;
            }

            if (mRequest == null || mRequest.done()) {
                running = false;
                return;
            }
            mRequest.doWork();
            mRequest.setDone(true);
            // Re-checks after mInterval ms (1000 by default), so a request added in the meantime
            // runs then rather than immediately.
            mHandler.postDelayed(this, mInterval);
        }
    }
}
