/*
 * Forwards each click on its view to the host detail fragment's emailProvider, and keeps only that
 * fragment reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class EmailProviderClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;

    @Override
    public final void onClick(final View v)
    {
        this.host.emailProvider();
    }

    EmailProviderClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
