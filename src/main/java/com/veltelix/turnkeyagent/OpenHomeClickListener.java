/*
 * Click handler that replaces the frame_container_1 contents with a new AgentHomeFragment tagged
 * FragmentAgentHome, using the host fragment's fragment manager.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.view.View;

final class OpenHomeClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;
    
    @Override
    public final void onClick(final View v)
    {
        final Fragment homeFragment = new AgentHomeFragment();
        final FragmentTransaction transaction = this.host.getFragmentManager().beginTransaction();
        // Nothing is added to the back stack, so back cannot undo this switch to the home screen.
        transaction.replace(R.id.frame_container_1, homeFragment, "FragmentAgentHome").commit();
    }
    
    OpenHomeClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
