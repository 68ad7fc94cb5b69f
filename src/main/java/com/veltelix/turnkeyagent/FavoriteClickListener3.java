package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;

/**
 * Flips the favorite state and updates the icon before the request is sent, so the row changes at
 * once.
 */
final class FavoriteClickListener3 implements View.OnClickListener {

    private final PropertyClusterAdapter owner;
    private final PropertyClusterAdapter.PropertyViewHolder holder;
    private final MapResponse listing;

    FavoriteClickListener3(PropertyClusterAdapter owner, PropertyClusterAdapter.PropertyViewHolder holder, MapResponse listing) {
        this.owner = owner;
        this.holder = holder;
        this.listing = listing;
    }

    @Override
    public final void onClick(View v) {

        // Acts on the listing of the row it was bound with; the holder supplies the icon to update.
        listing.setFavorited(!listing.isFavorited());

        if (listing.isFavorited()) {
            holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_green);
        } else {
            holder.imageViewFavorite.setImageResource(R.drawable.heart_icon_transparent_green);
        }

        // Only the listing id is sent, not the new state; the result goes to the adapter's
        // favoriteCallback for this listing.
        ApiUtils.getAuthed(owner.context).favoriteListing(listing.getListingId()).enqueue(owner.favoriteCallback(listing));

    }

}
