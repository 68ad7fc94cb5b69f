/*
 * Item click listener that passes only the clicked position to the owner's selectItem and drops
 * the view and row id. The owner is whatever ItemSelectionCallback was given at construction.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class ItemClickForwarder
        implements AdapterView.OnItemClickListener
{
    private final ItemSelectionCallback owner;
    
    @Override
    public final void onItemClick(final AdapterView adapterView, final View view, final int position, final long id) {
        this.owner.selectItem(position);
    }
    
    ItemClickForwarder(final ItemSelectionCallback owner) {
        super();
        this.owner = owner;
    }
}
