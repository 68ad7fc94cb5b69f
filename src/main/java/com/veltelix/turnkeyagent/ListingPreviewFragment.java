/*
 * Shows a read-only preview of one listing passed in the fragment arguments: onCreateView binds
 * the Listing and its Detail to text views, loads the cover photo, and joins each feature list
 * into one comma-separated line with setListText. A chevron collapses or expands the detail
 * section through ExpandClickListener and toggleExpanded, which keep the expanded flag and the
 * visible state in step. The options menu offers an edit action that hands control to the parent
 * ListingDetailFragment.
 */
package com.veltelix.turnkeyagent;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltelix.turnkeycore.Model.Detail;
import com.veltelix.turnkeycore.Model.HasDisplayName;
import com.veltelix.turnkeycore.Model.Listing;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

public final class ListingPreviewFragment extends BaseFragment {
    private TextView bedsText;
    private TextView bathsText;
    private TextView daysListedText;
    private TextView squareFeetText;
    private TextView addressText;
    private TextView priceText;
    private TextView descriptionText;
    private TextView lotSizeText;
    private TextView yearBuiltText;
    private TextView yearRemodeledText;
    private Button makeOfferButton;
    private LinearLayout expandContent;
    private ImageView calendarIcon;
    private ImageView messageIcon;
    private ImageView callIcon;
    private ImageView expandChevron;
    private TextView visiblePhotoText;
    private TextView maxPhotoText;

    private TextView applianceListText;
    private TextView floorCoveringsText;
    private TextView roomsText;
    private TextView coolingTypeText;
    private TextView heatingTypeText;
    private TextView heatingFuelText;

