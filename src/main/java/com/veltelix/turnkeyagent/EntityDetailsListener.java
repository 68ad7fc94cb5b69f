/*
 * When an agenda item is chosen, shows an EventDetailsDialog for that entity over the dashboard,
 * tagged "general".
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;

import com.veltelix.turnkeycore.Model.Entity;

final class EntityDetailsListener implements AgendaAdapter.AgendaSelectListener {
    private final AgentDashboardFragment owner;

    EntityDetailsListener(final AgentDashboardFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onAgendaItemSelected(final Entity entity) {
        final AgentDashboardFragment dashboard = this.owner;
        final FragmentManager fm = dashboard.getFragmentManager();
        final EventDetailsDialog eventDetails = EventDetailsDialog.newInstance(entity);
        // Request code 10 identifies this dialog when it reports back to the dashboard, which is
        // set as its target fragment.
        eventDetails.setTargetFragment(dashboard, 10);
        eventDetails.show(fm, "general");
    }
}
