/*
 * Forwards taps on the next button to showContractSchedule, which opens the quote form for this
 * agent inside quoteLayout.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ContractClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   ContractClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }

   @Override
   public final void onClick(View v) {
      this.detailFragment.showContractSchedule();
   }
}
