/*
 * Click listener that passes the listing at a fixed position in a RadarAdapter to that adapter's
 * selection listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Click listener for list view items
 *
 */

final class ReviewItemClickListener2 implements View.OnClickListener
{
    private final RadarAdapter host;
    private final int position;

    ReviewItemClickListener2(RadarAdapter host, int position)
    {
        this.host = host;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // The position was fixed when the listener was made, so it indexes the list as it is at
        // click time.
        host.listener.onRadarListingSelected(host.listings.get(position));
    }
}
