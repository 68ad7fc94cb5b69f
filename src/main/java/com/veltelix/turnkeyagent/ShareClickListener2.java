/*
 * Opens the share dialog for the fragment's current document when the options drawer's Share
 * button is pressed.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ShareClickListener2 implements View.OnClickListener {
    private final GeneralContractFragment fragment;

    @Override
    public final void onClick(View v) {
        GeneralContractFragment fragment = this.fragment;

        ShareDocumentDialog dialog = ShareDocumentDialog.newInstance(fragment.currentDocument.getId());
        FragmentManager fragmentManager = fragment.getFragmentManager();
        // Setting the fragment as target with shareRequestCode lets the dialog reach it through
        // getTargetFragment and getTargetRequestCode.
        dialog.setTargetFragment(fragment, GeneralContractFragment.shareRequestCode);
        dialog.show(fragmentManager, "general");
    }

    ShareClickListener2(GeneralContractFragment fragment) {
        this.fragment = fragment;
    }
}
