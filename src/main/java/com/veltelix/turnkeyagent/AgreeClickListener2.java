/*
 * Flips the review screen's agreeChecked flag between 0 and 1 on each click of the agree box;
 * proceedIfReviewed later requires it to be 1.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AgreeClickListener2 implements View.OnClickListener {
    private final ReviewOfferFragment reviewFragment;

    @Override
    public final void onClick(View view) {
        if (reviewFragment.agreeChecked == 0) {
            this.reviewFragment.agreeChecked = 1;
        } else {
            this.reviewFragment.agreeChecked = 0;
        }

    }

    AgreeClickListener2(ReviewOfferFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }
}
