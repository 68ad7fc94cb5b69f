/*
 * Runs 300 ms after the liked pile is tapped. It opens a SwipedSelectedHomesFragment holding
 * likedCards in cardListLayout, with explode and shared-element transitions, and adds the replace
 * to the child back stack. Then majorFrame is hidden and cardListLayout is shown.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.transition.Explode;
import android.view.View;

final class OpenSwipeCardsOnPileRunnable implements Runnable {

    private final HouseSwipeFragment fragment;

    @Override
    public void run() {
        final HouseSwipeFragment fragment = this.fragment;
        SwipedSelectedHomesFragment swipedHomesFragment = SwipedSelectedHomesFragment
                .newInstance();
        swipedHomesFragment.setSharedElementEnterTransition(fragment.new
                SharedElementTransition());
        swipedHomesFragment.setEnterTransition(new Explode());
        fragment.setExitTransition(new Explode());
        swipedHomesFragment.setSharedElementReturnTransition(fragment.new
                SharedElementTransition());

        Bundle b = new Bundle();
        // PileClickListener is only attached when cards were present, so likedCards is non-null
        // here.
        b.putParcelableArrayList("swipeCards", fragment.likedCards);
        swipedHomesFragment.setArguments(b);
        fragment.getChildFragmentManager().beginTransaction().replace(
                fragment.cardListLayout.getId(), swipedHomesFragment).addToBackStack(null).commit();

        fragment.majorFrame.setVisibility(View.INVISIBLE);
        fragment.cardListLayout.setVisibility(View.VISIBLE);
    }

    OpenSwipeCardsOnPileRunnable(HouseSwipeFragment fragment) {
        this.fragment = fragment;
    }
}
