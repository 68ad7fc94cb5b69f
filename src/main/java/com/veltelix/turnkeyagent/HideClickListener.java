/*
 * Forwards a tap on a card's hide button to the adapter's listingCardListener by calling perform.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HideClickListener implements View.OnClickListener {

    private final HouseSwipeAdapter adapter;

    HideClickListener(HouseSwipeAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.listingCardListener.perform();
    }
}
