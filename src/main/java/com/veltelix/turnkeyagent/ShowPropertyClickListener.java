/*
 * Holds one ListingLoader and hands it to AgentSearchFragment.openProperty on every tap; the
 * tapped view is ignored.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowPropertyClickListener implements View.OnClickListener {
    private final AgentSearchFragment fragment;
    private final ListingLoader propertyCard;

    ShowPropertyClickListener(AgentSearchFragment propertyListFragment, ListingLoader listingLoader) {
        this.fragment = propertyListFragment;
        this.propertyCard = listingLoader;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.openProperty(this.propertyCard);
    }
}
