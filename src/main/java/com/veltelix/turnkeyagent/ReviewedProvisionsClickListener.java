/*
 * Flips the review screen's reviewedProvisionsChecked flag between 0 and 1 on each click of the
 * reviewed-provisions box, so the flag tracks the box's checked state.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ReviewedProvisionsClickListener implements View.OnClickListener {
    private final ReviewOfferFragment reviewFragment;

    @Override
    public final void onClick(View view) {
        if (reviewFragment.reviewedProvisionsChecked == 0) {
            this.reviewFragment.reviewedProvisionsChecked = 1;
        } else {
            this.reviewFragment.reviewedProvisionsChecked = 0;
        }

    }

    ReviewedProvisionsClickListener(ReviewOfferFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }
}
