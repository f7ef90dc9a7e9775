package com.google.android.gms.tasks;

import android.support.annotation.NonNull;

/** Stand-in for Google Play services tasks (served with the sign-in and link services, not rebuilt here): a task that has already ended. */
public interface OnCompleteListener<TResult> {
    void onComplete(@NonNull Task<TResult> task);
}
