/*
 * Forwards a click on the fragment's floating action button to showPhotoDrawer, which slides the
 * photo drawer up.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class PhotoDrawerClickListener implements View.OnClickListener {
    private final GeneralContractFragment fragment;

    PhotoDrawerClickListener(GeneralContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showPhotoDrawer();
    }
}
