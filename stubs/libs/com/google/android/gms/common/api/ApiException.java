// Stand-in for Google Play services base (play-services-basement): a failed call, with its Status.
package com.google.android.gms.common.api;

public class ApiException extends Exception {
    protected final Status mStatus;

    public ApiException(Status status) {
        super(status.getStatusCode() + ": ");
        this.mStatus = status;
    }

    public int getStatusCode() {
        return mStatus.getStatusCode();
    }
}
