/*
 * Opens the detail screen for one hub when its card in HubSelectFragment is tapped. It swaps a
 * HubDetailFragment into frame_container_1 through the fragment manager of the adapter's owning
 * fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentTransaction;
import android.view.View;

import com.veltelix.turnkeycore.Model.HubsResponse;

final class HubItemClickListener2 implements View.OnClickListener {
    private final HubSelectFragment.HubAdapter adapter;
    private final HubsResponse hub;

    HubItemClickListener2(HubSelectFragment.HubAdapter adapter, HubsResponse hub) {
        this.adapter = adapter;
        this.hub = hub;
    }

    @Override
    public void onClick(View v) {
        HubDetailFragment newFragment = HubDetailFragment.newInstance(hub);
        // The transaction is never added to the back stack, so pressing Back does not undo this
        // swap.
        FragmentTransaction transaction = adapter.fragment.getFragmentManager().beginTransaction();
        // Replace whatever is in frame_container_1 with this fragment
        transaction.replace(R.id.frame_container_1, newFragment);

        // Commit the transaction
        transaction.commit();
    }
}
