/*
 * Builds a column of price-estimate cards for one listing. Once the listing loads, it searches
 * nearby comparables in rounds, each with a wider radius and looser bed, bath and size rules,
 * until ten distinct ones are kept or the loosest level has run. The render step then trims
 * outlying prices, computes a confidence-weighted price per square foot and fills the price range
 * card. It adds the home details, price estimate, market growth, forecast, heat map, market
 * supply, similar properties and report cards in that order, and these start further work: a
 * background weekly count query, a recent-listings query for the median forecast and histograms,
 * and a map query for the heat map. Shared state lives in fields (listing entity, confidence,
 * radius, kept comparables, supply data), and the fragment must be created through newInstance so
 * its listing loader argument exists.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.TileOverlay;
import com.google.android.gms.maps.model.TileOverlayOptions;
import com.google.maps.android.heatmaps.HeatmapTileProvider;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.Card.ContainerCard;
import com.veltelix.turnkeyagent.Card.HistogramCard;
import com.veltelix.turnkeyagent.analytics.HoltForecast;
import com.veltelix.turnkeyagent.analytics.SalesHistoryLoader;
import com.veltelix.turnkeyagent.analytics.SmoothingForecast;
import com.veltelix.turnkeyagent.analytics.TrackingError;
import com.veltelix.turnkeyagent.analytics.VolatilityIndex;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.CountRequest;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.MapRequest;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.MonthsSupply;
import com.veltelix.turnkeycore.Model.PropertyType;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Price estimate cards for a listing, built from comparable nearby properties.
 */
