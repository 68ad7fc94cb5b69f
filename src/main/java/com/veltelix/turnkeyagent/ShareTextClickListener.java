/*
 * Click listener for the refer-a-friend text-message tile. It builds a plain-text ACTION_SEND
 * intent carrying the download invitation and starts it through a chooser from the owning
 * fragment.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.view.View;

final class ShareTextClickListener implements View.OnClickListener {
  private final ReferAFriendFragment fragment;

  ShareTextClickListener(ReferAFriendFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    Intent sendIntent = new Intent();
    sendIntent.setAction(Intent.ACTION_SEND);
    sendIntent.setType("text/plain");
    sendIntent.putExtra(Intent.EXTRA_TEXT, "Come check out homes on TurnKey with me! Download the app at https://play.google.com/store/apps/details?id=com.example.housemate&hl=en");
    // No recipient is set, so the user picks one in the chosen app.
    fragment.startActivity(Intent.createChooser(sendIntent, "SHARE TURNKEY"));
  }
}
