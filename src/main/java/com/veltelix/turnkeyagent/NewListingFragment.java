/*
 * Builds a new property listing from a form and uploads it, followed by its photos.
 * collectListingFields copies the form into the shared listing object. When it is called with
 * finalUpload true, it geocodes the typed address. createListingCallback then fills in the
 * location and posts the listing, and postListingCallback keeps the returned entity and requests
 * the first photo upload URL. photoUploadCallback PUTs one photo for each URL it receives and
 * requests the next URL until photoIndex reaches the size of photoPaths. After the last URL it
 * opens MyListingsFragment if no upload failed. Each show…Menu method opens the shared sliding
 * menu, and its closed listener writes the picks into listing details or additionalFields and
 * redraws one summary layout.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Geocoder.GeocodeListener;
import com.veltelix.turnkeycore.Model.Amenities;
import com.veltelix.turnkeycore.Model.Appliance;
import com.veltelix.turnkeycore.Model.Basement;
import com.veltelix.turnkeycore.Model.CoolingSystem;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.FloorCovering;
import com.veltelix.turnkeycore.Model.HasDisplayName;
import com.veltelix.turnkeycore.Model.HeatingFuel;
import com.veltelix.turnkeycore.Model.HeatingSystem;
import com.veltelix.turnkeycore.Model.IndoorFeatures;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingAdditionalFields;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.PropertyType;
import com.veltelix.turnkeycore.Model.Room;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State kept across the form, the side menus and the network callbacks. listing, additionalFields,
 * mProgressDialog and the photo counters are read and replaced by several callbacks in turn.
 */
public class NewListingFragment extends BaseFragment {

    private LinearLayout listingLayout;
    private FrameLayout photoLayout;
    private EditText bedsField;
    private EditText bathsField;
    private EditText sqftField;
    private EditText lotSizeField;
    private EditText parkingField;
    private EditText yearBuiltField;
    private EditText yearRemodeledField;
    private Spinner homeStyleSpinner;

    private LinearLayout appliancesLayout;
    private LinearLayout basementLayout;
    private LinearLayout floorCoveringsLayout;
    private LinearLayout roomsLayout;
    private LinearLayout amenitiesLayout;
    private LinearLayout indoorFeaturesLayout;
    private LinearLayout heatingFuelLayout;
    private LinearLayout heatingTypeLayout;
    private LinearLayout coolingTypeLayout;

    /**
     * Shared by every upload stage. createListingCallback and postListingCallback each replace it
     * with a new dialog, and onPause and the failure paths dismiss whichever one is current.
     */
    ProgressDialog mProgressDialog;

    /**
     * Read once from the host's agent info in onCreateView and copied into the listing on every
     * collectListingFields call.
     */
    private String providerName;

    AutoCompleteTextView addressSearch;
    String searchText;
    EditText descriptionField;
    EditText priceField;

    /**
     * getListingCallback copies its address, latitude and longitude into the listing, so it must
     * hold a result before that callback runs.
     */
    GeocodeResult locationResult;
    /**
     * Null until openSelectionMenu first runs, which is why onBackPressed checks it before asking
     * whether the menu is showing.
     */
    SlidingMenu slidingMenu;

    /**
     * Comes from the "final_price" argument. getDouble returns 0.0 when the key is missing, so the
     * price field then shows "0.0".
     */
    private double finalPrice = 0;

    /**
     * Static, so one value is shared by every instance of this fragment. It is set from the
     * arguments, from addressSelectedCallback and from the address field in collectListingFields.
     */
    static String address;

    /**
     * Starts as an empty Listing. getListingCallback replaces the whole object with the server's
     * copy.
     */
    Listing listing = new Listing();
    /**
     * Stays null until postListingCallback gets a successful body. Every photo upload URL request
     * uses its id.
     */
    private Entity<Listing> listingEntity = null;
    /**
     * Holds the basement, indoor feature and amenity picks, which the matching menus are reopened
     * with. The listing only gets flags derived from them.
     */
    private ListingAdditionalFields additionalFields = new ListingAdditionalFields();
    /**
     * Null until setPhotos runs. After that it holds the paths in reverse order, and
     * photoUploadCallback reads it by photoIndex.
     */
    private ArrayList<String> photoPaths;
    private String currentPhotoPath;

    /**
     * Index of the next photo to PUT. It rises by one for each upload URL response that arrives,
     * whether or not that photo's upload succeeded.
     */
    private int photoIndex = 0;
    /**
     * Set by any failed photo step and read only once, after the last URL response. Nothing shown
     * here resets it to false.
     */
    private boolean photoUploadFailed = false;

