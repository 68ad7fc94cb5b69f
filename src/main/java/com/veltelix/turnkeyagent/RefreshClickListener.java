/*
 * Forwards a click to the buyer detail fragment's dialPhone, holding no state of its own.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class RefreshClickListener implements View.OnClickListener {
    private final BuyerDetailFragment owner;

    RefreshClickListener(final BuyerDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.dialPhone();
    }
}
