/*
 * Binds one Entity to a view, so that a click asks the owning
 * BuyerDetailFragment.DocumentListCallback to download that document; each bound view gets its own
 * instance.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Entity;

final class EntityClickListener2 implements View.OnClickListener {
    private final BuyerDetailFragment.DocumentListCallback owner;
    private final Entity entity;

    EntityClickListener2(final BuyerDetailFragment.DocumentListCallback owner, final Entity entity) {
        this.owner = owner;
        this.entity = entity;
    }

    @Override
    public void onClick(View v) {
        this.owner.requestDocumentDownload(this.entity);
    }
}
