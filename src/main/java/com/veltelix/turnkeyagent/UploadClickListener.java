/*
 * Click listener that forwards every tap to its GeneralContractFragment2, which opens the upload
 * fragment and slides frames up.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class UploadClickListener implements View.OnClickListener {

    private final GeneralContractFragment2 fragment;

    UploadClickListener(final GeneralContractFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showUploadFragment();
    }
}
