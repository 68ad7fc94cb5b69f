package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Shared click listener for the marketing notifications box. The box keeps its own checked state;
 * nothing stores the choice, so a tap does nothing more.
 */
final class MarketingCheckListener implements View.OnClickListener {
    static final View.OnClickListener INSTANCE = new MarketingCheckListener();

    private MarketingCheckListener() {
    }

    @Override
    public final void onClick(final View v) {
    }
}
