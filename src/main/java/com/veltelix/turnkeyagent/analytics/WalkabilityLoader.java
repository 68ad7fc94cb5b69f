package com.veltelix.turnkeyagent.analytics;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.WalkabilityItem;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The WalkabilityLoader class provides the walk scores of a location. No backend endpoint or web
 * API the app uses gives walk scores, so they are worked out from the places a Places nearby search
 * finds within a mile and a half. Each kind of destination scores by its nearest place: 1 within a
 * quarter mile, falling in a straight line to 0 at a mile and a half. The walk score is the mean of
 * the seven kinds.
 */
public final class WalkabilityLoader {
    /**
     * A quarter mile and a mile and a half, in metres.
     */
    static final double FULL_DISTANCE = 402;
    static final double MAX_DISTANCE = 2414;

    /**
     * The Places types of each kind, in the order of WalkabilityItem's scores: restaurants,
     * groceries, errands, schools, shopping, night life and parks.
     */
    private static final String[][] KINDS = {
            {"restaurant", "cafe", "food", "meal_takeaway", "bakery"},
            {"grocery_or_supermarket", "supermarket"},
            {"bank", "post_office", "pharmacy", "laundry"},
            {"school", "primary_school", "secondary_school"},
            {"shopping_mall", "store", "clothing_store", "department_store"},
            {"bar", "night_club"},
            {"park"}
    };

    /**
     * The scores, or null when the search failed.
     */
    public WalkabilityItem walkabilityItem;

    /**
     * Searches and scores before returning.
     *
     * @param context the context of the card asking
     * @param lat     the latitude of the location
     * @param lon     the longitude of the location
     */
    public WalkabilityLoader(Context context, double lat, double lon) {
        JSONArray places = NearbySearch.find(lat, lon, MAX_DISTANCE, "");
        if (places != null) {
            try {
                walkabilityItem = score(places, lat, lon);
            } catch (JSONException e) {
                Log.e("WalkabilityLoader", "unreadable search result", e);
                Crashlytics.logException(e);
            }
        }
    }

    /**
     * Scores the search results around the location.
     */
    static WalkabilityItem score(JSONArray places, double lat, double lon) throws JSONException {
        float[] kinds = new float[KINDS.length];
        for (int i = 0; i < places.length(); i++) {
            JSONObject place = places.getJSONObject(i);
            JSONArray types = place.getJSONArray("types");
            float value = decay(NearbySearch.metres(lat, lon, place));
            for (int k = 0; k < KINDS.length; k++) {
                for (int t = 0; t < types.length(); t++) {
                    for (String type : KINDS[k]) {
                        if (type.equals(types.getString(t))) {
                            kinds[k] = Math.max(kinds[k], value);
                        }
                    }
                }
            }
        }
        float sum = 0;
        for (float kind : kinds) {
            sum += kind;
        }
        return new WalkabilityItem(sum / kinds.length, kinds[0], kinds[1], kinds[2], kinds[3], kinds[4],
                kinds[5], kinds[6]);
    }

    /**
     * 1 up to a quarter mile, 0 from a mile and a half, in a straight line between.
     */
    static float decay(double metres) {
        if (metres <= FULL_DISTANCE) {
            return 1f;
        }
        if (metres >= MAX_DISTANCE) {
            return 0f;
        }
        return (float) ((MAX_DISTANCE - metres) / (MAX_DISTANCE - FULL_DISTANCE));
    }
}
