/*
 * An expandable card that adds itself to a parent layout and shows, for a listing, a walkability
 * score and seven amenity bars. setListing builds a WalkabilityLoader for the listing's
 * coordinates and reads its walkabilityItem right away. A missing item gives "N/A" and the no-data
 * layout. Otherwise the score is formatted and colored red, yellow or green in both the badge and
 * the title, and each bar's width is set from its amenity value. The constructor binds every view
 * that setListing writes.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeyagent.analytics.WalkabilityLoader;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.WalkabilityItem;

import java.text.DecimalFormat;

/**
 * A card view that injects itself into a linear layout and shows
 * the walkability score and amenity bars of a listing.
 *
 */
public final class WalkabilityCard extends ExpandCard {

    TextView scoreText;
    /**
     * The amenity bars. setListing sizes each one by replacing its layout params.
     */
    private LinearLayout parksLayout,
            nightlifeLayout,
            shoppingLayout,
            schoolsLayout,
            errandsLayout,
            groceriesLayout,
            diningLayout;
    /**
     * One holds the bars, the other the empty-state message. setListing shows exactly one of them
     * whenever the listing is non-null.
     */
    private LinearLayout detailsLayout;
    private LinearLayout noDataLayout;
    private FrameLayout scoreColorLayout;
    private Context context;

    private double cachedWalkScore = 0.0;
    private double cachedRatio = 0.0;
    private Listing listing = null;

    /**
     * Constructor injects the view into the passed in linear layout.
     *
     * @param context Android context.
     * @param parent  Linear layout to inject the card view into.
     */
    public WalkabilityCard(Context context, LinearLayout parent) {
        super(context);

        this.context = context;
        setTitle("Walkability");
        inflateContent(R.layout.walkability_expand_card);

        final LinearLayout.LayoutParams cardLayoutParameters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the margin is 8 px at any density.
        cardLayoutParameters.setMargins(8, 8, 8, 8);
        parent.addView(this);
        // Set after addView, so these params replace the ones the parent generated.
        setLayoutParams(cardLayoutParameters);

        // initialize variables
        detailsLayout = (LinearLayout) this.findViewById(R.id.detailsLayout);
        // These lookups run after inflateContent, so they find views inside the walkability
        // content.
        noDataLayout = (LinearLayout) this.findViewById(R.id.layoutNoData);
        scoreColorLayout = (FrameLayout) this.findViewById(R.id.fragmentLayoutScoreColor);
        scoreText = (TextView) this.findViewById(R.id.textViewWalkScore);
        groceriesLayout = this.findViewById(R.id.layoutGroceries);
        diningLayout = this.findViewById(R.id.layoutDining);
        errandsLayout = this.findViewById(R.id.layoutErrands);
        schoolsLayout = this.findViewById(R.id.layoutSchools);
        shoppingLayout = this.findViewById(R.id.layoutShopping);
        nightlifeLayout = this.findViewById(R.id.layoutNightlife);
        parksLayout = this.findViewById(R.id.layoutParks);
    }

    public final void setListing(Listing listing) {
        this.listing = listing;

        // A null listing is stored, and every view is left unchanged.
        if (this.listing != null) {
            WalkabilityLoader walkabilityLoader = new WalkabilityLoader(context, this.listing.getLat(), this.listing.getLon());

            final DecimalFormat integralFormat = new DecimalFormat("###,###");

            // If the loader has no item, the score is treated as NaN and the no-data layout is
            // shown below instead of the bars.
            WalkabilityItem walkabilityItem = walkabilityLoader.walkabilityItem;
            // The score is scaled by 10 as a float, so 0.62 becomes 6.2. This local shadows the
            // field of the same name, and the field is not written here.
            final float cachedWalkScore = walkabilityItem == null ? Float.NaN : 10 * walkabilityItem.getWalkScore();
            // The float NaN widens to a double NaN, so this branch matches the no-item case and
            // any NaN score.
            if (Double.isNaN(cachedWalkScore)) {
                scoreText.setText("N/A");
            } else {
                // Rounds half-even to a whole number, so 6.2 shows "6", 6.5 shows "6" and 6.9
                // shows "7".
                String s = integralFormat.format(cachedWalkScore);
                scoreText.setText(s);
                // The title becomes "Walkability: " in dark green followed by the score in its
                // band color, replacing the plain constructor title. In the N/A branch the plain
                // title stays.
                SpannableStringBuilder title = new SpannableStringBuilder();
                SpannableString walkabilityTitle = new SpannableString("Walkability: ");
                walkabilityTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TurnKeyDarkGreen)), 0, walkabilityTitle.length(), 0);
                title.append(walkabilityTitle);

