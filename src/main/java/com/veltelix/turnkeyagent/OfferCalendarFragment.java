package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Context;

/**
 * Caldroid calendar fragment that supplies a custom grid adapter.
 */
public final class OfferCalendarFragment extends com.roomorama.caldroid.CaldroidFragment {

    /**
     * Holds the reference to this fragment's host activity, used as context in the adapter class.
     */
    protected android.support.v4.app.FragmentActivity activityHost;

    @Override
    public final void onAttach(Context attachedContext) {
        super.onAttach(attachedContext);

        // Locates the host activity this fragment is attached to.
        if (attachedContext instanceof Activity) {
            // The cast requires the attached Activity to be an android.support.v4.app.FragmentActivity;
            // any other Activity throws ClassCastException.
            activityHost = (android.support.v4.app.FragmentActivity) attachedContext;
        } else {
            activityHost = getActivity();
        }
    }

    @Override
    public final void onDetach() {
        super.onDetach();
        // Cleared after the superclass call. getNewDatesGridAdapter passes activityHost as it
        // stands, so an adapter built after this gets null.
        activityHost = null;
    }

    @Override
    public final com.roomorama.caldroid.CaldroidGridAdapter getNewDatesGridAdapter(int month, int year) {
        return new CalendarGridAdapter(activityHost, month, year, getCaldroidData(), extraData);
    }
}
