/*
 * Forwards each click on its view to the host detail fragment's callProvider, and keeps only that
 * fragment reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CallProviderClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;

    @Override
    public final void onClick(final View v)
    {
        this.host.callProvider();
    }

    CallProviderClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
