/*
 * Loads a property listing into an edit form, lets the agent change its values, description, sale
 * or rent type and feature lists, and saves it back through the authorized API. The form starts
 * from the fragment arguments or from a listing fetched by ID. populateFields copies the listing
 * into the views, and readFields copies the views back into the same listing object before any
 * preview, price request, update or delist. Feature lists are edited in a left SlidingMenu built
 * by showFilter; each menu's close listener writes the selection into the listing and redraws a
 * summary layout. A save always geocodes the typed address first, and geocodeListener then sends
 * the PUT, so updateListing and delistListing only start that chain. Photo upload and preview
 * fragments slide in over the form inside photoFrame, and setPhotos or the back button slides them
 * out again.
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
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.veltelix.turnkeyagent.API.VeltelixServiceAuthorized;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeycore.Model.AgentInfo;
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
import com.veltelix.turnkeycore.Model.OrderedPhoto;
import com.veltelix.turnkeycore.Model.PropertyType;
import com.veltelix.turnkeycore.Model.Room;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ListingEditFragment
        extends BaseFragment {

    /**
     * Static, so every instance of this fragment shares the address from the most recent
     * arguments. onCreateView overwrites it and copies it into the address box.
     */
    static String address;

    /**
     * Static list of full photo URLs shared across instances. photosCallback clears it and refills
     * it on each successful photo fetch.
     */
    static ArrayList<String>photoUrls = new ArrayList<>();
    /**
     * Images handed in through setPhotos and passed to the preview fragment under "images". It
     * stays null until setPhotos has been called.
     */
    private ArrayList<String> photoImages;
    /**
     * Price from the "final_price" argument. It stays 0 when the bundle is missing, and getDouble
     * also returns 0 when only the key is absent.
     */
    private double finalPrice = 0;

    LinearLayout listingLayout;

    AutoCompleteTextView addressSearch;

    EditText descriptionEdit;
    RadioButton sellRadio;
    RadioButton rentRadio;
    String addressText;
    private AgentInfo agentInfo;

    /**
     * The one listing object the form edits. The "listing" argument can replace it, and so can a
     * listing fetched by ID or a server response. getParcelable gives null when the argument is
     * absent. readFields and populateFields both work on whichever object is current.
     */
    Listing listing = new Listing();

    /**
     * Wrapper for the ID and listing sent by putListing. geocodeListener sets both fields right
     * before each save, whatever they held before.
     */
    Entity<Listing> listingEntity = new Entity<>();

    /**
     * Holds the basement, indoor-feature and amenity selections for their filter menus. Only the
     * listing is passed to putListing, so these choices reach the server only through the detail
     * flags set from them.
     */
    private ListingAdditionalFields additionalFields = new ListingAdditionalFields();

    ProgressDialog progressDialog;

    private boolean initialized = false;

    /**
     * Read by listingUpdateCallback to overwrite the address and coordinates, so it must be set
     * before that callback runs.
     */
    GeocodeResult geocodeResult;

    /**
     * Created by showFilter the first time a feature menu opens, then reused for every later menu.
     */
    SlidingMenu slidingMenu;

    /**
     * Key for fetching the listing, fetching its photos and saving. It stays null only when the
     * arguments bundle itself is missing, because getLong returns 0 for a missing key.
     */
    private Long listingId;

    /*Edit Text Fields*/
    private EditText bedsEdit;
    private EditText bathsEdit;
    private EditText sqftEdit;
    private EditText lotSizeEdit;
    private EditText parkingEdit;
    private EditText yearBuiltEdit;
    private EditText yearRemodeledEdit;
    EditText priceEdit;
    private Spinner homeStyleSpinner;

    private LinearLayout applianceLayout;
    private LinearLayout amenitiesLayout;
    private LinearLayout basementLayout;
    private LinearLayout floorCoveringLayout;
    private LinearLayout roomLayout;
    private LinearLayout indoorFeaturesLayout;
    private LinearLayout coolingTypeLayout;
    private LinearLayout heatingTypeLayout;
    private LinearLayout heatingFuelLayout;

    /**
     * Hosts the upload and preview fragments. Its visibility decides what onBackPressed does.
     */
    FrameLayout photoFrame;

    /**
     * Hidden until photosCallback finds at least one photo.
     */
    private Button editPhotosButton;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_update_listing, container, false);

        setHasOptionsMenu(true);

       // Casts the host to ActivityAgent, so this fragment only works inside that activity.
       // readFields and delistListing read the account from it in the same way.
       agentInfo = ((ActivityAgent)getActivity()).agentInfo;

        // With a null bundle or a missing key this block throws. The exception is only logged and
        // reported, so address and finalPrice keep their defaults and view setup goes on.
        try {
            Bundle bundle = this.getArguments();
            address = bundle.getString("address");
            finalPrice = bundle.getDouble("final_price");
        }
        catch (Exception e){

            Log.d("Failed to pull bundle", e.getMessage());
            Crashlytics.logException(e);
        }

        // listing and listingId are assigned before the ListingLoader is read. If
        // "listingController" is missing, the resulting exception still leaves both set, and
        // listingEntity is left as the fresh empty entity created just before.
        try{
            Bundle bundle = this.getArguments();
            listing = bundle.getParcelable("listing");
            listingId = bundle.getLong("listingID");
            ListingLoader listingLoader = bundle.getParcelable("listingController");

            listingEntity = new Entity<>();
            listingEntity.setId(listingLoader.listingId);
            listingEntity.setValue(listing);
        }
        catch (Exception e){

            Log.d("Failed to pull bundle", e.getMessage());
            Crashlytics.logException(e);
        }


        listingLayout = rootView.findViewById(R.id.listingLayout);
        photoFrame = rootView.findViewById(R.id.framephotoLayout);
        bathsEdit = rootView.findViewById(R.id.editTextNumberBaths);
        bedsEdit = rootView.findViewById(R.id.editTextNumberBeds);
        sqftEdit = rootView.findViewById(R.id.editTextHouseSqft);
        lotSizeEdit = rootView.findViewById(R.id.editTextLotSqft);
        parkingEdit = rootView.findViewById(R.id.editTextParking);
        yearBuiltEdit = rootView.findViewById(R.id.editTextYearBuilt);
        yearRemodeledEdit = rootView.findViewById(R.id.editTextYearRemodeled);
        descriptionEdit = rootView.findViewById(R.id.editTextDescription);
        priceEdit = rootView.findViewById(R.id.editTextListingPrice);
        Button descriptionCheckButton = rootView.findViewById(R.id.buttonNewListingCheckDescription);
        homeStyleSpinner = rootView.findViewById(R.id.spinnerHomeStyle);
        Button photoUploadButton = rootView.findViewById(R.id.buttonNewListingAddPhotos);
        editPhotosButton = rootView.findViewById(R.id.buttonNewListingEditPhotos);
        Button publishListingButton = rootView.findViewById(R.id.buttonNewListingDone);

        addressSearch = rootView.findViewById(R.id.autoCompleteAddressSearch);
        // The adapter supplies suggestions as the agent types. readFields and the geocoder use
        // whatever text ends up in the box.
        addressSearch.setAdapter(new AddressAutoCompleteAdapter(context(), R.layout.list_item_auto_complete));

        sellRadio = rootView.findViewById(R.id.radioButtonSell);
        rentRadio = rootView.findViewById(R.id.radioButtonRent);
        // Each radio gets a listener object holding this fragment. readFields checks only
        // sellRadio and treats any other state as RENT.
        sellRadio.setOnCheckedChangeListener(new PurchaseCheckedListener(this));
        rentRadio.setOnCheckedChangeListener(new RentCheckedListener(this));

        applianceLayout = rootView.findViewById(R.id.dynamicAppliancesLayout);
        basementLayout = rootView.findViewById(R.id.dynamicBasementLayout);
        floorCoveringLayout = rootView.findViewById(R.id.dynamicFloorCoveringLayout);
        roomLayout = rootView.findViewById(R.id.dynamicRoomLayout);
        indoorFeaturesLayout = rootView.findViewById(R.id.dynamicIndoorFeaturesLayout);
        amenitiesLayout = rootView.findViewById(R.id.dynamicAmenitiesLayout);
        coolingTypeLayout = rootView.findViewById(R.id.dynamicCoolingTypeLayout);
        heatingTypeLayout = rootView.findViewById(R.id.dynamicHeatingTypeLayout);
        heatingFuelLayout = rootView.findViewById(R.id.dynamicHeatingFuelLayout);

        addressSearch.setText(address);
        // Shows the raw double, for example 250000.0 becomes "250000.0". populateFields later
        // replaces it with the grouped form when a listing is present, and readFields can parse
        // either form back.
        priceEdit.setText(String.valueOf(finalPrice));

        // Spinner positions 0 to 5 follow this order. The switches in readFields and delistListing
        // map each position to a PropertyType, so all three must change together.
        String[] homeStyles = {"Single Family", "Multi Family", "Apartment", "Townhouse", "Commercial", "Lots/Land"};

        StyledSpinnerAdapter spinnerAdapter = new StyledSpinnerAdapter(context().getApplicationContext(), Arrays.asList(homeStyles));
        spinnerAdapter.setDropDownViewResource(R.layout.filter_spinner_item);
        homeStyleSpinner.setAdapter(spinnerAdapter);

        LinearLayout applianceButton = rootView.findViewById(R.id.linearLayoutHouseDetailsAppliances);
        LinearLayout basementButton = rootView.findViewById(R.id.linearLayoutHouseDetailsBasement);
        LinearLayout floorCoverButton = rootView.findViewById(R.id.linearLayoutHouseDetailsFloorCoverings);
        LinearLayout roomButton = rootView.findViewById(R.id.linearLayoutHouseDetailsRooms);
        LinearLayout indoorButton = rootView.findViewById(R.id.linearLayoutIndoorFeatures);
        LinearLayout coolingButton = rootView.findViewById(R.id.linearLayoutHouseDetailsCoolingType);
        LinearLayout heatingTypeButton = rootView.findViewById(R.id.linearLayoutHouseDetailsHeatingType);
        LinearLayout heatingFuelButton = rootView.findViewById(R.id.linearLayoutHouseDetailsHeatingFuel);
        LinearLayout amenitiesButton = rootView.findViewById(R.id.linearLayoutHouseDetailsAmenities);

        InputMethodManager im = (InputMethodManager)context().getSystemService(Context.INPUT_METHOD_SERVICE);

        ImageButton mainSearchButton = rootView.findViewById(R.id.mainSearchButton);
        mainSearchButton.setOnClickListener(new SearchClickListener(this, im));
        descriptionCheckButton.setOnClickListener(new EvaluateClickListener(this));

        // Each row gets its own handler object holding a reference to this fragment. The handler
        // class decides which fragment method a row triggers; the row's variable name does not.
        applianceButton.setOnClickListener(new OnUploadClick(this));
        basementButton.setOnClickListener(new OnShareClick(this));

        floorCoverButton.setOnClickListener(new OnNextClick(this));
        roomButton.setOnClickListener(new OnBackClick(this));
        indoorButton.setOnClickListener(new OnResetClick(this));
        coolingButton.setOnClickListener(new OnConfirmClick(this));
        heatingTypeButton.setOnClickListener(new OnPreviewClick(this));
        heatingFuelButton.setOnClickListener(new OnSaveClick(this));
        amenitiesButton.setOnClickListener(new OnAmenitiesClick(this));

        photoUploadButton.setOnClickListener(new OnPublishClick(this));
        publishListingButton.setOnClickListener(new OnCancelClick(this));

        TextView previewListingButton = rootView.findViewById(R.id.TextViewPreviewListing);
        previewListingButton.setOnClickListener(new OnAddPhotoClick(this));

        TextView priceRecommendButton = rootView.findViewById(R.id.textViewPriceRecommendation);
        priceRecommendButton.setOnClickListener(new OnSearchClick(this));

        // With no parcelled listing but an ID, the listing is fetched and listingCallback fills
        // the form later. With a parcelled listing the form fills at once. With neither, the
        // fields keep the layout defaults and the argument values set above.
        if (listing == null && listingId != null){

            Call<Entity<Listing>> call = ApiUtils.getAuthed(context()).getListing(listingId);
            call.enqueue(listingCallback);

        }
        else if (listing != null){

            populateFields();
        }

        // Photos are requested on every create, whichever branch above ran. The result arrives in
        // photosCallback.
        Call<ArrayList<OrderedPhoto>> photoCall = ApiUtils.getAuthed(context()).getListingPhotoUUIDs(listingId);
        photoCall.enqueue(photosCallback);


        return rootView;
    }

    /**
     * Opens the appliance filter seeded with the listing's current appliances. The close listener
     * replaces any listener set by an earlier menu. It reopens the activity's left drawer, blocks
     * swipe-opening again, stores the selection in the listing details and redraws the summary.
     */
    final void showAppliancesMenu(){
        AmenityFilterFragment aft = showFilter(listing.getDetails().appliances, Appliance.class);
        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) context()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            // Unchecked cast. The filter was built for Appliance.class, so the selection is
            // assumed to hold only Appliance values; the same pattern holds in the other menus.
            listing.getDetails().appliances = (ArrayList<Appliance>) aft.getSelectedAmenities();
            showSelections(aft.getSelectedAmenities(), applianceLayout);
        });
    }

    /**
     * Seeded from additionalFields.basements rather than from the listing. On the listing side
     * only the hasBasement flag changes.
     */
    final void showBasementMenu(){

        AmenityFilterFragment aft = showFilter(additionalFields.basements, Basement.class);
        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) context()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            additionalFields.basements = (ArrayList<Basement>) aft.getSelectedAmenities();

            // `hasBasement` follows whether BASEMENT is in the selection.
            listing.getDetails().setHasBasement(additionalFields.basements.contains(Basement.BASEMENT));
            showSelections(aft.getSelectedAmenities(), basementLayout);
        });
    }

    /**
     * This close listener, like the cooling, heating type, heating fuel and amenity ones, does not
     * reopen the activity's left drawer. The appliance, basement, room and indoor-feature
     * listeners do.
     */
    final void showFloorCoveringMenu(){

        AmenityFilterFragment aft = showFilter(listing.getDetails().floorCoverings, FloorCovering.class);
        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().floorCoverings = (ArrayList<FloorCovering>) aft.getSelectedAmenities();

            showSelections(aft.getSelectedAmenities(), floorCoveringLayout);
        });
    }

    /**
     * Same flow as the appliance menu, for rooms. The selection replaces
     * listing.getDetails().rooms.
     */
    final void showRoomMenu(){

        AmenityFilterFragment aft = showFilter(listing.getDetails().rooms, Room.class);
        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) context()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().rooms = (ArrayList<Room>) aft.getSelectedAmenities();

            showSelections(aft.getSelectedAmenities(), roomLayout);
        });
    }

    /**
     * Seeded from additionalFields.indoorFeatures, which the close listener rebuilds.
     * showSelections still gets the raw selection, so the summary can show items that the rebuilt
     * list and the flags leave out.
     */
    final void showIndoorFeaturesMenu(){

        AmenityFilterFragment aft = showFilter(additionalFields.indoorFeatures, IndoorFeatures.class);
        slidingMenu.setOnClosedListener(() -> {
            ((ActivityAgent) context()).openLeftDrawer();
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            // The list is rebuilt from scratch, holding only the twelve features checked below, in
            // this fixed order. Every detail flag is reset first and set true only for a checked
            // feature.
            additionalFields.indoorFeatures.clear();
            listing.getDetails().clearIndoorFeatures();

            // Example: selecting WIRED and then FIREPLACE sets hasFireplace and wired, and the
            // list becomes [FIREPLACE, WIRED]. The order follows these checks, not the order of
            // selection.
            ArrayList<? extends HasDisplayName> selected = aft.getSelectedAmenities();
            if (selected.contains(IndoorFeatures.ATTIC)){
                listing.getDetails().setHasAttic(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.ATTIC);
            }
            if (selected.contains(IndoorFeatures.CABLEREADY)){
                listing.getDetails().setCableReady(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.CABLEREADY);
            }
            if (selected.contains(IndoorFeatures.CEILINGFAN)){
                listing.getDetails().setHasCeilingFan(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.CEILINGFAN);
            }
            if (selected.contains(IndoorFeatures.DOUBLEPANEWINDOWS)){
                listing.getDetails().setHasDoublePaneWindows(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.DOUBLEPANEWINDOWS);
            }
            if (selected.contains(IndoorFeatures.FIREPLACE)){
                listing.getDetails().setHasFireplace(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.FIREPLACE);
            }
            if (selected.contains(IndoorFeatures.INTERCOM)){
                listing.getDetails().setIntercom(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.INTERCOM);
            }
            if (selected.contains(IndoorFeatures.JETTEDBATHTUB)){
                listing.getDetails().setHasJettedBathTub(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.JETTEDBATHTUB);
            }
            if (selected.contains(IndoorFeatures.SECURITYSYSTEM)){
                listing.getDetails().setHasSecuritySystem(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.SECURITYSYSTEM);
            }
            if (selected.contains(IndoorFeatures.SKYLIGHT)){
                listing.getDetails().setHasSkylight(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.SKYLIGHT);
            }
            if (selected.contains(IndoorFeatures.VAULTEDCEILING)){
                listing.getDetails().setHasVaultedCeiling(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.VAULTEDCEILING);
            }
            if (selected.contains(IndoorFeatures.WETBAR)){
                listing.getDetails().setHasWetBar(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.WETBAR);
            }
            if (selected.contains(IndoorFeatures.WIRED)){
                listing.getDetails().setWired(true);
                additionalFields.indoorFeatures.add(IndoorFeatures.WIRED);
            }

            showSelections(aft.getSelectedAmenities(), indoorFeaturesLayout);
        });
    }

    /**
     * Same flow as the floor covering menu, for cooling systems, written straight into the listing
     * details.
     */
    final void showCoolingSystemMenu(){

        AmenityFilterFragment aft = showFilter(listing.getDetails().coolingSystems, CoolingSystem.class);
        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().coolingSystems = (ArrayList<CoolingSystem>) aft.getSelectedAmenities();

            showSelections(aft.getSelectedAmenities(), coolingTypeLayout);
        });
    }

    /**
     * Same flow for heating systems. The returned list replaces the details' heatingSystems.
     */
    final void showHeatingSystemMenu(){

        AmenityFilterFragment aft = showFilter(listing.getDetails().heatingSystems, HeatingSystem.class);
        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().heatingSystems = (ArrayList<HeatingSystem>) aft.getSelectedAmenities();

            showSelections(aft.getSelectedAmenities(), heatingTypeLayout);
        });
    }

    /**
     * Same flow for heating fuels. The returned list replaces the details' heatingFuels.
     */
    final void showHeatingFuelMenu(){

        AmenityFilterFragment aft = showFilter(listing.getDetails().heatingFuels, HeatingFuel.class);
        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            listing.getDetails().heatingFuels = (ArrayList<HeatingFuel>) aft.getSelectedAmenities();

            showSelections(aft.getSelectedAmenities(), heatingFuelLayout);
        });
    }

    /**
     * Seeded from additionalFields.amenities. Seventeen amenities are checked. For each one found,
     * the list entry and its detail flag are set together.
     */
    final void showAmenitiesMenu(){

        AmenityFilterFragment aft = showFilter(additionalFields.amenities, Amenities.class);
        slidingMenu.setOnClosedListener(() -> {
            slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_NONE);
            // Rebuilt from scratch like the indoor features. The detail flags are cleared first,
            // then set true for each selected amenity.
            additionalFields.amenities.clear();
            listing.getDetails().clearAmenities();

            ArrayList<? extends HasDisplayName> amenities = aft.getSelectedAmenities();
            // Example: a selection of POOL then BBQ gives the list [BBQ, POOL], because BBQ is
            // checked first, and sets hasBBQArea and hasPool.
            if (amenities.contains(Amenities.BBQ)){
                listing.getDetails().setHasBBQArea(true);
                additionalFields.amenities.add(Amenities.BBQ);
            }
            if (amenities.contains(Amenities.DECK)){
                additionalFields.amenities.add(Amenities.DECK);
                listing.getDetails().setHasDeck(true);
            }
            if (amenities.contains(Amenities.DOCK)){
                additionalFields.amenities.add(Amenities.DOCK);
                listing.getDetails().setHasDock(true);
            }
            if (amenities.contains(Amenities.DOORMAN)){
                additionalFields.amenities.add(Amenities.DOORMAN);
                listing.getDetails().setHasDoorman(true);
            }
            if (amenities.contains(Amenities.ELEVATOR)){
                additionalFields.amenities.add(Amenities.ELEVATOR);
                listing.getDetails().setHasElevator(true);
            }
            if (amenities.contains(Amenities.GARDEN)){
                additionalFields.amenities.add(Amenities.GARDEN);
                listing.getDetails().setHasGarden(true);
            }
            if (amenities.contains(Amenities.GATEDENTRY)){
                additionalFields.amenities.add(Amenities.GATEDENTRY);
                listing.getDetails().setHasGatedEntry(true);
            }
            if (amenities.contains(Amenities.HOTTUB)){
                additionalFields.amenities.add(Amenities.HOTTUB);
                listing.getDetails().setHasHotTubSpa(true);
            }
            if (amenities.contains(Amenities.PATIO)){
                additionalFields.amenities.add(Amenities.PATIO);
                listing.getDetails().setHasPatio(true);
            }
            if (amenities.contains(Amenities.POND)){
                additionalFields.amenities.add(Amenities.POND);
                listing.getDetails().setHasPond(true);
            }
            if (amenities.contains(Amenities.POOL)){
                additionalFields.amenities.add(Amenities.POOL);
                listing.getDetails().setHasPool(true);
            }
            if (amenities.contains(Amenities.PORCH)){
                additionalFields.amenities.add(Amenities.PORCH);
                listing.getDetails().setHasPorch(true);
            }
            if (amenities.contains(Amenities.RVPARKING)){
                additionalFields.amenities.add(Amenities.RVPARKING);
                listing.getDetails().setHasRVParking(true);
            }
            if (amenities.contains(Amenities.SAUNA)){
                additionalFields.amenities.add(Amenities.SAUNA);
                listing.getDetails().setHasSauna(true);
            }
            if (amenities.contains(Amenities.SPORTSCOURT)){
                additionalFields.amenities.add(Amenities.SPORTSCOURT);
                listing.getDetails().setHasSportsCourt(true);
            }
            if (amenities.contains(Amenities.SPRINKLERSYSTEM)){
                additionalFields.amenities.add(Amenities.SPRINKLERSYSTEM);
                listing.getDetails().setHasSprinklerSystem(true);
            }
            if (amenities.contains(Amenities.WATERFRONT)){
                additionalFields.amenities.add(Amenities.WATERFRONT);
                listing.getDetails().setWaterfront(true);
            }

            showSelections(aft.getSelectedAmenities(), amenitiesLayout);
        });
    }

    /**
     * Turns the listing's photo records into full URLs in the shared photoUrls list and reveals
     * the edit-photos button when there are any.
     */
    private final Callback<ArrayList<OrderedPhoto>> photosCallback = new Callback<ArrayList<OrderedPhoto>>() {
        @Override
        public void onResponse(@NonNull Call<ArrayList<OrderedPhoto>> call, @NonNull Response<ArrayList<OrderedPhoto>> response) {

            // An unsuccessful status or an empty body leaves photoUrls, the button and its
            // listener as they were.
            if (response.isSuccessful() && response.body() != null){

                photoUrls.clear();

                for (OrderedPhoto orderedPhoto : response.body()){

                    // The host comes from the "turnkey.s3" system property, or a built-in default
                    // when the property is unset. Each record is appended through its string form.
                    photoUrls.add(System.getProperty("turnkey.s3", "https://s3-us-west-2.amazonaws.com") + "/example-image-bucket/" + orderedPhoto);
                }


                // This is the only place the button is made visible. Nothing in this class hides
                // it again after a later empty result.
                if (photoUrls.size() > 0){
                    editPhotosButton.setVisibility(View.VISIBLE);
                }

                // The listener is attached even when the photo list is empty and the button stays
                // hidden.
                editPhotosButton.setOnClickListener(new AddPhotosClickListener(ListingEditFragment.this));
            }
        }

        @Override
        public void onFailure(@NonNull Call<ArrayList<OrderedPhoto>> call, @NonNull Throwable t) {
            // A failure only logs and shows a toast. photoUrls keeps its previous contents.
            Log.e("FragmentRadarDetail", t.toString());

            /*Alert user that the application is not able to retrieve image urls*/
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Puts a new upload fragment into photoFrame through the child fragment manager. It replaces
     * any preview or earlier upload there. The method then slides the form away and the frame in.
     */
    final void showPhotoUpload(){

        ListingPhotoUploadFragment photoUploadFragment = new ListingPhotoUploadFragment();
        Bundle bundle = new Bundle();
        getChildFragmentManager().beginTransaction().replace(photoFrame.getId(), photoUploadFragment, "PhotoUpload").commit();
        AppUtils.slideInViewsUp(listingLayout, photoFrame, context());
    }

    /**
     * Copies the form into listing, then starts geocoding the typed address. The save itself
     * happens in geocodeListener, and nothing is saved when geocoding gives null.
     */
    final void updateListing() {

        readFields();

        Geocoder.geocodeAsync(addressSearch.getText().toString(), geocodeListener);

    }

    /**
     * Reads the form first so the preview shows the current edits. It replaces whatever fragment
     * is in photoFrame, like showPhotoUpload.
     */
    final void showListingPreview(){
        readFields();

        Fragment listingPreview = new ListingPreviewFragment2();
        Bundle bundle = new Bundle();
        bundle.putStringArrayList("images", photoImages);
        bundle.putParcelable("listing", listing);
        listingPreview.setArguments(bundle);
        getChildFragmentManager().beginTransaction().replace(photoFrame.getId(), listingPreview, "PreviewListing").commit();

        AppUtils.slideInViewsUp(listingLayout, photoFrame, context());

    }

    /**
     * On success it swaps in the server's copy of the listing, dismisses progressDialog and
     * refreshes bed, bath and square footage. It then overwrites address and coordinates from
     * geocodeResult, so progressDialog and geocodeResult must both be set before it runs.
     */
    Callback<Entity<Listing>> listingUpdateCallback = new Callback<Entity<Listing>>(){

        @Override
        public void onResponse(@NonNull Call<Entity<Listing>> call, @NonNull Response<Entity<Listing>> response) {

            if (response.isSuccessful() && response.body() != null){

                listing = response.body().getValue();
                progressDialog.dismiss();

                bedsEdit.setText(String.valueOf(listing.getBed()));
                bathsEdit.setText(String.valueOf(listing.getBath()));
                sqftEdit.setText(String.valueOf(listing.getSqft()));

                listing.setAddress(geocodeResult.address);
                listing.setLat(geocodeResult.latitude);
                listing.setLon(geocodeResult.longitude);
            }
        }

        @Override
        public void onFailure(@NonNull Call<Entity<Listing>> call, @NonNull Throwable t) {
            // A failure is only logged and reported to Crashlytics. The form and the listing are
            // left untouched.
            Log.e("", t.toString());

            Crashlytics.logException(t);

        }
    };

    /**
     * Opens the recommendation dialog only when bath, bed and square footage are positive and the
     * address is not empty. For example, 3 beds, 2 baths, 1500 sqft and an address pass, while 0
     * baths shows the alert instead.
     */
    final void requestPriceRecommendation() {

        readFields();

        if (listing.getBath() > 0 && listing.getBed() > 0 && listing.getSqft() > 0 && (!listing.getAddress().equals(""))){

            FragmentManager fm = getFragmentManager();
            PriceRecommendationDialog priceDialog = PriceRecommendationDialog.newInstance(listing);
            // Request code 20 sends the dialog's answer to case 20 of onActivityResult.
            priceDialog.setTargetFragment(this, 20);
            priceDialog.show(fm, "general");
        }
        else {

            AlertDialog missingFieldsAlert = new AlertDialog.Builder(context()).create();
            missingFieldsAlert.setTitle("Incomplete fields");
            missingFieldsAlert.setMessage("For the most accurate price estimate, please enter in values for address, bed, bath, and house square footage.");
            missingFieldsAlert.setButton(DialogInterface.BUTTON_POSITIVE, "OKAY", (dialog, which) -> dialog.dismiss());
            missingFieldsAlert.show();
        }
    }

    /**
     * Receives the listing fetched by ID in onCreateView and fills the form. A failed or empty
     * response leaves the form with its defaults.
     */
    private final Callback<Entity<Listing>> listingCallback = new Callback<Entity<Listing>>() {
        @Override
        public void onResponse(@NonNull Call<Entity<Listing>> call,
                               @NonNull Response<Entity<Listing>> response) {

            if (response.isSuccessful() && response.body() != null) {

                listing = response.body().getValue();
                populateFields();
            }

        }

        @Override
        public void onFailure(@NonNull Call<Entity<Listing>> call, @NonNull Throwable t) {

            Log.e("", t.toString());

            Crashlytics.logException(t);
        }
    };

    /**
     * Copies the current listing into the form. Only the price is grouped; other numbers go
     * through String.valueOf, and readFields parses them back. The home style spinner, the sale or
     * rent radios and the feature summaries are not set here, so they keep their current state.
     */
    private void populateFields(){

        // Groups thousands and rounds to a whole number, for example 1234567.89 becomes
        // "1,234,568". `readFields` removes only commas before parsing, so the format always uses
        // a comma as its grouping separator.
        DecimalFormat df = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US));

        addressSearch.setText(listing.getAddress());
        bedsEdit.setText(String.valueOf(listing.getBed()));
        bathsEdit.setText(String.valueOf(listing.getBath()));
        lotSizeEdit.setText(String.valueOf(listing.getLotSize()));
        sqftEdit.setText(String.valueOf(listing.getSqft()));
        parkingEdit.setText(String.valueOf(listing.getDetails().getNumParkingSpaces()));
        priceEdit.setText(df.format(listing.getPrice()));
        descriptionEdit.setText(listing.getDescription());
        yearRemodeledEdit.setText(String.valueOf(listing.getDetails().getYearUpdated()));
        yearBuiltEdit.setText(String.valueOf(listing.getYearBuilt()));
    }

    /**
     * Stores the given images for the preview and slides photoFrame down to show the form again.
     */
    protected final void setPhotos(ArrayList<String> photoImages) {
        this.photoImages = photoImages;
        AppUtils.slideOutViewsDown(photoFrame, listingLayout, context());
    }

    /**
     * Copies every form field into listing. An empty number field is skipped, so the listing keeps
     * its previous value. Non-numeric text makes parseDouble or parseInt throw
     * NumberFormatException, and nothing here catches it.
     */
    private void readFields(){

        listing.setAddress(addressSearch.getText().toString());

        if (bedsEdit.getText().length() > 0){
            listing.setBed(Double.parseDouble(bedsEdit.getText().toString()));
        }
        if (bathsEdit.getText().length() > 0){
            listing.setBath(Double.parseDouble(bathsEdit.getText().toString()));
        }
        if (sqftEdit.getText().length() > 0){
            listing.setSqft(Integer.parseInt(sqftEdit.getText().toString()));
        }

        // A position outside 0 to 5, such as -1 when nothing is selected, matches no case and
        // leaves the property type unchanged.
        switch (homeStyleSpinner.getSelectedItemPosition()){

            case 0:
                listing.setPropertyType(PropertyType.SINGLEFAMILY);
                break;
            case 1:
                listing.setPropertyType(PropertyType.MULTIFAMILY);
               break;
            case 2:
                listing.setPropertyType(PropertyType.APARTMENT);
                break;
            case 3:
                listing.setPropertyType(PropertyType.TOWNHOUSE);
                break;
            case 4:
                listing.setPropertyType(PropertyType.COMMERCIAL);
                break;
            case 5:
                listing.setPropertyType(PropertyType.LOTSLAND);
                break;
        }

        if (sellRadio.isChecked()) {

            listing.setType(ListingType.PURCHASE);
        }
        else {
            listing.setType(ListingType.RENT);
        }

        // dateListed is reset to now on every read, including reads for previews and price
        // requests.
        listing.setDateListed(new Date());

        // Commas are stripped first, so "1,234,568" parses as 1234568.0. Any other grouping
        // character reaches Double.valueOf and makes it throw.
        if (priceEdit.getText().length() > 0){
            String price = priceEdit.getText().toString().replace(",", "");
            listing.setPrice(Double.valueOf(price));
        }
        // An emptied description box is skipped rather than cleared, so the listing keeps its
        // earlier text.
        if (descriptionEdit.getText().length() > 0){
            listing.setDescription(descriptionEdit.getText().toString());
        }

        listing.setSource("turnkey");

        if (lotSizeEdit.getText().length() > 0){
            listing.setLotSize(Integer.parseInt(lotSizeEdit.getText().toString()));
        }
        if (yearBuiltEdit.getText().length() > 0){
            listing.setYearBuilt(Integer.parseInt(yearBuiltEdit.getText().toString()));
        }
        if (yearRemodeledEdit.getText().length() > 0){
            listing.getDetails().setYearUpdated(Integer.parseInt(yearRemodeledEdit.getText().toString()));
        }

        // Lead routing uses the account email from ActivityAgent, and the provider name and site
        // come from agentInfo. Both are dereferenced, so both must be non-null.
        listing.setLeadRoutingEmail(((ActivityAgent) context()).account.getEmail());
        listing.setProviderName(agentInfo.getName());
        listing.setProviderURL(agentInfo.getWorkWebsite());
    }

    /**
     * Redraws a summary layout from scratch. It adds one grey 14sp TextView per selected item,
     * showing that item's display name. An empty selection leaves the layout empty.
     */
    private void showSelections(ArrayList<? extends HasDisplayName> amenities, LinearLayout linearLayout){
        linearLayout.removeAllViews();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // The 10 is in pixels, because setMargins takes pixels. One params object is shared by
        // every entry.
        layoutParams.setMargins(0, 10, 0, 0);



        for (HasDisplayName s: amenities){

            TextView display = new TextView(context());
            display.setText(s.getDisplayName());
            display.setTextColor(ContextCompat.getColor(context(), R.color.TurnKeyTextGrey));
            display.setTextSize((float) 14.0);
            display.setLayoutParams(layoutParams);
            linearLayout.addView(display);

        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Handles three request codes. Code 10 replaces the description with the "rebuiltString" extra
     * when the result is OK. Code 11 does nothing. Code 20 writes the recommended price.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        switch (requestCode) {
            case 10: {
                if (resultCode == Activity.RESULT_OK){

                    Bundle bundle = data.getExtras();
                    String source = bundle.getString("rebuiltString");
                    String aggroEffect = bundle.getString("aggroEffect");
                    String inform = aggroEffect.replace("+", "");
                    inform = inform.replace("%", "");

                    descriptionEdit.getText().clear();
                    descriptionEdit.setText(source);

                }
                break;
            }
            case 11: {
                break;
            }
            // Runs for any result code. It falls back to 0 when "recommendedPrice" is absent, so
            // the price box can be set to zero.
            case 20: {

                // Same grouping format as populateFields, so readFields can strip the commas and
                // parse the value back.
                DecimalFormat df = new DecimalFormat("###,###", DecimalFormatSymbols.getInstance(Locale.US));
                double finalValue = data.getDoubleExtra("recommendedPrice", 0);
                priceEdit.setText(df.format(finalValue));
            }
        }
    }

    /**
     * Second half of updateListing and delistListing. A null result ends the chain silently: no
     * dialog, no request and no message. Otherwise the listing gets the coordinates and is saved
     * under listingId.
     */
    private final Geocoder.GeocodeListener geocodeListener = result -> {

        if (result != null) {

            // Only latitude and longitude come from the geocoder. The address stays as it was
            // typed.
            listing.setLat(result.latitude);
            listing.setLon(result.longitude);

            final ProgressDialog dialog = new ProgressDialog(context());
            dialog.setTitle("Updating Listing");
            dialog.setMessage("Updating..");
            dialog.setIndeterminate(false);
            dialog.show();

            final VeltelixServiceAuthorized authed = ApiUtils.getAuthed(context());

            // The entity is refilled just before saving, so its ID is listingId whatever the
            // ListingLoader argument held.
            listingEntity.setValue(listing);
            listingEntity.setId(listingId);

            // The same PUT is sent twice in a row. The first response, successful or not, triggers
            // a second identical request, and only the reply to the second one decides which
            // message is shown.
            authed.putListing(listingEntity.getId(), listingEntity.getValue()).enqueue(new Callback<Void>() {

                @Override
                public void onResponse(@NonNull Call<Void> call,
                                       @NonNull Response<Void> response) {


                    authed.putListing(listingEntity.getId(), listingEntity.getValue())
                            .enqueue(new Callback<Void>() {
                                @Override
                                public void onResponse(@NonNull Call<Void> call, @NonNull Response<Void> response) {

                                    // The progress dialog is dismissed on success, an unsuccessful
                                    // HTTP response or network failure.
                                    if (response.isSuccessful()) {
                                        /*Inform user that property was successfully updated*/
                                        Toast.makeText(getActivity(), "Property Updated Successfully!", Toast.LENGTH_SHORT).show();
                                        dialog.dismiss();
                                    }
                                    else {
                                        dialog.dismiss();
                                        Toast.makeText(getActivity(), "Failed to update Property", Toast.LENGTH_LONG).show();
                                    }
                                }

                                @Override
                                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                                    dialog.dismiss();
                                    Log.e("FUpdateListingClient", t.toString());

                                    /*Failed to update the listing*/
                                    Toast.makeText(getActivity(), "Failed to update Property", Toast.LENGTH_LONG).show();
                                }
                            });
                }

                // A network failure on the first request ends the chain before the second PUT and
                // reports the update as failed.
                @Override
                public void onFailure(@NonNull Call<Void> call, @NonNull Throwable t) {

                    dialog.dismiss();

                    Log.e("FUpdateListingClient", t.toString());

                    /*Failed to update the listing*/
                    Toast.makeText(getActivity(), "Failed to update Property", Toast.LENGTH_LONG).show();
                }
            });
        }
    };

    /**
     * Clears items added by the activity or by other fragments, so only this fragment's menu is
     * shown.
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){

        super.onCreateOptionsMenu(menu, inflater);

        menu.clear();
        inflater.inflate(R.menu.menu_edit_listing, menu);
    }

    /**
     * Returns true for every item, so no selection is passed on as unhandled, including items
     * other than delist.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        int id = item.getItemId();

        if (id == R.id.delistProperty){

            AlertDialog deleteListing = new AlertDialog.Builder(getActivity()).create();
            deleteListing.setTitle("Delist this Property?");
            deleteListing.setMessage("Are you sure you want to delist your property?");
            // The positive button gets a listener object holding this fragment. The negative
            // button uses a shared dismiss listener instance.
            deleteListing.setButton(DialogInterface.BUTTON_POSITIVE, "DELIST", new DialogPositiveListener (this));
            deleteListing.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", DialogDismissListener.INSTANCE);
            deleteListing.show();
        }
        return true;
    }

    /*Reads the form, marks the listing as removed and saves it*/
    final void delistListing(DialogInterface dialog){

        listing.setAddress(addressSearch.getText().toString());

        if (bedsEdit.getText().length() > 0){
            listing.setBed(Double.parseDouble(bedsEdit.getText().toString()));
        }
        if (bathsEdit.getText().length() > 0){
            listing.setBath(Double.parseDouble(bathsEdit.getText().toString()));
        }
        if (sqftEdit.getText().length() > 0){
            listing.setSqft(Integer.parseInt(sqftEdit.getText().toString()));
        }

        switch (homeStyleSpinner.getSelectedItemPosition()){

            case 0:
                listing.setPropertyType(PropertyType.SINGLEFAMILY);
                break;
            case 1:
                listing.setPropertyType(PropertyType.MULTIFAMILY);
                break;
            case 2:
                listing.setPropertyType(PropertyType.APARTMENT);
                break;
            case 3:
                listing.setPropertyType(PropertyType.TOWNHOUSE);
                break;
            case 4:
                listing.setPropertyType(PropertyType.COMMERCIAL);
                break;
            case 5:
                listing.setPropertyType(PropertyType.LOTSLAND);
                break;
        }

        if (sellRadio.isChecked()) {

            listing.setType(ListingType.PURCHASE);
        }
        else {
            listing.setType(ListingType.RENT);
        }

        // dateListed is still reset to now here, alongside the dateRemoved stamp below.
        listing.setDateListed(new Date());

        if (priceEdit.getText().length() > 0){
            String price = priceEdit.getText().toString().replace(",", "");
            listing.setPrice(Double.valueOf(price));
        }
        if (descriptionEdit.getText().length() > 0){
            listing.setDescription(descriptionEdit.getText().toString());
        }

        listing.setSource("turnkey");

        if (lotSizeEdit.getText().length() > 0){
            listing.setLotSize(Integer.parseInt(lotSizeEdit.getText().toString()));
        }
        if (yearBuiltEdit.getText().length() > 0){
            listing.setYearBuilt(Integer.parseInt(yearBuiltEdit.getText().toString()));
        }
        if (yearRemodeledEdit.getText().length() > 0){
            listing.getDetails().setYearUpdated(Integer.parseInt(yearRemodeledEdit.getText().toString()));
        }

        listing.setLeadRoutingEmail(((ActivityAgent) context()).account.getEmail());
        listing.setProviderName(agentInfo.getName());
        listing.setProviderURL(agentInfo.getWorkWebsite());

        listing.setDateRemoved(Calendar.getInstance().getTime());

        Geocoder.geocodeAsync(addressSearch.getText().toString(), geocodeListener);

        // The dialog is dismissed at once, before geocoding or saving finish. The progress dialog
        // and toasts from geocodeListener report the outcome, and nothing is shown if geocoding
        // returns null.
        dialog.dismiss();
    }

    /**
     * The host activity.
     */
    final Activity context() {
        // getActivity returns null while the fragment is not attached. Every caller that casts or
        // dereferences this result assumes an attached fragment.
        return getActivity();
    }

    static void dismissDialog(DialogInterface dialog){
        dialog.dismiss();
    }

    /**
     * Returns true when it handled the back press. An open photo or preview frame is closed first,
     * then an open sliding menu. Otherwise it returns false, so the back press is reported as not
     * handled.
     */
    @Override
    public boolean onBackPressed() {

        if (photoFrame.getVisibility() == View.VISIBLE){
            AppUtils.slideOutViewsDown(photoFrame, listingLayout, context());
            return true;
        }
        else if (slidingMenu != null && slidingMenu.isMenuShowing()){
            slidingMenu.showContent();
            return true;
        }
        else {
            return false;
        }
    }

    /**
     * The first call builds and attaches a SlidingMenu to the activity; every call reuses it and
     * opens it with full-screen touch. The close listeners set touch mode back to none. The filter goes into
     * R.id.menu_frame through the activity's fragment manager, because that frame belongs to the
     * menu layout attached to the activity rather than to this fragment's view.
     */
    private AmenityFilterFragment showFilter(ArrayList<? extends HasDisplayName> existing, Class<? extends HasDisplayName> type){

        if (slidingMenu == null) {
            slidingMenu = new SlidingMenu(context());
            slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
            slidingMenu.setShadowDrawable(R.drawable.shadow);
            slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
            slidingMenu.setFadeDegree(0.35f);
            slidingMenu.attachToActivity(context(), SlidingMenu.SLIDING_CONTENT);
            slidingMenu.setMenu(R.layout.menu_frame);
            slidingMenu.setMode(SlidingMenu.LEFT);
        }
        slidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);
        slidingMenu.showMenu();

        // The filter is seeded with the existing list, and its ReloadListener holds this fragment.
        AmenityFilterFragment aft = AmenityFilterFragment.newInstance(existing, type, new ReloadListener(this));

        getFragmentManager().beginTransaction().replace(R.id.menu_frame, aft).commit();

        // The caller keeps this instance and reads getSelectedAmenities from it in its close
        // listener. The next showFilter call replaces both the fragment in menu_frame and, through
        // setOnClosedListener, that listener.
        return aft;

    }
}
