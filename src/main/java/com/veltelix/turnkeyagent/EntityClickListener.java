package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Entity;

/**
 * Routes a document grid click to the fragment that owns the adapter. ContractGeneralFragment and
 * GeneralContractFragment receive the entity; the other types only get the clicked view.
 */
final class EntityClickListener implements View.OnClickListener {

    private final DocumentGridAdapter holder;
    private final Entity entity;

    EntityClickListener(DocumentGridAdapter holder, Entity entity) {
        this.holder = holder;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        // fragmentRef is read again for each check. If get() yields null, no branch matches and
        // the click is ignored.
        if (holder.fragmentRef.get() instanceof ContractGeneralFragment) {
            ((ContractGeneralFragment) holder.fragmentRef.get()).showContract(view, entity);
        }

        if (holder.fragmentRef.get() instanceof GeneralContractFragment) {
            ((GeneralContractFragment) holder.fragmentRef.get()).showDocument(view, entity);
        }


        if (holder.fragmentRef.get() instanceof SearchableContractFragment) {
            ((SearchableContractFragment) holder.fragmentRef.get()).initGridImage(view);
        }

        if (holder.fragmentRef.get() instanceof StackedContractFragment) {
            ((StackedContractFragment) holder.fragmentRef.get()).initGridImage(view);
        }

        if (holder.fragmentRef.get() instanceof GeneralContractFragment2){
            ((GeneralContractFragment2) holder.fragmentRef.get()).initGridImage(view);
        }

        if (holder.fragmentRef.get() instanceof ContractTabFragment){
            ((ContractTabFragment) holder.fragmentRef.get()).initGridImage(view);
        }

    }
}
