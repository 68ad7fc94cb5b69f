/*
 * Each click calls the rating fragment's reloadView, which leaves the screen through
 * BaseFragment's back handling.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class NoThanksClickListener implements View.OnClickListener {

    private final LeaveRatingFragment fragment;

    NoThanksClickListener(LeaveRatingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.reloadView();
    }

}
