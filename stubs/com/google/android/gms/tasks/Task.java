// Stand-in for Google Play services' Task: the result (or failure) of some work. Here every task
// is finished when it is handed out; listeners are called on the main thread.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public abstract class Task<TResult> {

    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    /**
     * The result of a successful task; a failed one throws its exception wrapped in a
     * RuntimeExecutionException.
     */
    public abstract TResult getResult();

    public abstract Exception getException();

    @NonNull
    public abstract Task<TResult> addOnCompleteListener(@NonNull OnCompleteListener<TResult> listener);
}
