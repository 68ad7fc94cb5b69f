/*
 * Opens a date picker seeded with the fragment's current purchaseDate when the view is clicked.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ExpiryDatePickerListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;

    ExpiryDatePickerListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The fragment manager is looked up at click time rather than kept in a field.
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        final DatePickerFragment picker = DatePickerFragment.newInstance(fragment.purchaseDate);
        // Request code 14 is shared with EndDatePickerListener and StartDatePickerListener2.
        picker.setTargetFragment(fragment, 14);
        picker.show(fragmentManager, "date");
    }
}
