// Stand-in for Google Play services auth (play-services-auth): what a Google sign-in asks for.
package com.google.android.gms.auth.api.signin;

public class GoogleSignInOptions {
    public static final GoogleSignInOptions DEFAULT_SIGN_IN = new GoogleSignInOptions(false, false, null);

    final boolean emailRequested;
    final boolean idTokenRequested;
    final String serverClientId;

    private GoogleSignInOptions(boolean emailRequested, boolean idTokenRequested, String serverClientId) {
        this.emailRequested = emailRequested;
        this.idTokenRequested = idTokenRequested;
        this.serverClientId = serverClientId;
    }

    public static final class Builder {
        private boolean emailRequested;
        private boolean idTokenRequested;
        private String serverClientId;

        public Builder(GoogleSignInOptions options) {
            emailRequested = options.emailRequested;
            idTokenRequested = options.idTokenRequested;
            serverClientId = options.serverClientId;
        }

        public Builder requestEmail() {
            emailRequested = true;
            return this;
        }

        /** The account then carries an ID token for the given server (web) client. */
        public Builder requestIdToken(String serverClientId) {
            idTokenRequested = true;
            this.serverClientId = serverClientId;
            return this;
        }

        /** The stand-in hands out no server auth codes; only the server client is kept. */
        public Builder requestServerAuthCode(String serverClientId, boolean forceCodeForRefreshToken) {
            this.serverClientId = serverClientId;
            return this;
        }

        public GoogleSignInOptions build() {
            return new GoogleSignInOptions(emailRequested, idTokenRequested, serverClientId);
        }
    }
}
