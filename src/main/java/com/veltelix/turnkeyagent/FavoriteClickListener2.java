/*
 * Toggles a home's favorite state from a row's favorite button. It flips the flag on the
 * MapResponse, swaps the button background to match, then posts favoriteListing for the listing.
 * Once any HTTP response arrives, it asks the hosting ActivityAgent to refresh its favorites
 * count. Network failures are only logged, and the flag is not reverted.
 */
package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class FavoriteClickListener2 implements View.OnClickListener {
    private final SwipedSelectedHomesFragment.HomeGridAdapter adapter;
    private final MapResponse home;

    @Override
    public void onClick(View view) {
        // Flips the flag on the shared MapResponse and sends the same favoriteListing request for
        // both directions of the toggle.
        home.setFavorited(!home.isFavorited());
        if (home.isFavorited()) {
            // Green means favorited and white means not. The drawable follows the new flag value,
            // so a home that was favorited turns white.
            view.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.favorite_icon_green));
        } else {
            view.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.favorite_icon_white));
        }
        ApiUtils.getAuthed(adapter.context).favoriteListing(home.getListingId()).enqueue(favoriteCallback);
    }

    FavoriteClickListener2(SwipedSelectedHomesFragment.HomeGridAdapter adapter, MapResponse home) {
        this.adapter = adapter;
        this.home = home;
    }

    /** Refreshes the favorites count once the server has the change. */
    private final Callback<Void> favoriteCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            ((ActivityAgent) adapter.context).refreshFavoritesCount();
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("SwipedSelectedHomes", t.toString());
        }
    };
}
