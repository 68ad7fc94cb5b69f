/*
 * Routes a tap on a document grid item to whatever fragment the adapter currently refers to.
 * ContractGeneralFragment and GeneralContractFragment receive the tapped entity, while the four
 * other fragment types receive only the view through initGridImage. Each check is independent, so
 * a fragment matching several types gets every matching call; if the reference yields null, no
 * check passes and the tap does nothing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Entity;

final class EntityClickListener implements View.OnClickListener {

    private final DocumentGridAdapter adapter;
    private final Entity entity;

    EntityClickListener(DocumentGridAdapter adapter, Entity entity) {
        this.adapter = adapter;
        this.entity = entity;
    }

    @Override
    public void onClick(View view) {
        if (adapter.fragmentRef.get() instanceof ContractGeneralFragment) {
            ((ContractGeneralFragment) adapter.fragmentRef.get()).showContract(view, entity);
        }

        if (adapter.fragmentRef.get() instanceof GeneralContractFragment) {
            ((GeneralContractFragment) adapter.fragmentRef.get()).showDocument(view, entity);
        }


        if (adapter.fragmentRef.get() instanceof SearchableContractFragment) {
            ((SearchableContractFragment) adapter.fragmentRef.get()).initGridImage(view);
        }

        if (adapter.fragmentRef.get() instanceof StackedContractFragment) {
            ((StackedContractFragment) adapter.fragmentRef.get()).initGridImage(view);
        }

        if (adapter.fragmentRef.get() instanceof GeneralContractFragment2){
            ((GeneralContractFragment2) adapter.fragmentRef.get()).initGridImage(view);
        }

        if (adapter.fragmentRef.get() instanceof ContractTabFragment){
            ((ContractTabFragment) adapter.fragmentRef.get()).initGridImage(view);
        }

    }
}
