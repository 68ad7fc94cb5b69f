/*
 * Dialog button handler that dismisses the dialog and opens the add-card form, by calling
 * SubscriptionPlanFragment.showAddCardFragment; the button index is ignored.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class AddCardDialogListener implements DialogInterface.OnClickListener {
    private final SubscriptionPlanFragment fragment;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        fragment.showAddCardFragment(dialogInterface);
    }

    AddCardDialogListener(SubscriptionPlanFragment fragment) {
        this.fragment = fragment;
    }
}
