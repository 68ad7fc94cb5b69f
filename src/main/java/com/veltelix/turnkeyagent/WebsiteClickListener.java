package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      Intent webIntent = new Intent("android.intent.action.VIEW");
      // The link is the displayed website text taken verbatim, with nothing added, so it opens
      // exactly as the agent data holds it.
      webIntent.setData(Uri.parse(this.detailFragment.websiteText.getText().toString()));
      this.detailFragment.startActivity(webIntent);
   }

   WebsiteClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
