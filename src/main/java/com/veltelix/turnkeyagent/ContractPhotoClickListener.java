/*
 * Click listener that passes every tap to its ContractTabFragment, which then slides the photo
 * drawer frame up into view.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ContractPhotoClickListener implements View.OnClickListener {

    private final ContractTabFragment fragment;

    ContractPhotoClickListener(final ContractTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPhotoDrawer();
    }
}
