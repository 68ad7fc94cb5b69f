/*
 * Builds an expandable card that shows a listing's amenities as comma-separated text in a set of
 * TextViews. The constructor inflates the amenity layout, adds the card to the given parent, and
 * finds each list view. It also underlines the labels beside most of them and finally registers
 * the card with the ListingLoader. When the listing arrives, onListingLoaded turns the listing's
 * detail lists and boolean flags into text. Lists go through setDisplayNames, and each true flag
 * for an indoor feature or building amenity adds a fixed label.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeyagent.ListingLoader;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.Detail;
import com.veltelix.turnkeycore.Model.HasDisplayName;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.Room;

import java.util.ArrayList;

public final class HomeAmenitiesCard extends ExpandCard implements ListingLoader.ListingListener {
    /**
     * Each field holds one TextView of the inflated amenity layout; all are found in the
     * constructor and written only by onListingLoaded.
     */
    private final TextView architectureList;
    private final TextView viewTypeList;
    private final TextView buildingAmenitiesList;
    private final TextView applianceList;
    private final TextView floorCoveringList;
    private final TextView indoorFeaturesList;
    private final TextView coolingTypeList;
    private final TextView heatingTypeList;
    private final TextView heatingFuelList;
    private final TextView exteriorList;
    private final TextView roomList;
    private final TextView basementList;

    public HomeAmenitiesCard(final Context context, LinearLayout parentViewGroup, final ListingLoader listingLoader) {
        super(context);
        this.setTitle("Home Amenities");
        this.setExpanded(true);
        this.inflateContent(R.layout.amenity_card_layout);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Margins are given in pixels, 8 on each side.
        lp.setMargins(8, 8, 8, 8);
        // The card is added to the parent before its own params are set, so these LinearLayout
        // params are the ones it keeps.
        parentViewGroup.addView(this);
        this.setLayoutParams(lp);
        this.applianceList = (TextView) this.findViewById(R.id.applianceList);
        TextView applianceButtonText = (TextView)findViewById(R.id.applianceButtonText);
        // OR-ing in UNDERLINE_TEXT_FLAG keeps the view's other paint flags and adds an underline;
        // the same is done for each label below, but not for the architecture and exterior lists.
        applianceButtonText.setPaintFlags(applianceButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.basementList = (TextView)findViewById(R.id.basementList);
        TextView basementButtonText = (TextView)findViewById(R.id.basementButtonText);
        basementButtonText.setPaintFlags(basementButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.viewTypeList = (TextView)findViewById(R.id.viewTypeList);
        TextView viewTypeButtonText = (TextView)findViewById(R.id.viewTypeButtonText);
        viewTypeButtonText.setPaintFlags(viewTypeButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.architectureList = (TextView) this.findViewById(R.id.architectureList);
        this.exteriorList = (TextView) this.findViewById(R.id.exteriorList);
        this.floorCoveringList = (TextView)findViewById(R.id.floorCoveringList);
        TextView floorCoveringButtonText = (TextView)findViewById(R.id.floorCoveringButtonText);
        floorCoveringButtonText.setPaintFlags(floorCoveringButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.roomList = (TextView) findViewById(R.id.roomList);
        TextView roomsButtonText = (TextView)findViewById(R.id.roomsButtonText);
        roomsButtonText.setPaintFlags(roomsButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.indoorFeaturesList = (TextView) findViewById(R.id.indoorFeaturesList);
        TextView indoorFeaturesButtonText = (TextView)findViewById(R.id.indoorFeaturesButtonText);
        indoorFeaturesButtonText.setPaintFlags(indoorFeaturesButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.coolingTypeList = (TextView) findViewById(R.id.coolingTypeList);
        TextView coolingTypeButtonText = (TextView)findViewById(R.id.coolingTypeButtonText);
        coolingTypeButtonText.setPaintFlags(coolingTypeButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.heatingTypeList = (TextView) findViewById(R.id.heatingTypeList);
        TextView heatingTypeButtonText = (TextView)findViewById(R.id.heatingTypeButtonText);
        heatingTypeButtonText.setPaintFlags(heatingTypeButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.heatingFuelList = (TextView) findViewById(R.id.heatingFuelList);
        TextView heatingFuelButtonText = (TextView)findViewById(R.id.heatingFuelButtonText);
        heatingFuelButtonText.setPaintFlags(heatingFuelButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        this.buildingAmenitiesList = (TextView)findViewById(R.id.buildingAmenitiesList);
        TextView buildingAmenitiesButtonText = (TextView)findViewById(R.id.buildingAmenitiesButtonText);
        buildingAmenitiesButtonText.setPaintFlags(buildingAmenitiesButtonText.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        // Registration comes last because onListingLoaded writes to the fields above, and they
        // must all be found before the loader can call back.
        listingLoader.loadListing(this.getContext(), this);
    }

    /**
     * Joins the display names of items with ", " and sets the result on textView. A separator is
     * added only once the builder holds text, so [Dishwasher, Oven] gives "Dishwasher, Oven". An
     * empty list sets empty text, and an empty first name makes the next name follow without a
     * comma.
     */
    private static void setDisplayNames(ArrayList<? extends HasDisplayName> items, TextView textView) {
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < items.size(); i++) {
            if (stringBuilder.toString().equals("")) {
                stringBuilder.append(items.get(i).getDisplayName());
            } else {
                stringBuilder.append(", ");
                stringBuilder.append(items.get(i).getDisplayName());
            }
        }
        textView.setText(stringBuilder.toString());
    }

    @Override
    public final void onListingLoaded(Listing listing) {
        Detail detail = listing.getDetails();

        ArrayList<Room> rooms = detail.rooms;
        StringBuilder bedsAndBathsBuilder = new StringBuilder();
        // Every room but those named with "Bed" or "Bath" is appended.
        for (int i = 0; i < rooms.size(); i++) {
            // contains is case sensitive, so a name like "Bedroom 2" is left out but "guest
            // bedroom" is kept; rooms Kitchen, Bedroom, Den give "Kitchen, Den".
            if(!(rooms.get(i).getDisplayName().contains("Bed") || rooms.get(i).getDisplayName().contains("Bath"))) {
                if (bedsAndBathsBuilder.toString().equals("")) {
                    bedsAndBathsBuilder.append(rooms.get(i).getDisplayName());
                } else {
                    bedsAndBathsBuilder.append(", ");
                    bedsAndBathsBuilder.append(rooms.get(i).getDisplayName());
                }
            }
        }
        roomList.setText(bedsAndBathsBuilder.toString());

        // Each of these calls replaces its view's text, even with an empty string when the list is
        // empty.
        setDisplayNames(detail.appliances, applianceList);
        setDisplayNames(detail.coolingSystems, coolingTypeList);
        setDisplayNames(detail.floorCoverings, floorCoveringList);
        setDisplayNames(detail.heatingFuels, heatingFuelList);
        setDisplayNames(detail.heatingSystems, heatingTypeList);
        setDisplayNames(detail.getViewTypes(), viewTypeList);

        // The basement view changes only when the flag is true; otherwise it keeps the visibility
        // and text set in the layout.
        if(detail.isHasBasement()) {
            basementList.setVisibility(View.VISIBLE);
            basementList.setText("Has Basement");
        }
        // Architecture style may be null, and then the view keeps its layout text.
        if (detail.getArchitectureStyle() != null) {
            architectureList.setText(detail.getArchitectureStyle().getDisplayName());
        }

        // The exterior view is made visible and filled only for a non-empty list; otherwise it
        // stays as the layout set it.
        if(detail.exteriorTypes.size() > 0) {
            exteriorList.setVisibility(View.VISIBLE);
            setDisplayNames(detail.exteriorTypes, exteriorList);
        }

        // This first flag sets the text outright, and every later indoor flag appends to whatever
        // the view holds, each label ending in ", ". With ceiling fans and a fireplace the result
        // is "Ceiling Fans, Fireplace, ". Without ceiling fans, the layout's text is kept and the
        // other labels follow it.
        if (detail.isHasCeilingFan())
        {
            indoorFeaturesList.setText("Ceiling Fans, ");
        }
        if (detail.isCableReady())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Cable-Ready, ");
        }
        if (detail.isHasDoublePaneWindows())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Double Pane Windows, ");
        }
        if (detail.isHasFireplace())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Fireplace, ");
        }
        if (detail.isIntercom())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Intercom, ");
        }
        if (detail.isHasJettedBathTub())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Jetted Tub, ");
        }
        if (detail.isHasMotherInLaw())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Mother-in-law Apartment, ");
        }
        if (detail.isHasSecuritySystem())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Security System, ");
        }
        if (detail.isHasSkylight())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Skylights, ");
        }
        if (detail.isHasVaultedCeiling())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Vaulted Ceiling, ");
        }
        if (detail.isHasWetBar())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Wet Bar, ");
        }
        if (detail.isWired())
        {
            indoorFeaturesList.setText(indoorFeaturesList.getText().toString () + "Wired, ");
        }

        // Building amenity labels are all appended to the view's current text, starting from what
        // the layout set; BBQ and Elevator alone add "BBQ, Elevator, ".
        if (detail.isHasBBQArea())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "BBQ, ");
        }
        if (detail.isHasDeck())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Deck, ");
        }
        if (detail.isHasDock())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Dock, ");
        }
        if (detail.isHasGarden())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Garden, ");
        }
        if (detail.isHasHotTubSpa())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Hot Tub, ");
        }
        if (detail.isHasDisabledAccess())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Disabled Access, ");
        }
        if (detail.isHasSportsCourt())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Sports Court, ");
        }
        if (detail.isHasDoorman())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Doorman, ");
        }
        if (detail.isHasElevator())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Elevator, ");
        }
        if (detail.isHasGatedEntry())
        {
            buildingAmenitiesList.setText(buildingAmenitiesList.getText().toString() + "Gated Entry, ");
        }
    }
}
