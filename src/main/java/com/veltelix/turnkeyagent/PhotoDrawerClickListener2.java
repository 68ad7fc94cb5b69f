/*
 * Click listener that forwards every tap to its GeneralContractFragment2, which slides the photo
 * drawer frame up into view.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PhotoDrawerClickListener2 implements View.OnClickListener {

    private final GeneralContractFragment2 fragment;

    PhotoDrawerClickListener2(final GeneralContractFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showPhotoDrawer();
    }
}
