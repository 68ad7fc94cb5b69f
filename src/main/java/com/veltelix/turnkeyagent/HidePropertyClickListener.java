/*
 * Holds one ListingLoader and passes it to AgentSearchFragment.showPropertyCard on every tap; the
 * tapped view itself is not used.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HidePropertyClickListener implements View.OnClickListener {
    private final AgentSearchFragment fragment;
    private final ListingLoader propertyCard;

    HidePropertyClickListener(AgentSearchFragment propertyListFragment, ListingLoader bindPropertyCard) {
        this.fragment = propertyListFragment;
        this.propertyCard = bindPropertyCard;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.showPropertyCard(this.propertyCard);
    }
}
