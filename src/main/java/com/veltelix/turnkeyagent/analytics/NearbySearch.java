package com.veltelix.turnkeyagent.analytics;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.JsonHttpClient;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.net.URLEncoder;

/**
 * The Places nearby search that WalkabilityLoader and SchoolScoreLoader work from.
 */
final class NearbySearch {

    private NearbySearch() {
    }

    /**
     * The places within radius metres of the point, of the given types ("a|b", or "" for every
     * type), or null when the search fails. The loaders' callers read the results right after
     * construction, so this waits for the search; it runs on a thread of its own because Android
     * refuses network access on the main thread.
     */
    static JSONArray find(final double lat, final double lon, final double radius, final String types) {
        final JSONArray[] results = new JSONArray[1];
        Thread search = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    String url = System.getProperty("turnkey.googleapis", "https://maps.googleapis.com")
                            + "/maps/api/place/nearbysearch/json?location=" + lat + "," + lon
                            + "&radius=" + Math.round(radius)
                            + "&types=" + URLEncoder.encode(types, "UTF-8")
                            + "&key=YOUR_GOOGLE_API_KEY";
                    results[0] = new JsonHttpClient(url).fetchJson().getJSONArray("results");
                } catch (IOException | JSONException e) {
                    Log.e("NearbySearch", "nearby search failed", e);
                    Crashlytics.logException(e);
                }
            }
        });
        search.start();
        try {
            search.join();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        return results[0];
    }

    /**
     * The great-circle distance in metres from the point to a search result's location.
     */
    static double metres(double lat, double lon, JSONObject place) throws JSONException {
        JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
        double placeLat = location.getDouble("lat");
        double placeLon = location.getDouble("lng");
        double dLat = Math.toRadians(placeLat - lat);
        double dLon = Math.toRadians(placeLon - lon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(placeLat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }
}
