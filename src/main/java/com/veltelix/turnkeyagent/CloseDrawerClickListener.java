/*
 * A single shared click handler, exposed as CLOSE_LISTENER, that hands every click to
 * AmenityFilterFragment.onCloseDrawer.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CloseDrawerClickListener implements View.OnClickListener {
    static final View.OnClickListener CLOSE_LISTENER = new CloseDrawerClickListener();

    private CloseDrawerClickListener() {
    }

    public final void onClick(View view) {
        AmenityFilterFragment.onCloseDrawer();
    }
}
