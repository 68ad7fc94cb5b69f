/*
 * Shares the document with the buyer at the spinner's selected position, doing nothing until a
 * buyer list has been received; the request uses the dialog's static document id and its outcome
 * is handled by the dialog's shareCallback.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.Entity;

final class ShareWithBuyerListener implements View.OnClickListener {
    private final ShareDocumentDialog dialog;

    @Override
    public void onClick(View v) {
        if (dialog.buyers.size() > 0) {
            Entity<BuyerInfo> buyer = dialog.buyers.get(dialog.buyerSpinner.getSelectedItemPosition());
            ApiUtils.getAuthed(dialog.getActivity()).shareDocBuyerClient(buyer.getId(), ShareDocumentDialog.documentId).enqueue(dialog.shareCallback);
        }
    }

    ShareWithBuyerListener(ShareDocumentDialog dialog) {
        this.dialog = dialog;
    }
}
