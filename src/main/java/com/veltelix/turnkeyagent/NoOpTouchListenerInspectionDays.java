/*
 * Shared touch listener set on the inspection-days field in MakeOfferContractScheduleFragment. It
 * returns false, so the field still handles each touch itself.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

/**
 * Singleton no-op touch listener
 */
final class NoOpTouchListenerInspectionDays implements View.OnTouchListener {
    private NoOpTouchListenerInspectionDays() {}
    static final View.OnTouchListener INSTANCE = new NoOpTouchListenerInspectionDays();

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
