/*
 * Opens CreateHubDialog over HubSelectFragment with request code 10.
 * HubSelectFragment.onActivityResult reloads the hub list when that dialog returns RESULT_OK.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class HubAddClickListener implements View.OnClickListener {
    private final HubSelectFragment fragment;

    HubAddClickListener(HubSelectFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        CreateHubDialog dialog = CreateHubDialog.newInstance();
        dialog.setTargetFragment(fragment, 10);
        dialog.show(fragmentManager, "general");
    }
}
