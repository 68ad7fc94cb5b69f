/*
 * Runs 300 ms after the swipe stack empties. It builds a SwipedSelectedHomesFragment with explode
 * enter and exit transitions and shared-element enter and return transitions. It passes the liked
 * cards, replaces cardListLayout's content and adds that to the child back stack. It then hides
 * majorFrame and shows cardListLayout.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.transition.Explode;
import android.view.View;

final class OpenSwipeCardsAfterSwipeRunnable implements Runnable {

    private final HouseSwipeFragment fragment;

    @Override
    public void run() {
        final HouseSwipeFragment fragment = this.fragment;
        final SwipedSelectedHomesFragment swipedHomesFragment = SwipedSelectedHomesFragment
                .newInstance();

        swipedHomesFragment.setSharedElementEnterTransition(fragment.new
                SharedElementTransition());
        swipedHomesFragment.setEnterTransition(new Explode());
        fragment.setExitTransition(new Explode());
        swipedHomesFragment.setSharedElementReturnTransition(fragment.new
                SharedElementTransition());

        Bundle b = new Bundle();
        // This runnable is only posted from listeners set up when cards were present, so
        // likedCards has already been created.
        b.putParcelableArrayList("swipeCards", fragment.likedCards);
        swipedHomesFragment.setArguments(b);
        fragment.getChildFragmentManager().beginTransaction().replace(
                fragment.cardListLayout.getId(), swipedHomesFragment).addToBackStack(null).commit();

        // The visibility switch happens right away. The commit is applied by the fragment manager
        // afterwards.
        fragment.majorFrame.setVisibility(View.INVISIBLE);
        fragment.cardListLayout.setVisibility(View.VISIBLE);
    }

    OpenSwipeCardsAfterSwipeRunnable(HouseSwipeFragment fragment) {
        this.fragment = fragment;
    }

}
