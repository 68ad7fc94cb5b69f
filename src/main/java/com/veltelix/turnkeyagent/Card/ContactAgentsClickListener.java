/*
 * Contact button handler that passes the card's current selectedAgents list, including checked
 * primary agents, to its ProviderListCallback through onServicesLoaded.
 */
package com.veltelix.turnkeyagent.Card;

import android.view.View;

final class ContactAgentsClickListener implements View.OnClickListener {

    private final AgentsCard agentsCard;

    @Override
    public final void onClick(View view) {
        this.agentsCard.contactHandler.onServicesLoaded(this.agentsCard.selectedAgents);
    }

    ContactAgentsClickListener(AgentsCard in) {
        this.agentsCard = in;
    }
}
