/*
 * Click handler for a listing card's primary count button. It keeps the card binding and its view
 * holder, and on a tap runs HubDetailFragment.togglePrimaryCount, which flips the count and the
 * holder's toggle flags.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.databinding.ListingCardBinding;

final class PrimaryCountClickListener implements View.OnClickListener {
    PrimaryCountClickListener(ListingCardBinding binding,
                              HubDetailFragment.ListingAdapter.ListingViewHolder listingHolder) {
        this.binding = binding;
        this.holder = listingHolder;
    }

    @Override
    public final void onClick(View view) {
        HubDetailFragment.togglePrimaryCount(this.binding, this.holder);
    }

    private final ListingCardBinding binding;
    private final HubDetailFragment.ListingAdapter.ListingViewHolder holder;
}
