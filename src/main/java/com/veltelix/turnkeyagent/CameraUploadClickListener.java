/*
 * Forwards a tap on the camera option straight to the listing photo fragment's openCamera, which
 * checks permissions and launches capture.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CameraUploadClickListener implements View.OnClickListener {

    private final ListingPhotoUploadFragment fragment;

    CameraUploadClickListener(ListingPhotoUploadFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.openCamera();
    }
}
