/*
 * Click listener for the refer-a-friend email tile. It delegates to
 * ReferAFriendFragment.sendEmail, which reads the recipient field at click time.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SendEmailClickListener3 implements View.OnClickListener {
  private final ReferAFriendFragment fragment;

  SendEmailClickListener3(ReferAFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    fragment.sendEmail();
  }
}
