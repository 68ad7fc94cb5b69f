/*
 * Handles the map button the same way AddressClickListener handles the address text: it shows a
 * MapDialogFragment for the address in the fragment's agentEntity, tagged "general".
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class MapClickListener2 implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      FragmentManager fm = this.detailFragment.getFragmentManager();
      MapDialogFragment.newInstance(this.detailFragment.agentEntity.getValue().getAddress()).show(fm, "general");
   }

   MapClickListener2(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
