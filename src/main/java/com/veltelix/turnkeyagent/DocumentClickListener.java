/*
 * Binds one document row to its entity, so a tap hands that entity to the DocumentListCallback
 * that built the row, which then fetches and opens it.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Entity;

final class DocumentClickListener implements View.OnClickListener {
    private final Entity document;
    private final SellerDetailFragment.DocumentListCallback parentCallback;

    DocumentClickListener(SellerDetailFragment.DocumentListCallback documentListCallback, Entity documentEntity) {
        this.parentCallback = documentListCallback;
        this.document = documentEntity;
    }

    @Override
    public final void onClick(View view) {
        this.parentCallback.openDocument(this.document);
    }
}
