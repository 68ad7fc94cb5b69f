/*
 * Shows or hides the fragment's review list on each tap of the review section layout. It works on
 * the package-visible reviewsList field directly, which onCreateView binds before it attaches this
 * listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ToggleReviewsClickListener implements View.OnClickListener {
   private final AgentDetailFragment detailFragment;

   @Override
   public final void onClick(View v) {
      // Visible becomes GONE. Anything else, including INVISIBLE, becomes VISIBLE.
      if (this.detailFragment.reviewsList.getVisibility() == View.VISIBLE) {
         this.detailFragment.reviewsList.setVisibility(View.GONE);
      } else {
         this.detailFragment.reviewsList.setVisibility(View.VISIBLE);
      }

   }

   ToggleReviewsClickListener(AgentDetailFragment detailFragment) {
      this.detailFragment = detailFragment;
   }
}
