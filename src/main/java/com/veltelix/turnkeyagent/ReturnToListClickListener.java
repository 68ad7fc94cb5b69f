/*
 * Leaves the send step by replacing the main container with a new MyOffersFragment.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ReturnToListClickListener implements View.OnClickListener {
    private final SendOfferFragment sendOfferFragment;

    @Override
    public final void onClick(View view) {
        MyOffersFragment fragment = new MyOffersFragment();
        FragmentManager fragmentManager = this.sendOfferFragment.getFragmentManager();
        // No back stack entry is added, so pressing back does not undo this replacement and return
        // to the send screen.
        fragmentManager.beginTransaction().replace(R.id.frame_container_1, fragment, "My Offers").commit();
    }

    ReturnToListClickListener(SendOfferFragment sendOfferFragment) {
        this.sendOfferFragment = sendOfferFragment;
    }
}
