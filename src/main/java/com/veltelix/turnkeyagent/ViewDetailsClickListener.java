/*
 * Click listener holding one NewListingFragment; every click, whatever the source view, calls the
 * fragment's showPhotoUpload and nothing else.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ViewDetailsClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;

    ViewDetailsClickListener(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        fragment.showPhotoUpload();
    }
}
