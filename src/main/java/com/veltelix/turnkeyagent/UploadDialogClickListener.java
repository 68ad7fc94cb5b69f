/*
 * Opens the document details dialog over DocumentUploadFragment, targeting it with requestDetails
 * so the dialog's result comes back to that fragment's onActivityResult, where the upload is
 * started.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class UploadDialogClickListener implements View.OnClickListener {

    private final DocumentUploadFragment fragment;

    UploadDialogClickListener(DocumentUploadFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
            FragmentManager fm = fragment.getFragmentManager();
            DocumentInfoDialog dialog = new DocumentInfoDialog();
            dialog.setTargetFragment(fragment, DocumentUploadFragment.requestDetails);
            dialog.show(fm, "general");
    }


}
