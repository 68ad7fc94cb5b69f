/*
 * Toggles the favorited flag of the clicked row's listing and swaps the button background to
 * match: green when favorited and white otherwise, using the adapter's context.
 */
package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

final class FavoriteClickListener implements View.OnClickListener {
    private final SavedHomesFragment.HomeAdapter adapter;
    private final MapResponse response;

    @Override
    public final void onClick(View view) {
        final SavedHomesFragment.HomeAdapter a = adapter;
        MapResponse r = response;
        r.setFavorited(!r.isFavorited());
        // The icon is chosen from the flag after it is flipped, so a click that turns false into
        // true shows green.
        if (r.isFavorited()) {
            view.setBackground(ContextCompat.getDrawable(a.context, R.drawable.favorite_icon_green));
        } else {
            view.setBackground(ContextCompat.getDrawable(a.context, R.drawable.favorite_icon_white));
        }
    }

    FavoriteClickListener(SavedHomesFragment.HomeAdapter adapter, MapResponse response) {
        this.adapter = adapter;
        this.response = response;
    }
}
