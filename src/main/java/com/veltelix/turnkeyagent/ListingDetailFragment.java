/*
 * Shows one listing's stats and swaps preview or edit screens in over them. onCreateView reads a
 * MapResponse from the arguments and hands it to a ListingLoader. The loader's listener fills the
 * price, bed, bath, size, address and cover photo views and keeps the Listing in a field. Each of
 * the three open methods places a child fragment in the edit container, passes it that Listing and
 * the loader, and slides the stats layout out. onBackPressed slides the stats layout back while
 * the edit container is visible. The listing field is null until the listener has run, so opening
 * a screen before then passes null.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;

public final class ListingDetailFragment extends BaseFragment {

    private LinearLayout statsLayout;
    private LinearLayout editLayout;
    /**
     * Set only by the loader's listener; it is null before the first result arrives.
     */
    private Listing listing;
    /**
     * Created in onCreateView from the MapResponse argument and passed to every child screen;
     * openEditListing also reads its listingId.
     */
    private ListingLoader listingController;

    /**
     * @param inflater  inflater
     * @param container container
     * @param savedInstanceState instance state
     * @return Returns inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        View myListingStats = inflater.inflate(R.layout.fragment_my_listing_stats, container, false);
        // Without this, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);

        android.support.v7.app.ActionBar ab = ((ActivityAgent)getHostActivity()).getSupportActionBar();
        if (ab != null) {
            ab.setTitle("Listing Stats");
        }

        Bundle bundleListing = this.getArguments();
        // Expects the arguments to hold a parcelable under "MapResponse"; it is the loader's only
        // input.
        MapResponse response = bundleListing.getParcelable("MapResponse");

        statsLayout = (LinearLayout) myListingStats.findViewById(R.id.layoutStats);
        editLayout = (LinearLayout) myListingStats.findViewById(R.id.layoutEdit);
        ImageView imageViewHouseImage = (ImageView) myListingStats.findViewById(R.id.imageViewHouseImage);
        LinearLayout layoutNextScreen= (LinearLayout) myListingStats.findViewById(R.id.layoutNextScreen);
        TextView textViewPrice = (TextView) myListingStats.findViewById(R.id.textViewPrice);
        TextView textViewBed = (TextView) myListingStats.findViewById(R.id.textViewNumBeds);
        TextView textViewBath = (TextView) myListingStats.findViewById(R.id.textViewNumBath);
        TextView textViewSqft = (TextView) myListingStats.findViewById(R.id.textViewSqft);
        TextView textViewAddress = (TextView) myListingStats.findViewById(R.id.textViewAddress);
        myListingStats.findViewById(R.id.textViewNumberOffers);
        myListingStats.findViewById(R.id.textViewNumberOffers);
        myListingStats.findViewById(R.id.textViewNumberOffers);
        myListingStats.findViewById(R.id.textViewNumberOffers);

        myListingStats.findViewById(R.id.layoutDynamicOffers);
        myListingStats.findViewById(R.id.layoutDynamicOpenHouses);

        listingController = new ListingLoader(response);

        ListingLoader.ListingListener listingListener = listing -> {
            // Uses group separators and no decimals, so a price of 1250000 shows as "$1,250,000",
            // with the separator taken from the default locale.
            DecimalFormat numFormat = new DecimalFormat("###,###");
            textViewAddress.setText(listing.getAddress());
            textViewPrice.setText("$" + numFormat.format(listing.getPrice()));
            textViewBath.setText(numFormat.format(listing.getBath()));
            textViewBed.setText(numFormat.format(listing.getBed()));
            textViewSqft.setText(numFormat.format(listing.getSqft()));
            String coverPhotoUrl = listing.getCoverPhotoUrl();
            com.squareup.picasso.Picasso.with(getHostActivity()).load(coverPhotoUrl).into(imageViewHouseImage);

            // Stored so that the open methods can pass the loaded Listing on to the next screen.
            this.listing = listing;

        };

        listingController.loadListing(getHostActivity(), listingListener);



        // Tapping the cover photo opens the preview screen through openListingUpdate.
        imageViewHouseImage.setOnClickListener(new ListingImageClickListener(this));

        layoutNextScreen.setOnClickListener(new ListingDetailClickListener(this));

        return myListingStats;
    }

    /**
     * Shows a ListingPreviewFragment in the edit container with the listing and the loader, on the
     * child back stack under "MyListingStats", then slides the stats layout away;
     * openListingDetails does exactly the same.
     */
    void openListingUpdate() {
        ListingPreviewFragment editFragment = new ListingPreviewFragment();
        Bundle bundleEdit = new Bundle();
        bundleEdit.putParcelable("listingController", listingController);
        bundleEdit.putParcelable("listing", listing);


        editFragment.setArguments(bundleEdit);
        getChildFragmentManager().beginTransaction().replace(editLayout.getId(), editFragment, "Updated Listing").addToBackStack("MyListingStats").commit();

        AppUtils.slideInViewsUp(statsLayout, editLayout, getHostActivity());
    }

    void openListingDetails() {
        ListingPreviewFragment editFragment = new ListingPreviewFragment();
        Bundle bundleEdit = new Bundle();
        bundleEdit.putParcelable("listingController", listingController);
        bundleEdit.putParcelable("listing", listing);


        editFragment.setArguments(bundleEdit);
        getChildFragmentManager().beginTransaction().replace(editLayout.getId(), editFragment, "Updated Listing").addToBackStack("MyListingStats").commit();

        AppUtils.slideInViewsUp(statsLayout, editLayout, getHostActivity());
    }

    @Override
    public boolean onBackPressed() {
        // A visible edit container means an open method slid it in, so back slides it down and
        // returns true; otherwise this returns false.
        if (editLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(editLayout, statsLayout, getHostActivity());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater menuInflater) {
        super.onCreateOptionsMenu(menu, menuInflater);
        // Clearing first removes items added by the host or by other fragments, so only this
        // fragment's menu items show.
        menu.clear();
        menuInflater.inflate(R.menu.menu_my_listing_stats, menu);
    }

    /**
     * Works like the preview methods but shows a ListingEditFragment and also passes the loader's
     * listingId as a long.
     */
    protected void openEditListing() {
        ListingEditFragment listingEditFragment = new ListingEditFragment();

        Bundle bundleEdit = new Bundle();
        bundleEdit.putParcelable("listing", listing);
        bundleEdit.putParcelable("listingController", listingController);
        bundleEdit.putLong("listingID", listingController.listingId);
        listingEditFragment.setArguments(bundleEdit);

        getChildFragmentManager().beginTransaction().replace(editLayout.getId(), listingEditFragment, "Updated Listing").addToBackStack("MyListingStats").commit();

        AppUtils.slideInViewsUp(statsLayout, editLayout, getHostActivity());
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the edit item is acted on; the method returns false for every item, the edit item
        // included.
        if(item.getItemId() == R.id.menu_Edit) {
            openEditListing();
        }
        return false;
    }
}
