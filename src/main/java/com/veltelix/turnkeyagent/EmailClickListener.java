/*
 * Handles taps on the seller's email field by calling SellerDetailFragment.sendEmail, which builds
 * and launches the email chooser.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class EmailClickListener implements View.OnClickListener {
    private final SellerDetailFragment fragment;

    EmailClickListener(SellerDetailFragment sellerDetailFragment) {
        this.fragment = sellerDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.sendEmail();
    }
}
