/*
 * Builds a card that lets the user tick place categories, then looks up places within 5 km of the
 * current listing and shows each one with its distance, travel time and address. The save button's
 * listener fills selectedCount and typesFilter from the checkboxes and starts
 * NearbyPlacesSearchTask. setListing must be called before that, because the listener does nothing
 * while listing is null. In the background the task makes one nearby search and then one distance
 * request per result, filling the places array. onPostExecute then hides the checkboxes and lists
 * up to selectedCount of those results.
 */
package com.veltelix.turnkeyagent.Card;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.JsonHttpClient;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

// card for pulling nearby businesses and their distances from the Google Places API
public final class NearbyPlacesCard extends ExpandCard {
    /**
     * Parallel to placeTypes: the checkbox at index i selects the place type at the same index, so
     * both arrays must keep the same order and the same length of nine.
     */
    static int[] checkboxIds = {R.id.checkboxTrainStation, R.id.checkboxBusStop, R.id.checkboxSupermarkets,  R.id.checkboxShoppingMall, R.id.checkboxCafe, R.id.checkboxChurch, R.id.checkboxMedical, R.id.checkboxGym, R.id.checkboxRestaurant};
    SharedListingInterface listing;
    /**
     * Place type keywords that SaveNearbyClickListener joins into typesFilter, indexed the same
     * way as checkboxIds.
     */
    String[] placeTypes = new String[]{"train_station", "bus_station", "grocery_or_supermarket", "shopping_mall", "cafe", "church", "doctor", "gym", "restaurant"};
    /**
     * Pipe-separated list of the ticked place types, rebuilt on each save click and sent as the
     * types parameter of the nearby search; it is empty when no box is ticked.
     */
    String typesFilter = "";
    /**
     * Hold the latitude and place id of the result currently being processed in loadPlaces;
     * placeId is also the destination of that result's distance request.
     */
    private String placeLat;
    private String placeId;
    /**
     * One entry per nearby-search result, in response order; written by the background task and
     * read by onPostExecute, and null until a search has run.
     */
    private PlaceResult[] places;

    private LinearLayout checkboxLayout;
    private LinearLayout infoLayout;

    private ProgressDialog progressDialog;

    /**
     * Number of boxes ticked at the last save click; onPostExecute shows at most this many places.
     */
    int selectedCount = 0;

    /**
     * Holds one place's display data; every string starts empty, so an unset value shows as blank
     * text rather than null, while types stays null until assigned.
     */
    private static final class PlaceResult {
        String lat;
        String lng;
        String name;
        String rating;
        String[] types;
        String distance;
        String duration;
        String category;
        String address;
        String placeId;

        private PlaceResult(){
            lat = "";
            lng = "";
            rating = "";
            name = "";
            distance = "";
            duration = "";
            category = "";
            address = "";
            placeId = "";
        }

    }

    /**
     * Adds itself to linLayout with 8-pixel margins, inflates the layout holding the checkbox and
     * info panels, and wires the save button to start a search.
     */
    public NearbyPlacesCard(Context context, LinearLayout linLayout){
        super(context);

        placeLat = "";
        placeId = "";
        setTitle ("Nearby Places");
        descriptionText.setText("Check the distance of key businesses in your neighborhood");
        descriptionText.setVisibility(View.VISIBLE);
        inflateContent(R.layout.nearby_places_expand_card);

        LinearLayout.LayoutParams primCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        primCardParams.setMargins(8,8,8,8);
        linLayout.addView(this);
        this.setLayoutParams(primCardParams);

        checkboxLayout = (LinearLayout) this.findViewById(R.id.checkboxLayout);
        infoLayout = (LinearLayout) this.findViewById(R.id.infoLayout);

        Button saveButton = (Button) this.findViewById(R.id.saveNearbyLocationsButton);
        saveButton.setOnClickListener(new SaveNearbyClickListener(this));
    }

    /**
     * Set this before the save button is clicked; the search reads the listing's latitude,
     * longitude and address.
     */
    public final void setListing(SharedListingInterface listing) {
        this.listing = listing;
    }

    /**
     * Runs loadPlaces off the UI thread between showing and dismissing a progress dialog; as an
     * inner class it writes the card's places, placeLat and placeId fields directly.
     */
    final class NearbyPlacesSearchTask extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute(){
            super.onPreExecute();

