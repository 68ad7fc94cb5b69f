/*
 * Handles the Current Map radio button. When it becomes checked, it unchecks the Suggested radio
 * and clears suggestedSearch, so buildSearchParams sends includeSold as false.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class CurrentMapCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MapSearchFilterFragment filterFragment;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        // Unchecking does nothing here; the Suggested radio's own listener sets the flag again
        // when that radio is chosen.
        if (checked) {
            filterFragment.turnKeySuggestedRadio.setChecked(false);
            filterFragment.suggestedSearch = false;
        }
    }

    CurrentMapCheckListener(MapSearchFilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }
}
