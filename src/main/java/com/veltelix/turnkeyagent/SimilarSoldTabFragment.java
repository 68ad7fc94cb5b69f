/*
 * Tab listing the homes whose status is 0 from the search results passed in, with a count and a
 * size range above the list. onCreateView filters the homes, copies each one's price, address,
 * beds, baths, size, garages and cover photo into string fields of SearchFilter2 objects, then
 * inflates one row per object. The sizes are parsed back into numbers to fill the minimum and
 * maximum texts.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Fragment that shows similar sold homes compared to a listing
 */
public final class SimilarSoldTabFragment extends BaseFragment {
    /**
     * Each SearchFilter2 serves only as a string holder: location holds the address, keyword the
     * price, sortOrder the size, minBeds and minBaths the counts, and propertyType the cover photo
     * URL.
     */
    private final ArrayList<SearchFilter2> similarItems = new ArrayList<>();
    private final ArrayList<MapSearchState> soldHomes = new ArrayList<>();
    private LinearLayout listLayout;

    /**
     * Homes go in as a Serializable list and the listing as a Parcelable under
     * "listingController".
     */
    public static SimilarSoldTabFragment newInstance(ArrayList<MapSearchState> homes,
                                                     Listing listing) {
        Bundle args = new Bundle();
        SimilarSoldTabFragment frag = new SimilarSoldTabFragment();
        args.putSerializable("homeList", homes);
        args.putParcelable("listingController", listing);
        frag.setArguments(args);
        return frag;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.comp_similar_property_sold_tab, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ArrayList<MapSearchState> homes;

        // Unchecked cast back to the list stored by newInstance; missing arguments would fail
        // here.
        homes = (ArrayList) getArguments().getSerializable("homeList");
        // Both lists are fields, so they are cleared to avoid duplicate rows when the view is
        // created again for the same fragment.
        soldHomes.clear();
        similarItems.clear();
        for (MapSearchState home : homes) {
            if (home.status == 0) {
                soldHomes.add(home);
            }
        }

        // "###,###" groups thousands, so 325000 becomes "325,000". "###" drops the fraction using
        // the default half-even rounding, so 2.5 becomes "2" and 3.5 becomes "4".
        DecimalFormat df = new DecimalFormat("###,###");
        DecimalFormat format = new DecimalFormat("###");

        for (MapSearchState listingDetails : soldHomes) {
            MapResponse response = listingDetails.mapResponse;

            SearchFilter2 item = new SearchFilter2();
            //get the mapresponse and set the values
            item.location = response.getAddress();
            item.minBeds = format.format(response.getBed());
            item.minBaths = format.format(response.getBath());
            // The size is formatted without grouping so that line-end parsing with
            // Double.parseDouble works: 1850.4 becomes "1850" and then 1850.0, while "1,850" would
            // not parse.
            item.sortOrder = format.format(response.getSqft());
            item.keyword = df.format(response.getPrice());
            // An empty garages leaves minGarages unset; anything else must parse as a number.
            if(!listingDetails.garages.equals("")){
                // A garages value of "2.0" parses to 2.0 and is stored as "2".
                item.minGarages = format.format(Double.parseDouble(listingDetails.garages));
            }
            item.propertyType = response.getCoverPhotoUrl();
            //add to arraylist of similar items
            similarItems.add(item);
        }
        ArrayList<Double> sqft = new ArrayList<Double>();
        listLayout = (LinearLayout) view.findViewById(R.id.listLayoutHolder);
        for (int x = 0; x < similarItems.size(); x++) {
            SearchFilter2 s = similarItems.get(x);
            View row;
            // Inflated with no parent, so the row's own layout_ attributes are not applied and
            // addView gives it the column's default parameters.
            row = this.getActivity().getLayoutInflater().inflate(R.layout.comp_similar_sold_list_item, null);
            view.findViewById(R.id.textDollarSign);
            TextView homePrice = (TextView) row.findViewById(R.id.price);
            row.findViewById(R.id.soldText);
            row.findViewById(R.id.monthSold);
            row.findViewById(R.id.yearSold);
            TextView streetAddy = (TextView) row.findViewById(R.id.streetAddress);
            TextView beds = (TextView) row.findViewById(R.id.numberBeds);
            TextView bath = (TextView) row.findViewById(R.id.numberBaths);
            row.findViewById(R.id.bedText);
            row.findViewById(R.id.bathText);
            TextView sqftText = (TextView) row.findViewById(R.id.textViewPropSize);

            homePrice.setText(s.keyword);
            streetAddy.setText(s.location);
            bath.setText(s.minBaths);
            beds.setText(s.minBeds);
            sqftText.setText(s.sortOrder);

            ImageView image = (ImageView) row.findViewById(R.id.imageViewHouseImage);
            String photoURL = s.propertyType;
            // An empty URL leaves the image view as inflated; otherwise Picasso loads the cover
            // photo into it asynchronously.
            if (!photoURL.equals("")) {
                com.squareup.picasso.Picasso.with(getActivity()).load(s.propertyType).into(image);
            }
            listLayout.addView(row);
            // Only non-empty size strings are parsed into the list that feeds the minimum and
            // maximum texts.
            if (!similarItems.get(x).sortOrder.equals("")){
                sqft.add(Double.parseDouble(similarItems.get(x).sortOrder));
            }
        }
        TextView totalNumHomes = (TextView) view.findViewById(R.id.textViewTotalNumberHomesSold);
        view.findViewById(R.id.textViewTimePeriod);
        TextView minSqft = (TextView) view.findViewById(R.id.textViewMinPropSize);
        TextView maxSqft = (TextView) view.findViewById(R.id.textViewMaxPropSize);
        // The count equals the number of rows shown, which is the number of homes with status 0.
        totalNumHomes.setText(String.valueOf(similarItems.size()));
        // With no sizes collected, the minimum and maximum texts keep the values set in the
        // layout.
        if (sqft.size() > 0) {
            minSqft.setText(String.valueOf(AppUtils.listMin(sqft)));
            maxSqft.setText(String.valueOf(AppUtils.listMax(sqft)));
        }
        return view;
    }
}
