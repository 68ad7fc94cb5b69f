/*
 * Builds a detail screen for one listing taken from the fragment arguments. It fills text views
 * with price, size and return figures, starts an asynchronous photo request whose callback loads
 * the first photo, and draws a bar chart of each scenario's present value and a line chart of its
 * yearly totals. The listing and simulations fields are shared with the click listeners, which
 * call back into showSimulationDetails, shareListing or the parent fragment. The favorite button
 * flips the flag before the server replies, and revertFavorite undoes it on failure. onCreateView
 * must assign simulations and both chart views before the chart builders run.
 */
package com.veltelix.turnkeyagent;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.Card.BarChartCard;
import com.veltelix.turnkeyagent.Card.ContainerCard;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.OrderedPhoto;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RadarDetailFragment extends BaseFragment {
    /**
     * Static, so every instance of this fragment shares one list; each successful photo reply
     * clears and refills it, and only its first entry is displayed.
     */
    private static final ArrayList<String> photoUrls = new ArrayList<>();
    /**
     * Package-visible so FirstSimulationClickListener can read it at click time; onCreateView
     * replaces it with the listing's scenarios, and both chart builders and the year labels read
     * it.
     */
    ArrayList<LoanScenario> simulations = new ArrayList<>();
    /**
     * Both map layouts are looked up in the parent fragment's view, not this one; handleBackPress
     * swaps from the detail layout to the radar layout.
     */
    private FrameLayout detailMapLayout;
    private FrameLayout radarMapLayout;
    private TextView addressView;
    private TextView priceView;
    private ImageView houseImage;
    private TextView bedsView;
    private TextView bathView;
    private TextView ftView;
    private TextView npvView;
    private TextView irrView;
    private TextView cashflowView;
    private TextView cashReturnView;
    /**
     * Container that the cash-flow line chart card is appended to in onCreateView.
     */
    private LinearLayout cardLayout;
    private LineChart cashFlowChart;
    private BarChartCard returnBarChart;
    private TextView worstReturnDetails;
    private TextView poorReturnDetails;
    private TextView baseReturnDetails;
    private TextView goodReturnDetails;
    private TextView bestReturnDetails;
    private TextView overallReturnDetails;
    private LinearLayout overallReturnDetailsLayout;
    /**
     * Set from the arguments in onCreateView; the favorite toggle, its callback, revertFavorite,
     * shareListing and the map-card listeners all read it, so none of them may run before that
     * assignment.
     */
    MapResponse listing = null;
    /**
     * Retrofit calls onResponse for every HTTP reply, including error codes. An error code reverts
     * the toggle; the count refresh runs only on success, and the wishlist event only when adding.
     */
    private final Callback<Void> favoriteCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (!response.isSuccessful()) {
                revertFavorite();
                return;
            }
            // Checked before the casts, so a reply arriving after the fragment detaches returns
            // quietly; the flag stays as the click left it.
            if (getActivity() == null) {
                return;
            }
            ((ActivityAgent) getActivity()).refreshFavoritesCount();
            // listing already holds the toggled value, so true here means the click was an add,
            // not a removal.
            if (!listing.isFavorited()) {
                return;
            }

            // Seconds since the epoch by integer division, e.g. 5,999 milliseconds becomes 5.
            Long timeStamp = System.currentTimeMillis() / 1000;
            // The object from getActivity() must be an ActivityAgent that also implements
            // AgentActivityCallbacks, or the casts here and below throw ClassCastException.
            Long accId = ((ActivityAgent)getActivity()).account.getId();
            Long listingId = listing.getListingId();
            AnalyticsEvents.logAddToWishlist(timeStamp, accId, listingId, ((AgentActivityCallbacks)getActivity()).getAnalytics());
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("FSelectedSavedHomeCard", t.toString());
            // The optimistic toggle is undone before the detach check, so the flag is restored
            // even when there is no view left to redraw.
            revertFavorite();
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Favorite Listing Callback Failed", Toast.LENGTH_LONG).show();
        }};

    /**
     * Turns the listing's photo entries into URLs and loads the first one into houseImage; an
     * error code or null body leaves both the shared list and the image as they were.
     */
    private final Callback<ArrayList<OrderedPhoto>> photosCallback = new Callback<ArrayList<OrderedPhoto>>() {
        @Override
        public void onResponse(Call<ArrayList<OrderedPhoto>> call, Response<ArrayList<OrderedPhoto>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // Cleared only on a successful reply with a body, so a failed request leaves the
                // previous listing's URLs in the shared list.
                photoUrls.clear();
                for (OrderedPhoto photo : response.body()) {
                    // Each URL joins the base from the turnkey.photos system property, or the
                    // fallback when that property is unset, by a slash to String.valueOf of the
                    // photo entry.
                    photoUrls.add(System.getProperty("turnkey.photos", "https://photos.example") + "/" + photo);
                }

                // An empty body clears the list but loads nothing, so the image keeps whatever it
                // showed before.
                if (photoUrls.size() != 0) {
                    final String firstImageUrl = photoUrls.get(0);
                    if (firstImageUrl != null) {
                        // Picasso needs a context, so a reply after detach skips the load.
                        if (getActivity() != null) {
                            Picasso.with(getActivity()).load(firstImageUrl).into(houseImage);
                        }
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<OrderedPhoto>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            if (getActivity() == null) {
                return;
            }
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Reads the listing from the arguments, fills every view, starts the photo request, builds
     * both charts and wires the listeners; the order matters because the charts and listeners read
     * simulations and listing, which are set earlier in this method.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_radar_detail_view, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getParentFragment();
        // The parent fragment's view must already exist and contain both map layouts, or this
        // throws NullPointerException.
        detailMapLayout = (FrameLayout) getParentFragment().getView().findViewById(R.id.mapLayoutDetail);
        radarMapLayout = (FrameLayout) getParentFragment().getView().findViewById(R.id.mapLayoutRadar);

        LinearLayout houseDescriptionLayout = (LinearLayout) view.findViewById(R.id.houseDescriptionLayout);

        LinearLayout allSimulationsLayout = (LinearLayout) view.findViewById(R.id.layoutAllSimulations);
        LinearLayout worstSimulationLayout = (LinearLayout) view.findViewById(R.id.layoutSimulationWorst);
        view.findViewById(R.id.layoutSimulationPoor);
        view.findViewById(R.id.layoutSimulationBase);
        view.findViewById(R.id.layoutSimulationGood);
        LinearLayout bestSimulationLayout = (LinearLayout) view.findViewById(R.id.layoutSimulationBest);
        overallReturnDetailsLayout = (LinearLayout) view.findViewById(R.id.layoutOverallReturnDetails);
        cardLayout = (LinearLayout) view.findViewById(R.id.cardLayout);

        addressView =  (TextView) view.findViewById(R.id.textViewAddress);
        bedsView =  (TextView) view.findViewById(R.id.beds);
        bathView =  (TextView) view.findViewById(R.id.bath);
        ftView =  (TextView) view.findViewById(R.id.ft);
        priceView = (TextView) view.findViewById(R.id.textviewPrice);

        houseImage = (ImageView) view.findViewById(R.id.imageViewRadarHouse);

        npvView = (TextView) view.findViewById(R.id.textViewOverallNpv);
        irrView = (TextView) view.findViewById(R.id.textViewOverallIRR);
        cashflowView = (TextView) view.findViewById(R.id.textViewOverallCashflow);
        cashReturnView = (TextView) view.findViewById(R.id.textViewOverallCashReturn);

        TextView worstNpvView = (TextView) view.findViewById(R.id.textViewWorstNpvReturn);
        TextView worstIrrView = (TextView) view.findViewById(R.id.textViewWorstIRR);
        TextView worstCashflowView = (TextView) view.findViewById(R.id.textViewWorstCashflow);
        TextView worstCashReturnView = (TextView) view.findViewById(R.id.textViewWorstCashReturn);

        TextView poorNpvView = (TextView) view.findViewById(R.id.textViewPoorNpvReturn);
        TextView poorIrrView = (TextView) view.findViewById(R.id.textViewPoorIRR);
        TextView poorCashflowView = (TextView) view.findViewById(R.id.textViewPoorCashflow);
        TextView poorCashReturnView = (TextView) view.findViewById(R.id.textViewPoorCashReturn);
        worstReturnDetails = (TextView) view.findViewById(R.id.textViewReturnDetailsWorst);
        poorReturnDetails = (TextView) view.findViewById(R.id.textViewReturnDetailsPoor);
        baseReturnDetails = (TextView) view.findViewById(R.id.textViewReturnDetailsBase);
        goodReturnDetails = (TextView) view.findViewById(R.id.textViewReturnDetailsGood);
        bestReturnDetails = (TextView) view.findViewById(R.id.textViewReturnDetailsBest);
        overallReturnDetails = (TextView) view.findViewById(R.id.textViewReturnDetailsOverall);

        TextView baseNpvView = (TextView) view.findViewById(R.id.textViewBaseNpvReturn);
        TextView baseIrrView = (TextView) view.findViewById(R.id.textViewBaseIRR);
        TextView baseCashflowView = (TextView) view.findViewById(R.id.textViewBaseCashflow);
        TextView baseCashReturnView = (TextView) view.findViewById(R.id.textViewBaseCashReturn);

        TextView goodNpvView = (TextView) view.findViewById(R.id.textViewGoodNpvReturn);
        TextView goodIrrView = (TextView) view.findViewById(R.id.textViewGoodIRR);
        TextView goodCashflowView = (TextView) view.findViewById(R.id.textViewGoodCashflow);
        TextView goodCashReturnView = (TextView) view.findViewById(R.id.textViewGoodCashReturn);

        TextView bestNpvView = (TextView) view.findViewById(R.id.textViewBestNpvReturn);
        TextView bestIrrView = (TextView) view.findViewById(R.id.textViewBestIRR);
        TextView bestCashflowView = (TextView) view.findViewById(R.id.textViewBestCashflow);
        TextView bestCashReturnView = (TextView) view.findViewById(R.id.textViewBestCashReturn);

        // getArguments must be set and hold "mapValue"; when "listview" is false or absent,
        // getBoolean yields false and the value is a MapMarkerItem wrapping the details, otherwise
        // it is the MarkerDetails itself.
        Bundle extras = getArguments();
        MarkerDetails listingDetails;
        if (!extras.getBoolean("listview")) {
            MapMarkerItem mapMarkerItem = (MapMarkerItem) extras.getSerializable("mapValue");
            listingDetails = mapMarkerItem.details;
        } else {
            listingDetails = (MarkerDetails) extras.getSerializable("mapValue");
        }
        listing = listingDetails.mapResponse;
        // df2 drops the fraction with half-even rounding, so 1234567.8 shows as 1,234,568; df3
        // keeps up to two decimals without trailing zeros.
        DecimalFormat df2 = new DecimalFormat("###,###");
        DecimalFormat df3 = new DecimalFormat("###,###.##");

        addressView.setText(listingDetails.address);
        // The price is shown without a currency sign, unlike the four return figures below.
        priceView.setText(df2.format(listingDetails.price));
        npvView.setText("$" + df2.format(listingDetails.presentValue));
        // irr is a fraction that becomes a percentage here, e.g. 0.085 times 100 shows as 8.5%.
        irrView.setText(df3.format(listingDetails.irr * 100.0) + "%");
        cashflowView.setText("$" + df2.format(listingDetails.yearlyTotal));
        cashReturnView.setText("$" + df2.format(listingDetails.totalYearlyCost));

        // String.valueOf prints these counts without the grouping used for money values.
        bathView.setText(String.valueOf(listingDetails.bath));
        bedsView.setText(String.valueOf(listingDetails.bed));
        ftView.setText(String.valueOf(listingDetails.sqft));
        // Asynchronous: photosCallback fills houseImage later, possibly after everything below has
        // been wired.
        Call<ArrayList<OrderedPhoto>> call = ApiUtils.getAuthed(getActivity()).getListingPhotoUUIDs(listingDetails.listingId);
        call.enqueue(photosCallback);

        // Must be assigned before setupBarChart and setupLineChart, which both read this field.
        simulations = listingDetails.scenarios;

        returnBarChart = (BarChartCard) view.findViewById(R.id.returnBarChart);
        // card_title and card_description are found inside the bar chart card, not in the fragment
        // layout.
        TextView title = (TextView) returnBarChart.findViewById(R.id.card_title);
        TextView description = (TextView) returnBarChart.findViewById(R.id.card_description);

        title.setText("Overall Returns");
        description.setText("Returns for each simulation");

        setupBarChart();


        /* Build Cash Flow Line Chart Card */
        ContainerCard card = new ContainerCard(getActivity());
        // The card is inflated with the cash-flow chart layout, added to cardLayout, then given
        // 12-pixel margins on every side; the chart view is found inside the card afterwards.
        card.setInnerView(R.layout.card_radar_cashflow_returns_line_chart);
        LinearLayout.LayoutParams layoutParams =
                new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(12, 12, 12, 12);

        cardLayout.addView(card);
        card.setLayoutParams(layoutParams);

        // Must be assigned before setupLineChart, which sets its data.
        cashFlowChart = (LineChart) card.findViewById(R.id.lineChartRadarCashFlow);

        // create a description for the chart
        cashFlowChart.setDescription("");
        cashFlowChart.setNoDataTextDescription("You need to provide data for the chart.");

        // enable value highlighting
        cashFlowChart.setTouchEnabled(true);

        // enable scaling and dragging
        cashFlowChart.setDragDecelerationFrictionCoef(.9f);
        cashFlowChart.setDragEnabled(true);
        cashFlowChart.setScaleEnabled(true);
        cashFlowChart.setDrawGridBackground(false);
        cashFlowChart.setHighlightPerDragEnabled(true);

        cashFlowChart.setPinchZoom(true);
        cashFlowChart.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.Cotton));

        setupLineChart();

        // The description block and the house image both open the same map card through the parent
        // fragment.
        houseDescriptionLayout.setOnClickListener(new ListingClickListener3(this));
        houseImage.setOnClickListener(new ImageClickListener2(this));
        ImageView shareButton = (ImageView) view.findViewById(R.id.imageViewShareButton);
        shareButton.setOnClickListener(new ShareClickListener4(this));

        final ImageView favoriteButton = (ImageView) view.findViewById(R.id.imageViewFavorite);

        // Only the green state is set here; otherwise the button keeps the background it was
        // inflated with.
        if (listing.isFavorited()) {
            favoriteButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.favorite_icon_green));
        }

        // The flag and icon flip before the server replies and are reverted if the request fails.
        // The same favoriteListing request is sent for both directions.
        favoriteButton.setOnClickListener(v -> {
            listing.setFavorited(!listing.isFavorited());
            if (listing.isFavorited()) {
                favoriteButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.favorite_icon_green));
            } else {
                favoriteButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.favorite_icon_black));
            }

            Call<Void> favoriteCall = ApiUtils.getAuthed(getActivity()).favoriteListing(listing.getListingId());
            favoriteCall.enqueue(favoriteCallback);
        });

        // With one scenario, the per-scenario rows are hidden and only the overall row shows; with
        // three, only the worst and best rows are hidden; any other count leaves every row
        // visible.
        if (simulations.size() == 1) {
            allSimulationsLayout.setVisibility(View.GONE);
        }
        else if (simulations.size() == 3){
            worstSimulationLayout.setVisibility(View.GONE);
            bestSimulationLayout.setVisibility(View.GONE);
        }

        DecimalFormat decimalFormat = new DecimalFormat("###,###");
        DecimalFormat dfRoi = new DecimalFormat("###,###.##");
        // More than one scenario hides the overall details row; otherwise the row stays and its
        // click opens simulations.get(0), e.g. with a single scenario it opens that scenario.
        if (simulations.size() > 1) {
            overallReturnDetailsLayout.setVisibility(View.GONE);
        }
        else {
            overallReturnDetails.setOnClickListener(new FirstSimulationClickListener(this));
        }

        // Rows are matched by exact description text, so a scenario with any other description or
        // casing fills nothing and gets no listener; a repeated description overwrites the earlier
        // scenario's values and listener.
        for(LoanScenario simulation : simulations) {
            switch (simulation.description) {
                case "Worst Case":
                    worstNpvView.setText("$" +
                            decimalFormat.format(simulation.presentValue));
                    worstIrrView.setText(dfRoi.format(simulation.irr * 100.0) + "%");
                    // yearlyTotals[1] is the second year's total, so every matched scenario needs
                    // at least two yearly totals or this throws ArrayIndexOutOfBoundsException.
                    worstCashflowView.setText("$" +
                            decimalFormat.format(simulation.yearlyTotals[1]));
                    worstCashReturnView.setText("$" +
                            decimalFormat.format(simulation.totalYearlyCost()));
                    // Each listener keeps the scenario from this pass, so a click opens that exact
                    // scenario even though the loop variable moves on.
                    worstReturnDetails.setOnClickListener(new WorstCaseClickListener(
                            this, simulation));
                    break;
                case "Poor Case":
                    poorNpvView.setText("$" +
                            decimalFormat.format(simulation.presentValue));
                    poorIrrView.setText(dfRoi.format(simulation.irr * 100.0) + "%");
                    poorCashflowView.setText("$" +
                            decimalFormat.format(simulation.yearlyTotals[1]));
                    poorCashReturnView.setText("$" +
                            decimalFormat.format(simulation.totalYearlyCost()));
                    poorReturnDetails.setOnClickListener(new PoorCaseClickListener(
                            this, simulation));
                    break;
                case "Base Case":
                    baseNpvView.setText("$" +
                            decimalFormat.format(simulation.presentValue));
                    baseIrrView.setText(dfRoi.format(simulation.irr * 100.0) + "%");
                    baseCashflowView.setText("$" +
                            decimalFormat.format(simulation.yearlyTotals[1]));
                    baseCashReturnView.setText("$" +
                            decimalFormat.format(simulation.totalYearlyCost()));
                    baseReturnDetails.setOnClickListener(new BaseCaseClickListener(
                            this, simulation));
                    break;
                case "Good Case":
                    goodNpvView.setText("$" +
                            decimalFormat.format(simulation.presentValue));
                    goodIrrView.setText(dfRoi.format(simulation.irr * 100.0) + "%");
                    goodCashflowView.setText("$" +
                            decimalFormat.format(simulation.yearlyTotals[1]));
                    goodCashReturnView.setText("$" +
                            decimalFormat.format(simulation.totalYearlyCost()));
                    goodReturnDetails.setOnClickListener(new GoodCaseClickListener(
                            this, simulation));
                    break;
                case "Best Case":
                    bestNpvView.setText("$" +
                            decimalFormat.format(simulation.presentValue));
                    bestIrrView.setText(dfRoi.format(simulation.irr * 100.0) + "%");
                    bestCashflowView.setText("$" +
                            decimalFormat.format(simulation.yearlyTotals[1]));
                    bestCashReturnView.setText("$" +
                            decimalFormat.format(simulation.totalYearlyCost()));
                    bestReturnDetails.setOnClickListener(new BestCaseClickListener(this, simulation));
                    break;
                default:
                    break;
            }
        }

        return view;
    }

    /**
     * Flips the flag back to its value before the optimistic click, then redraws the icon from
     * that flag; the flag is restored even when the view or activity is gone, and only the redraw
     * is skipped.
     */
    private void revertFavorite() {
        listing.setFavorited(!listing.isFavorited());
        if (getView() == null || getActivity() == null) {
            return;
        }
        ImageView favoriteButton = (ImageView) getView().findViewById(R.id.imageViewFavorite);
        favoriteButton.setBackground(ContextCompat.getDrawable(getActivity(), listing.isFavorited()
                ? R.drawable.favorite_icon_green : R.drawable.favorite_icon_black));
    }

    /**
     * Does nothing unless getActivity() is an ActivityAgent.
     */
    final void shareListing() {
        if (getActivity() instanceof ActivityAgent) {
            ((ActivityAgent) getActivity()).showHubPicker(new ListingLoader(listing));
        }
    }

    /**
     * Used by all five case listeners and FirstSimulationClickListener; the parent must be a
     * RadarSearchInputsFragment or the cast throws ClassCastException, and a null parent throws
     * NullPointerException on the call.
     */
    final void showSimulationDetails(LoanScenario simulation) {
        ((RadarSearchInputsFragment) getParentFragment()).showHomeCard(simulation);
    }

    /**
     * Builds one bar per scenario in list order; the label is its description and the height is
     * its present value truncated to an int, e.g. 12,345.9 becomes 12,345 and -800.6 becomes -800.
     */
    private void setupBarChart()  {
        ArrayList<String> simulationNames = new ArrayList<>();

        for (LoanScenario simulation : simulations) {
            simulationNames.add(simulation.description);
        }

        String[] simsName = simulationNames.toArray(new String[simulationNames.size()]);

        // Creating ArrayList of type String
        ArrayList<String> xAxisLabels = new ArrayList<>();

        // Looping through String Array titles and adding to xAxisLabels
        Collections.addAll(xAxisLabels, simsName);

        // y axis values: the present value of each simulation
        ArrayList<Integer> yAxisValues = new ArrayList<>();

        // inserting zero for each title
        for (int i = 0; i < simsName.length; i++) {
            // The list is zero-filled first so that set(i) below has a slot; both loops run over
            // the same scenario count, so every zero is replaced.
            yAxisValues.add(0);
        }

        // iterating through yaxisvalues and setting values per Simulation
        for (int i = 0; i < simulations.size(); i++) {
            yAxisValues.set(i, (int) simulations.get(i).presentValue);
        }

        returnBarChart.setChartData(xAxisLabels, yAxisValues);
        // Asks for eight left-axis labels, and the false argument leaves that count unforced.
        returnBarChart.getBarChart().getAxisLeft().setLabelCount(8, false);
    }

    /**
     * Builds one line per scenario whose point j is its yearly total for year j plus one, colours
     * it by description, then hands every line to the chart together with the year labels.
     */
    private void setupLineChart() {
        ArrayList<LineDataSet> scenarioDataSets = new ArrayList<>();

        for (LoanScenario simulation : simulations){
            ArrayList<Entry> yearlyFlows = new ArrayList<>();

            for (int j = 0; j < simulation.yearlyTotals.length; j++) {
                // Narrowed to float, so totals lose precision beyond about seven significant
                // digits.
                float currentCashFlow = (float)simulation.yearlyTotals[j];

                yearlyFlows.add(new Entry(currentCashFlow, j));
            }

            // create a dataset for each scenario
            LineDataSet scenarioDataSet =
                    new LineDataSet(yearlyFlows, simulation.description);

            // Colours are chosen by substring, so a description containing none of the five words
            // keeps the data set's default colour, and one containing several takes the last
            // matching check.
            if (simulation.description.contains("Worst")) {
                scenarioDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.medium_red));
                scenarioDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.medium_red));
            }
            if (simulation.description.contains("Poor")) {
                scenarioDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.red));
                scenarioDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.red));
            }
            if (simulation.description.contains("Base")) {
                scenarioDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.black));
                scenarioDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.black));
            }
            if (simulation.description.contains("Good")) {
                scenarioDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.greenScoreGradient));
                scenarioDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.greenScoreGradient));

            }
            if (simulation.description.contains("Best")) {
                scenarioDataSet.setColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                scenarioDataSet.setCircleColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
            }

            scenarioDataSet.setLineWidth(2f);
            scenarioDataSet.setCircleSize(4f);
            scenarioDataSet.setDrawCircleHole(false);
            scenarioDataSet.setDrawValues(false);
            scenarioDataSet.setValueTextSize(9f);
            scenarioDataSet.setFillAlpha(65);
            scenarioDataSet.setFillColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
            scenarioDataSet.setHighLightColor(Color.rgb(244, 117, 117));

            scenarioDataSets.add(scenarioDataSet);
        }

        // The same labels serve every line, so point j of each scenario sits under the label Year
        // j plus one.
        LineData lineData = new LineData(buildYearLabels(), scenarioDataSets);

        cashFlowChart.setData(lineData);
        cashFlowChart.setData(lineData);
    }

    /**
     * Makes one label per entry in the first scenario's yearlyTotals, counting from one, e.g. four
     * totals give Year 1 to Year 4; simulations must hold at least one scenario, or get(0) throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> buildYearLabels() {
        ArrayList<String> years = new ArrayList<>();

        LoanScenario firstSimulation = simulations.get(0);

        for (int i = 0; i < firstSimulation.yearlyTotals.length; i++) {
            years.add("Year " + String.valueOf(i + 1));
        }

        return years;
    }

    /**
     * Consumes the back press only while the detail map is visible, animating back to the radar
     * map; otherwise it returns false, leaving the press unhandled here.
     */
    @Override
    public boolean handleBackPress() {
        if (detailMapLayout.getVisibility() == View.VISIBLE) {
            ((ActivityAgent) getActivity()).animateViewSwap(detailMapLayout, radarMapLayout);

            return true;
        }
        return false;
    }
}
