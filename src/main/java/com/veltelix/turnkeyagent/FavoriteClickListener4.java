package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;

final class FavoriteClickListener4 implements View.OnClickListener {

    private final HouseSwipeAdapter adapter;

    FavoriteClickListener4(HouseSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The flag and star icon flip locally before the request is sent. The same favoriteListing
        // call goes out for both directions of the toggle.
        adapter.selectedListing.setFavorited(!adapter.selectedListing.isFavorited());
        if (adapter.selectedListing.isFavorited()) {
            v.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.star_icon_filled));
        } else {
            v.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.star_outline_white));
        }
        ApiUtils.getAuthed(adapter.context).favoriteListing(adapter.selectedListing.getListingId()).enqueue(adapter.favoriteCallback);
    }
}
