package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Opens ShareToHubFragment for the activity's pendingHub in the hubs list pane, then swaps the
 * hubs drawer for that list.
 */
final class ShareHubsClickListener implements View.OnClickListener {
    private final ActivityAgent$3 owner;

    ShareHubsClickListener(ActivityAgent$3 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivityAgent$3 callback = owner;
        ShareToHubFragment fr = ShareToHubFragment.newInstance(callback.activity.pendingHub);
        callback.activity.getFragmentManager().beginTransaction().replace(callback.activity.hubsListLayout.getId(), fr, "FragmentShareHubs").commit();
        AppUtils.hideViewDown(callback.activity.drawerHubs, callback.activity);
        AppUtils.showViewUp(callback.activity.hubsListLayout, callback.activity);
    }
}
