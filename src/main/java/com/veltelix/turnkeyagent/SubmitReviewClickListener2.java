/*
 * Posts a review from ReviewDialog's Continue button: it builds a Review from the values
 * ReviewDialog.onCreateDialog stored plus the entered rating and message, sends it asynchronously
 * through the authenticated API, and notifies the dialog's target fragment on a successful
 * response. Network failures are only logged.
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

final class SubmitReviewClickListener2 implements DialogInterface.OnClickListener {
    private final ReviewDialog fragment;

    SubmitReviewClickListener2(ReviewDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Build a review object out of the given data
        final Review review = new Review();
        // The provider id goes both into the review body and into the request itself.
        review.setServiceProvider(fragment.serviceProviderId);
        review.setUser(fragment.userId);
        review.setDescription(fragment.messageField.getText().toString());
        review.setStars(fragment.ratingBar.getRating());
        // The creation time is the device clock at the moment of the click.
        review.setCreated(Calendar.getInstance().getTime());
        review.setName(fragment.reviewerName);

        ApiUtils.getAuthed(fragment.getActivity())
                .postServiceProviderReview(fragment.serviceProviderId, review)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // A non-success status is ignored silently: nothing is logged and the
                        // target is not told.
                        if (response.isSuccessful()) {
                            // Let the target fragment know the review was posted
                            if (fragment.getTargetFragment() != null) {
                                Intent intent = new Intent();
                                // The intent carries no extras; RESULT_OK alone signals that the
                                // post succeeded.
                                fragment.getTargetFragment().onActivityResult(fragment.getTargetRequestCode(), Activity.RESULT_OK, intent);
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
