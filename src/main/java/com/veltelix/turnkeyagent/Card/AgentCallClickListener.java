/*
 * Click handler for an agent's phone number that places a direct call to that agent. It reads the
 * context and activity from the owning AgentsCard at click time and builds a tel: URI from the
 * agent's phone.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veltelix.turnkeyagent.Agent;
import com.veltelix.turnkeyagent.AppUtils;

final class AgentCallClickListener implements View.OnClickListener {

    private final AgentsCard agentsCard;
    private final Agent agent;

    @Override
    public final void onClick(View view)
    {
        // The call starts only if AppUtils.checkPhonePermission passes and CALL_PHONE is granted.
        // Otherwise the tap does nothing here.
        if (AppUtils.checkPhonePermission(this.agentsCard.context, this.agentsCard.activity)) {
            if (ContextCompat.checkSelfPermission(this.agentsCard.context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
                // ACTION_CALL dials without first showing the dialer, which is why CALL_PHONE must
                // already be granted before the activity is started.
                Intent phoneIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.agent.phone));

                this.agentsCard.context.startActivity(phoneIntent);
            }
        }
    }

    AgentCallClickListener(AgentsCard in, Agent item) {
        this.agentsCard = in;
        this.agent = item;
    }
}
