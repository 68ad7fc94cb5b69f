/*
 * Shows a blank CreateEventDialog, with all three strings empty and the tag "general", targeting
 * the buyer detail fragment with request code 11 so that its result returns to that fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class OpenGeneralDialogClickListener implements View.OnClickListener {
    private final BuyerDetailFragment owner;

    @Override
    public void onClick(final View view) {
        final FragmentManager fm = owner.getFragmentManager();
        final CreateEventDialog eventD = CreateEventDialog.newInstance("", "", "");
        eventD.setTargetFragment(owner, 11);
        eventD.show(fm, "general");
    }

    OpenGeneralDialogClickListener(final BuyerDetailFragment owner) {
        this.owner = owner;
    }
}
