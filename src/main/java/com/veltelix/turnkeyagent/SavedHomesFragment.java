/*
 * Shows the user's saved homes in a list fetched through an authenticated Retrofit call, with the
 * fragment itself as the callback and a progress dialog up until the call returns. Each row is a
 * HomeAdapter view bound to a MapResponse. Its cover photo loads through Universal Image Loader
 * and fades in the first time a URL is shown, and its buttons open details or toggle the favorite.
 * Tapping a row fills the detail panel, and photo and contact panels slide over it, which
 * onBackPressed unwinds. The options menu re-sorts the list by price.
 */
package com.veltelix.turnkeyagent;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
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
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.databinding.ListingItemBinding;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SavedHomesFragment extends BaseFragment implements Callback<ArrayList<MapResponse>> {
    /**
     * Package-visible because HomeItemClickListener makes it visible and uses its id as the
     * container for the detail card.
     */
    LinearLayout detailLayout;
    private ListView homesList;
    private MenuItem sortAscendingItem;
    private MenuItem sortDescendingItem;
    private ProgressDialog loadingDialog;
    private LinearLayout photoGridLayout;
    private LinearLayout imagePagerLayout;
    private LinearLayout contactLayout;
    /**
     * Backs the adapters and HomeItemClickListener, which indexes it by row position; onResponse
     * replaces it with the fetched list.
     */
    ArrayList<MapResponse> homes = new ArrayList<>();
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Both flags are passed to PauseOnScrollListener in onResume; with false for scroll and true
     * for fling, image loading pauses only while the list flings.
     */
    private final boolean pauseOnScroll;
    private final boolean pauseOnFling;

    public SavedHomesFragment() {
        pauseOnScroll = false;
        pauseOnFling = true;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_saved_homes, container, false);
        setHasOptionsMenu(true);
        detailLayout = (LinearLayout) view.findViewById(R.id.listViewDisplayDetailLayout);
        imagePagerLayout = (LinearLayout) view.findViewById(R.id.imagePagerPhotoLayout);
        photoGridLayout = (LinearLayout) view.findViewById(R.id.gridPhotoLayout);
        homesList = (ListView) view.findViewById(R.id.listviewSelectedHomes);
        // The android.R.id.empty view is shown while the adapter has no rows.
        homesList.setEmptyView(view.findViewById(android.R.id.empty));
        contactLayout = (LinearLayout) view.findViewById(R.id.layoutContactMessage);
        // Sorts whatever homes holds at this point, highest price first; the list fetched later is
        // shown in the order the server returned it.
        Collections.sort(homes, new PriceDescendingComparator());
        homesList.setAdapter(new HomeAdapter(getSafeContext(), homes));
        // Initialises the shared ImageLoader, which HomeAdapter.getView calls displayImage on for
        // every row.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getSafeContext().getApplicationContext()));
        homesList.setOnItemClickListener(new HomeItemClickListener(this));
        loadingDialog = new ProgressDialog(getSafeContext());
        loadingDialog.setTitle("My Saved Homes");
        loadingDialog.setMessage("Loading Properties...");
        loadingDialog.setIndeterminate(false);
        loadingDialog.show();
        // enqueue runs the request in the background and delivers onResponse or onFailure, each of
        // which dismisses the dialog.
        ApiUtils.getAuthed(getSafeContext()).getMyFavorites().enqueue(this);
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public final void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
        loadingDialog.dismiss();
        // A failed status or a null body leaves the current list and adapter untouched, with no
        // message shown.
        if (response.isSuccessful() && response.body() != null) {
            homes = response.body();
            // A new adapter is needed because HomeAdapter keeps its own reference to the list it
            // was given and would not see the replaced homes.
            homesList.setAdapter(new HomeAdapter(getSafeContext(), homes));
            ((BaseAdapter) homesList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public final void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
        loadingDialog.dismiss();
        Log.e("FSavedHomesUIL", t.toString());
        Toast.makeText(getSafeContext(), "Call Map Response Failed", Toast.LENGTH_LONG).show();
    }

    @Override
    public final void onResume() {
        super.onResume();
        try {
            // Reinstalled on every resume; any exception is only logged at debug level, and the
            // list then scrolls without pausing image loads.
            homesList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll, pauseOnFling));
        } catch (Exception e) {
            Log.d("fail set scroll listen", e.getMessage());
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // shownImageUrls is static and shared by every adapter, so it is cleared here; images then
        // fade in again when the fragment is created anew.
        FadeInImageListener.shownImageUrls.clear();
    }

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first removes any items already in the menu, so the findItem check that follows
        // always finds nothing and the sort menu is always inflated.
        menu.clear();
        if (menu.findItem(R.id.sortItemsAscending) == null) {
            inflater.inflate(R.menu.menu_client_scores_descending, menu);
        }
        // Both items are kept so onOptionsItemSelected can toggle their visibility, which requires
        // this method to have run first.
        sortAscendingItem = menu.findItem(R.id.sortItemsAscending);
        sortDescendingItem = menu.findItem(R.id.sortItemsDescending);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Each sort item hides itself and reveals the other, so only one choice shows at a
            // time; this one orders by price high to low, e.g. 100, 300, 200 becomes 300, 200,
            // 100.
            case R.id.sortItemsAscending:
                sortAscendingItem.setVisible(false);
                sortDescendingItem.setVisible(true);
                Collections.sort(homes, new PriceDescendingComparator());
                homesList.setAdapter(new HomeAdapter(getSafeContext(), homes));
                ((BaseAdapter) homesList.getAdapter()).notifyDataSetChanged();
                return true;
            case R.id.sortItemsDescending:
                sortAscendingItem.setVisible(true);
                sortDescendingItem.setVisible(false);
                // Orders by price low to high, e.g. 300, 100, 200 becomes 100, 200, 300.
                Collections.sort(homes, new PriceAscendingComparator());
                homesList.setAdapter(new HomeAdapter(getSafeContext(), homes));
                ((BaseAdapter) homesList.getAdapter()).notifyDataSetChanged();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Loads RequestQuoteFragment with the given arguments into the contact panel and slides from
     * the detail panel to it.
     */
    protected final void showContactAgent(Bundle b) {
        RequestQuoteFragment contactfrag = new RequestQuoteFragment();
        contactfrag.setArguments(b);
        getChildFragmentManager().beginTransaction().replace(contactLayout.getId(),
                contactfrag, "Contact Agent").commit();
        AppUtils.slideForward(detailLayout, contactLayout, getSafeContext());
    }

    /**
     * Works like showContactAgent but loads ContactLenderFragment; both share the one contact
     * panel, so opening either replaces the other.
     */
    protected final void showContactLender(Bundle b) {
        ContactLenderFragment contactfrag = new ContactLenderFragment();
        contactfrag.setArguments(b);
        getChildFragmentManager().beginTransaction().replace(contactLayout.getId(),
                contactfrag, "Contact Lender").commit();
        AppUtils.slideForward(detailLayout, contactLayout, getSafeContext());
    }

    // Closes the innermost open panel; returns false when nothing was open.
    @Override
    public final boolean onBackPressed() {
        // Panels are tested from contact down to detail; if several are visible, each press slides
        // back only the first one in this order.
        if (contactLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideBack(contactLayout, detailLayout, getSafeContext());
            return true;
        } else if (imagePagerLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideBack(imagePagerLayout, photoGridLayout, getSafeContext());
            return true;
        } else if (photoGridLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideBack(photoGridLayout, detailLayout, getSafeContext());
            return true;
        } else if (detailLayout.getVisibility() == View.VISIBLE) {
            // The detail panel has no panel beneath it to slide back to, so it slides out instead.
            AppUtils.slideOut(detailLayout, getSafeContext());
            return true;
        }
        return false;
    }

    /**
     * This is a raw Comparator, so anything other than MapResponse elements makes the casts throw
     * ClassCastException.
     */
    public final class PriceAscendingComparator implements Comparator {
        @Override
        public final int compare(Object arg0, Object arg1) {
            double price1 = ((MapResponse) arg0).getPrice();
            double price2 = ((MapResponse) arg1).getPrice();
            // Double.compare orders by price from low to high and places NaN last.
            return Double.compare(price1, price2);
        }
    }

    public final class PriceDescendingComparator implements Comparator {

        @Override
        public final int compare(Object arg0, Object arg1) {
            double price1 = ((MapResponse) arg0).getPrice();
            double price2 = ((MapResponse) arg1).getPrice();
            // The arguments are swapped to order from high to low.
            return Double.compare(price2, price1);
        }
    }

    // Fades an image in only the first time its URL is displayed.
    private static final class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Holds the URLs already faded in; contains is a linear scan, and the list grows until
         * onDestroy clears it.
         */
        static final List<String> shownImageUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // A null bitmap skips the fade and the URL is not recorded, so a later successful load
            // still fades in, over 500 ms.
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !shownImageUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    shownImageUrls.add(imageUri);
                }
            }
        }
    }

    final class HomeAdapter extends BaseAdapter {
        private final ArrayList<MapResponse> homes;
        final Context context;
        /**
         * Kept so ViewDetailClickListener can reach the fragment's activity.
         */
        final SavedHomesFragment fragment = SavedHomesFragment.this;
        private final LayoutInflater inflater;
        private final DisplayImageOptions displayOptions;
        /**
         * There is one listener per adapter, but the URLs it records are shared through the static
         * list.
         */
        private final ImageLoadingListener displayListener = new FadeInImageListener();

        HomeAdapter(Context context, ArrayList<MapResponse> list) {
            this.homes = list;
            this.context = context;
            inflater = LayoutInflater.from(this.context);
            DisplayImageOptions.Builder displayBuilder = new DisplayImageOptions.Builder();
            displayBuilder.showImageOnLoading(R.drawable.loading_image_large);
            displayBuilder.showImageForEmptyUri(R.drawable.ic_empty);
            displayBuilder.showImageOnFail(R.drawable.ic_error);
            displayBuilder.cacheInMemory(true);
            displayBuilder.cacheOnDisk(true);
            displayBuilder.considerExifParams(true);
            displayBuilder.displayer(new RoundedBitmapDisplayer(20));
            displayOptions = displayBuilder.build();
        }

        @Override
        public final int getCount() {
            return homes.size();
        }

        @Override
        public final Object getItem(int position) {
            return position;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled row's binding when there is one; otherwise a new row is
            // inflated.
            ListingItemBinding binding = ListingItemBinding.bind(convertView);
            if (binding == null) {
                binding = ListingItemBinding.inflate(inflater, parent);
            }
            MapResponse item = homes.get(position);
            final String imageUrl = item.getCoverPhotoUrl();
            final ImageView imageView = binding.coverPhoto;
            // Shows the loading drawable at once and the photo when it is ready; an empty URL
            // shows ic_empty and a failed load shows ic_error, as set in displayOptions.
            ImageLoader.getInstance().displayImage(imageUrl, imageView, displayOptions, displayListener);
            // New listeners are made on each call, so a recycled row's buttons act on the listing
            // now at this position.
            binding.detailButton.setOnClickListener(new ViewDetailClickListener(this, item));
            binding.favoriteButton.setOnClickListener(new FavoriteClickListener(this, item));
            binding.setListing(item);
            // Applies the bound listing now instead of on the next frame, so the returned view is
            // already up to date.
            binding.executePendingBindings();
            return binding.getRoot();
        }
    }
}
