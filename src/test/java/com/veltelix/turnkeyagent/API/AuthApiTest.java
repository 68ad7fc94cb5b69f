/*
 * Exercises the auth endpoints of ApiUtils' unauthorized and authorized services against the test
 * server. It covers a first email login that answers "verify" with a link, a sign-in after that,
 * an account lookup and a token renewal. It also covers refusals: a wrong password, an
 * unregistered Google token, a request with no token, and a token whose expiry the server was made
 * to place in the past.
 */
package com.veltelix.turnkeyagent.API;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltelix.turnkeyagent.AuthToken;
import com.veltelix.turnkeyagent.TestServer;
import com.veltelix.turnkeycore.Model.AuthResult;
import com.veltelix.turnkeycore.Model.EmailLoginRequest;
import com.veltelix.turnkeycore.Model.GoogleLoginRequest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import retrofit2.Response;
import retrofit2.Retrofit;

/** Sign-up, verification, sign-in and the bearer-token checks, through ApiUtils' services. */
@RunWith(RobolectricTestRunner.class)
public class AuthApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void newEmailIsVerifiedThenSignedIn() throws Exception {
        // Called so the test server is in place before the first request; its return value is not
        // used.
        TestServer.get();
        AuthResult first = ApiUtils.getUnauthed().emailLogin(new EmailLoginRequest("new@test.example", "pw-1")).execute().body();
        // An email the server does not know yet is not signed in. The reply is "verify", and its
        // message carries a path containing /verify/.
        assertEquals("verify", first.getAuthresult());
        assertTrue(first.getMessage().contains("/verify/"));

        AuthToken token = TestServer.signIn(context, "new@test.example", "pw-1");
        assertNotNull(token.token);
        assertEquals("new@test.example", ApiUtils.getAuthed(context).getMyAccount().execute().body().getEmail());
        // Both the account lookup and the renewal go through the token that signIn stored for this
        // context.
        assertNotNull(ApiUtils.getAuthed(context).renewToken().execute().body().getToken());
    }

    @Test
    public void wrongPasswordIsRefused() throws Exception {
        TestServer.signIn(context, "pw@test.example", "right");
        Response<AuthResult> response = ApiUtils.getUnauthed().emailLogin(new EmailLoginRequest("pw@test.example", "wrong")).execute();
        // Retrofit parses no body for a non-2xx reply, so the 401 comes with a null body.
        assertEquals(401, response.code());
        assertNull(response.body());
    }

    @Test
    public void googleTokenSignsIn() throws Exception {
        // The server accepts only ID tokens registered through addGoogleAccount, so "forged",
        // never added, gets a 401.
        TestServer.get().addGoogleAccount("google-id-token-7", "g@test.example");
        AuthResult result = ApiUtils.getUnauthed().googleLogin(new GoogleLoginRequest("google-id-token-7")).execute().body();
        assertEquals("login", result.getAuthresult());
        assertEquals(401, ApiUtils.getUnauthed().googleLogin(new GoogleLoginRequest("forged")).execute().code());
    }

    @Test
    public void missingTokenIsRefused() throws Exception {
        // A plain Retrofit service built without ApiUtils sends no bearer token, so the server
        // must refuse it whether or not item 1 exists.
        VeltelixServiceAuthorized noToken = new Retrofit.Builder().baseUrl(TestServer.get().baseUrl())
                .build().create(VeltelixServiceAuthorized.class);
        assertEquals(401, noToken.deleteAgentAgendaItem(1).execute().code());
    }

    @Test
    public void expiredTokenIsRefused() throws Exception {
        TestServer.signIn(context, "late@test.example", "pw");
        VeltelixServiceAuthorized authed = ApiUtils.getAuthed(context);
        assertEquals(200, authed.getMyAccount().execute().code());
        // Moves this account's token expiry one second into the past. The same service object that
        // just got a 200 must now get a 401, which shows expiry is checked on every call.
        TestServer.get().expireTokens("late@test.example", System.currentTimeMillis() - 1000);
        assertEquals(401, authed.getMyAccount().execute().code());
    }
}
