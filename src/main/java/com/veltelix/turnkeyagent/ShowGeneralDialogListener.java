package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

/**
 * Opens CreateHubDialog for the activity's pendingHub under the tag "general", then passes the
 * activity's drawerHubs to AppUtils.captureView.
 */
final class ShowGeneralDialogListener implements View.OnClickListener {
    private final ActivityAgent owner;

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = owner.getFragmentManager();
        CreateHubDialog createHubDialog = CreateHubDialog.newInstanceForListing(owner.pendingHub);
        createHubDialog.show(fragmentManager, "general");
        AppUtils.captureView(owner.drawerHubs, owner.getApplicationContext());
    }

    ShowGeneralDialogListener(ActivityAgent owner) {
        this.owner = owner;
    }
}
