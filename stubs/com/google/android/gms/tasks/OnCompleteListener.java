// Stand-in for Google Play services' tasks OnCompleteListener: told when a Task has finished,
// whether it succeeded or failed.
package com.google.android.gms.tasks;

import androidx.annotation.NonNull;

public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
