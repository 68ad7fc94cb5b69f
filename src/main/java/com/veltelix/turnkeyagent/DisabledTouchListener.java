/*
 * Touch listener that consumes no event: returning false passes every touch on to the view's own
 * handling, so the view keeps reacting normally.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Singleton no-op touch listener
 */
final class DisabledTouchListener implements View.OnTouchListener {
    private DisabledTouchListener() {}
    static final View.OnTouchListener INSTANCE = new DisabledTouchListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
