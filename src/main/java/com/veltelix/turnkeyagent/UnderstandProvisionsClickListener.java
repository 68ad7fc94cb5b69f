/*
 * Flips the review screen's understandProvisionsChecked flag between 0 and 1 on each click of the
 * understand-provisions box; proceedIfReviewed needs it at 1 along with the other two flags.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class UnderstandProvisionsClickListener implements View.OnClickListener {
    private final ReviewOfferFragment reviewFragment;

    @Override
    public final void onClick(View view) {
        if (reviewFragment.understandProvisionsChecked == 0) {
            this.reviewFragment.understandProvisionsChecked = 1;
        } else {
            this.reviewFragment.understandProvisionsChecked = 0;
        }

    }

    UnderstandProvisionsClickListener(ReviewOfferFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }
}
