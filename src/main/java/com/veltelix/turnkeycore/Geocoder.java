package com.veltelix.turnkeycore;

import android.net.Uri;
import android.os.AsyncTask;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The Geocoder class provides methods that allow clients to retrieve a geocoding result.
 */
public final class Geocoder {
    /**
     * Specifies that the implementing object will be performing geocoding.
     */
    public static interface GeocodeListener {
        /**
         * Called when the geocoding is done.
         *
         * @param result the geocoding result, possibly null if the geocoding was unsuccessful
         */
        void onGeocoded(GeocodeResult result);
    }

    /**
     * doInBackground runs off the main thread, and onPostExecute delivers the result on the main
     * thread.
     */
    private static final class GeocodeTask extends AsyncTask<String, Object, GeocodeResult> {
        private WeakReference<GeocodeListener> listener;

        GeocodeTask(GeocodeListener listener) {
            // The listener is held weakly so it can be collected while the request runs. If it has
            // been collected, the result is dropped.
            this.listener = new WeakReference<GeocodeListener>(listener);
        }

        @Override
        protected GeocodeResult doInBackground(String... params) {
            return Geocoder.geocode(params[0]);
        }

        @Override
        protected void onPostExecute(GeocodeResult result) {
            GeocodeListener listener = this.listener.get();
            if (listener != null) {
                listener.onGeocoded(result);
            }
        }
    }

    /**
     * Performs geocoding with the Google Maps API.
     *
     * @param address the address to geocode
     * @return a GeocodeResult object describing the search result, possibly null if the search was unsuccessful
     */
    public static GeocodeResult geocode(String address) {
        String urlString = System.getProperty("turnkey.googlemaps", "https://maps.google.com") + "/maps/api/geocode/json?address=" +
                Uri.encode(address) + "&key=YOUR_API_KEY";
        JsonHttpClient client = null;
        try {
            client = new JsonHttpClient(urlString);
            // A non-200 reply raises IOException, and a missing "results" key raises
            // JSONException; both end in a null result.
            JSONArray results = (JSONArray) client.fetchJson().get("results");
            // Only the first match is used. An empty results array throws JSONException here.
            JSONObject firstResult = results.getJSONObject(0);
            double longitude = firstResult.getJSONObject("geometry")
                    .getJSONObject("location").getDouble("lng");
            double latitude = firstResult.getJSONObject("geometry")
                    .getJSONObject("location").getDouble("lat");
            String formattedAddress = firstResult.getString("formatted_address");
            JSONArray addressComponents = firstResult.getJSONArray("address_components");
            // This stays null when no component has the type "postal_code".
            String postalCode = null;
            loop:
            for (int i = 0; i < addressComponents.length(); i++) {
                JSONObject component = addressComponents.getJSONObject(i);
                JSONArray types = component.getJSONArray("types");
                for (int j = 0; j < types.length(); j++) {
                    String type = types.getString(j);
                    if ("postal_code".equals(type)) {
                        postalCode = component.getString("long_name");
                        // The labeled break leaves both loops at the first postal code found.
                        break loop;
                    }
                }
            }
            return new GeocodeResult(latitude, longitude, formattedAddress, postalCode);
        } catch (IOException | JSONException e) {
            e.printStackTrace();
            // Callers and listeners receive null for any network or parsing failure.
            return null;
        }
    }

    /**
     * Performs geocoding with the Google Maps API on a background thread.
     *
     * @param address  the address to geocode
     * @param listener the listener object used to return the geocode result
     */
    public static void geocodeAsync(String address, GeocodeListener listener) {
        // onGeocoded is later called on the main thread, possibly with null.
        new GeocodeTask(listener).execute(address);
    }
}
