/*
 * Click listener that forwards every tap to its SearchableContractFragment, which slides the photo
 * drawer frame up into view.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SearchablePhotoClickListener implements View.OnClickListener {

    private final SearchableContractFragment fragment;

    SearchablePhotoClickListener(final SearchableContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPhotoDrawer();
    }
}
