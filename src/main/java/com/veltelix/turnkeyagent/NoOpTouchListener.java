/*
 * A shared touch listener whose onTouch returns false, leaving every event to the view's own
 * handling.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Singleton no-op touch listener
 */
final class NoOpTouchListener implements View.OnTouchListener {
    /**
     * The constructor is private, so INSTANCE is the only instance.
     */
    private NoOpTouchListener() {}
    static final View.OnTouchListener INSTANCE = new NoOpTouchListener();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
