package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Asks for a board name and creates a listing hub. On success it can hand a listing back to the
 * hub picker, send the name to a target fragment, or both.
 */
public final class CreateHubDialog extends DialogFragment {
    private ListingLoader listingController;
    private Activity host;

    /**
     * Starts empty. CreateHubClickListener fills it before the request, and onResponse reads it
     * back for the target fragment.
     */
    String hubName = "";

    TextInputEditText nameField;
    TextInputLayout nameLayout;

    /**
     * Only created once a non-empty name is submitted. createCallback dismisses it.
     */
    ProgressDialog progressDialog;

    /**
     * Show a dialog for creating a listing hub when there was no listing controller present
     */
    public static CreateHubDialog newInstance() {

        // An empty Bundle is still set so that getArguments() in onCreateDialog is never null.
        Bundle args = new Bundle();

        CreateHubDialog fragment = new CreateHubDialog();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Show a dialog for creating a listing hub for the given listing controller
     */
    public static CreateHubDialog newInstanceForListing(ListingLoader listingLoader) {
        Bundle args = new Bundle();
        // This key must match the one read in onCreateDialog, and ListingLoader has to be
        // Parcelable for this call.
        args.putParcelable("listingController", listingLoader);

        CreateHubDialog fragment = new CreateHubDialog();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Load the listing controller in from the arguments; it is null when none was given
        listingController = getArguments().getParcelable("listingController");
        // Cancel can close this dialog before the reply, so the host is kept for it
        host = getActivity();

        // Show the keyboard and resize the window around it
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // Load the custom "create a board" view
        View rootLayout = getActivity().getLayoutInflater().inflate(R.layout.fragment_hub_create_new_hub, null);
        nameField = (TextInputEditText) rootLayout.findViewById(R.id.hub_name_field);
        nameLayout = (TextInputLayout) rootLayout.findViewById(R.id.hub_name_layout);

        // Build and return the dialog
        return new AlertDialog.Builder(getActivity())
                .setView(rootLayout)
                .setTitle("Create A New Board")
                .setPositiveButton("Create", new CreateHubClickListener(this))
                .setNegativeButton("Cancel", new CancelCreateHubClickListener(this))
                .create();
    }

    // The button's own click handler would close the dialog even for an empty name, hiding the
    // error marker; CreateHubClickListener runs from this handler instead, and success dismisses.
    @Override
    public void onStart() {
        super.onStart();
        final AlertDialog dialog = (AlertDialog) getDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new CreateHubClickListener(CreateHubDialog.this).onClick(dialog, AlertDialog.BUTTON_POSITIVE);
            }
        });
    }

    // Closes the progress dialog and tells the user the board was not created
    private void showCreateFailed() {
        progressDialog.dismiss();
        Toast.makeText(progressDialog.getContext(), "Could not create the board", Toast.LENGTH_LONG).show();
    }

    // Try to create a new listing hub with the specified name
    Callback<Long> createCallback = new Callback<Long>() {
        @Override
        public void onResponse(Call<Long> call, Response<Long> response) {
            // A successful response closes the progress dialog and this dialog. Any other
            // status closes the progress dialog and reports that creation failed.
            if (response.isSuccessful()) {
                // Dismiss the progress dialog now that the hub creation is done
                progressDialog.dismiss();

                // If there was a listing passed in, hand it back to the activity
                if (listingController != null) {
                    ((ActivityAgent) host).showHubPicker(listingController);
                }

                // If there was a target fragment, pass the new hub name back to it
                if (getTargetFragment() != null) {
                    Intent data = new Intent();
                    // "hubname" carries the name that was submitted. The Long in the response body
                    // is not passed on.
                    data.putExtra("hubname", hubName);
                    getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
                }

                // Dismiss the current dialog; we're done.
                dismiss();
            } else {
                showCreateFailed();
            }
        }

        @Override
        public void onFailure(Call<Long> call, Throwable t) {
            // Network failures are logged and reported to Crashlytics, and the user is told.
            Log.e("DlgRentalHubNewHub", t.toString());
            Crashlytics.logException(t);
            showCreateFailed();
        }
    };
}
