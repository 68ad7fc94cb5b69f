/*
 * Hands the grid's current photo order to the parent listing fragment through returnSelection when
 * the return button is tapped.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ReturnDetailsClickListener implements View.OnClickListener {

    private final ListingPhotoUploadFragment fragment;

    ReturnDetailsClickListener(ListingPhotoUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        fragment.returnSelection();
    }



}
