/*
 * Forwards taps on the email button to composeEmail, which opens a chooser for mailing the shown
 * address.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ComposeEmailClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   ComposeEmailClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }

   @Override
   public final void onClick(View v) {
      this.detailFragment.composeEmail();
   }
}
