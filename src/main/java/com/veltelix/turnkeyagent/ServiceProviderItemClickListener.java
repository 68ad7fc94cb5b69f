/*
 * Click listener for one service provider row that passes the provider at a fixed position to the
 * adapter's selection listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Click listener for list view items
 *
 */

final class ServiceProviderItemClickListener implements View.OnClickListener
{
    private final ServiceProviderAdapter adapter;
    private final int position;

    ServiceProviderItemClickListener(ServiceProviderAdapter adapter, int position)
    {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View view)
    {
        // clickListener must be set before any row is clicked. The position is the one from
        // binding, so the providers list must still hold that index.
        adapter.clickListener.onProviderSelected(adapter.providers.get(position));
    }
}
