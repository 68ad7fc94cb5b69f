/*
 * Handles the View button: the fragment fetches its current document, downloads the file and opens
 * it in an outside viewer.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ViewDocumentClickListener implements View.OnClickListener {
    private final GeneralContractFragment fragment;

    ViewDocumentClickListener(GeneralContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.loadDocument();
    }
}
