/*
 * Forwards a tap on the upload-from-device option to the listing photo fragment's openAlbum, which
 * launches the multi-image picker.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DeviceUploadClickListener implements View.OnClickListener {

    private final ListingPhotoUploadFragment fragment;

    DeviceUploadClickListener(ListingPhotoUploadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openAlbum();
    }
}
