/*
 * Single shared item click listener that discards every click; MyTeamFragment sets it on the list
 * each time service provider rows are rebuilt.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class NoOpProviderItemClickListener implements AdapterView.OnItemClickListener {
    static final AdapterView.OnItemClickListener INSTANCE = new NoOpProviderItemClickListener();

    private NoOpProviderItemClickListener() {
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
    }
}
