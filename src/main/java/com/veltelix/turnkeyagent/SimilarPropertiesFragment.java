/*
 * Shows the for-sale homes similar to one listing both as a numbered list and as matching numbered
 * map markers. onCreateView reads the home list and the subject listing from the arguments, keeps
 * the entries with a nonzero status, turns each into a SearchFilter2 card of display strings,
 * inflates one row per card, and queues one marker option per card in markers. It then requests
 * the map; onMapReady appends an "H" marker for the listing, and fitMapToMarkers places every
 * queued marker and moves the camera to cover them. The MapView receives the fragment's lifecycle
 * calls by hand, and each call is skipped once onDestroyView has cleared it.
 */
package com.veltelix.turnkeyagent;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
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
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

public final class SimilarPropertiesFragment extends BaseFragment implements OnMapReadyCallback {

    /**
     * Holds one card per kept home, in the order of similarHomes; each card supplies both a list
     * row and a marker.
     */
    private final ArrayList<SearchFilter2> cards = new ArrayList<>();
    private final ArrayList<MapSearchState> similarHomes = new ArrayList<>();
    /**
     * Filled with the comp markers in onCreateView and with the home marker in onMapReady, then
     * placed on the map all at once by fitMapToMarkers.
     */
    private final ArrayList<MarkerOptions> markers = new ArrayList<>();
    /**
     * The 1-based number printed on each row and on its marker, so row 3 and marker 3 are the same
     * home.
     */
    private int markerIndex = 1;
    private GoogleMap map;
    private MapView mapView;
    /**
     * Maps each placed marker to itself; entries are added in fitMapToMarkers.
     */
    private HashMap<Marker,
            Marker> markerMap;
    private LinearLayout listContainer;
    LinearLayout similarLayout;
    /**
     * The subject property; its position centres the camera and carries the "H" marker.
     */
    private Listing listing;

    /**
     * The list goes in as a Serializable under "homeList" and the listing as a Parcelable under
     * "listing". onCreateView reads both back under the same keys, so the keys must match.
     */
    public static SimilarPropertiesFragment newInstance(final ArrayList<MapSearchState> similarProperties,
                                                        final Listing listing) {
        final Bundle args = new Bundle();
        final SimilarPropertiesFragment fragment = new SimilarPropertiesFragment();
        args.putSerializable("homeList", similarProperties);
        args.putParcelable("listing", listing);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.comp_similar_property_forsale_tab,
                container, false);
        super.onCreate(savedInstanceState);
        final Bundle bundle = this.getArguments();
        // Requires arguments from newInstance: without "homeList" this is null, and the filtering
        // loop below throws a NullPointerException.
        final ArrayList<MapSearchState> homeList = (ArrayList<MapSearchState>) bundle.getSerializable("homeList");
        listing = bundle.getParcelable("listing");
        mapView = (MapView) view.findViewById(R.id.mapView);
        // MapView needs its own lifecycle calls. onCreate must come before getMapAsync at the end
        // of this method, and onResume starts the map at once.
        mapView.onCreate(savedInstanceState);
        mapView.onResume();
        similarLayout = (LinearLayout) view.findViewById(R.id.layoutOfSimilarProperties);
        markerMap = new HashMap<>();
        setHasOptionsMenu(true);
        // The fragment instance outlives its view, so the lists and the counter are reset here;
        // otherwise a rebuilt view would add every row and marker a second time.
        cards.clear();
        similarHomes.clear();
        markers.clear();
        markerIndex = 1;

        // Only entries with a nonzero status (for sale) are kept. The other entries in homeList get
        // no card and no marker.
        for (final MapSearchState h : homeList) {
            if (h.status != 0) {
                similarHomes.add(h);
            }
        }

