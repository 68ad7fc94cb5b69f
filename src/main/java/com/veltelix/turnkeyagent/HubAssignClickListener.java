/*
 * Adds every listing in the activity's mapResponses to the chosen hub, sending one addListingToHub
 * request per listing, and all of them report to the shared addToHubCallback. It then passes
 * drawerHubs to AppUtils.captureView. pendingHubName is set to the hub title whenever at least one
 * listing is sent; with an empty list nothing is requested and the name is left as it was.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.MapResponse;

final class HubAssignClickListener implements View.OnClickListener {
    private final ActivityAgent owner;
    private final HubsResponse hub;

    @Override
    public void onClick(final View view) {
        final ActivityAgent activity = this.owner;
        final HubsResponse response = this.hub;
        for (MapResponse mapResponse : activity.mapResponses) {
            ApiUtils.getAuthed(activity)
                    .addListingToHub(response.getId(), mapResponse.getListingId())
                    .enqueue(activity.addToHubCallback);
            activity.pendingHubName = response.getTitle();
        }
        // enqueue does not wait, so this call runs without waiting for the requests to complete.
        AppUtils.captureView(activity.drawerHubs, activity);
    }

    HubAssignClickListener(final ActivityAgent hubPicker, final HubsResponse hubsResponse) {
        this.owner = hubPicker;
        this.hub = hubsResponse;
    }
}
