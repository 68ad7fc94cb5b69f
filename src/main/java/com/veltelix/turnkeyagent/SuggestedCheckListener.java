/*
 * Counterpart of the Current Map listener. When the Suggested radio becomes checked, it unchecks
 * Current Map and sets suggestedSearch, which buildSearchParams sends as includeSold.
 */
package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

final class SuggestedCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final MapSearchFilterFragment filterFragment;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        MapSearchFilterFragment filterFragment = this.filterFragment;
        // Only the checked case acts; the setChecked(false) call reaches the other radio's
        // listener with false, and that listener ignores it.
        if (checked) {
            filterFragment.currentMapRadio.setChecked(false);
            filterFragment.suggestedSearch = true;
        }
    }

    SuggestedCheckListener(MapSearchFilterFragment filterFragment) {
        this.filterFragment = filterFragment;
    }
}
