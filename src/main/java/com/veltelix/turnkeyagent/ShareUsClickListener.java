/*
 * Opens the refer-a-friend screen by handing a new ReferAFriendFragment to the rating fragment's
 * parent.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.view.View;

final class ShareUsClickListener implements View.OnClickListener {

    private final LeaveRatingFragment fragment;

    ShareUsClickListener(LeaveRatingFragment fragment) {
        this.fragment=fragment;
    }

    @Override
    public final void onClick(View v) {
        // The parent must be an AccountFragment or the cast below throws ClassCastException; with
        // no parent the call fails with a NullPointerException.
        Fragment parentFragment = this.fragment.getParentFragment();
        ReferAFriendFragment referAFriendFragment = new ReferAFriendFragment();
        ((AccountFragment) parentFragment).showAdvancedDetailFragment(referAFriendFragment);
    }

}
