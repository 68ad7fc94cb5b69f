/*
 * Keeps a card's list of lenders to contact in step with one row's checkbox. Checking the box adds
 * that row's entity, and unchecking it removes the entity.
 */
package com.veltelix.turnkeyagent.Card;

import android.widget.CompoundButton;

import com.veltelix.turnkeycore.Model.Entity;

final class LenderCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    private final SimilarHomesCard parent;
    private final Entity entity;

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // There is no duplicate check on add. ArrayList.remove drops only the first equal entry.
        if (isChecked)
        {
            parent.contactLenders.add(entity);
        }
        else
        {
            parent.contactLenders.remove(entity);
        }
    }

    LenderCheckedListener(SimilarHomesCard cardView, Entity entity)
    {
        this.parent = cardView;
        this.entity = entity;
    }
}
