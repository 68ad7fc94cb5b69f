package com.veltelix.turnkeyagent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.RemoteException;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.CurrencyFormatter;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapRequest;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MapSearchFragment extends BaseFragment implements com.google.android.gms.maps.f {
    /**
     * These are static, so every instance shares them. Both 0.0 means not yet filled.
     */
    static Double cachedLat = 0.0;
    static Double cachedLng = 0.0;
    /**
     * Last known location of user
     */
    static LatLng currentLocation;
    int counter;
    ArrayList<MapResponse> responses = new ArrayList<>();
    /**
     * (0,0) in boundsStart marks the bounds as unset. fetchListings tests its latitude for 0.
     */
    LatLng boundsEnd = new LatLng(0.0, 0.0);
    LatLng boundsStart = new LatLng(0.0, 0.0);
    MapResponse selectedResponse;
    Bounds bounds = null;
    private Boolean drawing = false;
    com.google.android.gms.maps.c_2 map;
    protected ArrayList<LatLng> drawnPoints = new ArrayList<>();
    protected boolean drawEnabled = false;
    private AutoCompleteTextView searchField;
    private ImageButton navigationButton;
    private ImageView satelliteButton;
    private RecyclerView clusterList;
    private RecyclerView.i layoutManager;
    private PropertyClusterAdapter clusterAdapter;
    private FrameLayout clusterContainer;
    private FrameLayout mapContainer;
    private com.google.maps.android.a.c_2<ListingMarker> clusterManager;
    private com.google.maps.android.a.a_2<ListingMarker> selectedCluster;
    private com.c.a.b.d_2 imageLoader = com.c.a.b.d_2.a();
    private com.google.android.gms.maps.model.h polyline = null;
    private com.google.android.gms.maps.model.j polygon = null;
    private com.google.android.gms.maps.model.i polylineOptions = new com.google.android.gms.maps.model.i();
    private com.google.android.gms.maps.model.k polygonOptions = new com.google.android.gms.maps.model.k();
    private String zipCode = "";
    /**
     * 120 is the no-age-limit value. The callbacks skip the age check and fetchListings asks for
     * about 2000 days.
     */
    private int daysLimit = 120;
    private Callback<ArrayList<MapResponse>> mapsQueryCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // The whole list is kept so favoriteCallback can rebuild markers without a new
                    // request.
                    MapSearchFragment.this.responses = response.body();
                    try {
                        if (MapSearchFragment.this.clusterManager != null) {
                            MapSearchFragment.this.clusterManager.b();
                        }
                        for (MapResponse mapResponse : MapSearchFragment.this.responses) {
                            // An empty zipCode means no address filter. Otherwise the address must
                            // contain it as a plain substring.
                            if (!MapSearchFragment.this.zipCode.equals("")) {
                                if (!mapResponse.getAddress().contains(zipCode)) {
                                    continue;
                                }
                            }
                            long responseDate = mapResponse.getDateListed().getTime();
                            long currDate = Calendar.getInstance().getTimeInMillis();
                            // This is whole days since listing, with the fraction dropped. A
                            // listing from 3.5 days ago (302,400,000 ms at 86,400,000 ms per day)
                            // gives 3.
                            int diff = (int) ((currDate - responseDate) / (1000 * 60 * 60 * 24));
                            // A daysLimit of 120 disables the age check, matching the wide date
                            // fetchListings sends for that value. Otherwise a listing passes when
                            // its whole-day age is at most daysLimit.
                            if (daysLimit == 120 || diff <= daysLimit) {
                                // When a shape has been drawn, only listings that pass the check
                                // against drawnPoints get a marker. With no points, every listing
                                // that passed the filters above gets one.
                                if (MapSearchFragment.this.drawnPoints.size() > 0) {
                                    if (com.google.maps.android.c_2.a(mapResponse.getLat(), mapResponse.getLon(), MapSearchFragment.this.drawnPoints)) {
                                        ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                                        newItem.favorited = mapResponse.isFavorited();
                                        MapSearchFragment.this.clusterManager.a(newItem);
                                    }
                                } else {
                                    ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                                    newItem.favorited = mapResponse.isFavorited();
                                    MapSearchFragment.this.clusterManager.a(newItem);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("fail markers", e.getMessage());
                    }
                    MapSearchFragment.this.clusterManager.a();
                    MapSearchFragment.this.clusterManager.c();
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
     * Call back for a single listing
     */
    Callback<Entity<Listing>> listingCallback = new Callback<Entity<Listing>>() {
        @Override
        public void onResponse(Call<Entity<Listing>> call,
                               Response<Entity<Listing>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // Populate UI.
                ((PropertyListFragment) MapSearchFragment.this.getParentFragment()).bindPropertyPreview(new ListingLoader(response.body()), favoriteCallback);
                // The keyboard is hidden only after a successful listing load.
                InputMethodManager imm = (InputMethodManager) MapSearchFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(MapSearchFragment.this.searchField.getWindowToken(), 0);
                }
            }
        }

        @Override
        public void onFailure(Call<Entity<Listing>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };
    /**
     * Listens for geocoding lookups
     */
    private Geocoder.GeocodeListener searchListener = new MapPlaceCallback(this);
    /**
     * Favorite unfavorite callback
     */
    private Callback<Void> favoriteCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            ((ActivityAgent) MapSearchFragment.this.getActivity()).refreshFavoritesCount();
            // The timestamp is in whole seconds. The listing id comes from selectedResponse, which
            // only the marker tap listener sets, so it is the most recently tapped marker.
            AnalyticsEvents.logAddToWishlist(
                    Long.valueOf(System.currentTimeMillis() / 1000L),
                    Long.valueOf(((ActivityAgent) MapSearchFragment.this.p()).account.getId()),
                    Long.valueOf(MapSearchFragment.this.selectedResponse.getListingId()),
                    ((AgentHost) MapSearchFragment.this.p()).getAnalytics()
            );
            // Refresh map markers
            try {
                if (MapSearchFragment.this.clusterManager != null) {
                    MapSearchFragment.this.clusterManager.b();
                }
                // This uses the same filtering as mapsQueryCallback, so keep the two loops in
                // step. It reuses the stored responses, so favorited flags are those from the last
                // map query, not from this favorite call.
                for (MapResponse mapResponse : MapSearchFragment.this.responses) {
                    if (!MapSearchFragment.this.zipCode.equals("")) {
                        if (!mapResponse.getAddress().contains(zipCode)) {
                            continue;
                        }
                    }
                    long responseDate = mapResponse.getDateListed().getTime();
                    long currDate = Calendar.getInstance().getTimeInMillis();
                    int diff = (int) ((currDate - responseDate) / (1000 * 60 * 60 * 24));
                    if (daysLimit == 120 || diff <= daysLimit) {
                        if (MapSearchFragment.this.drawnPoints.size() > 0) {
                            if (com.google.maps.android.c_2.a(mapResponse.getLat(), mapResponse.getLon(), MapSearchFragment.this.drawnPoints)) {
                                ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                                newItem.favorited = mapResponse.isFavorited();
                                MapSearchFragment.this.clusterManager.a(newItem);
                            }
                        } else {
                            ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                            newItem.favorited = mapResponse.isFavorited();
                            MapSearchFragment.this.clusterManager.a(newItem);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("fail markers", e.getMessage());
            }
            MapSearchFragment.this.clusterManager.a();
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("MapFragmentSlidingMenu", t.toString());
            Toast.makeText(MapSearchFragment.this.getActivity(),
                    "Failed to get Favorite Listings", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Creates a new fragment
     */
    public static MapSearchFragment newInstance() {
        return new MapSearchFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate layout
        View rootView = inflater.inflate(
                R.layout.fragment_map_sliding, container, false
        );

        clusterContainer = (FrameLayout) rootView.findViewById(R.id.layoutClusterMarker);
        clusterList = (RecyclerView) rootView.findViewById(R.id.recyclerViewCluster);
        // Instantiate clustered list
        layoutManager = new LinearLayoutManager(p());
        clusterList.setLayoutManager(layoutManager);
        // Hide keyboard
        View focus = p().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) p().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (focus != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        MapView mapContainer = (MapView) rootView.findViewById(R.id.mapView);
        mapContainer.a(savedInstanceState);
        mapContainer.a.b();
        try {
            com.google.android.gms.maps.e.a(p().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // current location
        LocationManager locationManager;
        Criteria criteria = new Criteria();
        locationManager = (LocationManager) p().getSystemService(Context.LOCATION_SERVICE);
        // Both permissions must be granted to read a last known location. Otherwise, or when there
        // is no fix, a fixed fallback coordinate is used. If checkLocationPermission returns
        // false, currentLocation keeps whatever value the static field held before, possibly null.
        if (AppUtils.checkLocationPermission(this.p(), this.p()) == true) {
            if (android.support.v4.content.b_2.a(p(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || android.support.v4.content.b_2.a(p(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                currentLocation = new LatLng(33.459553, -111.970366);
            } else {
                // With enabledOnly false, getBestProvider may name a provider that is turned off,
                // whose last known location can be null.
                Location location = locationManager.getLastKnownLocation(locationManager
                        .getBestProvider(criteria, false));
                if (location != null) {
                    currentLocation = new LatLng(location.getLatitude(), location.getLongitude());
                } else {
                    currentLocation = new LatLng(33.459553, -111.970366);
                }
            }
        }
        // Initialize navigation button
        navigationButton = (ImageButton) rootView.findViewById(R.id.navigationIcon);
        // Initialize satellite button
        satelliteButton = (ImageView) rootView.findViewById(R.id.layoutSatellite);
        // Initialize search address field
        searchField = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteTextViewOnMap);
        AddressAutoCompleteAdapter autoCompleteAdapter = new AddressAutoCompleteAdapter(
                this.p(), R.layout.autocomplete_multiline);
        this.searchField.setAdapter(autoCompleteAdapter);
        // Initialize search button
        ImageButton searchButton = (ImageButton) rootView
                .findViewById(R.id.searchButtonOnMap);
        searchButton.setOnClickListener(new ShowMapClickListener(this));
        ImageView drawButton = (ImageView) rootView.findViewById(R.id.layoutDrawArea);
        drawButton.setOnClickListener(new ImageClickListener(this, drawButton));
        // Initialize map container
        this.mapContainer = (FrameLayout) rootView.findViewById(R.id.fram_map);
        this.mapContainer.setOnTouchListener(new FragmentTouchListener(this));
        (mapContainer).a(this);
        return rootView;
    }

    /**
     * Geocodes the text of the search field
     */
    final void search() {
        InputMethodManager imm = (InputMethodManager) p().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.searchField != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
            }
        }
        // Geocoding results go to searchListener rather than being returned here.
        Geocoder.geocode(this.searchField.getText().toString(), this.searchListener);
    }

    final void toggleDrawArea(ImageView drawButton) {
        // If a drawing is currently present, remove it
        if (polyline != null) {
            try {
                polyline.a.a();
            } catch (RemoteException e) {
                throw new com.google.android.gms.maps.model.l(e);
            }
            // fetchListings only enqueues the request. Its response arrives after drawnPoints is
            // cleared below, so the new markers are not limited to the old shape.
            this.map.b();
            fetchListings("##UseMapBounds##");
            drawnPoints.clear();
            polyline = null;
            drawButton.setBackground(android.support.v4.content.b_2.a(p(), R.drawable.layout_white_rounded));
            drawButton.setImageResource(R.drawable.create_icon_grey);
            drawButton.setPadding(20, 20, 20, 20);
            // Draw mode off
            drawEnabled = false;
        } else {
            // Enable draw area
            drawButton.setBackground(android.support.v4.content.b_2.a(p(), R.drawable.layout_grey_rounded));
            drawButton.setImageResource(R.drawable.create_icon_white);
            drawButton.setPadding(20, 20, 20, 20);
            // Draw mode on
            drawing = true;
            drawEnabled = true;
        }
    }

    // Receives the map once it is ready
    @Override
    public final void a(com.google.android.gms.maps.c_2 googleMap) {
        this.map = googleMap;
        // Check permission
        if (AppUtils.checkLocationPermission(this.p(), this.p()) == true) {
            // Enable map location layer
            if (android.support.v4.content.b_2.a(p(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || android.support.v4.content.b_2.a(p(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // Returning here skips everything below. With either location permission denied,
                // no camera move, listeners, cluster manager or renderer is set up, and
                // clusterManager stays null.
                return;
            }
            this.map.a(true);
        }
        this.map.e().b();
        // Center map on location
        if (currentLocation != null) {
            this.map.a(com.google.android.gms.maps.b_2.a(
                    new LatLng(currentLocation.a, currentLocation.b), 12.0F));
        }
        // Normal map
        this.map.a(1);
        // Set custom info window
        this.map
                .a(new MapSearchFragment.InfoWindowAdapter()
                );
        // Add listeners
        this.navigationButton
                .setOnClickListener(new ShowDetailsClickListener(this));
        // Tapping the map closes the cluster list, the preview and the keyboard.
        this.map.a((com.google.android.gms.maps.c_2.d_2) () -> {
            if (MapSearchFragment.this.clusterContainer.getVisibility() == View.VISIBLE) {
                AppUtils.slideOutViewToRight(MapSearchFragment.this.clusterContainer, MapSearchFragment.this.p());
            }
            ((PropertyListFragment) MapSearchFragment.this.getParentFragment()).hidePropertyPreview();
            InputMethodManager imm = (InputMethodManager) MapSearchFragment.this.p().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(MapSearchFragment.this.searchField.getWindowToken(), 0);
            }
        });
        this.clusterManager = new com.google.maps.android.a.c_2<>(this.p(), this.map);
        ClusterRenderer renderer = new ClusterRenderer(MapSearchFragment.this.getResources(), this.map,
                this.clusterManager,
                this.p().getLayoutInflater(), this.p());
        this.clusterManager.a(renderer);
        // Add custom marker
        this.map
                .a(new CameraIdleListener(this));
        this.map
                .a((com.google.android.gms.maps.c_2.e) this.clusterManager);
        this.map.a((com.google.android.gms.maps.c_2.a_2) this.clusterManager.a);
        this.map
                .a((com.google.android.gms.maps.c_2.c_3) this.clusterManager);
        this.clusterManager
                .a((com.google.maps.android.a.c_2.d_2<ListingMarker>) marker -> {
                    // Any tapped marker becomes selectedResponse, which favoriteCallback later
                    // reads for analytics. The listener returns true whether or not a response is
                    // attached.
                    MapSearchFragment.this.selectedResponse = marker.response;
                    if (MapSearchFragment.this.selectedResponse != null) {
                        if (MapSearchFragment.this.clusterContainer.getVisibility() == View.VISIBLE) {
                            AppUtils.slideOutViewToRight(MapSearchFragment.this.clusterContainer, MapSearchFragment.this.p());
                        }
                        ((PropertyListFragment) MapSearchFragment.this.getParentFragment()).bindPropertyPreview(new ListingLoader(MapSearchFragment.this.selectedResponse), MapSearchFragment.this.favoriteCallback);
                    }
                    return true;
                });
        this.clusterManager.a((com.google.maps.android.a.c_2.b_2<ListingMarker>) cluster -> {
            // When the list is open, a cluster tap only closes it.
            if (MapSearchFragment.this.clusterContainer.getVisibility() == View.VISIBLE) {
                AppUtils.slideOutViewToRight(MapSearchFragment.this.clusterContainer, MapSearchFragment.this.p());
                return true;
            }
            MapSearchFragment.this.selectedCluster = cluster;
            ((PropertyListFragment) MapSearchFragment.this.getParentFragment()).hidePropertyPreview();
            // Populate cluster list
            Collection<ListingMarker> markers = cluster.b();
            ArrayList<ListingMarker> featuredMarkers = new ArrayList<>();
            ArrayList<ListingMarker> nonfeaturedMarkers = new ArrayList<>();
            for (ListingMarker marker : markers) {
                if (marker.response.isPromoted())
                    featuredMarkers.add(marker);
                else
                    nonfeaturedMarkers.add(marker);
            }
            // Append nonfeatured at end
            featuredMarkers.addAll(nonfeaturedMarkers);
            MapSearchFragment.this.clusterAdapter = new PropertyClusterAdapter(p(), featuredMarkers);
            MapSearchFragment.this.clusterList.setAdapter(clusterAdapter);
            MapSearchFragment.this.clusterAdapter.listener = new PropertySelectedCallback(MapSearchFragment.this);
            android.support.v7.widget.al dividerItemDecoration = new android.support.v7.widget.al(
                    MapSearchFragment.this.clusterList.getContext());
            MapSearchFragment.this.clusterList.a(dividerItemDecoration);
            AppUtils.slideInFrameFromRight(MapSearchFragment.this.clusterContainer, p());
            return true;
        });
        com.google.maps.android.a.c_2<ListingMarker> clusterManager = this.clusterManager;
        // Set a cluster manager listener that does nothing
        com.google.maps.android.a.c_2.e clusterItemRenderer = () -> {
        };
        clusterManager.g = clusterItemRenderer;
        clusterManager.f.a(clusterItemRenderer);
        // Setup satellite icon button listener
        this.satelliteButton.setOnClickListener(new ShowListClickListener(this));
    }

    /**
     * Centers map to location
     */
    final void centerOnLocation() {
        LocationManager locationManager;
        Criteria criteria = new Criteria();
        locationManager = (LocationManager) p()
                .getSystemService(Context.LOCATION_SERVICE);
        if (AppUtils.checkLocationPermission(this.p(), this.p()) == true) {
            // Check permission
            if (android.support.v4.content.b_2.a(p(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // A denied permission leaves currentLocation at (0,0), which fetchListings may
                // then use as a centre.
                currentLocation = new LatLng(0, 0);
                return;
            } else {
                // Only fine location is checked here. The camera moves only when a last known
                // location exists. With none, currentLocation keeps its old value.
                Location location = locationManager.getLastKnownLocation(locationManager
                        .getBestProvider(criteria, false));
                if (location != null) {
                    currentLocation = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    this.map.b(com.google.android.gms.maps.b_2.a(
                            currentLocation, 12.0F));
                }
            }
        }
    }

    /**
     * Toggles satellite mode
     */
    final void toggleSatellite() {
        // 1 is the type set at startup and 2 is the one toggled to. Any type other than 1 switches
        // back to 1.
        if (this.map.c() == 1) {
            // Enable satellite mode
            this.satelliteButton.setBackground(android.support.v4.content.b_2.a(p(), R.drawable.layout_grey_rounded));
            this.satelliteButton.setImageResource(R.drawable.satellite_map_icon_white);
            this.satelliteButton.setPadding(20, 20, 20, 20);
            this.map.a(2);
        } else {
            // Revert to normal mode
            this.satelliteButton.setBackground(android.support.v4.content.b_2.a(p(), R.drawable.layout_white_rounded));
            this.satelliteButton.setImageResource(R.drawable.satellite_map_icon_grey);
            this.satelliteButton.setPadding(20, 20, 20, 20);
            this.map.a(1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The set of seen image URIs is static. Clearing it makes the next instance treat every
        // image as new.
        MarkerImageListener.loadedUrls.clear();
    }

    final void fetchListings(String... params) {
        String point2 = "##UseMapBounds##";
        double latStart = 0;
        double latEnd = 0;
        double lngStart = 0;
        double lngEnd = 0;
        double miles = 10;
        double x = 2;
        // With miles 10 and x 2, dX = (10 / 1.414) / 2 ≈ 3.536, and degrees = 3.536 / 69 ≈ 0.0512.
        double dX = (miles / Math.sqrt(x)) / 2;
        double deg = 69;
        double degrees = dX / deg;
        // The "##UseMapBounds##" argument takes the box from boundsStart and boundsEnd. Any other
        // first argument uses the cached centre. params must hold at least one element.
        if (params[0].equals(point2)) {
            latStart = boundsStart.a;
            latEnd = boundsEnd.a;
            lngStart = boundsStart.b;
            lngEnd = boundsEnd.b;
            // A latStart of exactly 0 is read as "bounds never set", since both bound fields start
            // at (0,0). This fallback adds dX itself, not degrees, so the box spans about 7.07 in
            // each axis around currentLocation. If currentLocation is null, the bounds read above
            // are used unchanged.
            if (latStart == 0 && currentLocation != null) {
                latStart = currentLocation.a + dX;
                latEnd = currentLocation.a - dX;
                lngStart = currentLocation.b + dX;
                lngEnd = currentLocation.b - dX;
            }
        } else {
            // This method fills the cache only while both values are zero, and currentLocation
            // must be non-null at that point. The box is ±0.0512 around the cache, about 0.1025
            // wide.
            if (cachedLat == 0 && cachedLng == 0) {
                cachedLat = currentLocation.a;
                cachedLng = currentLocation.b;
            }
            latStart = cachedLat + degrees;
            latEnd = cachedLat - degrees;
            lngStart = cachedLng + degrees;
            lngEnd = cachedLng - degrees;
        }
        String tag = "searchfilter";
        String zipcode;
        SearchFilter filter = null;
        Date listDate = null;
        // The filter fragment must be registered under the tag "searchfilter" in the activity's
        // fragment manager, or this line throws. Its values feed both the request and the
        // client-side filters in the callbacks.
        filter = ((MapSearchFilterFragment) ((ActivityAgent) getActivity()).getFragmentManager().findFragmentByTag(tag)).buildSearchParams();
        try {
            // The filter's city value becomes zipCode, which the callbacks match as a substring of
            // each listing address.
            zipcode = filter.city;
            this.zipCode = zipcode;
        } catch (Exception ex_zip) {
            Log.d("Fail pull zipcode limit", ex_zip.getMessage());
        }
        int daysSearchValue;
        try {
            daysSearchValue = filter.maxDaysOnMarket;
            this.daysLimit = filter.maxDaysOnMarket;
            long currds = Calendar.getInstance().getTimeInMillis();
            // 120 days selects the widest range
            if (daysSearchValue == 120) {
                // 60*60*24*2000000L is 172,800,000,000 ms, about 2000 days, so the 120 setting
                // reaches far beyond 120 days.
                listDate = new Date(currds - (60 * 60 * 24 * 2000000L));
            } else {
                // The 1000L operand makes the product long. In int arithmetic, 25 days
                // (2,160,000,000 ms) would already exceed Integer.MAX_VALUE.
                listDate = new Date(currds - (daysSearchValue * 1000L * 60L * 60L * 24L));
            }
        } catch (Exception ex) {
            Log.d("Fail pull days limit", ex.getMessage());
        }

        MapRequest mapRequest = new MapRequest.MapRequestBuilder()
                .bounds(new Bounds(latStart, latEnd, lngStart, lngEnd))
                .priceRange(Double.valueOf(filter.minPrice), Double.valueOf(filter.maxPrice))
                .sqftRange(Integer.valueOf(filter.minSqft), Integer.valueOf(filter.maxSqft))
                .bedRange(Double.valueOf(filter.minBeds), null)
                .bathRange(Double.valueOf(filter.minBaths), null)
                .propertyTypes(filter.propertyTypes)
                .listingTypes(filter.listingTypes)
                .listedAfter(listDate)
                .searchString(filter.state)
                .build();
        Call<ArrayList<MapResponse>> mapsQuery = ApiUtils.getAuthed(this.getActivity()).mapsQuery(mapRequest);
        // enqueue returns at once, and mapsQueryCallback handles the result later.
        mapsQuery.enqueue(mapsQueryCallback);
    }

    protected void showTutorialWork() {
        String point1 = "tutorialWork1";
        me.toptas.fancyshowcase.f.a(p(), point1);
    }

    protected void showCoachMarks() {
        AnalyticsEvents.logTutorialBegin(Long.valueOf(System.currentTimeMillis() / 1000L), Long.valueOf(((ActivityAgent) p()).account.getId()), "MapFragmentSlidingMenu", ((AgentHost) p()).getAnalytics());
        final me.toptas.fancyshowcase.f.a_2 configueration = new me.toptas.fancyshowcase.f.a_2(p());
        String name = "tutorialWork1";
        configueration.b = name;
        configueration.e = false;
        int instructionId = R.layout.coaching_map_icons;
        me.toptas.fancyshowcase.f.a_2 builder1 = configueration.a(instructionId, null);
        builder1.d = true;
        me.toptas.fancyshowcase.f work1 = builder1.a();
        me.toptas.fancyshowcase.e list = new me.toptas.fancyshowcase.e();
        list.a.add(work1);
        list.a();
    }

    /**
     * Returns true while drawing, reporting the touch as handled, and false otherwise. The touch
     * position is rounded to whole pixels before conversion to a LatLng.
     */
    final boolean onDrawTouch(MotionEvent event) {
        if (drawing) {
            float x = event.getX();
            float y = event.getY();
            int x_co = Math.round(x);
            int y_co = Math.round(y);
            Point x_y_points = new Point(x_co, y_co);
            LatLng latLng = this.map.f().a(x_y_points);
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawnPoints.add(latLng);
                    break;
                // A fresh polygon is added on every move event, and the field keeps only the
                // newest one.
                case MotionEvent.ACTION_MOVE:
                    // Get the movement
                    drawnPoints.add(latLng);
                    if (drawing) {
                        polygonOptions = new com.google.android.gms.maps.model.k();
                        polygonOptions.a(drawnPoints);
                        polygonOptions.c = android.support.v4.content.b_2.c(p(), R.color.TurnKeyDarkGreen);
                        polygonOptions.b = 7;
                        polygon = map.a(polygonOptions);
                    }
                    break;
                // Replaces the polygon preview with a polyline over all captured points, ends
                // capture, then refetches by map bounds. The callback then keeps only listings
                // passing the drawnPoints check.
                case MotionEvent.ACTION_UP:
                    if (drawing) {
                        if (polygon != null) {
                            try {
                                polygon.a.a();
                            } catch (RemoteException e) {
                                throw new com.google.android.gms.maps.model.l(e);
                            }
                        }
                        map.b();
                        polylineOptions = new com.google.android.gms.maps.model.i();
                        polylineOptions.a(drawnPoints);
                        polylineOptions.c = android.support.v4.content.b_2.c(p(), R.color.TurnKeyDarkGreen);
                        polylineOptions.b = 7;
                        polylineOptions.d = 0;
                        polyline = map.a(polylineOptions);
                        drawing = false;
                        fetchListings("##UseMapBounds##");
                    }
                    break;
            }
            return true;
        }
        return false;
    }

    /**
     * A static, synchronized list holds URIs already shown once. Only the first successful load of
     * a URI gets the 500 call. Repeats and null bitmaps skip it.
     */
    private static final class MarkerImageListener extends com.c.a.b.f.d_2 {
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public final void a(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.c.a.b.c.c_2.a(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Custom info window for markers
     */
    private final class InfoWindowAdapter implements com.google.android.gms.maps.c_2.a_2 {
        /**
         * One view is inflated per adapter and reused for every marker. a() overwrites its text
         * each time.
         */
        private final View customWindowView = MapSearchFragment.this.getActivity().getLayoutInflater().inflate(R.layout.info_window_search_work_marker, null);
        private TextView nameView = (TextView) customWindowView.findViewById(R.id.textviewNameOfWorkplace);

        InfoWindowAdapter() {
        }

        @Override
        public View a(com.google.android.gms.maps.model.e marker) {
            this.nameView.setText(marker.c());
            return this.customWindowView;
        }

        @Override
        public View b(com.google.android.gms.maps.model.e marker) {
            return null;
        }
    }

    /**
     * title and snippet are never assigned in this class, so b() and c() return null. The position
     * is fixed at construction, while response and favorited are read by the renderer and the
     * click listeners.
     */
    public static final class ListingMarker implements com.google.maps.android.a.b_2, Serializable {
        final LatLng position;
        boolean favorited;
        MapResponse response;
        private String title;
        private String snippet;

        public ListingMarker(double lat, double lng, MapResponse response) {
            this.position = new LatLng(lat, lng);
            this.response = response;
        }

        @Override
        public final LatLng a() {
            return this.position;
        }

        @Override
        public final String b() {
            return this.title;
        }

        @Override
        public final String c() {
            return this.snippet;
        }
    }

    private static final class ClusterRenderer extends com.google.maps.android.a.b.b_2 {
        private final com.google.maps.android.ui.b_2 clusterIconGenerator = new com.google.maps.android.ui.b_2(com.facebook.FacebookSdk.getApplicationContext());
        private final com.google.maps.android.ui.b_2 favoriteIconGenerator = new com.google.maps.android.ui.b_2(com.facebook.FacebookSdk.getApplicationContext());
        private final com.google.maps.android.ui.b_2 singleIconGenerator = new com.google.maps.android.ui.b_2(com.facebook.FacebookSdk.getApplicationContext());
        private final float dpiX;
        private final float dpiY;
        private TextView priceView;
        private TextView countView;
        private ImageView iconView;
        private TextView favoritePriceView;
        private int clusterColor;
        private Context context;
        private double cellLat;
        private double cellLng;

        @Override
        protected final void a(com.google.maps.android.a.b_2 item, com.google.android.gms.maps.model.f markerOptions) {
            ListingMarker listingMarker = (ListingMarker) item;
            if (listingMarker.favorited) {
                // Display favorite
                if (listingMarker.response.getPrice() < 10000) {
                    this.favoritePriceView.setText(CurrencyFormatter.formatCount(listingMarker.response.getPrice()));
                } else {
                    this.favoritePriceView.setText(CurrencyFormatter.formatThousands(listingMarker.response.getPrice()));
                }
                markerOptions.d = com.google.android.gms.maps.model.b_2.a(this.favoriteIconGenerator.a());
                markerOptions.a(listingMarker.position).a(this.favoriteIconGenerator.b(), this.favoriteIconGenerator.c()).b = listingMarker.response.getAddress();
                return;
            }
            if (listingMarker.response.getPrice() < 10000) {
                markerOptions.d = com.google.android.gms.maps.model.b_2.a(this.singleIconGenerator.a(CurrencyFormatter.formatCount(listingMarker.response.getPrice())));
                markerOptions.a(listingMarker.position).a(this.singleIconGenerator.b(), this.singleIconGenerator.c()).b = listingMarker.response.getAddress();
            } else {
                markerOptions.d = com.google.android.gms.maps.model.b_2.a(this.singleIconGenerator.a(CurrencyFormatter.formatThousands(listingMarker.response.getPrice())));
                markerOptions.a(listingMarker.position).a(this.singleIconGenerator.b(), this.singleIconGenerator.c()).b = listingMarker.response.getAddress();
            }
        }

        ClusterRenderer(Resources res, com.google.android.gms.maps.c_2 map, com.google.maps.android.a.c_2<ListingMarker> clusterManager, LayoutInflater inflater, Context context) {
            super(com.facebook.FacebookSdk.getApplicationContext(), map, clusterManager);
            dpiX = res.getDisplayMetrics().xdpi;
            dpiY = res.getDisplayMetrics().ydpi;
            this.context = context;
            com.google.android.gms.maps.g projection = map.f();
            LatLng leftEdge = projection.a(new Point(0, 0));
            // This maps the screen origin and the pixel (xdpi, ydpi), about one inch across each
            // axis, to LatLng. Each cell is a quarter of that span, so a 0.02° latitude span gives
            // cellLat 0.005. The cells are computed once, at the camera position when the renderer
            // is built.
            LatLng rightEdge = projection.a(new Point((int) dpiX, (int) dpiY));
            double latRadius = Math.abs(leftEdge.a - rightEdge.a);
            double lonRadius = Math.abs(leftEdge.b - rightEdge.b);
            cellLat = 0.25 * latRadius;
            cellLng = 0.25 * lonRadius;
            View viewFavorite = inflater.inflate(R.layout.cluster_view_favorited, null);
            this.favoritePriceView = (TextView) viewFavorite.findViewById(R.id.avgPriceTextView);
            this.favoriteIconGenerator.a((Drawable) null);
            this.favoriteIconGenerator.a(viewFavorite);
            this.singleIconGenerator.a(android.support.v4.content.b_2.a(context, R.drawable.map_marker_box_green));
            this.singleIconGenerator.a(R.style.MarkerAppearance);
            // Cluster icon view
            View view = inflater.inflate(R.layout.cluster_view, null);
            this.priceView = (TextView) view.findViewById(R.id.avgPriceTextView);
            this.countView = (TextView) view.findViewById(R.id.textViewNumberProperties);
            this.iconView = (ImageView) view.findViewById(R.id.imageViewMarkerIcon);
            this.clusterIconGenerator.a((Drawable) null);
            this.clusterIconGenerator.a(view);
            this.clusterColor = android.support.v4.content.b_2.c(context, R.color.TurnKeyDarkGreen);
        }

        @Override
        protected final int a(int bucketIndex) {
            // Every bucket gets the same color.
            return clusterColor;
        }

        @Override
        protected final void a(com.google.maps.android.a.a_2 cluster, com.google.android.gms.maps.model.f markerOptions) {
            double med = 0;
            try {
                ArrayList<ListingMarker> data = new ArrayList<ListingMarker>(cluster.b());
                double[] prices = new double[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    prices[i] = data.get(i).response.getPrice();
                }
                med = AppUtils.median(prices);
            } catch (Exception ex) {
                Log.d("fail get med", ex.getMessage());
            }
            // If the median fails, med stays 0 and the cluster shows a zero price.
            if (med < 10000) {
                priceView.setText(CurrencyFormatter.formatCount(med));
            } else {
                priceView.setText(CurrencyFormatter.formatThousands(med));
            }
            // Show property count
            countView.setText(String.valueOf(cluster.c()));
            boolean hasFavorite = false;
            for (ListingMarker listingMarker : (Collection<ListingMarker>) cluster.b()) {
                if (listingMarker.favorited) {
                    hasFavorite = true;
                    break;
                }
            }
            // Any favorited member switches the cluster icon.
            if (hasFavorite) {
                iconView.setBackground(android.support.v4.content.b_2.a(context, R.drawable.yellow_favorite_icon));
            } else {
                iconView.setBackground(android.support.v4.content.b_2.a(context, R.drawable.map_marker_yellow_filled));
            }
            // priceView, countView and iconView are shared by all clusters and belong to the view
            // given to clusterIconGenerator. All three must be set before this call.
            markerOptions.d = com.google.android.gms.maps.model.b_2.a(this.clusterIconGenerator.a());
        }

        @Override
        protected final boolean a(com.google.maps.android.a.a_2 cluster) {
            // One item never clusters, and more than six always do. For two to six, every pair is
            // compared, at most 15 pairs for six items.
            if (cluster.c() <= 1) {
                return false;
            }
            if (cluster.c() > 6) {
                return true;
            }
            Object[] markers = cluster.b().toArray();
            for (int x = 0; x < cluster.c() - 1; x++) {
                ListingMarker m1 = (ListingMarker) markers[x];
                for (int y = x + 1; y < cluster.c(); y++) {
                    ListingMarker m2 = (ListingMarker) markers[y];
                    Double latRadius = Math.abs(m1.position.a - m2.position.a);
                    Double lngRadius = Math.abs(m1.position.b - m2.position.b);
                    // Cluster as soon as two markers lie within one cell
                    if (latRadius < this.cellLat && lngRadius < this.cellLng) {
                        return true;
                    }
                }
            }
            return false;
        }
    }

}
