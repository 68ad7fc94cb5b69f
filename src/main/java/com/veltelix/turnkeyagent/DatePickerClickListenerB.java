/*
 * On each click, opens a date picker dialog seeded with the fragment's current purchaseDate.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class DatePickerClickListenerB implements View.OnClickListener {
    private final RadarSearchInputsFragment owner;

    DatePickerClickListenerB(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fm = owner.getFragmentManager();
        DatePickerFragment dialog = DatePickerFragment.newInstance(owner.purchaseDate);
        // The target and request code 14 are set before show() so the dialog already carries the
        // owner when it is added.
        dialog.setTargetFragment(owner, 14);
        dialog.show(fm, "date");
    }
}
