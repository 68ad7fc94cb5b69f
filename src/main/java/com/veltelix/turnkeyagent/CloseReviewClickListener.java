/*
 * Lets the close button of ReviewDialog dismiss it without posting the review.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CloseReviewClickListener implements View.OnClickListener {
    private final ReviewDialog dialog;

    CloseReviewClickListener(ReviewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        // The rating and message are dropped.
        dialog.dismiss();
    }
}
