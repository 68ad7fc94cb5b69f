package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

/**
 * Toggles the favourite flag on the MapResponse this row was bound with.
 */
final class FavoritePropertyClickListener implements View.OnClickListener {
    private final AgentSearchFragment.SearchResultsAdapter holder;
    private final MapResponse property;

    FavoritePropertyClickListener(AgentSearchFragment.SearchResultsAdapter searchResultsAdapter, MapResponse mapResponse) {
        this.holder = searchResultsAdapter;
        this.property = mapResponse;
    }

    @Override
    public final void onClick(View view) {
        if (this.property.isFavorited()) {
            this.property.setFavorited(false);
        } else {
            this.property.setFavorited(true);
        }
        // The icon is chosen from the new value, so the order matters: green when favourited,
        // white otherwise.
        if (this.property.isFavorited()) {
            view.setBackground(ContextCompat.getDrawable(this.holder.context, R.drawable.favorite_icon_green));
        } else {
            view.setBackground(ContextCompat.getDrawable(this.holder.context, R.drawable.favorite_icon_white));
        }
    }
}
