/*
 * Forwards each radio selection change to InviteClientFragment.setAccountLayoutVisibility, along
 * with the two layouts given at construction and the checked id, so that static helper decides
 * which layout shows.
 */
package com.veltelix.turnkeyagent;

import android.widget.LinearLayout;
import android.widget.RadioGroup;

final class LayoutToggleListener implements
        RadioGroup.OnCheckedChangeListener {
    private final LinearLayout firstLayout, secondLayout;

    LayoutToggleListener(LinearLayout firstLayout, LinearLayout secondLayout) {
        this.firstLayout = firstLayout;
        this.secondLayout = secondLayout;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        InviteClientFragment.setAccountLayoutVisibility(firstLayout, secondLayout,
                checkedId);
    }
}