            // Created on the UI thread before the background work starts, and dismissed in
            // onPostExecute.
            progressDialog = new ProgressDialog(getContext());
            progressDialog.setTitle("Property Search");
            progressDialog.setMessage("Searching for Properties...");
            progressDialog.setIndeterminate(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {
            return loadPlaces();
        }

        /**
         * Always returns null, because the results go into places. An IOException or JSONException
         * from either request ends the whole loop and is logged, so places keeps the entries
         * filled so far and later slots stay null.
         */
        private Void loadPlaces() {
            try {
                // use google places api to pull nearby places
                String radius = "5000";
                String sensor = "true";

                // all results within 5km of the listing
                String pageContent = System.getProperty("turnkey.googleapis", "https://maps.googleapis.com") + "/maps/api/place/nearbysearch/json?location=" +
                        URLEncoder.encode(String.valueOf(listing.getLat()),"UTF-8") +
                        "," +
                        URLEncoder.encode(String.valueOf(listing.getLon()),"UTF-8") +
                        "&radius=" +
                        URLEncoder.encode(radius,"UTF-8") +
                        "&sensor=" +
                        URLEncoder.encode(sensor, "UTF-8") +
                        "&types=" +
                        URLEncoder.encode(typesFilter,"UTF-8") +
                        "&key=" +
                        URLEncoder.encode("YOUR_GOOGLE_API_KEY", "UTF-8");

                JsonHttpClient client = new JsonHttpClient (pageContent);
                client.method = "POST";

                JSONObject json = client.fetchJson();

                JSONArray results = json.getJSONArray("results");

                // Sized to the full result list, so it can hold more places than were selected;
                // onPostExecute limits what it shows with selectedCount.
                places = new PlaceResult [results.length()];

                for(int i=0; i<results.length(); i++) {
                    JSONObject place = results.getJSONObject(i);

                    // get location
                    JSONObject latLng = place.getJSONObject("geometry").getJSONObject("location");

                    // can't depend on these being available, so default to ""
                    String placeLng = "";
                    String name = "";
                    String rating = "";

                    // A missing lat, lng, name or place_id is logged and keeps the values read
                    // before the failure; rating uses optString, so its absence alone never
                    // throws.
                    try {
                        placeLat = latLng.getString("lat");
                        placeLng = latLng.getString("lng");

                        // get place data
                        name = place.getString("name");
                        rating = place.optString("rating", "");
                        placeId = place.getString("place_id");
                    } catch (JSONException e) {
                        Log.d("place_id", "failed to pull" + e);
                        Crashlytics.logException(e);
                    }

                    String category="";
                    // The category comes only from the icon URL text: a URL containing "cafe"
                    // takes priority over one containing "shopping", and any other URL leaves the
                    // category empty.
                    String iconUrl = place.getString("icon");

                    if (iconUrl.contains("cafe")) {
                        category = "cafe";
                    }
                    else if (iconUrl.contains("shopping")) {
                        category = "grocery";
                    }

                    JSONArray typeArray = place.getJSONArray("types");

                    // This local array shadows the card's placeTypes field for the rest of the
                    // loop body.
                    String [] placeTypes = new String[typeArray.length()];
                    int trainCount = 0;
                    int busCount = 0;
                    int groceryCount = 0;
                    int shoppingCount = 0;
                    int doctorCount = 0;

                    // Copies type strings until the first one equal to one of five watched types,
                    // then stops, so any later slots stay null; for example, [cafe, bus_station,
                    // food] gives [cafe, bus_station, null].
                    for (int j = 0; j < typeArray.length(); j++) {
                        placeTypes[j] = typeArray.getString(j);
                        if (Objects.equals(placeTypes[j], "train_station")) {
                            trainCount += 1;
                        }
                        if (trainCount > 0) {
                            break;
                        }

                        if (Objects.equals(placeTypes[j], "bus_station")) {
                            busCount += 1;
                        }
                        if (busCount > 0) {
                            break;
                        }

                        if (Objects.equals(placeTypes[j], "grocery_or_supermarket")) {
                            groceryCount += 1;
                        }
                        if (groceryCount > 0) {
                            break;
                        }

                        if (Objects.equals(placeTypes[j], "shopping_mall")) {
                            shoppingCount += 1;
                        }
                        if (shoppingCount > 0) {
                            break;
                        }

                        if (Objects.equals(placeTypes[j], "doctor")) {
                            doctorCount += 1;
                        }
                        if (doctorCount > 0) {
                            break;
                        }
                    }


                    // get distance from the listing's address to the place
                    pageContent = System.getProperty("turnkey.googleapis", "https://maps.googleapis.com") + "/maps/api/distancematrix/json?units=imperial&origins=" +
                        URLEncoder.encode(String.valueOf(listing.getAddress()), "UTF-8") +
                        "&destinations=" +
                        "place_id:" +
                        placeId +
                        "&key=" +
                        "YOUR_GOOGLE_API_KEY";

                    // One distance request per place, with the listing's address as origin and the
                    // place id as destination; units=imperial makes the distance text come back in
                    // miles, or in feet for short distances.
                    client = new JsonHttpClient (pageContent);
                    client.method = "POST";
                    JSONObject jsonDistance = client.fetchJson();

                    // Only the first row's first element is read, which matches the single origin
                    // and single destination sent.
                    JSONObject distances = jsonDistance.getJSONArray("rows").getJSONObject(0).getJSONArray("elements").getJSONObject(0);

                    // destination_addresses is an array, so getString returns its JSON text;
                    // stripping brackets and quotes turns ["A St"] into A St.
                    String destAddr = jsonDistance.getString("destination_addresses");
                    String address = destAddr.replace("[","").replace("]","").replace("\"","");

                    String distance;
                    String duration;
                    try {
                        JSONObject objDist = distances.getJSONObject("distance");
                        Log.i("distance", objDist.toString());
                        String distanceString = objDist.getString("text");
                        // Keeps only digits and dots, e.g. "1.2 mi" becomes "1.2" and "1,204 mi"
                        // becomes "1204"; units=imperial gives miles, or feet for short distances,
                        // which are converted to miles.
                        String onlyDouble = distanceString.replaceAll("[^\\.0123456789]","");
                        distance = onlyDouble;
                        if (distanceString.trim().endsWith("ft")) {
                            // For example, "528 ft" gives 528 / 5280 = 0.1 miles; multiplying by
                            // 100 and rounding gives 10, and dividing by 100.0 gives 0.1, so the
                            // result keeps two decimal places.
                            distance = String.valueOf(Math.round(Double.parseDouble(onlyDouble) / 5280.0 * 100) / 100.0);
                        }
                    } catch (JSONException e) {
                        Log.d("Distance pull", "failed to pull" + e);
                        Crashlytics.logException(e);
                        // onPostExecute appends " mi" to this, so a missing distance shows as "N/A
                        // mi".
                        distance = "N/A";
                    }

                    try {
                        JSONObject objDur = distances.getJSONObject("duration");
                        Log.i("duration", objDur.toString());
                        duration = objDur.getString("text");
                    } catch (JSONException e) {
                        Log.d("Duration pull", "failed to pull" + e);
                        Crashlytics.logException(e);
                        duration = "N/A";
                    }

                    PlaceResult pResult = new PlaceResult();
                    pResult.lat = placeLat;
                    pResult.lng = placeLng;
                    pResult.name = name;
                    pResult.rating = rating;

                    pResult.category = category;
                    pResult.types = placeTypes;
                    pResult.distance = distance;
                    pResult.duration = duration;

                    pResult.placeId = placeId;
                    pResult.address = address;

                    // Stored by result index, so places keeps the order of the nearby-search
                    // response.
                    places [i] = pResult;

                }
            } catch (IOException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            } catch (JSONException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressDialog.dismiss();

            checkboxLayout.setVisibility(View.GONE);
            infoLayout.setVisibility(View.VISIBLE);

            // stop early when the search failed or found fewer places than were selected
            for (int i = 0; i < selectedCount && places != null && i < places.length && places[i] != null; i++) {

                // add a list item for each place and fill in its data
                View listLayout = View.inflate(getContext(), R.layout.nearby_place_list_item, null);
                infoLayout.addView(listLayout);

                TextView travelTime = (TextView) listLayout.findViewById(R.id.travelTime);
                TextView labelDistance = (TextView) listLayout.findViewById(R.id.distance);
                TextView labelInQuestion = (TextView) listLayout.findViewById(R.id.chosenLabel);
                TextView labelAddress = (TextView) listLayout.findViewById(R.id.labelAddress);
                ImageView labelCategory = (ImageView) listLayout.findViewById(R.id.imageViewNearbyPlacesCategory);

                travelTime.setText(places[i].duration);
                // The distance is always in miles here, because feet values were already converted
                // in loadPlaces.
                labelDistance.setText(places[i].distance + " mi");
                labelInQuestion.setText(places[i].name);
                labelAddress.setText(places[i].address);

                String categoryIcon = places[i].category;

                // Only the two categories set from icon URLs get a drawable; other rows keep
                // whatever image the item layout provides.
                if (categoryIcon.equals("grocery")) {
                    labelCategory.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.shopping_black));
                }
                else if (categoryIcon.equals("cafe")) {
                    labelCategory.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.coffee_black));
                }

            }
        }
    }
}
