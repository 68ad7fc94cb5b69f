/*
 * Forwards a view tap to the owner fragment's onProMode4Click, which opens the Pro Version dialog;
 * keeps no state beyond the owner.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ProModeFourClickListener implements View.OnClickListener {
    private final RadarDetailFragment2 owner;

    @Override
    public final void onClick(View v) {
        this.owner.onProMode4Click();
    }

    ProModeFourClickListener(RadarDetailFragment2 owner) {
        this.owner = owner;
    }
}
