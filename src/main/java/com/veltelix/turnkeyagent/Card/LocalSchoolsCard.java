/*
 * Builds an expandable card that shows an overall school score for a listing's location and one
 * row per nearby school with its distance. setListing stores the listing and asks
 * SchoolScoreLoader for the score and schools at the listing's latitude and longitude. It then
 * colors the score by band and passes the schools to setSchool. setSchool inflates a row for each
 * school and computes its great-circle distance from the stored listing, so it depends on
 * setListing having set that listing first.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeyagent.analytics.SchoolScoreLoader;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.School;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * A {@link ExpandCard} that shows Schools around this listing
 *
 */
public final class LocalSchoolsCard extends ExpandCard {

    /**
     * Rows built by setSchool are appended here.
     */
    private LinearLayout schoolsContainer;
    private TextView overallScoreView;
    private FrameLayout scoreFrame;
    /**
     * The last list passed to setSchool.
     */
    private ArrayList<School> schools;
    /**
     * The Listing whose coordinates the school distances are computed from.
     */
    private Listing listing;
    /**
     * Used for drawable, color and inflater lookups.
     */
    private Context context;

    /**
     * Constructor
     * @param context context
     * @param parentViewGroup a view that this card should be added to
     */
    public LocalSchoolsCard(Context context, LinearLayout parentViewGroup) {
        super(context);
        this.context = context;
        this.setTitle("Local Schools");
        this.inflateContent(R.layout.local_school_expand_card);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 8, 8, 8);
        parentViewGroup.addView(this);
        this.setLayoutParams(lp);
        schoolsContainer = (LinearLayout) this.findViewById(R.id.dynamicLayoutSchool);
        overallScoreView = (TextView) findViewById(R.id.textViewOverallSchoolScore);
        scoreFrame = (FrameLayout)findViewById(R.id.frameLayoutSchoolScore);
    }

    public final void setListing(Listing listing) {
        this.listing = listing;
        // The loader's score and schools fields are read right after construction, with no
        // callback in between.
        SchoolScoreLoader loader = new SchoolScoreLoader(context, listing.getLat(), listing.getLon());
        // The "##" pattern prints no fraction digits, so 6.4 shows as "6" and 7.6 as "8".
        DecimalFormat df = new DecimalFormat("##");

        // Dividing by 10.0 turns a loader score of 64 into 6.4.
        double actual = loader.score / 10.0;
        // Display N/A when there is no score
        if (Double.isNaN(actual)) {
            overallScoreView.setText("N/A");
        } else {
            String score = df.format(actual);
            overallScoreView.setText(score);

            // Bands: 5 or less is red, above 5 and below 7 is yellow, 7 or more is green. The band
            // uses the unrounded value, so 5.4 shows as "5" in yellow.
            if ( actual <= 5) {
                //Icon red
                scoreFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_red));
                SpannableStringBuilder text = new SpannableStringBuilder();
                SpannableString firstSpan = new SpannableString("Local Schools: ");
                // Each branch builds the same title: the "Local Schools: " prefix in dark green,
                // followed by the score in the band's color.
                firstSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TurnKeyDarkGreen)), 0, firstSpan.length(), 0);
                text.append(firstSpan);
                SpannableString secondSpan = new SpannableString(score);
                secondSpan.setSpan(new ForegroundColorSpan(Color.RED), 0, secondSpan.length(), 0);
                text.append(secondSpan);
                this.setColoredTitle(text);
            } else if (actual > 5 && actual < 7) {
                //icon yellow
                scoreFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_yellow));
                SpannableStringBuilder text = new SpannableStringBuilder();
                SpannableString firstSpan = new SpannableString("Local Schools: ");
                firstSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TurnKeyDarkGreen)), 0, firstSpan.length(), 0);
                text.append(firstSpan);
                SpannableString secondSpan = new SpannableString(score);
                secondSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.darkYellow)), 0, secondSpan.length(), 0);
                text.append(secondSpan);
                this.setColoredTitle(text);
            } else {
                //icon green
                scoreFrame.setBackground(ContextCompat.getDrawable(context, R.drawable.chart_legend_icon_green));
                SpannableStringBuilder text = new SpannableStringBuilder();
                SpannableString firstSpan = new SpannableString("Local Schools: ");
                firstSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TurnKeyDarkGreen)), 0, firstSpan.length(), 0);
                text.append(firstSpan);
                SpannableString secondSpan = new SpannableString(score);
                secondSpan.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.TurnKeyMapGreen)), 0, secondSpan.length(), 0);
                text.append(secondSpan);
                this.setColoredTitle(text);
            }
        }

        // Runs after this.listing is set because setSchool measures distances from it.
        setSchool(loader.schools);
    }

    /**
     * Each call appends new rows to schoolsContainer without removing earlier ones, and null
     * entries in the list are skipped.
     */
    public final void setSchool(ArrayList<School> schools) {
        this.schools = schools;
        for(final School schoolObj : schools) {
            if (schoolObj != null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                if (inflater != null) {
                    // Inflating with a null root returns the row unattached; it is added to
                    // schoolsContainer at the end of this block.
                    View schoolMap = inflater.inflate(R.layout.local_school_item, null);
                    TextView school_rating = (TextView) schoolMap.findViewById(R.id.textViewSchoolRating);
                    TextView schoolRow = (TextView) schoolMap.findViewById(R.id.textViewSchoolName);
                    TextView schoolGrade = (TextView) schoolMap.findViewById(R.id.textViewGradeRange);
                    TextView schoolType = (TextView) schoolMap.findViewById(R.id.textViewPublicOrPrivate);
                    TextView roadName = (TextView) schoolMap.findViewById(R.id.textViewAddress);
                    TextView distanceToSchool = (TextView) schoolMap.findViewById(R.id.textViewDistance);

                    if (schoolObj != null) {
                        school_rating.setText(schoolObj.getFinalScore());
                        // Double-quote characters are stripped from the school name.
                        schoolRow.setText(schoolObj.getName().replace("\"", ""));
                        final String startGrade = schoolObj.getStartGradeServiced();
                        final String endGrade = schoolObj.getEndGradeServiced();
                        // The grade range shows as start-end, built from the two grade strings as
                        // given.
                        schoolGrade.setText(startGrade + "-" + endGrade);
                        // This label is always set to N/A.
                        schoolType.setText("N/A");
                        roadName.setText(schoolObj.getAddress());

                        // this block of code is Haversine formula to convert coordinates
                        // to distance in miles
                        double earthRadius = 6371; // KM
                        // Differences are taken in degrees and then converted to radians, as the
                        // trig functions below need.
                        double latDif = Math.toRadians(listing.getLat() - schoolObj.getLatitude());
                        double lonDif = Math.toRadians(listing.getLon() - schoolObj.getLongitude());

                        double a = Math.sin(latDif / 2) * Math.sin(latDif / 2) +
                                Math.cos(Math.toRadians(listing.getLat())) * Math.cos(Math.toRadians(schoolObj.getLatitude())) *
                                        Math.sin(lonDif / 2) * Math.sin(lonDif / 2);

                        // c is the central angle in radians, and d turns it into km with the
                        // radius and then into miles with 0.621371. One degree of latitude at
                        // equal longitude gives c ≈ 0.017453, about 111.19 km, or 69.09 miles.
                        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
                        double d = earthRadius * c * 0.621371;
                        // Up to two decimals with grouping, so 69.0934 shows as "69.09" and 1234.5
                        // as "1,234.5".
                        DecimalFormat df = new DecimalFormat("###,###.##");

                        distanceToSchool.setText(df.format(d));
                    } else {
                        school_rating.setText("DEBUG");
                        schoolRow.setText("DEBUG");
                        schoolGrade.setText("DEBUG");
                        schoolType.setText("DEBUG");
                        roadName.setText("DEBUG");
                        distanceToSchool.setText("DEBUG");
                    }

                    schoolsContainer.addView(schoolMap);
                }
            }
        }
    }
}
