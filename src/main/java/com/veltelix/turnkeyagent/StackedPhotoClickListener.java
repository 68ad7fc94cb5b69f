/*
 * Click listener that forwards every tap to its StackedContractFragment, which slides the photo
 * drawer frame up into view.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class StackedPhotoClickListener implements View.OnClickListener {

    private final StackedContractFragment fragment;

    StackedPhotoClickListener(final StackedContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPhotoDrawer();
    }
}
