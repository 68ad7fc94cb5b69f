/*
 * Handles Add in the add-friend dialog. Any name still in the input is queued as if the search
 * icon had been tapped, and it is logged to Firebase Analytics as a join_group event. Then a share
 * request for the hub is sent for every queued name, with replies going to the dialog's
 * shareCallback.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltelix.turnkeyagent.API.ApiUtils;

final class ShareHubClickListener implements DialogInterface.OnClickListener {
    private final AddFriendDialogFragment dialog;
    ShareHubClickListener(AddFriendDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only leftover text triggers the analytics event; names queued earlier with the search
        // icon are shared but not logged here.
        if (!dialog.nameInput.getText().toString().equals("")) {
            dialog.friendNames.add(dialog.nameInput.getText().toString());

            TextView tv = new TextView(dialog.getActivity());
            tv.setText(dialog.nameInput.getText().toString());
            dialog.namesLayout.addView(tv);


            dialog.nameInput.setText("");


            // The timestamp is in seconds. The host activity must be both an ActivityAgent and an
            // AgentActivityCallbacks.
            Long tsLong = System.currentTimeMillis() / 1000;
            Long HUB_ID = dialog.hub.getId();
            Long item_id = ((ActivityAgent) (dialog.getActivity())).account.getId();
            // the input was just cleared, so take the name that was added last
            String USER_ADDED = dialog.friendNames.get(dialog.friendNames.size() - 1);

            FirebaseAnalytics mFirebaseAnalytics = ((AgentActivityCallbacks) dialog.getActivity()).getAnalytics();
            Bundle bundle = new Bundle();
            // All values are sent as strings, including the timestamp in seconds and both ids.
            bundle.putString("start_date", Long.toString(tsLong));
            bundle.putString("item_id", Long.toString(item_id));
            bundle.putString("HUB_ID", Long.toString(HUB_ID));
            bundle.putString("USER_ADDED", USER_ADDED);
            mFirebaseAnalytics.logEvent("join_group", bundle);

        }

        // Sends one authenticated request per name, duplicates included; with no queued names
        // nothing is sent and the target fragment gets no result.
        for (String name : dialog.friendNames) {
            ApiUtils.getAuthed(dialog.getActivity())
                    .shareListingHub(dialog.hub.getId(),name)
                    .enqueue(dialog.shareCallback);
        }
    }
}
