/*
 * Click listener that hands every tap to its SearchableContractFragment, which opens the upload
 * fragment inside the photo frame.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SearchableUploadClickListener implements View.OnClickListener {

    private final SearchableContractFragment fragment;

    SearchableUploadClickListener(final SearchableContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showUploadFragment();
    }
}
