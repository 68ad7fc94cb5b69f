/*
 * Click handler that shows a MapDialogFragment for the service provider's address. It uses the
 * host's fragment manager and the tag general.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ShowAddressDialogClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;

    @Override
    public final void onClick(final View v)
    {
        final ServiceProviderDetailFragment serviceProviderDetailFragment = this.host;
        final FragmentManager fragmentManager = serviceProviderDetailFragment.getFragmentManager();
        // The address comes from serviceProvider.getValue() when the click happens, so the dialog
        // reflects the provider as it is at that moment.
        MapDialogFragment.newInstance(serviceProviderDetailFragment.serviceProvider.getValue().getAddress()).show(fragmentManager, "general");
    }

    ShowAddressDialogClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
