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
        // 0 is View.VISIBLE and 8 is View.GONE. A list that is INVISIBLE or GONE always becomes
        // visible on the next click.
        if (serviceProviderDetailFragment.reviewsList.getVisibility() == 0) {
            serviceProviderDetailFragment.reviewsList.setVisibility(8);
            return;
        }
        serviceProviderDetailFragment.reviewsList.setVisibility(0);
    }

    ToggleVisibilityClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
