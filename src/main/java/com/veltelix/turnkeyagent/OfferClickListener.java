/*
 * Click handler bound to one offer row. It holds the adapter and the position the row had when it
 * was bound.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class OfferClickListener implements View.OnClickListener {

    private final OfferAdapter adapter;
    private final int position;

    OfferClickListener(OfferAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.offers.get(position);
    }

}
