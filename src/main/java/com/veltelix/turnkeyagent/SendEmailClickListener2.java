/*
 * Forwards taps on the shown email text to sendEmail, which opens a mail chooser addressed to that
 * text.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SendEmailClickListener2 implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   SendEmailClickListener2(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }

   @Override
   public final void onClick(View v) {
      this.detailFragment.sendEmail();
   }
}
