/*
 * Starts the radar fragment's search through startRadarSearch on every click of the attached view;
 * the clicked view itself is never read.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ClearDownPaymentListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;

    ClearDownPaymentListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.startRadarSearch();
    }
}
