/*
 * Created per list row with one adapter and one member; a click builds a dial intent from that
 * member's phone and starts it through the adapter's context.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltelix.turnkeycore.Model.TeamMember;

/**
 * Opens the dialer with this row's member's phone.
 */
final class DialPhoneClickListener2 implements View.OnClickListener {
    private final MyTeamFragment.TeamMemberAdapter adapter;
    private final TeamMember member;

    @Override
    public final void onClick(final View view) {
        String phoneNum = member.getMemberPhone();
        // ACTION_DIAL opens the dialer with the number filled in but does not place the call;
        // Uri.fromParts makes a tel URI from the number.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNum, null));
        adapter.context.startActivity(intent);
    }

    DialPhoneClickListener2(final MyTeamFragment.TeamMemberAdapter adapter, final TeamMember member) {
        this.adapter = adapter;
        this.member = member;
    }
}