final public class PriceEstimateFragment2 extends BaseFragment
        implements OnMapReadyCallback, ListingLoader.ListingListener, ListingLoader.SharedListingListener {

    private LineChart marketGrowthChart;
    private LineChart marketSupplyChart;
    private LineChart homeValueChart;
    private ViewPager comparablesPager;
    private LinearLayout selectedListingLayout;
    private LinearLayout imagePagerLayout;
    private LinearLayout gridPhotoLayout;
    private LinearLayout contactMessageLayout;
    CharSequence searchText;
    private static final String ARG_FRAGMENT_LISTING_CONTROLLER = "listingController";
    private TextView lowRangePriceView;
    private TextView midRangePriceView;
    private TextView maxRangePriceView;
    private TextView suggestPriceView;
    private TextView lowRangePriceSqftView;
    private TextView midRangePriceSqftView;
    private TextView maxRangePriceSqftView;
    private TextView suggestPriceSqftView;
    private TextView priceConfidenceView;
    private TextView forecastedMedianView;
    /**
     * Raw body of the most recent comparables response; fetchComparables resets it to an empty
     * list before each request and comparablesCallback replaces it when the answer arrives.
     */
    private ArrayList<MapResponse> mapResponses;
    /**
     * Listings returned by the recent-listings query; recentListingsCallback replaces this list
     * and uses it for the weekly median prices and for all three histograms.
     */
    private ArrayList<MapResponse> recentListings = new ArrayList<>();
    /**
     * The subject's size, bed count, bath count and address, copied from listingEntity by
     * fetchComparables before each request so that comparablesCallback can match candidates
     * against them and drop the subject's own address.
     */
    private double sqft;
    private double bed;
    private double bath;
    private String address;

    private HistogramCard bathroomsHistogram;
    private HistogramCard bedroomsHistogram;
    private HistogramCard sqftHistogram;

    private TextView marketStatusView;
    private LinearLayout cardLayout;
    private ContainerCard priceRangeCard;
    private ContainerCard priceEstimateCard;
    private ContainerCard marketGrowthCard;
    private ContainerCard forecastCard;
    private ContainerCard heatMapCard;
    private ContainerCard marketSupplyCard;
    private ContainerCard similarPropertiesCard;
    private ContainerCard createReportCard;
    private ContainerCard homeDetailsCard;
    private Button createReportButton;
    private ListingLoader listingController;
    private ProgressDialog progressDialog;
    private Entity<Listing> listingEntity;
    /**
     * Radius of the latest comparables round: 1, 3, 5 or 10 as passed by the rounds, or 5 when
     * fetchComparables gets no argument. The render path shows it on the forecast card and hands
     * it to CountHistoryTask, then sets it to 40, so the histogram radius messages written later
     * by recentListingsCallback show 40.
     */
    private int radius = 1;
    private GoogleMap googleMap;
    private HeatmapTileProvider heatMapProvider;
    private TileOverlay heatMapOverlay;
    private ArrayList<MapResponse> mapPoints = new ArrayList<MapResponse>();
    /**
     * Weekly counts of newly added listings, rebuilt from scratch by CountHistoryTask on its
     * background thread, newest week first, and reversed to oldest first in onPostExecute before
     * charting.
     */
    private ArrayList<MonthlyCountEntry> countHistory = new ArrayList<MonthlyCountEntry>();
    /**
     * Twelve weekly median prices, rebuilt by recentListingsCallback newest week first and then
     * reversed to oldest first for the forecast chart.
     */
    private ArrayList<MonthlyCountEntry> medianHistory = new ArrayList<MonthlyCountEntry>();
    /**
     * Forecast value derived from the weekly medians; 0 until the recent-listings response
     * arrives, then shown on the forecast card.
     */
    private double forecastedMedian = 0;
    private ArrayList<MonthlyCountEntry> countHistoryBuffer = new ArrayList<MonthlyCountEntry>();
    private int searchPage = 1;
    private String searchQuery = "";
    private int pendingCount = 0;
    /**
     * Supply points appended by updateMarketSupplyChart; nothing in this class clears the list, so
     * each call adds the loaded supplies after the entries already held.
     */
    private ArrayList<MonthlySupplyEntry> supplyHistory = new ArrayList<MonthlySupplyEntry>();
    /**
     * Comparables kept across all search rounds. Each entry carries the confidence level of the
     * round that found it, which later sets its weight. The list is only ever added to, and
     * comparablesCallback stops adding once it holds ten.
     */
    private final ArrayList<MapSearchState> similarListings = new ArrayList<>();
    private Boolean sparseResults = true;
    /**
     * Set when a round keeps ten comparables or when a No Info round buffers any candidate; either
     * way comparablesCallback renders the cards instead of starting another round.
     */
    private Boolean searchComplete = false;
    /**
     * Lowest, median and highest comparable prices in thousands, for the K formats on the price
     * range card; the Sqft fields below hold the same three statistics per square foot, unscaled.
     */
    private double lowPrice = 0;
    private double midPrice = 0;
    private double maxPrice = 0;
    private double lowSqftPrice = 0;
    private double midSqftPrice = 0;
    private double maxSqftPrice = 0;
    /**
     * Weighted mean price per square foot of the kept comparables times the subject's square
     * footage, in whole currency units.
     */
    private double suggestedPrice = 0;
    /**
     * Current search level, matched by exact string in several switch statements. Rounds step
     * High, Medium, Low, No Info; a new level would need a case in each switch, or it gets the
     * default weight and no matching rule.
     */
    private String confidence = "High";
    double baseValue = 0;
    /**
     * Holds the heat map points under a key read from a string resource; heatMapCallback replaces
     * the entry on each response.
     */
    private final HashMap<String, HousingData> housingDataMap = new HashMap<>();

    AutoCompleteTextView addressSearch;

    /**
     * Sales history for the listing's price bucket, created in onListingLoaded; its supplies list
     * gives the market status, the stress rate and the market supply chart.
     */
    private SalesHistoryLoader supplyData;

    /**
     * Handles one round of the comparables search. It buffers candidates that pass the current
     * level's bed and bath rule, merges unseen addresses into similarListings up to ten, and then
     * either renders every card from the result or lowers the confidence and sends a wider request
     * that comes back here.
     */
    private Callback<ArrayList<MapResponse>> comparablesCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        final public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            // An unsuccessful response or a null body does nothing: no card is built, no further
            // round starts, and the progress dialog shown in onListingLoaded is not dismissed
            // here.
            if (response.isSuccessful() && response.body() != null) {

                // Store map response into Java objects
                mapResponses = response.body();

                // Store map responses into buffer for filtering purposes before committing to final array
                final ArrayList<MapSearchState> similarListingsBuffer = new ArrayList<>();
                for (MapResponse mapResponse : mapResponses) {
                    // Stops buffering once the kept and buffered lists together exceed 25 entries,
                    // which bounds the work on a large response; the merge below keeps at most ten
                    // anyway.
                    if (similarListings.size() + similarListingsBuffer.size() > 25) {break;}
                    // The subject itself is excluded by exact string comparison with its address,
                    // so the same address written differently still passes as a candidate.
                    if (!mapResponse.getAddress().equals(address)) {
                        MapSearchState mapSearchState = new MapSearchState();
                        mapSearchState.mapResponse = mapResponse;
                        mapSearchState.confidence = confidence;
                        // Each level sets how close the candidate's bed and bath counts must be to
                        // the subject's; the size window was already put into the request by
                        // fetchComparables.
                        switch (confidence) {
                            case "High":

                                // Exact number-of-beds, number-of-baths match if possible.
                                if (mapResponse.getBed() == bed && mapResponse.getBath() == bath) {
                                    similarListingsBuffer.add(mapSearchState);
                                }
                                break;

                            // Either count may differ by one only while the other matches exactly:
                            // for a 3-bed, 2-bath subject, a 4-bed 2-bath candidate passes the
                            // first test, a 3-bed 3-bath one passes the second, and a 4-bed 3-bath
                            // one fails both.
                            case "Medium":

                                // Beds within one, with matching baths.
                                if (mapResponse.getBed() <= (bed + 1) && (mapResponse.getBed() >= (bed - 1) && mapResponse.getBath() == bath)) {
                                    similarListingsBuffer.add(mapSearchState);
                                    break;
                                }

                                // Baths within one, with matching beds.
                                if (mapResponse.getBath() <= bath + 1 && (mapResponse.getBath() >= bath - 1 && mapResponse.getBed() == bed)) {
                                    similarListingsBuffer.add(mapSearchState);
                                    break;
                                }
                                break;

                            // One count must be within one while the other is free: for a 3-bed,
                            // 2-bath subject, a 4-bed 5-bath candidate passes on beds and a 6-bed
                            // 1-bath one passes on baths.
                            case "Low":

                                // Prioritize matching the number of bedrooms within one.
                                if (mapResponse.getBed() <= (bed + 1) && mapResponse.getBed() >= (bed - 1)) {
                                    similarListingsBuffer.add(mapSearchState);
                                    break;
                                }

                                // If no match was found, try to prioritize matching on baths:
                                if (mapResponse.getBath() <= bath + 1 && mapResponse.getBath() >= bath - 1) {
                                    similarListingsBuffer.add(mapSearchState);
                                    mapSearchState.mapResponse = mapResponse;
                                    break;
                                }
                                break;

                            // Takes every candidate that reached this point and marks the search
                            // complete as soon as one is buffered; a No Info round renders even
                            // with none, because of the level check below.
                            case "No Info":

                                // Add any matches.
                                similarListingsBuffer.add(mapSearchState);
                                searchComplete = true;
                                break;
                        }
                    }
                }
                // Merges the buffer into similarListings, skipping any address already kept,
                // including one added earlier in this same loop.
                for (MapSearchState mapSearchState : similarListingsBuffer) {
                    boolean unique = true;
                    for (MapSearchState searchState : similarListings) {
                        // unique is rewritten for each kept entry, but the loop breaks at the
                        // first equal address, so after the loop it is false only when a match was
                        // found.
                        unique = !searchState.mapResponse.getAddress().equals(mapSearchState.mapResponse.getAddress());
                        if (!unique) {
                            break;
                        }
                    }
                    // Caps the kept list at ten: with nine kept the next unseen candidate is
                    // added, and the one after that ends the merge. Duplicate addresses never
                    // reach the cap check's break; they are just skipped.
                    if (unique && similarListings.size() > 9) {
                        break;
                    }
                    if (unique) {
                        similarListings.add(mapSearchState);
                    }
                }

                // Repeat the search with lower confidence until we find a good number of results.
                if (similarListings.size() < 10) {
                    sparseResults = true;
                } else {
                    // Ten kept comparables end the search at any level; fewer leave searchComplete
                    // as it was, so only a No Info round can finish with fewer than ten.
                    searchComplete = true;
                }
                // Render path. Everything below builds the result cards from the kept comparables,
                // and the return at its end keeps the escalation code after it from running.
                if (searchComplete || (confidence.equals("No Info"))) {

                    // Collects the kept prices for the outlier filter described below.
                    double[] prices = new double[similarListings.size()];
                    for (int x = 0; x < similarListings.size(); x++) {
                        prices[x] = similarListings.get(x).mapResponse.getPrice();
                    }

                    double maxBound;
                    double minBound;
                    // Outlier filter: only prices strictly inside one standard deviation of the
                    // mean are kept. For example, with a mean of 300,000 and a deviation of
                    // 80,000, only prices between 220,000 and 380,000 (both excluded) survive. If
                    // no price survives, as when every price is equal and the deviation is zero,
                    // all kept listings are used.
                    double meanPrice = AppUtils.mean(prices);
                    double standardDeviation = AppUtils.standardDeviation(prices, meanPrice);
                    maxBound = meanPrice + standardDeviation;
                    minBound = meanPrice - standardDeviation;

                    ArrayList<MapSearchState> newListings = new ArrayList<>();
                    for (int x = 0; x < similarListings.size(); x++) {
                        MapSearchState listing = similarListings.get(x);
                        if (listing.mapResponse.getPrice() > minBound && listing.mapResponse.getPrice() < maxBound) {
                            newListings.add(listing);
                        }
                    }
                    if (newListings.isEmpty()) {
                        newListings.addAll(similarListings);
                    }
                    double[] transformedData = new double[newListings.size()];
                    double[] pricesOnly = new double[newListings.size()];
                    double[] standardPriceValues = new double[newListings.size()];
                    double[] standardPriceSqft = new double[newListings.size()];
                    // First pass: raw price per square foot for the range statistics, and the sum
                    // of the level weights 1, 0.8, 0.7 and 0.6 for High, Medium, Low and anything
                    // else, which normalises the weights in the second pass.
                    double weightSum = 0;
                    for (int x = 0; x < newListings.size(); x++) {
                        MapSearchState listing = newListings.get(x);
                        pricesOnly[x] = listing.mapResponse.getPrice();
                        standardPriceSqft[x] = pricesOnly[x] / listing.mapResponse.getSqft();
                        switch (listing.confidence) {
                            case "High":
                                weightSum += 1;
                                break;
                            case "Medium":
                                weightSum += 0.8;
                                break;
                            case "Low":
                                weightSum += 0.7;
                                break;
                            default:
                                weightSum += 0.6;
                                break;
                        }
                    }
                    // Second pass: each weight is its level weight divided by weightSum, so the
                    // weights add up to 1. With one High and one Low comparable, weightSum is 1.7
                    // and the weights are about 0.588 and 0.412.
                    for (int x = 0; x < newListings.size(); x++) {
                        MapSearchState listing = newListings.get(x);
                        double listingPrice = listing.mapResponse.getPrice();
                        switch (listing.confidence) {
                            case "High":
                                listing.weight = 1.0 / weightSum;
                                break;
                            case "Medium":
                                listing.weight = (0.8 / weightSum);
                                break;
                            case "Low":
                                listing.weight = 0.7 / weightSum;
                                break;
                            default:
                                listing.weight = 0.6 / weightSum;
                                break;
                        }
                        transformedData[x] = listingPrice * listing.weight;
                        standardPriceValues[x] = transformedData[x] / listing.mapResponse.getSqft();
                    }

                    // Summing weight times price per square foot gives the weighted mean.
                    // Continuing the example, a High comparable at 300,000 over 1,500 ft (200/ft)
                    // and a Low one at 280,000 over 2,000 ft (140/ft) give about 117.65 + 57.65 =
                    // 175.29 per ft; a 1,800 ft subject then gets about 315,500.
                    double priceSqftMean = AppUtils.sum(standardPriceValues);

                    // Determine weighted average of new samples.
                    suggestedPrice = priceSqftMean * listingEntity.getValue().getSqft();
                    // The range statistics use the unweighted prices; dividing by 1000 suits the K
                    // suffix, so 312,500 becomes 312.5.
                    lowPrice = AppUtils.min(pricesOnly) / 1000;
                    midPrice = AppUtils.median(pricesOnly) / 1000;
                    maxPrice = AppUtils.max(pricesOnly) / 1000;
                    lowSqftPrice = AppUtils.min(standardPriceSqft);
                    midSqftPrice = AppUtils.median(standardPriceSqft);
                    maxSqftPrice = AppUtils.max(standardPriceSqft);

                    // The dollar sign, the K and the /ft are literal text around the number.
                    // DecimalFormat rounds half to even by default, so 312.5 shows as $312K and
                    // 312.51 as $313K; the .## patterns keep up to two decimals.
                    DecimalFormat decimalFormat = new DecimalFormat("$###,###K");
                    DecimalFormat priceFormatDecimal = new DecimalFormat("$###,###.##K");
                    DecimalFormat sqftFormat = new DecimalFormat("$###,###/ft");
                    DecimalFormat sqftFormatDecimal = new DecimalFormat("$###,###.##/ft");

                    // Purchases show whole thousands and whole dollars per foot; other listing
                    // types keep two decimals, so a 1,850 rent shows as $1.85K rather than $2K.
                    if (listingEntity.getValue().getType() == ListingType.PURCHASE) {
                        lowRangePriceView.setText(decimalFormat.format(lowPrice));
                        midRangePriceView.setText(decimalFormat.format(midPrice));
                        suggestPriceView.setText(decimalFormat.format(suggestedPrice / 1000));
                        maxRangePriceView.setText(decimalFormat.format(maxPrice));
                        lowRangePriceSqftView.setText(sqftFormat.format(lowSqftPrice));
                        midRangePriceSqftView.setText(sqftFormat.format(midSqftPrice));
                        suggestPriceSqftView.setText(sqftFormat.format(priceSqftMean));
                        maxRangePriceSqftView.setText(sqftFormat.format(maxSqftPrice));
                    } else {
                        lowRangePriceView.setText(priceFormatDecimal.format(lowPrice));
                        midRangePriceView.setText(priceFormatDecimal.format(midPrice));
                        suggestPriceView.setText(priceFormatDecimal.format(suggestedPrice / 1000));
                        maxRangePriceView.setText(priceFormatDecimal.format(maxPrice));
                        lowRangePriceSqftView.setText(sqftFormatDecimal.format(lowSqftPrice));
                        midRangePriceSqftView.setText(sqftFormatDecimal.format(midSqftPrice));
                        suggestPriceSqftView.setText(sqftFormatDecimal.format(priceSqftMean));
                        maxRangePriceSqftView.setText(sqftFormatDecimal.format(maxSqftPrice));
                    }
                    // No Info is shown as Very Low; the other levels print their own name followed
                    // by Confidence.
                    if (confidence.equals("No Info")) {
                        priceConfidenceView.setText("Very Low Confidence");
                    } else {
                        priceConfidenceView.setText(confidence + " Confidence");
                    }


                    // Compile home details card
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(12, 12, 12, 12);
                    // The home details card is added here but filled later, when the second
                    // loadSharedListing call delivers the shared listing; lot size and year built
                    // come from listingEntity instead.
                    homeDetailsCard = new ContainerCard(getActivity());
                    homeDetailsCard.setInnerView(R.layout.card_comp_home_details);
                    cardLayout.addView(homeDetailsCard);
                    homeDetailsCard.setLayoutParams(params);
                    final TextView priceText = (TextView) homeDetailsCard.findViewById(R.id.textViewPropertyPrice);
                    final TextView streetText = (TextView) homeDetailsCard.findViewById(R.id.streetAddress);
                    final TextView bedsText = (TextView) homeDetailsCard.findViewById(R.id.numberBeds);
                    final TextView bathsText = (TextView) homeDetailsCard.findViewById(R.id.numberBaths);
                    final TextView sizeText = (TextView) homeDetailsCard.findViewById(R.id.textViewPropSize);
                    final TextView lotSizeText = (TextView) homeDetailsCard.findViewById(R.id.textViewLotSize);
                    final TextView yearBuiltText = (TextView) homeDetailsCard.findViewById(R.id.textViewYearBuilt);
                    final TextView pricePerSqftText = (TextView) homeDetailsCard.findViewById(R.id.pricePerSquareFt);
                    final LinearLayout layoutDetailsMaster = (LinearLayout) homeDetailsCard.findViewById(R.id.layoutCardDetailsMaster);

                    layoutDetailsMaster.setOnClickListener(new CompCardsListingClickListener(PriceEstimateFragment2.this, listingController));

                    listingController.loadSharedListing(getActivity(), new ListingLoader.SharedListingListener() {
                        @Override
                        public void onSharedListingLoaded(SharedListingInterface sli) {
                            DecimalFormat format = new DecimalFormat("###,###");
                            priceText.setText("$" + format.format(sli.getPrice()));
                            streetText.setText(sli.getAddress());
                            bathsText.setText(format.format(sli.getBath()));
                            bedsText.setText(format.format(sli.getBed()));
                            sizeText.setText(format.format(sli.getSqft()));
                            // Price per square foot is shown with grouping and no decimals, so
                            // 315,000 over 1,800 ft shows as 175 $/ft.
                            pricePerSqftText.setText(format.format((sli.getPrice() / sli.getSqft())) + " $/ft");
                            if (listingEntity != null) {
                                lotSizeText.setText(String.valueOf(listingEntity.getValue().getLotSize()));
                                yearBuiltText.setText(String.valueOf(listingEntity.getValue().getYearBuilt()));
                            }
                            ImageView imageView = (ImageView) homeDetailsCard.findViewById(R.id.imageViewHouseImage);
                            // The photo is loaded only when a cover photo exists; otherwise the
                            // image view keeps whatever its layout shows.
                            if (sli.getCoverPhoto() != null) {
                                String url = AppUtils.buildImageUrl(sli.getCoverPhoto());
                                Picasso.with(getActivity())
                                        .load(url)
                                        .into(imageView);
                            }
                        }
                    });

                    // Compile Price Estimate Card
                    priceEstimateCard = new ContainerCard(getActivity());
                    priceEstimateCard.setInnerView(R.layout.card_comp_price_estimate);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(12, 12, 12, 12);
                    cardLayout.addView(priceEstimateCard);
                    priceEstimateCard.setLayoutParams(params);
                    // decimalFormat is reused as plain grouping without symbols. The suggested
                    // price is shown in thousands with the symbols added by hand, so 315,522 shows
                    // as $316K.
                    decimalFormat = new DecimalFormat("###,###");
                    TextView midPriceView = (TextView) priceEstimateCard.findViewById(R.id.midRangePrice);
                    midPriceView.setText("$" + decimalFormat.format(suggestedPrice / 1000) + "K");

                    // Gather property data for stress rate calculation...
                    double finalSqft = listingEntity.getValue().getSqft();
                    double finalBed = listingEntity.getValue().getBed();
                    double finalBath = listingEntity.getValue().getBath();
                    double finalLat = listingEntity.getValue().getLat();
                    double finalLon = listingEntity.getValue().getLon();
                    String finalAddress = listingEntity.getValue().getAddress();

                    // Reads the last supply entry; with no supply data the market is treated as
                    // balanced.
                    String marketType = supplyData.supplies.isEmpty() ? "Balanced"
                            : supplyData.supplies.get(supplyData.supplies.size() - 1).getStatus();
                    // Adjusts by market status from the latest supply entry: Buyer -5%, Slightly
                    // Buyer -2.5%, Balanced 0, Slightly Seller +2.5%, Seller +5%. Any other status
                    // leaves the rate at 0.
                    double stressRate = 0.00;

                    // Determine market state
                    switch (marketType) {
                        case "Buyer":
                            stressRate -= 0.05;
                            break;
                        case "Slightly Buyer":
                            stressRate -= 0.025;
                            break;
                        case "Balanced":
                            break;
                        case "Slightly Seller":
                            stressRate += 0.025;
                            break;
                        case "Seller":
                            stressRate += 0.05;
                            break;
                    }
                    // The estimator gets the subject's address and size, the kept comparables, the
                    // median prices, the stress rate, the suggested price and the listing type.
                    // The card then reads the return of estimate() and the estimator's stressRate,
                    // baseRate and mortgageCost fields.
                    ListingType listingType = listingEntity.getValue().getType();
                    PriceEstimator priceEstimator = new PriceEstimator(finalAddress, finalSqft, similarListings, midPrice, midSqftPrice, getActivity(), stressRate, suggestedPrice, listingType);
                    double finalPrice = priceEstimator.estimate();
                    TextView marketTypeEffectView = (TextView) priceEstimateCard.findViewById(R.id.marketTypeEffect);
                    TextView marketTypeView = (TextView) priceEstimateCard.findViewById(R.id.textViewMarketType);
                    TextView monthsSupplyView = (TextView) priceEstimateCard.findViewById(R.id.textViewMarketTypeMonthsSupply);
                    // The market effect in currency: 315,522 at +2.5% gives about 7,888. Zero or
                    // negative amounts are coloured red, positive ones green.
                    double adjustedAmount = suggestedPrice * stressRate;
                    marketTypeEffectView.setText("$" + decimalFormat.format(adjustedAmount));
                    if (adjustedAmount > 0) {
                        marketTypeEffectView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                    } else {
                        marketTypeEffectView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    }
                    marketTypeView.setText(marketType + "'s Market");
                    DecimalFormat percentFormat = new DecimalFormat("##.#");
                    // The stress rate as a percentage with at most one decimal, so 0.025 shows as
                    // 2.5% and -0.05 as -5%.
                    monthsSupplyView.setText(percentFormat.format(stressRate * 100) + "%");
                    if (stressRate > 0) {
                        monthsSupplyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                    } else {
                        monthsSupplyView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    }
                    LinearLayout layoutFutureRates = (LinearLayout) priceEstimateCard.findViewById(R.id.layoutFutureRates);
                    TextView futureRateEffectView = (TextView) priceEstimateCard.findViewById(R.id.textViewFutureRate);
                    // Shows the estimator's stress rate minus its base rate in percentage points;
                    // its colour follows the sign of mortgageCost, red when positive and green
                    // otherwise, while the mortgage cost row below uses the opposite colours.
                    futureRateEffectView.setText(percentFormat.format((priceEstimator.stressRate * 100) - (priceEstimator.baseRate * 100)) + "%");
                    if (priceEstimator.mortgageCost > 0) {
                        futureRateEffectView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                    } else {
                        futureRateEffectView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                    }

                    // Lease and rent listings hide the future-rates block, so the mortgage cost is
                    // written only for other listing types.
                    if (listingType.equals(ListingType.LEASE) || listingType.equals(ListingType.RENT)) {
                        layoutFutureRates.setVisibility(View.GONE);
                    } else {
                        TextView mortgageCostView = (TextView) priceEstimateCard.findViewById(R.id.textViewRateEffect);
                        mortgageCostView.setText("$" + decimalFormat.format(priceEstimator.mortgageCost));
                        if (priceEstimator.mortgageCost > 0) {
                            mortgageCostView.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                        } else {
                            mortgageCostView.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
                        }
                    }

                    // The gauge image follows the status: Seller green, Slightly Seller yellow,
                    // Slightly Buyer and Balanced orange, and Buyer or any other value red.
                    ImageView speedometer = (ImageView) priceEstimateCard.findViewById(R.id.imageViewSpeedometer);
                    if (marketType.equals("Seller")) {
                        speedometer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.speedometer_green));
                    } else if (marketType.equals("Slightly Seller")) {
                        speedometer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.speedometer_yellow));
                    } else if (marketType.equals("Slightly Buyer") || marketType.equals("Balanced")) {
                        speedometer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.speedometer_orange));
                    } else {
                        speedometer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.speedometer_red));
                    }


                    TextView finalPriceText = (TextView) priceEstimateCard.findViewById(R.id.finalPrice);
                    // The final figure is whatever estimate() returned, in whole currency units
                    // with grouping.
                    finalPriceText.setText("$" + decimalFormat.format(finalPrice));

                    // Compile Market Growth Card
                    marketGrowthCard = new ContainerCard(getActivity());
                    marketGrowthCard.setInnerView(R.layout.card_comp_market_growth);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(12, 12, 12, 12);
                    cardLayout.addView(marketGrowthCard);
                    marketGrowthCard.setLayoutParams(params);
                    marketGrowthChart = (LineChart) marketGrowthCard.findViewById(R.id.marketGrowthChart);

                    // Enable scaling and dragging, and clear description text
                    marketGrowthChart.setDescription("");
                    marketGrowthChart.setNoDataTextDescription("You need to provide data for the chart.");

                    // Touch interaction enabled
                    marketGrowthChart.setTouchEnabled(true);
                    marketGrowthChart.setDragDecelerationFrictionCoef(0.9f);
                    marketGrowthChart.setDragEnabled(true);
                    marketGrowthChart.setScaleEnabled(true);
                    marketGrowthChart.setDrawGridBackground(false);
                    marketGrowthChart.setHighlightPerDragEnabled(true);

                    marketGrowthChart.setPinchZoom(true);
                    marketGrowthChart.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
                    // Starts the weekly count queries off the main thread; the chart stays empty
                    // until onPostExecute sets its data. The task copies radius when constructed,
                    // so the later change to 40 does not reach it.
                    new CountHistoryTask().execute();

                    // Compile Forecast Card
                    forecastCard = new ContainerCard(getActivity());
                    forecastCard.setInnerView(R.layout.card_comp_forecast_home_value_prices);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(12, 12, 12, 12);
                    cardLayout.addView(forecastCard);
                    forecastCard.setLayoutParams(params);

                    // Shows the radius of the round that completed, before it is set to 40 further
                    // down.
                    TextView radiusView = (TextView) forecastCard.findViewById(R.id.textViewRadiusValue);
                    radiusView.setText(Integer.toString(radius));
                    forecastedMedianView = (TextView) forecastCard.findViewById(R.id.textViewForecastedMedianValue);

                    homeValueChart = (LineChart) forecastCard.findViewById(R.id.lineChartHomeValueEstimate);

                    // Enable scaling and dragging, and clear description text
                    homeValueChart.setDescription("");
                    homeValueChart.setNoDataTextDescription("You need to provide data for the chart.");

                    // Touch interaction enabled
                    homeValueChart.setTouchEnabled(true);
                    homeValueChart.setDragDecelerationFrictionCoef(0.9f);
                    homeValueChart.setDragEnabled(true);
                    homeValueChart.setScaleEnabled(true);
                    homeValueChart.setDrawGridBackground(false);
                    homeValueChart.setHighlightPerDragEnabled(true);

                    homeValueChart.setPinchZoom(true);
                    homeValueChart.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
                    int searchRadius = radius;
                    double finalBed1 = listingEntity.getValue().getBed();
                    double finalBath1 = listingEntity.getValue().getBath();

                    Bounds bounds = Bounds.around(listingEntity.getValue(), searchRadius);

                    // Unlike fetchComparables, this request sets no size or listing-type filter
                    // and passes 0.0 for both room counts; its answer, handled by
                    // recentListingsCallback, fills the forecast chart and the three histograms.
                    MapRequest mapSearch = new MapRequest.MapRequestBuilder().bounds(bounds).bedRange(0.0, null).bathRange(0.0, null).build();
                    ApiUtils.getAuthed(getActivity()).mapsQuery(mapSearch).enqueue(recentListingsCallback);

                    // Compile Heat Map Card
                    heatMapCard = new ContainerCard(getActivity());
                    heatMapCard.setInnerView(R.layout.card_comp_heat_map);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(12, 12, 12, 12);
                    cardLayout.addView(heatMapCard);
                    heatMapCard.setLayoutParams(params);

                    // The map fragment is looked up by tag so an existing one is reused instead of
                    // adding a second.
                    FragmentManager fm = getChildFragmentManager();
                    MapFragment mapFragment = (MapFragment) fm.findFragmentByTag("mapFragment");
                    if (mapFragment == null) {
                        mapFragment = MapFragment.newInstance();
                        fm.beginTransaction().add(R.id.map, mapFragment, "mapFragment").commit();
                        // commit only schedules the add; executePendingTransactions runs it now so
                        // the map fragment is attached before getMapAsync is called on it.
                        fm.executePendingTransactions();
                    }
                    mapFragment.getMapAsync(PriceEstimateFragment2.this);

                    //  Compile Market Supply Card
                    marketSupplyCard = new ContainerCard(getActivity());
                    marketSupplyCard.setInnerView(R.layout.card_comp_market_supply);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(12, 12, 12, 12);
                    cardLayout.addView(marketSupplyCard);
                    marketSupplyCard.setLayoutParams(params);
                    // From here on radius reads 40, the value the histogram radius messages show
                    // when the recent-listings response arrives.
                    radius = 40;

                    marketStatusView = (TextView) marketSupplyCard.findViewById(R.id.textViewMarketStatus);
                    // The status line is left untouched when no supply data was loaded.
                    if (supplyData.supplies.size() > 0) {
                        final String status = supplyData.supplies.get(supplyData.supplies.size() - 1).getStatus();
                        marketStatusView.setText(status + "'s Market");
                    }

                    marketSupplyChart = (LineChart) marketSupplyCard.findViewById(R.id.lineChartMarketSupply);

                    // Enable scaling and dragging, and clear description text
                    marketSupplyChart.setDescription("");
                    marketSupplyChart.setNoDataTextDescription("You need to provide data for the chart.");

                    // Touch interaction enabled
                    marketSupplyChart.setTouchEnabled(true);
                    marketSupplyChart.setDragDecelerationFrictionCoef(0.9f);
                    marketSupplyChart.setDragEnabled(true);
                    marketSupplyChart.setScaleEnabled(true);
                    marketSupplyChart.setDrawGridBackground(false);
                    marketSupplyChart.setHighlightPerDragEnabled(true);

                    marketSupplyChart.setPinchZoom(true);
                    marketSupplyChart.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Cotton));

                    // The chart is configured first, then updateMarketSupplyChart sets its data.
                    updateMarketSupplyChart();

                    // Compile Similar Properties Card
                    similarPropertiesCard = new ContainerCard(getActivity());
                    similarPropertiesCard.setInnerView(R.layout.card_comp_similar_properties);
                    params = new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    params.setMargins(12, 12, 12, 12);
                    cardLayout.addView(similarPropertiesCard);
                    similarPropertiesCard.setLayoutParams(params);
                    final LinearLayout masterLayout = (LinearLayout) similarPropertiesCard.findViewById(R.id.masterLayout);
                    ViewGroup.LayoutParams layoutParams = masterLayout.getLayoutParams();
                    // The pager area is sized to 190 dp per kept comparable, converted to pixels;
                    // ten comparables give 1,900 dp, which is 3,800 px on a screen with density 2.
                    layoutParams.height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, similarListings.size() * 190,
                            getResources().getDisplayMetrics());
                    layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
                    masterLayout.setLayoutParams(layoutParams);
                    comparablesPager = (ViewPager) similarPropertiesCard.findViewById(R.id.viewpager);
                    // The pager adapter receives the live similarListings list and the subject
                    // listing.
                    comparablesPager.setAdapter(new ListingPagerAdapter(getChildFragmentManager(), similarListings, listingEntity.getValue()));

                    TabLayout mTabLayout = (TabLayout) similarPropertiesCard.findViewById(R.id.tabs);
                    mTabLayout.setupWithViewPager(comparablesPager);

                    // Compile Create Report Card
                    createReportCard = new ContainerCard(getActivity());
                    createReportCard.setInnerView(R.layout.card_comp_create_report);
                    params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.setMargins(12, 12, 12, 12);
                    cardLayout.addView(createReportCard);
                    createReportCard.setLayoutParams(params);

                    // The report button is found by searching the whole card column, so its id has
                    // to stay unique among the cards; tapping it goes through
                    // CompCardsBackClickListener.
                    createReportButton = (Button) cardLayout.findViewById(R.id.buttonCreateReport);
                    createReportButton.setOnClickListener(new CompCardsBackClickListener(PriceEstimateFragment2.this));

                    // This dismisses the dialog shown in onListingLoaded; no other path in this
                    // class dismisses it.
                    progressDialog.dismiss();

                    return;
                }

                // Choose the next level of search confidence.
                if (!searchComplete && !confidence.equals("No Info")) {
                    switch (confidence) {
                        case "High":
                            confidence = "Medium";
                            fetchComparables(3);
                            break;
                        case "Medium":
                            confidence = "Low";
                            fetchComparables(5);
                            break;
                        default:
                            confidence = "No Info";
                            fetchComparables(10);
                    }
                }
            }

        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            // A failed request is only logged and reported; the search stops at this round.
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * Builds the forecast card's median price chart and the three histograms from one response of
     * nearby recent listings.
     */
    private Callback<ArrayList<MapResponse>> recentListingsCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if (response.isSuccessful() && response.body() != null) {

                recentListings = response.body();

                // Two calendars bound a one-week window: secondCalendar is the start and
                // firstCalendar the end. The windows walk backward block by block for twelve
                // steps.
                Calendar firstCalendar = Calendar.getInstance();
                Calendar secondCalendar = Calendar.getInstance();
                final SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy");
                final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd-yyyy");

                // weekOfMonth places today in one of four blocks: days 1-7, 8-14, 15-21, or 22 to
                // month end. Starting on the 10th, the windows are 8-14 and 1-7 of this month,
                // then 22-end, 15-21, 8-14 and 1-7 of the previous month, and so on for twelve
                // windows.
                int weekCounter = weekOfMonth(firstCalendar);
                medianHistory = new ArrayList<>();
                int i = 0;
                while (i < 12) {
                    // After the first window the block counter steps down; at zero both calendars
                    // move back one month, the end is set to that month's last day, and the
                    // counter restarts at block 4.
                    if (i != 0 && --weekCounter == 0) {
                        firstCalendar.add(Calendar.MONTH, -1);
                        secondCalendar.add(Calendar.MONTH, -1);
                        firstCalendar.set(Calendar.DAY_OF_MONTH, firstCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        weekCounter = 4;
                    }

                    // Block 4 runs from the 22nd to the month's real last day, so it spans more
                    // than seven days in months longer than 28 days.
                    switch (weekCounter) {
                        case 1:
                            secondCalendar.set(Calendar.DAY_OF_MONTH, 1);
                            firstCalendar.set(Calendar.DAY_OF_MONTH, 7);
                            break;
                        case 2:
                            secondCalendar.set(Calendar.DAY_OF_MONTH, 8);
                            firstCalendar.set(Calendar.DAY_OF_MONTH, 14);
                            break;
                        case 3:
                            secondCalendar.set(Calendar.DAY_OF_MONTH, 15);
                            firstCalendar.set(Calendar.DAY_OF_MONTH, 21);
                            break;
                        default:
                            secondCalendar.set(Calendar.DAY_OF_MONTH, 22);
                            firstCalendar.set(Calendar.DAY_OF_MONTH, firstCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                            break;
                    }
                    ArrayList<Double> monthlyPrices = new ArrayList<>();
                    for (MapResponse listing : recentListings) {
                        // The calendars keep the time of day at which they were created, so each
                        // window runs from that time on its start day to that time on its end day,
                        // with both ends excluded.
                        if (listing.getDateListed().after(secondCalendar.getTime()) && listing.getDateListed().before(firstCalendar.getTime())) {
                            monthlyPrices.add(listing.getPrice());
                        }
                    }
                    Double median = 0.0;
                    if (monthlyPrices.size() > 0) {
                        Double[] prices = monthlyPrices.toArray(new Double[monthlyPrices.size()]);
                        Arrays.sort(prices);

                        // Median of the window: with an even count the two middle sorted prices
                        // are averaged, so 100, 200, 300 and 400 give 250; a window with no
                        // listings gets 0.
                        if (prices.length % 2 == 0) {
                            median = (prices[prices.length / 2] + prices[(prices.length / 2) - 1]) / 2;
                        } else {
                            median = prices[prices.length / 2];
                        }
                    }
                    Date currentDate = secondCalendar.getTime();
                    // intValue drops any fraction, so a median of 250,000.5 is stored as 250,000;
                    // the label is the window's start date.
                    MonthlyCountEntry monthlyCountEntry = new MonthlyCountEntry(median.intValue(), dayFormat.format(currentDate));
                    medianHistory.add(monthlyCountEntry);

                    i++;
                }
                ArrayList<Entry> historyTransformedData = new ArrayList<Entry>();
                // Reversed to oldest first for charting; zeroIndex counts the weeks with no
                // listings.
                Collections.reverse(medianHistory);
                int zeroIndex = 0;
                for (int xIndex = 0; xIndex < medianHistory.size(); xIndex++) {
                    float val = medianHistory.get(xIndex).count.intValue();
                    historyTransformedData.add(new Entry(val, xIndex));
                    if (val == 0) {
                        zeroIndex++;
                    }
                }
                LineDataSet medianChartDataSet = new LineDataSet(historyTransformedData, "Median Price Value");
                medianChartDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                medianChartDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                medianChartDataSet.setLineWidth(2f);
                medianChartDataSet.setDrawCircleHole(false);
                medianChartDataSet.setDrawFilled(true);
                medianChartDataSet.setValueTextSize(9f);
                medianChartDataSet.setFillAlpha(65);
                medianChartDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                medianChartDataSet.setHighLightColor(Color.rgb(244, 117, 117));

                ArrayList<LineDataSet> medianDataSets = new ArrayList<LineDataSet>();
                medianDataSets.add(medianChartDataSet);

                ArrayList<Entry> forecastData = new ArrayList<Entry>();

                // Reversed again to newest first, so the fallback value and the forecast input
                // start at the latest week.
                Collections.reverse(historyTransformedData);

                // If the volatility category below is none of 0, 1 or 2, the forecast stays at the
                // latest week's median.
                double rawValue = historyTransformedData.get(0).getVal();
                ArrayList<Integer> historicalValues = new ArrayList<>();
                int counter = 0;
                // Zero weeks never enter the forecast input here: a leading zero is skipped while
                // the counter is zero, and later zeros fail the second test. The counter and
                // zeroIndex decide when the loop may stop early.
                for (Entry entry : historyTransformedData) { // Ignore leading non-listing months for forecasting.
                    if ((counter == 0) & (entry.getVal() == 0)) {
                        continue;
                    } else if (entry.getVal() != 0) {
                        historicalValues.add(Math.round(entry.getVal()));
                    }
                    if (counter > (zeroIndex - 1)) {
                        continue;
                    }
                    counter++;
                    if (counter == (12 - zeroIndex)) {
                        break;
                    }
                }

                // Forecast next 12 months
                VolatilityIndex index  = new VolatilityIndex(historicalValues);
                // The volatility category picks the forecasting method: 0 takes the TrackingError
                // final value, 1 a HoltForecast, 2 a SmoothingForecast, each fed the same values.
                switch (index.getCategory()) {
                    case 0:
                        TrackingError trackingError = new TrackingError(historicalValues);
                        rawValue = trackingError.finalValue;
                        break;
                    case 1:
                        HoltForecast holtForecast = new HoltForecast(historicalValues);
                        rawValue = holtForecast.getForecast();
                        break;
                    case 2:
                        SmoothingForecast smoothingForecast = new SmoothingForecast(historicalValues);
                        rawValue = smoothingForecast.getForecast();
                        break;
                }

                // Fill last 12 values with estimated value.
                int xIndex = 0;
                // The forecast series has 24 points: the first 12 at zero under the history and
                // the last 12 all at the one forecast value, so it draws a flat line over the
                // future weeks.
                while (xIndex < 24) {
                    float val = 0;
                    if (xIndex >= 12) {
                        val = (float) rawValue;
                    }
                    forecastData.add(new Entry(val, xIndex));
                    xIndex++;
                }
                LineDataSet activeForecastChartDataSet = new LineDataSet(forecastData, "Forecast of Median Price Value");
                activeForecastChartDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.baby_blue));
                activeForecastChartDataSet.setLineWidth(2f);
                activeForecastChartDataSet.setDrawFilled(true);
                activeForecastChartDataSet.setDrawCircleHole(false);
                activeForecastChartDataSet.setFillAlpha(65);
                activeForecastChartDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.baby_blue));
                activeForecastChartDataSet.setHighLightColor(Color.rgb(244, 117, 117));
                medianDataSets.add(activeForecastChartDataSet);
                // buildCountLabels reverses medianHistory in place, so after this call the list is
                // newest first again; the labels come out in the list's incoming order followed by
                // twelve future weeks.
                LineData dataMedian = new LineData(buildCountLabels(medianHistory), medianDataSets);
                homeValueChart.setData(dataMedian);

                homeValueChart.setData(dataMedian);
                forecastedMedian = rawValue;

                // Bedroom counts histogram
                String[] bedLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8+"};
                ArrayList<String> bedBins = new ArrayList<>();
                Collections.addAll(bedBins, bedLabels);
                ArrayList<Integer> bedCounts = new ArrayList<>();
                for (int bin = 0; bin < 9; bin++) {
                    bedCounts.add(0);
                }
                // Room counts are cut to whole numbers, so 2.5 baths count as 2, and anything
                // above 8, such as 9, goes in the 8+ bin.
                for (MapResponse listing : recentListings) {
                    int beds = (int) listing.getBed();
                    if (beds <= 8) {
                        bedCounts.set(beds, bedCounts.get(beds) + 1);
                        continue;
                    }
                    bedCounts.set(8, bedCounts.get(8) + 1);
                }
                // The card held in bathroomsHistogram received the bedroom title in onCreateView,
                // so it gets the bedroom counts here; bedroomsHistogram likewise pairs the
                // bathroom title with the bathroom counts below.
                bathroomsHistogram.setChartData(bedBins, bedCounts);
                bathroomsHistogram.setRadiusMsg(getResources()
                        .getQuantityString(R.plurals.graph_radius_message, radius, radius));

                // Bathroom counts histogram
                String[] bathLabels = {"0", "1", "2", "3", "4", "5", "6", "7", "8+"};
                ArrayList<String> bathBins = new ArrayList<>();
                Collections.addAll(bathBins, bathLabels);
                ArrayList<Integer> bathCounts = new ArrayList<>();
                for (int bin = 0; bin < 9; bin++) {
                    bathCounts.add(0);
                }
                for (MapResponse listing : recentListings) {
                    int baths = (int) listing.getBath();
                    if (baths <= 8) {
                        bathCounts.set(baths, bathCounts.get(baths) + 1);
                        continue;
                    }
                    bathCounts.set(8, bathCounts.get(8) + 1);
                }
                bedroomsHistogram.setChartData(bathBins, bathCounts);
                bedroomsHistogram.setRadiusMsg(getResources()
                        .getQuantityString(R.plurals.graph_radius_message, radius, radius));

                // Square footage histogram in 2000 sqft bins
                String[] sqftLabels = {"0-2000", "2001-4000", "4001-6000", "6001-8000", "8000-10000"};
                ArrayList<String> sqftBins = new ArrayList<>();
                Collections.addAll(sqftBins, sqftLabels);
                ArrayList<Integer> sqftCounts = new ArrayList<>();
                for (int bin = 0; bin < 5; bin++) {
                    sqftCounts.add(0);
                }
                for (MapResponse listing : recentListings) {
                    // Integer division by 2000 picks the bin, and Math.min folds everything from
                    // 8,000 up into the last one: 3,500 ft gives bin 1 and 12,000 ft gives min(6,
                    // 4) = 4.
                    int bin = Math.min(listing.getSqft() / 2000, 4);
                    sqftCounts.set(bin, sqftCounts.get(bin) + 1);
                }
                sqftHistogram.setChartData(sqftBins, sqftCounts);
                sqftHistogram.setRadiusMsg(getResources()
                        .getQuantityString(R.plurals.graph_radius_message, radius, radius));

                homeValueChart.animateX(2500);
                Legend l = homeValueChart.getLegend();
                l.setForm(Legend.LegendForm.LINE);
                final Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");
                l.setTypeface(typeface);
                l.setTextSize(11f);
                l.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

                XAxis xAxis = homeValueChart.getXAxis();
                xAxis.setTypeface(typeface);
                xAxis.setTextSize(11f);
                xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                xAxis.setDrawGridLines(false);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawAxisLine(true);

                YAxis leftAxis = homeValueChart.getAxisLeft();
                leftAxis.setTypeface(typeface);
                leftAxis.setTextColor(ColorTemplate.getHoloBlue());
                // Both axes top out at 1.5 times the largest value in the chart data, so a peak of
                // 400,000 leaves room up to 600,000.
                leftAxis.setAxisMaxValue(homeValueChart.getData().getYMax() * 1.5f);

                leftAxis.setStartAtZero(false);
                leftAxis.setDrawGridLines(true);

                YAxis rightAxis = homeValueChart.getAxisRight();
                rightAxis.setTypeface(typeface);
                rightAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
                rightAxis.setAxisMaxValue(homeValueChart.getData().getYMax() * 1.5f);
                rightAxis.setStartAtZero(false);
                rightAxis.setDrawGridLines(false);

                DecimalFormat decimalFormat = new DecimalFormat("###,###");
                // The forecast card shows the forecast value with grouping and no decimals.
                forecastedMedianView.setText(decimalFormat.format(forecastedMedian));
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * Inflates the card column, reads the listing loader from the arguments, wires the search,
     * new-listing and histogram cards, then asks the loader for the shared listing and the full
     * listing; the result cards are built when those callbacks arrive.
     */
    @Override
    final public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comps_cards, container, false);
        setHasOptionsMenu(true);
        // The loader comes only from the arguments set in newInstance; a fragment created any
        // other way has no arguments here.
        listingController = getArguments().getParcelable(ARG_FRAGMENT_LISTING_CONTROLLER);
        android.support.v7.app.ActionBar ab = ((ActivityAgent) getActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Price Estimate");
        }
        ImageView searchButtonView = (ImageView) v.findViewById(R.id.searchButton);

        selectedListingLayout = (LinearLayout) v.findViewById(R.id.selectedListingDetails);

        imagePagerLayout = (LinearLayout) v.findViewById(R.id.imagePagerPhotoLayout);
        gridPhotoLayout = (LinearLayout) v.findViewById(R.id.gridPhotoLayout);
        contactMessageLayout = (LinearLayout) v.findViewById(R.id.layoutContactMessage);
        // Hides the soft keyboard for the whole window when the screen opens.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(getActivity().getWindow().getDecorView().getWindowToken(), 0);
        }
        addressSearch = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteAddressSearch);

        // Set up listing address autocomplete
        AddressAutoCompleteAdapter mAdapter = new AddressAutoCompleteAdapter(getActivity(), R.layout.autocomplete_multiline);
        addressSearch.setAdapter(mAdapter);

        cardLayout = (LinearLayout) v.findViewById(R.id.cardLayout);
        // Empties the card column that the card-building code in this class appends to.
        cardLayout.removeAllViews();
        searchButtonView.setOnClickListener(new CompCardsNoOpClickListener(this));

        Button createListingButton = (Button) v.findViewById(R.id.createListingButton);
        createListingButton.setOnClickListener(new CompCardsNewListingClickListener(this));

        // Set histograms for bedroom, bathroom and sqft histograms
        String bedroomTitle = getResources().getString(R.string.bedrooms_title);
        String bedroomDescription = getResources().getString(R.string.bedrooms_histogram_msg);
        String bathroomTitle = getResources().getString(R.string.bathrooms_title);
        String bathroomDescription = getResources().getString(R.string.bathrooms_histogram_msg);
        String sqftTitle = getResources().getString(R.string.sqft_title);
        String sqftDescription = getResources().getString(R.string.sqft_histogram_msg);

        bathroomsHistogram = (HistogramCard) v.findViewById(R.id.bathrooms_histogram_card);
        bedroomsHistogram = (HistogramCard) v.findViewById(R.id.bedrooms_histogram_card);
        sqftHistogram = (HistogramCard) v.findViewById(R.id.sqft_histogram_card);
        bathroomsHistogram.setTitleAndDescription(bedroomTitle, bedroomDescription);
        bedroomsHistogram.setTitleAndDescription(bathroomTitle, bathroomDescription);
        sqftHistogram.setTitleAndDescription(sqftTitle, sqftDescription);

        // The shared listing only fills the address field; the full listing starts the price
        // search in onListingLoaded.
        listingController.loadSharedListing(getActivity(), this);
        listingController.loadListing(getActivity(), this);
        return v;
    }


    /**
     * Starts the search once the listing arrives: stores it with the loader's id, loads supply
     * history for its price bucket, adds the price range card, shows a progress dialog and sends
     * the first, strictest round at radius 1.
     */
    @Override
    public void onListingLoaded(Listing listing) {

        long listingId = listingController.listingId;
        listingEntity = new Entity<>(listingId, listing);

        // Choose the price range bucket for the market supply data.
        String priceRange = "29999.99 and under";

        // Buckets include their lower bound: 29,999.99 falls in the first, exactly 30,000 in the
        // second, and 315,000 in $300000-$399999.99. The label strings are passed to
        // SalesHistoryLoader as they stand.
        double listingPrice = listingEntity.getValue().getPrice();
        Activity activity = getActivity();
        if (listingPrice < 30000) {
            priceRange = "29999.99 and under";
        } else if (listingPrice >= 30000 && listingPrice < 40000) {
            priceRange = "$30000-$39999.99";
        } else if (listingPrice >= 40000 && listingPrice < 50000) {
            priceRange = "$40000-$49999.99";
        } else if (listingPrice >= 50000 && listingPrice < 60000) {
            priceRange = "$50000-$59999.99";
        } else if (listingPrice >= 60000 && listingPrice < 70000) {
            priceRange = "$60000-$69999.99";
        } else if (listingPrice >= 70000 && listingPrice < 80000) {
            priceRange = "$70000-$79999.99";
        } else if (listingPrice >= 80000 && listingPrice < 90000) {
            priceRange = "$80000-$89999.99";
        } else if (listingPrice >= 90000 && listingPrice < 100000) {
            priceRange = "$90000-$99999.99";
        } else if (listingPrice >= 100000 && listingPrice < 120000) {
            priceRange = "$100000-$119999.99";
        } else if (listingPrice >= 120000 && listingPrice < 140000) {
            priceRange = "$120000-$139999.99";
        } else if (listingPrice >= 140000 && listingPrice < 160000) {
            priceRange = "$140000-$159999.99";
        } else if (listingPrice >= 160000 && listingPrice < 180000) {
            priceRange = "$160000-$179999.99";
        } else if (listingPrice >= 180000 && listingPrice < 200000) {
            priceRange = "$180000-$199999.99";
        } else if (listingPrice >= 200000 && listingPrice < 250000) {
            priceRange = "$200000-$249999.99";
        } else if (listingPrice >= 250000 && listingPrice < 300000) {
            priceRange = "$250000-$299999.99";
        } else if (listingPrice >= 300000 && listingPrice < 400000) {
            priceRange = "$300000-$399999.99";
        } else if (listingPrice >= 400000 && listingPrice < 500000) {
            priceRange = "$400000-$499999.99";
        } else if (listingPrice >= 500000 && listingPrice < 550000) {
            priceRange = "$500000-$549999.99";
        } else if (listingPrice >= 550000 && listingPrice < 750000) {
            priceRange = "$550000-$749999.99";
        } else if (listingPrice >= 750000 && listingPrice < 1000000) {
            priceRange = "$750000-$999999.99";
        } else if (listingPrice >= 1000000 && listingPrice < 1250000) {
            priceRange = "$1000000-$1249999.99";
        } else if (listingPrice >= 1250000 && listingPrice < 1500000) {
            priceRange = "$1250000-$1499999.99";
        } else if (listingPrice >= 1500000 && listingPrice < 2000000) {
            priceRange = "$1500000-$1999999.99";
        } else if (listingPrice >= 2000000 && listingPrice < 3000000) {
            priceRange = "$2000000-$2999999.99";
        } else if (listingPrice >= 3000000) {
            priceRange = "3000000";
        }
        // supplyData must be assigned before fetchComparables runs, since the comparables callback
        // reads supplyData.supplies when it renders.
        supplyData = new SalesHistoryLoader(activity, priceRange);


        // Compile Price Range Card
        priceRangeCard = new ContainerCard(getActivity());
        priceRangeCard.setInnerView(R.layout.card_comp_price_range);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(12, 12, 12, 12);
        cardLayout.addView(priceRangeCard);
        priceRangeCard.setLayoutParams(params);
        lowRangePriceView = (TextView) priceRangeCard.findViewById(R.id.lowRangePrice);
        midRangePriceView = (TextView) priceRangeCard.findViewById(R.id.midRangePrice);
        maxRangePriceView = (TextView) priceRangeCard.findViewById(R.id.maxRangePrice);
        lowRangePriceSqftView = (TextView) priceRangeCard.findViewById(R.id.lowRangePriceSqft);
        midRangePriceSqftView = (TextView) priceRangeCard.findViewById(R.id.midRangePriceSqft);
        maxRangePriceSqftView = (TextView) priceRangeCard.findViewById(R.id.maxRangePriceSqft);
        suggestPriceView = (TextView) priceRangeCard.findViewById(R.id.suggestPrice);
        suggestPriceSqftView = (TextView) priceRangeCard.findViewById(R.id.suggestPriceSqft);
        priceConfidenceView = (TextView) priceRangeCard.findViewById(R.id.priceConfidenceLevel);
        priceRangeCard.findViewById(R.id.confidenceDescriptionText);

        Context context = getActivity();
        // The dialog is cancelable, and the comparables callback dismisses it after building the
        // cards.
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("Searching for Property. Please wait...");
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(true);
        progressDialog.show();

        // Each load restarts the search at the High level, and the call below uses radius 1.
        confidence = "High";
        fetchComparables(1);
    }

    /**
     * Shows the shared listing's address in the search field.
     */
    @Override
    public void onSharedListingLoaded(SharedListingInterface sli) {
        addressSearch.setText(sli.getAddress());
    }

    /**
     * Sends one comparables request for the current confidence level. The radius comes from the
     * first argument, or 5 when none is given, and is stored in the radius field; the subject's
     * size, rooms and address are cached for the callback.
     */
    private void fetchComparables(Integer... radiusParam) {
        int radius;
        if (radiusParam.length > 0) {
            radius = radiusParam[0];
        } else {
            radius = 5;
        }
        this.radius = radius;
        final int finalRadius = radius;
        sqft = listingEntity.getValue().getSqft();
        bed = listingEntity.getValue().getBed();
        bath = listingEntity.getValue().getBath();
        address = listingEntity.getValue().getAddress();
        PropertyType propType = listingEntity.getValue().getPropertyType();

        double sqftLowerBound = 0;
        double sqftUpperBound = 10000;
        // Size window by level: High allows 10% either way, Medium and Low 20%, and No Info a
        // fixed 0 to 10,000. For 1,800 ft that is 1,620-1,980 at High and 1,440-2,160 at Medium or
        // Low.
        switch (confidence) {
            case "High":
                sqftLowerBound = Math.round(sqft * 0.9);
                sqftUpperBound = Math.round(sqft * 1.1);
                break;
            case "Medium":
            case "Low":
                sqftLowerBound = Math.round(sqft * 0.8);
                sqftUpperBound = Math.round(sqft * 1.2);
                break;
            case "No Info":
                break;

        }

        ArrayList<ListingType> listingTypes = new ArrayList<>();
        listingTypes.add(listingEntity.getValue().getType());
        ArrayList<PropertyType> propertyTypes = new ArrayList<>();
        propertyTypes.add(propType);
        // The request is bounded around the subject by the round radius and limited to the
        // subject's own listing type.
        MapRequest mapSearch = new MapRequest.MapRequestBuilder()
                .bounds(Bounds.around(listingEntity.getValue(), finalRadius))
                .sqftRange((int) sqftLowerBound, (int) sqftUpperBound)
                .bedRange(bed, null)
                .bathRange(bath, null)
                .listingTypes(listingTypes)
                .build();
        // Cleared before sending; the callback replaces it with the response body.
        mapResponses = new ArrayList<>();
        ApiUtils.getAuthed(getActivity()).mapsQuery(mapSearch).enqueue(comparablesCallback);
    }

    /**
     * Captures seven result cards and the first page of the similar properties pager as bitmaps,
     * hands them and the listing id to CreateReportFragment through its static fields, and swaps
     * that fragment in with a back stack entry. Any exception, such as a null card when the search
     * has not rendered yet, is logged and the screen stays as it is.
     */
    final void showCreateReports() {
        try {

            // Each card has its drawing cache switched on only for its capture and off again right
            // after.
            priceRangeCard.setDrawingCacheEnabled(true);
            Bitmap reportBitmap1 = AppUtils.captureView(priceRangeCard, getActivity());
            priceRangeCard.setDrawingCacheEnabled(false);

            priceEstimateCard.setDrawingCacheEnabled(true);
            Bitmap reportBitmap2 = AppUtils.captureView(priceEstimateCard, getActivity());
            priceEstimateCard.setDrawingCacheEnabled(false);

            homeDetailsCard.setDrawingCacheEnabled(true);
            Bitmap reportBitmap3 = AppUtils.captureView(homeDetailsCard, getActivity());
            homeDetailsCard.setDrawingCacheEnabled(false);

            marketGrowthCard.setDrawingCacheEnabled(true);
            Bitmap reportBitmap4 = AppUtils.captureView(marketGrowthCard, getActivity());
            marketGrowthCard.setDrawingCacheEnabled(false);

            forecastCard.setDrawingCacheEnabled(true);
            Bitmap reportBitmap5 = AppUtils.captureView(forecastCard, getActivity());
            forecastCard.setDrawingCacheEnabled(false);

            heatMapCard.setDrawingCacheEnabled(true);
            Bitmap reportBitmap6 = AppUtils.captureView(heatMapCard, getActivity());
            heatMapCard.setDrawingCacheEnabled(false);

            marketSupplyCard.setDrawingCacheEnabled(true);
            Bitmap reportBitmap7 = AppUtils.captureView(marketSupplyCard, getActivity());
            marketSupplyCard.setDrawingCacheEnabled(false);

            // The first page fragment is obtained through the pager adapter's instantiateItem at
            // position 0; its similarLayout is the view captured for the report.
            SimilarPropertiesFragment fragment = (SimilarPropertiesFragment) ((ListingPagerAdapter) comparablesPager.getAdapter()).instantiateItem(comparablesPager, 0);
            LinearLayout similarPropertiesLayout = fragment.similarLayout;
            similarPropertiesLayout.setDrawingCacheEnabled(true);
            Bitmap reportBitmap8 = AppUtils.captureView(similarPropertiesLayout, getActivity());
            similarPropertiesLayout.setDrawingCacheEnabled(false);

            Bundle bundle = new Bundle();
            new CreateReportFragment();
            Long locationId = listingController.listingId;

            // The bitmaps travel in static fields while the bundle stays empty; they are set
            // before the transaction below starts the report fragment.
            CreateReportFragment.reportBitmap1 = reportBitmap1;
            CreateReportFragment.reportBitmap2 = reportBitmap2;
            CreateReportFragment.reportBitmap3 = reportBitmap3;
            CreateReportFragment.reportBitmap4 = reportBitmap4;
            CreateReportFragment.reportBitmap5 = reportBitmap5;
            CreateReportFragment.reportBitmap6 = reportBitmap6;
            CreateReportFragment.reportBitmap7 = reportBitmap7;
            CreateReportFragment.reportBitmap8 = reportBitmap8;
            CreateReportFragment.cardSlotOne = priceRangeCard;
            CreateReportFragment.cardSlotTwo = forecastCard;
            CreateReportFragment.locationId = locationId;

            Fragment reportFragment = new CreateReportFragment();
            reportFragment.setArguments(bundle);
            getFragmentManager()
                    .beginTransaction().replace(R.id.frame_container_1, reportFragment, "Create Reports")
                    .addToBackStack("Comp Cards").commit();
        } catch (Exception e) {
            Crashlytics.log(e.getMessage());
        }
    }

    /**
     * Centres the map on the subject at zoom 10, turns off scrolling so the view stays on the
     * subject, and requests listings around it using the current radius and the subject's bed and
     * bath counts; the response feeds the heat map.
     */
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        this.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(listingEntity.getValue().getLat(), listingEntity.getValue().getLon()), 10.0f));

        this.googleMap.getUiSettings().setScrollGesturesEnabled(false);

        // Retrieve recent listings
        MapRequest mapSearch = new MapRequest.MapRequestBuilder()
                .bounds(Bounds.around(listingEntity.getValue(), (double) radius))
                .bedRange(listingEntity.getValue().getBed(), null)
                .bathRange(listingEntity.getValue().getBath(), null).build();
        ApiUtils.getAuthed(getActivity()).mapsQuery(mapSearch).enqueue(heatMapCallback);


    }

    /**
     * Turns each response into map points for the heat map overlay; only the coordinates of each
     * listing are used.
     */
    private Callback<ArrayList<MapResponse>> heatMapCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if (response.isSuccessful() && response.body() != null) {

                //  Update map overlay with new points.
                mapPoints = response.body();
                ArrayList<LatLng> latLngs = new ArrayList<>();
                for (MapResponse b : mapPoints) {
                    latLngs.add(new LatLng(b.getLat(), b.getLon()));
                }
                HousingData housingData = new HousingData(latLngs);
                housingDataMap.put(getString(R.string.housing_data), housingData);
                // The first response creates the heat map provider and its overlay; later ones
                // replace the provider's data and clear the tile cache so the tiles redraw with
                // the new points.
                if (heatMapProvider == null) {
                    heatMapProvider = new HeatmapTileProvider.Builder()
                            .data(housingDataMap.get(getString(R.string.housing_data)).points)
                            .build();
                    heatMapOverlay = googleMap.addTileOverlay(new TileOverlayOptions().tileProvider(heatMapProvider));
                } else {
                    heatMapProvider.setData(housingDataMap.get("housingdata").points);
                    heatMapOverlay.clearTileCache();
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };


    /**
     * Counts listings added in each of the last twelve week windows, one blocking request per
     * window on a background thread, then charts the counts with a flat forecast on the main
     * thread.
     */
    private final class CountHistoryTask extends AsyncTask<Void, Void, Void> {

        /**
         * Copied when the task is constructed, so later changes to radius do not affect this run.
         */
        private final int taskRadius = radius;

        @Override
        protected Void doInBackground(Void... voids) {
            double searchRadius = taskRadius;
            final SimpleDateFormat monthFormat = new SimpleDateFormat("MM-yyyy");
            final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd-yyyy");

            // Determine bounding box
            Bounds bounds = Bounds.around(listingEntity.getValue(), searchRadius);
            CountRequest countRequest = new CountRequest();

            // One request object is reused for every window; only its dates change.
            countRequest.setBounds(bounds);

            // Generate week ranges
            Calendar firstCalendar = Calendar.getInstance();
            Calendar secondCalendar = Calendar.getInstance();

            int weekCounter = weekOfMonth(firstCalendar);

            countHistory = new ArrayList<>();
            int i = 0;
            while (i < 12) {
                if (i != 0 && --weekCounter == 0) {
                    firstCalendar.add(Calendar.MONTH, -1);
                    secondCalendar.add(Calendar.MONTH, -1);
                    firstCalendar.set(Calendar.DAY_OF_MONTH, firstCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                    weekCounter = 4;
                }

                switch (weekCounter) {
                    case 1:
                        secondCalendar.set(Calendar.DAY_OF_MONTH, 1);
                        firstCalendar.set(Calendar.DAY_OF_MONTH, 7);
                        break;
                    case 2:
                        secondCalendar.set(Calendar.DAY_OF_MONTH, 8);
                        firstCalendar.set(Calendar.DAY_OF_MONTH, 14);
                        break;
                    case 3:
                        secondCalendar.set(Calendar.DAY_OF_MONTH, 15);
                        firstCalendar.set(Calendar.DAY_OF_MONTH, 21);
                        break;
                    default:
                        secondCalendar.set(Calendar.DAY_OF_MONTH, 22);
                        firstCalendar.set(Calendar.DAY_OF_MONTH, firstCalendar.getActualMaximum(Calendar.DAY_OF_MONTH));
                        break;
                }

                // The calendars are passed as they are and moved again in the next pass; each
                // request is executed before that happens.
                countRequest.setMaxDate(firstCalendar);
                countRequest.setMinDate(secondCalendar);
                try {
                    // execute blocks this background thread until the answer comes, so the twelve
                    // windows are queried one after another.
                    Call<Integer> call = ApiUtils.getAuthed(getActivity()).countHistoricalAdded(countRequest);
                    Response<Integer> response = call.execute();
                    // Failed or empty answers and IO errors just skip the window, so the list can
                    // end up shorter than twelve.
                    if (response.isSuccessful() && response.body() != null) {
                        Integer count = response.body();
                        Date currentDate = secondCalendar.getTime();
                        MonthlyCountEntry countEntry = new MonthlyCountEntry(count, dayFormat.format(currentDate));
                        countHistory.add(countEntry);
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                i++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            // With no counts at all the chart keeps its empty state.
            if (countHistory.isEmpty()) {
                return;
            }
            ArrayList<Entry> historyTransformedData = new ArrayList<>();
            // Oldest first for charting; zeroIndex counts weeks with no new listings.
            Collections.reverse(countHistory);
            int zeroIndex = 0;
            for (int i = 0; i < countHistory.size(); i++) {
                float val = countHistory.get(i).count.intValue();
                historyTransformedData.add(new Entry(val, i));
                if (val == 0) {
                    zeroIndex++;
                }
            }
            LineDataSet activeHistoryChartDataSet = new LineDataSet(historyTransformedData, "Number of Homes");
            activeHistoryChartDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
            activeHistoryChartDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
            activeHistoryChartDataSet.setLineWidth(2f);
            activeHistoryChartDataSet.setCircleSize(4.0f);
            activeHistoryChartDataSet.setValueTextSize(9f);
            activeHistoryChartDataSet.setFillAlpha(65);
            activeHistoryChartDataSet.setDrawCircleHole(false);
            activeHistoryChartDataSet.setDrawFilled(true);
            activeHistoryChartDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
            activeHistoryChartDataSet.setHighLightColor(Color.rgb(244, 117, 117));

            ArrayList<LineDataSet> activeChartDataSets = new ArrayList<>();
            activeChartDataSets.add(activeHistoryChartDataSet);

            ArrayList<Entry> forecastData = new ArrayList<>();

            Collections.reverse(historyTransformedData);


            ArrayList<Integer> historicalValues = new ArrayList<>();
            int counter = 0;
            // Leading zero weeks are skipped while the counter is still zero, but unlike the
            // median chart, later zero weeks are kept in the forecast input.
            for (Entry entry : historyTransformedData) { // Ignore leading 0-count months for forecasting.
                if ((counter == 0) & (entry.getVal() == 0)) {
                    continue;
                } else {
                    historicalValues.add(Math.round(entry.getVal()));
                }
                if (counter > (zeroIndex - 1)) {
                    continue;
                }
                counter++;
                if (counter == (12 - zeroIndex)) {
                    break;
                }
            }

            // The latest week's count is the fallback when the category is none of 0, 1 or 2.
            double forecastValue = historyTransformedData.get(0).getVal();
            VolatilityIndex index  = new VolatilityIndex(historicalValues);
            switch (index.getCategory()) {
                case 0:
                    TrackingError trackingError = new TrackingError(historicalValues);
                    forecastValue = trackingError.finalValue;
                    break;
                case 1:
                    HoltForecast holtForecast = new HoltForecast(historicalValues);
                    forecastValue = holtForecast.getForecast();
                    break;
                case 2:
                    SmoothingForecast smoothingForecast = new SmoothingForecast(historicalValues);
                    forecastValue = smoothingForecast.getForecast();
                    break;
            }
            int i = 0;
            // Same 24-point layout as the median forecast: twelve zeros, then twelve copies of the
            // forecast value.
            while (i < 24) {
                float val = 0;
                if (i >= 12) {
                    val = (float) forecastValue;
                }
                forecastData.add(new Entry(val, i));
                i++;
            }
            LineDataSet activeForecastChartDataSet = new LineDataSet(forecastData, "Forecast");
            activeForecastChartDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.baby_blue));
            activeForecastChartDataSet.setLineWidth(2f);
            activeForecastChartDataSet.setDrawFilled(true);
            activeForecastChartDataSet.setDrawCircleHole(false);
            activeForecastChartDataSet.setFillAlpha(65);
            activeForecastChartDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.baby_blue));
            activeForecastChartDataSet.setHighLightColor(Color.rgb(244, 117, 117));
            activeChartDataSets.add(activeForecastChartDataSet);
            // buildCountLabels also reverses countHistory in place, leaving it newest first.
            LineData dataActive = new LineData(buildCountLabels(countHistory), activeChartDataSets);
            marketGrowthChart.setData(dataActive);

            marketGrowthChart.animateX(2500);
            Legend l = marketGrowthChart.getLegend();
            l.setForm(Legend.LegendForm.LINE);
            final Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");
            l.setTypeface(typeface);
            l.setTextSize(11f);
            l.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

            XAxis xAxis = marketGrowthChart.getXAxis();
            xAxis.setTypeface(typeface);
            xAxis.setTextSize(11f);
            xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);

            YAxis leftAxis = marketGrowthChart.getAxisLeft();
            leftAxis.setTypeface(typeface);
            leftAxis.setTextColor(ColorTemplate.getHoloBlue());
            // The count chart uses fixed axis tops, 50 on the left and 200 on the right, rather
            // than scaling to the data.
            leftAxis.setAxisMaxValue(50f);

            leftAxis.setStartAtZero(false);
            leftAxis.setDrawGridLines(true);

            YAxis rightAxis = marketGrowthChart.getAxisRight();
            rightAxis.setTypeface(typeface);
            rightAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
            rightAxis.setAxisMaxValue(200f);
            rightAxis.setStartAtZero(false);
            rightAxis.setDrawGridLines(false);
        }
    }

    /**
     * Returns the dates of the given entries in their current order, followed by twelve future
     * dates a week apart. The list passed in is left reversed, so two calls on the same list see
     * opposite orders.
     */
    private static ArrayList<String> buildCountLabels(ArrayList<MonthlyCountEntry> countHistory) {
        ArrayList<String> labels = new ArrayList<String>();

        // Retrieve historical report entries
        Collections.reverse(countHistory);
        int i = countHistory.size() - 1;
        while (i >= 0) {
            labels.add(countHistory.get(i).date);
            i--;
        }

        // Append forecasted weeks
        Calendar firstCalendar = Calendar.getInstance();
        final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-dd-yyyy");
        i = 0;
        while (i < 12) {
            // Each future label is seven days after the previous one, starting a week from today,
            // in MM-dd-yyyy form.
            firstCalendar.add(Calendar.DAY_OF_YEAR, 7);
            Date currentDate = firstCalendar.getTime();
            labels.add(labels.size(), dayFormat.format(currentDate));
            i++;
        }
        return labels;
    }

    /**
     * Like buildCountLabels, but the twelve future labels step one month at a time in MM-yyyy
     * form; it also reverses the passed list in place.
     */
    private static ArrayList<String> buildSupplyLabels(ArrayList<MonthlySupplyEntry> supplyHistory) {
        ArrayList<String> labels = new ArrayList<String>();

        // Retrieve historical report entries
        Collections.reverse(supplyHistory);
        int i = supplyHistory.size() - 1;
        while (i >= 0) {
            labels.add(supplyHistory.get(i).date);
            i--;
        }

        // Append forecasted supply
        Calendar firstCalendar = Calendar.getInstance();
        final SimpleDateFormat dayFormat = new SimpleDateFormat("MM-yyyy");
        i = 0;
        while (i < 12) {
            firstCalendar.add(Calendar.MONTH, 1);
            Date currentDate = firstCalendar.getTime();
            labels.add(labels.size(), dayFormat.format(currentDate));
            i++;
        }
        return labels;
    }


    /**
     * Turns the loaded months-supply series into the supply chart: a history line in load order
     * plus a forecast line that is flat over its last twelve points, with axes scaled to the data.
     */
    private void updateMarketSupplyChart() {
        ArrayList<MonthsSupply> supplies = supplyData.supplies;
        final SimpleDateFormat dayFormat = new SimpleDateFormat("MM/dd/yyyy");
        // Appends one point per loaded supply, labelled MM/dd/yyyy, after whatever supplyHistory
        // already held.
        for (MonthsSupply supply : supplies) {
            MonthlySupplyEntry monthlySupplyEntry = new MonthlySupplyEntry(supply.getMonthsSupplyValue(), dayFormat.format(supply.getDate()));
            supplyHistory.add(monthlySupplyEntry);
        }
        ArrayList<Entry> historyTransformedData = new ArrayList<Entry>();
        int zeroIndex = 0;
        for (int i = 0; i < supplyHistory.size(); i++) {
            float val = (float) supplyHistory.get(i).monthsSupply.doubleValue();
            historyTransformedData.add(new Entry(val, i));
            if (val == 0) {
                zeroIndex++;
            }
        }
        LineDataSet activeHistoryChartDataSet = new LineDataSet(historyTransformedData, "Supply");
        activeHistoryChartDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        activeHistoryChartDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        activeHistoryChartDataSet.setLineWidth(2f);
        activeHistoryChartDataSet.setCircleSize(4.0f);
        activeHistoryChartDataSet.setDrawCircleHole(false);
        activeHistoryChartDataSet.setDrawFilled(true);
        activeHistoryChartDataSet.setValueTextSize(9f);
        activeHistoryChartDataSet.setFillAlpha(65);
        activeHistoryChartDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        activeHistoryChartDataSet.setHighLightColor(Color.rgb(244, 117, 117));

        ArrayList<LineDataSet> activeChartDataSets = new ArrayList<LineDataSet>();
        activeChartDataSets.add(activeHistoryChartDataSet);

        ArrayList<Entry> forecastData = new ArrayList<Entry>();

        // Reversed so the last loaded supply, the same entry the market status comes from, leads
        // the forecast input and serves as fallback.
        Collections.reverse(historyTransformedData);


        ArrayList<Integer> historicalValues = new ArrayList<>();
        int counter = 0;
        for (Entry entry : historyTransformedData) { // Ignore leading non-listing months for forecasting.
            if ((counter == 0) & (entry.getVal() == 0)) {
                continue;
            } else {
                historicalValues.add(Math.round(entry.getVal()));
            }
            if (counter > (zeroIndex - 1)) {
                continue;
            }
            counter++;
            if (counter == (12 - zeroIndex)) {
                break;
            }
        }

        // Forecast next 12 months
        double forecastValue = historyTransformedData.get(0).getVal();
        // The fallback is the last loaded supply value; the volatility category then picks the
        // method as in the other two charts.
        VolatilityIndex index  = new VolatilityIndex(historicalValues);
        switch (index.getCategory()) {
            case 0:
                TrackingError trackingError = new TrackingError(historicalValues);
                forecastValue = trackingError.finalValue;
                break;
            case 1:
                HoltForecast holtForecast = new HoltForecast(historicalValues);
                forecastValue = holtForecast.getForecast();
                break;
            case 2:
                SmoothingForecast smoothingForecast = new SmoothingForecast(historicalValues);
                forecastValue = smoothingForecast.getForecast();
                break;
        }
        int i = 0;
        while (i < 24) {
            float val = 0;
            if (i >= 12) {
                val = (float) forecastValue;
            }
            forecastData.add(new Entry(val, i));
            i++;
        }
        LineDataSet activeForecastChartDataSet = new LineDataSet(forecastData, "Forecast");
        activeForecastChartDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.baby_blue));
        activeForecastChartDataSet.setLineWidth(2f);
        activeForecastChartDataSet.setDrawFilled(true);
        activeForecastChartDataSet.setDrawCircleHole(false);
        activeForecastChartDataSet.setFillAlpha(65);
        activeForecastChartDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.baby_blue));
        activeForecastChartDataSet.setHighLightColor(Color.rgb(244, 117, 117));
        activeChartDataSets.add(activeForecastChartDataSet);
        LineData dataActive = new LineData(buildSupplyLabels(supplyHistory), activeChartDataSets);
        marketSupplyChart.setData(dataActive);

        marketSupplyChart.setData(dataActive);

        Legend l = marketSupplyChart.getLegend();
        l.setForm(Legend.LegendForm.LINE);
        final Typeface typeface = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");
        l.setTypeface(typeface);
        l.setTextSize(11f);
        l.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        l.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

        XAxis xAxis = marketSupplyChart.getXAxis();
        xAxis.setTypeface(typeface);
        xAxis.setTextSize(11f);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = marketSupplyChart.getAxisLeft();
        leftAxis.setTypeface(typeface);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // Axis tops are 1.5 times the largest plotted value, so a peak of 6 months allows up to 9.
        leftAxis.setAxisMaxValue(marketSupplyChart.getData().getYMax() * 1.5f);

        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = marketSupplyChart.getAxisRight();
        rightAxis.setTypeface(typeface);
        rightAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
        rightAxis.setAxisMaxValue(marketSupplyChart.getData().getYMax() * 1.5f);
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(false);

    }


    /**
     * Wraps the points of one heat map response; heatMapCallback stores it in housingDataMap and
     * passes its points to the heat map provider.
     */
    private final class HousingData {
        private final String dataSource;

        HousingData(ArrayList<LatLng> points) {
            this.points = points;
            this.dataSource = "TurnKeyData";
        }

        final ArrayList<LatLng> points;
    }


    /**
     * The supported way to create the fragment: onCreateView reads the loader back from these
     * arguments under the same key.
     */
    public static PriceEstimateFragment2 newInstance(ListingLoader controller) {
        Bundle args = new Bundle();
        args.putParcelable(ARG_FRAGMENT_LISTING_CONTROLLER, controller);
        PriceEstimateFragment2 fragment = new PriceEstimateFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * One weekly value with its start-date label: either a count of added listings or a median
     * price, both held as whole numbers.
     */
    private final class MonthlyCountEntry {
        Integer count = 0;
        String date;

        public MonthlyCountEntry(Integer count, String date) {
            this.count = count;
            this.date = date;
        }
    }

    /**
     * One months-supply value with its date label for the supply chart.
     */
    private final class MonthlySupplyEntry {
        Double monthsSupply = 0.0;
        String date;

        public MonthlySupplyEntry(Double monthsSupply, String date) {
            this.monthsSupply = monthsSupply;
            this.date = date;
        }
    }

    /**
     * Shows a listing card for a map response: wraps it in a new ListingLoader, puts a
     * SavedListingFragment into the selected-listing panel and slides that panel up;
     * handleBackPressed hides it again.
     */
    final void showSavedHomeCard(MapResponse mapResponse) {
        ListingLoader controller = new ListingLoader(mapResponse);
        SavedListingFragment savedListingFragment = SavedListingFragment.newInstance(controller);
        getChildFragmentManager().beginTransaction()
                .replace(selectedListingLayout.getId(), savedListingFragment, "savedhomecardview").commit();
        AppUtils.showViewUp(selectedListingLayout, getActivity());
    }


    /**
     * Fills the grid photo panel for the given loader and slides it up over the selected-listing
     * panel; back slides the two the other way.
     */
    final void showGridPhotos(ListingLoader controller) {
        GridPhotoFragment gridPhotoFragment = GridPhotoFragment.newInstance(controller);
        getChildFragmentManager().beginTransaction()
                .replace(gridPhotoLayout.getId(), gridPhotoFragment, "Universal Grid Photo").commit();
        AppUtils.slideInViewsUp(selectedListingLayout, gridPhotoLayout, getActivity());
    }

    /**
     * Shows the photo pager over the grid with the given arguments; back returns to the grid.
     */
    final void showPhotoPager(Bundle args) {
        Fragment newFragment = new PhotoViewerFragment();
        newFragment.setArguments(args);
        getChildFragmentManager().beginTransaction()
                .replace(imagePagerLayout.getId(), newFragment, "Universal View Pager").commit();
        AppUtils.slideInViewsUp(gridPhotoLayout, imagePagerLayout, getActivity());
    }

    /**
     * Displays the contact fragment in front of the listing card.
     *
     * @param args The arguments the fragment needs.
     */

    protected final void showContactAgent(Bundle args) {
        Fragment newFragment = new RequestQuoteFragment();
        newFragment.setArguments(args);
        getChildFragmentManager().beginTransaction()
                .replace(contactMessageLayout.getId(), newFragment, "Contact Agent").commit();
        AppUtils.slideInViewsUp(selectedListingLayout, contactMessageLayout, getActivity());
    }

    /**
     * Same as showContactAgent but with a ContactLenderFragment in the shared contact panel; back
     * returns to the selected-listing panel.
     */
    protected final void showContactLender(Bundle args) {
        Fragment newFragment = new ContactLenderFragment();
        newFragment.setArguments(args);
        getChildFragmentManager().beginTransaction()
                .replace(contactMessageLayout.getId(), newFragment, "Contact Lender").commit();
        AppUtils.slideInViewsUp(selectedListingLayout, contactMessageLayout, getActivity());
    }

    /**
     * Closes the topmost visible overlay layout on back press.
     *
     * @return true if this fragment handled the back button, false otherwise.
     */

    @Override
    public boolean handleBackPressed() {
        // Checks the panels from the top down (contact, photo pager, grid, selected listing) and
        // closes only the first visible one per press.
        if (contactMessageLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(contactMessageLayout, selectedListingLayout, getActivity());
            return true;
        } else if (imagePagerLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(imagePagerLayout, gridPhotoLayout, getActivity());
            return true;
        } else if (gridPhotoLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(gridPhotoLayout, selectedListingLayout, getActivity());
            return true;
        } else if (selectedListingLayout.getVisibility() == View.VISIBLE) {
            AppUtils.hideViewDown(selectedListingLayout, getActivity());
            return true;
        } else {
            return false;
        }
    }

    /**
     * Maps the calendar's day of month to the four blocks used by the weekly windows: 1-7 gives 1,
     * 8-14 gives 2, 15-21 gives 3, and 22 onward gives 4, so the 29th gives 4.
     */
    private static int weekOfMonth(Calendar firstCalendar) {
        return firstCalendar.getTime().getDate() > 0
                && firstCalendar.getTime().getDate() <= 7 ? 1 :
                firstCalendar.getTime().getDate() >= 8
                        && firstCalendar.getTime().getDate() <= 14 ? 2 :
                        firstCalendar.getTime().getDate() >= 15
                                && firstCalendar.getTime().getDate() <= 21 ? 3 : 4;
    }


    /**
     * Like showSavedHomeCard but takes an existing loader; a null loader is ignored.
     */
    final void showListingCard(ListingLoader controller) {
        if (controller != null) {
            SavedListingFragment savedListingFragment = SavedListingFragment.newInstance(controller);
            getChildFragmentManager().beginTransaction()
                    .replace(selectedListingLayout.getId(), savedListingFragment, "savedhomecardview").commit();
            AppUtils.showViewUp(selectedListingLayout, getActivity());

        }
    }


    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No result is acted on either way.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }
}
