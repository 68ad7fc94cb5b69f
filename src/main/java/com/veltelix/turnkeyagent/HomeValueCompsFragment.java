/*
 * Estimates a home's price from nearby comparable listings and shows the result as stacked cards.
 * onCreateView reads the subject from the arguments and starts searchComps at one mile.
 * compsCallback keeps the matches and re-queries at 3, 5 and 10 miles under looser bed and bath
 * rules until ten are kept or the loosest round runs. That final round drops price outliers,
 * derives a weighted price per square foot and adds the other cards in a fixed order. Those cards
 * start their own loads: weekly counts on a background task, a query feeding median history and
 * histograms, and a map whose ready callback loads heat points.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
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

public final class HomeValueCompsFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Filled by homeValueCallback from the home value query around the subject.
     * computeMedianPriceHistory and the three histogram builders read it.
     */
    private ArrayList<MapResponse> compResults = new ArrayList<>();
    private ArrayList<MapResponse> mapResponses;
    /**
     * Radius in miles of the latest comp search. addHomeValueCard, onMapReady, the histogram
     * messages and HistoricalCountTask's constructor read it. addMarketSupplyCard overwrites it
     * with 40, so any code that reads it after that call sees 40 instead of the search radius.
     */
    private int radiusMiles = 1;
    private ArrayList<MapResponse> housingDataResults = new ArrayList<>();
    /**
     * Replaced by HistoricalCountTask with one entry per weekly window that returned a count,
     * newest window first. buildHistoricalCountsChart reverses this list in place.
     */
    private ArrayList<CountEntry> historicalCounts = new ArrayList<>();
    private ArrayList<CountEntry> medianPriceHistory = new ArrayList<>();
    /**
     * Set by computeMedianPriceHistory to the forecast value and shown by homeValueCallback, so
     * that callback has to call the method before displaying it.
     */
    private double forecastMedianValue = 0;
    /**
     * Filled by buildSupplyChart from supplyAnalysis.supplies. Its dates become the supply chart's
     * x axis labels.
     */
    private ArrayList<SupplyEntry> supplyHistory = new ArrayList<>();
    /**
     * Shown in onCreateView before the first search and dismissed only in compsCallback's final
     * round. A failed or unsuccessful response leaves it up until the user cancels it.
     */
    private ProgressDialog searchProgressDialog;

    /**
     * Comps kept across all search rounds, unique by address and capped at ten. Each one carries
     * the confidence level of the round that found it, and that level later sets its weight.
     */
    private final ArrayList<MapSearchState> similarProperties = new ArrayList<>();
    private Entity<Listing> subjectListing;
    /**
     * Copied from subjectListing by each searchComps call, so compsCallback compares candidates
     * against these copies.
     */
    private double subjectSqft;
    private PropertyType propertyType;
    private double subjectBeds;
    private double subjectBaths;
    private String subjectAddress;

    private LineChart homeValueChart;
    private LineChart marketGrowthChart;
    private HistogramCard bathroomsHistogram;
    private HistogramCard bedroomsHistogram;
    private HistogramCard sqftHistogram;
    private TextView forecastMedianView;
    private SimpleDateFormat monthYearFormat;
    private Calendar monthCalendar;
    private TextView marketStatusView;
    /**
     * Created in compsCallback's final round from the suggested price's bucket label. Its supplies
     * list drives the market status, the estimate adjustment and the supply chart.
     */
    private SalesHistoryLoader supplyAnalysis;
    private LineChart supplyChart;
    private AutoCompleteTextView addressSearchView;
    private Boolean hasEnoughComps = true;
    /**
     * Becomes true when ten comps are kept or a No Info round runs, and is never reset in this
     * class. Once it is true, compsCallback takes its pricing branch instead of widening the
     * search.
     */
    private Boolean searchExhausted = false;

    /**
     * Price range figures stored in thousands, matching the K suffix of the range card formats.
     * For example, a 280,000 minimum is stored as 280.
     */
    private double lowRangeValue = 0;
    private double midRangeValue = 0;
    private double maxRangeValue = 0;

    /**
     * Price per square foot figures in dollars, taken from the same outlier-filtered comps as the
     * price range.
     */
    private double lowRangeSqftValue = 0;
    private double midRangeSqftValue = 0;
    private double maxRangeSqftValue = 0;

    private TextView lowPriceView;
    private TextView midPriceView;
    private TextView maxPriceView;
    private TextView lowPriceSqftView;
    private TextView midPriceSqftView;
    private TextView maxPriceSqftView;
    private TextView suggestedPriceView;
    private TextView suggestedPriceSqftView;
    private TextView confidenceLevelView;

    private LinearLayout selectedListingLayout;
    private ViewPager similarPropertiesPager;
    /**
     * The weighted average price per square foot of the filtered comps multiplied by the subject's
     * square footage.
     */
    private double suggestedPriceValue = 0.0;
    /**
     * Holds "High", "Medium", "Low" or "No Info". It selects the match rule in compsCallback and
     * the square footage window in searchComps. It is also stamped on each comp found, which sets
     * that comp's pricing weight.
     */
    private String confidenceLevel = "High";
    private LinearLayout cardLayout;
    private ContainerCard marketGrowthCard;
    private ContainerCard heatMapCard;
    private LinearLayout imagePagerLayout;
    private LinearLayout photoGridLayout;
    private LinearLayout contactMessageLayout;
    private GoogleMap googleMap;
    private TileOverlay clusterOverlay;

    /**
     * Created on the first housing data response, and refreshed with new points on later ones.
     */
    private HeatmapTileProvider mapClusterManager;
    private double unusedValue = 0;
    /**
     * Heat map point sets keyed by string. housingDataCallback replaces the entry on each
     * response.
     */
    private final HashMap<String, HousingMapData> housingDataLayers = new HashMap<>();

    /**
     * Subject values read from the fragment arguments in onCreateView. The zero defaults and the
     * empty address remain if reading throws before a field is set.
     */
    private double beds = 0.0;
    private double baths = 0.0;
    private double sqft = 0.0;
    private double lat = 0.0;
    private double lon = 0.0;
    private String address = "";

    /**
     * Read from the arguments. The first element becomes the subject's type, and the whole list
     * goes with every comp and home value query.
     */
    private ArrayList<ListingType> listingTypes = new ArrayList<>();

    /**
     * Handles every comp search round. It filters candidates by the current confidence rule and
     * merges them into similarProperties. It then either prices the subject and builds the cards,
     * or calls searchComps again with a wider radius.
     */
    private Callback<ArrayList<MapResponse>> compsCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            // An unsuccessful response or an empty body does nothing, so the search chain stops
            // there.
            if (response.isSuccessful() && response.body() != null) {
                mapResponses = response.body();
                ArrayList<MapSearchState> temp = new ArrayList<>();

                for (MapResponse candidate : mapResponses) {
                    // Stops scanning once kept plus pending comps exceed 25. For example, 8 kept
                    // and 18 pending make 26 and end the scan.
                    if (similarProperties.size() + temp.size() > 25)
                        break;

                    // The subject itself is left out by an exact address match.
                    if (!candidate.getAddress().equals(subjectAddress)) {

                        MapSearchState s = new MapSearchState();
                        s.mapResponse = candidate;
                        // Stored per comp because confidenceLevel changes between rounds, and the
                        // weighting step needs the level of the round that found each comp.
                        s.confidence = confidenceLevel;

                        switch (confidenceLevel) {
                            // High needs exact bed and bath matches.
                            case "High": {
                                if (candidate.getBed() == subjectBeds && candidate.getBath() == subjectBaths) {
                                    temp.add(s);
                                }
                                break;
                            }
                            // Medium accepts beds within one with equal baths, or baths within one
                            // with equal beds. For a 3 bed, 2 bath subject, 4/2 and 3/3 pass but
                            // 4/3 does not.
                            case "Medium": {
                                //check beds +/- 1
                                if (candidate.getBed() <= subjectBeds + 1 && (candidate.getBed() >= subjectBeds - 1 && candidate.getBath() == subjectBaths)) {
                                    temp.add(s);
                                } else if (candidate.getBath() <= subjectBaths + 1 && (candidate.getBath() >= subjectBaths - 1 && candidate.getBed() == subjectBeds)) {
                                    temp.add(s);
                                }
                                break;
                            }
                            // Low accepts beds within one at any bath count, and otherwise baths
                            // within one at any bed count. A 3/2 subject takes 4/5 and 6/1 but not
                            // 6/4.
                            case "Low": {
                                //check beds or baths +/- 1
                                if (candidate.getBed() <= subjectBeds + 1 && candidate.getBed() >= subjectBeds - 1) {
                                    temp.add(s);
                                } else if (candidate.getBath() <= subjectBaths + 1 && candidate.getBath() >= subjectBaths - 1) {
                                    temp.add(s);
                                    s.mapResponse = candidate;
                                }
                                break;
                            }
                            // Accepts every candidate and forces this round to be the final one.
                            case "No Info": {
                                //accept any
                                temp.add(s);
                                searchExhausted = true;
                            }
                        }
                    }
                }

                //determine if properties already contained, then add in
                for (MapSearchState pt : temp) {
                    // Each pending comp is merged unless its address is already kept. Merging
                    // stops once ten comps are held, because size greater than 9 breaks before the
                    // add.
                    boolean notFound = true;

                    for (MapSearchState s : similarProperties) {
                        if (s.mapResponse.getAddress().equals(pt.mapResponse.getAddress())) {
                            notFound = false;
                            break;
                        }
                    }

                    if (notFound) {
                        if (similarProperties.size() > 9) {
                            break;
                        }

                        similarProperties.add(pt);
                    }
                }

                // Ten kept comps mark the search exhausted. The branch below then prices the
                // subject when the search is exhausted or the level is No Info. Otherwise it
                // widens the search.
                if (similarProperties.size() < 10) {
                    hasEnoughComps = true;
                } else {
                    searchExhausted = true;
                }

                //check count and research if needed
                if (searchExhausted || confidenceLevel.equals("No Info")) { //make decision about price range
                    double[] allPrices = new double[similarProperties.size()];
                    for (int i = 0; i < allPrices.length; i++) {
                        allPrices[i] = similarProperties.get(i).mapResponse.getPrice();
                    }

                    double sampleMean = AppUtils.mean(allPrices);
                    double deviation = AppUtils.standardDeviation(allPrices, sampleMean);
                    // Only comps inside the price band described below are kept for pricing. Both
                    // the displayed ranges and the weighted estimate come from this filtered set.
                    ArrayList<MapSearchState> goodComps = new ArrayList<>();

                    //iterate through properties, take properties outside of two std devs out
                    for (int i = 0; i < allPrices.length; i++) {
                        MapSearchState s = similarProperties.get(i);
                        double price = s.mapResponse.getPrice();

                        // Keeps prices strictly inside mean ± 2 standard deviations. Example: a
                        // mean of 300,000 and a deviation of 25,000 keep prices above 250,000 and
                        // below 350,000. A zero or undefined deviation keeps every price.
                        if (deviation == 0 || Double.isNaN(deviation) || (price > (sampleMean - (2 * deviation)) && s.mapResponse.getPrice() < (sampleMean + (2 * deviation)))) {
                            //good price use for suggestion
                            goodComps.add(s);
                        }
                    }

                    // rawTotalWeighting below sums the raw confidence weights: 1.0 for High, 0.80
                    // for Medium, 0.70 for Low and 0.60 otherwise. Dividing each weight by that
                    // sum makes the normalized weights add up to 1.
                    double[] weightedPrices = new double[goodComps.size()];
                    double[] weightedPricesPerSqft = new double[goodComps.size()];
                    double[] prices = new double[goodComps.size()];
                    double[] pricesPerSqft = new double[goodComps.size()];
                    //prices * weights / sqft (weight exception for non 'high confidence' prices)
                    double rawTotalWeighting = 0;

                    //calc total weights in array
                    for (int i = 0; i < goodComps.size(); i++) {
                        MapSearchState s = goodComps.get(i);
                        prices[i] = s.mapResponse.getPrice();
                        pricesPerSqft[i] = prices[i] / s.mapResponse.getSqft();

                        switch (s.confidence) {
                            case "High":
                                rawTotalWeighting += 1.0;
                                break;
                            case "Medium":
                                rawTotalWeighting += .80;
                                break;
                            case "Low":
                                rawTotalWeighting += .70;
                                break;
                            default:
                                rawTotalWeighting += .60;
                                break;
                        }
                    }

                    // Normalizes each weight and scales price per square foot by it. Example: a
                    // High comp at 200/ft and a Medium comp at 150/ft give a total of 1.8 and
                    // weights of 0.556 and 0.444.
                    for (int i = 0; i < goodComps.size(); i++) {
                        MapSearchState s = goodComps.get(i);
                        double price = s.mapResponse.getPrice();

                        switch (s.confidence) {
                            case "High":
                                s.weight = 1.0 / rawTotalWeighting;
                                break;
                            case "Medium":
                                s.weight = .80 / rawTotalWeighting;
                                break;
                            case "Low":
                                s.weight = 0.70 / rawTotalWeighting;
                                break;
                            default:
                                s.weight = 0.60 / rawTotalWeighting;
                                break;
                        }

                        weightedPrices[i] = (price * s.weight);
                        weightedPricesPerSqft[i] = weightedPrices[i] / s.mapResponse.getSqft();
                    }

                    // Summing the weighted values gives the weighted average price per square
                    // foot. In the example, 111.1 + 66.7 = 177.8/ft, and times a 1,600 sqft
                    // subject the suggested price is about 284,444.
                    double weightedPricePerSqft = AppUtils.sum(weightedPricesPerSqft);
                    //multiply by the subject's square footage
                    suggestedPriceValue = subjectListing.getValue().getSqft() * weightedPricePerSqft;

                    // Creates the supply loader for the suggested price's bucket; 284,444 maps to
                    // $250000-$299999.99. addPriceEstimateCard and addMarketSupplyCard read its
                    // supplies list below.
                    supplyAnalysis = new SalesHistoryLoader(getActivity(), amountRangeLabel(suggestedPriceValue));
                    // The range ends come from the filtered comps and are stored in thousands, so
                    // a 280,000 minimum becomes 280.
                    lowRangeValue = AppUtils.min(prices) / 1000;
                    midRangeValue = AppUtils.median(prices) / 1000;
                    maxRangeValue = AppUtils.max(prices) / 1000;
                    lowRangeSqftValue = AppUtils.min(pricesPerSqft);
                    midRangeSqftValue = AppUtils.median(pricesPerSqft);
                    maxRangeSqftValue = AppUtils.max(pricesPerSqft);

                    // Purchases show whole thousands. Other listing types keep up to two decimals,
                    // so a 1,850 rent reads $1.85K instead of $2K.
                    DecimalFormat thousandsFormat = new DecimalFormat("$###,###K");
                    DecimalFormat thousandsDecimalFormat = new DecimalFormat("$###,###.##K");
                    DecimalFormat sqftFormat = new DecimalFormat("$###,###/ft");
                    DecimalFormat sqftDecimalFormat = new DecimalFormat("$###,###.##/ft");

                    //load range into price range card
                    if (subjectListing.getValue().getType() == ListingType.PURCHASE) {
                        lowPriceView.setText(thousandsFormat.format(lowRangeValue));
                        midPriceView.setText(thousandsFormat.format(midRangeValue));
                        suggestedPriceView.setText(thousandsFormat.format(suggestedPriceValue / 1000));
                        maxPriceView.setText(thousandsFormat.format(maxRangeValue));
                        lowPriceSqftView.setText(sqftFormat.format(lowRangeSqftValue));
                        midPriceSqftView.setText(sqftFormat.format(midRangeSqftValue));
                        suggestedPriceSqftView.setText(sqftFormat.format(weightedPricePerSqft));
                        maxPriceSqftView.setText(sqftFormat.format(maxRangeSqftValue));
                    } else {
                        lowPriceView.setText(thousandsDecimalFormat.format(lowRangeValue));
                        midPriceView.setText(thousandsDecimalFormat.format(midRangeValue));
                        suggestedPriceView.setText(thousandsDecimalFormat.format(suggestedPriceValue / 1000));
                        maxPriceView.setText(thousandsDecimalFormat.format(maxRangeValue));
                        lowPriceSqftView.setText(sqftDecimalFormat.format(lowRangeSqftValue));
                        midPriceSqftView.setText(sqftDecimalFormat.format(midRangeSqftValue));
                        suggestedPriceSqftView.setText(sqftDecimalFormat.format(weightedPricePerSqft));
                        maxPriceSqftView.setText(sqftDecimalFormat.format(maxRangeSqftValue));
                    }

                    // No Info rounds are labelled Very Low Confidence, and every other level shows
                    // its own name.
                    if (confidenceLevel.equals("No Info")) {
                        confidenceLevelView.setText("Very Low Confidence");
                    } else {
                        confidenceLevelView.setText(confidenceLevel + " Confidence");
                    }

                    // Cards are appended below the price range card in this order.
                    // addHomeValueCard and addHeatMapCard start loads whose callbacks later write
                    // into the views these calls create. addMarketSupplyCard sets radiusMiles to
                    // 40.
                    addHomeDetailsCard(subjectListing.getValue());
                    addPriceEstimateCard();
                    addMarketGrowthCard();
                    addHomeValueCard();
                    addHeatMapCard();
                    addMarketSupplyCard();
                    addSimilarPropertiesCard();
                    
                    // This is the only place the dialog is dismissed, after every card has been
                    // added.
                    searchProgressDialog.dismiss();
                } else {

                    // Each widening round loosens both the match rule and the radius: High moves
                    // to Medium at 3 miles, Medium to Low at 5, and Low to No Info at 10. Comps
                    // kept so far stay in similarProperties and count toward the ten.
                    switch (confidenceLevel) { //more research needed
                        case "High":
                            confidenceLevel = "Medium";
                            searchComps(3);
                            break;
                        case "Medium":
                            confidenceLevel = "Low";
                            searchComps(5);
                            break;
                        default:
                            confidenceLevel = "No Info";
                            searchComps(10);
                            break;
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            // Failures are only logged. No retry follows, and the progress dialog stays up.
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * Receives listings within radiusMiles of the subject and drives the home value card: the
     * median price history, the three histograms and the chart styling.
     */
    private Callback<ArrayList<MapResponse>> homeValueCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if (response.isSuccessful() && response.body() != null) {
                compResults = response.body();

                // Must run first, because it sets the chart data that getYMax reads below and the
                // forecastMedianValue shown at the end.
                computeMedianPriceHistory();
                updateBedCountHistogram();
                updateBathCountHistogram();
                updateSqftHistogram();

                homeValueChart.animateX(2500);

                Legend legend = homeValueChart.getLegend();
                legend.setForm(Legend.LegendForm.LINE);

                //set typeface for chart
                Typeface type = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");
                legend.setTypeface(type);
                legend.setTextSize(12f);
                legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

                XAxis xAxis = homeValueChart.getXAxis();
                xAxis.setTypeface(type);
                xAxis.setTextSize(12f);
                xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
                xAxis.setDrawGridLines(false);
                xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
                xAxis.setDrawAxisLine(true);

                YAxis leftAxis = homeValueChart.getAxisLeft();
                leftAxis.setTypeface(type);
                leftAxis.setTextColor(ColorTemplate.getHoloBlue());
                // The axis maximum is 1.5 times the largest value in either data set, which leaves
                // headroom above the forecast line. A 300,000 peak gives 450,000.
                leftAxis.setAxisMaxValue(homeValueChart.getData().getYMax() * 1.5f);
                leftAxis.setStartAtZero(false);
                leftAxis.setDrawGridLines(true);

                YAxis rightAxis = homeValueChart.getAxisRight();
                rightAxis.setTypeface(type);
                rightAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
                rightAxis.setAxisMaxValue(homeValueChart.getData().getYMax() * 1.5f);
                rightAxis.setStartAtZero(false);
                rightAxis.setDrawGridLines(false);

                DecimalFormat decimalFormat = new DecimalFormat("###,###");
                // Formatted without decimals, so 284,444.6 shows as 284,445.
                forecastMedianView.setText(decimalFormat.format(forecastMedianValue));
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * The first response creates the cluster manager and overlay on googleMap; later responses
     * only swap the points and refresh the overlay. googleMap is set in onMapReady() before this request is
     * sent.
     */
    private Callback<ArrayList<MapResponse>> housingDataCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            // Each response replaces the heat map points with the coordinates of the listings it
            // returns.
            if (response.isSuccessful() && response.body() != null) {
                housingDataResults = response.body();
                ArrayList<LatLng> arrayLatLng = new ArrayList<>();

                for (MapResponse m : housingDataResults) {
                    arrayLatLng.add(new LatLng(m.getLat(), m.getLon()));
                }

                HousingMapData housingData = new HousingMapData(arrayLatLng);

                // Stored under a string resource key, replacing any earlier set.
                housingDataLayers.put(getString(R.string.housing_data), housingData);

                //Create the heatmap provider and overlay if they haven't been created yet
                if (mapClusterManager == null) {
                    mapClusterManager = new HeatmapTileProvider.Builder()
                            .data(housingDataLayers.get(getString(R.string.housing_data)).points)
                            .build();
                    clusterOverlay = googleMap.addTileOverlay(
                            new TileOverlayOptions()
                                    .tileProvider(mapClusterManager));
                } else { //new values are set, refresh the overlay on the map
                    mapClusterManager.setData(housingDataLayers.get("housingdata").points);
                    clusterOverlay.clearTileCache();
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    private Callback<Integer> countCallback = new Callback<Integer>() {
        @Override
        public void onResponse(Call<Integer> call, Response<Integer> response) {
            if (response.isSuccessful() && response.body() != null) {
                Integer count = response.body();
                Date date = monthCalendar.getTime();
                CountEntry cE = new CountEntry(count, monthYearFormat.format(date));
                historicalCounts.add(cE);
            }
        }

        @Override
        public void onFailure(Call<Integer> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * Builds the card list, reads the subject and starts the first comp search. The range card
     * TextViews are assigned before searchComps runs because compsCallback writes to them.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_comps_cards, container, false);
        setHasOptionsMenu(true);
        Bundle args = getArguments();

        // Any exception while reading the arguments is logged, and setup continues with whatever
        // fields had been set.
        try {
            beds = args.getDouble("beds");
            baths = args.getDouble("baths");
            sqft = args.getDouble("sqft");
            lat = args.getDouble("lat");
            lon = args.getDouble("lon");
            address = args.getString("address");
            propertyType = (PropertyType) args.getSerializable("propertyType");
            listingTypes = (ArrayList<ListingType>) args.getSerializable("listingType");

            Listing subjectProperty = new Listing();
            subjectProperty.setAddress(address);
            subjectProperty.setLat(lat);
            subjectProperty.setLon(lon);
            subjectProperty.setBath(baths);
            subjectProperty.setBed(beds);
            // Square footage is truncated to an int, so 1,499.7 becomes 1,499.
            subjectProperty.setSqft((int)sqft);
            subjectProperty.setPropertyType(propertyType);
            // The subject takes the first listing type, while every comp query sends the whole
            // list.
            subjectProperty.setType(listingTypes.get(0));

            subjectListing = new Entity<>();
            subjectListing.setValue(subjectProperty);

        } catch (Exception e) {
            Log.d("FLoadBed,Bath", e.getMessage());
            Crashlytics.logException(e);
        }

        if (getActivity() instanceof ActivityAgent) { //update header
            ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Price Estimate");
            }
        }
        ImageView btnSearch = (ImageView) v.findViewById(R.id.searchButton);
        selectedListingLayout = (LinearLayout) v.findViewById(R.id.selectedListingDetails);
        imagePagerLayout = (LinearLayout) v.findViewById(R.id.imagePagerPhotoLayout);
        photoGridLayout = (LinearLayout) v.findViewById(R.id.gridPhotoLayout);
        contactMessageLayout = (LinearLayout) v.findViewById(R.id.layoutContactMessage);

        // Requests the soft keyboard for the address field when the manager is available.
        InputMethodManager mgr = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        if (mgr != null) {
            mgr.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }

        //add autocomplete text view for home value search field
        addressSearchView = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteAddressSearch);
        addressSearchView.setAdapter(new AddressAutoCompleteAdapter(getHostActivity(), R.layout.autocomplete_multiline));

        cardLayout = (LinearLayout) v.findViewById(R.id.cardLayout);
        // Empties the layout so the price range card added below comes first.
        cardLayout.removeAllViews();

        btnSearch.setOnClickListener(new CompSplashNoOpClickListener(this));

        String bedroomsCaption = getResources().getString(R.string.bedrooms_title);
        String bedroomsRadiusMsg = getResources().getString(R.string.bedrooms_histogram_msg);

        String bathroomsCaption = getResources().getString(R.string.bathrooms_title);
        String bathroomsRadiusMsg = getResources().getString(R.string.bathrooms_histogram_msg);

        String sqftCaption = getResources().getString(R.string.sqft_title);
        String sqftRadiusMsg = getResources().getString(R.string.sqft_histogram_msg);

        bathroomsHistogram = (HistogramCard) v.findViewById(R.id.bathrooms_histogram_card);
        bedroomsHistogram = (HistogramCard) v.findViewById(R.id.bedrooms_histogram_card);
        sqftHistogram = (HistogramCard) v.findViewById(R.id.sqft_histogram_card);

        bathroomsHistogram.setTitleAndDescription(bedroomsCaption, bedroomsRadiusMsg);
        bedroomsHistogram.setTitleAndDescription(bathroomsCaption, bathroomsRadiusMsg);
        sqftHistogram.setTitleAndDescription(sqftCaption, sqftRadiusMsg);

        ContainerCard priceRangeCard = new ContainerCard(getHostActivity());
        priceRangeCard.setInnerView(R.layout.card_comp_price_range);

        LinearLayout.LayoutParams rangeCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in pixels, not density independent units.
        rangeCardLayoutParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(priceRangeCard);
        priceRangeCard.setLayoutParams(rangeCardLayoutParams);

        //Map/init UI textViews
        lowPriceView = (TextView) priceRangeCard.findViewById(R.id.lowRangePrice);
        midPriceView = (TextView) priceRangeCard.findViewById(R.id.midRangePrice);
        maxPriceView = (TextView) priceRangeCard.findViewById(R.id.maxRangePrice);

        lowPriceSqftView = (TextView) priceRangeCard.findViewById(R.id.lowRangePriceSqft);
        midPriceSqftView = (TextView) priceRangeCard.findViewById(R.id.midRangePriceSqft);
        maxPriceSqftView = (TextView) priceRangeCard.findViewById(R.id.maxRangePriceSqft);
        suggestedPriceView = (TextView) priceRangeCard.findViewById(R.id.suggestPrice);
        suggestedPriceSqftView = (TextView) priceRangeCard.findViewById(R.id.suggestPriceSqft);
        confidenceLevelView = (TextView) priceRangeCard.findViewById(R.id.priceConfidenceLevel);
        priceRangeCard.findViewById(R.id.confidenceDescriptionText);

        //init and create progress dialog
        searchProgressDialog = new ProgressDialog(getHostActivity());
        searchProgressDialog.setMessage("Searching for Property. Please wait...");
        searchProgressDialog.setIndeterminate(false);
        // The dialog is cancelable. Otherwise it closes only in compsCallback's final round.
        searchProgressDialog.setCancelable(true);
        searchProgressDialog.show();

        // Every new search starts at the strictest level and a one mile radius.
        confidenceLevel = "High";
        searchComps(1);
        //populate entered property
        addressSearchView.setText(subjectListing.getValue().getAddress());
        return v;
    }

    /**
     * Starts one comp search round, using 5 miles when no radius argument is given. The subject
     * fields are copied first because compsCallback compares candidates against those copies.
     */
    private void searchComps(Integer... radiusModifier) {
        int radius = radiusModifier.length > 0 ? radiusModifier[0] : 5;
        radiusMiles = radius;
        subjectSqft = subjectListing.getValue().getSqft();
        subjectBeds = subjectListing.getValue().getBed();
        subjectBaths = subjectListing.getValue().getBath();
        subjectAddress = subjectListing.getValue().getAddress();

        PropertyType propertyType = subjectListing.getValue().getPropertyType();
        // A missing property type falls back to single family.
        if (propertyType == null) {
            propertyType = PropertyType.SINGLEFAMILY;
        }

        // No Info rounds keep this 0 to 10,000 square foot window.
        double lowRangeSqft = 0;
        double highRangeSqft = 10000;

        // The square footage window around the subject is ±10% at High and ±20% at Medium and Low.
        // For 1,500 sqft that gives 1,350 to 1,650, then 1,200 to 1,800.
        switch (confidenceLevel) {
            case "High":
                lowRangeSqft = Math.round(subjectSqft * 0.90);
                highRangeSqft = Math.round(subjectSqft * 1.10);
                break;
            case "Medium":
            case "Low":
                lowRangeSqft = Math.round(subjectSqft * 0.80);
                highRangeSqft = Math.round(subjectSqft * 1.20);
                break;
            default:
                break;
        }

        ArrayList<PropertyType> listTypes = new ArrayList<>();
        listTypes.add(propertyType);

        // Subject beds and baths go in as the first bound with no second bound. Property type and
        // listing types further narrow the query.
        MapRequest mr = new MapRequest.MapRequestBuilder()
                .bounds(Bounds.around(subjectListing.getValue(), radius))
                .sqftRange((int) lowRangeSqft, (int) highRangeSqft)
                .bedRange(subjectBeds, null)
                .bathRange(subjectBaths, null)
                .propertyTypes(listTypes)
                .listingTypes(listingTypes)
                .build();

        // Reset before each request; compsCallback replaces it with the response body.
        mapResponses = new ArrayList<>();

        // Asynchronous. The response arrives in compsCallback, which may call this method again.
        ApiUtils.getAuthed(getActivity()).mapsQuery(mr).enqueue(compsCallback);
    }

    /**
     * Receives the map through getMapAsync in addHeatMapCard. googleMap is set before the query
     * because housingDataCallback adds the overlay to it.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Centers the camera on the subject at zoom 10.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(subjectListing.getValue().getLat(), subjectListing.getValue().getLon()), 10.0f));

        googleMap.getUiSettings().setMapToolbarEnabled(false);

        // Reads radiusMiles at the moment the map is ready, so if addMarketSupplyCard has already
        // run this is 40.
        double radius = radiusMiles;

        MapRequest mr = new MapRequest.MapRequestBuilder()
                .bounds(Bounds.around(subjectListing.getValue(), radius))
                .bedRange(subjectListing.getValue().getBed(), null)
                .bathRange(subjectListing.getValue().getBath(), null)
                .build();

        ApiUtils.getAuthed(getActivity()).mapsQuery(mr).enqueue(housingDataCallback);
    }

    /**
     * Builds the x axis labels: the entry dates in the list's original order, then 12 future
     * months as MM-yyyy starting next month. For example, 12 entries give 24 labels, one per
     * forecast point.
     */
    private static ArrayList<String> historyMonthLabels(ArrayList<CountEntry> historyEntries) {
        ArrayList<String> sMonths = new ArrayList<>();
        // The list is reversed here and then read from its end, so the labels keep the original
        // order while the caller's list stays reversed.
        Collections.reverse(historyEntries);

        for (int i = historyEntries.size() - 1; i >= 0; i--) {
            sMonths.add(historyEntries.get(i).date);
        }
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-yyyy");

        for (int i = 0; i < 12; i++) {
            cal.add(Calendar.MONTH, 1);
            Date date = cal.getTime();
            String strDate = simpleDateFormat.format(date);
            sMonths.add(sMonths.size(), strDate);
        }
        return sMonths;
    }

    /**
     * Labels supply entries the same way as historyMonthLabels. Their dates are MM/dd/yyyy, while
     * the appended future months are MM-yyyy.
     */
    private static ArrayList<String> supplyMonthLabels(ArrayList<SupplyEntry> historyEntries) {
        ArrayList<String> sMonths = new ArrayList<>();
        Collections.reverse(historyEntries);

        for (int i = historyEntries.size() - 1; i >= 0; i--) {
            sMonths.add(historyEntries.get(i).date);
        }
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-yyyy");

        for (int i = 0; i < 12; i++) {
            cal.add(Calendar.MONTH, 1);
            Date date = cal.getTime();
            String strDate = simpleDateFormat.format(date);
            sMonths.add(sMonths.size(), strDate);
        }
        return sMonths;
    }

    /**
     * Charts months of supply from supplyAnalysis.supplies together with a flat forecast. The
     * reversed series feeds VolatilityIndex, whose category picks TrackingError, HoltForecast or
     * SmoothingForecast. The chosen model produces the single forecast value drawn at indexes 12
     * to 23.
     */
    private void buildSupplyChart() {

        ArrayList<MonthsSupply> marketSupplies = supplyAnalysis.supplies;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM/dd/yyyy");

        for (MonthsSupply supply : marketSupplies
                ) {
            // Each supply record becomes a SupplyEntry dated MM/dd/yyyy and is appended to the
            // supplyHistory field.
            SupplyEntry sE = new SupplyEntry(supply.getMonthsSupplyValue(), simpleDateFormat.format(supply.getDate()));
            supplyHistory.add(sE);
        }

        //Generate entries from data points
        ArrayList<Entry> supplyEntries = new ArrayList<>();
        // Counts every zero value in the series, wherever it sits.
        int tailZeroes = 0;

        //Loop through supply data
        for (int i = 0; i < supplyHistory.size(); i++) {
            //Append data point
            float value = supplyHistory.get(i).monthsSupply.floatValue();
            supplyEntries.add(new Entry(value, i));
            if (value == 0) {
                tailZeroes++;
            }
        }

        //Create data set
        LineDataSet supplySet = new LineDataSet(supplyEntries, "Supply");
        supplySet.setColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        supplySet.setCircleColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        supplySet.setLineWidth(2f);
        supplySet.setCircleSize(4f);
        supplySet.setDrawCircleHole(false);
        supplySet.setDrawValues(false);
        supplySet.setValueTextSize(9f);
        supplySet.setFillAlpha(65);
        supplySet.setFillColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));

        supplySet.setHighLightColor(Color.rgb(244, 117, 117));

        //Create list of data sets
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(supplySet);

        //Generate entries from data points
        ArrayList<Entry> monthsSupplyForecastEntries = new ArrayList<>();

        //Reversed ordering
        Collections.reverse(supplyEntries);

        //Generate an integer array from supply data
        ArrayList<Integer> monthsSupplyHistory = new ArrayList<>();

        //Skip leading 0 points; count points until 12 - tailZeroes is reached
        int trimmedMonths = 0;

        // Trace: with no zero values, trimmedMonths stays 0 and every point is kept. With exactly
        // two zero values, both at the front of the reversed list, both are skipped, trimmedMonths
        // reaches 2, and every later point is kept.
        for (Entry entry : supplyEntries) {
            if ((trimmedMonths == 0) & (entry.getVal() == 0)) {
                continue;
            }
            monthsSupplyHistory.add(Math.round(entry.getVal()));

            if (trimmedMonths > tailZeroes - 1) {
                continue;
            }
            trimmedMonths++;
            if (trimmedMonths == 12 - tailZeroes) {
                break;
            }
        }

        double lastValue;

        // VolatilityIndex classifies the trimmed history, and its category selects the forecaster
        // below.
        VolatilityIndex vI = new VolatilityIndex(monthsSupplyHistory);
        // Defaults to the first point after the reversal and is kept when getCategory returns
        // anything other than 0 to 2. An empty supply list throws here.
        lastValue = supplyEntries.get(0).getVal();

        switch (vI.getCategory()) {
            case 0: {
                TrackingError trackingError = new TrackingError(monthsSupplyHistory);
                lastValue = trackingError.finalValue;
                break;
            }
            case 1: {
                HoltForecast holtForecast = new HoltForecast(monthsSupplyHistory);
                lastValue = holtForecast.getForecast();
                break;
            }
            case 2: {
                SmoothingForecast smoothingForecast = new SmoothingForecast(monthsSupplyHistory);
                lastValue = smoothingForecast.getForecast();
                break;
            }
        }

        //Create forecast entries using final forecasted value
        for (int i = 0; i < 24; i++) {
            // Every point starts at zero, so the forecast appears as a flat line only across the
            // last 12 of the 24 positions.
            float iVal = 0;

            //We only want to forecast the final 12 months
            if (i >= 12) {
                iVal = (float) lastValue;
            }

            monthsSupplyForecastEntries.add(new Entry(iVal, i));
        }

        LineDataSet monthsSupplyForecastSet = new LineDataSet(monthsSupplyForecastEntries, "Forecast");
        monthsSupplyForecastSet.setColor(ContextCompat.getColor(getHostActivity(), R.color.baby_blue));
        monthsSupplyForecastSet.setLineWidth(2f);
        monthsSupplyForecastSet.setDrawValues(false);
        monthsSupplyForecastSet.setDrawCircleHole(false);
        monthsSupplyForecastSet.setFillAlpha(65);
        monthsSupplyForecastSet.setFillColor(ContextCompat.getColor(getHostActivity(), R.color.baby_blue));

        monthsSupplyForecastSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSets.add(monthsSupplyForecastSet);

        //Add entries to dataset
        LineData data = new LineData(supplyMonthLabels(supplyHistory), dataSets);
        // Labels are supplyHistory's dates plus 12 future months. With 12 supply records that
        // gives 24 labels for the 24 forecast points.
        supplyChart.setData(data);

        supplyChart.setData(data);

        //Style the legend
        Legend legend = supplyChart.getLegend();
        legend.setForm(Legend.LegendForm.LINE);
        //set typeface for chart
        Typeface type = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");
        legend.setTypeface(type);
        legend.setTextSize(12f);

        legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);
        XAxis xAxis = supplyChart.getXAxis();
        xAxis.setTypeface(type);
        xAxis.setTextSize(12f);
        xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
        xAxis.setDrawGridLines(false);
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setDrawAxisLine(true);

        YAxis leftAxis = supplyChart.getAxisLeft();
        leftAxis.setTypeface(type);
        leftAxis.setTextColor(ColorTemplate.getHoloBlue());
        // The axis maximum is 1.5 times the largest value across both the history and the
        // forecast.
        leftAxis.setAxisMaxValue(data.getYMax() * 1.5f);
        leftAxis.setStartAtZero(false);
        leftAxis.setDrawGridLines(true);

        YAxis rightAxis = supplyChart.getAxisRight();
        rightAxis.setTypeface(type);
        rightAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
        rightAxis.setAxisMaxValue(data.getYMax() * 1.5f);
        rightAxis.setStartAtZero(false);
        rightAxis.setDrawGridLines(false);
    }

    /**
     * Steps back through the overlay views one level per press: contact form to listing details,
     * photo pager to grid, grid to listing details, then hides the details. Returns true when it
     * handled the press, and false when none of these views is visible, leaving the press to the
     * caller.
     */
    @Override
    public boolean onBackPressed() {
        if (contactMessageLayout.getVisibility() == LinearLayout.VISIBLE) { //contact form is visible
            AppUtils.swapViews(contactMessageLayout, selectedListingLayout, getHostActivity());
            return true;
        } else if (imagePagerLayout.getVisibility() == LinearLayout.VISIBLE) { //pager is visible
            AppUtils.swapViews(imagePagerLayout, photoGridLayout, getHostActivity());
            return true;
        } else if (photoGridLayout.getVisibility() == LinearLayout.VISIBLE) { //grid photo layout is visible
            AppUtils.swapViews(photoGridLayout, selectedListingLayout, getHostActivity());
            return true;
        } else if (selectedListingLayout.getVisibility() == LinearLayout.VISIBLE) {
            AppUtils.hideView(selectedListingLayout, getHostActivity());
            return true;
        }
        return false;
    }

    /**
     * Return the week of month, 1-indexed.
     *
     * @param c: Calendar to get the day of month. First day of month is considered the beginning of the week.
     * @return the 1-indexed week of the month
     */
    private static int weekOfMonthBucket(Calendar c) {
        // Example: the 17th falls in bucket 3 and the 30th in bucket 4, so bucket 4 runs from the
        // 22nd to the month's last day.
        return c.getTime().getDate() > 0 && c.getTime().getDate() <= 7 ? 1 :
                (c.getTime().getDate() >= 8 && c.getTime().getDate() <= 14) ? 2 :
                        (c.getTime().getDate() >= 15 && c.getTime().getDate() <= 21) ? 3 : 4;
    }

    /**
     * Adds a card with the subject's address, beds, baths, size and price per square foot.
     */
    private void addHomeDetailsCard(Listing listing) {
        ContainerCard minimalDetailsCard = new ContainerCard(getHostActivity());
        minimalDetailsCard.setInnerView(R.layout.card_comp_home_details);

        LinearLayout.LayoutParams mdCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        mdCardLayoutParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(minimalDetailsCard);
        minimalDetailsCard.setLayoutParams(mdCardLayoutParams);
        minimalDetailsCard.findViewById(R.id.textViewPropertyPrice);
        TextView sa = (TextView) minimalDetailsCard.findViewById(R.id.streetAddress);
        TextView numBeds = (TextView) minimalDetailsCard.findViewById(R.id.numberBeds);
        TextView numBaths = (TextView) minimalDetailsCard.findViewById(R.id.numberBaths);
        TextView propSize = (TextView) minimalDetailsCard.findViewById(R.id.textViewPropSize);
        minimalDetailsCard.findViewById(R.id.textViewLotSize);
        minimalDetailsCard.findViewById(R.id.textViewYearBuilt);
        TextView pricePerSqft = (TextView) minimalDetailsCard.findViewById(R.id.pricePerSquareFt);

        minimalDetailsCard.findViewById(R.id.layoutCardDetailsMaster);
        ImageView houseImg = (ImageView) minimalDetailsCard.findViewById(R.id.imageViewHouseImage);

        houseImg.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.loading_image_small));

        // The ###,### pattern rounds half to even, so 2.5 baths show as 2 and 3.5 as 4.
        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        sa.setText(listing.getAddress());
        numBaths.setText(decimalFormat.format(listing.getBath()));
        numBeds.setText(decimalFormat.format(listing.getBed()));
        propSize.setText(decimalFormat.format(listing.getSqft()));
        pricePerSqft.setText((decimalFormat.format(listing.getPrice() / listing.getSqft())));
    }

    /**
     * Adds the estimate card. It shows the suggested price, a market adjustment from the latest
     * supply status and PriceEstimator's final figure. Except for lease and rent listings, it also
     * shows the rate difference and mortgage cost rows.
     */
    private void addPriceEstimateCard() {
        ContainerCard priceEstimateCard = new ContainerCard(getHostActivity());
        priceEstimateCard.setInnerView(R.layout.card_comp_price_estimate);

        LinearLayout.LayoutParams estimateCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        estimateCardLayoutParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(priceEstimateCard);
        priceEstimateCard.setLayoutParams(estimateCardLayoutParams);

        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        TextView finalPriceEstimate = (TextView) priceEstimateCard.findViewById(R.id.midRangePrice);
        double subjectSqft = subjectListing.getValue().getSqft();
        // Shows the suggested price in whole thousands, so 284,444 appears as $284K.
        finalPriceEstimate.setText("$" + decimalFormat.format(suggestedPriceValue / 1000) + "K");

        //get supply factor
        double supplyAdjPercent = 0;

        double mSqft = subjectListing.getValue().getSqft();
        double mBed = subjectListing.getValue().getBed();
        double mBath = subjectListing.getValue().getBath();
        double mLat = subjectListing.getValue().getLat();
        double mLon = subjectListing.getValue().getLon();
        String mAddress = subjectListing.getValue().getAddress();

        //get market supply for calculation
        String marketStatus = supplyAnalysis.supplies.isEmpty() ? "Balanced"
                : supplyAnalysis.supplies.get(supplyAnalysis.supplies.size() - 1).getStatus();

        // The status comes from the latest supply record, or is Balanced when there are none.
        // Seller markets raise the estimate and buyer markets lower it: 5% at the extremes and
        // 2.5% for the slight cases. Any other status leaves 0.
        switch (marketStatus) {
            case "Seller":
                supplyAdjPercent = 0.05; //pos
                break;
            case "Slightly Seller":
                supplyAdjPercent = 0.025;
                break;
            case "Balanced":
                supplyAdjPercent = 0; //no effect
                break;
            case "Slightly Buyer":
                supplyAdjPercent = -0.025;
                break;
            case "Buyer":
                supplyAdjPercent = -0.05; //negative
                break;
        }

        ListingType lt = subjectListing.getValue().getType();

        // PriceEstimator receives the kept comps, the median range values, the supply adjustment
        // and the suggested price. Its stressRate, baseRate and mortgageCost fields are read only
        // after estimate() has run.
        PriceEstimator estimator = new PriceEstimator(mAddress, subjectSqft, similarProperties, midRangeValue,
                midRangeSqftValue, getHostActivity(), supplyAdjPercent, suggestedPriceValue, lt);

        double afterPrice = estimator.estimate();

        TextView supplyDemandAdjTV = (TextView) priceEstimateCard.findViewById(R.id.marketTypeEffect);
        TextView marketTypeTV = (TextView) priceEstimateCard.findViewById(R.id.textViewMarketType);
        TextView marketTypeSupplyTV = (TextView) priceEstimateCard.findViewById(R.id.textViewMarketTypeMonthsSupply);

        // Example: 284,444 at 2.5% gives an adjustment of 7,111. Zero or negative amounts are
        // shown in red.
        double supplyDemandAdj = suggestedPriceValue * supplyAdjPercent;

        supplyDemandAdjTV.setText("$" + decimalFormat.format(supplyDemandAdj));

        if (supplyDemandAdj > 0) {
            supplyDemandAdjTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        } else {
            supplyDemandAdjTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        }

        marketTypeTV.setText(marketStatus + "'s Market");

        DecimalFormat marketPercent = new DecimalFormat("##.#");
        // Shows at most one decimal, so 0.025 appears as 2.5% and -0.05 as -5%.
        marketTypeSupplyTV.setText(marketPercent.format(supplyAdjPercent * 100) + "%");

        if (supplyAdjPercent > 0) {
            marketTypeSupplyTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        } else {
            marketTypeSupplyTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        }

        LinearLayout futureRatesLayout = (LinearLayout) priceEstimateCard.findViewById(R.id.layoutFutureRates);
        TextView interestRateTV = (TextView) priceEstimateCard.findViewById(R.id.textViewFutureRate);
        // Shows the difference in percentage points between the two rates; 0.065 and 0.05 display
        // as 1.5%.
        interestRateTV.setText(marketPercent.format((estimator.stressRate * 100) - (estimator.baseRate * 100)) + "%");

        if (estimator.mortgageCost > 0) {
            interestRateTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
        } else {
            interestRateTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        }

        // Lease and rent listings hide the rate rows, so the cost text is set only for other
        // types.
        if (lt.equals(ListingType.LEASE) || lt.equals(ListingType.RENT)) {
            futureRatesLayout.setVisibility(View.GONE);
        } else {
            TextView mCostTV = (TextView) priceEstimateCard.findViewById(R.id.textViewRateEffect);
            mCostTV.setText("$" + decimalFormat.format(estimator.mortgageCost));

            if (estimator.mortgageCost > 0) {
                mCostTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
            } else {
                mCostTV.setTextColor(ContextCompat.getColor(getActivity(), R.color.red));
            }
        }

        TextView finalPrice = (TextView) priceEstimateCard.findViewById(R.id.finalPrice);
        finalPrice.setText(decimalFormat.format(afterPrice));
    }

    /**
     * Adds the market growth card and configures its chart, then starts HistoricalCountTask, which
     * fills the chart once its counts are loaded.
     */
    private void addMarketGrowthCard() {
        marketGrowthCard = new ContainerCard(getHostActivity());
        marketGrowthCard.setInnerView(R.layout.card_comp_market_growth);

        LinearLayout.LayoutParams marketGrowthCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        marketGrowthCardLayoutParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(marketGrowthCard);
        marketGrowthCard.setLayoutParams(marketGrowthCardLayoutParams);
        marketGrowthChart = (LineChart) marketGrowthCard.findViewById(R.id.marketGrowthChart);
        marketGrowthChart.setDescription("");
        marketGrowthChart.setNoDataTextDescription("You need to provide data for the chart.");
        marketGrowthChart.setTouchEnabled(true);
        marketGrowthChart.setDragDecelerationFrictionCoef(0.9f);
        marketGrowthChart.setDragEnabled(true);
        marketGrowthChart.setScaleEnabled(true);
        marketGrowthChart.setDrawGridBackground(false);
        marketGrowthChart.setHighlightPerDragEnabled(true);
        marketGrowthChart.setPinchZoom(true);
        marketGrowthChart.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.Cotton));


        // Created here, before addMarketSupplyCard changes radiusMiles, so the task keeps the comp
        // search radius.
        HistoricalCountTask hCT = new HistoricalCountTask();
        hCT.execute();
    }

    /**
     * Adds the home value card and assigns homeValueChart and forecastMedianView. It then queries
     * listings around the subject for homeValueCallback, which writes to those views when the
     * response arrives.
     */
    private void addHomeValueCard() {
        ContainerCard comparisonHomeValueCard = new ContainerCard(getHostActivity());
        comparisonHomeValueCard.setInnerView(R.layout.card_comp_forecast_home_value_prices);

        LinearLayout.LayoutParams homeValueCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        homeValueCardParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(comparisonHomeValueCard);
        comparisonHomeValueCard.setLayoutParams(homeValueCardParams);
        TextView radiusTV = (TextView) comparisonHomeValueCard.findViewById(R.id.textViewRadiusValue);
        radiusTV.setText(Integer.toString(radiusMiles));
        forecastMedianView = (TextView) comparisonHomeValueCard.findViewById(R.id.textViewForecastedMedianValue);
        homeValueChart = (LineChart) comparisonHomeValueCard.findViewById(R.id.lineChartHomeValueEstimate);
        homeValueChart.setDescription("");
        homeValueChart.setNoDataTextDescription("You need to provide data for the chart.");
        homeValueChart.setTouchEnabled(true);
        homeValueChart.setDragDecelerationFrictionCoef(0.9f);
        homeValueChart.setDragEnabled(true);
        homeValueChart.setScaleEnabled(true);
        homeValueChart.setDrawGridBackground(false);
        homeValueChart.setHighlightPerDragEnabled(true);
        homeValueChart.setPinchZoom(true);
        homeValueChart.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.Cotton));

        Integer radius = radiusMiles;
        // Uses zero bed and bath bounds, whereas the comp search starts from the subject's counts.
        double bath = 0;
        double bed = 0;

        MapRequest mr = new MapRequest.MapRequestBuilder()
                .bounds(Bounds.around(subjectListing.getValue(), radius))
                .bedRange(bed, null)
                .bathRange(bath, null)
                .listingTypes(listingTypes)
                .build();

        ApiUtils.getAuthed(getActivity()).mapsQuery(mr).enqueue(homeValueCallback);
    }

    /**
     * Adds the heat map card and hosts a MapFragment in it through the child fragment manager. A
     * fragment already registered under the tag is reused.
     */
    private void addHeatMapCard() {
        heatMapCard = new ContainerCard(getHostActivity());
        heatMapCard.setInnerView(R.layout.card_comp_heat_map);

        LinearLayout.LayoutParams heatMapCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        heatMapCardParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(heatMapCard);
        heatMapCard.setLayoutParams(heatMapCardParams);

        FragmentManager fragMgr = getChildFragmentManager();
        String mapFragTAG = "mapFragment";

        MapFragment mapFragment =
                (MapFragment) fragMgr.findFragmentByTag(mapFragTAG);

        if (mapFragment == null) {
            mapFragment = MapFragment.newInstance();

            FragmentTransaction fragTransac = fragMgr.beginTransaction();

            fragTransac.add(R.id.map,
                    mapFragment, mapFragTAG);

            fragTransac.commit();

            // Runs the commit immediately so the fragment is attached before getMapAsync is
            // called.
            fragMgr.executePendingTransactions();
        }

        // The map is delivered to this fragment's onMapReady.
        mapFragment.getMapAsync(this);
    }

    /**
     * Adds the market supply card, shows the latest status and builds its chart.
     */
    private void addMarketSupplyCard() {
        ContainerCard marketSupplyCard = new ContainerCard(getHostActivity());
        marketSupplyCard.setInnerView(R.layout.card_comp_market_supply);
        LinearLayout.LayoutParams marketSupplyCardParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        marketSupplyCardParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(marketSupplyCard);
        marketSupplyCard.setLayoutParams(marketSupplyCardParams);

        // From here on radiusMiles reads 40, including in callbacks and histogram messages that
        // run later.
        radiusMiles = 40;
        marketStatusView = (TextView) marketSupplyCard.findViewById(R.id.textViewMarketStatus);

        // The status text is set only when at least one supply record exists.
        if (supplyAnalysis.supplies.size() > 0) {
            String marketStatus = supplyAnalysis.supplies.get(supplyAnalysis.supplies.size() - 1).getStatus();
            marketStatusView.setText(marketStatus + "'s Market");
        }

        supplyChart = (LineChart) marketSupplyCard.findViewById(R.id.lineChartMarketSupply);
        supplyChart.setDescription("");
        supplyChart.setNoDataTextDescription("You need to provide data for the chart.");
        supplyChart.setTouchEnabled(true);
        supplyChart.setDragDecelerationFrictionCoef(0.9f);
        supplyChart.setDragEnabled(true);
        supplyChart.setScaleEnabled(true);
        supplyChart.setDrawGridBackground(false);
        supplyChart.setHighlightPerDragEnabled(true);
        supplyChart.setPinchZoom(true);

        supplyChart.setBackgroundColor(ContextCompat.getColor(getHostActivity(), R.color.Cotton));
        // Must follow the supplyChart assignment above, because it writes the data into that
        // chart.
        buildSupplyChart();
    }

    /**
     * Adds a tabbed pager of the kept comps. ListingPagerAdapter shows each comp alongside the
     * subject.
     */
    private void addSimilarPropertiesCard() {
        ContainerCard similarListingsCard = new ContainerCard(getHostActivity());
        similarListingsCard.setInnerView(R.layout.card_comp_similar_properties);
        LinearLayout.LayoutParams similarListingsCardLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        similarListingsCardLayoutParams.setMargins(12, 12, 12, 12);
        cardLayout.addView(similarListingsCard);
        similarListingsCard.setLayoutParams(similarListingsCardLayoutParams);

        LinearLayout masterLL = (LinearLayout) similarListingsCard.findViewById(R.id.masterLayout);
        ViewGroup.LayoutParams layoutParams = masterLL.getLayoutParams();
        // Height is 190 dp per comp, converted to pixels. Ten comps give 1,900 dp, and no comps
        // give zero height.
        layoutParams.height = ((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 190 * similarProperties.size(), getResources().getDisplayMetrics()));
        layoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        masterLL.setLayoutParams(layoutParams);
        similarPropertiesPager = (ViewPager) similarListingsCard.findViewById(R.id.viewpager);
        similarPropertiesPager.setAdapter(new ListingPagerAdapter(getChildFragmentManager(), similarProperties, subjectListing.getValue()));
        TabLayout tabLayout = (TabLayout) similarListingsCard.findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(similarPropertiesPager);
    }

    /*
     * Computes the median listed price of the comp results for each of the
     * last 12 weekly periods and forecasts the next value from that history
     */
    private void computeMedianPriceHistory() {
        // Both calendars start at the current date and time. Setting DATE below keeps that time of
        // day, so each window runs from its first day to its last day at the same clock time.
        Calendar max = Calendar.getInstance();
        Calendar min = Calendar.getInstance();

        SimpleDateFormat displayFormat = new SimpleDateFormat("MM-yyyy");
        SimpleDateFormat apiFormat = new SimpleDateFormat("MM-dd-yyyy");

        // Starts from the current week's bucket, so the 17th gives bucket 3 (the 15th to the
        // 21st).
        int week = weekOfMonthBucket(max);

        medianPriceHistory = new ArrayList<>();

        for (int i = 0; i < 12; i++) {
            // Step back one week per iteration; the month changes only when
            // we pass the first week of the month
            if (i != 0) {
                week--;

                // Stepping below bucket 1 moves both calendars back a month and restarts at bucket
                // 4. Starting on the 17th, the windows run 15-21, 8-14 and 1-7, then from the 22nd
                // to the end of the previous month.
                if (week == 0) {
                    max.add(Calendar.MONTH, -1);
                    min.add(Calendar.MONTH, -1);
                    max.set(Calendar.DATE, max.getActualMaximum(Calendar.DAY_OF_MONTH));
                    week = 4;
                }
            }

            switch (week) {
                case 1:
                    min.set(Calendar.DATE, 1);
                    max.set(Calendar.DATE, 7);
                    break;
                case 2:
                    min.set(Calendar.DATE, 8);
                    max.set(Calendar.DATE, 14);
                    break;
                case 3:
                    min.set(Calendar.DATE, 15);
                    max.set(Calendar.DATE, 21);
                    break;
                case 4:
                    min.set(Calendar.DATE, 22);
                    max.set(Calendar.DATE, max.getActualMaximum(Calendar.DAY_OF_MONTH));
                    break;
            }

            //extract prices and store in array
            ArrayList<Double> pricesInRange = new ArrayList<>();

            for (MapResponse response : compResults) {
                // Both bounds are strict, so a listing dated exactly at a window edge is left out.
                if (response.getDateListed().after(min.getTime())) {
                    if (response.getDateListed().before(max.getTime())) {
                        pricesInRange.add(response.getPrice());
                    }
                }
            }

            //Calc median of prices in sample period
            Double medianPrice = 0.00;

            if (pricesInRange.size() > 0) {
                // here is the median piece
                Double[] median = pricesInRange.toArray(new Double[pricesInRange.size()]);
                Arrays.sort(median);

                // An even count averages the two middle prices, so 200k, 250k, 300k and 400k give
                // 275k. An odd count takes the middle one, so 200k, 250k and 300k give 250k. A
                // window with no listings keeps 0.
                medianPrice = median.length % 2 == 0 ? (median[median.length / 2] + median[(median.length / 2) - 1]) / 2 : median[median.length / 2];
            }

            Date date = min.getTime();
            // The median is stored as an int, dropping cents, and labelled with the window's start
            // date as MM-dd-yyyy.
            CountEntry cE = new CountEntry(medianPrice.intValue(), apiFormat.format(date));
            medianPriceHistory.add(cE);
        }


        //Generate entries from data points
        ArrayList<Entry> marketValueEntries = new ArrayList<>();

        //Reversed ordering
        Collections.reverse(medianPriceHistory);

        // The list was built newest window first, and the reversal above puts the oldest first so
        // chart index 0 is the earliest week. This counter counts weeks whose median is zero,
        // which includes weeks with no listings in range.
        int tailZeroes = 0;

        //Loop through median price data
        for (int i = 0; i < medianPriceHistory.size(); i++) {
            //Append data point
            float value = medianPriceHistory.get(i).count.intValue();
            marketValueEntries.add(new Entry(value, i));
            if (value == 0) {
                tailZeroes++;
            }
        }

        //Create data set
        LineDataSet samplePropertySet = new LineDataSet(marketValueEntries, "Median Price Value");
        samplePropertySet.setColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        samplePropertySet.setCircleColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        samplePropertySet.setLineWidth(2f);

        samplePropertySet.setDrawCircleHole(false);
        samplePropertySet.setDrawValues(false);
        samplePropertySet.setValueTextSize(9f);
        samplePropertySet.setFillAlpha(65);
        samplePropertySet.setFillColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));

        samplePropertySet.setHighLightColor(Color.rgb(244, 117, 117));

        //Create list of data sets
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(samplePropertySet);

        //Generate entries from data points
        ArrayList<Entry> forecastEntries = new ArrayList<>();

        //Reversed ordering
        Collections.reverse(marketValueEntries);

        //Generate an integer array from median price data
        ArrayList<Integer> incomeHistory = new ArrayList<>();

        //Skip leading 0 points; count points until 12 - tailZeroes is reached
        int trimmedMonths = 0;

        // Iterates marketValueEntries after it was reversed back to newest first. Points are
        // trimmed the same way as in buildSupplyChart, so with no zero medians every week is kept.
        for (Entry entry : marketValueEntries) {
            if ((trimmedMonths == 0) & (entry.getVal() == 0)) {
                continue;
            }
            incomeHistory.add(Math.round(entry.getVal()));

            if (trimmedMonths > tailZeroes - 1) {
                continue;
            }
            trimmedMonths++;
            if (trimmedMonths == 12 - tailZeroes) {
                break;
            }
        }

        double lastValue;

        VolatilityIndex vI = new VolatilityIndex(incomeHistory);
        // Defaults to the newest median. This value is kept when getCategory returns anything
        // other than 0, 1 or 2.
        lastValue = marketValueEntries.get(0).getVal();

        switch (vI.getCategory()) {
            case 0: {
                TrackingError trackingError = new TrackingError(incomeHistory);
                lastValue = trackingError.finalValue;
                break;
            }
            case 1: {
                HoltForecast holtForecast = new HoltForecast(incomeHistory);
                lastValue = holtForecast.getForecast();
                break;
            }
            case 2: {
                SmoothingForecast smoothingForecast = new SmoothingForecast(incomeHistory);
                lastValue = smoothingForecast.getForecast();
                break;
            }
        }

        //Create forecast entries using final forecasted value
        for (int i = 0; i < 24; i++) {
            // Builds the 24 forecast points: zero for the 12 history positions, then the forecast
            // value for the next 12.
            float iVal = 0;

            //We only want to forecast the final 12 months
            if (i >= 12) {
                iVal = (float) lastValue;
            }

            forecastEntries.add(new Entry(iVal, i));
        }

        LineDataSet forecastSet = new LineDataSet(forecastEntries, "Forecast of Median Price Value");
        forecastSet.setColor(ContextCompat.getColor(getHostActivity(), R.color.baby_blue));
        forecastSet.setLineWidth(2f);
        forecastSet.setDrawValues(false);
        forecastSet.setDrawCircleHole(false);
        forecastSet.setFillAlpha(65);
        forecastSet.setFillColor(ContextCompat.getColor(getHostActivity(), R.color.baby_blue));

        forecastSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSets.add(forecastSet);

        //Add entries to dataset
        LineData data = new LineData(historyMonthLabels(medianPriceHistory), dataSets);

        // historyMonthLabels reverses medianPriceHistory in place again, but its labels still run
        // from oldest to newest, 24 in all.
        homeValueChart.setData(data);
        homeValueChart.setData(data);

        // Kept for homeValueCallback to display.
        forecastMedianValue = lastValue;
    }

    /**
     * Counts compResults into nine buckets, 0 to 7 and 8+, truncating fractional counts. For
     * example, 2.5 counts as 2 and 11 joins 8+. The radius message uses radiusMiles as both the
     * plural quantity and the shown number.
     */
    private void updateBedCountHistogram() {
        String arr[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8+"};
        ArrayList<String> bedCaption = new ArrayList<String>();
        Collections.addAll(bedCaption, arr);

        ArrayList<Integer> bedData = new ArrayList<Integer>();

        //initialize all buckets to 0
        for (int i = 0; i < 9; i++) {
            bedData.add(0);
        }

        //populate bed histogram data
        for (MapResponse r : compResults) {
            int bed = (int) r.getBed();

            if (bed <= 8) {
                bedData.set(bed, bedData.get(bed) + 1);
            } else { //over 8 bedrooms count with the 8's
                bedData.set(8, bedData.get(8) + 1);
            }
        }

        bathroomsHistogram.setChartData(bedCaption, bedData);

        String radiusMsg = getResources().getQuantityString(R.plurals.graph_radius_message, radiusMiles, radiusMiles);
        bathroomsHistogram.setRadiusMsg(radiusMsg);
    }

    /**
     * Applies the same nine-bucket counting to bath counts, truncating fractions the same way.
     */
    private void updateBathCountHistogram() {
        String arr[] = {"0", "1", "2", "3", "4", "5", "6", "7", "8+"};
        ArrayList<String> bathCaption = new ArrayList<String>();
        Collections.addAll(bathCaption, arr);

        ArrayList<Integer> bathData = new ArrayList<Integer>();

        //initialize all buckets to 0
        for (int i = 0; i < 9; i++) {
            bathData.add(0);
        }

        //populate bath histogram data
        for (MapResponse r : compResults) {
            int bath = (int) r.getBath();

            if (bath <= 8) {
                bathData.set(bath, bathData.get(bath) + 1);
            } else { //over 8 bathrooms count with the 8's
                bathData.set(8, bathData.get(8) + 1);
            }
        }

        bedroomsHistogram.setChartData(bathCaption, bathData);

        String radiusMsg = getResources().getQuantityString(R.plurals.graph_radius_message, radiusMiles, radiusMiles);
        bedroomsHistogram.setRadiusMsg(radiusMsg);
    }

    /**
     * Buckets compResults by square footage in steps of 2,000. Integer division picks the bucket,
     * and anything from 8,000 up goes into the last one. Example: 1,999 goes to bucket 0, 3,500 to
     * 1 and 12,000 to 4.
     */
    private void updateSqftHistogram() {
        String arr[] = {"0-2000", "2001-4000", "4001-6000", "6001-8000", "8000-10000",};
        ArrayList<String> sqftCaption = new ArrayList<String>();
        Collections.addAll(sqftCaption, arr);

        ArrayList<Integer> sqftData = new ArrayList<Integer>();

        //initialize all buckets to 0
        for (int i = 0; i < 5; i++) {
            sqftData.add(0);
        }

        //populate sqft histogram data
        for (MapResponse r : compResults) {
            int sqft = (int) r.getSqft();

            int n = Math.min(sqft / 2000, 4);
            sqftData.set(n, sqftData.get(n) + 1);
        }

        sqftHistogram.setChartData(sqftCaption, sqftData);

        String radiusMsg = getResources().getQuantityString(R.plurals.graph_radius_message, radiusMiles, radiusMiles);
        sqftHistogram.setRadiusMsg(radiusMsg);
    }

    /**
     * Charts weekly new listing counts with a flat forecast. Unlike the other two charts it
     * tolerates an empty list: the default forecast is 0, the forecasters are skipped, and the
     * forecast set spans the history plus 12 points.
     */
    private void buildHistoricalCountsChart(ArrayList<CountEntry> historicalCounts) {

        //Generate entries from data points
        ArrayList<Entry> marketValueEntries = new ArrayList<>();

        //Reversed ordering
        Collections.reverse(historicalCounts);

        // The task fills the list newest window first, so the in-place reversal above puts the
        // oldest first, including in the caller's field.
        int tailZeroes = 0;

        //Loop through count data
        for (int i = 0; i < historicalCounts.size(); i++) {
            //Append data point
            float value = historicalCounts.get(i).count.intValue();
            marketValueEntries.add(new Entry(value, i));
            if (value == 0) {
                tailZeroes++;
            }
        }

        //Create data set
        LineDataSet samplePropertySet = new LineDataSet(marketValueEntries, "Number of Homes");
        samplePropertySet.setColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        samplePropertySet.setCircleColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        samplePropertySet.setLineWidth(2f);
        samplePropertySet.setCircleSize(4f);
        samplePropertySet.setValueTextSize(9f);
        samplePropertySet.setFillAlpha(65);

        samplePropertySet.setDrawCircleHole(false);
        samplePropertySet.setDrawValues(false);
        samplePropertySet.setFillColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        samplePropertySet.setHighLightColor(Color.rgb(244, 117, 117));

        //Create list of data sets
        ArrayList<LineDataSet> dataSets = new ArrayList<>();
        dataSets.add(samplePropertySet);

        //Generate entries from data points
        ArrayList<Entry> forecastEntries = new ArrayList<>();

        //Reversed ordering
        Collections.reverse(marketValueEntries);

        //Generate an integer array from count data
        ArrayList<Integer> incomeHistory = new ArrayList<>();

        //Skip leading 0 points; count points until 12 - tailZeroes is reached
        int trimmedMonths = 0;

        for (Entry entry : marketValueEntries) {
            if ((trimmedMonths == 0) & (entry.getVal() == 0)) {
                continue;
            }
            incomeHistory.add(Math.round(entry.getVal()));

            if (trimmedMonths > tailZeroes - 1) {
                continue;
            }
            trimmedMonths++;
            if (trimmedMonths == 12 - tailZeroes) {
                break;
            }
        }

        double lastValue;
        VolatilityIndex vI = new VolatilityIndex(incomeHistory);
        // Takes the newest count after the second reversal, or 0 when there is no data.
        lastValue = marketValueEntries.isEmpty() ? 0 : marketValueEntries.get(0).getVal();

        // -1 matches no case, so an empty history keeps the default value instead of reaching the
        // forecasters.
        switch (incomeHistory.isEmpty() ? -1 : vI.getCategory()) {
            case 0: {
                TrackingError trackingError = new TrackingError(incomeHistory);
                lastValue = trackingError.finalValue;
                break;
            }
            case 1: {
                HoltForecast holtForecast = new HoltForecast(incomeHistory);
                lastValue = holtForecast.getForecast();
                break;
            }
            case 2: {
                SmoothingForecast smoothingForecast = new SmoothingForecast(incomeHistory);
                lastValue = smoothingForecast.getForecast();
                break;
            }
        }

        //Create forecast entries using final forecasted value
        int historyPoints = marketValueEntries.size();
        // Forecast points line up with the labels, since both number historyPoints plus 12. With
        // 10 weeks loaded, indexes 0 to 9 are zero and 10 to 21 hold the forecast.
        for (int i = 0; i < historyPoints + 12; i++) {
            float iVal = 0;

            //We only want to forecast the final 12 months
            if (i >= historyPoints) {
                iVal = (float) lastValue;
            }

            forecastEntries.add(new Entry(iVal, i));
        }

        LineDataSet forecastSet = new LineDataSet(forecastEntries, "Forecast");
        forecastSet.setColor(ContextCompat.getColor(getHostActivity(), R.color.baby_blue));
        forecastSet.setLineWidth(2f);
        forecastSet.setDrawValues(false);
        forecastSet.setDrawCircleHole(false);
        forecastSet.setFillAlpha(65);
        forecastSet.setFillColor(ContextCompat.getColor(getHostActivity(), R.color.baby_blue));

        forecastSet.setHighLightColor(Color.rgb(244, 117, 117));
        dataSets.add(forecastSet);
        //Add entries to dataset
        LineData data = new LineData(historyMonthLabels(historicalCounts), dataSets);
        marketGrowthChart.setData(data);
    }

    /**
     * Maps a price to a bucket label that is passed to SalesHistoryLoader. Buckets widen with
     * price, from 10,000 below 100,000 up to 1,000,000 at the top; 284,444 gives
     * $250000-$299999.99. Values under 30,000, including negatives, get the first label. NaN fails
     * every comparison and also keeps it, while 3,000,000 and above get 3000000.
     */
    private static String amountRangeLabel(double amount) {
        String val = "29999.99 and under";

        if (amount < 30000) {
            val = "29999.99 and under";
        } else if (amount >= 30000 && amount < 40000) {
            val = "$30000-$39999.99";
        } else if (amount >= 40000 && amount < 50000) {
            val = "$40000-$49999.99";
        } else if (amount >= 50000 && amount < 60000) {
            val = "$50000-$59999.99";
        } else if (amount >= 60000 && amount < 70000) {
            val = "$60000-$69999.99";
        } else if (amount >= 70000 && amount < 80000) {
            val = "$70000-$79999.99";
        } else if (amount >= 80000 && amount < 90000) {
            val = "$80000-$89999.99";
        } else if (amount >= 90000 && amount < 100000) {
            val = "$90000-$99999.99";
        } else if (amount >= 100000 && amount < 120000) {
            val = "$100000-$119999.99";
        } else if (amount >= 120000 && amount < 140000) {
            val = "$120000-$139999.99";
        } else if (amount >= 140000 && amount < 160000) {
            val = "$140000-$159999.99";
        } else if (amount >= 160000 && amount < 180000) {
            val = "$160000-$179999.99";
        } else if (amount >= 180000 && amount < 200000) {
            val = "$180000-$199999.99";
        } else if (amount >= 200000 && amount < 250000) {
            val = "$200000-$249999.99";
        } else if (amount >= 250000 && amount < 300000) {
            val = "$250000-$299999.99";
        } else if (amount >= 300000 && amount < 400000) {
            val = "$300000-$399999.99";
        } else if (amount >= 400000 && amount < 500000) {
            val = "$400000-$499999.99";
        } else if (amount >= 500000 && amount < 550000) {
            val = "$500000-$549999.99";
        } else if (amount >= 550000 && amount < 750000) {
            val = "$550000-$749999.99";
        } else if (amount >= 750000 && amount < 1000000) {
            val = "$750000-$999999.99";
        } else if (amount >= 1000000 && amount < 1250000) {
            val = "$1000000-$1249999.99";
        } else if (amount >= 1250000 && amount < 1500000) {
            val = "$1250000-$1499999.99";
        } else if (amount >= 1500000 && amount < 2000000) {
            val = "$1500000-$1999999.99";
        } else if (amount >= 2000000 && amount < 3000000) {
            val = "$2000000-$2999999.99";
        } else if (amount >= 3000000) {
            val = "3000000";
        }

        return val;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
    }

    /**
     * One months-of-supply point with its MM/dd/yyyy date label.
     */
    private final class SupplyEntry {
        Double monthsSupply = 0.0;
        String date;

        public SupplyEntry(Double monthsSupply, String date) {
            this.monthsSupply = monthsSupply;
            this.date = date;
        }
    }

    /**
     * One weekly value, either a listing count or a median price, with the date label that
     * historyMonthLabels reads.
     */
    private final class CountEntry {
        Integer count = 0;
        String date;

        public CountEntry(Integer count, String date) {
            this.count = count;
            this.date = date;
        }
    }

    /**
     * Holds the coordinates that housingDataCallback hands to the heat map provider.
     */
    private final class HousingMapData {
        final ArrayList<LatLng> points;
        private final String dataKey;

        HousingMapData(ArrayList<LatLng> pPoints) {
            points = pPoints;
            dataKey = "TurnKeyData";
        }
    }

    /**
     * Loads weekly new listing counts off the main thread, then charts them in onPostExecute on
     * the main thread. searchRadius is copied from radiusMiles when the task is created, so later
     * changes to that field do not affect it.
     */
    private final class HistoricalCountTask extends AsyncTask {
        private final double searchRadius;

        private HistoricalCountTask() {
            searchRadius = radiusMiles;
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchHistoricalCounts();
        }

        /**
         * Issues 12 blocking count requests, one per weekly window, walking back from the current
         * week under the same window rules as computeMedianPriceHistory. A failed, unsuccessful or
         * empty response skips that week, so the list can end with fewer than 12 entries.
         */
        private Void fetchHistoricalCounts() {
            //init api request
            double radius = searchRadius;
            SimpleDateFormat displayFormat = new SimpleDateFormat("MM-yyyy");
            SimpleDateFormat apiFormat = new SimpleDateFormat("MM-dd-yyyy");

            // Bounds are set once on the shared request, and only the dates change per request.
            Bounds mapBounds = Bounds.around(subjectListing.getValue(), radius);

            CountRequest cR = new CountRequest();
            cR.setBounds(mapBounds);

            Calendar max = Calendar.getInstance();
            Calendar min = Calendar.getInstance();

            int week = weekOfMonthBucket(max);

            // A fresh list replaces the field, and onPostExecute reads it after this method
            // returns.
            historicalCounts = new ArrayList<>();

            for (int i = 0; i < 12; i++) {
                // Step back one week per iteration; the month changes only when
                // we pass the first week of the month
                if (i != 0) {
                    week--;

                    if (week == 0) {
                        max.add(Calendar.MONTH, -1);
                        min.add(Calendar.MONTH, -1);
                        max.set(Calendar.DATE, max.getActualMaximum(Calendar.DAY_OF_MONTH));
                        week = 4;
                    }
                }

                switch (week) {
                    case 1:
                        min.set(Calendar.DATE, 1);
                        max.set(Calendar.DATE, 7);
                        break;
                    case 2:
                        min.set(Calendar.DATE, 8);
                        max.set(Calendar.DATE, 14);
                        break;
                    case 3:
                        min.set(Calendar.DATE, 15);
                        max.set(Calendar.DATE, 21);
                        break;
                    case 4:
                        min.set(Calendar.DATE, 22);
                        max.set(Calendar.DATE, max.getActualMaximum(Calendar.DAY_OF_MONTH));
                        break;
                }

                cR.setMaxDate(max);
                cR.setMinDate(min);

                Response<Integer> resp = null;

                try {
                    resp = ApiUtils.getAuthed(getActivity()).countHistoricalAdded(cR).execute();
                    if (resp.isSuccessful() && resp.body() != null) {
                        Integer count = resp.body();
                        Date date = min.getTime();
                        // Labelled with the window's start date as MM-dd-yyyy.
                        CountEntry cE = new CountEntry(count, apiFormat.format(date));
                        historicalCounts.add(cE);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
            return null;
        }

        /**
         * Runs on the main thread after all 12 requests. The left axis is capped at 50 and the
         * right at 200, whatever the counts are.
         */
        @Override
        protected void onPostExecute(Object result) {
            //Build Historical Count chart
            buildHistoricalCountsChart(historicalCounts);

            marketGrowthChart.animateX(2500);

            Legend legend = marketGrowthChart.getLegend();
            legend.setForm(Legend.LegendForm.LINE);
            //set typeface for chart
            Typeface type = Typeface.createFromAsset(getActivity().getApplicationContext().getAssets(), "fonts/Avenir.ttc");
            legend.setTypeface(type);
            legend.setTextSize(12f);
            legend.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            legend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART_INSIDE);

            XAxis xAxis = marketGrowthChart.getXAxis();
            xAxis.setTypeface(type);
            xAxis.setTextSize(12f);
            xAxis.setTextColor(ContextCompat.getColor(getActivity(), R.color.black));
            xAxis.setDrawGridLines(false);
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setDrawAxisLine(true);

            YAxis axisLeft = marketGrowthChart.getAxisLeft();
            axisLeft.setTypeface(type);
            axisLeft.setTextColor(ColorTemplate.getHoloBlue());
            axisLeft.setAxisMaxValue(50f);
            axisLeft.setStartAtZero(false);
            axisLeft.setDrawGridLines(true);

            YAxis axisRight = marketGrowthChart.getAxisRight();
            axisRight.setTypeface(type);
            axisRight.setTextColor(ContextCompat.getColor(getActivity(), R.color.Cotton));
            axisRight.setAxisMaxValue(200f);
            axisRight.setStartAtZero(false);
            axisRight.setDrawGridLines(false);
        }
    }
}
