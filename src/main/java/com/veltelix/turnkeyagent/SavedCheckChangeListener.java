package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

/**
 * Mirrors this checkbox into the owner's selectedIds: checking adds the lender's id, unchecking
 * removes it, always as a boxed Long.
 */
final class SavedCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ContactLenderFragment owner;
    private final Agent lender;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        final ContactLenderFragment fragment = owner;
        final Agent lender = this.lender;
        if (checked) {
            fragment.selectedIds.add(Long.valueOf(lender.id));
        } else {
            fragment.selectedIds.remove(Long.valueOf(lender.id));
        }
    }

    SavedCheckChangeListener(ContactLenderFragment fragment, Agent lender) {
        this.owner = fragment;
        this.lender = lender;
    }
}
