/*
 * Opens the liked homes when the pile is tapped, by posting OpenSwipeCardsOnPileRunnable with a
 * 300 ms delay.
 */
package com.veltelix.turnkeyagent;

import android.os.Handler;
import android.view.View;

final class PileClickListener implements View.OnClickListener {

    private final HouseSwipeFragment fragment;

    @Override
    public void onClick(View v) {
        new Handler().postDelayed(new OpenSwipeCardsOnPileRunnable(fragment), 300);
    }

    PileClickListener(HouseSwipeFragment fragment) {
        this.fragment = fragment;
    }

}
