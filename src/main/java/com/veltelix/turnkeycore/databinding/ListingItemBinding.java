/*
 * Holds the views of one listing row, each found once by id under a root that was either inflated
 * here or passed in, together with the listing they should show. A caller gets an instance from
 * inflate or bind, hands it a MapResponse through any of the three setters, then calls
 * executePendingBindings. That call copies the price, the bed, bath and square-foot line, the
 * address and the promoted badge into the views. The setters on their own change no view.
 */
package com.veltelix.turnkeycore.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.CurrencyFormatter;
import com.veltelix.turnkeycore.Model.MapResponse;

/**
 * Binding for layout listing_item: its views, and the listing (a MapResponse) shown in them. The
 * setters take the listing; executePendingBindings writes its price, beds, baths, square feet,
 * address and promoted badge into the views.
 */
public class ListingItemBinding {
    /**
     * Every other view field was looked up under this view, so they all belong to the same row.
     */
    public final View root;
    public final ImageView photoView;
    public final ImageView coverPhoto;
    public final ImageView imageViewCover;
    public final TextView promoBadge;
    public final TextView priceText;
    public final TextView detailsText;
    public final TextView addressText;
    public final Button openButton;
    public final Button detailButton;
    public final Button buttonAddToHub;
    public final Button favoriteButton;
    public final Button buttonFavorite;
    /**
     * Holds the listing given to the most recent setter call. It stays null until a setter runs,
     * and while it is null executePendingBindings leaves the views as they are.
     */
    private MapResponse response;

    /**
     * Each lookup is cast to its field's widget type, so a view with one of these ids but another
     * widget type makes this constructor throw ClassCastException.
     */
    private ListingItemBinding(View root) {
        this.root = root;
        photoView = (ImageView) root.findViewById(R.id.photoView);
        coverPhoto = (ImageView) root.findViewById(R.id.coverPhoto);
        imageViewCover = (ImageView) root.findViewById(R.id.imageViewCover);
        promoBadge = (TextView) root.findViewById(R.id.promoBadge);
        priceText = (TextView) root.findViewById(R.id.priceText);
        detailsText = (TextView) root.findViewById(R.id.detailsText);
        addressText = (TextView) root.findViewById(R.id.addressText);
        openButton = (Button) root.findViewById(R.id.openButton);
        detailButton = (Button) root.findViewById(R.id.detailButton);
        buttonAddToHub = (Button) root.findViewById(R.id.buttonAddToHub);
        favoriteButton = (Button) root.findViewById(R.id.favoriteButton);
        buttonFavorite = (Button) root.findViewById(R.id.buttonFavorite);
    }

    /**
     * Inflates listing_item into parent's layout params without attaching it.
     */
    public static ListingItemBinding inflate(LayoutInflater inflater, ViewGroup parent) {
        // Passing false for attachToRoot means parent only supplies layout params; adding the row
        // to a parent is left to the caller.
        return new ListingItemBinding(inflater.inflate(R.layout.listing_item, parent, false));
    }

    /**
     * The binding of a view inflated from listing_item (its views looked up again), or null for a null
     * view.
     */
    public static ListingItemBinding bind(View view) {
        // A null view gives a null binding instead of an exception, so callers must check the
        // result.
        if (view == null) {
            return null;
        }
        return new ListingItemBinding(view);
    }

    public View getRoot() {
        return root;
    }

    /**
     * All three setters write the same field, so whichever was called last decides what
     * executePendingBindings shows.
     */
    public void setResponse(MapResponse response) {
        this.response = response;
    }

    public void setListing(MapResponse listing) {
        this.response = listing;
    }

    public void setMapResponse(MapResponse mapResponse) {
        this.response = mapResponse;
    }

    public void executePendingBindings() {
        // Until a listing has been set, the views keep whatever they already display.
        if (response == null) {
            return;
        }
        priceText.setText(CurrencyFormatter.formatDollars(response.getPrice()));
        // Builds one line shaped like "<bed> bd | <bath> ba | <sqft> sqft". For 3 beds, 2 baths
        // and 1700 sqft, the three counts as formatCount renders them fill those slots in that
        // order.
        detailsText.setText(CurrencyFormatter.formatCount(response.getBed()) + " bd | "
                + CurrencyFormatter.formatCount(response.getBath()) + " ba | "
                + CurrencyFormatter.formatCount(response.getSqft()) + " sqft");
        addressText.setText(response.getAddress());
        // GONE instead of INVISIBLE, so a row that is not promoted keeps no empty space where the
        // badge would be.
        promoBadge.setVisibility(response.isPromoted() ? View.VISIBLE : View.GONE);
    }
}
