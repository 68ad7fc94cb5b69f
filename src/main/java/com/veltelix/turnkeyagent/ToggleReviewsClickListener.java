package com.veltelix.turnkeyagent;

import android.view.View;

final class ToggleReviewsClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      // Visible becomes GONE (8). Anything else, including INVISIBLE, becomes VISIBLE (0).
      if (this.detailFragment.reviewsList.getVisibility() == 0) {
         this.detailFragment.reviewsList.setVisibility(8);
      } else {
         this.detailFragment.reviewsList.setVisibility(0);
      }

   }

   ToggleReviewsClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
