/*
 * Click handler that opens a ReviewDialog built from the provider's name, the host's agentName and
 * the provider id. The dialog is shown with the host's fragment manager under the tag general.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class ShowContactDialogClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;
    
    @Override
    public final void onClick(final View v)
    {
        final ServiceProviderDetailFragment serviceProviderDetailFragment = this.host;
        final FragmentManager fragmentManager = serviceProviderDetailFragment.getFragmentManager();
        // All three values are read at click time, so they match the provider loaded when the tap
        // happens.
        final ReviewDialog reviewDialog = ReviewDialog.newInstance(serviceProviderDetailFragment.serviceProvider.getValue().getName(), serviceProviderDetailFragment.agentName, serviceProviderDetailFragment.serviceProvider.getId());
        // Making the host the target fragment with request code 10 lets the dialog pass its result
        // back to this detail fragment under that code.
        reviewDialog.setTargetFragment(serviceProviderDetailFragment, 10);
        reviewDialog.show(fragmentManager, "general");
    }
    
    ShowContactDialogClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
