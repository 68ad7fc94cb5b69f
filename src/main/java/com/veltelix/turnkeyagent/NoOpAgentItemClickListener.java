/*
 * Shared item click listener that ignores every click; MyTeamFragment sets INSTANCE on the list
 * after loading agent info so taps on rows do nothing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class NoOpAgentItemClickListener implements AdapterView.OnItemClickListener {
    static final AdapterView.OnItemClickListener INSTANCE = new NoOpAgentItemClickListener();

    private NoOpAgentItemClickListener() {
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    }
}
