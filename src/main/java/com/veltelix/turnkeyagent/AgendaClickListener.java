/*
 * Row click handler for AgendaAdapter. It keeps the position fixed at bind time and, on click,
 * passes the entry at that position to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AgendaClickListener implements View.OnClickListener {

    private final AgendaAdapter adapter;
    private final int position;

    AgendaClickListener(AgendaAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener
                .onAgendaItemSelected(adapter.agendaItems.get(position));
    }

}
