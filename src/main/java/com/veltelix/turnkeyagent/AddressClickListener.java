/*
 * Opens a map dialog when the agent's address text is tapped, passing the address held in the
 * fragment's agentEntity and showing it through that fragment's manager under the tag "general".
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class AddressClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      FragmentManager fm = this.detailFragment.getFragmentManager();
      MapDialogFragment.newInstance(this.detailFragment.agentEntity.getValue().getAddress()).show(fm, "general");
   }

   AddressClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
