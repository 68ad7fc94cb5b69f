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
            deliverCallbacksOnMainThread();
            server = StubServer.start();
            server.useSettings();
        }
        return server;
    }

    /**
     * On a device Retrofit hands answers to the main looper; on the JVM it picks its plain Java
     * platform (OkHttp's threads) unless it sees Dalvik when its Platform class first loads.
     * Only that load sees Dalvik, so OkHttp still picks its JVM platform.
     */
    private static void deliverCallbacksOnMainThread() throws IOException {
        String vm = System.getProperty("java.vm.name");
        System.setProperty("java.vm.name", "Dalvik");
        try {
            Class.forName("retrofit2.Platform", true, TestServer.class.getClassLoader());
        } catch (ClassNotFoundException e) {
            throw new IOException(e);
        } finally {
            System.setProperty("java.vm.name", vm);
        }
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
