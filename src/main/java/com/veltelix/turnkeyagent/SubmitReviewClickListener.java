/*
 * Builds a review from ReviewDialogFragment's fields and input views when Continue is tapped, then
 * posts it asynchronously through the authed API for the dialog's agentId. On a successful
 * response it calls the target fragment's onActivityResult with RESULT_OK and an empty intent.
 * Unsuccessful responses do nothing, and network failures are only logged.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Review;

import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Post review to remote
 */
final class SubmitReviewClickListener implements DialogInterface.OnClickListener {

    private final ReviewDialogFragment dialog;

    SubmitReviewClickListener(final ReviewDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {

        // Reads the dialog's views and fields, so onCreateDialog must have run. agentId is used
        // both as the review's service provider and as the id passed to postAgentReview.
        final Review review = new Review();
        review.setServiceProvider(dialog.agentId);
        review.setUser(dialog.userId);
        review.setDescription(dialog.reviewText.getText().toString());
        review.setStars(dialog.ratingBar.getRating());
        // The creation time is the device clock at the moment of the tap.
        review.setCreated(Calendar.getInstance().getTime());
        review.setName(dialog.reviewerName);

        Call<Void> reviewCall = ApiUtils.getAuthed(dialog.getActivity()).postAgentReview(dialog.agentId, review);
        reviewCall.enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    // Bounce back to previous view
                    if (dialog.getTargetFragment() != null) {
                        Intent reviewDataIntent = new Intent();
                        dialog.getTargetFragment().onActivityResult(dialog.getTargetRequestCode(), Activity.RESULT_OK, reviewDataIntent);
                    }
                }

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("FPostReview", t.toString());
            }
        });
    }
}
