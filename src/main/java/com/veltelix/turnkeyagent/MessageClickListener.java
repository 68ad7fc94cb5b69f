/*
 * Opens the hub chat for the buyer at one list position. The buyer's client id and name are passed
 * as arguments to a new HubMessagesFragment, which reads clientName for its title. That fragment
 * replaces frame_container_1 in the activity's fragment manager, on the back stack.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

final class MessageClickListener implements View.OnClickListener {
    private final BuyerPriorityFragment.BuyerListAdapter adapter;
    private final int position;

    MessageClickListener(final BuyerPriorityFragment.BuyerListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        final int position = this.position;
        Bundle args = new Bundle();
        Fragment messageFragment = new HubMessagesFragment();
        // The record is read at click time, not at bind time. adapter.context must be an Activity
        // for the cast below.
        args.putLong("clientID", adapter.buyerRows.get(position).clientId);
        args.putString("clientName", adapter.buyerRows.get(position).title);
        messageFragment.setArguments(args);
        ((Activity)adapter.context).getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, messageFragment, "Message Reply")
                .addToBackStack("Agent Buyer Priority Listview")
                .commit();
    }
}
