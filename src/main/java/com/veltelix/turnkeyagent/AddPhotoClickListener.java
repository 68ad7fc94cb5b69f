/*
 * Forwards a tap on the add-photo area to the fragment, which then shows the agent photos screen.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AddPhotoClickListener implements View.OnClickListener {
  private final AgentInfoFragment fragment;

  @Override
  public void onClick(View v) {
    fragment.showAgentPhotos();
  }

  AddPhotoClickListener(AgentInfoFragment fragment) {
    this.fragment = fragment;
  }
}
