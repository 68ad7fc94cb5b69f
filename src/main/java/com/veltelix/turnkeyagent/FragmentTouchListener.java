/*
 * Routes every touch on its view to MapSearchFragment.onDrawTouch. Returning true from there
 * consumes the event, so the view does not handle it further.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class FragmentTouchListener implements View.OnTouchListener {
    private final MapSearchFragment fragment;

    FragmentTouchListener(MapSearchFragment mapSearchFragment) {
        this.fragment = mapSearchFragment;
    }

    public final boolean onTouch(View view, MotionEvent motionEvent) {
        return this.fragment.onDrawTouch(motionEvent);
    }
}
