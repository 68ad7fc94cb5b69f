package com.veltelix.turnkeyagent;

import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.veltelix.turnkeyagent.API.ApiUtils;

/**
 * Positive button of CreateHubDialog: it checks the name, shows progress, then starts the create
 * request.
 */
final class CreateHubClickListener implements DialogInterface.OnClickListener {
    private final CreateHubDialog fragment;

    CreateHubClickListener(CreateHubDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Grab the name of the hub from the field
        fragment.hubName = fragment.nameField.getText().toString();

        // If the name wasn't given, don't do anything. Instead show the error marker.
        if (fragment.hubName.equals("")) {
            fragment.nameLayout.setError("Please enter a name for your new Board");
            return;
        }

        // Get a progress dialog to let the user know we're trying to create the board
        fragment.progressDialog = new ProgressDialog(fragment.getActivity());
        fragment.progressDialog.setTitle("Creating Board...");
        fragment.progressDialog.show();

        // And once we have the name, execute the API call to create a new listing hub
        ApiUtils.getAuthed(fragment.getActivity())
                .createListingHub(fragment.hubName)
                .enqueue(fragment.createCallback);

        // If a listing was used to launch this dialog, that part is handled in onResponse.
    }
}
