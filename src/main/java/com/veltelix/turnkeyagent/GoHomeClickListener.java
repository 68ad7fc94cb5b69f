/*
 * Handles the preview page's dashboard button. It replaces whatever is in frame_container_1 with a
 * new AgentHomeFragment tagged "FragmentAgentHome", using the detail fragment's manager, and adds
 * nothing to the back stack.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class GoHomeClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      AgentHomeFragment homeFragment = new AgentHomeFragment();
      this.detailFragment.getFragmentManager().beginTransaction().replace(R.id.frame_container_1, homeFragment, "FragmentAgentHome").commit();
   }

   GoHomeClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
