package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

/**
 * Replaces whatever is in frame_container_1 with a new AgentHomeFragment tagged
 * "FragmentAgentHome". The transaction is not added to the back stack, so it cannot be popped.
 */
final class OpenHomeClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;
    
    @Override
    public final void onClick(final View v)
    {
        final ServiceProviderDetailFragment serviceProviderDetailFragment = this.host;
        final Fragment f = new AgentHomeFragment();
        final String s = "FragmentAgentHome";
        final FragmentTransaction beginTransaction = serviceProviderDetailFragment.getFragmentManager().beginTransaction();
        final int n = R.id.frame_container_1;
        final Fragment replace = f;
        final String tag = s;
        beginTransaction.replace(n, replace, tag).commit();
    }
    
    OpenHomeClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
