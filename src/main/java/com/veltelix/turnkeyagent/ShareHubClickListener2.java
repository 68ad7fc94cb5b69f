/*
 * When a hub row in ShareToHubFragment is tapped, calls the adapter's shareToHub for the hub that
 * was bound to that row when this listener was created.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.HubsResponse;

final class ShareHubClickListener2 implements View.OnClickListener {
    private final ShareToHubFragment.ShareHubAdapter adapter;
    private final HubsResponse hub;

    ShareHubClickListener2(ShareToHubFragment.ShareHubAdapter adapter, HubsResponse hub) {
        this.adapter = adapter;
        this.hub = hub;
    }

    @Override
    public void onClick(View v) {
        adapter.shareToHub(hub);
    }
}
