/*
 * Click listener that passes every tap to its ContractTabFragment, which opens the document upload
 * fragment and slides the frames up.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ContractUploadClickListener implements View.OnClickListener {

    private final ContractTabFragment fragment;

    ContractUploadClickListener(final ContractTabFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.showUploadFragment();
    }
}
