package com.veltelix.turnkeycore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.CurrencyFormatter;
import com.veltelix.turnkeycore.Model.Listing;

/**
 * Binding for layout listing_card: its views, and the Listing shown in them. setListing writes the
 * listing's price, beds, baths, square feet and address into the views at once.
 */
public class ListingCardBinding {
    public final View root;
    public final ImageView coverImage;
    public final TextView priceText;
    public final TextView detailsText;
    public final TextView addressText;
    public final View primaryCountButton;
    public final View secondaryCountButton;
    public final TextView primaryCountText;
    public final TextView secondaryCountText;

    private ListingCardBinding(View root) {
        this.root = root;
        coverImage = (ImageView) root.findViewById(R.id.coverImage);
        priceText = (TextView) root.findViewById(R.id.priceText);
        detailsText = (TextView) root.findViewById(R.id.detailsText);
        addressText = (TextView) root.findViewById(R.id.addressText);
        primaryCountButton = root.findViewById(R.id.primaryCountButton);
        secondaryCountButton = root.findViewById(R.id.secondaryCountButton);
        primaryCountText = (TextView) root.findViewById(R.id.primaryCountText);
        secondaryCountText = (TextView) root.findViewById(R.id.secondaryCountText);
    }

    /**
     * Inflates listing_card into parent's layout params without attaching it.
     */
    public static ListingCardBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        return new ListingCardBinding(inflater.inflate(R.layout.listing_card, parent, false));
    }

    /**
     * The binding of a view inflated from listing_card (its views looked up again), or null for a null
     * view.
     */
    public static ListingCardBinding bind(View view) {
        if (view == null) {
            return null;
        }
        return new ListingCardBinding(view);
    }

    public View getRoot() {
        return root;
    }

    public void setListing(Listing listing) {
        priceText.setText(CurrencyFormatter.formatDollars(listing.getPrice()));
        detailsText.setText(CurrencyFormatter.formatCount(listing.getBed()) + " bd | "
                + CurrencyFormatter.formatCount(listing.getBath()) + " ba | "
                + CurrencyFormatter.formatCount(listing.getSqft()) + " sqft");
        addressText.setText(listing.getAddress());
    }
}
