package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class WebsiteClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      Intent webIntent = new Intent("android.intent.action.VIEW");
      // The link is the displayed website text, with "http://" added only when it has no scheme,
      // so it opens as the agent data holds it.
      Uri websiteUri = Uri.parse(this.detailFragment.websiteText.getText().toString());
      if (websiteUri.getScheme() == null) {
         websiteUri = Uri.parse("http://" + websiteUri.toString());
      }
      webIntent.setData(websiteUri);
      this.detailFragment.startActivity(webIntent);
   }

   WebsiteClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
