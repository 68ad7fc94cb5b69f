/*
 * On a click, builds a share-to-hub screen for the owner's pending hub and places it in the
 * owner's hubs list container. It then hides the hubs drawer with a downward slide and shows the
 * list with an upward one.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShareHubsClickListener implements View.OnClickListener {
    private final ActivityAgent owner;

    ShareHubsClickListener(ActivityAgent owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        ShareToHubFragment shareFragment = ShareToHubFragment.newInstance(owner.pendingHub);
        owner.getFragmentManager().beginTransaction().replace(owner.hubsListLayout.getId(), shareFragment, "FragmentShareHubs").commit();
        AppUtils.hideViewDown(owner.drawerHubs, owner);
        AppUtils.showViewUp(owner.hubsListLayout, owner);
    }
}
