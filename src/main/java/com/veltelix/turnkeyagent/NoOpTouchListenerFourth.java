/*
 * Single shared touch listener, with a private constructor and a static INSTANCE. Its onTouch
 * returns false, leaving every event to the view's normal handling.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Singleton no-op touch listener
 */
final class NoOpTouchListenerFourth implements View.OnTouchListener {
    private NoOpTouchListenerFourth() {
    }
    static final View.OnTouchListener INSTANCE = new NoOpTouchListenerFourth();
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
