/*
 * Click handler that switches the host's reviews list between VISIBLE and GONE each time it is
 * clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ToggleVisibilityClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;

    @Override
    public final void onClick(final View v)
    {
        final ServiceProviderDetailFragment serviceProviderDetailFragment = this.host;
        // A list that is INVISIBLE or GONE always becomes visible on the next click.
        if (serviceProviderDetailFragment.reviewsList.getVisibility() == View.VISIBLE) {
            // GONE, not INVISIBLE, so the hidden list also gives up its layout space.
            serviceProviderDetailFragment.reviewsList.setVisibility(View.GONE);
            // The early return stops the call below from making the list visible again on the same
            // click.
            return;
        }
        serviceProviderDetailFragment.reviewsList.setVisibility(View.VISIBLE);
    }

    ToggleVisibilityClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
