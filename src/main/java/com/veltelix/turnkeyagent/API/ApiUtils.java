/*
 * Builds and caches the Retrofit services the app talks to: a plain one, an authorized one whose
 * requests carry the token in an Authorization header, and one for listing tracking events. They
 * share one lazily built Gson with UTC Date and Calendar adapters. Token state lives both in
 * static fields and in a private SharedPreferences store: createAuthorized writes both,
 * removeAuthorized clears both, and getAuthed restores from the store, drops an expired token and
 * starts a background renewal when under 13 days remain. simpleLHTrack sends a tracking call whose
 * result is discarded.
 */
package com.veltelix.turnkeyagent.API;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltelix.turnkeyagent.AuthToken;
import com.veltelix.turnkeycore.API.GsonUTCCalendarAdapter;
import com.veltelix.turnkeycore.API.GsonUTCDateAdapter;
import com.veltelix.turnkeycore.API.ListhubService;
import com.veltelix.turnkeycore.API.VeltelixService;
import com.veltelix.turnkeycore.Model.AuthResult;
import com.veltelix.turnkeycore.Model.ListhubEvent;

import java.util.Calendar;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiUtils {
    /**
     * Base URL for the plain and the authorized client; the JVM system property "turnkey.api"
     * overrides the default.
     */
    private final static String ROUTEBASE = System.getProperty("turnkey.api", "https://api.example");
    private static Retrofit retrofit;
    /**
     * Replaced on every createAuthorized call and set to null by removeAuthorized.
     */
    private static Retrofit authedRetrofit;
    private static VeltelixService veltelixService;
    private static VeltelixServiceAuthorized authedVeltelixService;
    private static com.veltelix.turnkeycore.API.ListhubService listhubService;
    private static Gson gson;

    /**
     * Expiry of the current token in epoch milliseconds, read by getAuthed without touching
     * preferences; 0 after removeAuthorized.
     */
    private static long expires;
    private static final String AUTH_STORE = "AuthorizationStore";

    // Builds the shared Gson instance with UTC Date and Calendar adapters
    private static void basicInit() {

        if (gson == null) {
            // The hierarchy adapter also covers Calendar subclasses such as GregorianCalendar,
            // while the Date adapter matches the exact Date type.
            gson = new GsonBuilder().registerTypeAdapter(Date.class, new GsonUTCDateAdapter()).registerTypeHierarchyAdapter(Calendar.class, new GsonUTCCalendarAdapter()).create();
        }
    }

    private static Retrofit getClient() {
        basicInit();

        if (retrofit == null) {
            // Built once on first use; later calls reuse the same instance.
            retrofit = new Retrofit.Builder().baseUrl(ROUTEBASE)
                    .addConverterFactory(GsonConverterFactory.create(gson)).build();
        }

        return retrofit;
    }

    private static OkHttpClient setAuthorizationClient(final AuthToken token) {

        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The lambda captures this token, so the client keeps sending it until createAuthorized
        // builds a new client. The header value is token.toString().
        Interceptor refreshToken = chain -> chain.proceed(chain.request().newBuilder().addHeader("Authorization", token.toString())
                .build());

        builder.addNetworkInterceptor(refreshToken);
        return builder.build();
    }

    private static Retrofit getAuthedClient(AuthToken token) {
        basicInit();

        // Not cached: each call builds a new Retrofit with a fresh OkHttpClient bound to the given
        // token.
        authedRetrofit = new Retrofit.Builder().baseUrl(ROUTEBASE)
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(setAuthorizationClient(token)).build();

        return authedRetrofit;
    }

    public static VeltelixService getUnauthed() {
        if (veltelixService == null) {
            veltelixService = getClient().create(VeltelixService.class);
        }

        return veltelixService;
    }

    public static void createAuthorized(Context context, AuthToken token) {
        // With a null context, nothing is stored and the existing authorized service stays as it
        // was.
        if (context != null) {
            SharedPreferences prefs = context.getSharedPreferences(AUTH_STORE, Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("token", token.token);
            editor.putLong("expires", token.expiresAt);
            editor.apply();

            // Keeps the in-memory expiry in step with the stored one for the checks in getAuthed.
            expires = token.expiresAt;

            authedVeltelixService = getAuthedClient(token).create(VeltelixServiceAuthorized.class);
        }
    }

    public static void removeAuthorized(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(AUTH_STORE, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        // clear removes every key in this store, not only token and expires.
        editor.clear();
        editor.apply();

        expires = 0;
        authedVeltelixService = null;
        authedRetrofit = null;
    }

    /**
     * Returns the authorized service, or null when none is cached and the store holds no unexpired
     * token.
     */
    public static VeltelixServiceAuthorized getAuthed(final Context context) {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();

        if (authedVeltelixService == null) {
            SharedPreferences prefs = context.getSharedPreferences(AUTH_STORE, Context.MODE_PRIVATE);
            // "foo" is the default meaning no token is stored, and the check below treats it that
            // way.
            String token = prefs.getString("token", "foo");
            long expires = prefs.getLong("expires", 0);

            if (!token.equals("foo") && expires > now) {
                createAuthorized(context, new AuthToken(token, expires));
            }
        }


        // Still null means no usable stored token, so the caller gets null.
        if(authedVeltelixService == null)
            return null;
        // An expired token clears the store and the service, so the renewal below is skipped and
        // null is returned.
        if (expires < now) {
            removeAuthorized(context);
        }


        // renew at 13 days left
        if (expires - now < 1123200000 && authedVeltelixService != null) {
            // 1123200000 ms is 13 × 86,400,000 ms. A token expiring in 10 days therefore starts a
            // renewal on each getAuthed call until a new token is stored. The current service is
            // returned at once without waiting, and a failed renewal leaves the old token in
            // place.
            authedVeltelixService.renewToken().enqueue(new Callback<AuthResult>() {
                @Override
                public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
                    if (response.body() != null) {
                        // A non-null body replaces the stored token and rebuilds the authorized
                        // service; an instance already handed to callers keeps sending the old
                        // token.
                        createAuthorized(context, new AuthToken(response.body()));
                    }
                }

                @Override
                public void onFailure(Call<AuthResult> call, Throwable t) {

                }
            });
        }

        return authedVeltelixService;
    }

    /**
     * Shared by every tracking call; it ignores both responses and failures.
     */
    private static Callback<Void> listhubCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
        }
    };

    public static void simpleLHTrack(Context context, ListhubEvent lhEvent,
            long listingIdnumber, String listingId, long userId) {
        final long clientEventTime = System.currentTimeMillis();
        // The listing URL is built from the numeric listing id, while listingId is sent as its own
        // field.
        final String listingUrl = "https://www.homes.example/listing/" + listingIdnumber;

        // Combines the device's ANDROID_ID with the user id, so the same user on two devices gets
        // different values.
        final String deviceUserId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID) + String.valueOf(userId);

        final String client = "Mobile App/1.0";
        final int type = 3;
        getListhubService().
                listhubTrack("LISTHUB_PROVIDER_ID",
                        lhEvent, clientEventTime, type, listingUrl, listingId, deviceUserId, client
                        )
                .enqueue(listhubCallback);
    }

    public static com.veltelix.turnkeycore.API.ListhubService getListhubService() {
        if (listhubService == null) {
            basicInit();

            // Base URL can be overridden by the "turnkey.listhub" system property. No Gson
            // converter is added to this builder, unlike the other two clients.
            listhubService =  new Retrofit.Builder()
                    .baseUrl(System.getProperty("turnkey.listhub", "https://tracking.listhub.net"))
                    .build().create(com.veltelix.turnkeycore.API.ListhubService.class);
        }

        return listhubService;
    }
}
