/*
 * Opens the detail for the tapped row by passing its position to the radar fragment's
 * showListingDetail; the view and row id are not used.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class SpinnerItemClickListener implements AdapterView.OnItemClickListener {
    private final RadarSearchInputsFragment fragment;

    SpinnerItemClickListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        fragment.showListingDetail(position);
    }
}