        // formatter groups thousands (1234567 becomes "1,234,567"). wholeFormatter rounds to a whole
        // number with no grouping, so 2.5 baths shows as "2".
        DecimalFormat formatter = new DecimalFormat("###,###");
        DecimalFormat wholeFormatter = new DecimalFormat("###");
        for (final MapSearchState h : similarHomes) {
            final MapResponse mapResponse = h.mapResponse;
            final SearchFilter2 card = new SearchFilter2();
            // The card fields hold display text: keyword is the grouped price (350000 gives
            // "350,000"), sortOrder is the whole square footage, and minBeds and minBaths are
            // rounded counts.
            card.location = mapResponse.getAddress();
            card.minBeds = wholeFormatter.format(mapResponse.getBed());
            card.minBaths = wholeFormatter.format(mapResponse.getBath());
            card.sortOrder = wholeFormatter.format(mapResponse.getSqft());
            card.keyword = formatter.format(mapResponse.getPrice());
            card.listing = h.mapResponse;
            // An empty garages string leaves minGarages unset. Otherwise the text is parsed and
            // rounded, so "2.0" becomes "2"; text that is not a number throws
            // NumberFormatException.
            if (!h.garages.equals("")) {
                card.minGarages = wholeFormatter.format(Double.parseDouble(h.garages));
            }
            // propertyType carries the cover photo URL; an empty URL skips the image load further
            // down.
            card.propertyType = mapResponse.getCoverPhotoUrl();
            card.status = h.confidence;
            cards.add(card);
        }

        // Collects the square footage of every card to fill the smallest and largest size labels.
        ArrayList<Double> sqFt = new ArrayList<>();

