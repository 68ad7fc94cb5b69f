/*
 * Runs the agent's property search screen: a child map fragment in the sliding container, a
 * results/favorites list that slides up over it, a property preview card, and stacked layers
 * (listing card, photo grid, photo pager, contact forms) that slide in and are closed one at a
 * time by handleBackPress. The LIST/MAP text of the toggle label doubles as the mode flag that
 * decides whether new results animate the list in. Favorites come from an authed API call and pass
 * through showSearchResults, which narrows them to any polygon drawn on the map. Saved filters
 * live in the host activity's mapFilters list, are written to a JSON file store, and are picked or
 * deleted through dialogs whose results come back to onActivityResult under request codes 20 and
 * 16.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.maps.android.PolyUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.CurrencyFormatter;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.PropertyType;
import com.veltelix.turnkeycore.Model.SharedListingInterface;
import com.veltelix.turnkeycore.databinding.ListingItemBinding;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentSearchFragment extends BaseFragment {
    /**
     * Process-wide loader; onCreateView initialises it with the default configuration only if
     * nothing has yet.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Hidden while a listing card is open; handleBackPress makes it visible again when it closes
     * the card.
     */
    LinearLayout bottomToolBar;
    LinearLayout listDetailLayout;
    private LinearLayout mapLayout;
    private LinearLayout slidingContainer;
    private View rootView;
    private LinearLayout propertyPreviewLayout;
    private LinearLayout gridPhotoLayout;
    private LinearLayout imagePagerLayout;
    private MapSearchFilterFragment filterPanel;
    private LinearLayout contactMessageLayout;
    /**
     * Set only by favoriteCountCallback on a successful response with a body; otherwise it keeps
     * its previous value, 0 at first.
     */
    private int favoriteCount;
    private LinearLayout favoriteListLayout;
    private LinearLayout homeSwipeLayout;
    /**
     * Its text, "LIST" or "MAP", is the screen's mode state and is read by isMapMode.
     */
    private TextView listOrMapToggle;
    SearchResultsAdapter searchResultsAdapter;
    /**
     * Replaced by the activity's mapFilters when Load filter is chosen, so request 16 in
     * onActivityResult works on that same list.
     */
    private ArrayList<SearchFilter> savedFilters = new ArrayList<>();
    ListingLoader previewListing; //the listing the preview shows, read by the map's favorite callback

    public static AgentSearchFragment newInstance() {
        return new AgentSearchFragment();
    }

    /**
     * On failure it logs and shows a toast; on a non-successful response or empty body it does
     * nothing.
     */
    private Callback<Integer> favoriteCountCallback = new Callback<Integer>() {
        @Override
        public void onResponse(Call<Integer> call, Response<Integer> response) {
            if (response.isSuccessful() && response.body() != null) {
                favoriteCount = response.body();
            }
        }

        @Override
        public void onFailure(Call<Integer> call, Throwable t) {
            Log.e("ActivityBuyer", t.toString());
            Toast.makeText(getActivity(),"Failed to get Favorite Count", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Order matters: views are looked up first, then the filter panel is handed to the activity,
     * then the map fragment is placed under the tag "Map View", which every later lookup of the
     * map depends on.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_agent_search, container, false);
        setHasOptionsMenu(true);
        AgentActivityCallbacks activity = (AgentActivityCallbacks) getHostActivity();
        activity.showError();

        mapLayout = (LinearLayout) rootView.findViewById(R.id.mapLayoutOverall);
        slidingContainer = (LinearLayout) rootView.findViewById(R.id.containerSliding);
        bottomToolBar = (LinearLayout) rootView.findViewById(R.id.mapLayoutBottomToolBar);
        propertyPreviewLayout = (LinearLayout) rootView.findViewById(R.id.propertyPreview);
        listDetailLayout = (LinearLayout) rootView.findViewById(R.id.listViewDisplayDetailLayout);
        imagePagerLayout = (LinearLayout) rootView.findViewById(R.id.imagePagerPhotoLayout);
        gridPhotoLayout = (LinearLayout) rootView.findViewById(R.id.gridPhotoLayout);
        LinearLayout favoritesButton = (LinearLayout) rootView.findViewById(R.id.layoutFavorites);
        LinearLayout listOrMapButton = (LinearLayout) rootView.findViewById(R.id.layoutListOrMap);
        listOrMapToggle = (TextView) rootView.findViewById(R.id.textViewListOrMap);
        homeSwipeLayout = (LinearLayout) rootView.findViewById(R.id.layoutHomeSwipe);
        favoriteListLayout = (LinearLayout) rootView.findViewById(R.id.listViewHeartHomes);
        ListView heartListView = (ListView) rootView.findViewById(R.id.heartListView);
        contactMessageLayout = (LinearLayout) rootView.findViewById(R.id.layoutContactMessage);
        // The panel is given an empty arguments bundle and hosted by the activity, not this
        // fragment; the field keeps the reference so buildSearchParams reads the panel's current
        // inputs.
        filterPanel = new MapSearchFilterFragment();
        filterPanel.setArguments(new Bundle());
        activity.replaceFragment(filterPanel);
        homeSwipeLayout.setOnClickListener(new AgentPanelClickListener(this));

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        MapSearchFragment mapSearchFragment = MapSearchFragment.newInstance();
        // Later code finds the map with findFragmentByTag("Map View"), so this tag must stay in
        // step with those lookups.
        transaction.replace(R.id.containerSliding, mapSearchFragment, "Map View");
        listOrMapButton.setOnClickListener(new ShowMapClickListener2(this,mapSearchFragment ));
        favoritesButton.setOnClickListener(new ToggleFavoritesClickListener(this));
        // initialise the image loader once
        if (!imageLoader.isInited()) {
            imageLoader.init(ImageLoaderConfiguration.createDefault(getHostActivity().getApplicationContext()));
        }

        // The adapter exists before the transaction commits, so showSearchResults can fill it as
        // soon as the map reports results.
        searchResultsAdapter = new SearchResultsAdapter(getHostActivity());
        heartListView.setAdapter(searchResultsAdapter);
        heartListView.setOnItemClickListener(new PropertyItemClickListener(this));

        // The entry named "MainSearch" is on the child fragment manager's back stack, not the
        // activity's.
        transaction.addToBackStack("MainSearch");
        transaction.commit();
        return rootView;
    }

    /**
     * Driven by the list/map button: in list mode it pulls the map fragment's current responses
     * into the list through its parent fragment and logs a "view_search_results" event; otherwise
     * it slides the list away, which also puts the label back to "LIST".
     */
    final void logSearchResultsView(MapSearchFragment mapSearchFragment) {
        if (!isMapMode()) {
            ((AgentSearchFragment)mapSearchFragment.getParentFragment()).showSearchResults(mapSearchFragment.responses);
            // Milliseconds are cut to whole seconds by integer division, e.g. 12,345 ms gives 12.
            Long timestamp = System.currentTimeMillis() / 1000;
            // The value sent as ITEM_ID is the account id taken from the host activity.
            Long searchId = ((ActivityAgent) getHostActivity()).account.getId();
            FirebaseAnalytics analytics = ((AgentActivityCallbacks)getHostActivity()).getAnalytics();
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.START_DATE, Long.toString(timestamp));
            bundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(searchId));
            analytics.logEvent("view_search_results", bundle);
        } else {
            hideFavorites();
        }
    }

    /**
     * A GONE list means it is closed: the preview is hidden and favorites are fetched, and
     * favoritesCallback then shows them; any other visibility closes the list.
     */
    final void toggleFavorites() {
        if (favoriteListLayout.getVisibility() == View.GONE) {
            hidePropertyPreview();
            ApiUtils.getAuthed(getHostActivity()).getMyFavorites().enqueue(favoritesCallback);
        } else {
            hideFavorites();
        }
    }

    /**
     * The map container and "LIST" label are restored as the slide starts so the map is visible
     * behind the outgoing list; the list is hidden and the adapter emptied only once the slide
     * ends.
     */
    private void hideFavorites() {
        Animation slideDown = AnimationUtils.loadAnimation(getHostActivity(), R.anim.slide_out_down);
        slideDown.setAnimationListener(new Animation.AnimationListener() {
            @Override public void onAnimationStart(Animation aAnimation) {
                slidingContainer.setVisibility(View.VISIBLE);
                listOrMapToggle.setText("LIST");
            }
            @Override public void onAnimationEnd(Animation aAnimation) {
                favoriteListLayout.setVisibility(View.GONE);
                searchResultsAdapter.setResults(new ArrayList<MapResponse>());
            }
            @Override public void onAnimationRepeat(Animation aAnimation) {}
        });
        favoriteListLayout.startAnimation(slideDown);
    }

    /**
     * Builds search params from the filter panel and swaps a MapSearchFragment2, tagged "Fragment
     * Swipe", into the activity's frame_container_1; drawn points go along only when the map
     * fragment exists and drawEnabled is set.
     */
    final void showSwipeFragment() {
        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("Map View");
        // check if Map usage
        if (fragmentByTag != null) {
            boolean drawEnabled = ((MapSearchFragment) fragmentByTag).drawEnabled;
            ArrayList<LatLng> drawPoints = ((MapSearchFragment) getChildFragmentManager().findFragmentByTag("Map View")).drawnPoints;
            // Check if drawn Points
            if (drawEnabled) {
                SearchFilter params = filterPanel.buildSearchParams();
                MapSearchFragment2 mapSearchFragment2 = MapSearchFragment2.newInstance(params, drawPoints);
                FragmentTransaction transaction = getHostActivity().getFragmentManager().beginTransaction();
                int id =  getHostActivity().findViewById(R.id.frame_container_1).getId();
                transaction.replace(id, mapSearchFragment2, "Fragment Swipe").commit();
            }
            // no drawn Points
            else {
                SearchFilter params = filterPanel.buildSearchParams();
                MapSearchFragment2 mapSearchFragment2 = MapSearchFragment2.newInstance(params);
                FragmentTransaction transaction = getHostActivity().getFragmentManager().beginTransaction();
                int id =  getHostActivity().findViewById(R.id.frame_container_1).getId();
                transaction.replace(id, mapSearchFragment2, "Fragment Swipe").commit();
            }
        }

        // not map usage
        else {
            SearchFilter params = filterPanel.buildSearchParams();
            MapSearchFragment2 mapSearchFragment2 = MapSearchFragment2.newInstance(params);
            FragmentTransaction transaction = getHostActivity().getFragmentManager().beginTransaction();
            int id =  getHostActivity().findViewById(R.id.frame_container_1).getId();
            transaction.replace(id, mapSearchFragment2, "Fragment Swipe").commit();
        }

    }

    /**
     * True only when the label reads exactly "MAP", which showSearchResults sets as it brings the
     * list up, so true means the list layer is currently showing.
     */
    private boolean isMapMode() {
        return "MAP".equals(listOrMapToggle.getText().toString());
    }

    /**
     * On failure it logs and toasts; a non-successful response or null body leaves the screen
     * unchanged.
     */
    private Callback<ArrayList<MapResponse>> favoritesCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if (response.isSuccessful() && response.body() != null) {
                showSearchResults(response.body());
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            Log.e("ActivityBuyer", t.toString());
            Toast.makeText(getActivity(),"Failed to get Favorite Count", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * With drawn points on the map, only results inside that polygon are kept; if none fall
     * inside, the full list is shown instead. For example, 10 results with 3 inside show 3, while
     * 10 with 0 inside show all 10. The slide-up runs only if the list was not already showing.
     */
    public final void showSearchResults(ArrayList<MapResponse> results) {
        // Read before the label is overwritten just below; read afterwards it would always be true
        // and the list would never slide in.
        boolean mapMode = isMapMode();
        hidePropertyPreview();
        listOrMapToggle.setText("MAP");

        Fragment fragmentByTag = getChildFragmentManager().findFragmentByTag("Map View");
        ArrayList<MapResponse> usableResults = new ArrayList<MapResponse>();
        if (fragmentByTag != null) {
            ArrayList<LatLng> drawPoints = ((MapSearchFragment) getChildFragmentManager().findFragmentByTag("Map View")).drawnPoints;
            if (drawPoints.size() > 0) {

                for (MapResponse response : results) {
                    // With geodesic set to false the polygon edges are treated as rhumb lines.
                    boolean isLocationOnEdge = PolyUtil.containsLocation(response.getLat(), response.getLon(), drawPoints, false);
                    if (isLocationOnEdge) {
                        usableResults.add(response);
                    }
                }

            }
        }
        if (usableResults.size() > 0) {
            searchResultsAdapter.setResults(usableResults);
        }
        else {
            searchResultsAdapter.setResults(results);
        }

        // Local finals are captured by the listener: the list becomes visible as the slide starts
        // and the map container is hidden when it ends, so the list covers it.
        if (!mapMode) {
            final LinearLayout slidingLayout = slidingContainer;
            final LinearLayout favoriteList = favoriteListLayout;


            final View favoriteListView = favoriteListLayout;
            Animation slideUp = AnimationUtils.loadAnimation(getHostActivity(), R.anim.slide_in_up);
            slideUp.setAnimationListener(new Animation.AnimationListener() {
                @Override public void onAnimationStart(Animation aAnimation) {
                    favoriteList.setVisibility(View.VISIBLE);
                }
                @Override public void onAnimationEnd(Animation aAnimation) {
                    slidingLayout.setVisibility(View.GONE);
                }
                @Override public void onAnimationRepeat(Animation aAnimation) {}
            });
            favoriteListView.startAnimation(slideUp);
        }
    }

    /**
     * The grid goes into gridPhotoLayout and slides up over the listing card; back reverses this.
     */
    protected final void showGridPhotos(ListingLoader listing) {
        GridPhotoFragment gridPhotoFragment = GridPhotoFragment.newInstance(listing);
        getChildFragmentManager().beginTransaction().replace(gridPhotoLayout.getId(), gridPhotoFragment, "Universal Grid Photo").commit();
        AppUtils.slideInViewsUp(listDetailLayout, gridPhotoLayout, getHostActivity());
    }

    /**
     * Shares the grid photo container, so it replaces any grid fragment there, and back closes it
     * through the grid branch.
     */
    protected final void showContactAgent(Bundle args) {
        RequestQuoteFragment requestQuoteFragment = new RequestQuoteFragment();
        requestQuoteFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(gridPhotoLayout.getId(), requestQuoteFragment, "Contact Agent").commit();
        AppUtils.slideInViewsUp(listDetailLayout, gridPhotoLayout, getHostActivity());
    }

    /**
     * Uses its own container, which handleBackPress checks before any other layer.
     */
    protected final void showContactLender(Bundle args) {
        ContactLenderFragment lenderFragment = new ContactLenderFragment();
        lenderFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(contactMessageLayout.getId(), lenderFragment, "Contact Lender").commit();
        AppUtils.slideInViewsUp(listDetailLayout, contactMessageLayout, getHostActivity());
    }

    /**
     * Slides the pager up over the grid, so back returns to the grid rather than the card.
     */
    protected final void showPhotoPager(Bundle args) {
        PhotoViewerFragment photoViewerFragment = new PhotoViewerFragment();
        photoViewerFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(imagePagerLayout.getId(), photoViewerFragment, "Universal View Pager").commit();
        AppUtils.slideInViewsUp(gridPhotoLayout, imagePagerLayout, getHostActivity());
    }

    /**
     * Requires the map fragment and its map to exist; otherwise the lookup below throws a
     * NullPointerException. The southwest corner goes to boundsEnd and the northeast to
     * boundsStart, and both are set before fetchListings is called with the token string.
     */
    final void syncMapBounds() {
        MapSearchFragment fragmentByTag = (MapSearchFragment) getChildFragmentManager().findFragmentByTag("Map View");
        // bounds of the currently visible map region
        LatLngBounds bounds = fragmentByTag.map.getProjection().getVisibleRegion().latLngBounds;
        fragmentByTag.boundsEnd = bounds.southwest;
        fragmentByTag.boundsStart = bounds.northeast;
        fragmentByTag.fetchListings("##UseMapBounds##");
    }


    /**
     * Fades a loaded image in over 500 ms only the first time its URL completes; later loads of
     * the same URL appear without a fade. The URL list is static and synchronized, so all
     * instances share it, and a null bitmap is ignored.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        static final List<String> loadedImageUrls = Collections.synchronizedList(new LinkedList<String>());

        private FadeInImageListener() {}

        @Override public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // A linear scan of the linked list, so the check grows with every distinct URL
                // loaded.
                boolean firstDisplay = !loadedImageUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedImageUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Backs the list of results and favorites; setResults swaps the whole list and tells the
     * ListView to redraw.
     */
    final class SearchResultsAdapter extends BaseAdapter {

        Context context;
        private DisplayImageOptions displayOptions;
        private LayoutInflater inflater;

        private ArrayList<MapResponse> results = new ArrayList<>();

        SearchResultsAdapter(Context context) {
            this.context = context;
            inflater = LayoutInflater.from(this.context);

            // Placeholders cover loading, empty URI and failure; images are cached in memory and
            // on disk, follow EXIF orientation and get rounded corners of radius 20.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.loading_image_large);
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.displayer(new RoundedBitmapDisplayer(20));
            displayOptions = builder.build();
        }

        public void setResults(ArrayList<MapResponse> results) {
            this.results = results;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return results.size();
        }

        @Override
        public Object getItem(int position) {
            return getResponse(position);
        }

        public MapResponse getResponse(int position) {
            return results.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Ids are positions, so they do not identify a listing once setResults changes the
            // data.
            return position;
        }

        private ImageLoadingListener imageListener = new FadeInImageListener();

        /**
         * Reuses the binding of a recycled row when there is one, otherwise inflates a new one. A
         * missing cover photo passes a null URI, which makes the loader show the empty-URI image.
         */
        @Override
        public View getView(int position, View view, ViewGroup parent) {
            ListingItemBinding binding = ListingItemBinding.bind(view);
            if (binding == null) {
                binding = ListingItemBinding.inflate(inflater, parent);
            }
            MapResponse result = results.get(position);

            if (result.getCoverPhoto() != null) {
                String thumbUrl = result.getCoverPhotoUrl();
                ImageLoader.getInstance().displayImage(thumbUrl, binding.photoView, displayOptions, imageListener);
            } else {
                ImageLoader.getInstance().displayImage(null, binding.photoView, displayOptions, imageListener);
            }
            // New listeners on every bind, so recycled rows act on the listing they currently
            // show.
            binding.openButton.setOnClickListener(new OpenPropertyClickListener(this, result));
            binding.favoriteButton.setOnClickListener(new FavoritePropertyClickListener(this, result));

            TextView promoLabel = binding.promoBadge;
            if (result != null) {
                if (result.isPromoted()) {
                    promoLabel.setVisibility(View.VISIBLE);
                } else {
                    promoLabel.setVisibility(View.GONE);
                }
            }

            binding.setResponse(result);
            // Applies the bound values at once rather than on the next frame, so the returned row
            // is already filled.
            binding.executePendingBindings();
            return binding.getRoot();
        }
    }

    /**
     * The local flag and icon flip before the request is sent; the same favoriteListing call is
     * made in both directions, and the caller's callback handles the outcome.
     */
    final void toggleFavorite(final ListingLoader listing, final ImageView imageView, final Callback callback) {
        if (listing.favorited) {
            listing.favorited = false;
            imageView.setImageResource(R.drawable.favorite_icon_white);
        } else {
            listing.favorited = true;
            imageView.setImageResource(R.drawable.favorite_icon_green);
        }
        ApiUtils.getAuthed(getHostActivity()).favoriteListing(listing.listingId).enqueue(callback);
    }

    final void openProperty(ListingLoader listing) {
        ((ActivityAgent)getHostActivity()).showHubPicker(listing);
    }

    /**
     * Hides the preview and bottom toolbar, then slides the listing card into the detail layout;
     * back closes it and restores the toolbar.
     */
    final void showPropertyCard(ListingLoader listing) {
        hidePropertyPreview();
        bottomToolBar.setVisibility(View.GONE);

        SavedListingFragment listingFragment = SavedListingFragment.newInstance(listing);

        getChildFragmentManager().beginTransaction().replace(listDetailLayout.getId(), listingFragment, "Selected Property Card View").commit();
        AppUtils.showViewUp(listDetailLayout, getHostActivity());
    }

    /**
     * Loading is asynchronous and all filling happens in the listener; the preview is made visible
     * only at the end, so a half-filled card never shows.
     */
    public final void bindPropertyPreview(final ListingLoader listing, final Callback<Void> callback) {
        listing.loadSharedListing(getHostActivity(), new ListingLoader.SharedListingListener() {
            @Override
            public void onSharedListingLoaded(SharedListingInterface sharedListing) {
                LinearLayout promoBanner = (LinearLayout) propertyPreviewLayout.findViewById(R.id.layoutPromoBanner);
                if (sharedListing.isPromoted()) {
                    promoBanner.setVisibility(View.VISIBLE);
                } else {
                    promoBanner.setVisibility(View.GONE);
                }

                TextView priceView = (TextView) propertyPreviewLayout.findViewById(R.id.Price);
                priceView.setText(CurrencyFormatter.formatDollars(sharedListing.getPrice()));

                TextView bedsView = (TextView) propertyPreviewLayout.findViewById(R.id.beds);
                bedsView.setText(String.valueOf(sharedListing.getBed()));

                TextView bathsView = (TextView) propertyPreviewLayout.findViewById(R.id.bath);
                bathsView.setText(String.valueOf(sharedListing.getBath()));

                TextView sqftView = (TextView) propertyPreviewLayout.findViewById(R.id.ft);
                sqftView.setText(String.valueOf(sharedListing.getSqft()));

                // Looked up through the host activity rather than propertyPreviewLayout, so the
                // first view with this id anywhere in the activity is used.
                TextView addressView = (TextView) getHostActivity().findViewById(R.id.address);
                addressView.setText(sharedListing.getAddress());

                final ImageView photoView = (ImageView) propertyPreviewLayout.findViewById(R.id.previewPhoto);
                Picasso.with(getHostActivity())
                        .load(AppUtils.buildImageUrl(sharedListing.getCoverPhoto()))
                        .into(photoView);

                ImageView imageView = (ImageView) propertyPreviewLayout.findViewById(R.id.imageViewFavorite);

                // The local flag is synced with the loaded listing before the click listener is
                // attached, so the first toggle starts from that state.
                if (sharedListing.isFavorited()) {
                    listing.favorited = true;
                    imageView.setImageResource(R.drawable.favorite_icon_green);
                } else {
                    listing.favorited = false;
                    imageView.setImageResource(R.drawable.favorite_icon_white);
                }

                previewListing = listing;
                imageView.setOnClickListener(new ToggleFavoriteClickListener(AgentSearchFragment.this, listing, imageView, callback));

                ImageView openButton = (ImageView) propertyPreviewLayout.findViewById(R.id.imageViewShareButton);
                openButton.setOnClickListener(new ShowPropertyClickListener(AgentSearchFragment.this, listing));
                photoView.setOnClickListener(new HidePropertyClickListener(AgentSearchFragment.this, listing));

                propertyPreviewLayout.setVisibility(View.VISIBLE);
            }
        });
    }
    /**
     * Hides at once with no animation; the methods that open other layers call it first.
     */
    public final void hidePropertyPreview() {
        propertyPreviewLayout.setVisibility(View.GONE);
    }

    /**
     * Asks the host to rebuild its menu once this screen's view is gone.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ((AgentActivityCallbacks)getHostActivity()).refreshMenu();
    }

    /**
     * Closes the topmost open layer in this order: contact over detail, pager over grid, grid over
     * detail, detail, favorites over map, cluster marker, then preview. Returns false only when
     * none is open so the host can handle back.
     */
    @Override
    public boolean handleBackPress() {
        if (contactMessageLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(contactMessageLayout, listDetailLayout, getHostActivity());
        } else if (imagePagerLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(imagePagerLayout, gridPhotoLayout, getHostActivity());
        } else if (gridPhotoLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(gridPhotoLayout, listDetailLayout, getHostActivity());
        } else if (listDetailLayout.getVisibility() == View.VISIBLE) {
            AppUtils.hideViewDown(listDetailLayout, getHostActivity());
            bottomToolBar.setVisibility(View.VISIBLE);
        } else if (favoriteListLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(favoriteListLayout, slidingContainer, getHostActivity());
            listOrMapToggle.setText("LIST");
        } else if (slidingContainer.findViewById(R.id.layoutClusterMarker).getVisibility() == View.VISIBLE) {
            View markerLayout = slidingContainer.findViewById(R.id.layoutClusterMarker);
            AppUtils.slideOutViewToRight(markerLayout, getHostActivity());
        } else if (propertyPreviewLayout.getVisibility() == View.VISIBLE) {
            hidePropertyPreview();
        } else {
            return false;
        }
        return true;
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clears the menu first so only the map filter items from this menu remain.
        menu.clear();
        menuInflater.inflate(R.menu.menu_map_filters, menu);


    }
    /**
     * The request codes tie each dialog to onActivityResult: 20 returns a label for saveFilter, 16
     * returns filters to delete and to apply. The method returns false for every item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        FragmentManager fm = getFragmentManager();
        switch (item.getItemId())
        {
            case R.id.saveFilter:
                    LabelCreatorDialog dialog = new LabelCreatorDialog();
                    dialog.setTargetFragment(this,20);
                    dialog.show(fm, "general");
                break;
            case R.id.loadFilter:
                // From here savedFilters is the activity's own list object, so deletions later
                // made through it edit that list.
                savedFilters = ((ActivityAgent) getHostActivity()).mapFilters;
                // With no saved filters the Load item does nothing.
                if (savedFilters.size() > 0) {
                    InvestmentFactorDialog investmentFactorDialog = InvestmentFactorDialog.newInstance("Select Filter to Load", savedFilters);
                    investmentFactorDialog.setTargetFragment(this, 16);
                    investmentFactorDialog.show(getFragmentManager(), "general");
                }
                break;
            case R.id.mapTutorial:
                MapSearchFragment mapSearchFragment2 = (MapSearchFragment)getChildFragmentManager().findFragmentByTag("Map View");

                // Any exception, including a missing map fragment, is caught and logged at debug
                // level.
                try {
                    mapSearchFragment2.showTutorialWork();
                    mapSearchFragment2.showCoachMarks();
                } catch (Exception e) {
                    Log.d("Failed to show tutorial", e.getMessage());
                }
                break;
            case R.id.filterSearch:
                AgentActivityCallbacks activity = (AgentActivityCallbacks) getHostActivity();
                activity.hideLoading();
                break;
        }


        return false;
    }
    /**
     * The label goes into the filter's address field and serves as its key: a filter with the same
     * label is replaced in place, otherwise the new one is appended, e.g. saving "B" over
     * ["A","B"] leaves two entries. The whole list is then written to MapFilterData.json; on an IO
     * error the in-memory list is already changed while the file is not.
     */
    private void saveFilter(String label) {
        SearchFilter searchFilter = filterPanel.buildSearchParams();
        searchFilter.address = label;

        FragmentActivity activity = getHostActivity();
        try {

            // Load up Map Filters
            ArrayList<SearchFilter> mapFilters2 = ((ActivityAgent) activity).mapFilters;

            if (mapFilters2.size() > 0) {
                boolean addFilter = true;

                for (int i = 0; i < mapFilters2.size(); i++) {
                    if (mapFilters2.get(i).address.equals(searchFilter.address)) {
                        mapFilters2.set(i, searchFilter);
                        addFilter = false;
                        break;
                    }
                }

                if (addFilter) {
                    mapFilters2.add(searchFilter);
                }
            } else mapFilters2.add(searchFilter);

            ObjectFileStore objectFileStore = new ObjectFileStore(activity,
                    "MapFilterData.json");

            objectFileStore.writeObject(mapFilters2);
        } catch (IOException ex) {
            Log.e("Error saving Survey: ", ex.getMessage());
            Toast.makeText(activity, "Error saving Filter", Toast.LENGTH_SHORT)
                    .show();
            Crashlytics.logException(ex);
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result other than RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 20) {
                String label = data.getStringExtra("com.Veltelix.Label");
                saveFilter(label);
            } else if (requestCode == 16) {
                // handle filter deletion

                ArrayList<String> deleteIds = data
                        .getStringArrayListExtra("com.Valkria.itemsToDelete");
                // Matches are gathered first and removed afterwards, because removing while
                // iterating savedFilters would throw a ConcurrentModificationException.
                ArrayList<SearchFilter> tobeDeleted = new ArrayList<SearchFilter>();
                for (String investmentIds : deleteIds) {
                    for (SearchFilter keyValue : savedFilters) {
                        String investmentId = keyValue.searchId.toString();
                        if (investmentId.equals(investmentIds)) {
                            tobeDeleted.add(keyValue);
                        }
                    }
                }
                // The activity's list and the file are updated only when at least one filter
                // matched.
                if (tobeDeleted.size() > 0 ) {
                    savedFilters.removeAll(tobeDeleted);
                    ((ActivityAgent)getHostActivity()).mapFilters = savedFilters;

                    FragmentActivity activity = getHostActivity();
                    ArrayList<SearchFilter> mapFilters = savedFilters;

                    try {
                        ObjectFileStore objectFileStore = new ObjectFileStore(
                                activity, "MapFilterData.json");
                        objectFileStore.writeObject(mapFilters);
                    } catch (IOException ex) {
                        Log.e("Error saving Survey: ", ex.getMessage());
                        Toast.makeText(activity, "Error saving Filter",
                                Toast.LENGTH_SHORT).show();

                        Crashlytics.logException(ex);
                    }

                }

                // apply the selected filter to the filter panel
                ArrayList<String> investmentIds = data.getStringArrayListExtra("com.Veltelix.investmentID");

                // Only the first selected id that matches a saved filter is applied; the return
                // after syncMapBounds skips the rest.
                for (String investmentID : investmentIds)
                {
                    for (SearchFilter keyValue : savedFilters) {
                        if (keyValue.searchId.toString().equals(investmentID)) {
                            MapSearchFilterFragment switchFragment = filterPanel;
                            DecimalFormat formatter = new DecimalFormat("###,###");

                            // A value of 0 moves the bar to its maximum; any other value maps to
                            // value minus 1, e.g. 3.0 gives progress 2.
                            if (keyValue.minSize == 0.0d) {
                                switchFragment.bedroomsSeekbar.setProgress(switchFragment.bedroomsSeekbar.getMax());
                            }else {
                                switchFragment.bedroomsSeekbar.setProgress(((int)keyValue.minSize)-1);
                            }
                            if (keyValue.maxSize == 0.0d) {
                                switchFragment.bathroomsSeekbar.setProgress(switchFragment.bathroomsSeekbar.getMax());
                            } else {
                                switchFragment.bathroomsSeekbar.setProgress(((int)keyValue.maxSize)-1);
                            }
                            // The keyword must parse as an integer; any other text throws a
                            // NumberFormatException here.
                            if(Integer.parseInt(keyValue.keyword) == 0) {
                                switchFragment.parkingSeekbar.setProgress(switchFragment.parkingSeekbar.getMax());
                            }else {
                                switchFragment.parkingSeekbar.setProgress(Integer.parseInt(keyValue.keyword)-1);
                            }

                            // 120 maps to the bar's maximum; any other value is used directly as
                            // the progress.
                            if (keyValue.maxDaysOnMarket == 120) {
                                switchFragment.daysOnTurnkeySeekbar.setProgress(switchFragment.daysOnTurnkeySeekbar.getMax());
                            }else {
                                switchFragment.daysOnTurnkeySeekbar.setProgress(keyValue.maxDaysOnMarket);
                            }



                            // Both ends are set before apply so the range bar redraws once; the
                            // labels use "###,###", e.g. 2500 shows as "2,500".
                            switchFragment.sqftSeekbar.setMinStartValue(keyValue.minBedrooms);
                            switchFragment.sqftLowView.setText(formatter.format(keyValue.minBedrooms));
                            switchFragment.sqftSeekbar.setMaxStartValue(keyValue.radiusMeters);
                            switchFragment.sqftSeekbar.apply();
                            switchFragment.sqftHighView.setText(formatter.format(keyValue.radiusMeters));

                            // Set Price
                            switchFragment.priceSeekbar.setMaxStartValue((int) keyValue.maxPrice);
                            switchFragment.priceSeekbar.apply();
                            switchFragment.priceHighView.setText("$" + formatter.format(
                                    keyValue.maxPrice));


                            switchFragment.zipCodeEdit.setText(keyValue.city);


                            // The checkbox indexes are fixed positions in the panel's list: 9 for
                            // purchase, 14 for rent or lease, and 4 to 8 for the property types
                            // below.
                            if (keyValue.listingTypes.contains(ListingType.PURCHASE)) {
                                switchFragment.checkBoxes.get(9).setChecked(true);
                            } else switchFragment.checkBoxes.get(9).setChecked(false);

                            if (keyValue.listingTypes.contains(ListingType.RENT) || keyValue.listingTypes.contains(ListingType.LEASE)) {
                                switchFragment.checkBoxes.get(14).setChecked(true);
                            } else switchFragment.checkBoxes.get(14).setChecked(false);

                            if (keyValue.propertyTypes.contains(PropertyType.SINGLEFAMILY)) {
                                switchFragment.checkBoxes.get(4).setChecked(true);
                            } else  switchFragment.checkBoxes.get(4).setChecked(false);

                            if (keyValue.propertyTypes.contains(PropertyType.APARTMENT)) {
                                switchFragment.checkBoxes.get(5).setChecked(true);
                            } else switchFragment.checkBoxes.get(5).setChecked(false);

                            if (keyValue.propertyTypes.contains(PropertyType.TOWNHOUSE)) {
                                switchFragment.checkBoxes.get(6).setChecked(true);
                            } else switchFragment.checkBoxes.get(6).setChecked(false);

                            if (keyValue.propertyTypes.contains(PropertyType.MULTIFAMILY)) {
                                switchFragment.checkBoxes.get(7).setChecked(true);
                            } else switchFragment.checkBoxes.get(7).setChecked(false);

                            if (keyValue.propertyTypes.contains(PropertyType.LOTSLAND)) {
                                switchFragment.checkBoxes.get(8).setChecked(true);
                            } else switchFragment.checkBoxes.get(8).setChecked(false);


                            // includeSold drives the radio pair and suggestedSearch together.
                            if (keyValue.includeSold) {
                                switchFragment.suggestedSearch = true;
                                switchFragment.turnKeySuggestedRadio.setChecked(true);
                                switchFragment.currentMapRadio.setChecked(false);
                            } else {
                                switchFragment.suggestedSearch = false;
                                switchFragment.turnKeySuggestedRadio.setChecked(false);
                                switchFragment.currentMapRadio.setChecked(true);
                            }

                            // This search screen refetches using its map bounds.
                            syncMapBounds();
                            return;
                        }
                    }
                }
            }

        }
    }
}
