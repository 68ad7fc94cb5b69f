/*
 * Opens a seller's details when a queue row is tapped. A SellerDetailFragment gets the record and
 * its tracker id as arguments and is placed in the queue fragment's detailedViewLayout, which then
 * slides up into view. The record is read from the fragment's sellerDetails at the tapped
 * position, so it matches the list's current order.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;

final class SellerItemClickListener implements AdapterView.OnItemClickListener {
    private final AgentPriorityQueueFragment fragment;

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view, final int position, final long id) {
        final Bundle bundle = new Bundle();
        final Fragment sellerDetailFragment = new SellerDetailFragment();
        bundle.putLong("clientID", fragment.sellerDetails.get(position).trackerId);
        // putSerializable takes a Serializable, so SellerTrackerRecord must implement it for this
        // to compile.
        bundle.putSerializable("sellerDetails", fragment.sellerDetails.get(position));
        sellerDetailFragment.setArguments(bundle);
        // The child fragment manager is used because the target container is inside the queue
        // fragment's own view, and the back stack entry lets back undo the step.
        fragment.getChildFragmentManager()
                .beginTransaction()
                .replace(fragment.detailedViewLayout.getId(), sellerDetailFragment, "Detailed Lead")
                .addToBackStack("Agent Lead Priority Listview")
                .commit();
        final ActivityAgent activityAgent = (ActivityAgent) fragment.getActivity();
        final View detailedViewLayout = fragment.detailedViewLayout;
        final Animation slideIn = AnimationUtils.loadAnimation(activityAgent, R.anim.slide_in_up);
        // SlideInAnimationListener is an inner class of ActivityAgent, so it is created from the
        // host instance; the host must therefore be an ActivityAgent.
        slideIn.setAnimationListener(activityAgent.new SlideInAnimationListener(detailedViewLayout));
        detailedViewLayout.startAnimation(slideIn);
    }

    SellerItemClickListener(final AgentPriorityQueueFragment agentPriorityQueueFragment) {
        this.fragment = agentPriorityQueueFragment;
    }
}
