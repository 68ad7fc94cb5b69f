/*
 * Estimates a price for a listing from nearby comparable listings. onCreateDialog shows a progress
 * dialog and geocodes the address; ListingGeocodeListener then stores the coordinates and calls
 * searchComparables(1), whose map query answers in mapsCallback. While fewer than 10 comparables
 * are held, each answer lowers the confidence level and starts a wider search, for at most four
 * passes with radii 1, 3, 5 and 10. The last answer weights each comparable by the level it was
 * found at, derives the suggested price and ranges, fills the views and closes the progress
 * dialog; ImportPriceClickListener later reads suggestedPrice.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.MapRequest;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class PriceRecommendationDialog extends DialogFragment {

    /**
     * Key that newInstance and onCreateDialog share for the Parcelable listing in the arguments.
     */
    private static String listingKey = "listing";
    /**
     * Extra name under which ImportPriceClickListener returns suggestedPrice to the target
     * fragment.
     */
    String resultKey = "recommendedPrice";
    private TextView lowRangeView;
    private TextView midRangeView;
    private TextView maxRangeView;
    private TextView lowRangeSqftView;
    private TextView midRangeSqftView;
    private TextView maxRangeSqftView;
    private TextView suggestPriceView;
    private TextView suggestPriceSqftView;
    private TextView confidenceView;
    /**
     * Set from the arguments in onCreateDialog; ListingGeocodeListener writes its latitude and
     * longitude before the first search.
     */
    Listing listing;
    ArrayList<MapResponse> comparables;
    /**
     * Collects comparables across all passes and is never cleared, so a match found in a strict
     * pass stays when later passes relax the rules; it holds at most 10 entries.
     */
    private final ArrayList<MapSearchState> comparableList = new ArrayList<>();
    private Boolean enoughData = true;
    /**
     * Becomes true once 10 comparables are held or a "No Info" pass accepts one; the current
     * answer then goes to the computation instead of another search.
     */
    private Boolean stopSearch = false;
    private double lowPrice = 0;
    private double midPrice = 0;
    private double maxPrice = 0;
    private double lowPriceSqft = 0;
    private double midPriceSqft = 0;
    private double maxPriceSqft = 0;
    private int searchRadius = 1;
    /**
     * Estimated price in full currency units, not thousands; ImportPriceClickListener reads it.
     */
    double suggestedPrice = 0;
    /**
     * The current pass, one of "High", "Medium", "Low" or "No Info". It picks the square-foot
     * window and the bed and bath rule, is stored on each comparable found, and later sets that
     * comparable's weight.
     */
    private String confidence = "High";

    double bedrooms;
    double bathrooms;
    private double sqft = 0;
    String address;

    private ProgressDialog loadingDialog;


    public static PriceRecommendationDialog newInstance(Listing listing)
    {
        Bundle args = new Bundle();

        args.putParcelable(listingKey, listing);

        PriceRecommendationDialog fragment = new PriceRecommendationDialog();

        fragment.setArguments(args);

        return fragment;
    }


    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState)
    {

        // The listing comes only from the arguments, so the fragment must be built through
        // newInstance.
        listing = getArguments().getParcelable(listingKey);

        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_price_recommendation, null);

        lowRangeView = (TextView) v.findViewById(R.id.lowRangePrice);
        midRangeView = (TextView) v.findViewById(R.id.midRangePrice);
        maxRangeView = (TextView) v.findViewById(R.id.maxRangePrice);
        lowRangeSqftView = (TextView) v.findViewById(R.id.lowRangePriceSqft);
        midRangeSqftView = (TextView) v.findViewById(R.id.midRangePriceSqft);
        maxRangeSqftView = (TextView) v.findViewById(R.id.maxRangePriceSqft);
        suggestPriceView = (TextView) v.findViewById(R.id.suggestPrice);
        suggestPriceSqftView = (TextView) v.findViewById(R.id.suggestPriceSqft);
        confidenceView = (TextView) v.findViewById(R.id.priceConfidenceLevel);
        v.findViewById(R.id.confidenceDescriptionText);

        // Cancelable, so the user can close it while passes still run; mapsCallback dismisses it
        // when done.
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setMessage("Searching for Property. Please wait...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.setCancelable(true);
        loadingDialog.show();


        // set initial confidence to high
        confidence = "High";


        // The chain of searches starts from ListingGeocodeListener after this call; confidence
        // must already be "High" by then, because searchComparables reads it.
        Geocoder.geocodeAsync(listing.getAddress(), geocodeListener);


        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle("Price Recommendation")
                .setPositiveButton("Import Price", new ImportPriceClickListener(this))
                .setNegativeButton("Cancel", new PriceCancelListener(this))
                .create();
    }



    /**
     * Built with the instance, so it exists before onCreateDialog passes it on; the same holds for
     * mapsCallback below.
     */
    private Geocoder.GeocodeListener geocodeListener = new ListingGeocodeListener(this);

    /**
     * Varargs only to allow a default radius: searchComparables() searches 5, and
     * searchComparables(3) searches 3. Each call replaces comparables and enqueues one query,
     * whose answer comes back in mapsCallback.
     */
    final void searchComparables(Integer... radius) {
        // search records within the given radius (5 if none is given)
        if (radius.length > 0) {
            searchRadius = radius[0];
        } else searchRadius = 5;

        double sqft = listing.getSqft();
        // Bed, bath and address are copied into fields because mapsCallback compares each result
        // against them.
        bedrooms = listing.getBed();
        bathrooms = listing.getBath();
        address = listing.getAddress();




        double lowSqft;
        double highSqft;

        // Use square feet range that satisfies the current confidence level
        switch (confidence) {
            case "High":
                lowSqft = Math.round(sqft * 0.9);
                highSqft = Math.round(sqft * 1.1);
                break;
            case "Medium":
                lowSqft = Math.round(sqft * 0.8);
                highSqft = Math.round(sqft * 1.2);
                break;
            case "Low":
                lowSqft = Math.round(sqft * 0.8);
                highSqft = Math.round(sqft * 1.2);
                break;
            default:
                lowSqft = 0;
                highSqft = 10000;
        }


        ArrayList<ListingType> listingTypes = new ArrayList<>();
        listingTypes.add(listing.getType());

        // Beds and baths are left open: each pass matches them itself in mapsCallback, the relaxed
        // ones also below the listing's counts.
        MapRequest mr = new MapRequest.MapRequestBuilder().bounds(Bounds.around(listing, searchRadius))
                .sqftRange((int) lowSqft, (int) highSqft)
                .bedRange(null, null)
                .bathRange(null, null)
                .listingTypes(listingTypes)
                .build();

        // A fresh list for this pass; mapsCallback replaces it with the response body.
        comparables = new ArrayList<>();

        ApiUtils.getAuthed(getActivity()).mapsQuery(mr).enqueue(mapsCallback);
    }

    /**
     * Handles one pass: filters the answer, merges it into comparableList, then either starts the
     * next pass or computes and shows the result. Because each next pass is started from here,
     * passes run one after another, never in parallel.
     */
    private Callback<ArrayList<MapResponse>> mapsCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if (response.isSuccessful() && response.body() != null) {
                comparables = response.body();


                ArrayList<MapSearchState> tempList = new ArrayList<>();

                for (MapResponse r : comparables) {

                    // Scanning stops once the held and newly matched comparables together pass 25;
                    // the merge below keeps at most 10 anyway.
                    if (comparableList.size() + tempList.size() > 25)
                            break;

                    // Do not add subject property into calculation
                    if (!r.getAddress().equals(address)) {

                        MapSearchState tempResult = new MapSearchState();
                        tempResult.mapResponse = r;
                        // Tags the comparable with the pass it was found in; this tag picks its
                        // weight later.
                        tempResult.confidence = confidence;

                        switch (confidence) {
                            case "High":
                                // only allow properties with the same number of bedrooms and bathrooms
                                if (r.getBed() == bedrooms && r.getBath() == bathrooms) {
                                    tempList.add(tempResult);
                                }
                                break;
                            case "Medium":
                                // allow 1 unit variance on bedrooms or bathrooms, with an exact match on the other
                                if (r.getBed() <= bedrooms + 1 && (r.getBed() >= bedrooms - 1 && r.getBath() == bathrooms)) {
                                    tempList.add(tempResult);
                                } else if (r.getBath() <= bathrooms + 1 && (r.getBath() >= bathrooms - 1 && r.getBed() == bedrooms)) {
                                    tempList.add(tempResult);
                                }
                                break;
                            case "Low":
                                // allow any bed or bath count within 1 of the listing
                                if (r.getBed() <= bedrooms + 1 && r.getBed() >= bedrooms - 1) {
                                    tempList.add(tempResult);
                                } else if (r.getBath() <= bathrooms + 1 && r.getBath() >= bathrooms - 1) {
                                    tempList.add(tempResult);
                                    tempResult.mapResponse = r;
                                }
                                break;
                            case "No Info":
                                // accept any comparable and stop searching after this pass
                                tempList.add(tempResult);
                                stopSearch = true;
                                break;
                        }
                    }
                }

                // Merge the new results into the comparable list

                for (MapSearchState tempResult : tempList) {

                    // A tempList entry whose address is already held is skipped, so a home found
                    // again in a wider pass keeps its first, stricter tag.
                    Boolean addResult = true;

                    for(MapSearchState mapSearch : comparableList) {
                        if(mapSearch.mapResponse.getAddress().equals(tempResult.mapResponse.getAddress())) {

                            addResult = false;

                        }
                    }
                    // With 10 held, the next new entry ends the merge, so the list never grows
                    // past 10.
                    if (addResult && comparableList.size() > 9) {
                        break;
                    } else if (addResult) comparableList.add(tempResult);

                }


                // stop searching once at least 10 comparables are collected
                if (comparableList.size() < 10) {
                    enoughData = true;
                } else {
                    // Reaching 10 comparables ends the chain at any level and goes straight to the
                    // computation below.
                    stopSearch = true;
                }


                // keep searching if data is insufficient
                if (!stopSearch && !confidence.equals("No Info")) {

                    // decrease confidence level
                    switch (confidence) {
                        // Each step relaxes the bed and bath rule and widens the area: High at
                        // radius 1 moves to Medium at 3, Medium to Low at 5, and Low to "No Info"
                        // at 10. This answer is not computed; the next callback continues.
                        case "High":
                            confidence = "Medium";
                            searchComparables(3);
                            break;
                        case "Medium":
                            confidence = "Low";
                            searchComparables(5);
                            break;
                        default:
                            confidence = "No Info";
                            searchComparables(10);
                            break;
                    }

                }

                // calculate data and render results
                else {

                    // Reached after 10 comparables are held or after the "No Info" pass, whatever
                    // the count.
                    int comp_count = comparableList.size();


                    double[] allPrices = new double[comp_count];

                    // save values to array for statistics
                    for (int i = 0; i < comp_count; i++) {
                        allPrices[i] = comparableList.get(i).mapResponse.getPrice();
                    }

                    // get price statistics
                    double compAverage = AppUtils.mean(allPrices);
                    // Both values come from every held comparable, before outliers are dropped.
                    double compSTD = AppUtils.standardDeviation(allPrices, compAverage);

                    // remove outliers
                    final ArrayList<MapSearchState> comparableListCleaned = new ArrayList<MapSearchState>();

                    for (int i = 0; i < comp_count; i++) {
                        MapSearchState temp = comparableList.get(i);

                        // Keeps prices within one standard deviation of the mean. With
                        // mean 400k and deviation 100k, only prices from 300k to 500k
                        // stay. If every price is equal, the deviation is 0 and all of them stay.
                        if (temp.mapResponse.getPrice() >= compAverage - compSTD && temp.mapResponse.getPrice() <= compAverage + compSTD) {
                            comparableListCleaned.add(temp);
                        }
                    }


                    int cleanFilteredListSize =  comparableListCleaned.size();


                    // array of prices/sqft for each comparable
                    double[] weightedPrices = new double[cleanFilteredListSize];
                    double[] weightedSqftPrices = new double[cleanFilteredListSize];
                    double[] totalPrices = new double[cleanFilteredListSize];
                    double[] totalSqftPrices = new double[cleanFilteredListSize];


                    // calculate total weight
                    double totalWeight = 0;
                    // Sum of the confidence factors of the kept comparables; dividing each factor
                    // by it below makes the weights add up to 1.
                    for (int i = 0; i < cleanFilteredListSize; i++) {
                        MapSearchState weightItem = comparableListCleaned.get(i);

                        totalPrices[i] = weightItem.mapResponse.getPrice();
                        // Price per square foot of each comparable, used only for the per-foot
                        // ranges.
                        totalSqftPrices[i] = totalPrices[i] /  weightItem.mapResponse.getSqft();

                        // Apply a weight based on confidence level
                        switch (weightItem.confidence) {
                            case "High":
                                totalWeight += 1;
                                break;
                            case "Medium":
                                totalWeight += 0.95;
                                break;
                            case "Low":
                                totalWeight += 0.9;
                                break;
                            default:
                                totalWeight += 0.85;
                                break;
                        }

                    }


                    // calculate value for each comparable and add it to array for analysis
                    for (int i = 0; i < cleanFilteredListSize; i++) {
                        MapSearchState weightItem = comparableListCleaned.get(i);
                        double price = weightItem.mapResponse.getPrice();

                        switch (weightItem.confidence) {
                            case "High":
                                // Example: one High and one Medium comparable give a total of
                                // 1.95, so their weights are 1/1.95 ≈ 0.513 and 0.95/1.95 ≈ 0.487.
                                weightItem.weight = 1 / totalWeight;
                                break;
                            case "Medium":
                                weightItem.weight = 0.95 / totalWeight;
                                break;
                            case "Low":
                                weightItem.weight = 0.9 / totalWeight;
                                break;
                            default:
                                weightItem.weight = 0.85 / totalWeight;
                                break;
                        }

                        weightedPrices[i] = price * weightItem.weight;
                        weightedSqftPrices[i] = weightedPrices[i] / weightItem.mapResponse.getSqft();

                    }

                    // get recommended price/sqft
                    double recommendSqftPrice = AppUtils.sum(weightedSqftPrices);
                    // Summing price times weight over square feet gives a weighted average price
                    // per square foot. Example: 400,000 on 2,000 sqft at weight 0.513 and 300,000
                    // on 1,500 sqft at weight 0.487 are both 200 per foot, so the sum is 200 and a
                    // 1,800 sqft listing gets 360,000.
                    suggestedPrice = listing.getSqft() * recommendSqftPrice;

                    // get low, mid, high prices (in thousands) and price/sqft
                    lowPrice = AppUtils.min(totalPrices) / 1000;
                    // Ranges use the kept comparables' plain prices, without weights, divided by
                    // 1000 to match the K suffix of the formats; per-foot ranges stay in full
                    // units.
                    midPrice = AppUtils.median(totalPrices) / 1000;
                    maxPrice = AppUtils.max(totalPrices) / 1000;

                    lowPriceSqft = AppUtils.min(totalSqftPrices);
                    midPriceSqft = AppUtils.median(totalSqftPrices);
                    maxPriceSqft = AppUtils.max(totalSqftPrices);

                    // "$" and "K" are literal text and no fraction digits are shown, so 412.3
                    // prints as $412K; the decimal variants keep up to two, so 2.35 prints as
                    // $2.35K.
                    DecimalFormat priceFormat = new DecimalFormat("$###,###K");
                    DecimalFormat priceFormatDecimal = new DecimalFormat("$###,###.##K");
                    DecimalFormat sqftFormat = new DecimalFormat("$###,###/ft");
                    DecimalFormat sqftFormatDecimal = new DecimalFormat("$###,###.##/ft");

                    // update UI
                    if (listing.getType() == ListingType.PURCHASE) {
                        // Purchase listings use whole thousands; every other type uses the decimal
                        // formats, which keeps small amounts such as 2,350 from showing as $2K.
                        lowRangeView.setText(priceFormat.format(lowPrice));
                        midRangeView.setText(priceFormat.format(midPrice));
                        suggestPriceView.setText(priceFormat.format(suggestedPrice / 1000));
                        maxRangeView.setText(priceFormat.format(maxPrice));

                        lowRangeSqftView.setText(sqftFormat.format(lowPriceSqft));
                        midRangeSqftView.setText(sqftFormat.format(midPriceSqft));
                        suggestPriceSqftView.setText(sqftFormat.format(recommendSqftPrice));
                        maxRangeSqftView.setText(sqftFormat.format(maxPriceSqft));

                    } else {
                        lowRangeView.setText(priceFormatDecimal.format(lowPrice));
                        midRangeView.setText(priceFormatDecimal.format(midPrice));
                        suggestPriceView.setText(priceFormatDecimal.format(suggestedPrice / 1000));
                        maxRangeView.setText(priceFormatDecimal.format(maxPrice));

                        lowRangeSqftView.setText(sqftFormatDecimal.format(lowPriceSqft));
                        midRangeSqftView.setText(sqftFormatDecimal.format(midPriceSqft));
                        suggestPriceSqftView.setText(sqftFormatDecimal.format(recommendSqftPrice));
                        maxRangeSqftView.setText(sqftFormatDecimal.format(maxPriceSqft));

                    }

                    // No Info means that the search had to leave out bed and bathroom data.
                    // In this instance confidence is considered very low
                    if (confidence.equals("No Info")) {
                        confidenceView.setText("Very Low Confidence");
                    } else confidenceView.setText(confidence + " Confidence");

                    // Closed only after the last pass; between passes the progress dialog stays
                    // open.
                    loadingDialog.dismiss();

                }
            } else {
                // An unsuccessful or empty answer ends the chain here: no further pass starts and
                // nothing is computed.
                Log.e("", "Maps query failed with status " + response.code());
                loadingDialog.dismiss();
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable throwable) {
            // A network or conversion failure is logged and reported to Crashlytics; no further
            // pass starts.
            Log.e("", throwable.toString());
            Crashlytics.logException(throwable);
        }
    };
}
