/*
 * Stateless touch listener used through its single INSTANCE. Returning false means it never
 * consumes a touch, so the view still receives it.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Singleton no-op touch listener
 */
final class NoOpTouchListenerThird implements View.OnTouchListener {
    private NoOpTouchListenerThird() {}
    static final View.OnTouchListener INSTANCE = new NoOpTouchListenerThird();
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
