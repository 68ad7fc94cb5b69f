/*
 * Click handler with the same steps as ShowAddressDialogClickListener: it shows a
 * MapDialogFragment for the provider's current address with the tag general.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ShowAddressDialogTapListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;

    @Override
    public final void onClick(final View v)
    {
        final ServiceProviderDetailFragment serviceProviderDetailFragment = this.host;
        final FragmentManager fragmentManager = serviceProviderDetailFragment.getFragmentManager();
        // The provider value is read on each tap, not when the listener is built, so later changes
        // to serviceProvider show up here.
        MapDialogFragment.newInstance(serviceProviderDetailFragment.serviceProvider.getValue().getAddress()).show(fragmentManager, "general");
    }

    ShowAddressDialogTapListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
