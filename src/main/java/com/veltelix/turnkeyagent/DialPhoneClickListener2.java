package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with a fixed number, whichever row was tapped.
 */
final class DialPhoneClickListener2 implements View.OnClickListener {
    private final MyTeamFragment.TeamMemberAdapter adapter;

    @Override
    public final void onClick(final View view) {
        String phoneNum = "2025550143";
        // ACTION_DIAL only fills in the dialer, so it needs no call permission.
        final Intent intent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phoneNum, null));
        adapter.context.startActivity(intent);
    }

    DialPhoneClickListener2(final MyTeamFragment.TeamMemberAdapter adapter) {
        this.adapter = adapter;
    }
}
