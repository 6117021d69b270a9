// Stand-in for Google Play services' Tasks: finished tasks, successful or failed. Their complete
// listeners are posted to the main looper.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

public final class Tasks {

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new DoneTask<>(result, null);
    }

    public static <TResult> Task<TResult> forException(@NonNull Exception exception) {
        // A null exception is not rejected here: it gives a successful task with a null result.
        // The Play services library throws on a null exception instead.
        return new DoneTask<>(null, exception);
    }

    private static final class DoneTask<TResult> extends Task<TResult> {
        private static final Handler MAIN = new Handler(Looper.getMainLooper());
        private final TResult mResult;
        private final Exception mException;

        DoneTask(TResult result, Exception exception) {
            mResult = result;
            mException = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return mException == null;
        }

        @Override
        public TResult getResult() {
            if (mException != null) {
                throw new RuntimeExecutionException(mException);
            }
            return mResult;
        }

        @Override
        public Exception getException() {
            return mException;
        }

        @NonNull
        @Override
        public Task<TResult> addOnCompleteListener(@NonNull final OnCompleteListener<TResult> listener) {
            MAIN.post(() -> listener.onComplete(this));
            return this;
        }
    }
}
