/*
 * Builds the property search filter screen and turns its settings into a SearchFilter.
 * onCreateView finds the widgets, sets bar ranges and starting label text, and attaches listeners.
 * Those listeners, here and in the sibling listener classes, keep the value labels, filterFlags,
 * minPrice, maxPrice and suggestedSearch current as the user moves bars and ticks boxes.
 * buildSearchParams later reads that state back, parsing the labels' text rather than bar
 * positions for the counts and days. applyFilter asks the map fragment in frame_container_1 to
 * sync its bounds, then tells the host activity that loading is complete.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.PropertyType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fields left package-private are written directly by FilterCheckClickListener,
 * ForSaleRangeListener and the two radio listeners in this package.
 */
public final class MapSearchFilterFragment extends BaseFragment {

    //SWITCH
    RadioButton turnKeySuggestedRadio;
    /**
     * The two radios choose between a suggested search and one limited to the current map; the
     * choice lives in suggestedSearch.
     */
    RadioButton currentMapRadio;

    //TYPE
    private Boolean stateSingleFamily = true;
    /**
     * These state fields only seed filterFlags in onCreateView. The array holds copies of their
     * values, so later ticks change filterFlags and never these fields.
     */
    private Boolean stateCondo = true;
    private Boolean stateTownhouse = true;
    private Boolean stateMultifamily = true;
    private Boolean stateLotsLand = true;

    //LISTING
    private Boolean stateForSale = true;
    private Boolean stateForRent = false;
    private Boolean statePending = true;
    private Boolean stateForeclosure = true;

    //ZIP CODE
    EditText zipCodeEdit;

    //PRICE
    CrystalRangeSeekbar priceSeekbar;
    TextView priceHighView;
    TextView priceLowView;

    //SQFT
    CrystalRangeSeekbar sqftSeekbar;
    TextView sqftHighView;
    TextView sqftLowView;

    //YEAR BUILT
    private Boolean stateYearBuilt = false;
    private TextView yearBuiltView;

    //BEDROOMS
    SeekBar bedroomsSeekbar;
    private TextView bedroomsView;
    private Boolean stateBedrooms = false;

    //BATHROOMS
    SeekBar bathroomsSeekbar;
    private TextView bathroomsView;
    private Boolean stateBathrooms = false;

    //PARKING
    SeekBar parkingSeekbar;
    private TextView parkingView;
    private Boolean stateParking = false;

    //LOT SIZE
    private TextView lotSizeView;
    private Boolean stateSingleStory = false;

    //HOME AMENITIES
    private TextView amenitiesIncludedView;
    private TextView amenitiesExcludedView;

    //DAYS AVAILABLE ON TURNKEY
    SeekBar daysOnTurnkeySeekbar;
    private TextView daysOnTurnkeyView;
    private Boolean stateDaysOnTurnkey = false;

    //LIST OF CHECKBOXES
    ArrayList<CheckBox> checkBoxes = new ArrayList<>();
    /**
     * Index map shared with checkBoxes and valueViews: 0 bedrooms, 1 bathrooms, 2 parking, 3
     * single story, 4 single family, 5 condo, 6 townhouse, 7 multifamily, 8 lots/land, 9 for sale,
     * 10 pending, 11 foreclosure, 12 year built, 13 days on Turnkey, 14 for rent.
     */
    Boolean[] filterFlags;            //[THE INDEX NUMBER NEEDS TO BE THE SAME AS PLACED IN ARRAY LISTS ABOVE]
    /**
     * Holds the value label for each filterFlags slot, or null where the slot has no number to
     * show; only slots 0, 1, 2, 12 and 13 are filled.
     */
    TextView[] valueViews;            //[THE INDEX NUMBER NEEDS TO BE THE SAME AS PLACED IN ARRAY LISTS ABOVE]

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated without attaching it to container, because the fragment machinery
        // adds the returned view itself.
        View view = inflater.inflate(R.layout.map_search_filter, container, false);
        sqftLowView = (TextView)view.findViewById(R.id.textViewSqftLow);
        sqftHighView = (TextView)view.findViewById(R.id.textViewSqftHigh);
        priceLowView= (TextView)view.findViewById(R.id.textViewPriceLow);
        priceHighView = (TextView)view.findViewById(R.id.textViewPriceHigh);
        bedroomsView = (TextView)view.findViewById(R.id.textViewBedroom);
        bathroomsView = (TextView)view.findViewById(R.id.textViewBathrooms);
        parkingView = (TextView)view.findViewById(R.id.textViewParking);
        yearBuiltView = (TextView)view.findViewById(R.id.textViewYearBuilt);
        lotSizeView = (TextView)view.findViewById(R.id.textViewLotSize);
        daysOnTurnkeyView = (TextView)view.findViewById(R.id.textViewDaysOnTurnkey);
        amenitiesIncludedView = (TextView)view.findViewById(R.id.textViewListAmenitiesIncluded);
        amenitiesExcludedView = (TextView)view.findViewById(R.id.textViewListAmenitiesExcluded);
        zipCodeEdit = (EditText)view.findViewById(R.id.editTextZipCodeLimit);

