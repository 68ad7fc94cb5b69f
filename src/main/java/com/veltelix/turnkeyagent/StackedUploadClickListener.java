/*
 * Click listener that forwards every tap to its StackedContractFragment, which opens the upload
 * fragment and slides the frames up.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class StackedUploadClickListener implements View.OnClickListener {

    private final StackedContractFragment fragment;

    StackedUploadClickListener(final StackedContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showUploadFragment();
    }
}
