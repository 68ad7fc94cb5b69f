/*
 * Shares the document with the service provider at the spinner's selected position, doing nothing
 * until a provider list has been received; the request uses the dialog's static document id and
 * its outcome is handled by the dialog's shareCallback.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.ServiceProvider;

final class ShareWithProviderListener implements View.OnClickListener {
    private final ShareDocumentDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog.providers.size() > 0) {
            Entity<ServiceProvider> provider = dialog.providers.get(dialog.providerSpinner.getSelectedItemPosition());
            ApiUtils.getAuthed(dialog.getActivity()).shareWithServiceProvider(provider.getId(), ShareDocumentDialog.documentId).enqueue(dialog.shareCallback);
        }
    }

    ShareWithProviderListener(ShareDocumentDialog dialog) {
        this.dialog = dialog;
    }
}
