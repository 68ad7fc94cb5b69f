/*
 * Opens the agenda screen from the navigation drawer. Each click builds a fresh Agenda fragment
 * backed by an AgentAgendaAPI for the activity and swaps it into the main container. It then
 * closes the drawer, retitles the action bar when one exists and refreshes the drawer.
 */
package com.veltelix.turnkeyagent;

import android.view.Gravity;
import android.view.View;

import com.veltelix.turnkeyagent.API.AgentAgendaAPI;

import java.lang.ref.WeakReference;

final class AgendaClickListener2 implements View.OnClickListener {
    private final ActivityAgent activity;

    AgendaClickListener2(ActivityAgent activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Agenda fragment = Agenda.newInstance(new AgentAgendaAPI(activity));
        // Held weakly, so the activity's reference does not keep a replaced fragment alive.
        activity.fragmentRef = new WeakReference<>(fragment);

        activity.getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, "FragmentAgenda").commit();

        activity.drawer.closeDrawer(Gravity.START);
        android.support.v7.app.ActionBar aBar = activity.getSupportActionBar();
        if (aBar != null)
            aBar.setTitle("Agenda");

        activity.refreshDrawer();
    }
}
