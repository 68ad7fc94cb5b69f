/*
 * Handles YES on the promote dialog. It stores this row's holder on the adapter and the row's
 * tagged listing on the fragment, enqueues a promote request for that listing's id with the
 * adapter's promoteCallback, and closes the dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;

final class PromoteConfirmListener implements DialogInterface.OnClickListener {

    PromoteConfirmListener(
            final MyListingsFragment.ListingAdapter adapter,
            final MyListingsFragment.ListingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    private final MyListingsFragment.ListingAdapter adapter;
    private final MyListingsFragment.ListingViewHolder holder;

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        final MyListingsFragment.ListingAdapter adapter = this.adapter;
        // promoteCallback updates adapter.holder on success, so it must point at this row before
        // the request goes out; a later confirmation on another row replaces it.
        adapter.holder = this.holder;
        adapter.fragment.currentListing = (MapResponse) this.holder.promoFrame.getTag();
        ApiUtils.getAuthed(adapter.fragment.getActivity())
                .promoteListing(adapter.fragment.currentListing.getListingId())
                .enqueue(adapter.promoteCallback);
        dialog.dismiss();
    }

}
