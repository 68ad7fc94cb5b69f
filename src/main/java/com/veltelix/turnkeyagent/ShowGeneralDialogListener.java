package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

/**
 * Opens CreateHubDialog for the owner's listing under the tag "general", then passes the
 * activity's view to AppUtils.captureView.
 */
final class ShowGeneralDialogListener implements View.OnClickListener {
    private final AgentHost owner;

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = owner.activity.getFragmentManager();
        CreateHubDialog createHubDialog = CreateHubDialog.newInstanceForListing(owner.activity.listing);
        createHubDialog.show(fragmentManager, "general");
        AppUtils.captureView(owner.activity.view, owner.activity.getApplicationContext());
    }

    ShowGeneralDialogListener(AgentHost owner) {
        this.owner = owner;
    }
}
