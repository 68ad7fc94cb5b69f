/*
 * Shows listings on a Google map. fetchListings reads the search filter fragment, builds a
 * MapRequest for a lat/lng box and enqueues it. mapsQueryCallback stores the returned list in
 * responses and passes the entries that clear the zip, days-on-market and drawn-area checks to the
 * ClusterManager, whose ClusterRenderer draws price markers, favorite markers or median-price
 * cluster icons. Marker taps bind a preview in the parent fragment with favoriteCallback, which
 * rebuilds markers from responses and refetches. onDrawTouch turns touches into map points in
 * drawnPoints, which feeds both the polygon and the filter. map and clusterManager stay null until
 * onMapReady runs.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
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
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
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

/**
 * Callbacks cast getParentFragment() to AgentSearchFragment and getActivity() to ActivityAgent or
 * AgentActivityCallbacks, so the fragment must be hosted by those types or those casts throw
 * ClassCastException.
 */
public final class MapSearchFragment extends BaseFragment implements OnMapReadyCallback {
    /**
     * Static, so the cached search center is shared by every instance. fetchListings writes it
     * only when both values are exactly 0, copying currentLocation, and uses it as the box center
     * for any request not based on map bounds.
     */
    static Double cachedLat = 0.0;
    static Double cachedLng = 0.0;
    /**
     * Last known location of user
     */
    static LatLng currentLocation;
    int counter;
    /**
     * The last successful body from mapsQueryCallback. favoriteCallback rebuilds markers from this
     * list, so it must hold the full unfiltered set, not only the items that passed the filters.
     */
    ArrayList<MapResponse> responses = new ArrayList<>();
    /**
     * Both corners start at (0,0), and fetchListings reads a start latitude of exactly 0 as
     * "bounds not set yet". In that case it falls back to a box around currentLocation.
     */
    LatLng boundsEnd = new LatLng(0.0, 0.0);
    LatLng boundsStart = new LatLng(0.0, 0.0);
    MapResponse selectedResponse;
    Bounds bounds = null;
    /**
     * True only from enabling draw mode in toggleDrawArea until the ACTION_UP that closes the
     * shape. onDrawTouch consumes touches only while it is true.
     */
    private Boolean drawing = false;
    GoogleMap map;
    /**
     * Map coordinates of the current drawing, in touch order. When the list is non-empty, both
     * marker loops keep only listings inside it. toggleDrawArea clears it when the shape is
     * removed.
     */
    protected ArrayList<LatLng> drawnPoints = new ArrayList<>();
    protected boolean drawEnabled = false;
    private AutoCompleteTextView searchField;
    private ImageButton navigationButton;
    private ImageView satelliteButton;
    private RecyclerView clusterList;
    private RecyclerView.LayoutManager layoutManager;
    private PropertyClusterAdapter clusterAdapter;
    private DividerItemDecoration clusterDivider;
    private FrameLayout clusterContainer;
    private FrameLayout mapContainer;
    private MapView mapView;
    /**
     * Null until onMapReady creates it. The response and favorite callbacks call methods on it
     * without a null check after their loops, so they rely on the map being ready first.
     */
    private com.google.maps.android.clustering.ClusterManager<ListingMarker> clusterManager;
    private com.google.maps.android.clustering.Cluster<ListingMarker> selectedCluster;
    private com.nostra13.universalimageloader.core.ImageLoader imageLoader = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
    /**
     * Non-null exactly while a finished drawn area is on the map. toggleDrawArea uses this to
     * choose between removing the area and entering draw mode.
     */
    private Polygon polygon = null;
    private Polyline polyline = null;
    private PolygonOptions polygonOptions = new PolygonOptions();
    private PolylineOptions polylineOptions = new PolylineOptions();
    /**
     * Filled from the filter in fetchListings. An empty string turns the address check off;
     * otherwise a listing is kept only if its address contains this text as a substring.
     */
    private String zipCode = "";
    /**
     * Maximum age in days for listed markers. The value 120 disables the age check in both marker
     * loops, whatever a listing's date is.
     */
    private int daysLimit = 120;
    /**
     * Retrofit delivers this on the main thread. Each successful response replaces all markers, so
     * when several requests overlap, the one that arrives last decides what is shown.
     */
    private Callback<ArrayList<MapResponse>> mapsQueryCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            // An unsuccessful response or a null body returns without touching responses or the
            // current markers.
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // The whole list is kept so favoriteCallback can rebuild markers before a new
                    // request returns.
                    MapSearchFragment.this.responses = response.body();
                    // An exception from any listing stops the loop, so later listings get no
                    // marker. Clustering still runs below with the items already added.
                    try {
                        if (MapSearchFragment.this.clusterManager != null) {
                            MapSearchFragment.this.clusterManager.clearItems();
                        }
                        for (MapResponse mapResponse : MapSearchFragment.this.responses) {
                            if (!MapSearchFragment.this.zipCode.equals("")) {
                                if (!mapResponse.getAddress().contains(zipCode)) {
                                    continue;
                                }
                            }
                            long responseDate = mapResponse.getDateListed().getTime();
                            long currDate = Calendar.getInstance().getTimeInMillis();
                            // Age in whole days, truncated by integer division. For example, a
                            // listing 3.5 days old gives 302,400,000 ms / 86,400,000 = 3. A date
                            // in the future gives a negative value, which always passes the limit.
                            int diff = (int) ((currDate - responseDate) / (1000 * 60 * 60 * 24));
                            // The check for 120 comes first, so the widest setting keeps every
                            // listing whatever diff is.
                            if (daysLimit == 120 || diff <= daysLimit) {
                                if (MapSearchFragment.this.drawnPoints.size() > 0) {
                                    // geodesic=false makes android-maps-utils treat the polygon
                                    // edges as rhumb lines, and the polygon is taken as closed
                                    // from the last drawn point back to the first.
                                    if (com.google.maps.android.PolyUtil.containsLocation(mapResponse.getLat(), mapResponse.getLon(), MapSearchFragment.this.drawnPoints, false)) {
                                        ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                                        newItem.favorited = mapResponse.isFavorited();
                                        MapSearchFragment.this.clusterManager.addItem(newItem);
                                    }
                                } else {
                                    ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                                    newItem.favorited = mapResponse.isFavorited();
                                    MapSearchFragment.this.clusterManager.addItem(newItem);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("fail markers", e.getMessage());
                    }
                    // The calls run after the try block, so the map reclusters even when building
                    // the items failed partway through.
                    MapSearchFragment.this.clusterManager.onCameraIdle();
                    MapSearchFragment.this.clusterManager.cluster();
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
                ((AgentSearchFragment) MapSearchFragment.this.getParentFragment()).bindPropertyPreview(new ListingLoader(response.body()), favoriteCallback);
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
            // On a non-success response the count, analytics and markers are left untouched.
            if (!response.isSuccessful()) {
                return;
            }
            ((ActivityAgent) MapSearchFragment.this.getActivity()).refreshFavoritesCount();
            // The timestamp is in whole seconds. The listing id is the one the preview shows,
            // from a marker tap or an address search. An unfavorite logs nothing.
            ListingLoader preview = ((AgentSearchFragment) MapSearchFragment.this.getParentFragment()).previewListing;
            // Boolean.TRUE.equals treats a null favorited flag the same as false, so no event is
            // logged and no unboxing NullPointerException can occur.
            if (Boolean.TRUE.equals(preview.favorited)) {
                AnalyticsEvents.logAddToWishlist(
                        Long.valueOf(System.currentTimeMillis() / 1000L),
                        Long.valueOf(((ActivityAgent) MapSearchFragment.this.getActivity()).account.getId()),
                        Long.valueOf(preview.listingId),
                        ((AgentActivityCallbacks) MapSearchFragment.this.getActivity()).getAnalytics()
                );
            }
            // Refresh map markers
            try {
                if (MapSearchFragment.this.clusterManager != null) {
                    MapSearchFragment.this.clusterManager.clearItems();
                }
                // This uses the same filtering as mapsQueryCallback, so keep the two loops in
                // step. It reuses the stored responses first, and a new map query then brings the
                // updated favorited flags.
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
                            if (com.google.maps.android.PolyUtil.containsLocation(mapResponse.getLat(), mapResponse.getLon(), MapSearchFragment.this.drawnPoints, false)) {
                                ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                                newItem.favorited = mapResponse.isFavorited();
                                MapSearchFragment.this.clusterManager.addItem(newItem);
                            }
                        } else {
                            ListingMarker newItem = new ListingMarker(mapResponse.getLat(), mapResponse.getLon(), mapResponse);
                            newItem.favorited = mapResponse.isFavorited();
                            MapSearchFragment.this.clusterManager.addItem(newItem);
                        }
                    }
                }
            } catch (Exception e) {
                Log.e("fail markers", e.getMessage());
            }
            MapSearchFragment.this.clusterManager.onCameraIdle();
            MapSearchFragment.this.clusterManager.cluster();
            // Refetches by map bounds, so mapsQueryCallback replaces the markers with fresh
            // favorited flags from the server.
            MapSearchFragment.this.fetchListings("##UseMapBounds##");
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("MapFragmentSlidingMenu", t.toString());
            // The toast text is fixed and shown for any failure of the favorite request.
            Toast.makeText(MapSearchFragment.this.getActivity(),
                    "Failed to get Favorite Listings", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Creates a new fragment
     */
    public static MapSearchFragment newInstance() {
        // The fragment has no arguments; all setup happens in onCreateView and onMapReady.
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
        layoutManager = new LinearLayoutManager(getActivity());
        // The cluster list is vertical; onMapReady later gives it an adapter and a divider on each
        // cluster tap.
        clusterList.setLayoutManager(layoutManager);
        // Hide keyboard
        View focus = getActivity().getCurrentFocus();
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard left open by the previous screen. If no view has focus, the keyboard
        // is not touched.
        if (focus != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
            }
        }
        MapView mapView = (MapView) rootView.findViewById(R.id.mapView);
        this.mapView = mapView;
        // MapView needs its host's lifecycle calls forwarded. It is resumed here at once and again
        // in onResume.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        try {
            // A failure to initialize is logged and reported, and view setup carries on.
            MapsInitializer.initialize(getActivity().getApplicationContext());
        } catch (Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }
        // current location
        LocationManager locationManager;
        Criteria criteria = new Criteria();
        locationManager = (LocationManager) getActivity().getSystemService(Context.LOCATION_SERVICE);
        // currentLocation is set here only when checkLocationPermission returns true. Otherwise it
        // keeps its earlier static value, which may still be null. getBestProvider(criteria,
        // false) can return a provider that is disabled.
        if (AppUtils.checkLocationPermission(this.getActivity(), this.getActivity()) == true) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // Either permission being denied selects this fixed fallback point, the same one
                // used below when no last known location exists.
                currentLocation = new LatLng(33.459553, -111.970366);
            } else {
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
                this.getActivity(), R.layout.autocomplete_multiline);
        // The adapter supplies address suggestions while typing; search() geocodes whatever text
        // ends up in the field.
        this.searchField.setAdapter(autoCompleteAdapter);
        // Initialize search button
        ImageButton searchButton = (ImageButton) rootView
                .findViewById(R.id.searchButtonOnMap);
        searchButton.setOnClickListener(new ShowMapClickListener(this));
        ImageView drawButton = (ImageView) rootView.findViewById(R.id.layoutDrawArea);
        // The draw button is handed to its listener, so toggleDrawArea can restyle the same view.
        drawButton.setOnClickListener(new ImageClickListener(this, drawButton));
        // Initialize map container
        this.mapContainer = (FrameLayout) rootView.findViewById(R.id.fram_map);
        this.mapContainer.setOnTouchListener(new FragmentTouchListener(this));
        // Asynchronous: onMapReady runs later, so map, clusterManager and the map listeners are
        // not set when this method returns.
        mapView.getMapAsync(this);
        return rootView;
    }

    /**
     * Geocodes the text of the search field
     */
    final void search() {
        // The keyboard is hidden before geocoding starts. The query is the field's text as typed,
        // with no trimming.
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (this.searchField != null) {
            if (imm != null) {
                imm.hideSoftInputFromWindow(this.searchField.getWindowToken(), 0);
            }
        }
        Geocoder.geocodeAsync(this.searchField.getText().toString(), this.searchListener);
    }

    /**
     * Toggles between two states based on polygon. With an area present, it removes the area and
     * refetches; otherwise it turns on draw mode so the next touch starts a shape.
     */
    final void toggleDrawArea(ImageView drawButton) {
        // If a drawing is currently present, remove it
        if (polygon != null) {
            polygon.remove();
            // map.clear() also removes cluster markers and any leftover polylines. The refetch
            // below rebuilds the markers.
            this.map.clear();
            fetchListings("##UseMapBounds##");
            // Clearing after the enqueue is still in time, since the Retrofit callback runs later
            // on the main thread and will see an empty list, so no area filter applies.
            drawnPoints.clear();
            // Tapping again before any shape is drawn takes the else branch again and keeps
            // capture on.
            polygon = null;
            drawButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layout_white_rounded));
            drawButton.setImageResource(R.drawable.create_icon_grey);
            // setBackground can replace the view's padding with the drawable's, so the padding is
            // set again after each background change.
            drawButton.setPadding(20, 20, 20, 20);
            // Draw mode off
            drawEnabled = false;
        } else {
            // Enable draw area
            drawButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layout_grey_rounded));
            drawButton.setImageResource(R.drawable.create_icon_white);
            drawButton.setPadding(20, 20, 20, 20);
            // Draw mode on
            drawing = true;
            drawEnabled = true;
        }
    }

    // Receives the map once it is ready
    @Override
    public final void onMapReady(GoogleMap googleMap) {
        // Every listener and the cluster manager are created here, so no action that depends on
        // them works until the map is ready.
        this.map = googleMap;
        // Check permission
        if (AppUtils.checkLocationPermission(this.getActivity(), this.getActivity()) == true) {
            // Enable map location layer
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                // With either location permission denied, the location layer stays off and the
                // rest of the setup below still runs.
            } else {
                this.map.setMyLocationEnabled(true);
            }
        }
        // The built-in my-location button is hidden; the navigation button set below has its own
        // listener.
        this.map.getUiSettings().setMyLocationButtonEnabled(false);
        // Center map on location
        if (currentLocation != null) {
            // Uses the location found in onCreateView at zoom 12. If it is null, the camera stays
            // at the map's default position.
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(currentLocation.latitude, currentLocation.longitude), 12.0F));
        }
        // Normal map
        this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        // Set custom info window
        this.map
                .setInfoWindowAdapter(new MapSearchFragment.InfoWindowAdapter()
                );
        // Add listeners
        this.navigationButton
                .setOnClickListener(new ShowDetailsClickListener(this));
        // A tap on empty map closes the cluster panel if it is open, hides the preview and the
        // keyboard. Marker taps go to the cluster manager instead.
        this.map.setOnMapClickListener(latLng -> {
            if (MapSearchFragment.this.clusterContainer.getVisibility() == View.VISIBLE) {
                AppUtils.slideOutViewToRight(MapSearchFragment.this.clusterContainer, MapSearchFragment.this.getActivity());
            }
            ((AgentSearchFragment) MapSearchFragment.this.getParentFragment()).hidePropertyPreview();
            InputMethodManager imm = (InputMethodManager) MapSearchFragment.this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                imm.hideSoftInputFromWindow(MapSearchFragment.this.searchField.getWindowToken(), 0);
            }
        });
        this.clusterManager = new com.google.maps.android.clustering.ClusterManager<>(this.getActivity(), this.map);
        // The renderer reads the map projection while it is built, after the camera move above, so
        // its cluster cell size matches the starting zoom.
        ClusterRenderer renderer = new ClusterRenderer(MapSearchFragment.this.getResources(), this.map,
                this.clusterManager,
                this.getActivity().getLayoutInflater(), this.getActivity());
        this.clusterManager.setRenderer(renderer);
        // Add custom marker
        this.map
                .setOnCameraIdleListener(new CameraIdleListener(this));
        // The cluster manager sends marker taps on to the cluster-item and cluster listeners set
        // below.
        this.map
                .setOnMarkerClickListener(this.clusterManager);
        this.map.setInfoWindowAdapter(this.clusterManager.getMarkerManager());
        this.map
                .setOnInfoWindowClickListener(this.clusterManager);
        this.clusterManager
                .setOnClusterItemClickListener(marker -> {
                    // Any tapped marker becomes selectedResponse, which the preview then shows. The
                    // listener returns true whether or not a response is attached.
                    MapSearchFragment.this.selectedResponse = marker.response;
                    if (MapSearchFragment.this.selectedResponse != null) {
                        if (MapSearchFragment.this.clusterContainer.getVisibility() == View.VISIBLE) {
                            AppUtils.slideOutViewToRight(MapSearchFragment.this.clusterContainer, MapSearchFragment.this.getActivity());
                        }
                        ((AgentSearchFragment) MapSearchFragment.this.getParentFragment()).bindPropertyPreview(new ListingLoader(MapSearchFragment.this.selectedResponse), MapSearchFragment.this.favoriteCallback);
                    }
                    return true;
                });
        // If the cluster panel is open, a cluster tap only closes it and returns true. Otherwise
        // the panel is filled with this cluster's listings and slides in.
        this.clusterManager.setOnClusterClickListener(cluster -> {
            if (MapSearchFragment.this.clusterContainer.getVisibility() == View.VISIBLE) {
                AppUtils.slideOutViewToRight(MapSearchFragment.this.clusterContainer, MapSearchFragment.this.getActivity());
                return true;
            }
            MapSearchFragment.this.selectedCluster = cluster;
            ((AgentSearchFragment) MapSearchFragment.this.getParentFragment()).hidePropertyPreview();
            // Populate cluster list
            Collection<ListingMarker> markers = cluster.getItems();
            ArrayList<ListingMarker> featuredMarkers = new ArrayList<>();
            ArrayList<ListingMarker> nonfeaturedMarkers = new ArrayList<>();
            // Splits promoted and other listings while keeping their order within each group. For
            // example, A (not promoted), B (promoted), C (not promoted) becomes B, A, C.
            for (ListingMarker marker : markers) {
                if (marker.response.isPromoted())
                    featuredMarkers.add(marker);
                else
                    nonfeaturedMarkers.add(marker);
            }
            // Append nonfeatured at end
            featuredMarkers.addAll(nonfeaturedMarkers);
            // Each tap builds a new adapter and attaches a new PropertySelectedCallback for the
            // selected listing.
            MapSearchFragment.this.clusterAdapter = new PropertyClusterAdapter(getActivity(), featuredMarkers);
            MapSearchFragment.this.clusterList.setAdapter(clusterAdapter);
            MapSearchFragment.this.clusterAdapter.listener = new PropertySelectedCallback(MapSearchFragment.this);
            // The previous divider is removed before adding a new one, so repeated taps do not
            // stack dividers.
            if (MapSearchFragment.this.clusterDivider != null) {
                MapSearchFragment.this.clusterList.removeItemDecoration(MapSearchFragment.this.clusterDivider);
            }
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                    MapSearchFragment.this.clusterList.getContext(), DividerItemDecoration.VERTICAL);
            MapSearchFragment.this.clusterDivider = dividerItemDecoration;
            MapSearchFragment.this.clusterList.addItemDecoration(dividerItemDecoration);
            AppUtils.slideInFrameFromRight(MapSearchFragment.this.clusterContainer, getActivity());
            return true;
        });
        // Set a cluster manager listener that does nothing
        this.clusterManager.setOnClusterItemInfoWindowClickListener(item -> {
        });
        // Setup satellite icon button listener
        this.satelliteButton.setOnClickListener(new ShowListClickListener(this));
    }

    /**
     * Centers map to location
     */
    final void centerOnLocation() {
        // Only fine location permission is checked here. If it is denied, currentLocation is set
        // to (0,0) and the camera does not move. A null last location leaves both currentLocation
        // and the camera unchanged.
        LocationManager locationManager;
        Criteria criteria = new Criteria();
        locationManager = (LocationManager) getActivity()
                .getSystemService(Context.LOCATION_SERVICE);
        if (AppUtils.checkLocationPermission(this.getActivity(), this.getActivity()) == true) {
            // Check permission
            if (ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_DENIED) {
                currentLocation = new LatLng(0, 0);
                return;
            } else {
                Location location = locationManager.getLastKnownLocation(locationManager
                        .getBestProvider(criteria, false));
                if (location != null) {
                    currentLocation = new LatLng(location.getLatitude(),
                            location.getLongitude());
                    this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                            currentLocation, 12.0F));
                }
            }
        }
    }

    /**
     * Toggles satellite mode
     */
    final void toggleSatellite() {
        // Normal is the type set at startup and satellite the one toggled to. Any other type
        // switches back to normal.
        if (this.map.getMapType() == GoogleMap.MAP_TYPE_NORMAL) {
            // Enable satellite mode
            this.satelliteButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layout_grey_rounded));
            this.satelliteButton.setImageResource(R.drawable.satellite_map_icon_white);
            this.satelliteButton.setPadding(20, 20, 20, 20);
            this.map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
        } else {
            // Revert to normal mode
            this.satelliteButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.layout_white_rounded));
            this.satelliteButton.setImageResource(R.drawable.satellite_map_icon_grey);
            this.satelliteButton.setPadding(20, 20, 20, 20);
            this.map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
    }

    @Override
    public void onResume() {
        // Forwards the lifecycle to the MapView; the null check skips this after onDestroyView has
        // released it.
        super.onResume();
        if (this.mapView != null) {
            this.mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        if (this.mapView != null) {
            // MapView is paused before the fragment itself.
            this.mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (this.mapView != null) {
            this.mapView.onLowMemory();
        }
    }

    @Override
    public void onDestroyView() {
        if (this.mapView != null) {
            // Destroying the MapView and nulling the field stops later lifecycle callbacks from
            // touching a dead view.
            this.mapView.onDestroy();
            this.mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static set of faded-in URLs, so images fade in again for the next instance.
        MarkerImageListener.loadedUrls.clear();
    }

    /**
     * params[0] must exist; an empty call throws ArrayIndexOutOfBoundsException. Passing
     * "##UseMapBounds##" uses the stored bounds; any other value centers the box on cachedLat and
     * cachedLng.
     */
    final void fetchListings(String... params) {
        double latStart = 0;
        double latEnd = 0;
        double lngStart = 0;
        double lngEnd = 0;
        double miles = 10;
        double x = 2;
        // dX = (10 / 1.41421) / 2 ≈ 3.5355, and degrees = 3.5355 / 69 ≈ 0.05124, the half-width of
        // the box in each axis.
        double dX = (miles / Math.sqrt(x)) / 2;
        double deg = 69;
        double degrees = dX / deg;
        // Start values are center + degrees and end values center − degrees, so a box built here
        // has its start above its end.
        if (params[0].equals("##UseMapBounds##")) {
            latStart = boundsStart.latitude;
            latEnd = boundsEnd.latitude;
            lngStart = boundsStart.longitude;
            lngEnd = boundsEnd.longitude;
            // A latStart of exactly 0 is read as "bounds never set", since both bound fields start
            // at (0,0). This fallback adds degrees, so the box spans about 0.1025 in
            // each axis around currentLocation. If currentLocation is null, the bounds read above
            // are used unchanged.
            if (latStart == 0 && currentLocation != null) {
                latStart = currentLocation.latitude + degrees;
                latEnd = currentLocation.latitude - degrees;
                lngStart = currentLocation.longitude + degrees;
                lngEnd = currentLocation.longitude - degrees;
            }
        } else {
            // The cache is seeded only while both values are exactly 0. currentLocation must be
            // non-null at that point or the read throws NullPointerException.
            if (cachedLat == 0 && cachedLng == 0) {
                cachedLat = currentLocation.latitude;
                cachedLng = currentLocation.longitude;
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
        // Requires a MapSearchFilterFragment tagged "searchfilter" in the activity's framework
        // fragment manager. Its buildSearchParams result supplies every filter value below.
        filter = ((MapSearchFilterFragment) ((ActivityAgent) getActivity()).getFragmentManager().findFragmentByTag(tag)).buildSearchParams();
        try {
            // filter.city becomes zipCode, which both marker loops match as a substring of each
            // address.
            zipcode = filter.city;
            this.zipCode = zipcode;
        } catch (Exception ex_zip) {
            Log.d("Fail pull zipcode limit", ex_zip.getMessage());
        }
        int daysSearchValue;
        try {
            // If this block fails, listDate stays null and daysLimit keeps its previous value.
            daysSearchValue = filter.maxDaysOnMarket;
            this.daysLimit = filter.maxDaysOnMarket;
            long currds = Calendar.getInstance().getTimeInMillis();
            // 120 days selects the widest range
            if (daysSearchValue == 120) {
                // 60·60·24·2,000,000 ms is 172,800,000,000 ms, which is 2000 days before now.
                listDate = new Date(currds - (60 * 60 * 24 * 2000000L));
            } else {
                // The 1000L factor makes the product a long. For example, 30 days gives
                // 2,592,000,000 ms, beyond the int range.
                listDate = new Date(currds - (daysSearchValue * 1000L * 60L * 60L * 24L));
            }
        } catch (Exception ex) {
            Log.d("Fail pull days limit", ex.getMessage());
        }

        // Bed and bath ranges get a lower bound only; the null upper bound is passed as is.
        MapRequest mapRequest = new MapRequest.MapRequestBuilder()
                .bounds(new Bounds(latStart, latEnd, lngStart, lngEnd))
                .priceRange(Double.valueOf(filter.minPrice), Double.valueOf(filter.maxPrice))
                .sqftRange(Integer.valueOf(filter.minBedrooms), Integer.valueOf(filter.radiusMeters))
                .bedRange(Double.valueOf(filter.minSize), null)
                .bathRange(Double.valueOf(filter.maxSize), null)
                .propertyTypes(filter.propertyTypes)
                .listingTypes(filter.listingTypes)
                .listedAfter(listDate)
                .searchString(filter.state)
                .build();
        // Uses an authenticated client for this activity. The request is asynchronous, and its
        // result arrives in mapsQueryCallback.
        Call<ArrayList<MapResponse>> mapsQuery = ApiUtils.getAuthed(this.getActivity()).mapsQuery(mapRequest);
        mapsQuery.enqueue(mapsQueryCallback);
    }

    protected void showTutorialWork() {
        // Resets the show-once key that showCoachMarks uses, so its showcase can appear again.
        me.toptas.fancyshowcase.FancyShowCaseView.resetShowOnce(getActivity(), "tutorialWork1");
    }

    protected void showCoachMarks() {
        // The timestamp is in whole seconds, as in the favorite event.
        AnalyticsEvents.logTutorialBegin(Long.valueOf(System.currentTimeMillis() / 1000L), Long.valueOf(((ActivityAgent) getActivity()).account.getId()), "MapFragmentSlidingMenu", ((AgentActivityCallbacks) getActivity()).getAnalytics());
        final me.toptas.fancyshowcase.FancyShowCaseView.Builder configueration = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(getActivity());
        // showOnce makes the library skip this showcase after its first display until the key is
        // reset.
        configueration.showOnce("tutorialWork1");
        configueration.disableFocusAnimation();
        me.toptas.fancyshowcase.FancyShowCaseView.Builder iconsBuilder = configueration.customView(R.layout.coaching_map_icons, null);
        iconsBuilder.closeOnTouch(true);
        me.toptas.fancyshowcase.FancyShowCaseView iconsShowcase = iconsBuilder.build();
        me.toptas.fancyshowcase.FancyShowCaseQueue list = new me.toptas.fancyshowcase.FancyShowCaseQueue();
        list.add(iconsShowcase);
        list.show();
    }

    /**
     * Returns true to consume the touch only while drawing, so the map gets normal gestures
     * otherwise. Screen pixels go through the current map projection to become points, so panning
     * during capture is not possible.
     */
    final boolean onDrawTouch(MotionEvent event) {
        if (drawing) {
            float x = event.getX();
            float y = event.getY();
            int x_co = Math.round(x);
            int y_co = Math.round(y);
            Point x_y_points = new Point(x_co, y_co);
            LatLng latLng = this.map.getProjection().fromScreenLocation(x_y_points);
            // Only down, move and up are handled. Other actions such as cancel are consumed but
            // change nothing.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    drawnPoints.add(latLng);
                    break;
                // A fresh polyline is added on every move event, and the field keeps only the
                // newest one.
                case MotionEvent.ACTION_MOVE:
                    // Get the movement
                    drawnPoints.add(latLng);
                    if (drawing) {
                        polylineOptions = new PolylineOptions();
                        polylineOptions.addAll(drawnPoints);
                        polylineOptions.color(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                        polylineOptions.width(7);
                        // Earlier move polylines stay on the map until ACTION_UP, where
                        // map.clear() removes all of them.
                        polyline = map.addPolyline(polylineOptions);
                    }
                    break;
                // Replaces the polyline preview with a polygon over all captured points, ends
                // capture, then refetches by map bounds. The callback then keeps only listings
                // passing the drawnPoints check.
                case MotionEvent.ACTION_UP:
                    if (drawing) {
                        if (polyline != null) {
                            polyline.remove();
                        }
                        // map.clear() also drops cluster markers; the refetch at the end of this
                        // case rebuilds them.
                        map.clear();
                        polygonOptions = new PolygonOptions();
                        polygonOptions.addAll(drawnPoints);
                        polygonOptions.strokeColor(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
                        polygonOptions.strokeWidth(7);
                        polygonOptions.fillColor(Color.TRANSPARENT);
                        polygon = map.addPolygon(polygonOptions);
                        // Ends capture. polygon is now non-null, so the next draw-button tap
                        // removes the area.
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
     * Fades an image in over 500 ms only the first time its URI finishes loading. Later loads of
     * the same URI show without the animation until onDestroy clears the list.
     */
    private static final class MarkerImageListener extends com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener {
        /**
         * A synchronized wrapper shared by every listener instance. contains() walks the whole
         * linked list on each load.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Custom info window for markers
     */
    private final class InfoWindowAdapter implements GoogleMap.InfoWindowAdapter {
        /**
         * One view is inflated per adapter and reused for every marker. getInfoWindow() overwrites its text
         * each time.
         */
        private final View customWindowView = MapSearchFragment.this.getActivity().getLayoutInflater().inflate(R.layout.info_window_search_work_marker, null);
        private TextView nameView = (TextView) customWindowView.findViewById(R.id.textviewNameOfWorkplace);

        InfoWindowAdapter() {
        }

        @Override
        public View getInfoWindow(Marker marker) {
            // The marker's snippet is the only text shown.
            this.nameView.setText(marker.getSnippet());
            return this.customWindowView;
        }

        @Override
        public View getInfoContents(Marker marker) {
            // Returning null here is never reached, since the Maps API asks for contents only when
            // getInfoWindow returns null, and this one never does.
            return null;
        }
    }

    /**
     * title and snippet are never assigned in this class, so getTitle() and getSnippet() return null. The position
     * is fixed at construction, while response and favorited are read by the renderer and the
     * click listeners.
     */
    public static final class ListingMarker implements com.google.maps.android.clustering.ClusterItem, Serializable {
        /**
         * Immutable after construction; the renderer and shouldRenderAsCluster read it directly.
         */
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
        public final LatLng getPosition() {
            return this.position;
        }

        @Override
        public final String getTitle() {
            return this.title;
        }

        @Override
        public final String getSnippet() {
            return this.snippet;
        }
    }

    /**
     * Draws single listings as price boxes, favorited listings with their own layout, and groups
     * as median-price icons. Cluster decisions use a cell size fixed when the renderer is built.
     */
    private static final class ClusterRenderer extends com.google.maps.android.clustering.view.DefaultClusterRenderer {
        /**
         * Each icon generator holds its own content view, so the three marker styles do not share
         * text views.
         */
        private final com.google.maps.android.ui.IconGenerator clusterIconGenerator = new com.google.maps.android.ui.IconGenerator(com.facebook.FacebookSdk.getApplicationContext());
        private final com.google.maps.android.ui.IconGenerator favoriteIconGenerator = new com.google.maps.android.ui.IconGenerator(com.facebook.FacebookSdk.getApplicationContext());
        private final com.google.maps.android.ui.IconGenerator singleIconGenerator = new com.google.maps.android.ui.IconGenerator(com.facebook.FacebookSdk.getApplicationContext());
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
        protected final void onBeforeClusterItemRendered(com.google.maps.android.clustering.ClusterItem item, MarkerOptions markerOptions) {
            // Items come from the cluster manager typed to ListingMarker, so the cast holds for
            // every item added in this class.
            ListingMarker listingMarker = (ListingMarker) item;
            if (listingMarker.favorited) {
                // Display favorite
                if (listingMarker.response.getPrice() < 10000) {
                    this.favoritePriceView.setText(CurrencyFormatter.formatCount(listingMarker.response.getPrice()));
                } else {
                    this.favoritePriceView.setText(CurrencyFormatter.formatThousands(listingMarker.response.getPrice()));
                }
                // makeIcon() renders the shared favoritePriceView, so its text must be set right
                // before this call, as above.
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.favoriteIconGenerator.makeIcon()));
                markerOptions.position(listingMarker.position).anchor(this.favoriteIconGenerator.getAnchorU(), this.favoriteIconGenerator.getAnchorV()).title(listingMarker.response.getAddress());
                return;
            }
            // Non-favorite listings use the single generator's green box with the price passed
            // directly to makeIcon.
            if (listingMarker.response.getPrice() < 10000) {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.singleIconGenerator.makeIcon(CurrencyFormatter.formatCount(listingMarker.response.getPrice()))));
                markerOptions.position(listingMarker.position).anchor(this.singleIconGenerator.getAnchorU(), this.singleIconGenerator.getAnchorV()).title(listingMarker.response.getAddress());
            } else {
                markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.singleIconGenerator.makeIcon(CurrencyFormatter.formatThousands(listingMarker.response.getPrice()))));
                markerOptions.position(listingMarker.position).anchor(this.singleIconGenerator.getAnchorU(), this.singleIconGenerator.getAnchorV()).title(listingMarker.response.getAddress());
            }
        }

        /**
         * Measures how many degrees one screen inch spans, from pixel (0,0) to (xdpi, ydpi), and
         * sets each cell to a quarter of that. For example, an inch spanning 0.02° of latitude
         * gives cellLat 0.005. The value is not updated when the zoom changes.
         */
        ClusterRenderer(Resources res, GoogleMap map, com.google.maps.android.clustering.ClusterManager<ListingMarker> clusterManager, LayoutInflater inflater, Context context) {
            super(com.facebook.FacebookSdk.getApplicationContext(), map, clusterManager);
            dpiX = res.getDisplayMetrics().xdpi;
            dpiY = res.getDisplayMetrics().ydpi;
            this.context = context;
            Projection projection = map.getProjection();
            LatLng leftEdge = projection.fromScreenLocation(new Point(0, 0));
            LatLng rightEdge = projection.fromScreenLocation(new Point((int) dpiX, (int) dpiY));
            double latRadius = Math.abs(leftEdge.latitude - rightEdge.latitude);
            double lonRadius = Math.abs(leftEdge.longitude - rightEdge.longitude);
            cellLat = 0.25 * latRadius;
            cellLng = 0.25 * lonRadius;
            View viewFavorite = inflater.inflate(R.layout.cluster_view_favorited, null);
            this.favoritePriceView = (TextView) viewFavorite.findViewById(R.id.avgPriceTextView);
            // A null background lets the inflated favorite layout provide its own look.
            this.favoriteIconGenerator.setBackground((Drawable) null);
            this.favoriteIconGenerator.setContentView(viewFavorite);
            this.singleIconGenerator.setBackground(ContextCompat.getDrawable(context, R.drawable.map_marker_box_green));
            this.singleIconGenerator.setTextAppearance(R.style.MarkerAppearance);
            // Cluster icon view
            View view = inflater.inflate(R.layout.cluster_view, null);
            this.priceView = (TextView) view.findViewById(R.id.avgPriceTextView);
            this.countView = (TextView) view.findViewById(R.id.textViewNumberProperties);
            this.iconView = (ImageView) view.findViewById(R.id.imageViewMarkerIcon);
            this.clusterIconGenerator.setBackground((Drawable) null);
            this.clusterIconGenerator.setContentView(view);
            // One color for every bucket, returned by getColor.
            this.clusterColor = ContextCompat.getColor(context, R.color.TurnKeyDarkGreen);
        }

        @Override
        protected final int getColor(int bucketIndex) {
            return clusterColor;
        }

        @Override
        protected final void onBeforeClusterRendered(com.google.maps.android.clustering.Cluster cluster, MarkerOptions markerOptions) {
            // If reading the prices fails, med stays 0 and shows through formatCount.
            double med = 0;
            try {
                ArrayList<ListingMarker> data = new ArrayList<ListingMarker>(cluster.getItems());
                double[] prices = new double[data.size()];
                for (int i = 0; i < data.size(); i++) {
                    prices[i] = data.get(i).response.getPrice();
                }
                med = AppUtils.median(prices);
            } catch (Exception ex) {
                Log.d("fail get med", ex.getMessage());
            }
            // Uses the same 10,000 threshold as single markers.
            if (med < 10000) {
                priceView.setText(CurrencyFormatter.formatCount(med));
            } else {
                priceView.setText(CurrencyFormatter.formatThousands(med));
            }
            // Show property count
            countView.setText(String.valueOf(cluster.getSize()));
            // A single favorited listing is enough to switch the cluster icon to the favorite
            // version.
            boolean hasFavorite = false;
            for (ListingMarker listingMarker : (Collection<ListingMarker>) cluster.getItems()) {
                if (listingMarker.favorited) {
                    hasFavorite = true;
                    break;
                }
            }
            if (hasFavorite) {
                iconView.setBackground(ContextCompat.getDrawable(context, R.drawable.yellow_favorite_icon));
            } else {
                iconView.setBackground(ContextCompat.getDrawable(context, R.drawable.map_marker_yellow_filled));
            }
            // makeIcon() snapshots the shared view after all its text and background are set.
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(this.clusterIconGenerator.makeIcon()));
        }

        /**
         * Zero or one item never forms a cluster, and more than six always does. For two to six
         * items, a cluster forms only if some pair lies within one cell on both axes. Six items
         * mean at most 15 pairs.
         */
        @Override
        protected final boolean shouldRenderAsCluster(com.google.maps.android.clustering.Cluster cluster) {
            if (cluster.getSize() <= 1) {
                return false;
            }
            if (cluster.getSize() > 6) {
                return true;
            }
            Object[] markers = cluster.getItems().toArray();
            for (int x = 0; x < cluster.getSize() - 1; x++) {
                ListingMarker m1 = (ListingMarker) markers[x];
                for (int y = x + 1; y < cluster.getSize(); y++) {
                    ListingMarker m2 = (ListingMarker) markers[y];
                    Double latRadius = Math.abs(m1.position.latitude - m2.position.latitude);
                    Double lngRadius = Math.abs(m1.position.longitude - m2.position.longitude);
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
