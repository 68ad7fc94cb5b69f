/*
 * Opens the review dialog when the review button is tapped. It passes the name and id from the
 * fragment's agentEntity, plus the user email, which is empty unless the host activity is an
 * ActivityAgent.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class WriteReviewClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      FragmentManager fragmentManager = this.detailFragment.getFragmentManager();
      ReviewDialogFragment.newInstance(this.detailFragment.agentEntity.getValue().getName(), this.detailFragment.userEmail, this.detailFragment.agentEntity.getId()).show(fragmentManager, "general");
   }

   WriteReviewClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
