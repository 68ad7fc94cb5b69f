/*
 * Sends a click on the review screen's next button to ReviewOfferFragment.proceedIfReviewed, which
 * checks all three flags before continuing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class NextButtonClickListener implements View.OnClickListener {
    private final ReviewOfferFragment reviewFragment;

    NextButtonClickListener(ReviewOfferFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public final void onClick(View view) {
        this.reviewFragment.proceedIfReviewed();
    }
}
