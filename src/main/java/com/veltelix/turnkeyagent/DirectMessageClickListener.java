package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * The direct-message button opens the same message form as the next button, through
 * showContractSchedule, addressed to this agent.
 */
final class DirectMessageClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   DirectMessageClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }

   @Override
   public final void onClick(View v) {
      this.detailFragment.showContractSchedule();
   }
}
