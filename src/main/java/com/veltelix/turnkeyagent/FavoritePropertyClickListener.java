package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Toggles the favourite flag on the MapResponse this row was bound with, here and on the server.
 */
final class FavoritePropertyClickListener implements View.OnClickListener {
    private final AgentSearchFragment.SearchResultsAdapter adapter;
    private final MapResponse property;

    FavoritePropertyClickListener(AgentSearchFragment.SearchResultsAdapter searchResultsAdapter, MapResponse mapResponse) {
        this.adapter = searchResultsAdapter;
        this.property = mapResponse;
    }

    /** Refreshes the favorites count once the server has the change. */
    private final Callback<Void> favoriteCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            ((ActivityAgent) adapter.context).refreshFavoritesCount();
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("FavoriteProperty", t.toString());
        }
    };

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
            view.setBackground(ContextCompat.getDrawable(this.adapter.context, R.drawable.favorite_icon_green));
        } else {
            view.setBackground(ContextCompat.getDrawable(this.adapter.context, R.drawable.favorite_icon_white));
        }
        // The same favoriteListing request goes out for both directions of the toggle.
        ApiUtils.getAuthed(this.adapter.context).favoriteListing(this.property.getListingId()).enqueue(favoriteCallback);
    }
}
