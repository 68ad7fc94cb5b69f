/*
 * Checks SchoolScoreLoader in two ways: from a hand-built array of nearby-place results, and
 * through a nearby search against the stub test server. The expected values show each school's
 * rating doubled into a score out of ten. They also show the loader's area score as the mean of
 * those scores, scaled to a hundred.
 */
package com.veltelix.turnkeyagent.analytics;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltelix.turnkeyagent.TestServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SchoolScoreLoaderTest {
    private static JSONObject school(String name, Double rating) throws Exception {
        JSONObject place = new JSONObject().put("name", name).put("vicinity", name + " St")
                .put("geometry", new JSONObject().put("location", new JSONObject().put("lat", 33).put("lng", -112)));
        // Leaving out the rating key models a school with no rating.
        return rating == null ? place : place.put("rating", rating);
    }

    @Test
    public void schoolsScoreTheirRatingOutOfTenAndTheAreaTheMeanOutOfHundred() throws Exception {
        SchoolScoreLoader loader = new SchoolScoreLoader(new JSONArray()
                .put(school("A", 4.0)).put(school("B", 3.0)).put(school("C", null)));
        // Ratings 4 and 3 become 8 and 6, and the unrated school is left out of the mean: (8 + 6)
        // / 2 = 7, giving 70.
        assertEquals(70, loader.score, 1e-9);
        assertEquals("8", loader.schools.get(0).getFinalScore());
        assertEquals("6", loader.schools.get(1).getFinalScore());
        assertEquals("N/A", loader.schools.get(2).getFinalScore());
        assertEquals("N/A", loader.schools.get(0).getStartGradeServiced());
        // With no rated school there is nothing to average, so the score is NaN.
        assertTrue(Double.isNaN(new SchoolScoreLoader(new JSONArray().put(school("C", null))).score));
    }

    @Test
    public void nearbySearchFindsTheSchoolsAroundTheListing() throws Exception {
        // Starts the stub server and points the app's base-URL settings at it before either loader
        // sends its request.
        TestServer.get();
        SchoolScoreLoader loader = new SchoolScoreLoader(RuntimeEnvironment.getApplication(), 33.4255, -111.94);
        assertEquals(1, loader.schools.size());
        assertEquals("Mill Avenue Elementary", loader.schools.get(0).getName());
        assertEquals(80, loader.score, 1e-9);
        assertTrue(new WalkabilityLoader(RuntimeEnvironment.getApplication(), 33.4255, -111.94).walkabilityItem.getSchools() > 0);
    }
}