        //SEEKBARS
        sqftSeekbar = (CrystalRangeSeekbar)view.findViewById(R.id.seekBarSqft);
        priceSeekbar = (CrystalRangeSeekbar)view.findViewById(R.id.seekBarPrice);
        bedroomsSeekbar = (SeekBar)view.findViewById(R.id.seekBarBedrooms);
        bathroomsSeekbar = (SeekBar)view.findViewById(R.id.seekBarBathrooms);
        parkingSeekbar = (SeekBar)view.findViewById(R.id.seekBarParking);
        // Year built and lot size bars are locals, because only their own listeners below read
        // them.
        final SeekBar yearBuiltSeekbar = (SeekBar)view.findViewById(R.id.seekBarYearBuilt);
        final SeekBar lotSizeSeekbar = (SeekBar)view.findViewById(R.id.seekBarLotSize);
        daysOnTurnkeySeekbar = (SeekBar)view.findViewById(R.id.seekBarDaysOnTurnkey);

        //CHECKBOXES
        final CheckBox checkBoxForRent = (CheckBox)view.findViewById(R.id.checkBoxForRent);
        // These boxes are final locals so the seekbar listeners below can read each box's ticked
        // state when they build a label.
        final CheckBox checkBoxBedrooms = (CheckBox)view.findViewById(R.id.checkBoxBedrooms);
        final CheckBox checkBoxBathrooms = (CheckBox)view.findViewById(R.id.checkBoxBathrooms);
        final CheckBox checkBoxParking = (CheckBox)view.findViewById(R.id.checkBoxParking);
        final CheckBox checkBoxSingleStory = (CheckBox)view.findViewById(R.id.checkBoxSingleStory);
        final CheckBox checkBoxSingleFamily = (CheckBox)view.findViewById(R.id.checkBoxSingleFamily);
        final CheckBox checkBoxCondo = (CheckBox)view.findViewById(R.id.checkBoxCondo);
        final CheckBox checkBoxTownHouse = (CheckBox)view.findViewById(R.id.checkBoxTownHouse);
        final CheckBox checkBoxMultifamily = (CheckBox)view.findViewById(R.id.checkBoxMultifamily);
        final CheckBox checkBoxLotsOfLand = (CheckBox)view.findViewById(R.id.checkBoxLotsLand);
        final CheckBox checkBoxForSale = (CheckBox)view.findViewById(R.id.checkBoxForSale);
        final CheckBox checkBoxPending = (CheckBox)view.findViewById(R.id.checkBoxPending);
        final CheckBox checkBoxForeClosure = (CheckBox)view.findViewById(R.id.checkBoxForeclosure);
        final CheckBox checkBoxYearBuilt = (CheckBox)view.findViewById(R.id.checkBoxYearBuilt);
        final CheckBox checkBoxDaysOnTurnkey = (CheckBox)view.findViewById(R.id.checkBoxDaysOnTurnkey);

