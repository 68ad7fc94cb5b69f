/*
 * Stateless click listener reached through INSTANCE whose onClick ignores the view and does
 * nothing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class NoOpClickListener6 implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new NoOpClickListener6();

    private NoOpClickListener6() {
    }

    @Override
    public final void onClick(final View v) {
    }
}
