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

/**
 * Dialog which allows a user to write a review for a given service provider.
 */
public final class ReviewDialog extends DialogFragment {
    RatingBar ratingBar;
    EditText messageField;

    /**
     * These defaults stay only if a read below throws. Bundle getters return null or 0 for a
     * missing key instead of throwing.
     */
    String reviewerName = "";
    long userId = 0;
    long serviceProviderId = 14;

    public static ReviewDialog newInstance(String dynamicType, String serviceProviderName, long serviceProviderID) {
        Bundle args = new Bundle();
        args.putString("com.Veltelix.dynamicType", dynamicType);
        // The provider's name is stored under "reviewerName" and later sent as the review's name.
        args.putString("reviewerName", serviceProviderName);
        // userId is always 0 here, because callers have no way to pass one.
        args.putLong("userId", 0);
        args.putLong("serviceProviderId", serviceProviderID);

        ReviewDialog fragment = new ReviewDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflate the dialog layout for submitting
        View fragView = getActivity().getLayoutInflater().inflate(R.layout.service_provider_fragment_dlg_write_review, null);

        // Try to get the name from the arguments
        try {
            reviewerName = getArguments().getString("reviewerName");
        } catch (Exception e) {
            Log.d("Fail get name", e.getMessage());
            // If something fails passing in the name here...
            Crashlytics.logException(e);
        }

        // Load up the user information so we can ultimately submit it in the review

        try {
            userId = getArguments().getLong("userId");
        } catch (Exception e) {
            Log.d("Fail get name",  e.getMessage());
            // If something fails passing in the ID here...
            Crashlytics.logException(e);
        }

        try {
            serviceProviderId = getArguments().getLong("serviceProviderId");
        } catch (Exception e) {
            Log.d("Fail get name", e.getMessage());
            // If something fails passing in the ID here...
            Crashlytics.logException(e);
        }

        // Fetch a reference to the rating bar and message field
        ratingBar = (RatingBar) fragView.findViewById(R.id.ratingBar);
        messageField = (EditText) fragView.findViewById(R.id.editTextReviewMessage);

        // Setup the close button onclick listener
        ImageButton closeButton = (ImageButton) fragView.findViewById(R.id.closeReviewDlgImageButton);
        // The close button dismisses without posting, while the positive button posts the review.
        closeButton.setOnClickListener(new CloseReviewClickListener(this));

        // Build and return the dialog for writing reviews
        return new AlertDialog.Builder(getActivity())
                .setView(fragView)
                .setPositiveButton("Continue", new SubmitReviewClickListener2(this))
                .create();
    }

    /**
     * Empty override, so any result sent to this fragment is ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