        //FOR RADIO BUTTONS
        currentMapRadio = (RadioButton)view.findViewById(R.id.radioButtonCurrentMap);
        turnKeySuggestedRadio = (RadioButton)view.findViewById(R.id.radioButtonTurnKeySuggested);

        //IMPORTANT::SPINNERS
        final String[] SPINNER_ID = new String[]{"Hardwood Floor","Granite Counter Tops","Basement","Remodeled Kitchen","Modern Design","Gothic","Carpet","Tile","Vaulted Ceiling","Washing Machine","Microwave","Fire Place"};
        // Both spinners share the same twelve-item list, so a selected index maps straight into
        // SPINNER_ID for the summary text built at the end of this method.
        MultiSelectionSpinner amenitiesInclude = (MultiSelectionSpinner)view.findViewById(R.id.spinnerAmenitiesInclude);
        amenitiesInclude.setTitle("Select Amenities Required");
        amenitiesInclude.setItems(SPINNER_ID);
        // Starts with indexes 2 and 5 selected, "Basement" and "Gothic".
        amenitiesInclude.setSelection(new int []{2,5});
        amenitiesInclude.setID(0);
        // Runs on each change of the include selection and replaces the start-up summary set near
        // the end of this method.
        amenitiesInclude.setListener(new MultiSelectionSpinner.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<String> x) {
                // The label is rebuilt from scratch on each change, with each name followed by ','
                // and no space, so Basement and Tile give 'Basement,Tile,'; the start-up text uses
                // ', ' instead.
                amenitiesIncludedView.setText("");
                for (String i : x) {
                    amenitiesIncludedView.setText(amenitiesIncludedView.getText().toString() + i + ",");
                }
            }
        });
        // Unlike the include spinner, this spinner gets no preset selection here.
        MultiSelectionSpinner amenitiesExclude = (MultiSelectionSpinner)view.findViewById(R.id.spinnerAmenitiesExcluded);
        amenitiesExclude.setItems(SPINNER_ID);
        amenitiesExclude.setTitle("Select Amenities Home Can't Have");
        amenitiesExclude.setID(1);
        amenitiesExclude.setListener(new MultiSelectionSpinner.OnSelectionChangedListener() {
            @Override
            public void onSelectionChanged(List<String> x) {
                amenitiesExcludedView.setText("");
                for (String i : x) {
                    amenitiesExcludedView.setText(amenitiesExcludedView.getText().toString() + i + ",");
                }
            }
        });

        //SQFT SEEKBAR DEFINITION
        final DecimalFormat formatter = new DecimalFormat("###,###");
        // The '###,###' format groups thousands, so 1500000 prints as 1,500,000; the sqft and
        // price listeners share it. The square-footage bar spans 0 to 6000, and its labels are set
        // by hand to match the starting thumbs, 0 and 2500.
        sqftSeekbar.setMinValue(0f);
        sqftSeekbar.setMaxValue(6000f);
        sqftSeekbar.setMaxStartValue(2500f);
        sqftSeekbar.apply();
        sqftLowView.setText("0");
        sqftHighView.setText("2500");
        // Only relabels the ends with the raw bar values. buildSearchParams reads the bar itself.
        sqftSeekbar.setOnRangeSeekbarChangeListener(new SqftRangeListener(this, formatter));

        //PRICE SEEKBAR DEFINITION
        priceSeekbar.setMinValue(0f);
        // The price bar's top, ANY, is also where its upper thumb starts, so ForSaleRangeListener
        // reads that position as no maximum.
        priceSeekbar.setMaxValue(ForSaleRangeListener.ANY);
        priceSeekbar.setMaxStartValue(ForSaleRangeListener.ANY);
        priceSeekbar.apply();
        // These are the start labels; ForSaleRangeListener replaces them with '$' plus the
        // formatted price, or with 'ANY', when the range changes.
        priceLowView.setText("$0");
        priceHighView.setText("$1,500,000");
        // Sets minPrice and maxPrice and the price labels from this bar's values and the For Sale
        // checkbox; the bar starts at its end, so no price limit.
        priceSeekbar.setOnRangeSeekbarChangeListener(new ForSaleRangeListener(this, checkBoxForSale, formatter));

        //BEDROOMS SEEKBAR
        bedroomsSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Progress 0 to 4 shows as 1 to 5 bedrooms, so progress 2 gives '3', or '3+' when the
            // checkbox is unticked; progress 5 and above shows 'Any'.
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (seekBar.getProgress() < 5) {
                    if (checkBoxBedrooms.isChecked()) {
                        bedroomsView.setText(String.valueOf(seekBar.getProgress() + 1));
                    } else {
                        bedroomsView.setText(String.valueOf(seekBar.getProgress() + 1) + "+");
                    }
                } else {
                    bedroomsView.setText("Any");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            // Sets the same label as onProgressChanged, for the position where the drag ends.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < 5) {
                    if (checkBoxBedrooms.isChecked()) {
                        bedroomsView.setText(String.valueOf(seekBar.getProgress() + 1));
                    } else {
                        bedroomsView.setText(String.valueOf(seekBar.getProgress() + 1) + "+");
                    }
                } else {
                    bedroomsView.setText("Any");
                }
            }

        });

        //BATHROOMS SEEKBAR
        bathroomsSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Uses the same scheme as bedrooms: progress 0 to 4 shows 1 to 5, with '+' while the
            // checkbox is unticked, and 5 or more shows 'Any'.
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

                if (seekBar.getProgress() < 5) {
                    if (checkBoxBathrooms.isChecked()) {
                        bathroomsView.setText(String.valueOf(seekBar.getProgress() + 1));
                    } else {
                        bathroomsView.setText(String.valueOf(seekBar.getProgress() + 1) + "+");
                    }
                } else {
                    bathroomsView.setText("Any");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (seekBar.getProgress() < 5) {
                    if (checkBoxBathrooms.isChecked()) {
                        bathroomsView.setText(String.valueOf(seekBar.getProgress() + 1));
                    } else {
                        bathroomsView.setText(String.valueOf(seekBar.getProgress() + 1) + "+");
                    }
                } else {
                    bathroomsView.setText("Any");
                }
            }

        });

        //PARKING SEEKBAR
        parkingSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Parking uses the same 1-to-5 labelling as bedrooms; buildSearchParams later turns
            // 'Any' into 0.
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

                if (seekBar.getProgress() < 5) {
                    if (checkBoxParking.isChecked()) {
                        parkingView.setText(String.valueOf(seekBar.getProgress() + 1));
                    } else {
                        parkingView.setText(String.valueOf(seekBar.getProgress() + 1) + "+");
                    }
                } else {
                    parkingView.setText("Any");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < 5) {
                    if (checkBoxParking.isChecked()) {
                        parkingView.setText(String.valueOf(seekBar.getProgress() + 1));
                    } else {
                        parkingView.setText(String.valueOf(seekBar.getProgress() + 1) + "+");
                    }
                } else {
                    parkingView.setText("Any");
                }

            }

        });

        //YEAR BUILT SEEKBAR
        yearBuiltSeekbar.setMax(118);
        // Progress p maps to year 1901 + p, so 0 gives 1901 and 117 gives 2018; the top value 118
        // set above shows 'Any'.
        yearBuiltSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

                if (seekBar.getProgress() < 118) {
                    if (checkBoxYearBuilt.isChecked()) {
                        yearBuiltView.setText(String.valueOf(seekBar.getProgress() + 1900 + 1));
                    } else {
                        yearBuiltView.setText(String.valueOf(seekBar.getProgress() + 1 + 1900) + "+");
                    }
                } else {
                    yearBuiltView.setText("Any");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < 118) {
                    if (checkBoxYearBuilt.isChecked()) {
                        yearBuiltView.setText(String.valueOf(seekBar.getProgress() + 1900 + 1));
                    } else {
                        yearBuiltView.setText(String.valueOf(seekBar.getProgress() + 1 + 1900) + "+");
                    }
                } else {
                    yearBuiltView.setText("Any");
                }

            }

        });

        //LOT SIZE SEEKBAR
        lotSizeSeekbar.setMax(5000);
        lotSizeSeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            // Lot size shows the raw progress plus '+', so 1200 gives '1200+'; the top value 5000
            // shows 'Any'. buildSearchParams does not read this label.
            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {

                if (seekBar.getProgress() < 5000) {
                    lotSizeView.setText(String.valueOf(seekBar.getProgress()) + "+");
                } else {
                    lotSizeView.setText("Any");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                if (seekBar.getProgress() < 5000) {
                    lotSizeView.setText(String.valueOf(seekBar.getProgress()) + "+");
                } else {
                    lotSizeView.setText("Any");
                }
            }

        });

        //DAYS ON TURNKEY SEEKBAR
        daysOnTurnkeyView.setText("Any");
        // The label starts as 'Any' before any move. Progress 0 to 119 shows the number of days,
        // with a '<' prefix while the checkbox is ticked; 120 shows 'Any', which buildSearchParams
        // reads as 120.
        daysOnTurnkeySeekbar.setMax(120);
        daysOnTurnkeySeekbar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, final int progress, boolean fromUser) {
                if (seekBar.getProgress() < 120) {
                    if (checkBoxDaysOnTurnkey.isChecked()) {
                        daysOnTurnkeyView.setText("<" + String.valueOf(seekBar.getProgress()));
                    } else {
                        daysOnTurnkeyView.setText(String.valueOf(seekBar.getProgress()));
                    }
                } else {
                    daysOnTurnkeyView.setText("Any");
                }

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (seekBar.getProgress() < 120) {
                    if (checkBoxDaysOnTurnkey.isChecked()) {
                        daysOnTurnkeyView.setText("<" + String.valueOf(seekBar.getProgress()));
                    } else {
                        daysOnTurnkeyView.setText(String.valueOf(seekBar.getProgress()));
                    }
                } else {
                    daysOnTurnkeyView.setText("Any");
                }

            }

        });

        //DEFINING LISTS AND NUMBERED VARIABLES
        checkBoxes = new ArrayList<CheckBox>( Arrays.asList (checkBoxBedrooms,
                checkBoxBathrooms,
                checkBoxParking,
                checkBoxSingleStory,
                checkBoxSingleFamily,
                checkBoxCondo,
                checkBoxTownHouse,
                checkBoxMultifamily,
                checkBoxLotsOfLand,
                checkBoxForSale,
                checkBoxPending,
                checkBoxForeClosure,
                checkBoxYearBuilt,
                checkBoxDaysOnTurnkey,
                checkBoxForRent) );

        // Seeds each flag from its state field, in the index order of checkBoxes. At start the
        // five property types, For Sale, Pending and Foreclosure are on; the counts, single story,
        // year built, days and For Rent are off.
        filterFlags = new Boolean[] {stateBedrooms,
                stateBathrooms,
                stateParking,
                stateSingleStory,
                stateSingleFamily,
                stateCondo,
                stateTownhouse,
                stateMultifamily,
                stateLotsLand,
                stateForSale,
                statePending,
                stateForeclosure,
                stateYearBuilt,
                stateDaysOnTurnkey,
                stateForRent};

        // Slots 3 to 11 and 14 have no label, hence null; FilterCheckClickListener only reads the
        // filled slots.
        valueViews = new TextView[]   {bedroomsView,
                bathroomsView,
                parkingView,
                null,
                null,
                null,
                null,
                null,
                null,
                null ,
                null ,
                null ,
                yearBuiltView,
                daysOnTurnkeyView,
                null};

        //DEFINING CLICK LISTENERS FOR CHECKBOXES
        for (int i = 0; i < checkBoxes.size(); i++) {
            // Each box gets its own listener, which is also given the For Rent and For Sale boxes
            // so it can keep those two exclusive; the flag slot comes from the clicked box's id,
            // not from i.
            checkBoxes.get(i).setOnClickListener(new FilterCheckClickListener(this, checkBoxForRent, checkBoxForSale));
        }

        //DEFINING CLICK LISTENERS FOR RADIO BUTTONS
        turnKeySuggestedRadio.setOnCheckedChangeListener(new SuggestedCheckListener(this));
        // Each radio's listener unchecks the other radio. The Suggested listener sets
        // suggestedSearch to true and the Current Map listener sets it to false.
        currentMapRadio.setOnCheckedChangeListener(new CurrentMapCheckListener(this));

        //CLICK LISTENER FOR HELP
        ImageView helpView = (ImageView)view.findViewById(R.id.imageViewHelp);
        helpView.setOnClickListener(new HelpClickListener(this));

        //SETS CLICK LISTENER FOR APPLY FILTER BUTTON
        Button applyFilterButton = (Button)view.findViewById(R.id.buttonApplyFilter);
        applyFilterButton.setOnClickListener(new ApplyFilterClickListener(this));

        //SETS THE MESSAGE FOR THE AMENITY VIEWS
        String message = "";
        // Builds the start-up summary from the spinner's selected indexes, each name followed by
        // ', ', so the preset {2,5} gives 'Basement, Gothic, '.
        for (Integer i : amenitiesInclude.getSelectedIndices()) {
            message = message + SPINNER_ID[i] + ", ";
        }
        amenitiesIncludedView.setText(message);

        //excluded amenities
        String excludedMessage = "";
        // Builds the same kind of summary for the exclusions.
        for (Integer i : amenitiesExclude.getSelectedIndices()) {
            excludedMessage = excludedMessage + SPINNER_ID[i] + ", ";
        }
        amenitiesExcludedView.setText(excludedMessage);

        return view;
    }

    //Shows help dialog
    final void showHelpDialog() {
        // The dialog is built on getHostActivity(), and its single OKAY button only dismisses it.
        AlertDialog alertDialog = new AlertDialog.Builder(getHostActivity()).create();
        alertDialog.setTitle("Property Swipe Search");
        alertDialog.setMessage("Here you can determine whether Property Swipe should return all available homes, or you can have it limited to your current filter settings and what you can currently see on the map");
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OKAY", (dialog, which) -> dismissDialog(dialog));
        alertDialog.show();
    }

    /**
     * Static helper called by the OKAY button's lambda; it changes nothing beyond closing the
     * dialog.
     */
    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    //Applies Filter
    final void applyFilter() {
        // Runs only when an AgentSearchFragment occupies frame_container_1; otherwise the press does
        // nothing. Bounds are synced before the host is told loading is complete.
        AgentSearchFragment mapFinder = (AgentSearchFragment)getFragmentManager().findFragmentById(R.id.frame_container_1);
        // The host activity must implement AgentActivityCallbacks, or the cast below throws
        // ClassCastException.
        if (mapFinder != null) {
            mapFinder.syncMapBounds();
            ((AgentActivityCallbacks)getHostActivity()).onLoadComplete();
        }
    }

    /**
     * Reads the state left by the listeners and labels into a new SearchFilter, so it should only
     * be called after onCreateView has filled filterFlags and the views. Label text is parsed, so
     * a label that is not a number, 'Any', or one of those with '+' or '<' added would throw
     * NumberFormatException.
     */
    final SearchFilter buildSearchParams() {
        //BUILDS THE SEARCH FILTER FROM THE VALUES CHOSEN IN THE FILTER MENU
        SearchFilter searchFilter = new SearchFilter();
        ArrayList<ListingType> listingList = new ArrayList<>();
        // Slot 9 (For Sale) adds PURCHASE and slot 14 (For Rent) adds both RENT and LEASE; with
        // neither ticked, the list stays empty.
        if (filterFlags[9]) {
            listingList.add(ListingType.PURCHASE);
        }
        if (filterFlags[14]) {
            listingList.add(ListingType.RENT);
            listingList.add(ListingType.LEASE);
        }
        searchFilter.listingTypes = listingList;
        // These come from the fields that ForSaleRangeListener writes, not from the bar.
        searchFilter.minPrice = MapSearchFilterFragment.this.minPrice;
        searchFilter.maxPrice = MapSearchFilterFragment.this.maxPrice;

        // Labels are parsed back by stripping '+' and turning 'Any' into 0, so '3+' gives 3.0 and
        // 'Any' gives 0.0.
        String bedroomsValue = MapSearchFilterFragment.this.bedroomsView.getText().toString().replace("+", "");
        bedroomsValue = bedroomsValue.equals("Any") ? "0" : bedroomsValue;
        String bathroomsValue = MapSearchFilterFragment.this.bathroomsView.getText().toString().replace("+", "");
        bathroomsValue = bathroomsValue.equals("Any") ? "0" : bathroomsValue;

        searchFilter.minSize = Double.parseDouble(bedroomsValue);
        searchFilter.maxSize = Double.parseDouble(bathroomsValue);

        searchFilter.minBedrooms = MapSearchFilterFragment.this.sqftSeekbar.getSelectedMinValue().intValue();
        searchFilter.radiusMeters = MapSearchFilterFragment.this.sqftSeekbar.getSelectedMaxValue().intValue();
        // The zip code box's text is copied unchanged, so an empty box gives an empty string.
        searchFilter.city = MapSearchFilterFragment.this.zipCodeEdit.getText().toString();
        ArrayList<PropertyType> propertyTypes = new ArrayList<>();
        // Slots 4 to 8 add property types in that order; Condo's slot 5 adds APARTMENT.
        if (MapSearchFilterFragment.this.filterFlags[4]) {
            propertyTypes.add(PropertyType.SINGLEFAMILY);
        }
        if (MapSearchFilterFragment.this.filterFlags[5]) {
            propertyTypes.add(PropertyType.APARTMENT);
        }
        if (MapSearchFilterFragment.this.filterFlags[6]) {
            propertyTypes.add(PropertyType.TOWNHOUSE);
        }
        if (MapSearchFilterFragment.this.filterFlags[7]) {
            propertyTypes.add(PropertyType.MULTIFAMILY);
        }
        if (MapSearchFilterFragment.this.filterFlags[8]) {
            propertyTypes.add(PropertyType.LOTSLAND);
        }
        searchFilter.propertyTypes = propertyTypes;

        // '<' is stripped and 'Any' becomes 120, the bar's top, so '<30' gives 30.
        String dot = MapSearchFilterFragment.this.daysOnTurnkeyView.getText().toString();
        dot = dot.replace("<", "");
        dot = dot.equals("Any") ? "120" : dot;
        searchFilter.maxDaysOnMarket = Integer.parseInt(dot);

        // suggestedSearch is true by default and after the Suggested radio is checked, and false
        // after Current Map is checked.
        searchFilter.includeSold = MapSearchFilterFragment.this.suggestedSearch;
        // Bounds come from the child fragment tagged "Map View" inside frame_container_1.
        // bounds stays null when that fragment has none.
        MapSearchFragment mapView = (MapSearchFragment)getHostActivity().getFragmentManager().findFragmentById(R.id.frame_container_1).getChildFragmentManager().findFragmentByTag("Map View");
        searchFilter.bounds = mapView.bounds != null ? mapView.bounds : null;

        // The parking label is parsed the same way as bedrooms, so '2+' gives '2' and 'Any' gives
        // '0', but the result is kept as text.
        String parking = MapSearchFilterFragment.this.parkingView.getText().toString();
        parking = parking.replace("+", "");
        parking = parking.equals("Any") ? "0" : parking;
        searchFilter.keyword = parking;
        return searchFilter;
    }

    //DEFINITIONS FOR SELECTING SUGGESTED PROPERTIES
    boolean suggestedSearch = true;
    /**
     * suggestedSearch above is set by the radio listeners. These price bounds are written by the
     * price bar's ForSaleRangeListener, which runs as soon as it is set.
     */
    double minPrice = 0;
    double maxPrice = 350000;

}
