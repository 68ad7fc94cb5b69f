// Stand-in for Google Play services tasks (play-services-tasks): makes tasks. Every operation of the
// stand-ins completes at once, so every task here is already complete.
package com.google.android.gms.tasks;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public final class Tasks {
    private Tasks() {
    }

    public static <TResult> Task<TResult> forResult(TResult result) {
        return new CompletedTask<>(result, null);
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new CompletedTask<>(null, e);
    }

    private static final class CompletedTask<TResult> extends Task<TResult> {
        private final TResult result;
        private final Exception exception;
        private final Handler mainThread = new Handler(Looper.getMainLooper());

        CompletedTask(TResult result, Exception exception) {
            this.result = result;
            this.exception = exception;
        }

        @Override
        public boolean isComplete() {
            return true;
        }

        @Override
        public boolean isSuccessful() {
            return exception == null;
        }

        @Override
        public TResult getResult() {
            if (exception != null) {
                // The library throws RuntimeExecutionException, a RuntimeException subclass, here;
                // this stub throws a plain RuntimeException.
                throw new RuntimeException(exception);
            }
            return result;
        }

        @Override
        public <X extends Throwable> TResult getResult(Class<X> exceptionType) throws X {
            if (exceptionType.isInstance(exception)) {
                throw exceptionType.cast(exception);
            }
            return getResult();
        }

        @Override
        public Exception getException() {
            return exception;
        }

        @Override
        public Task<TResult> addOnCompleteListener(Activity activity, final OnCompleteListener<TResult> listener) {
            // The activity is ignored here; the library removes the listener when that activity
            // stops.
            mainThread.post(() -> listener.onComplete(this));
            return this;
        }

        @Override
        public Task<TResult> addOnFailureListener(Activity activity, final OnFailureListener listener) {
            if (exception != null) {
                mainThread.post(() -> listener.onFailure(exception));
            }
            return this;
        }
    }
}
