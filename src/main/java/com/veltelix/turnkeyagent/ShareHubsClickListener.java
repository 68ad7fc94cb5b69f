package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Opens ShareToHubFragment for the activity's pendingHub in the hubs list pane, then swaps the
 * hubs drawer for that list.
 */
final class ShareHubsClickListener implements View.OnClickListener {
    private final ActivityAgent owner;

    ShareHubsClickListener(ActivityAgent owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ActivityAgent callback = owner;
        ShareToHubFragment fr = ShareToHubFragment.newInstance(callback.pendingHub);
        callback.getFragmentManager().beginTransaction().replace(callback.hubsListLayout.getId(), fr, "FragmentShareHubs").commit();
        AppUtils.hideViewDown(callback.drawerHubs, callback);
        AppUtils.showViewUp(callback.hubsListLayout, callback);
    }
}
