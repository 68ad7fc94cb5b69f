/*
 * On a tap, opens a CreateEventDialog with three empty arguments and targets it back at the
 * SellerDetailFragment, so the dialog's result comes back through that fragment's
 * onActivityResult.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class CreateTodoClickListener implements View.OnClickListener {
    private final SellerDetailFragment fragment;

    CreateTodoClickListener(SellerDetailFragment sellerDetailFragment) {
        this.fragment = sellerDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        SellerDetailFragment fragment = this.fragment;
        FragmentManager fragmentManager = fragment.getFragmentManager();
        CreateEventDialog createEventDialogFragment = CreateEventDialog.newInstance("", "", "");
        // Request code 11 must match the check in SellerDetailFragment.onActivityResult, or the
        // new to-do item is never posted.
        createEventDialogFragment.setTargetFragment(fragment, 11);
        createEventDialogFragment.show(fragmentManager, "general");
    }
}
