/*
 * Shows an expandable crime summary for a listing's zip code. setListing takes the zip from the
 * last five characters of the address, asks CrimeLookup for a score and a per-zip record, and maps
 * the score to one of five named bands that color the title and a legend swatch. When the record
 * exists it fills city totals per crime type and rates per 1000 residents, and sizes a bar to the
 * violent-crime rate; otherwise, or when the zip cannot be parsed, the no-data layout replaces the
 * details.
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
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeyagent.analytics.CrimeLookup;
import com.veltelix.turnkeycore.Model.CrimeZipItem;
import com.veltelix.turnkeycore.Model.Listing;

import java.text.DecimalFormat;

public final class CrimeCard extends ExpandCard {
    /**
     * Shows the band name; the detail views below are filled only when CrimeLookup returns a zip
     * record.
     */
    TextView crimeLevel;
    private Context context;
    private TextView cityName;
    private TextView cityCrimeRate;
    private TextView stateCrimeRate;
    private TextView nationalCrimeRate;
    private TextView boxCity;
    private TextView population;
    private TextView murderReport;
    private TextView rapeReport;
    private TextView robberyReport;
    private TextView assaultReport;
    private TextView propertyReport;
    private TextView burglaryReport;
    private TextView larcenyReport;
    private TextView theftReport;
    private TextView murder1000;
    private TextView rape1000;
    private TextView robbery1000;
    private TextView assault1000;
    private TextView property1000;
    private TextView burglary1000;
    private TextView larceny1000;
    private TextView theft1000;
    /**
     * Bar sized in setListing: 60 dp wide, with a height proportional to the violent-crime rate.
     */
    private LinearLayout cityBoxLayout;
    private FrameLayout cityBoxFrame;
    /**
     * Its background swatch is green, yellow or red to match the score band.
     */
    private FrameLayout scoreColorFrame;
    /**
     * setListing always sets detailsLayout and noDataLayout to opposite visibilities.
     */
    private LinearLayout detailsLayout;
    private LinearLayout noDataLayout;
    private Listing listing = null;

    /**
     * Adds itself to rootLayout with 8 px margins and looks up every child view once, so
     * setListing only has to fill them.
     */
    public CrimeCard(Context context, LinearLayout rootLayout) {
        super(context);
        this.context = context;
        this.setTitle("Crime");

        this.inflateContent(R.layout.crime_expand_card);

        LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParameters.setMargins(8,8,8,8);
        rootLayout.addView( this );
        this.setLayoutParams( layoutParameters );

        scoreColorFrame = (FrameLayout) findViewById(R.id.frameLayoutScoreColorCrime);
        crimeLevel = (TextView) findViewById(R.id.textViewCrimeLevel);
        cityName = (TextView) findViewById(R.id.textViewCrimeCity);
        cityBoxLayout = (LinearLayout) findViewById(R.id.cityBoxHeight);
        cityBoxFrame = (FrameLayout) findViewById(R.id.cityBoxFrame);
        cityCrimeRate = (TextView) findViewById(R.id.textViewCityCrimeRate1000);
        stateCrimeRate = (TextView) findViewById(R.id.textViewStateCrimeRate1000);
        nationalCrimeRate = (TextView) findViewById(R.id.textViewNationalCrimeRate1000);
        boxCity = (TextView) findViewById(R.id.textViewBoxCity);
        population = (TextView) findViewById(R.id.textViewPopulation);
        murderReport = (TextView) findViewById(R.id.textViewMurderReport);
        rapeReport = (TextView) findViewById(R.id.textViewRapeReport);
        robberyReport = (TextView) findViewById(R.id.textViewRobberyReport);
        assaultReport = (TextView) findViewById(R.id.textViewAssaultReport);
        propertyReport = (TextView) findViewById(R.id.textViewPropertyReport);
        burglaryReport = (TextView) findViewById(R.id.textViewBurglaryReport);
        larcenyReport = (TextView) findViewById(R.id.textViewLarcenyReport);
        theftReport = (TextView) findViewById(R.id.textViewTheftReport);
        murder1000 = (TextView) findViewById(R.id.textViewMurder1000);
        rape1000 = (TextView) findViewById(R.id.textViewRape1000);
        robbery1000 = (TextView) findViewById(R.id.textViewRobbery1000);
        assault1000 = (TextView) findViewById(R.id.textViewAssault1000);
        property1000 = (TextView) findViewById(R.id.textViewProperty1000);
        burglary1000 = (TextView) findViewById(R.id.textViewBurglary1000);
        larceny1000 = (TextView) findViewById(R.id.textViewLarceny1000);
        theft1000 = (TextView) findViewById(R.id.textViewTheft1000);
        detailsLayout = (LinearLayout) findViewById(R.id.detailsLayout);
        noDataLayout = (LinearLayout) findViewById(R.id.layoutNoData);
    }

    /**
     * A null listing leaves the card as built. The address must end in a five-digit zip once ",
     * USA" is removed: "1 Main St, Mesa, AZ 85201, USA" becomes "…AZ 85201" and parses to 85201.
     */
    public final void setListing(Listing listing) {
        this.listing = listing;
        if (this.listing != null) {
            String address = this.listing.getAddress().replace(", USA", "");
            // Replaced by the parsed zip; when parsing fails the no-data layout is shown instead.
            Integer zipCode = 85002;
            try {
                // An address shorter than five characters or ending in non-digits throws here;
                // either is caught and shows the no-data layout under a plain title.
                zipCode = Integer.parseInt(address.substring(address.length() - 5));
            } catch (Exception ex) {
                Crashlytics.logException(ex);
                this.setTitle("Crime");
                noDataLayout.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
                return;
            }

            CrimeLookup crimeLookup = new CrimeLookup(context, zipCode);

            // df keeps at most two decimals (6.456 shows as "6.46"); df2 groups thousands with no
            // decimals (1234567 shows as "1,234,567").
            DecimalFormat df = new DecimalFormat("##.##");
            DecimalFormat df2 = new DecimalFormat("###,###");

            // CrimeLookup's score is scaled by 10 before banding: a score of 0.62 becomes 6.2,
            // which falls in the Low band.
            float score = crimeLookup.getScore() * 10f;

            // Title prefix in dark green; each band appends its name in the band color and passes
            // the result to setColoredTitle.
            SpannableString labelString = new SpannableString("Crime: ");
            labelString.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TurnKeyDarkGreen)), 0, labelString.length(), 0);

            // Bands on the scaled score: up to 2.5 Super Safe, above 2.5 and below 5 Safe, 5 to
            // below 7 Low, 7 to below 9 Medium, anything else High. NaN fails every test and lands
            // in High.
            if (score <= 2.5f) {
                crimeLevel.setText("Super Safe");

                SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

                titleBuilder.append(labelString);

                SpannableString valueSpannable = new SpannableString("Super Safe");
                valueSpannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0, valueSpannable.length(), 0);

                titleBuilder.append(valueSpannable);

                setColoredTitle(titleBuilder);

                scoreColorFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_green));
            } else if ((score > 2.5d) && (score < 5f)) {
                crimeLevel.setText("Safe");

                SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

                titleBuilder.append(labelString);

                SpannableString valueSpannable = new SpannableString("Safe");
                valueSpannable.setSpan(new ForegroundColorSpan(Color.GREEN), 0, valueSpannable.length(), 0);

                titleBuilder.append(valueSpannable);

                setColoredTitle(titleBuilder);

                scoreColorFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_green));
            } else if ((score >= 5f) && (score < 7f)) {
                crimeLevel.setText("Low");

                SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

                titleBuilder.append(labelString);

                SpannableString valueSpannable = new SpannableString("Low");
                valueSpannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, valueSpannable.length(), 0);

                titleBuilder.append(valueSpannable);

                setColoredTitle(titleBuilder);

                scoreColorFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_yellow));
            } else if ((score >= 7f) && (score < 9f)) {
                crimeLevel.setText("Medium");

                SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

                titleBuilder.append(labelString);

                SpannableString valueSpannable = new SpannableString("Medium");
                valueSpannable.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, valueSpannable.length(), 0);

                titleBuilder.append(valueSpannable);

                setColoredTitle(titleBuilder);

                scoreColorFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_yellow));
            } else {
                crimeLevel.setText("High");

                SpannableStringBuilder titleBuilder = new SpannableStringBuilder();

                titleBuilder.append(labelString);

                SpannableString valueSpannable = new SpannableString("High");
                valueSpannable.setSpan(new ForegroundColorSpan(Color.RED), 0, valueSpannable.length(), 0);

                titleBuilder.append(valueSpannable);

                setColoredTitle(titleBuilder);

                scoreColorFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_red));
            }

            // The band and title are set before this check, so they still show when no zip record
            // exists and the no-data layout is used.
            CrimeZipItem cz = crimeLookup.crimeZipItem;
            if (cz != null) {
                noDataLayout.setVisibility(View.GONE);
                detailsLayout.setVisibility(View.VISIBLE);
                // Violent crimes per 1000 residents; this value also drives the bar height.
                float cityCrime = (cz.getViolentCrime() / cz.getPopulation() * 1000.0F);

                cityCrimeRate.setText(df.format(cityCrime));

                // Bar example: a rate of 6 gives (int)(6 × 8.75) = 52 dp, which applyDimension
                // turns into pixels for the screen density, e.g. 104 px at density 2.
                Resources r = getResources();

                // Bar height scales with the city's violent crime rate per 1000
                int pixelInt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, (int) (cityCrime * 8.75D), r.getDisplayMetrics());

                // The bar is 60 dp wide and its frame 60 dp square, whatever the rate.
                int pxBox = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, r.getDisplayMetrics());

                FrameLayout.LayoutParams boxParams = new FrameLayout.LayoutParams(pxBox, pixelInt);
                // The bar grows up from the bottom of the frame.
                boxParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
                cityBoxLayout.setLayoutParams(boxParams);

                int pxFrame = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60.0F, r.getDisplayMetrics());

                android.widget.LinearLayout.LayoutParams lf = new android.widget.LinearLayout.LayoutParams(pxFrame, pxFrame);

                lf.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;

                cityBoxFrame.setLayoutParams(lf);

                // Only the first word of the city goes on the bar label: "San Diego" shows "San".
                // A name made only of spaces splits to an empty array, which the length check
                // skips.
                String[] cityHeader = cz.getCity().split(" ");
                if (cityHeader.length > 0) {
                    boxCity.setText(cityHeader[0]);
                }
                cityName.setText(cz.getCity());

                population.setText(df2.format(cz.getPopulation()));

                murderReport.setText(df2.format(cz.getMurder()));
                rapeReport.setText(df2.format(cz.getRape()));
                robberyReport.setText(df2.format(cz.getRobbery()));
                assaultReport.setText(df2.format(cz.getAggravatedAssault()));

                propertyReport.setText(df2.format(cz.getPropertyCrime()));
                burglaryReport.setText(df2.format(cz.getBurglary()));
                larcenyReport.setText(df2.format(cz.getLarceny()));
                // The theft row is filled from the motor-vehicle count.
                theftReport.setText(df2.format(cz.getMotorVehicle()));

                // Each per-1000 rate divides the count by population and multiplies by 1000 before
                // df rounds it to two decimals.
                murder1000.setText(df.format(cz.getMurder() / cz.getPopulation() * 1000.0F));
                rape1000.setText(df.format(cz.getRape() / cz.getPopulation() * 1000.0F));
                robbery1000.setText(df.format(cz.getRobbery() / cz.getPopulation() * 1000.0F));
                assault1000.setText(df.format(cz.getAggravatedAssault() / cz.getPopulation() * 1000.0F));

                property1000.setText(df.format(cz.getPropertyCrime() / cz.getPopulation() * 1000.0F));
                burglary1000.setText(df.format(cz.getBurglary() / cz.getPopulation() * 1000.0F));
                larceny1000.setText(df.format(cz.getLarceny() / cz.getPopulation() * 1000.0F));
                theft1000.setText(df.format(cz.getMotorVehicle() / cz.getPopulation() * 1000.0F));
            } else {
                noDataLayout.setVisibility(View.VISIBLE);
                detailsLayout.setVisibility(View.GONE);
            }
        }
    }
}
