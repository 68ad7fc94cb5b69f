// Stand-in for Google Play services tasks (play-services-tasks): the result of an operation, or its failure.
package com.google.android.gms.tasks;

import android.app.Activity;

public abstract class Task<TResult> {
    public abstract boolean isComplete();

    public abstract boolean isSuccessful();

    public abstract TResult getResult();

    /** The result, or the failure rethrown when it is of the given type. */
    public abstract <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X;

    public abstract Exception getException();

    /** The listener is called on the main thread once the task completes. */
    public abstract Task<TResult> addOnCompleteListener(Activity activity, OnCompleteListener<TResult> listener);

    /** The listener is called on the main thread if the task fails. */
    public abstract Task<TResult> addOnFailureListener(Activity activity, OnFailureListener listener);
}
