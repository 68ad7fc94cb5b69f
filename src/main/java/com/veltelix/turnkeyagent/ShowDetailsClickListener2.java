package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Opens the messages of the buyer's hub, if the buyer has one.
 */
final class ShowDetailsClickListener2 implements View.OnClickListener {
    private final BuyerDetailFragment owner;

    @Override
    public void onClick(final View v) {
        BuyerDetailFragment z = this.owner;
        // hubId is boxed. Unboxing a null would throw, so with no hub the click does nothing.
        if (z.hubId != null) {
            final long hubId = z.hubId;
            final HubMessagesFragment2 hubMessagesF2 = HubMessagesFragment2.newInstance(hubId, "");
            // This transaction is not added to the back stack.
            z.getActivity()
                    .getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, hubMessagesF2)
                    .commit();
        }
    }

    ShowDetailsClickListener2(final BuyerDetailFragment buyerDetailFragment) {
        this.owner = buyerDetailFragment;
    }
}
