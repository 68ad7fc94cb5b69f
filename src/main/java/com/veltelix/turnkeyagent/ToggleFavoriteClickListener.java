package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.ImageView;

import retrofit2.Callback;

/**
 * Holds the previewed listing, its heart icon and the caller's callback, and passes them to
 * toggleFavorite on click.
 */
final class ToggleFavoriteClickListener implements View.OnClickListener {
    private final AgentSearchFragment fragment;
    private final ListingLoader listing;
    private final ImageView imageView;
    private final Callback<Void> callback;

    ToggleFavoriteClickListener(AgentSearchFragment agentSearchFragment, ListingLoader listingLoader, ImageView imageView, Callback<Void> callback) {
        this.fragment = agentSearchFragment;
        this.listing = listingLoader;
        this.imageView = imageView;
        this.callback = callback;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.toggleFavorite(this.listing, this.imageView, this.callback);
    }
}