    public NewListingFragment() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_new_listing_basic_details, container, false);

        // A missing key gives a null address and a 0.0 price rather than an exception. Any
        // exception that is thrown is logged and reported, and the view is still built.
        try {
            Bundle bundle = getArguments();
            if (bundle != null) {
                address = bundle.getString("address");
                finalPrice = bundle.getDouble("final_price");
            }
        } catch (Exception e) {
            Log.d("Failed to pull bundle", e.getMessage());
            Crashlytics.logException(e);
        }

        // The listing type starts as PURCHASE before either radio button is touched.
        listing.setType(ListingType.PURCHASE);

        // Set default action bar title
        ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("New Listing");
        }

        // Assumes the host is an ActivityAgent with its agent info already loaded. Any other host
        // makes this cast throw ClassCastException.
        providerName = ((ActivityAgent) getActivity()).agentInfo.getName();

        listingLayout = (LinearLayout) rootView.findViewById(R.id.listingLayout);
        photoLayout = (FrameLayout) rootView.findViewById(R.id.framephotoLayout);

        bathsField = (EditText) rootView.findViewById(R.id.editTextNumberBaths);
        bedsField = (EditText) rootView.findViewById(R.id.editTextNumberBeds);
        sqftField = (EditText) rootView.findViewById(R.id.editTextHouseSqft);
        lotSizeField = (EditText) rootView.findViewById(R.id.editTextLotSqft);
        descriptionField = (EditText) rootView.findViewById(R.id.editTextDescription);
        priceField = (EditText) rootView.findViewById(R.id.editTextListingPrice);
        parkingField = (EditText) rootView.findViewById(R.id.editTextParking);
        yearBuiltField = (EditText) rootView.findViewById(R.id.editTextYearBuilt);
        yearRemodeledField = (EditText) rootView.findViewById(R.id.editTextYearRemodeled);
        Button checkDescriptionToneButton = (Button) rootView.findViewById(R.id.buttonNewListingCheckDescription);
        homeStyleSpinner = (Spinner) rootView.findViewById(R.id.spinnerHomeStyle);
        Button photoButton = (Button) rootView.findViewById(R.id.buttonNewListingAddPhotos);
        Button doneButton = (Button) rootView.findViewById(R.id.buttonNewListingDone);
        addressSearch = (AutoCompleteTextView) rootView.findViewById(R.id.autoCompleteAddressSearch);
        addressSearch.setAdapter(new AddressAutoCompleteAdapter(getHostActivity(), R.layout.list_item_auto_complete));

        final RadioButton sellRadio = (RadioButton) rootView.findViewById(R.id.radioButtonSell);
        final RadioButton rentRadio = (RadioButton) rootView.findViewById(R.id.radioButtonRent);

        // Each radio listener is given this fragment and the opposite radio button.
        sellRadio.setOnCheckedChangeListener(new PurchaseRadioCheckListener(this, rentRadio));
        rentRadio.setOnCheckedChangeListener(new RentRadioCheckListener(this, sellRadio));

        // Dynamic amenities filled by sliding menu
        appliancesLayout = (LinearLayout) rootView.findViewById(R.id.dynamicAppliancesLayout);
        basementLayout = (LinearLayout) rootView.findViewById(R.id.dynamicBasementLayout);
        floorCoveringsLayout = (LinearLayout) rootView.findViewById(R.id.dynamicFloorCoveringLayout);
        roomsLayout = (LinearLayout) rootView.findViewById(R.id.dynamicRoomLayout);
        indoorFeaturesLayout = (LinearLayout) rootView.findViewById(R.id.dynamicIndoorFeaturesLayout);
        amenitiesLayout = (LinearLayout) rootView.findViewById(R.id.dynamicAmenitiesLayout);
        coolingTypeLayout = (LinearLayout) rootView.findViewById(R.id.dynamicCoolingTypeLayout);
        heatingTypeLayout = (LinearLayout) rootView.findViewById(R.id.dynamicHeatingTypeLayout);
        heatingFuelLayout = (LinearLayout) rootView.findViewById(R.id.dynamicHeatingFuelLayout);

        // Fills the search box with the address passed in the arguments, if any.
        addressSearch.setText(address);

        // Set text value of price field
        priceField.setText(String.valueOf(finalPrice));

        // Create array for HomeStyle Spinner
        String[] houseStyles = {
                "Single Family",
                "Townhouse",
                "Condo",
                "Apartment",
                "Lots/Land"};

        // Create adapter for spinner
        StyledSpinnerAdapter houseStyleadapter = new StyledSpinnerAdapter(getHostActivity().getApplicationContext(), Arrays.asList(houseStyles));
        houseStyleadapter.setDropDownViewResource(R.layout.filter_spinner_item);
        // The spinner positions 0 to 4 follow the order of houseStyles, and collectListingFields
        // maps them to property types by that position.
        homeStyleSpinner.setAdapter(houseStyleadapter);

        final LinearLayout showAppliances = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsAppliances);
        final LinearLayout showBasement = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsBasement);
        final LinearLayout showFloorCoverings = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsFloorCoverings);
        final LinearLayout showRooms = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsRooms);
        final LinearLayout showIndoorFeatures = (LinearLayout) rootView.findViewById(R.id.linearLayoutIndoorFeatures);
        final LinearLayout showCooling = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsCoolingType);
        final LinearLayout showHeating = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsHeatingType);
        final LinearLayout showHeatingFuel = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsHeatingFuel);
        final LinearLayout showAmenities = (LinearLayout) rootView.findViewById(R.id.linearLayoutHouseDetailsAmenities);

        ImageButton searchButton = (ImageButton) rootView.findViewById(R.id.mainSearchButton);

        final InputMethodManager inputManager = (InputMethodManager)
                getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search listener is given the input method manager along with this fragment.
        searchButton.setOnClickListener(new SearchButtonClickListener(this, inputManager));

        checkDescriptionToneButton.setOnClickListener(new DescriptionEvaluatorClickListener(this));

        showAppliances.setOnClickListener(new RefreshClickListener2(this));

        showBasement.setOnClickListener(new ShowMapClickListener3(this));
        showFloorCoverings.setOnClickListener(new ShowContactClickListener(this));
        showRooms.setOnClickListener(new OpenSettingsClickListener(this));
        showIndoorFeatures.setOnClickListener(new ShowPhotosClickListener(this));
        showCooling.setOnClickListener(new SaveListingClickListener(this));
        showHeating.setOnClickListener(new ShareListingClickListener(this));
        showHeatingFuel.setOnClickListener(new DeleteListingClickListener(this));
        showAmenities.setOnClickListener(new EditListingClickListener(this));

        photoButton.setOnClickListener(new ViewDetailsClickListener(this));

        doneButton.setOnClickListener(new SearchClickListener3(this));

        TextView priceRecommendation = (TextView) rootView.findViewById(R.id.textViewPriceRecommendation);
        priceRecommendation.setOnClickListener(new ConfirmClickListener(this));

        TextView preview = (TextView) rootView.findViewById(R.id.TextViewPreviewListing);
        preview.setOnClickListener(new CancelClickListener4(this));

        return rootView;
    }

    /**
     * Opens the menu with the current appliance list as the starting selection. On close, the list
     * is replaced by the menu's picks and the appliance summary is redrawn. Unlike the floor
     * covering, cooling, heating, fuel and amenity menus, this closed listener also opens the
     * host's left drawer.
     */
    final void showApplianceMenu() {
        final AmenityFilterFragment f = openSelectionMenu(
                (ArrayList<? extends HasDisplayName>) listing.getDetails().appliances, Appliance.class);

        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) getHostActivity()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            // Unchecked cast: the selection list holds the Appliance values the menu was built
            // with.
            listing.getDetails().appliances = (ArrayList<Appliance>) f.getSelectedAmenities();
            populateLayout(f.getSelectedAmenities(), appliancesLayout);
        });
    }

    /**
     * Basement picks are stored in full in additionalFields. The listing only gets a hasBasement
     * flag, which is true only when Basement.BASEMENT is among them.
     */
    final void showBasementMenu() {
        final AmenityFilterFragment f = openSelectionMenu(
                (ArrayList<? extends HasDisplayName>)additionalFields.basements, Basement.class);

        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) getHostActivity()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            additionalFields.basements = (ArrayList<Basement>) f.getSelectedAmenities();
            // Any basement value other than BASEMENT is kept in additionalFields but leaves this
            // flag false.
            listing.getDetails().setHasBasement(additionalFields.basements.contains(Basement.BASEMENT));
            populateLayout(f.getSelectedAmenities(), basementLayout);
        });
    }

    /**
     * Same open and close cycle as the appliance menu, but without opening the left drawer on
     * close.
     */
    final void showFloorCoveringMenu() {
        final AmenityFilterFragment f = openSelectionMenu(
                (ArrayList<? extends HasDisplayName>) listing.getDetails().floorCoverings, FloorCovering.class);

        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().floorCoverings = (ArrayList<FloorCovering>)f.getSelectedAmenities();
            populateLayout(f.getSelectedAmenities(), floorCoveringsLayout);
        });
    }

    /**
     * Room picks replace listing.getDetails().rooms as a whole, and the room summary is redrawn
     * from the same list.
     */
    final void showRoomMenu() {
        final AmenityFilterFragment f = openSelectionMenu((ArrayList<? extends HasDisplayName>) listing.getDetails().rooms, Room.class);

        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) getHostActivity()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().rooms = (ArrayList<Room>)f.getSelectedAmenities();
            populateLayout(f.getSelectedAmenities(), roomsLayout);
        });
    }

    /**
     * For example, picking WIRED and ATTIC sets the attic and wired flags and stores [ATTIC,
     * WIRED]. The stored list is always in the order of the checks below, not the order the items
     * were picked in.
     */
    final void showIndoorFeatureMenu() {
        final AmenityFilterFragment f = openSelectionMenu(
                (ArrayList<? extends HasDisplayName>)additionalFields.indoorFeatures, IndoorFeatures.class);

        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) getHostActivity()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            // The list is cleared and rebuilt from the known features below, so a selection
            // outside these checks is dropped from additionalFields, though populateLayout still
            // shows it. Every flag is reset first and set true only for a checked feature.
            additionalFields.indoorFeatures.clear();
            listing.getDetails().clearIndoorFeatures();

            ArrayList<? extends HasDisplayName> filteredAmenities = f.getSelectedAmenities();

            // Each check adds to the list in this order, so adding a new IndoorFeatures value
            // needs both a flag setter call and a list add here.
            if (filteredAmenities.contains(IndoorFeatures.ATTIC)) {
                listing.getDetails().setHasAttic(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.ATTIC);
            }
            if (filteredAmenities.contains(IndoorFeatures.CABLEREADY)) {
                listing.getDetails().setCableReady(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.CABLEREADY);
            }
            if (filteredAmenities.contains(IndoorFeatures.CEILINGFAN)) {
                listing.getDetails().setHasCeilingFan(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.CEILINGFAN);
            }
            if (filteredAmenities.contains(IndoorFeatures.DOUBLEPANEWINDOWS)) {
                listing.getDetails().setHasDoublePaneWindows(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.DOUBLEPANEWINDOWS);
            }
            if (filteredAmenities.contains(IndoorFeatures.FIREPLACE)) {
                listing.getDetails().setHasFireplace(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.FIREPLACE);
            }
            if (filteredAmenities.contains(IndoorFeatures.INTERCOM)) {
                listing.getDetails().setIntercom(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.INTERCOM);
            }
            if (filteredAmenities.contains(IndoorFeatures.JETTEDBATHTUB)) {
                listing.getDetails().setHasJettedBathTub(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.JETTEDBATHTUB);
            }
            if (filteredAmenities.contains(IndoorFeatures.SECURITYSYSTEM)) {
                listing.getDetails().setHasSecuritySystem(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.SECURITYSYSTEM);
            }
            if (filteredAmenities.contains(IndoorFeatures.SKYLIGHT)) {
                listing.getDetails().setHasSkylight(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.SKYLIGHT);
            }
            if (filteredAmenities.contains(IndoorFeatures.VAULTEDCEILING)) {
                listing.getDetails().setHasVaultedCeiling(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.VAULTEDCEILING);
            }
            if (filteredAmenities.contains(IndoorFeatures.WETBAR)) {
                listing.getDetails().setHasWetBar(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.WETBAR);
            }
            if (filteredAmenities.contains(IndoorFeatures.WIRED)) {
                listing.getDetails().setWired(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.WIRED);
            }

            populateLayout(f.getSelectedAmenities(), indoorFeaturesLayout);
        });
    }

    /**
     * The cooling picks replace the list directly; there is no flag mapping as in the indoor
     * feature and amenity menus.
     */
    final void showCoolingMenu() {
        final AmenityFilterFragment f = openSelectionMenu(
                (ArrayList<? extends HasDisplayName>) listing.getDetails().coolingSystems, CoolingSystem.class);

        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().coolingSystems = (ArrayList<CoolingSystem>)f.getSelectedAmenities();
            populateLayout(f.getSelectedAmenities(), coolingTypeLayout);
        });
    }

    /**
     * Same direct replacement as cooling, for heating systems.
     */
    final void showHeatingMenu() {
        final AmenityFilterFragment f = openSelectionMenu(
                (ArrayList<? extends HasDisplayName>) listing.getDetails().heatingSystems, HeatingSystem.class);

        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().heatingSystems = (ArrayList<HeatingSystem>)f.getSelectedAmenities();
            populateLayout(f.getSelectedAmenities(), heatingTypeLayout);
        });
    }

    /**
     * Same direct replacement, for heating fuels.
     */
    final void showHeatingFuelMenu() {
        final AmenityFilterFragment f = openSelectionMenu((ArrayList<? extends HasDisplayName>) listing.getDetails().heatingFuels,
                HeatingFuel.class);

        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().heatingFuels = (ArrayList<HeatingFuel>)f.getSelectedAmenities();
            populateLayout(f.getSelectedAmenities(), heatingFuelLayout);
        });
    }

    /**
     * For example, picking POOL and BBQ sets the pool and BBQ area flags and stores [BBQ, POOL],
     * the order of the checks below.
     */
    final void showAmenityMenu() {
        final AmenityFilterFragment f = openSelectionMenu((ArrayList<? extends HasDisplayName>) additionalFields.amenities, Amenities.class);

        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            // Same rule as the indoor features: the list is rebuilt from the checks below, and
            // each flag is reset first.
            additionalFields.amenities.clear();
            listing.getDetails().clearAmenities();

            ArrayList<? extends HasDisplayName> filteredAmenities = f.getSelectedAmenities();

            // A value missing from these checks keeps its flag as clearAmenities left it and does
            // not reach additionalFields.amenities.
            if (filteredAmenities.contains(Amenities.BBQ)) {
                listing.getDetails().setHasBBQArea(true);
                additionalFields.amenities.add(Amenities.BBQ);
            }
            if (filteredAmenities.contains(Amenities.DECK)) {
                additionalFields.amenities.add(Amenities.DECK);
                listing.getDetails().setHasDeck(true);
            }
            if (filteredAmenities.contains(Amenities.DOCK)) {
                additionalFields.amenities.add(Amenities.DOCK);
                listing.getDetails().setHasDock(true);
            }
            if (filteredAmenities.contains(Amenities.DOORMAN)) {
                additionalFields.amenities.add(Amenities.DOORMAN);
                listing.getDetails().setHasDoorman(true);
            }
            if (filteredAmenities.contains(Amenities.ELEVATOR)) {
                additionalFields.amenities.add(Amenities.ELEVATOR);
                listing.getDetails().setHasElevator(true);
            }
            if (filteredAmenities.contains(Amenities.GARDEN)) {
                additionalFields.amenities.add(Amenities.GARDEN);
                listing.getDetails().setHasGarden(true);
            }
            if (filteredAmenities.contains(Amenities.GATEDENTRY)) {
                additionalFields.amenities.add(Amenities.GATEDENTRY);
                listing.getDetails().setHasGatedEntry(true);
            }
            if (filteredAmenities.contains(Amenities.HOTTUB)) {
                additionalFields.amenities.add(Amenities.HOTTUB);
                listing.getDetails().setHasHotTubSpa(true);
            }
            if (filteredAmenities.contains(Amenities.PATIO)) {
                additionalFields.amenities.add(Amenities.PATIO);
                listing.getDetails().setHasPatio(true);
            }
            if (filteredAmenities.contains(Amenities.POND)) {
                additionalFields.amenities.add(Amenities.POND);
                listing.getDetails().setHasPond(true);
            }
            if (filteredAmenities.contains(Amenities.POOL)) {
                additionalFields.amenities.add(Amenities.POOL);
                listing.getDetails().setHasPool(true);
            }
            if (filteredAmenities.contains(Amenities.PORCH)) {
                additionalFields.amenities.add(Amenities.PORCH);
                listing.getDetails().setHasPorch(true);
            }
            if (filteredAmenities.contains(Amenities.RVPARKING)) {
                additionalFields.amenities.add(Amenities.RVPARKING);
                listing.getDetails().setHasRVParking(true);
            }
            if (filteredAmenities.contains(Amenities.SAUNA)) {
                additionalFields.amenities.add(Amenities.SAUNA);
                listing.getDetails().setHasSauna(true);
            }
            if (filteredAmenities.contains(Amenities.SPORTSCOURT)) {
                additionalFields.amenities.add(Amenities.SPORTSCOURT);
                listing.getDetails().setHasSportsCourt(true);
            }
            if (filteredAmenities.contains(Amenities.SPRINKLERSYSTEM)) {
                additionalFields.amenities.add(Amenities.SPRINKLERSYSTEM);
                listing.getDetails().setHasSprinklerSystem(true);
            }
            if (filteredAmenities.contains(Amenities.WATERFRONT)) {
                additionalFields.amenities.add(Amenities.WATERFRONT);
                listing.getDetails().setWaterfront(true);
            }
            populateLayout(f.getSelectedAmenities(), amenitiesLayout);
        });
    }

    /**
     * A null result leaves the stored address alone, but the listing is still collected and
     * uploaded. collectListingFields then reads the address from the search box again and starts a
     * new geocode.
     */
    GeocodeListener addressSelectedCallback = result -> {
        if (result != null) {
            address = result.address;
        }
        collectListingFields(true);
    };

    /**
     * Runs after the listing POST. It keeps the created entity, swaps the progress dialog, and
     * starts the photo chain by requesting the first upload URL.
     */
    private Callback<Entity<Listing>> postListingCallback = new Callback<Entity<Listing>>() {
        @Override
        public final void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
            // Success needs both a 2xx status and a non-null body. Anything else dismisses the
            // dialog and shows the failure toast.
            if (response.isSuccessful() && response.body() != null) {

                listingEntity = response.body();
                mProgressDialog.dismiss();

                if (listingEntity != null) {

                    Toast.makeText(getActivity(), "Property Uploaded Successfully!", Toast.LENGTH_SHORT).show();
                    // Show spinner during photo upload.
                    mProgressDialog = new ProgressDialog(NewListingFragment.this.getActivity());
                    mProgressDialog.setTitle("Uploading Photos...");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.show();

                    mProgressDialog.dismiss();
                    mProgressDialog = new ProgressDialog(NewListingFragment.this.getActivity());
                    mProgressDialog.setTitle("Uploading Photos");
                    mProgressDialog.setIndeterminate(false);
                    mProgressDialog.show();

                    // enqueue returns at once, so the dismiss call after it runs before
                    // photoUploadCallback sees any URL. The first request passes 1000000; later
                    // ones pass 1000000 minus 1000 per photo already handled.
                    ApiUtils.getAuthed(getActivity()).getListingUploadURL(listingEntity.getId(), 1000000)
                            .enqueue(photoUploadCallback);

                    mProgressDialog.dismiss();
                }
            } else {
                mProgressDialog.dismiss();
                Toast.makeText(getActivity(), "Property Uploaded Failed!", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public final void onFailure(Call<Entity<Listing>> call, Throwable t) {
            // Transport or conversion failure: the error is logged and reported and the dialog
            // closed. No toast is shown and no photos are uploaded.
            Log.e("", t.toString());
            Crashlytics.logException(t);
            mProgressDialog.dismiss();
        }
    };

    /**
     * Called once the address is geocoded. A null result does nothing at all: no dialog is shown
     * and no POST is sent.
     */
    private GeocodeListener createListingCallback = result -> {
        if (result != null) {
            // The geocoded address, coordinates and postal code overwrite what
            // collectListingFields copied from the form, so the POST carries the geocoder's form
            // of the address.
            listing.setAddress(result.address);
            listing.setLat(result.latitude);
            listing.setLon(result.longitude);
            listing.setZipCode(result.postalCode);

            mProgressDialog = new ProgressDialog(getActivity());
            mProgressDialog.setTitle("Creating New Listing");
            mProgressDialog.setMessage("Uploading new listing...");
            mProgressDialog.setIndeterminate(false);
            mProgressDialog.show();

            ApiUtils.getAuthed(getHostActivity())
                    .postListing(listing)
                    .enqueue(postListingCallback);
        }
    };

    /**
     * Replaces the whole listing with the server's copy, then puts back the location from
     * locationResult and shows bed, bath and square feet in the form. Fields filled in earlier by
     * the menus are lost with the old listing object.
     */
    Callback<Entity<Listing>> getListingCallback = new Callback<Entity<Listing>>() {
        @Override
        public final void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
            if (response.isSuccessful() && response.body() != null) {
                listing = response.body().getValue();

                listing.setAddress(locationResult.address);
                listing.setLat(locationResult.latitude);
                listing.setLon(locationResult.longitude);
                mProgressDialog.dismiss();

                bedsField.setText(String.valueOf(listing.getBed()));
                bathsField.setText(String.valueOf(listing.getBath()));
                sqftField.setText(String.valueOf(listing.getSqft()));
                // TODO: We could autofill other elements as well...
            }
        }

        @Override
        public final void onFailure(Call<Entity<Listing>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
            mProgressDialog.dismiss();
        }
    };

    /**
     * The lookup listener is given this fragment.
     */
    GeocodeListener locationCallback = new ListingLookupCallback(this);

    /**
     * Collects the form without uploading. The estimate dialog opens only when bath, bed and
     * square feet are all above zero and the address is not empty; otherwise an alert lists the
     * needed fields.
     */
    final void showPriceEstimate() {
        collectListingFields(false);
        if (listing.getBath() > 0 && listing.getBed() > 0
                && listing.getSqft() > 0 && !listing.getAddress().equals("")) {
            FragmentManager fm = getFragmentManager();
            PriceRecommendationDialog dialog = PriceRecommendationDialog.newInstance(listing);
            // Request code 20 is what onActivityResult matches to format the recommended price
            // into the price field.
            dialog.setTargetFragment(NewListingFragment.this, 20);
            dialog.show(fm, "general");
        } else {
            // Alert fields has blank fields
            AlertDialog alertDialog = new AlertDialog.Builder(getHostActivity()).create();
            alertDialog.setTitle("Incomplete fields");
            alertDialog.setMessage("For the most accurate price estimate, please enter in values for address, bed, bath, and house square footage.");
            alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OKAY", (dialogInterface, i) -> dismissDialog(dialogInterface));
            alertDialog.show();
        }
    }

    /**
     * Puts a new photo upload fragment into photoLayout through the child fragment manager and
     * slides the form out. setPhotos slides the form back in.
     */
    final void showPhotoUpload() {

        FragmentManager fm = getChildFragmentManager();
        ListingPhotoUploadFragment frag = new ListingPhotoUploadFragment();

        fm.beginTransaction().replace(photoLayout.getId(), frag, "PhotoUpload").commit();
        AppUtils.slideInViewsUp(listingLayout, photoLayout, getHostActivity());
    }

    /**
     * The preview gets the listing as just collected, plus photoPaths, which is still null if no
     * photos have been set.
     */
    final void showPreview() {

        collectListingFields(false);

        ListingPreviewFragment2 frag = new ListingPreviewFragment2();
        Bundle bundle = new Bundle();

        bundle.putStringArrayList("images", photoPaths);
        bundle.putParcelable("listing", listing);
        frag.setArguments(bundle);

        FragmentManager fm = getChildFragmentManager();

        fm.beginTransaction().replace(photoLayout.getId(), frag, "PreviewListing").commit();
        AppUtils.slideInViewsUp(listingLayout, photoLayout, getHostActivity());
    }

    /**
     * Static helper used by the alert button lambda so that the lambda only closes its own dialog.
     */
    static final void dismissDialog(final DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Collections.reverse changes the caller's list in place, and that same object is stored. For
     * example [a, b, c] becomes [c, b, a], so photo c is uploaded first.
     */
    protected final void setPhotos(ArrayList<String> photoPaths) {
        Collections.reverse(photoPaths);
        this.photoPaths = photoPaths;
        AppUtils.slideOutViewsDown(photoLayout, listingLayout, getHostActivity());
    }

    /**
     * Each successful response body is the upload URL for the photo at photoIndex. The callback
     * PUTs that photo and then either requests the next URL or finishes the chain.
     */
    private Callback<okhttp3.ResponseBody> photoUploadCallback =
            new Callback<okhttp3.ResponseBody>() {
                @Override
                public void onResponse(Call<okhttp3.ResponseBody> call, Response<okhttp3.ResponseBody> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        try {
                            // Reading the body as a string consumes it. The finally block below
                            // still closes the body.
                            String url = response.body().string();
                            // Assumes photoPaths was set and photoIndex is within its range; the
                            // size check further down keeps the index in range for each later
                            // request.
                            currentPhotoPath = photoPaths.get(photoIndex);

                            okhttp3.Request request =
                                    new okhttp3.Request.Builder()
                                            .url(url)
                                            .method("PUT", okhttp3.RequestBody.create(okhttp3.MediaType.parse(""), AppUtils.shrinkImageToTempFile(getActivity(), currentPhotoPath)))
                                            .addHeader("Expect", "100-continue") // Ask the server for a 100 (Continue) response before the body is sent
                                            .build();

                            // The PUT runs asynchronously, and the next upload URL is requested
                            // without waiting for it to finish, so several PUTs can be in flight
                            // at once. photoUploadFailed is set by the IOException catch below and
                            // by this request's callbacks when the PUT fails.
                            new okhttp3.OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                                @Override
                                public void onFailure(okhttp3.Call call, IOException e) {
                                    e.printStackTrace();
                                    photoUploadFailed = true;
                                }

                                @Override
                                public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                                    if (!response.isSuccessful()) {
                                        photoUploadFailed = true;
                                        // The flag is set before the throw, so a failed PUT is
                                        // recorded even though this exception only ends this
                                        // callback.
                                        throw new IOException("Unexpected code " + response);
                                    }
                                }
                            });

                        } catch (IOException e) {
                            // Covers reading the URL or shrinking the image. The dialog is closed,
                            // but the chain goes on to the next photo.
                            e.printStackTrace();
                            photoUploadFailed = true;
                            mProgressDialog.dismiss();
                            Crashlytics.logException(e);
                        } finally {
                            // Close the response body
                            response.body().close();
                        }

                        // Advances even when this photo failed, so one bad photo does not stop the
                        // rest from being tried.
                        photoIndex++;

                        // Check to see if we have uploaded all the photos
                        if (photoIndex < photoPaths.size()) {
                            ApiUtils.getAuthed(getActivity()).getListingUploadURL(
                                    listingEntity.getId(),
                                    1000000 - photoIndex * 1000).enqueue(photoUploadCallback);
                        } else {
                            // Only PUTs that have already finished can have set the flag by this
                            // point, because the PUTs run asynchronously. On failure the user
                            // stays on this screen.
                            if (photoUploadFailed) {
                                Toast.makeText(getActivity(), "Photo(s) Upload Failed..", Toast.LENGTH_SHORT).show();
                            } else {
                                mProgressDialog.dismiss();
                                Toast.makeText(getActivity(), "Photo(s) Uploaded Successfully!", Toast.LENGTH_SHORT).show();

                                Fragment frag = new MyListingsFragment();

                                // The listings dashboard replaces frame_container_1, and the
                                // transaction is added to the back stack under "New Listing".
                                getFragmentManager().beginTransaction()
                                        .replace(R.id.frame_container_1, frag, "Listings Dashboard")
                                        .addToBackStack("New Listing")
                                        .commit();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<okhttp3.ResponseBody> call, Throwable t) {
                    // A failed URL request ends the chain, so no URLs are requested for the
                    // remaining photos and no result toast is shown.
                    mProgressDialog.dismiss();
                    Log.e("", t.toString());
                    Crashlytics.logException(t);
                }
            };

    // TODO: Test back pressed.
    @Override
    public final boolean onBackPressed() {
        // The photo or preview panel is closed first, then an open side menu. Returning true
        // consumes the back press, and false leaves it to the host.
        if (photoLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(photoLayout, listingLayout, getHostActivity());
            return true;
        } else if (slidingMenu != null) {
            if (slidingMenu.isMenuShowing()) {
                slidingMenu.showContent();
                return true;
            }
        }
        return false;
    }

    // TODO: Verify that all of these get updated
    private void collectListingFields(boolean finalUpload) {

        // Reads the address from the search box on every call, replacing any value set by the
        // arguments or by addressSelectedCallback.
        address = addressSearch.getText().toString();

        listing.setAddress(address);

        // An empty field leaves the earlier listing value in place. A non-numeric entry makes the
        // parse throw NumberFormatException.
        if (bedsField.getText().length() > 0)
            listing.setBed(Double.parseDouble(bedsField.getText().toString()));
        if (bathsField.getText().length() > 0)
            listing.setBath(Double.parseDouble(bathsField.getText().toString()));
        if (sqftField.getText().length() > 0)
            listing.setSqft(Integer.parseInt(sqftField.getText().toString()));

        // The mapping is by position in houseStyles, so reordering that array changes which
        // property type is stored. A position with no case leaves the previous type in place.
        // Condo has no type of its own and is stored as APARTMENT.
        switch (homeStyleSpinner.getSelectedItemPosition()) {
            case 0:
                listing.setPropertyType(PropertyType.SINGLEFAMILY);
                break;
            case 1:
                listing.setPropertyType(PropertyType.TOWNHOUSE);
                break;
            case 2:
                listing.setPropertyType(PropertyType.APARTMENT);
                break;
            case 3:
                listing.setPropertyType(PropertyType.APARTMENT);
                break;
            case 4:
                listing.setPropertyType(PropertyType.LOTSLAND);
                break;
            case 5:
                listing.setPropertyType(PropertyType.LOTSLAND);
                break;
        }

        if (parkingField.getText().length() > 0)
            listing.getDetails().setNumParkingSpaces(Integer.valueOf(parkingField.getText().toString()));

        // The listed date is reset to the current time on every collect, including the previews.
        listing.setDateListed(new Date());

        // Commas are stripped so a price formatted by onActivityResult parses. For example
        // "350,000" becomes 350000.0.
        if (priceField.getText().length() > 0)
            listing.setPrice(Double.valueOf(priceField.getText().toString().replace(",", "")));

        if (descriptionField.getText().length() > 0)
            listing.setDescription(descriptionField.getText().toString());

        listing.setSource("turnkey"); // TODO: Update this one...

        if (lotSizeField.getText().length() > 0) {
            listing.setLotSize(Integer.parseInt(lotSizeField.getText().toString()));
        }

        if (yearBuiltField.getText().length() > 0)
            listing.setYearBuilt(Integer.parseInt(yearBuiltField.getText().toString()));

        if (yearRemodeledField.getText().length() > 0)
            listing.getDetails().setYearUpdated(Integer.parseInt(yearRemodeledField.getText().toString()));

        // Lead email and website come from the host's agent info each time, so they follow any
        // change to it.
        listing.setLeadRoutingEmail(((ActivityAgent) getHostActivity()).agentInfo.getWorkEmail());
        listing.setProviderName(providerName);
        listing.setProviderURL(((ActivityAgent) getHostActivity()).agentInfo.getWorkWebsite());

        // Geocode the address, then upload the listing to the server
        if (finalUpload) Geocoder.geocodeAsync(addressSearch.getText().toString(), createListingCallback);

    }

    /**
     * Builds the SlidingMenu on the first call and reuses it after. Callers attach their closed
     * listener after this returns, replacing the previous one.
     */
    private AmenityFilterFragment openSelectionMenu(ArrayList<? extends HasDisplayName> amenities,
                                                    Class<? extends HasDisplayName> type) {
        // configure the SlidingMenu once and reuse it
        if (slidingMenu == null) {
            // Built and attached to the host activity only once; later calls reuse this menu and
            // only swap its content fragment.
            slidingMenu = new SlidingMenu(getHostActivity());
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            slidingMenu.setShadowDrawable(R.drawable.shadow);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.attachToActivity(getHostActivity(), SlidingMenu.SLIDING_CONTENT);
            slidingMenu.setMenu(R.layout.menu_frame);
            slidingMenu.setMode(SlidingMenu.LEFT);
        }
        // Full screen while a menu is open; each closed listener sets it back to none.
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        slidingMenu.showMenu();

        // A new filter fragment is made on every call with the current picks, and it replaces
        // whatever was in menu_frame. The caller keeps the returned fragment to read its picks
        // when the menu closes.
        final AmenityFilterFragment frag = AmenityFilterFragment.newInstance(amenities, type, new ListingActionCallback(this));
        getFragmentManager().beginTransaction()
                .replace(R.id.menu_frame, frag)
                .commit();

        return frag;
    }

    /**
     * Clears the layout, then adds one grey 14sp TextView per entry in list order. An empty list
     * leaves the layout empty.
     */
    private void populateLayout(ArrayList<? extends HasDisplayName> amenities, LinearLayout linearLayout) {
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Margins here are in pixels, and one params object is shared by every TextView added in
        // the loop.
        params.setMargins(0, 10, 0, 0);
        for (HasDisplayName amenity : amenities) {
            TextView text = new TextView(getHostActivity());
            text.setText(amenity.getDisplayName());
            text.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyTextGrey));
            text.setTextSize(14f);
            text.setLayoutParams(params);
            linearLayout.addView(text);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 10 gets a rebuilt description, code 11 is ignored, and code 20 gets the recommended
        // price from PriceRecommendationDialog.
        switch (requestCode) {
            case 10:
                if (resultCode == Activity.RESULT_OK) {
                    // Only a RESULT_OK reply replaces the description; any other result leaves the
                    // text as it was.
                    String rebuiltString = data.getExtras().getString("rebuiltString");
                    descriptionField.getText().clear();
                    descriptionField.setText(rebuiltString);
                }
                break;
            case 11:
                return;
            case 20:
                // The US locale gives comma grouping, which collectListingFields strips back out.
                // For example 425000.0 is shown as "425,000".
                DecimalFormat df = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US));
                // This local variable hides the finalPrice field, so the field keeps its value
                // from the arguments.
                double finalPrice = data.getDoubleExtra("recommendedPrice", 0);
                priceField.setText(df.format(finalPrice));
        }
    }
}
