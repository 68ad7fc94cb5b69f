/*
 * Handles taps on a review row by opening a HubMessagesFragment with the review's id as ReviewID.
 * It replaces frame_container_1 through the reviews fragment's own fragment manager and adds the
 * step to the back stack under MyServices, so back returns to the reviews.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;

final class ReviewItemClickListener3 implements ReviewAdapter2.ReviewSelectListener {
    private final AgentReviewsFragment fragment;

    @Override
    public final void onReviewSelected(final AgentReviewsFragment.ReviewItem review) {
        final Fragment agentReviewHomeFragment = new HubMessagesFragment();
        final Bundle arguments = new Bundle();
        arguments.putLong("ReviewID", review.id);
        agentReviewHomeFragment.setArguments(arguments);
        this.fragment.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, agentReviewHomeFragment, "FragmentAgentReviewHome")
                .addToBackStack("MyServices")
                .commit();
    }

    ReviewItemClickListener3(final AgentReviewsFragment agentReviewsFragment) {
        this.fragment = agentReviewsFragment;
    }
}
