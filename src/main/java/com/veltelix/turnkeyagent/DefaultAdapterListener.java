/*
 * A stateless review click listener; its private constructor leaves instance as the only object of
 * this class.
 */
package com.veltelix.turnkeyagent;

final class DefaultAdapterListener implements AgentReviewAdapter.ReviewClickListener {
   static final AgentReviewAdapter.ReviewClickListener instance = new DefaultAdapterListener();

   private DefaultAdapterListener() {
   }
}
