/*
 * Forwards each click on its view to the host detail fragment's showAddToTeamDialog, and keeps
 * only that fragment reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AddToTeamClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;

    @Override
    public final void onClick(final View v)
    {
        this.host.showAddToTeamDialog();
    }

    AddToTeamClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
