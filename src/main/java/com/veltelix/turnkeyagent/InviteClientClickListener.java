/*
 * Opens the invite-client screen. A new InviteClientFragment replaces the content of
 * frame_container_1 through the fragment's own manager, not its child manager. The transaction
 * goes on the back stack, so back returns to the buyer list.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class InviteClientClickListener implements View.OnClickListener {
    private final BuyerPriorityFragment fragment;

    InviteClientClickListener(final BuyerPriorityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        final BuyerPriorityFragment fragment = this.fragment;
        final InviteClientFragment f = new InviteClientFragment();
        fragment.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, f, "Invite Client")
                .addToBackStack("Agent Lead Priority Listview")
                .commit();
    }
}
