package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards the click to the owner's dialPhone().
 */
final class RefreshClickListener implements View.OnClickListener {
    private final BuyerDetailFragment owner;

    RefreshClickListener(final BuyerDetailFragment z) {
        this.owner = z;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialPhone();
    }
}
