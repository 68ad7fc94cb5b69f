/*
 * Forwards a click on the upload-from-device option to the fragment, which shows the dialog for
 * choosing documents or photos.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class UploadTypeClickListener implements View.OnClickListener {
    private final GeneralContractFragment fragment;

    UploadTypeClickListener(GeneralContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.showUploadTypeDialog();
    }
}
