package com.veltelix.turnkeyagent.analytics;

import android.content.Context;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.School;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * The SchoolScoreLoader class provides the schools within three miles of a location and their
 * overall score. No backend endpoint or web API the app uses gives school scores, so the schools
 * come from a Places nearby search and are scored by their Places rating (1 to 5 stars): each
 * school's score is its rating on a scale of 10, and the overall score is the mean rating of the
 * rated schools on a scale of 100. The search gives no grades, so those read "N/A".
 */
public final class SchoolScoreLoader {
    /**
     * Three miles, in metres.
     */
    static final double RADIUS = 4828;

    /**
     * The overall score from 0 to 100, or NaN when no school found has a rating.
     */
    public double score = Double.NaN;

    /**
     * The schools found, in the order the search gives them; empty when the search failed.
     */
    public ArrayList<School> schools = new ArrayList<School>();

    /**
     * Searches and scores before returning.
     *
     * @param context the context of the card asking
     * @param lat     the latitude of the location
     * @param lon     the longitude of the location
     */
    public SchoolScoreLoader(Context context, double lat, double lon) {
        this(NearbySearch.find(lat, lon, RADIUS, "school"));
    }

    /**
     * Fills schools and score from the search results; null results leave them empty.
     */
    SchoolScoreLoader(JSONArray places) {
        if (places == null) {
            return;
        }
        DecimalFormat tenths = new DecimalFormat("#.#");
        double ratingSum = 0;
        int rated = 0;
        try {
            for (int i = 0; i < places.length(); i++) {
                JSONObject place = places.getJSONObject(i);
                JSONObject location = place.getJSONObject("geometry").getJSONObject("location");
                String finalScore = "N/A";
                if (place.has("rating") && !place.isNull("rating")) {
                    double rating = place.getDouble("rating");
                    finalScore = tenths.format(rating * 2);
                    ratingSum += rating;
                    rated++;
                }
                schools.add(new School(place.getString("name"), place.optString("vicinity"), location.getDouble("lat"),
                        location.getDouble("lng"), "N/A", "N/A", finalScore));
            }
        } catch (JSONException e) {
            Log.e("SchoolScoreLoader", "unreadable search result", e);
            Crashlytics.logException(e);
        }
        if (rated > 0) {
            score = ratingSum / rated * 20;
        }
    }
}
