/*
 * Dialog for writing a review. newInstance stores a type string, the reviewer name, a user id of 0
 * and the reviewee id in the arguments. onCreateDialog copies the name and ids into
 * package-private fields, inflates the review layout, and wires a close button and a Continue
 * button. SubmitReviewClickListener reads ratingBar, reviewText, reviewerName, userId and agentId
 * when Continue is tapped, so onCreateDialog must run first. DismissClickListener closes the
 * dialog without posting anything.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RatingBar;

import com.crashlytics.android.Crashlytics;

public final class ReviewDialogFragment extends DialogFragment {

    RatingBar ratingBar;
    EditText reviewText;

    /**
     * These defaults stay only when reading the arguments throws. A missing key instead yields
     * null for the name and 0 for the ids.
     */
    String reviewerName = "";
    long userId = 0;
    long agentId = 14;

    public static ReviewDialogFragment newInstance(String secondaryType, String reviewerName, long revieweeId) {
        Bundle args = new Bundle();

        args.putString("com.Veltelix.dynamicType", secondaryType);

        args.putString("reviewerName", reviewerName);
        args.putLong("userId", 0);
        args.putLong("agentId", revieweeId);

        ReviewDialogFragment fragment = new ReviewDialogFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.service_provider_fragment_dlg_write_review, null);

        // Fetch details if it exists
        try {
            // If getArguments() returns null, this throws NullPointerException; the catch logs it
            // and reports it to Crashlytics, and the field keeps its default.
            reviewerName = getArguments().getString("reviewerName");
        } catch (Exception e) {
            Log.d("Fail get name", e.getMessage());
            Crashlytics.logException(e);
        }

        // Fetch details if it exists
        try {
            userId = getArguments().getLong("userId");
        } catch (Exception e) {
            Log.d("Fail get name", e.getMessage());
            Crashlytics.logException(e);
        }

        // Fetch details if it exists
        try {
            agentId = getArguments().getLong("agentId");
        } catch (Exception e) {
            Log.d("Fail get name", e.getMessage());
            Crashlytics.logException(e);
        }

        ratingBar = v.findViewById(R.id.ratingBar);
        reviewText = v.findViewById(R.id.editTextReviewMessage);
        reviewText.setHint("John is an absolutely incredible agent. He has incredible attention to detail and made our home sale a breeze!");

        ImageButton dismissButton = v.findViewById(R.id.closeReviewDlgImageButton);
        // Closes without posting. Only the Continue button submits.
        dismissButton.setOnClickListener(new DismissClickListener(this));

        // AlertDialog closes itself after the positive button's listener runs, so the post's
        // response arrives after the dialog is gone.
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setPositiveButton("Continue", new SubmitReviewClickListener(this)).create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
