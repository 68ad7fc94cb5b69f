/*
 * Click listener that holds one NewListingFragment and, on any click, asks that fragment to show
 * its price estimate through showPriceEstimate.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ConfirmClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;

    ConfirmClickListener(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showPriceEstimate();
    }
}
