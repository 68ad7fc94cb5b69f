/*
 * Toggles a listing's favorite flag on tap and swaps the star background to match the new state.
 * It then posts the favorite request for that listing's id through the authed API, with the
 * adapter's favoriteCallback handling the response. The flag and icon change first, before any
 * server reply arrives.
 */
package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;

final class FavoriteClickListener4 implements View.OnClickListener {

    private final HouseSwipeAdapter adapter;
    private final MapResponse listing;

    FavoriteClickListener4(HouseSwipeAdapter adapter, MapResponse listing) {
        this.adapter = adapter;
        this.listing = listing;
    }

    @Override
    public void onClick(View v) {
        listing.setFavorited(!listing.isFavorited());
        if (listing.isFavorited()) {
            v.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.star_icon_filled));
        } else {
            v.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.star_outline_white));
        }
        ApiUtils.getAuthed(adapter.context).favoriteListing(listing.getListingId()).enqueue(adapter.favoriteCallback(listing));
    }
}
