/*
 * Forwards a view tap to the owner's shareListing, which shows a hub picker only under an
 * ActivityAgent host.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShareClickListener5 implements View.OnClickListener {
    private final RadarDetailFragment2 owner;

    ShareClickListener5(RadarDetailFragment2 owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        this.owner.shareListing();
    }
}
