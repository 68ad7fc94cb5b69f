package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;

/**
 * Flips the favorite state and updates the icon before the request is sent, so the row changes at
 * once.
 */
final class FavoriteClickListener3 implements View.OnClickListener {

    private final PropertyClusterAdapter owner;
    private final PropertyClusterAdapter.PropertyViewHolder holder;

    FavoriteClickListener3(PropertyClusterAdapter owner, PropertyClusterAdapter.PropertyViewHolder holder) {
        this.owner = owner;
        this.holder = holder;
    }

    @Override
    public final void onClick(View v) {

        // Acts on owner.selectedListing as it stands at click time; the holder only supplies the
        // icon to update.
        owner.selectedListing.setFavorited(!owner.selectedListing.isFavorited());

        if (owner.selectedListing.isFavorited()) {
            holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_green);
        } else {
            holder.imageViewFavorite.setImageResource(R.drawable.heart_icon_transparent_green);
        }

        // Only the listing id is sent, not the new state; the result goes to the adapter's shared
        // favoriteCallback.
        ApiUtils.getAuthed(owner.context).favoriteListing(owner.selectedListing.getListingId()).enqueue(owner.favoriteCallback);

    }

}
