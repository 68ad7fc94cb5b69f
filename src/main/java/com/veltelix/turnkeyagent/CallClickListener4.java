/*
 * Forwards taps on the agent's phone text to callAgent, which dials only when phone permission is
 * granted.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CallClickListener4 implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   CallClickListener4(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }

   @Override
   public final void onClick(View v) {
      this.detailFragment.callAgent();
   }
}
