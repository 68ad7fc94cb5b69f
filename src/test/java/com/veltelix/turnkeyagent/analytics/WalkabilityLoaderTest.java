package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;

import com.veltelix.turnkeycore.Model.WalkabilityItem;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class WalkabilityLoaderTest {
    /** A search result of one type, metres due north of (33, -112). */
    private static JSONObject place(String type, double metresNorth) throws Exception {
        JSONObject location = new JSONObject().put("lat", 33 + metresNorth / (6371000 * Math.PI / 180)).put("lng", -112);
        return new JSONObject().put("types", new JSONArray().put(type))
                .put("geometry", new JSONObject().put("location", location));
    }

    @Test
    public void eachKindScoresByItsNearestPlaceAndTheWalkScoreIsTheirMean() throws Exception {
        JSONArray places = new JSONArray()
                .put(place("cafe", 300))        // restaurants: within a quarter mile, 1
                .put(place("restaurant", 2000))
                .put(place("park", 1408))       // parks: halfway from 402 m to 2414 m, 0.5
                .put(place("bar", 3000));       // night life: beyond a mile and a half, 0
        WalkabilityItem item = WalkabilityLoader.score(places, 33, -112);
        assertEquals(1f, item.getRestaurants(), 1e-3);
        assertEquals(0.5f, item.getParks(), 1e-3);
        assertEquals(0f, item.getNightLife(), 1e-6);
        assertEquals(0f, item.getGroceries(), 1e-6);
        assertEquals(1.5f / 7, item.getWalkScore(), 1e-3);
    }
}