                // Bands compare the unrounded score, so 5.0 is red, 6.9 is yellow even though it
                // displays as "7", and 7.0 is green.
                if (cachedWalkScore <= 5f) {
                    scoreColorLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_red));
                    SpannableString scoreTitle = new SpannableString(s);
                    scoreTitle.setSpan(new ForegroundColorSpan(Color.RED), 0, scoreTitle.length(), 0);
                    title.append(scoreTitle);
                    setColoredTitle(title);
                } else if (cachedWalkScore > 5f && cachedWalkScore < 7f) {
                    scoreColorLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_yellow));
                    SpannableString scoreTitle = new SpannableString(s);
                    scoreTitle.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, scoreTitle.length(), 0);
                    title.append(scoreTitle);
                    setColoredTitle(title);
                } else {
                    //get drawable green
                    scoreColorLayout.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_green));
                    SpannableString scoreTitle = new SpannableString(s);
                    scoreTitle.setSpan(new ForegroundColorSpan(Color.GREEN), 0, scoreTitle.length(), 0);
                    title.append(scoreTitle);
                    setColoredTitle(title);
                }
            }

            // This runs on every call, so a listing without data hides bars shown by an earlier
            // call.
            if (walkabilityItem != null) {
                noDataLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                // Each bar's width in dp is value × 100 × 2.1, truncated to int. A value of 1
                // gives 210 dp, and a value of 0 gives a zero-width bar.
                int pixeldp = 100;
                // pixels for diningLayout
                int diningPx = (int) (walkabilityItem.getRestaurants() * pixeldp * 2.1);
                Resources r = getResources();
                // Every bar is 33 dp tall with a 14 dp top margin. applyDimension multiplies dp by
                // the display density and the cast truncates, so at density 2.0 these are 66 px
                // and 28 px.
                int heightDiningPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                // diningPx holds a dp count and is converted to pixels here; a 210 dp width at
                // density 2.0 becomes 420 px.
                int widthDiningPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, diningPx, r.getDisplayMetrics());
                int marginPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, r.getDisplayMetrics());
                LinearLayout.LayoutParams diningLayoutParams = new LinearLayout.LayoutParams(widthDiningPx, heightDiningPx);
                diningLayoutParams.setMargins(0, marginPx, 0, 0);
                // Fresh params replace the ones from the layout, so any weight or gravity set
                // there is dropped.
                diningLayout.setLayoutParams(diningLayoutParams);

                // pixels for groceriesLayout
                int groceriesPx = (int) (walkabilityItem.getGroceries() * pixeldp * 2.1);
                // Each remaining bar repeats the dining steps with its own value and reuses the
                // dining margin.
                int heightGroceriesPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                int widthGroceriesPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, groceriesPx, r.getDisplayMetrics());
                LinearLayout.LayoutParams groceriesLayoutParams = new LinearLayout.LayoutParams(widthGroceriesPx, heightGroceriesPx);
                groceriesLayoutParams.setMargins(0, marginPx, 0, 0);
                groceriesLayout.setLayoutParams(groceriesLayoutParams);

                // pixels for errandsLayout
                int errandsPx = (int) (walkabilityItem.getErrands() * pixeldp * 2.1);
                int heightErrandsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                int widthErrandsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, errandsPx, r.getDisplayMetrics());
                LinearLayout.LayoutParams errandsLayoutParams = new LinearLayout.LayoutParams(widthErrandsPx, heightErrandsPx);
                errandsLayoutParams.setMargins(0, marginPx, 0, 0);
                errandsLayout.setLayoutParams(errandsLayoutParams);

                // pixels for schoolsLayout
                int schoolsPx = (int) (walkabilityItem.getSchools() * pixeldp * 2.1);
                int heightSchoolsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                int widthSchoolsPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, schoolsPx, r.getDisplayMetrics());
                LinearLayout.LayoutParams schoolsLayoutParams = new LinearLayout.LayoutParams(widthSchoolsPx, heightSchoolsPx);
                schoolsLayoutParams.setMargins(0, marginPx, 0, 0);
                schoolsLayout.setLayoutParams(schoolsLayoutParams);

                // pixels for shoppingLayout
                int shoppingPx = (int) (walkabilityItem.getShopping() * pixeldp * 2.1);
                int heightShoppingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                int widthShoppingPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, shoppingPx, r.getDisplayMetrics());
                LinearLayout.LayoutParams shoppingLayoutParams = new LinearLayout.LayoutParams(widthShoppingPx, heightShoppingPx);
                shoppingLayoutParams.setMargins(0, marginPx, 0, 0);
                shoppingLayout.setLayoutParams(shoppingLayoutParams);

                // pixels for nightlifeLayout
                int nightlifePx = (int) (walkabilityItem.getNightLife() * pixeldp * 2.1);
                int heightNightlifePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                int widthNightlifePx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, nightlifePx, r.getDisplayMetrics());
                LinearLayout.LayoutParams nightlifeLayoutParams = new LinearLayout.LayoutParams(widthNightlifePx, heightNightlifePx);
                nightlifeLayoutParams.setMargins(0, marginPx, 0, 0);
                nightlifeLayout.setLayoutParams(nightlifeLayoutParams);

                // pixels for parksLayout
                int parksPx = (int) (walkabilityItem.getParks() * pixeldp * 2.1);
                int heightParksPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                int widthParksPx = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, parksPx, r.getDisplayMetrics());
                LinearLayout.LayoutParams parksLayoutParams = new LinearLayout.LayoutParams(widthParksPx, heightParksPx);
                parksLayoutParams.setMargins(0, marginPx, 0, 0);
                parksLayout.setLayoutParams(parksLayoutParams);
            } else {
                // Without an item the bars are hidden, and their sizes from an earlier call are
                // kept.
                noDataLayout.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
            }
        }
    }

}
