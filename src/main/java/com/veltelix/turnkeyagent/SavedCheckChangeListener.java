package com.veltelix.turnkeyagent;

import android.widget.CompoundButton;

/**
 * Mirrors this checkbox into the owner's selectedIds: checking adds the listing id, unchecking
 * removes it, always as a boxed Long.
 */
final class SavedCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final ContactLenderFragment owner;
    private final Agent property;

    @Override
    public final void onCheckedChanged(CompoundButton button, boolean checked) {
        final ContactLenderFragment fragment = owner;
        final Agent listing = property;
        if (checked) {
            fragment.selectedIds.add(Long.valueOf(listing.id));
        } else {
            fragment.selectedIds.remove(Long.valueOf(listing.id));
        }
    }

    SavedCheckChangeListener(ContactLenderFragment fragment, Agent property) {
        this.owner = fragment;
        this.property = property;
    }
}
