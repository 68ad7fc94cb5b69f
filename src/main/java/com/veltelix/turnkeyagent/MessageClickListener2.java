/*
 * When a row's message icon is tapped, opens a HubMessagesFragment for that row's record, passing
 * its tracker id as clientID and its name as clientName.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

final class MessageClickListener2 implements View.OnClickListener {
    private final AgentPriorityQueueFragment.SellerAdapter adapter;
    private final int position;

    @Override
    public final void onClick(final View v) {
        final Bundle bundle = new Bundle();
        final Fragment messageFragment = new HubMessagesFragment();
        bundle.putLong("clientID", this.adapter.sellerDetails.get(this.position).trackerId);
        bundle.putString("clientName", this.adapter.sellerDetails.get(this.position).name);
        // The adapter's context is then cast to Activity for its fragment manager; the step is
        // added to the back stack, so back returns to the seller list.
        messageFragment.setArguments(bundle);
        ((Activity) this.adapter.context).getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, messageFragment, "Message Reply")
                .addToBackStack("Agent Buyer Priority Listview")
                .commit();
    }

    MessageClickListener2(final AgentPriorityQueueFragment.SellerAdapter sellerAdapter, final int position) {
        this.adapter = sellerAdapter;
        this.position = position;
    }
}
