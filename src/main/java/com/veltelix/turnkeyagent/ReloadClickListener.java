/*
 * Forwards a click to the buyer detail fragment's composeEmail, holding no state of its own.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ReloadClickListener implements View.OnClickListener {
    private final BuyerDetailFragment owner;

    ReloadClickListener(final BuyerDetailFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        this.owner.composeEmail();
    }
}
