/*
 * Passes a click on the sign button to ReviewOfferFragment.showSignaturePad, which opens the pad
 * only when its permission checks pass.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SignButtonClickListener implements View.OnClickListener {
    private final ReviewOfferFragment reviewFragment;

    SignButtonClickListener(ReviewOfferFragment reviewFragment) {
        this.reviewFragment = reviewFragment;
    }

    @Override
    public final void onClick(View view) {
        this.reviewFragment.showSignaturePad();
    }
}
