/*
 * A RoboSpice retry policy that allows zero retries with no delay, so a failed request reports its
 * error at once.
 */
package io.fruitful.aussiecabs.app.http;

import com.octo.android.robospice.persistence.exception.SpiceException;
import com.octo.android.robospice.retry.RetryPolicy;

public class NoRetryPolicy implements RetryPolicy {
    @Override
    public int getRetryCount() {
        return 0;
    }

    @Override
    public long getDelayBeforeRetry() {
        return 0;
    }

    @Override
    public void retry(SpiceException e) {

    }
}