        listContainer = (LinearLayout) view.findViewById(R.id.listLayoutHolder);
        for (int i = 0; i < cards.size(); i++) {
            final SearchFilter2 comp = cards.get(i);

            // groupedFormatter shows whole numbers with commas; twoDecimalFormatter keeps up to
            // two decimals and drops trailing zeros.
            final DecimalFormat groupedFormatter = new DecimalFormat("###,###");
            final DecimalFormat twoDecimalFormatter = new DecimalFormat("###,###.##");

            // The row is inflated without a parent and is attached to listContainer at the end of
            // this iteration.
            final LayoutInflater mInflater = getHostActivity().getLayoutInflater();
            final View listItem = mInflater.inflate(R.layout.comp_similar_for_sale_list_item, null);
            view.findViewById(R.id.textDollarSign);
            final TextView price_text = (TextView) listItem.findViewById(R.id.price);
            listItem.findViewById(R.id.soldText);
            listItem.findViewById(R.id.monthSold);
            listItem.findViewById(R.id.yearSold);
            final TextView psf = (TextView) listItem.findViewById(R.id.pricePerSquareFt);
            final TextView address = (TextView) listItem.findViewById(R.id.streetAddress);
            final TextView beds = (TextView) listItem.findViewById(R.id.numberBeds);
            final TextView baths = (TextView) listItem.findViewById(R.id.numberBaths);
            listItem.findViewById(R.id.bedText);
            listItem.findViewById(R.id.bathText);
            final TextView sqftSold = (TextView) listItem.findViewById(R.id.textViewPropSize);
            final TextView simText = (TextView) listItem.findViewById(R.id.textViewSimilarityLevel);
            final TextView numberProp = (TextView) listItem.findViewById(R.id.textViewPropertyNumber);


            price_text.setText((comp.keyword));
            address.setText(comp.location);
            baths.setText(comp.minBaths);
            beds.setText(comp.minBeds);
            sqftSold.setText(comp.sortOrder);
            simText.setText(comp.status);
            // Uses markerIndex before the increment below, so the row and its marker icon show the
            // same number.
            numberProp.setText(String.valueOf(markerIndex));
            double psqft;
            // The commas are stripped so the strings parse again: "350,000" over "1750" gives
            // 200.0. This is double division, so a square footage of 0 gives Infinity rather than
            // an exception.
            psqft = Double.
                    valueOf(comp.keyword.replace(",", "")) /
                    Double.valueOf(comp.sortOrder.replace(",", ""));
            // Values from 100 up are shown whole with commas ("$200"); values below 100 keep up to
            // two decimals, so 87.456 shows "$87.46".
            if (psqft >= 100) {
                psf.setText("$" + groupedFormatter.format(psqft));
            } else {
                psf.setText("$" + twoDecimalFormatter.format(psqft));
            }

            final ImageView image = (ImageView) listItem.findViewById(R.id.imageViewHouseImage);
            if (!comp.propertyType.equals("")) {
                com.squareup.picasso.Picasso.with(getHostActivity()).load(comp.propertyType).into(image);
            }

            // A tap on the row is handed to PropertyClickListener together with this row's card.
            listItem.setOnClickListener(new PropertyClickListener(this, comp));

            // Each comp marker uses the markerhome_empty background, while the subject's marker in
            // onMapReady uses markerhome.
            final com.google.maps.android.ui.IconGenerator mIconGenerator = new com.google.maps.android.ui.IconGenerator(getHostActivity());
            mIconGenerator.setTextAppearance(R.style.MarkerAppearance);
            mIconGenerator.setBackground(android.support.v4.content.ContextCompat.getDrawable(getHostActivity(), R.drawable.markerhome_empty));

            // The snippet shows the price in thousands: 350000 becomes 350 and shows "350K", and
            // 1234567 becomes 1234.567 and shows "1,235K".
            double price = comp.listing.getPrice();
            price = (price / 1000);
            final MarkerOptions markerOptions = new MarkerOptions()
                    .position(new LatLng(comp.listing.getLat(), comp.listing.getLon()));
            markerOptions.title(comp.location);
            markerOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon("" + markerIndex)));
            // Anchors the marker at the point IconGenerator reports for the icon it just drew.
            final MarkerOptions anchoredOptions =
                    markerOptions.anchor(mIconGenerator.getAnchorU(), mIconGenerator.getAnchorV());
            anchoredOptions.snippet(groupedFormatter.format(price) + "K");
            anchoredOptions.title(comp.listing.getAddress());
            // The option is only queued here because the map may not exist yet; the real markers
            // are added in fitMapToMarkers after onMapReady.
            markers.add(anchoredOptions);
            markerIndex++;

            listContainer.addView(listItem);
            // sortOrder came from wholeFormatter, which never groups digits, so parseDouble accepts
            // it.
            if (!cards.get(i).sortOrder.equals("")) {
                sqFt.add(Double.parseDouble(cards.get(i).sortOrder));
            }
        }

        final TextView textHomeSold = (TextView) view.findViewById(R.id.textViewTotalNumberHomesSold);
        view.findViewById(R.id.textViewTimePeriod);
        final TextView textMinSize = (TextView) view.findViewById(R.id.textViewMinPropSize);
        final TextView textMaxSize = (TextView) view.findViewById(R.id.textViewMaxPropSize);

        // The count shows how many for-sale homes got a card, not the size of the original list.
        textHomeSold.setText(String.valueOf(cards.size()));
        // listMin and listMax are called only when there is at least one value; with no cards, the
        // size labels keep their layout text.
        if (sqFt.size() > 0) {
            textMinSize.setText(wholeFormatter.format(AppUtils.listMin(sqFt)));
            textMaxSize.setText(wholeFormatter.format(AppUtils.listMax(sqFt)));
        }

        // Requested last, after markers holds every comp option, because onMapReady reads that
        // list.
        mapView.getMapAsync(SimilarPropertiesFragment.this);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // mapView is null after onDestroyView, so the forwarded call is skipped then.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    public void onPause() {
        // Forwards the pause to the map before the fragment's own onPause runs.
        if (mapView != null) {
            mapView.onPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        // The map is destroyed together with the view and the reference is cleared; the null
        // checks in the other callbacks rely on this.
        if (mapView != null) {
            mapView.onDestroy();
            mapView = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        if (mapView != null) {
            mapView.onLowMemory();
        }
    }

    @Override
    public void onMapReady(final GoogleMap googleMap) {
        this.map = googleMap;
        // A failure to initialise the maps library is logged and reported to Crashlytics, and
        // setup continues.
        try {
            MapsInitializer.initialize(getHostActivity().getApplicationContext());

        } catch (final Exception e) {
            e.printStackTrace();
            Crashlytics.logException(e);
        }

        //Check permissions
        if (AppUtils.checkLocationPermission(getHostActivity(), getHostActivity())) {
            if (android.support.v4.content.ContextCompat.checkSelfPermission(getHostActivity(),
                    android.Manifest.permission.ACCESS_FINE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED || android.support.v4.content.ContextCompat.checkSelfPermission(getHostActivity(),
                    android.Manifest.permission.ACCESS_COARSE_LOCATION) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            map.setMyLocationEnabled(true);
        }

        // The location dot may be shown, but its button stays hidden.
        map.getUiSettings().setMyLocationButtonEnabled(false);
        map.setMapType(GoogleMap.MAP_TYPE_NORMAL);

        // Animates to the listing at zoom 14 before fitMapToMarkers moves the camera to the bounds
        // of all markers.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng
                (listing.getLat(), listing.getLon()), 14.0F));

        // With a host activity, the home marker gets a generated "H" icon and a price snippet;
        // without one, it gets the plain markerhome image and no snippet.
        if (getHostActivity() != null) {

            com.google.maps.android.ui.IconGenerator mIconGenerator = new com.google.maps.android.ui.IconGenerator(getHostActivity());
            mIconGenerator.setTextAppearance(R.style.MarkerAppearance);
            mIconGenerator.setBackground(android.support.v4.content.ContextCompat.getDrawable(getHostActivity(), R.drawable.markerhome));
            DecimalFormat formatter = new DecimalFormat("###,###");

            final MarkerOptions homeOptions = new MarkerOptions()
                    .position(new LatLng
                            (listing.getLat(), listing.getLon()));
            homeOptions.title(listing.getAddress());
            homeOptions.icon(BitmapDescriptorFactory.fromBitmap(mIconGenerator.makeIcon("H")));
            final MarkerOptions anchoredOptions =
                    homeOptions.anchor(mIconGenerator.getAnchorU(), mIconGenerator.getAnchorV());
            // The price is shown in thousands: 425000 gives 425.0, shown as "425K".
            anchoredOptions.snippet(formatter.format(listing.getPrice() / 1000.0) + "K");
            anchoredOptions.title(listing.getAddress());
            // Appended after all the comps, so the home marker is the last entry in markers.
            markers.add(anchoredOptions);

            fitMapToMarkers(markers);
        } else {
            final MarkerOptions homeOptions = new MarkerOptions()
                    .position(new LatLng
                            (listing.getLat(), listing.getLon()));
            homeOptions.title(listing.getAddress());
            homeOptions.icon(BitmapDescriptorFactory.fromResource(R.drawable.markerhome));
            homeOptions.title(listing.getAddress());
            markers.add(homeOptions);

            fitMapToMarkers(markers);
        }
    }

    /**
     * Adds each option in markerList to the map, records the resulting marker in markerMap, and
     * widens a bounds builder by its position; it then moves the camera so all markers fit with no
     * padding.
     */
    private void fitMapToMarkers(final ArrayList<MarkerOptions> markerList) {
        //Create boundaries for the camera
        final LatLngBounds.Builder builder = LatLngBounds.builder();
        if (markerList.size() > 0) {

            for (int i = 0; i < markerList.size(); i++) {
                final Marker m = map.addMarker(markerList.get(i));
                // Set the marker title
                m.setTitle(markerList.get(i).getTitle());
                markerMap.put(m, m);
                builder.include(m.getPosition());
            }
        }
        // Building bounds from no points, or moving to bounds before the map has a size, throws;
        // the error is logged and reported, and the markers already placed stay on the map.
        try {
            // Build the bounds of all included points and move the camera to them
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), 0));
        } catch (final Exception e) {
            Log.d("Fail move map", e.getMessage());
            Crashlytics.logException(e);
        }
    }
}
