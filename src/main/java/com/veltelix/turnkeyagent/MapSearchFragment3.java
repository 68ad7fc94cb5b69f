/*
 * Shows property listings around a searched place on a Google map, grouped into clusters, each
 * marked with a value badge. onCreateView copies the search settings out of the "params" argument,
 * starts the map, reads the device's last known location and geocodes the search text.
 * MapSearchResultListener then moves the camera and calls runSearch, which posts an area and price
 * query. searchCallback turns the answer into loan scenarios, weighted totals and cluster items.
 * onMapReady must run before that answer arrives, since it creates the cluster manager the
 * callback fills, and the renderer, info window adapter and cluster panel all read the text the
 * callback prepares for each item.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.ui.IconGenerator;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.MapRequest;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// Google maps radar view
public class MapSearchFragment3 extends BaseFragment implements OnMapReadyCallback {

    AutoCompleteTextView addressInput;
    GoogleMap googleMap;
    private MapView mapView;
    ProgressDialog progressDialog;

    /**
     * Holds the cluster tapped last, set by the cluster click listener in onMapReady.
     */
    private Cluster<MapMarkerItem> selectedClusterItems;
    // Declare a variable for the cluster manager.
    ClusterManager<MapMarkerItem> clusterManager;
    private FrameLayout clusterMarkerLayout;
    private RecyclerView clusterRecyclerView;
    private RadarAdapter radarAdapter;
    /**
     * The divider on the cluster list, replaced on each cluster tap.
     */
    private DividerItemDecoration dividerDecoration;

    /**
     * Read only when runSearch receives "##MAPBOUNDS##", so it must be set before such a call.
     */
    LatLngBounds mapBounds;
    private Date purchaseDate;
    private Date saleDate;
    private BookingParams searchParams;
    /**
     * These defaults are overwritten from the search arguments in onCreateView; minPrice and
     * maxPrice bound each map query and the loan fields feed every LoanScenario built from the
     * results.
     */
    private double minPrice = 0;
    private double maxPrice = 10000000;
    private double interestRate = 0.03;
    private double rentalIncome = 0;
    private double discountRate = 0.03;
    private double downPercent = 0;
    private double capitalGainsRate = 0;
    private double closingCostRate = 0;
    private double debtCostRate = 0;
    private double salesCostRate = 0;
    private double maxDays = 0;
    private int paymentsPerYear = 12;
    private double propertyTax = 3000;
    private double annualUpkeep = 1000;
    private double minCapRate = 0;
    private double maxCapRate = 0;
    private boolean autoSearch = true;

    private int yearsHeld = 30;
    private int monthsHeld = 60;
    private ArrayList<SerializableRecord> factors = new ArrayList<>();
    /**
     * Static, so the last location found outlives this fragment and is shared with
     * MapSearchResultListener; it stays null until onCreateView sets it under the location check.
     */
    static LatLng userLocation;
    /**
     * Filled from searchParams.maxRadius and handed by the geocode listener to runSearch as the
     * search radius; the camera zoom is a fixed 14 elsewhere.
     */
    double zoomScale = 5;
    /**
     * Every returned property gets one LoanScenario per entry here.
     */
    private ArrayList<GeoBounds> scenarios = new ArrayList<>();
    /**
     * Rebuilt on each response, holding only listings whose source is turnkey or listhub.
     */
    ArrayList<MapSearchState> propertyItems = new ArrayList<>();
    private ArrayList<MapResponse> mapResponses;
    // saved loan scenarios
    private final ArrayList<LoanScenario> results = new ArrayList<>();
    private String searchQuery = "";  // search address or city keywords
    /**
     * Read by the info window adapter; while it is null only the value line of the window is
     * filled.
     */
    MapMarkerItem selectedItem;
    /**
     * Cleared and refilled on each response in step with the items added to clusterManager; each
     * MapMarkerItem wraps the entry added just before it.
     */
    final ArrayList<MarkerDetails> markerItems = new ArrayList<>();
    /**
     * Static, so a geocoded point outlives this fragment; 0.0 on both axes means no point has been
     * found yet.
     */
    static Double searchLatitude = 0.0;
    static Double searchLongitude = 0.0;
    private String userEmail = "";

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radar_search_map, container, false);
        super.onCreate(savedInstanceState);
        // Options menu reporting is off here, so onCreateOptionsMenu and onOptionsItemSelected
        // below run only if it is turned on later.
        setHasOptionsMenu(false);
        // The host activity must be an ActivityAgent with an account; its email goes into every
        // LoanScenario.
        userEmail = ((ActivityAgent)getHostActivity()).account.getEmail();
        // The sliding cluster panel and its list belong to the parent fragment's view, so the
        // parent must already have its view when this runs.
        clusterMarkerLayout = ((FrameLayout)getParentFragment().getView().findViewById(R.id.layoutClusterMarker));
        clusterRecyclerView =  getParentFragment().getView().findViewById(R.id.recyclerViewCluster);
        LinearLayoutManager llm = new LinearLayoutManager(getHostActivity());
        clusterRecyclerView.setLayoutManager(llm);
        try {
            // The arguments must carry a BookingParams under "params"; every later read of
            // searchParams depends on it.
            searchParams = (BookingParams) getArguments().getSerializable("params"); //Retrieving the value
        } catch (Exception e) {
            Log.d("FSearchParams load", e.getMessage());
            Crashlytics.logException(e);
        }
        addressInput = view.findViewById(R.id.autoCompleteTextViewOnMap);
        AddressAutoCompleteAdapter adapter = new AddressAutoCompleteAdapter(getHostActivity(), R.layout.list_item_auto_complete);
        addressInput.setAdapter(adapter);

        // This text is geocoded at the end of the method, and the result picks the first search
        // center.
        searchQuery = searchParams.searchText;
        view.findViewById(R.id.searchImageViewOnMap).setOnClickListener(new SendTextClickListener(this));
        view.findViewById(R.id.buttonResearchInThisArea).setOnClickListener(new ShowMapBoundsClickListener(this));
        view.findViewById(R.id.buttonListResults).setOnClickListener(new OpenListClickListener(this));
        minPrice = searchParams.purchasePriceMin;
        maxPrice = searchParams.purchasePriceMax;
        interestRate = searchParams.interestRate;
        paymentsPerYear = searchParams.paymentsPerYear;
        rentalIncome = searchParams.rentalIncome;
        discountRate = searchParams.discountRate;
        rentalIncome = searchParams.rentalIncome;
        downPercent = searchParams.downPercent;
        closingCostRate = searchParams.closingCostRate;
        capitalGainsRate = searchParams.capitalGainsRate;
        closingCostRate = searchParams.closingCostRate;
        debtCostRate = searchParams.debtCostRate;
        salesCostRate = searchParams.salesCostRate;
        paymentsPerYear = searchParams.paymentsPerYear;
        propertyTax = searchParams.propertyTax;
        annualUpkeep = searchParams.annualUpkeep;
        yearsHeld =  searchParams.yearsHeld;
        purchaseDate = searchParams.purchaseDate;
        saleDate =  searchParams.saleDate;
        monthsHeld = searchParams.monthsHeld;
        scenarios = searchParams.scenarios;
        factors = searchParams.factors;
        // maxRadius becomes the radius of the first search, sent once the geocoder answers.
        zoomScale = searchParams.maxRadius;
        mapView =  view.findViewById(R.id.mapView);
        // MapView needs its host's lifecycle calls forwarded; onResume is sent right away as well
        // as from this fragment's own onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();// forward the lifecycle call to the map view delegate
        try {
            // The maps library is initialized before any BitmapDescriptorFactory use; a failure is
            // logged and setup carries on.
            MapsInitializer.initialize(getHostActivity().getApplicationContext());

        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
       ImageButton buttonMyLocation = view.findViewById(R.id.navigationIcon);

       // map start up
       LocationManager locationManager = (LocationManager) getHostActivity().getSystemService( Context.LOCATION_SERVICE );

       // Create a criteria object to retrieve provider
       Criteria criteria = new Criteria();
       // When this check fails, userLocation keeps whatever value it already had, null on first
       // use.
       if (AppUtils.checkLocationPermission(getHostActivity(), getHostActivity())) {
           int fineLocationState = ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
           int coarseLocationState = ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
           if (fineLocationState == PackageManager.PERMISSION_GRANTED && coarseLocationState == PackageManager.PERMISSION_GRANTED) {
               // Get the name of the best provider
               assert locationManager != null;
               // Passing false lets getBestProvider choose a provider even if it is disabled;
               // getLastKnownLocation returns null when there is no fix, which falls back to (0,
               // 0).
               Location location = locationManager.getLastKnownLocation(locationManager.getBestProvider(criteria, false));
               if (location == null) {
                   userLocation = new LatLng(0, 0);
               } else {
                   userLocation = new LatLng(location.getLatitude(), location.getLongitude());
               }

           } else {
               // Omitted permissions request
               userLocation = new LatLng(0, 0);
           }
       }
       buttonMyLocation.setOnClickListener(new MyLocationClickListener(this));
       // onMapReady is called later, once the map has loaded.
       mapView.getMapAsync(this);

           try {
               // The dialog is created before geocoding starts because the geocode listener
               // dismisses it.
               showProgressDialog();
               // geocode with callback
               Geocoder.geocodeAsync(searchQuery, searchResultListener);

           } catch (Exception e) {
               // If starting the geocode throws, no search is started from here.
               Log.d("Fail get latLon", e.getMessage());
               Crashlytics.logException(e);
           }

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Forwarded so the map pauses and resumes with the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // Destroyed with the view because the MapView belongs to the inflated layout.
        mapView.onDestroy();
        super.onDestroyView();
    }

    @SuppressWarnings("deprecation")
    final void showProgressDialog() {
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setTitle("Search for Properties");
        progressDialog.setMessage("Finding Matching Properties...");
        progressDialog.setIndeterminate(false);
        progressDialog.show();
    }

    final void runSearch(String... params) {
        Bounds bounds;
        // params[0] is either the marker "##MAPBOUNDS##", which searches the area saved in
        // mapBounds, or a radius as text, such as "5.0" from zoomScale, parsed as a double.
        if (params[0].equals("##MAPBOUNDS##")) {
            bounds = new Bounds(mapBounds.northeast.latitude, mapBounds.southwest.latitude, mapBounds.northeast.longitude, mapBounds.southwest.longitude);
        } else {
            // Text that is not a number throws NumberFormatException here.
            double radius = Double.parseDouble(params[0]);
            // The geocoded point is used only when both coordinates are nonzero. If either is 0.0,
            // the search centers on userLocation, or on (0, 0) when none is known.
            if (searchLatitude != 0.0 && searchLongitude != 0.0) {
                bounds = Bounds.around(searchLatitude, searchLongitude, radius);
            } else if (userLocation != null) {
                bounds = Bounds.around(userLocation.latitude, userLocation.longitude, radius);
            } else {
                bounds = Bounds.around(0, 0, radius);
            }
        }

        // Only the area and the price range go to the server; the loan settings are applied on the
        // device after the listings return.
        MapRequest request = new
                MapRequest.MapRequestBuilder()
                .bounds(bounds)
                .priceRange(minPrice, maxPrice)
                .build();

        // Emptied before the call so the results of an earlier search are gone while this one is
        // pending.
        mapResponses = new ArrayList<>();
        Call<ArrayList<MapResponse>> call = ApiUtils.getAuthed(getActivity()).mapsQuery(request);
        // enqueue runs the request in the background, and Retrofit on Android delivers
        // searchCallback on the main thread.
        call.enqueue(searchCallback);
    }

    /**
     * Handles the geocode started in onCreateView and starts the first search.
     */
    Geocoder.GeocodeListener searchResultListener = new  MapSearchResultListener(this);

    private Callback<ArrayList<MapResponse>> searchCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response)
        {
            // A detached fragment drops the response, since icon building and drawables below need
            // an activity.
            if (getActivity() == null) {
                return;
            }
            // A failed or empty response changes nothing, so the markers from the last search stay
            // on the map.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    mapResponses = response.body();
                    propertyItems = new ArrayList<>(); // set data source for the results
                    for (MapResponse mapResponse : mapResponses) {
                        // use either turnkey or listhub
                        if (mapResponse.getSource().equals("turnkey")
                                || mapResponse.getSource().equals("listhub")) {
                            MapSearchState item = new MapSearchState();
                            item.mapResponse = mapResponse;
                            // The city is the second-to-last space-separated token with commas
                            // removed: "12 Oak St Springfield, IL" gives "Springfield". Surrounding
                            // spaces are trimmed first. An address with one token gets an empty city.
                            String[] addressParts = mapResponse.getAddress().trim().split(" ");
                            item.city = addressParts.length > 1 ? addressParts[addressParts.length - 2].replace(",", "") : "";

                            propertyItems.add(item);
                        }
                    }

                    // Both are cleared together so the marker list and the cluster items describe
                    // only this response.
                    markerItems.clear();
                    clusterManager.clearItems();
                    MarkerDetails markerItem;
                    for (MapSearchState mapItem : propertyItems) {
                        MapResponse property = mapItem.mapResponse;
                        ArrayList<LoanScenario>  propertyScenarios = new ArrayList<>();
                        // Each property gets one LoanScenario per entry in scenarios. With no
                        // scenarios it gets none, all totals stay 0 and its marker is red.
                        for (int i = 0; i < scenarios.size(); i++) {
                            getActivity();
                            // The price and address come from the listing, the growth rates,
                            // occupancy, description and probability from the scenario entry, and
                            // every other input from this fragment's fields.
                            LoanScenario scenario = new LoanScenario(property.getPrice(), interestRate, yearsHeld, paymentsPerYear,
                                    downPercent, rentalIncome, closingCostRate, debtCostRate, scenarios.get(i).homeGrowthRate, salesCostRate, capitalGainsRate,
                                    monthsHeld, propertyTax, annualUpkeep, discountRate, purchaseDate, saleDate, property.getAddress(),
                                    scenarios.get(i).occupancy, scenarios.get(i).rentGrowthRate, factors, scenarios.get(i).description, scenarios.get(i).probability, userEmail);
                            results.add(scenario);
                            propertyScenarios.add(scenario);
                        }
                        // Each scenario adds its figure times its commission divided by 100, and
                        // yearOne uses entry 1 of yearlyTotals. With present values 100000 at
                        // commission 60 and 50000 at commission 40, totalPV is 60000 + 20000 =
                        // 80000.
                        double totalPV = 0, totalIRR = 0, yearOne = 0, annualCost = 0;
                        for (LoanScenario scenario : propertyScenarios) {
                            totalPV += scenario.presentValue * scenario.commission / 100.0;
                            totalIRR += scenario.irr * scenario.commission / 100.0;
                            yearOne += scenario.yearlyTotals[1] * scenario.commission / 100.0;
                            annualCost += scenario.totalYearlyCost() * scenario.commission / 100.0;
                        }
                        // ###,### rounds to a whole number and groups thousands, so 80000 prints
                        // as 80,000 and 80 prints as 80.
                        DecimalFormat formatter = new DecimalFormat("###,###");

                        markerItem = new MarkerDetails();
                        markerItem.address = property.getAddress();
                        markerItem.price = property.getPrice();
                        markerItem.bath = property.getBath();
                        markerItem.bed = property.getBed();
                        markerItem.sqft = property.getSqft();
                        markerItem.coverPhotoUrl = property.getCoverPhotoUrl();

                        markerItem.presentValue = totalPV;
                        markerItem.irr = totalIRR;
                        markerItem.yearlyTotal = yearOne;
                        markerItem.totalYearlyCost = annualCost;

                        double lat  = property.getLat();
                        double lon  = property.getLon();
                        markerItem.position = new LatLng(lat, lon);
                        markerItem.scenarios = propertyScenarios;
                        markerItem.listingId = property.getListingId();
                        markerItem.mapResponse = mapItem.mapResponse;
                        markerItems.add(markerItem);


                        // A positive weighted present value gets a green box, and zero or below
                        // gets a red one; the label is that value in thousands, so 80000 shows as
                        // 80K.
                        if (markerItem.presentValue > 0) {
                            // set green icon
                            IconGenerator iconFactory = new IconGenerator(getActivity());
                            iconFactory.setTextAppearance(R.style.MarkerAppearance);
                            iconFactory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_marker_box_green));
                            double presentPrice = markerItem.presentValue / 1000;
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(formatter.format(presentPrice) + "K")));
                            MarkerOptions markerOptions1 = markerOptions.position(markerItem.position)
                                    .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
                            markerOptions1.snippet(formatter.format(markerItem.presentValue));
                            markerOptions1.title(markerItem.address);
                            // The item is placed at the options' position, which equals
                            // markerItem.position, and wraps the MarkerDetails just added to
                            // markerItems.
                            MapMarkerItem mapMarkerItem = new MapMarkerItem(markerOptions1.getPosition().latitude, markerOptions1.getPosition().longitude,
                                    markerItems.get(markerItems.size() - 1));
                            // The renderer and the info window read these strings; valueText in
                            // particular is parsed back into a number whenever markers and
                            // clusters are drawn.
                            mapMarkerItem.bathsText = formatter.format(markerItem.bath);
                            mapMarkerItem.bedsText = formatter.format(markerItem.bed);
                            mapMarkerItem.coverPhotoUrl = markerItem.coverPhotoUrl;
                            mapMarkerItem.priceText = formatter.format(markerItem.price);
                            mapMarkerItem.sqftText =  formatter.format(markerItem.sqft);
                            mapMarkerItem.valueText = formatter.format(markerItem.presentValue);
                            mapMarkerItem.addressText = markerItem.address;
                            clusterManager.addItem(mapMarkerItem);
                        } else {


                            // Builds the same cluster item as the green branch; only the
                            // background drawable differs.
                            IconGenerator iconFactory = new IconGenerator(getActivity());
                            iconFactory.setTextAppearance(R.style.MarkerAppearance);
                            double presentPrice = markerItem.presentValue / 1000;
                            iconFactory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_marker_box_red));
                            MarkerOptions markerOptions = new MarkerOptions();
                            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(iconFactory.makeIcon(formatter.format(presentPrice) + "K")));
                            MarkerOptions markerOptions1 = markerOptions.position(markerItem.position)
                                    .anchor(iconFactory.getAnchorU(), iconFactory.getAnchorV());
                            markerOptions1.snippet(formatter.format(markerItem.presentValue));
                            markerOptions1.title(markerItem.address);

                            MapMarkerItem mapMarkerItem = new MapMarkerItem(markerOptions1.getPosition().latitude, markerOptions1.getPosition().longitude,
                                    markerItems.get(markerItems.size() - 1));
                            mapMarkerItem.bathsText = formatter.format(markerItem.bath);
                            mapMarkerItem.bedsText = formatter.format(markerItem.bed);
                            mapMarkerItem.coverPhotoUrl = markerItem.coverPhotoUrl;
                            mapMarkerItem.priceText = formatter.format(markerItem.price);
                            mapMarkerItem.sqftText =  formatter.format(markerItem.sqft);
                            mapMarkerItem.valueText = formatter.format(markerItem.presentValue);
                            mapMarkerItem.addressText = markerItem.address;
                            clusterManager.addItem(mapMarkerItem);
                        }
                    }
                    // cluster() redraws after the items change, and the renderer then builds every
                    // marker icon again from valueText.
                    clusterManager.cluster();
                    // The map's info window adapter is the manager's MarkerManager, which hands
                    // each window to this collection's adapter, so info windows use
                    // InfoWindowAdapter only after a first response.
                    clusterManager.getMarkerCollection().setOnInfoWindowAdapter(new InfoWindowAdapter());

                }
            }
        }
        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            // Failures are only logged; the map keeps its previous markers.
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Every step that touches the map waits for this call.
        this.googleMap = googleMap;
        if (AppUtils.checkLocationPermission(getHostActivity(), getHostActivity())) {
            int fineLocationState = ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_FINE_LOCATION);
            int coarseLocationState = ContextCompat.checkSelfPermission(getHostActivity(), Manifest.permission.ACCESS_COARSE_LOCATION);
            if (fineLocationState == PackageManager.PERMISSION_GRANTED && coarseLocationState == PackageManager.PERMISSION_GRANTED) {
                this.googleMap.setMyLocationEnabled(true);
            } else {
                // Omitted permissions request
                this.googleMap.setMyLocationEnabled(false);
            }
        }

        // The built-in button is hidden, and the layout's own location button is wired to
        // MyLocationClickListener instead.
        this.googleMap.getUiSettings().setMyLocationButtonEnabled(false);
        this.googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // The camera centers on the device location at zoom 14 if it is known; the geocode
        // listener moves it again when it answers.
        if (userLocation != null) {
            LatLng initialPosition = new LatLng(userLocation.latitude, userLocation.longitude);
            this.googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(initialPosition, 14));
        }
        this.googleMap.getUiSettings().setRotateGesturesEnabled(false);


        // Initialize the manager with the context and the map.
        clusterManager = new ClusterManager<>(getHostActivity(), this.googleMap);

        clusterManager.setRenderer(new ClusterRenderer());
        // Point the map's listeners at the listeners implemented by the cluster
        // manager.
        this.googleMap.setOnCameraIdleListener(clusterManager);
        this.googleMap.setOnMarkerClickListener(clusterManager);
        this.googleMap.setInfoWindowAdapter(clusterManager.getMarkerManager());

        this.googleMap.setOnInfoWindowClickListener(new MarkerInfoClickListener(this));
        clusterManager.setOnClusterItemClickListener(new ClusterItemClickListener(this));
        // A cluster tap loads its items into a new RadarAdapter in the side panel and slides the
        // panel in; returning false leaves the click unconsumed, so the map's default marker
        // handling still runs.
        clusterManager.setOnClusterClickListener(cluster -> {
            // show the cluster detail panel
            selectedClusterItems = cluster;
            // update recyclerView with cluster items
            Collection<MapMarkerItem> data = cluster.getItems();
            ArrayList<MapMarkerItem> selectedItems = new ArrayList<>();
            selectedItems.addAll(data);
            radarAdapter = new RadarAdapter(getHostActivity(), selectedItems);
            clusterRecyclerView.setAdapter(radarAdapter);
            // set cluster item click listener
            radarAdapter.listener = new ClusterItemSelectListener(this);
            // add divider between clusterView elements
            if (dividerDecoration != null) {
                clusterRecyclerView.removeItemDecoration(dividerDecoration);
            }
            dividerDecoration = new DividerItemDecoration(clusterRecyclerView.getContext(), DividerItemDecoration.VERTICAL);
            clusterRecyclerView.addItemDecoration(dividerDecoration);
            // slide in from right side of the screen
            AppUtils.slideInFrameFromRight(clusterMarkerLayout, getHostActivity());
            return false;
        });

        // when the camera moves, slide the cluster panel out to the right side of the screen
        this.googleMap.setOnMapClickListener(latLng -> {
            if(clusterMarkerLayout.getVisibility() == View.VISIBLE) {
                AppUtils.slideOutViewToRight(clusterMarkerLayout, getHostActivity());
            }
        });
    }
    // [ cluster renderer ]
    private final class ClusterRenderer extends DefaultClusterRenderer {
        /**
         * iconGenerator shows imageView, sized and padded from dimens, while clusterIconGenerator
         * is given a newly inflated cluster_view for every cluster.
         */
        private final IconGenerator iconGenerator = new IconGenerator(FacebookSdk.getApplicationContext());
        private final IconGenerator clusterIconGenerator = new IconGenerator(FacebookSdk.getApplicationContext());
        private final ImageView imageView;
        private final int imageSize;

        public ClusterRenderer() {
            // The constructor reads googleMap and clusterManager, so it can only run after
            // onMapReady has set both.
            super(FacebookSdk.getApplicationContext(), googleMap, clusterManager);
            imageView = new ImageView(FacebookSdk.getApplicationContext());
            imageSize = (int) getResources().getDimension(R.dimen.custom_profile_image);
            imageView.setLayoutParams(new ViewGroup.LayoutParams(imageSize, imageSize));
            int padding = (int) getResources().getDimension(R.dimen.custom_profile_padding);
            imageView.setPadding(padding, padding, padding, padding);
            iconGenerator.setContentView(imageView);
        }

        @Override
        protected final int getColor(int clusterSize) {
            // Every cluster gets the same color whatever its size.
            return ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen);
        }

        @Override
        protected final void onBeforeClusterItemRendered(ClusterItem clusterItem, MarkerOptions markerOptions) {
            // The search callback adds only MapMarkerItem objects, so the cast holds for its
            // items.
            MapMarkerItem item = (MapMarkerItem) clusterItem;

            iconGenerator.makeIcon();
            // The marker is rebuilt from valueText: its commas are removed and the number parsed,
            // so "80,000" gives 80000, a green box and the label 80K, while zero or less gets red.
            IconGenerator markerIconFactory = new IconGenerator(getActivity());
            markerIconFactory.setTextAppearance(R.style.MarkerAppearance);

            // set marker background image.
            if (Double.parseDouble(item.valueText.replace(",", "")) > 0) {
                // set green icon
                markerIconFactory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_marker_box_green));
            } else {
                markerIconFactory.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.map_marker_box_red));
            }
            DecimalFormat formatter = new DecimalFormat("###,###");
            double presentPrice = Double.parseDouble(item.valueText.replace(",", "")) / 1000;
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(markerIconFactory.makeIcon(formatter.format(presentPrice) + "K")));
            MarkerOptions markerOptions1 = markerOptions.position(item.position)
                    .anchor(markerIconFactory.getAnchorU(), markerIconFactory.getAnchorV());
            // The snippet becomes the value line of the info window; the title is the search text,
            // not the address.
            markerOptions1.snippet(item.valueText);
            markerOptions1.title(searchQuery);
        }

        @Override
        protected final void onBeforeClusterRendered(Cluster cluster, MarkerOptions markerOptions) {
            Drawable clusterIcon = getResources().getDrawable(R.drawable.ic_mapmarkeryellow);
            DecimalFormat formatter = new DecimalFormat("###,###");
            View markerView = getActivity().getLayoutInflater().inflate(R.layout.cluster_view, null);
            // find all the textviews from the marker layout
            TextView avgPriceView = markerView.findViewById(R.id.avgPriceTextView);
            TextView allPropertiesTextView = markerView.findViewById(R.id.textViewNumberProperties);
            // find the median of this cluster item
            java.util.List<MapMarkerItem> items = new ArrayList<>(cluster.getItems());
            double[] itemPrices = new double[items.size()];
            for (int i = 0; i < items.size(); i++) {
                itemPrices[i] = Double.parseDouble(items.get(i).valueText.replace(",", ""));
            }
            // set markerView
            avgPriceView.setText(formatter.format(AppUtils.median(itemPrices) / 1000) + "K");
            allPropertiesTextView.setText(String.valueOf(cluster.getSize()));
            clusterIconGenerator.setContentView(markerView);
            // The background is cleared so that only the inflated layout shows.
            clusterIconGenerator.setBackground(null);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(clusterIconGenerator.makeIcon()));
        }

        @Override
        protected final boolean shouldRenderAsCluster(Cluster cluster) {
            // A group of two or more items is drawn as one cluster icon, and a single item is
            // drawn through onBeforeClusterItemRendered.
            return cluster.getSize() > 1;
        }
    }

    // [ info window adapter ]
    // shows the details of the selected marker item in the marker's info window
    final class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * One view is inflated once and refilled for each marker, so every window overwrites the
         * text of the last one.
         */
        private final View view;
        private final TextView addressView;
        private final TextView npvView;
        private final TextView bedsView;
        private final TextView bathView;
        private final TextView sqftView;
        private final TextView priceView;
        private final ImageView houseImage;

        InfoWindowAdapter() {
            view = getActivity().getLayoutInflater().inflate(R.layout.info_window_radar_map_marker, null);
            addressView = (TextView) view.findViewById(R.id.textViewAddress);
            npvView = (TextView) view.findViewById(R.id.textviewNpv);
            bedsView = (TextView) view.findViewById(R.id.beds);
            bathView = (TextView) view.findViewById(R.id.bath);
            sqftView = (TextView) view.findViewById(R.id.ft);
            priceView = (TextView) view.findViewById(R.id.textviewPrice);
            houseImage = (ImageView) view.findViewById(R.id.imageViewRadarHouse);
        }
        @Override
        public final View getInfoWindow(Marker marker) {
            // The value line comes from the marker's snippet; the other fields come from
            // selectedItem and keep their old text while it is null.
            npvView.setText(marker.getSnippet());
            if (selectedItem != null) {
                bathView.setText(String.valueOf(selectedItem.bathsText));
                bedsView.setText(String.valueOf(selectedItem.bedsText));
                sqftView.setText(String.valueOf(selectedItem.sqftText));
                addressView.setText(selectedItem.addressText);
                priceView.setText(String.valueOf(selectedItem.priceText));
                RequestCreator requestCreator = Picasso.with(getActivity()).load(selectedItem.coverPhotoUrl);

                // error and placeholder images while the cover photo loads
                requestCreator.error(R.drawable.loading_image_small);
                requestCreator.placeholder(R.drawable.loading_image_small);

                // A map info window is drawn once as a still image, so the callback redraws the
                // window when the photo arrives.
                requestCreator.into(houseImage, new InfoWindowImageCallback(marker, selectedItem.coverPhotoUrl, houseImage));
            }
            return view;
        }
        @Override
        public final View getInfoContents(Marker marker) {
            // Not consulted, because the map asks for contents only when getInfoWindow returns
            // null, and it never does here.
            return null;
        }

        public final class InfoWindowImageCallback implements com.squareup.picasso.Callback {
            ImageView imageView;
            String imageUrl;
            Marker marker = null;

            InfoWindowImageCallback(Marker marker, String imageUrl, ImageView mapImageView) {
                this.marker = marker;
                this.imageUrl = imageUrl;
                this.imageView = mapImageView;
            }

            // redraw the shown info window once the image is loaded
            @Override
            public final void onSuccess() {
                // Hiding and showing the window makes the map call getInfoWindow again and take a
                // fresh image that includes the photo; this happens only while the window is still
                // open.
                if(marker != null && marker.isInfoWindowShown())
                {
                    marker.hideInfoWindow();
                    Picasso.with(getActivity())
                            .load(imageUrl)
                            .into(imageView);
                    marker.showInfoWindow();
                }
            }

            @Override
            public final void onError() {
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any items already in the menu, so only menu_radar_map shows.
        menu.clear();
        inflater.inflate(R.menu.menu_radar_map, menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        getFragmentManager();
        switch (item.getItemId()) {
            // The parent fragment must be a RadarSearchInputsFragment for this cast to succeed.
            case R.id.filterSearch:
                // The filters are the parent's search inputs.
                ((RadarSearchInputsFragment) getParentFragment()).openFilterSearch();
                break;
            default:
                return false;
        }
        // Both paths return false, so the selection is never reported as consumed.
        return false;
    }

}
