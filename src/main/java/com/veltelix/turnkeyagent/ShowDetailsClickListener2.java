/*
 * Opens HubMessagesFragment2 for the buyer's hub, with an empty name, in frame_container_1.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowDetailsClickListener2 implements View.OnClickListener {
    private final BuyerDetailFragment owner;

    @Override
    public void onClick(final View v) {
        BuyerDetailFragment detailFragment = this.owner;
        // hubId is a boxed Long; the null check avoids an unboxing exception and makes the click
        // do nothing while no hub is set.
        if (detailFragment.hubId != null) {
            final long hubId = detailFragment.hubId;
            final HubMessagesFragment2 hubMessagesFragment = HubMessagesFragment2.newInstance(hubId, "");
            detailFragment.getActivity()
                    .getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, hubMessagesFragment)
                    .commit();
        }
    }

    ShowDetailsClickListener2(final BuyerDetailFragment buyerDetailFragment) {
        this.owner = buyerDetailFragment;
    }
}
