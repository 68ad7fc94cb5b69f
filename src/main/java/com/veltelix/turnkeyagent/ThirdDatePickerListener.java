/*
 * Opens a date picker seeded with the fragment's current purchaseDate when the view is clicked.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ThirdDatePickerListener implements View.OnClickListener {
    private final RadarSearchInputsFragment fragment;

    ThirdDatePickerListener(final RadarSearchInputsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // The fragment manager is looked up at click time rather than kept in a field.
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        final DatePickerFragment picker = DatePickerFragment.newInstance(fragment.purchaseDate);
        // Request code 15 is shared with FinalDatePickerListener.
        picker.setTargetFragment(fragment, 15);
        picker.show(fragmentManager, "date");
    }
}
