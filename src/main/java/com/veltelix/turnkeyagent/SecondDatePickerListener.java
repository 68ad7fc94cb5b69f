/*
 * Opens a date picker seeded with the fragment's saleDate, not purchaseDate, when the view is
 * clicked.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class SecondDatePickerListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;

    SecondDatePickerListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The fragment manager is looked up at click time rather than kept in a field.
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        final DatePickerFragment picker = DatePickerFragment.newInstance(fragment.saleDate);
        // Request code 13 marks results from this sale date picker.
        picker.setTargetFragment(fragment, 13);
        picker.show(fragmentManager, "date");
    }
}
