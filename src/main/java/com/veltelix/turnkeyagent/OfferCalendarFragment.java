package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Context;

/**
 * Caldroid calendar fragment that supplies a custom grid adapter.
 */
public final class OfferCalendarFragment extends com.roomorama.caldroid.a_2 {

    /**
     * Holds the reference to this fragment's host activity, used as context in the adapter class.
     */
    protected android.support.v4.app.i activityHost;

    @Override
    public final void a(Context attachedContext) {
        super.a(attachedContext);

        // Locates the host activity this fragment is attached to.
        if (attachedContext instanceof Activity) {
            // The cast requires the attached Activity to be an android.support.v4.app.i; any other
            // Activity throws ClassCastException.
            activityHost = (android.support.v4.app.i) attachedContext;
        } else {
            activityHost = i();
        }
    }

    @Override
    public final void b() {
        super.b();
        // Cleared after the superclass call. b(int, int) passes activityHost as it stands, so an
        // adapter built after this gets null.
        activityHost = null;
    }

    @Override
    public final com.roomorama.caldroid.b_2 b(int month, int year) {
        return new CalendarGridAdapter(activityHost, month, year, Q(), ay);
    }
}
