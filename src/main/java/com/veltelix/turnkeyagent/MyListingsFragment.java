/*
 * Shows the agent's own listings in a ListView with photo, price, size and promotion state, and
 * lets the agent promote or demote each one against a count of remaining premium credits.
 * onCreateView shows a progress dialog and enqueues two requests: credits, handled by
 * creditsCallback, and listings, handled by the fragment's own onResponse/onFailure, which dismiss
 * the dialog and install ListingAdapter. The adapter binds rows through ListingViewHolder and
 * attaches PromoteClickListener to each row's promo frame. The confirm listeners then enqueue
 * promote or demote calls whose callbacks update the adapter's stored holder and refetch credits.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Credits;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyListingsFragment extends BaseFragment implements Callback<ArrayList<MapResponse>> {

    /**
     * Written by getView for every row it binds and by the confirm listeners just before a promote
     * or demote request, so it holds whichever listing was set last; demoteCallback reads it for
     * the analytics listing id.
     */
    MapResponse currentListing;
    /**
     * Static so PromoteClickListener can read it without an instance; it stays 0 until a credits
     * response succeeds, so until then tapping an unpromoted row shows the no-credits dialog.
     */
    static Integer remainingCredits = 0;
    private TextView noPropertiesView;
    private ListView listingsList;
    private LinearLayout listingsLayout;
    private ArrayList<MapResponse> listings;
    private Credits credits;
    private ProgressDialog loadingDialog;
    String statusText = "";

    /**
     * Reassigned on every onCreateView, so credit updates always go to this fragment's most
     * recently created view.
     */
    private TextView promotedCountView;
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Passed to PauseOnScrollListener: images keep loading while the user drags the list but pause
     * during a fling.
     */
    private boolean pauseOnScroll = false;
    private boolean pauseOnFling = true;

    private ArrayList<Listing> listingCache = new ArrayList<>();

    /**
     * Inflates the layout, caches its views, sets the title, then starts both requests and returns
     * before either answers, so the views first show what the layout declares.
     */
    @Override
    @SuppressWarnings("deprecation")
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_my_listings, container, false);

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        this.noPropertiesView = (TextView) rootView.findViewById(R.id.textViewNoProperties);
        this.listingsLayout = (LinearLayout) rootView.findViewById(R.id.listingsLayout);
        this.listingsList = (ListView) rootView.findViewById(R.id.myListingsLayout);

        // Starts empty; replaced by the response body once listings load.
        this.listings = new ArrayList<>();
        promotedCountView = (TextView) rootView.findViewById(R.id.textViewPromotedListingCount);

        // The host activity must be an ActivityAgent, or this cast throws ClassCastException.
        final android.support.v7.app.ActionBar actionBar = ((ActivityAgent) this.getHostActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("My Listings");
        }

        // Dismissed by onResponse or onFailure, whichever the listings call ends in.
        this.loadingDialog = new ProgressDialog(this.getHostActivity());
        this.loadingDialog.setTitle("My Listings");
        this.loadingDialog.setMessage("Loading Properties...");
        this.loadingDialog.setIndeterminate(false);
        this.loadingDialog.show();

        // Runs alongside the listings request; neither waits for the other.
        ApiUtils.getAuthed(this.getHostActivity()).getMyCredits().enqueue(this.creditsCallback);

        final Call<ArrayList<MapResponse>> call = ApiUtils.getAuthed(this.getHostActivity()).getMyAgentListings();
        // The fragment itself is the callback, so its onResponse and onFailure receive the
        // listings.
        call.enqueue(this);

        return rootView;
    }

    /**
     * Shared with promoteCallback and demoteCallback, which re-enqueue it after a successful
     * change so the shown count and the static remainingCredits follow the server.
     */
    private final Callback<Credits> creditsCallback = new Callback<Credits>() {

        @Override
        public final void onResponse(final Call<Credits> call, final Response<Credits> response) {
            // An unsuccessful response changes nothing, so the count keeps its previous value.
            if (response.isSuccessful()) {
                credits = response.body();
                remainingCredits = credits.getRemainingPremiumListingsAgent();
                promotedCountView.setText(String.valueOf(remainingCredits));
            }
        }

        @Override
        public final void onFailure(final Call<Credits> call, final Throwable throwable) {
            Log.e("FPromoCount", throwable.toString());
        }

    };

    @Override
    public void onResponse(final Call<ArrayList<MapResponse>> call, final Response<ArrayList<MapResponse>> response) {
        // Dismissed before the success check so the dialog also closes on an error response.
        this.loadingDialog.dismiss();

        // On an unsuccessful response or a null body, no adapter is set and the no-properties text
        // keeps the visibility the layout gives it.
        if (response.isSuccessful() && (response.body() != null)) {
            this.listings = response.body();
            // An empty list leaves the no-properties text showing.
            if (this.listings.size() > 0) {
                this.noPropertiesView.setVisibility(View.GONE);
            }
            // The adapter gets the same list object as listings, so the positions openListing
            // receives match the rows.
            this.listingsList.setAdapter(new ListingAdapter(this.getHostActivity(), this.listings));
            // Configured inside this callback, before the list lays out rows whose getView calls
            // displayImage.
            this.imageLoader.init(ImageLoaderConfiguration.createDefault(this.getHostActivity().getApplicationContext()));
            this.listingsList.setOnItemClickListener(new ListingItemClickListener2(this));
        }
    }

    /**
     * Passes the listing at position, plus its id and address, to a new ListingDetailFragment. It
     * swaps that into frame_container_1 and adds the transaction to the back stack, so Back
     * returns to this list.
     */
    final void openListing(final int position) {
        final Fragment detailedListing = new ListingDetailFragment();
        final Bundle propertyBundle = new Bundle();
        propertyBundle.putParcelable("MapResponse", this.listings.get(position));
        // Concatenating with an empty string turns the id into its string form for the bundle.
        propertyBundle.putString("listingID", "" + this.listings.get(position).getListingId());
        propertyBundle.putString("propertyAddress", this.listings.get(position).getAddress());

        detailedListing.setArguments(propertyBundle);
        this.getHostActivity().getFragmentManager().beginTransaction().replace(R.id.frame_container_1, detailedListing, "Detailed Listing").addToBackStack("Agent Lead Priority Listview").commit();
    }

    @Override
    public void onFailure(final Call<ArrayList<MapResponse>> call, final Throwable throwable) {
        // Hide the progress dialog
        this.loadingDialog.dismiss();
        // Only logs and toasts; no adapter is set, so the list stays empty.
        Log.e("FMyListingsUILAgent", throwable.toString());
        Toast.makeText(this.getHostActivity(), "Call Map Response Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attached on every resume; listingsList already exists because onCreateView runs before
        // onResume.
        this.listingsList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), this.pauseOnScroll, this.pauseOnFling));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // displayedUrls is static and shared by every listener, so clearing it makes photos fade
        // in again the next time this screen is built.
        ListingImageLoadListener.displayedUrls.clear();
    }

    /**
     * Fades a photo in only on its first successful load. A URL already in displayedUrls shows at
     * once, e.g. when a recycled row binds the same photo again while scrolling.
     */
    private static final class ListingImageLoadListener extends SimpleImageLoadingListener {

        /**
         * Grows by one entry per distinct URL shown until onDestroy clears it.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
            // A null bitmap is skipped and its URL is not recorded, so a later successful load
            // still fades in.
            if (loadedImage != null) {
                final ImageView imageView = (ImageView) view;

                // Fade in each image only the first time it is shown
                if (!displayedUrls.contains(imageUri)) {
                    // The fade lasts 500 ms.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }

        private ListingImageLoadListener() {
        }

    }

    /**
     * Binds listings to rows and owns the promote and demote callbacks. Because holder is one
     * field that the confirm listeners overwrite before each request, a callback updates whichever
     * row was confirmed last.
     */
    final class ListingAdapter extends BaseAdapter {

        // Outer fragment, used by the dialog listeners
        final MyListingsFragment fragment = MyListingsFragment.this;
        final Context context;
        /**
         * Starts as an empty holder whose views are null. Only the confirm listeners replace it
         * with a bound row's holder, so the promote and demote callbacks rely on that having
         * happened first.
         */
        ListingViewHolder holder = new ListingViewHolder();
        private final LayoutInflater inflater;
        private final ArrayList<MapResponse> items;
        private final DisplayImageOptions displayOptions;
        private final ImageLoadingListener imageListener = new ListingImageLoadListener();

        final Callback<Void> promoteCallback = new Callback<Void>() {

            @Override
            public final void onResponse(final Call<Void> call, final Response<Void> response) {
                if (response.isSuccessful()) {
                    // Logs with a timestamp in whole seconds since the epoch and the listing id
                    // taken from the tag on the confirmed row's promo frame.
                    AnalyticsEvents.logPromoteListing(System.currentTimeMillis() / 1000L, ((ActivityAgent) MyListingsFragment.this.getHostActivity()).account.getId(), ((MapResponse) holder.promoFrame.getTag()).getListingId(), "PROMOTED", ((AgentActivityCallbacks) MyListingsFragment.this.getHostActivity()).getAnalytics());

                    // Flips the row to promoted in place without reloading the list.
                    holder.promoBanner.setVisibility(View.VISIBLE);
                    holder.addPromoLayout.setVisibility(View.GONE);

                    // Refetches credits, since the server's remaining count may have changed after
                    // the promotion.
                    ApiUtils.getAuthed(getActivity()).getMyCredits().enqueue(creditsCallback);
                }
            }

            @Override
            public final void onFailure(final Call<Void> call, final Throwable throwable) {
                // Only logs; the row keeps its current state.
                Log.e("FPromoCount", throwable.toString());
            }
        };

        final Callback<Void> demoteCallback = new Callback<Void>() {

            @Override
            public final void onResponse(final Call<Void> call, final Response<Void> response) {
                if (response.isSuccessful()) {
                    holder.promoBanner.setVisibility(View.GONE);
                    holder.addPromoLayout.setVisibility(View.VISIBLE);

                    // The listing id comes from currentListing, which DemoteConfirmListener sets
                    // and which getView also overwrites when it binds rows.
                    AnalyticsEvents.logPromoteListing(System.currentTimeMillis() / 1000L, ((ActivityAgent) MyListingsFragment.this.getHostActivity()).account.getId(), MyListingsFragment.this.currentListing.getListingId(), "DEMOTED", ((AgentActivityCallbacks) MyListingsFragment.this.getHostActivity()).getAnalytics());

                    // Refetches credits so the shown count and remainingCredits follow the server
                    // after the demotion.
                    ApiUtils.getAuthed(getActivity()).getMyCredits().enqueue(creditsCallback);
                }
            }

            @Override
            public final void onFailure(final Call<Void> call, final Throwable throwable) {
                Log.e("FPromoCount", throwable.toString());
            }
        };

        ListingAdapter(final Context context, final ArrayList<MapResponse> items) {
            this.items = items;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);

            // Shows a loading image until the photo arrives, an empty icon for a null or empty URL
            // and an error icon on failure. It caches in memory and on disk, applies EXIF
            // orientation and rounds corners with a 20 px radius.
            final DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            optionsBuilder.showImageOnLoading(R.drawable.loading_image_large);
            optionsBuilder.showImageForEmptyUri(R.drawable.ic_empty);
            optionsBuilder.showImageOnFail(R.drawable.ic_error);
            optionsBuilder.cacheInMemory(true);
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.considerExifParams(true);
            optionsBuilder.displayer(new RoundedBitmapDisplayer(20));
            this.displayOptions = optionsBuilder.build();
        }

        @Override
        public final int getCount() {
            return this.items.size();
        }

        /**
         * Returns the position itself, boxed as an Integer, not the listing; code that needs the
         * data indexes into items.
         */
        @Override
        public final Object getItem(final int position) {
            return position;
        }

        @Override
        public final long getItemId(final int position) {
            // The row id is just the position, so ids are not stable if the list changes.
            return position;
        }

        @Override
        public final View getView(final int position, View view, final ViewGroup parent) {
            // Groups thousands with no fraction digits, e.g. 1234567.0 formats as 1,234,567.
            final DecimalFormat decimalFormat = new DecimalFormat("###,###");

            // Every bind overwrites the fragment's currentListing with this row's listing.
            MyListingsFragment.this.currentListing = this.items.get(position);
            final ListingViewHolder holder;
            // A null view means no row is being recycled, so a new one is inflated and its holder
            // is stored as the view's tag; a recycled row reuses its tagged holder.
            if (view == null) {
                view = this.inflater.inflate(R.layout.listview_my_listing_item, parent, false);
                holder = new ListingViewHolder();
                holder.photo = (ImageView) view.findViewById(R.id.image);
                holder.priceView = (TextView) view.findViewById(R.id.Price);
                holder.addressView = (TextView) view.findViewById(R.id.address);
                holder.bedsView = (TextView) view.findViewById(R.id.numBeds);
                holder.bathsView = (TextView) view.findViewById(R.id.numBath);
                holder.sqftView = (TextView) view.findViewById(R.id.numFt);
                holder.openHouseGuestsView = (TextView) view.findViewById(R.id.textViewNumberOpenHouseGuests);
                holder.favoritesView = (TextView) view.findViewById(R.id.textViewPropertyFavorites);
                holder.offersView = (TextView) view.findViewById(R.id.textViewPropertyOffers);
                holder.viewsView = (TextView) view.findViewById(R.id.textViewNumberViews);
                holder.listingStatus = (LinearLayout) view.findViewById(R.id.listingStatus);
                holder.promoBanner = (LinearLayout) view.findViewById(R.id.layoutPromoBanner);
                holder.addPromoLayout = (LinearLayout) view.findViewById(R.id.layoutAddPromo);

                holder.promoFrame = (FrameLayout) view.findViewById(R.id.frameLayoutPromos);

                view.setTag(holder);
            } else {
                holder = (ListingViewHolder) view.getTag();
            }

            // Set price and address views
            if (this.items.get(position).getPrice() == 0d) {
                holder.priceView.setText("N/A");
            } else {
                holder.priceView.setText("$" + decimalFormat.format(MyListingsFragment.this.currentListing.getPrice()));
            }
            holder.addressView.setText(this.items.get(position).getAddress());

            // Double.toString always prints a fraction, e.g. 3 beds shows as 3.0.
            holder.bedsView.setText(Double.toString(MyListingsFragment.this.currentListing.getBed()));
            holder.bathsView.setText(Double.toString(MyListingsFragment.this.currentListing.getBath()));
            holder.sqftView.setText(Double.toString(MyListingsFragment.this.currentListing.getSqft()));

            // The banner and add-promotion layout are always set to opposite visibilities, and
            // PromoteClickListener reads the banner to choose its dialog.
            if (MyListingsFragment.this.currentListing.isPromoted()) {
                holder.promoBanner.setVisibility(View.VISIBLE);
                holder.addPromoLayout.setVisibility(View.GONE);
            } else {
                holder.promoBanner.setVisibility(View.GONE);
                holder.addPromoLayout.setVisibility(View.VISIBLE);
            }

            // Show the listing status while its removal date is still ahead
            final Date today = Calendar.getInstance().getTime();
            // A null removal date, or one at or before now, hides the status.
            if ((MyListingsFragment.this.currentListing.getDateRemoved() != null) && MyListingsFragment.this.currentListing.getDateRemoved().after(today)) {
                holder.listingStatus.setVisibility(View.VISIBLE);
            } else {
                holder.listingStatus.setVisibility(View.GONE);
            }

            // Remember which listing this row's promotion button belongs to
            holder.promoFrame.setTag(MyListingsFragment.this.currentListing);
            // A new listener per bind captures this row's holder, while the frame's tag supplies
            // the listing at click time, so a recycled row acts on the listing it now shows.
            holder.promoFrame.setOnClickListener(new PromoteClickListener(this, holder));

            final String imageUrl = MyListingsFragment.this.currentListing.getCoverPhotoUrl();
            // A null or empty URL shows the empty icon set in displayOptions.
            ImageLoader.getInstance().displayImage(imageUrl, holder.photo, this.displayOptions, this.imageListener);

            return view;
        }

    }

    /**
     * Called by the shared NO listener of the remove-promotion dialog.
     */
    static final void dismissRemoveDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Called by the shared NO listener of the promote dialog.
     */
    static final void dismissPromoteDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Called by the shared OKAY listener of the no-credits dialog.
     */
    static final void dismissNoCreditsDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Caches a row's child views and is stored as the row view's tag, so recycled rows skip
     * findViewById; promoFrame's own tag holds the row's MapResponse.
     */
    static final class ListingViewHolder {

        ImageView photo;
        TextView priceView;
        TextView addressView;
        TextView bedsView;
        TextView bathsView;
        TextView sqftView;
        LinearLayout listingStatus;
        TextView openHouseGuestsView;
        TextView favoritesView;
        TextView offersView;
        TextView viewsView;
        LinearLayout promoBanner;
        LinearLayout addPromoLayout;
        FrameLayout promoFrame;

        ListingViewHolder() {
        }

    }

}
