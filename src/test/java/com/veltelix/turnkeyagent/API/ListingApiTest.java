/*
 * Posts one listing as a signed-in user and reads it back by id. It then finds the listing with a
 * map query whose bounds surround its coordinates. Finally it uploads a photo and checks three
 * things: the photo is listed, it is served byte for byte from the photo store, and it becomes the
 * listing's cover photo. The id from the post ties every later call to the same listing.
 */
package com.veltelix.turnkeyagent.API;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.veltelix.turnkeyagent.TestServer;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapRequest;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.OrderedPhoto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

/** Posting a listing, reading it back, finding it on the map, and a photo upload. */
@RunWith(RobolectricTestRunner.class)
public class ListingApiTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void postedListingIsReadAndFoundOnTheMap() throws Exception {
        TestServer.signIn(context, "lister@test.example", "pw");
        VeltelixServiceAuthorized api = ApiUtils.getAuthed(context);
        Listing listing = new Listing();
        listing.setAddress("2525 E Thomas Rd, Phoenix, AZ 85016");
        listing.setLat(33.4806);
        listing.setLon(-112.0270);
        listing.setPrice(455000.0);
        listing.setBed(3);
        listing.setBath(2);
        listing.setSqft(1700);
        listing.setSource("turnkey");   // as the app's listing forms send it
        // The id is assigned by the server and used by every call below.
        long id = api.postListing(listing).execute().body().getId();

        Entity<Listing> read = api.getListing(id).execute().body();
        assertEquals("2525 E Thomas Rd, Phoenix, AZ 85016", read.getValue().getAddress());
        // The 0.001 tolerance is needed because the price is compared as a double.
        assertEquals(455000.0, read.getValue().getPrice(), 0.001);

        // The four values span latitude 33.47 to 33.49 and longitude -112.04 to -112.02, which
        // contains the posted point at 33.4806, -112.0270.
        MapRequest around = new MapRequest.MapRequestBuilder().bounds(new Bounds(33.49, 33.47, -112.02, -112.04)).build();
        ArrayList<MapResponse> found = api.mapsQuery(around).execute().body();
        // Exactly one hit means no other listing may fall inside that box.
        assertEquals(1, found.size());
        assertEquals(id, found.get(0).getListingId());

        // A photo: the upload URL takes a PUT, then the photo is listed and served.
        String uploadUrl = api.getListingUploadURL(id, 1000).execute().body().string();
        // Four arbitrary bytes are enough because they are compared back exactly and never decoded
        // as an image.
        byte[] photo = {1, 2, 3, 4};
        // A plain OkHttpClient is used because the upload URL is called as the server returned it,
        // outside the Retrofit services.
        OkHttpClient http = new OkHttpClient();
        // close() releases the PUT's response, whose body the test does not need.
        http.newCall(new Request.Builder().url(uploadUrl).put(RequestBody.create(MediaType.parse("image/jpeg"), photo)).build()).execute().close();
        ArrayList<OrderedPhoto> photos = api.getListingPhotoUUIDs(id).execute().body();
        assertEquals(1, photos.size());
        // The photo store's base address comes from a system property, and the listed photo's
        // string form supplies the last path segment.
        String photoUrl = System.getProperty("turnkey.photostore") + "/listing-images/" + photos.get(0);
        assertArrayEquals(photo, http.newCall(new Request.Builder().url(photoUrl).build()).execute().body().bytes());
        // The cover URL must end with the same photo id that was listed.
        assertTrue(api.getListing(id).execute().body().getValue().getCoverPhotoUrl().endsWith(photos.get(0).toString()));
    }
}
