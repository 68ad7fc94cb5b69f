/*
 * Forwards a view tap to the owner fragment's onProMode1Click, which opens the Pro Version dialog;
 * keeps no state beyond the owner.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ProModeOneClickListener implements View.OnClickListener {
    private final RadarDetailFragment2 owner;

    @Override
    public final void onClick(View v) {
        owner.onProMode1Click();
    }

    ProModeOneClickListener(RadarDetailFragment2 owner) {
        this.owner = owner;
    }
}
