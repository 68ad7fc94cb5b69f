// Stand-in for the Facebook SDK (facebook-core): a Facebook access token, and the current one.
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import java.util.Date;

public final class AccessToken {
    private static AccessToken current;

    private final String token;
    private final String userId;
    private final Date expires;

    AccessToken(String token, String userId, Date expires) {
        this.token = token;
        this.userId = userId;
        this.expires = expires;
    }

    public String getToken() {
        return token;
    }

    public String getUserId() {
        return userId;
    }

    public Date getExpires() {
        return expires;
    }

    public static AccessToken getCurrentAccessToken() {
        return current;
    }

    /** Makes the token current (null logs out) and tells the tracking AccessTokenTrackers. */
    public static void setCurrentAccessToken(AccessToken accessToken) {
        AccessToken old = current;
        current = accessToken;
        AccessTokenTracker.changed(old, accessToken);
    }

    /**
     * Renews the current token from the login the host set (FacebookActivity): when that login is the
     * same user's and has not expired, it becomes current and the callback gets it on the main thread.
     * Otherwise the callback gets the failure there.
     */
    public static void refreshCurrentAccessTokenAsync(final AccessTokenRefreshCallback callback) {
        final AccessToken renewed = FacebookActivity.loginToken;
        if (current == null || renewed == null || !renewed.userId.equals(current.userId) || !renewed.expires.after(new Date())) {
            final FacebookException failure = new FacebookException("Token refresh failed: no unexpired login of the current user");
            new Handler(Looper.getMainLooper()).post(() -> callback.OnTokenRefreshFailed(failure));
            return;
        }
        setCurrentAccessToken(renewed);
        new Handler(Looper.getMainLooper()).post(() -> callback.OnTokenRefreshed(renewed));
    }

    @Override
    public String toString() {
        return "{AccessToken userId:" + userId + " expires:" + expires + "}";
    }

    public interface AccessTokenRefreshCallback {
        void OnTokenRefreshed(AccessToken accessToken);

        void OnTokenRefreshFailed(FacebookException exception);
    }
}
