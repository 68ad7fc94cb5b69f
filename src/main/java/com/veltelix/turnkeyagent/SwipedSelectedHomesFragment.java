/*
 * Shows the homes passed in under "swipeCards" as a list sorted with MapResponse's
 * descending-price comparator. Each row shows a cover image with favorite and add-to-hub buttons.
 * HomeGridAdapter binds rows and wires per-row listeners, and row taps come back to
 * onItemSelected, which hands the sorted list and position to the parent HouseSwipeFragment. The
 * options menu sends the whole list to ActivityAgent's hub drawer, and FadeInImageListener
 * remembers which images have already faded in until the fragment is destroyed.
 */
package com.veltelix.turnkeyagent;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.databinding.ListingItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public final class SwipedSelectedHomesFragment extends BaseFragment {

    private View imageGridView;

    private View detailCardView;
    private ListView listView;

    /**
     * Replaced in onCreateView by the arguments list. The adapter, onItemSelected and the add-all
     * menu action all read this same list, so sorting it reorders all three.
     */
    private ArrayList<MapResponse> homes = new ArrayList<>();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Passed to PauseOnScrollListener in onResume: image loading continues during normal scrolls
     * and pauses during flings.
     */
    protected boolean pauseOnScroll = false;

    protected boolean pauseOnFling = true;

    private TextView noHomesTextView;

    /**
     * The empty Bundle keeps getArguments non-null, but "swipeCards" must be put into it before
     * the view is created for onCreateView to get a list.
     */
    public static SwipedSelectedHomesFragment newInstance() {
        Bundle args = new Bundle();
        SwipedSelectedHomesFragment fragment = new SwipedSelectedHomesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_swiped_selected_homes, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        detailCardView = rootView.findViewById(R.id.detailCardLayout);

        imageGridView = rootView.findViewById(R.id.imageGridLayout);

        noHomesTextView = (TextView) rootView.findViewById(R.id.textViewNoHomesSwiped);

        // Starts from an empty list, which the arguments list then replaces.
        homes = new ArrayList<>();

        if (getArguments() != null) {
            homes = getArguments().getParcelableArrayList("swipeCards");
        }
        // The no-homes message stays visible only when the list is empty.
        if (homes.size() > 0)
            noHomesTextView.setVisibility(View.GONE);
        listView = (ListView) rootView.findViewById(R.id.listviewSelectedHomes);

        // Sorts in place before the adapter is created, so list-tap positions index the sorted
        // order.
        java.util.Collections.sort(homes, new MapResponse.CustomComparatorDescendingPrice());

        HomeGridAdapter homeGridAdapter = new HomeGridAdapter(getActivity(), homes);

        listView.setAdapter(homeGridAdapter);
        // Initializes the shared ImageLoader singleton with default settings before any row asks
        // it for a cover.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));

        listView.setOnItemClickListener(new SwipedHomeItemClickListener(this));
        return rootView;
    }

    /**
     * Binds each MapResponse to a ListingItemBinding row and attaches fresh click listeners for
     * the favorite and add-to-hub buttons on every bind, so recycled rows act on their current
     * home.
     */
    final class HomeGridAdapter extends BaseAdapter {
        // Outer fragment, reached by the item click listeners
        final SwipedSelectedHomesFragment fragment = SwipedSelectedHomesFragment.this;
        /**
         * Activity context used by the row listeners for drawables, API calls and the
         * ActivityAgent cast.
         */
        Context context;
        private ArrayList<MapResponse> homes;
        private LayoutInflater inflater;
        private ImageLoadingListener imageListener = new FadeInImageListener();

        private DisplayImageOptions imageOptions;

        HomeGridAdapter(Context context, ArrayList<MapResponse> homes) {
            this.homes = homes;

            this.context = context;
            inflater = LayoutInflater.from(this.context);
            // Rows show a loading, empty-URI or error drawable in place of the cover. Decoded
            // images are cached in memory and on disk, EXIF orientation is honoured, and images
            // are drawn with 20 px rounded corners.
            DisplayImageOptions.Builder cfg = new DisplayImageOptions.Builder();
            cfg.showImageOnLoading(R.drawable.loading_image_large);
            cfg.showImageForEmptyUri(R.drawable.ic_empty);
            cfg.showImageOnFail(R.drawable.ic_error);
            cfg.cacheOnDisk(true);
            cfg.cacheInMemory(true);
            cfg.considerExifParams(true);
            cfg.displayer(new RoundedBitmapDisplayer(20));

            imageOptions = cfg.build();
        }

        @Override
        public int getCount() {
            return homes.size();
        }

        /**
         * Returns the position, not the home; item taps use the position to index homes.
         */
        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // Tries to reuse the recycled row's binding and inflates a new row when none comes
            // back.
            ListingItemBinding itemBinding = ListingItemBinding.bind(view);

            if (itemBinding == null) {
                itemBinding = ListingItemBinding.inflate(inflater, parent);
            }

            final MapResponse home = homes.get(position);
            String imageUrl = home.getCoverPhotoUrl();

            // Each bind requests the cover again; the caches avoid refetching, and imageListener
            // decides whether it fades in.
            ImageLoader.getInstance().displayImage(imageUrl, itemBinding.imageViewCover, imageOptions, imageListener);
            itemBinding.buttonAddToHub.setOnClickListener(new HomeDetailClickListener(this, home));

            itemBinding.buttonFavorite.setOnClickListener(new FavoriteClickListener2(this, home));

            itemBinding.setMapResponse(home);
            // Applies the binding values now instead of on the next frame, so a recycled row does
            // not show the previous home's fields.
            itemBinding.executePendingBindings();
            return itemBinding.getRoot();
        }
    }

    /**
     * Fades a loaded image in over 500 ms only the first time its URI completes, so scrolling back
     * to a row shows the image at once.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static, so it is shared by every instance. The synchronized wrapper makes each single
         * add or contains call atomic, and onDestroy empties the list.
         */
        static final List<String> loadedImageUris = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedBitmap) {
            if (loadedBitmap != null) {
                ImageView imageView = (ImageView) view;
                // A URI already in the list skips the fade.
                boolean firstDisplay = !loadedImageUris.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedImageUris.add(imageUri);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set in onResume, which replaces any earlier scroll listener each time the fragment
        // resumes.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static list lets images fade in again the next time a fragment of this kind
        // is shown.
        FadeInImageListener.loadedImageUris.clear();
    }

    /**
     * position indexes the sorted homes list. The parent must be a HouseSwipeFragment, or the
     * cast throws ClassCastException.
     */
    void onItemSelected(int position) {
        HouseSwipeFragment swipedCardsFragment = (HouseSwipeFragment) getParentFragment();
        swipedCardsFragment.showDetailCard(homes, position);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing removes items added by the activity or other fragments, so only
        // menu_swipe_list's items remain.
        menu.clear();
        inflater.inflate(R.menu.menu_swipe_list, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Adding all homes opens the hub drawer, hands ActivityAgent this list and shows a
        // progress dialog. It then requests the user's hubs, and hubsCallback receives the result.
        if (id == R.id.action_add_all_hub) {
            ActivityAgent activityAgent = (ActivityAgent) getActivity();

            AppUtils.slideInFrameUp(activityAgent.drawerHubs, activityAgent);

            // Shares the list reference rather than a copy, so the activity sees the sorted order.
            activityAgent.mapResponses = homes;

            activityAgent.progressDialog = new ProgressDialog(activityAgent);
            activityAgent.progressDialog.setTitle("Loading Hubs...");
            activityAgent.progressDialog.show();

            ApiUtils.getAuthed(activityAgent).getMyHubs().enqueue(activityAgent.hubsCallback);

            // For this flow the drawer shows its explanation panel and hides the send-text panel.
            LinearLayout explanationLayout = (LinearLayout) activityAgent.drawerHubs.findViewById(R.id.explanationLayout);
            explanationLayout.setVisibility(View.VISIBLE);

            LinearLayout layoutText = (LinearLayout) activityAgent.drawerHubs.findViewById(R.id.layoutSendText);
            layoutText.setVisibility(View.GONE);
        }
        // Returns true for every item, reporting each as handled, including items other than
        // action_add_all_hub.
        return true;
    }
}
