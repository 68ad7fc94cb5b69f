/*
 * Created by TeamMemberAdapter.getView for each row's company logo; a click builds a fragment
 * transaction on the adapter's Activity.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.View;

import com.veltelix.turnkeycore.Model.TeamMember;

/**
 * Opens ServiceProviderDetailFragment for this row's member and passes its ID under
 * serviceProviderId. The adapter's context must be an Activity or the cast fails.
 */
final class OpenMessagesClickListener implements View.OnClickListener {
    private final MyTeamFragment.TeamMemberAdapter adapter;
    private final TeamMember member;

    @Override
    public final void onClick (View view) {
        Fragment newFragment = new ServiceProviderDetailFragment();
        Bundle bundle = new Bundle();
        // The member ID travels as a long under this key, so the detail fragment must read the
        // same key and type.
        bundle.putLong("serviceProviderId", member.getMemberID());
        newFragment.setArguments(bundle);
        FragmentTransaction transaction = ((Activity) adapter.context).getFragmentManager().beginTransaction();
        // replace removes the fragment in frame_container_1, here the team list, and tags the new
        // one Messages.
        transaction.replace(R.id.frame_container_1, newFragment, "Messages");
        // Recording the transaction under My Team lets Back reverse the replace and return to the
        // team list.
        transaction.addToBackStack("My Team");
        transaction.commit();
    }

    OpenMessagesClickListener(final MyTeamFragment.TeamMemberAdapter adapter, final TeamMember member) {
        this.adapter = adapter;
        this.member = member;
    }
}
