/*
 * Shares the document with the seller at the spinner's selected position, doing nothing until a
 * seller list has been received; the request uses the dialog's static document id and its outcome
 * is handled by the dialog's shareCallback.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.SellerInfo;

final class ShareWithSellerListener implements View.OnClickListener {
    private final ShareDocumentDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog.sellers.size() > 0) {
            Entity<SellerInfo> seller = dialog.sellers.get(dialog.sellerSpinner.getSelectedItemPosition());
            ApiUtils.getAuthed(dialog.getActivity()).shareDocSellerClient(seller.getId(), ShareDocumentDialog.documentId).enqueue(dialog.shareCallback);
        }
    }

    ShareWithSellerListener(ShareDocumentDialog dialog) {
        this.dialog = dialog;
    }
}
