package com.veltelix.turnkeyagent;

import android.content.Context;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.server.StubServer;
import com.veltelix.turnkeycore.Model.AuthResult;
import com.veltelix.turnkeycore.Model.EmailLoginRequest;

import java.io.IOException;

/**
 * The one place tests (and the start) get the stub server from: started once, with the app's
 * base-URL settings pointed at it before ApiUtils is first used.
 */
public final class TestServer {
    private static StubServer server;

    private TestServer() {
    }

    public static synchronized StubServer get() throws IOException {
        if (server == null) {
            // Retrofit takes its Android platform (answers posted to the main looper) only when
            // java.vm.name is "Dalvik"; OkHttp reads the same name, so its platform is fixed first.
            okhttp3.internal.platform.Platform.get();
            String vm = System.getProperty("java.vm.name");
            System.setProperty("java.vm.name", "Dalvik");
            new retrofit2.Retrofit.Builder();
            System.setProperty("java.vm.name", vm);
            server = StubServer.start();
            server.useSettings();
        }
        return server;
    }

    /**
     * Signs in with email and password through ApiUtils' unauthed service, following the
     * verification link the first time, and makes ApiUtils' authed service use the token.
     */
    public static AuthToken signIn(Context context, String email, String password) throws IOException {
        get();
        AuthResult result = ApiUtils.getUnauthed().emailLogin(new EmailLoginRequest(email, password)).execute().body();
        if ("verify".equals(result.getAuthresult())) {
            String[] link = server.verifyLink(email).split("/");
            result = ApiUtils.getUnauthed().emailVerify(link[link.length - 2], link[link.length - 1]).execute().body();
        }
        AuthToken token = new AuthToken(result);
        ApiUtils.createAuthorized(context, token);
        return token;
    }
}
