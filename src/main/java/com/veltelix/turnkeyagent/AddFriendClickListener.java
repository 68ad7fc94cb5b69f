/*
 * Opens the add-friend dialog over a PeopleOnBoardFragment, handing the dialog that fragment's
 * hubResponse.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class AddFriendClickListener implements View.OnClickListener {
    private final PeopleOnBoardFragment fragment;

    AddFriendClickListener(PeopleOnBoardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        AddFriendDialogFragment dialog = AddFriendDialogFragment.newInstance("Add a Friend", fragment.hubResponse);
        // Request code 10 is the one PeopleOnBoardFragment.onActivityResult checks before showing
        // its success toast.
        dialog.setTargetFragment(fragment, 10);
        dialog.show(fragmentManager, "general");
    }
}
