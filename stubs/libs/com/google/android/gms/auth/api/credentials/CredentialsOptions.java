// Stand-in for Google Play services auth (play-services-auth): options of a credentials client.
package com.google.android.gms.auth.api.credentials;

public final class CredentialsOptions {
    private CredentialsOptions() {
    }

    public static final class Builder {
        public CredentialsOptions build() {
            return new CredentialsOptions();
        }
    }
}