    /**
     * Starts true, so the first toggle hides the details and switches the chevron to menu_down;
     * the second restores both.
     */
    private boolean expanded = true;
    /**
     * Both come from the arguments in onCreateView; listing feeds the text views, and
     * listingController supplies the listing id when the edit action runs.
     */
    private Listing listing = null;
    private ListingLoader listingController = null;
    private ArrayList<String> selectedItems = new ArrayList<String>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_listing_preview_upload, container,
                false);
        setHasOptionsMenu(true);

        // The host must be an ActivityAgent or the cast throws; the title is set only when that
        // activity has a support action bar.
        ActionBar supportActionBar = ((ActivityAgent) getHostActivity()).getDelegate().getSupportActionBar();

        if (supportActionBar != null)
            supportActionBar.setTitle("Preview Listing");

        setHasOptionsMenu(true);

        Bundle passedBundle = this.getArguments();
        // The arguments must hold a Listing under "listing", since its getters are called without
        // checks below; a missing bundle or entry ends in a NullPointerException.
        listingController = passedBundle.getParcelable("listingController");
        listing = passedBundle.getParcelable("listing");

        visiblePhotoText = (TextView) root.findViewById(R.id.textViewVisiblePhoto);
        maxPhotoText = (TextView) root.findViewById(R.id.textViewMaxPhoto);
        addressText = (TextView) root.findViewById(R.id.textViewAddress);

        expandChevron = (ImageView) root.findViewById(R.id.card_expand_chevron);
        expandContent = (LinearLayout) root.findViewById(R.id.expand_content_container);
        // Clicks on the chevron go through ExpandClickListener to toggleExpanded.
        expandChevron.setOnClickListener(new ExpandClickListener(this));
        root.findViewById(R.id.layoutPropertyTitle);
        ImageView houseImage = (ImageView) root.findViewById(R.id.imageViewHouseImage);
        bedsText = (TextView) root.findViewById(R.id.numberBeds);
        bathsText = (TextView) root.findViewById(R.id.numberBaths);
        squareFeetText = (TextView) root.findViewById(R.id.numberSquareFeet);
        daysListedText = (TextView) root.findViewById(R.id.numberDaysListed);
        priceText = (TextView) root.findViewById(R.id.textViewPrice);
        lotSizeText = (TextView) root.findViewById(R.id.lotSize);
        yearBuiltText = (TextView) root.findViewById(R.id.textViewYearBuilt);
        yearRemodeledText = (TextView) root.findViewById(R.id.textViewYearRemodeled);
        makeOfferButton = (Button) root.findViewById(R.id.buttonMakeOffer);
        descriptionText = (TextView) root.findViewById(R.id.homeDescription);
        calendarIcon = (ImageView) root.findViewById(R.id.calendarOwnerIcon);
        messageIcon = (ImageView) root.findViewById(R.id.messageOwnerIcon);
        callIcon = (ImageView) root.findViewById(R.id.callOwnerIcon);

        // Groups digits in threes and rounds away any fraction, so a price of 250000 shows as
        // $250,000 where the locale separator is a comma.
        DecimalFormat formatter = new DecimalFormat("###,###");
        addressText.setText(listing.getAddress());

        bedsText.setText(String.valueOf(listing.getBed()));
        bathsText.setText(String.valueOf(listing.getBath()));
        // whole days since the listing date
        daysListedText.setText(String.valueOf((int) ((new Date().getTime() - listing.getDateListed().getTime()) / 86400000L)));
        lotSizeText.setText(String.valueOf(listing.getLotSize()));
        squareFeetText.setText(String.valueOf(listing.getSqft()));
        priceText.setText("$" + formatter.format(listing.getPrice()));
        descriptionText.setText(listing.getDescription());
        // getDetails must return non-null here and again where the feature lists are read.
        yearRemodeledText.setText(String.valueOf(listing.getDetails().getYearUpdated()));
        yearBuiltText.setText(String.valueOf(listing.getYearBuilt()));

        ViewGroup.MarginLayoutParams mItemLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        mItemLayoutParams.setMargins(8, 8, 8, 8);

        String imageUrl = listing.getCoverPhotoUrl();
        // Picasso fetches the cover image asynchronously, so the image view fills in after
        // onCreateView returns.
        Picasso.with(getHostActivity()).load(imageUrl).into(houseImage);

        applianceListText = (TextView) root.findViewById(R.id.applianceList);
        TextView appliancesButton = (TextView) root.findViewById(R.id.applianceButtonText);
        // ORing in UNDERLINE_TEXT_FLAG keeps the view's existing paint flags and only adds the
        // underline.
        appliancesButton.setPaintFlags(appliancesButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        root.findViewById(R.id.basementList);
        TextView basementButton = (TextView) root.findViewById(R.id.basementButtonText);
        basementButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        floorCoveringsText = (TextView) root.findViewById(R.id.floorCoveringList);
        TextView floorCoveringsButton = (TextView) root.findViewById(R.id.floorCoveringButtonText);
        floorCoveringsButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        roomsText = (TextView) root.findViewById(R.id.roomList);
        TextView roomsButton = (TextView) root.findViewById(R.id.roomsButtonText);
        roomsButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        root.findViewById(R.id.indoorFeaturesList);
        TextView indoorFeaturesButton = (TextView) root.findViewById(R.id.indoorFeaturesButtonText);
        indoorFeaturesButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        coolingTypeText = (TextView) root.findViewById(R.id.coolingTypeList);
        TextView coolingTypeButton = (TextView) root.findViewById(R.id.coolingTypeButtonText);
        coolingTypeButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        heatingTypeText = (TextView) root.findViewById(R.id.heatingTypeList);
        TextView heatingTypeButton = (TextView) root.findViewById(R.id.heatingTypeButtonText);
        heatingTypeButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        heatingFuelText = (TextView) root.findViewById(R.id.heatingFuelList);
        TextView heatingFuelButton = (TextView) root.findViewById(R.id.heatingFuelButtonText);
        heatingFuelButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        root.findViewById(R.id.buildingAmenitiesList);
        TextView buildingAmenitiesButton = (TextView) root.findViewById(R.id.buildingAmenitiesButtonText);
        buildingAmenitiesButton.setPaintFlags(basementButton.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Each list passed to setListText must be non-null because its size is read; an empty list
        // gives blank text.
        Detail loadedDetail = listing.getDetails();
        setListText(loadedDetail.rooms, roomsText);
        setListText(loadedDetail.appliances, applianceListText);
        setListText(loadedDetail.coolingSystems, coolingTypeText);
        setListText(loadedDetail.floorCoverings, floorCoveringsText);
        setListText(loadedDetail.heatingFuels, heatingFuelText);
        setListText(loadedDetail.heatingSystems, heatingTypeText);

        return root;
    }

    /**
     * Each call flips the flag and then derives both visibility and chevron icon from it, so the
     * two never disagree; from expanded, the content becomes GONE and menu_down is shown.
     */
    void toggleExpanded() {
        expanded = !expanded;
        expandContent.setVisibility(expanded ? View.VISIBLE : View.GONE);
        int chevronDrawable = expanded ? R.drawable.menu_up : R.drawable.menu_down;
        expandChevron.setImageDrawable(ContextCompat.getDrawable(getHostActivity(), chevronDrawable));
    }

    /**
     * Joins display names with ", ", e.g. Kitchen and Den become "Kitchen, Den", and a one-item
     * list has no separator.
     */
    private static void setListText(ArrayList<? extends HasDisplayName> list, TextView textView) {
        StringBuilder detailBuilder = new StringBuilder();

        for (int i = 0; i < list.size(); i++) {

            // The separator depends on whether anything has been built yet, not on the index, so
            // leading names that are empty strings add nothing and the next non-empty name gets no
            // leading comma.
            if (detailBuilder.toString().equals("")) {
                detailBuilder.append(list.get(i).getDisplayName());
            } else {
                detailBuilder.append(", ");
                detailBuilder.append(list.get(i).getDisplayName());
            }
        }

        textView.setText(detailBuilder.toString());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops items added by the host or other fragments, so only the stats
        // menu's items show.
        menu.clear();
        inflater.inflate(R.menu.menu_my_listing_stats, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only menu_Edit is handled; the parent must be a ListingDetailFragment or the cast below
        // throws.
        if (item.getItemId() == R.id.menu_Edit) {
            ListingEditFragment frag = new ListingEditFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable("listing", this.listing);
            bundle.putLong("listingID", this.listingController.listingId);
            frag.setArguments(bundle);

            ListingDetailFragment fragment = (ListingDetailFragment) getParentFragment();
            fragment.openEditListing();
        }
        // Returns false for every item, including edit, so the event is not reported as consumed.
        return false;
    }

}
