package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;

import java.lang.ref.WeakReference;
import java.util.Date;

/**
 * Logs each finished phone call as a CallRecord in the call list (PhoneItem.json). An answered
 * incoming call is logged as ended, an outgoing call as not ended. When the dashboard is the
 * screen shown by the host given to initialize, the call goes through its onCallLogged, which
 * also reloads its call list.
 */
public class CallReceiver extends CallStateReceiver {
    /**
     * The number the app dials, set just before it places a call. The phone-state broadcasts of an
     * outgoing call carry no number, so this one is logged for it.
     */
    static String outgoingNumber;

    private static WeakReference<Activity> hostRef = new WeakReference<>(null);

    /**
     * Remembers the host whose dashboard shows the calls as they are logged.
     */
    static void initialize(Activity host) {
        hostRef = new WeakReference<>(host);
    }

    @Override
    protected void onCallEnded(Context ctx, String number, Date start, Date end) {
        logCall(ctx, new CallRecord(number, start, true), start, end);
    }

    @Override
    protected void onCallMissed(Context ctx, String number, Date start, Date end) {
        // The dialled number is used once; a later call placed outside the app keeps its own.
        String dialled = outgoingNumber != null ? outgoingNumber : number;
        outgoingNumber = null;
        logCall(ctx, new CallRecord(dialled, start, false), start, end);
    }

    private static void logCall(Context ctx, CallRecord call, Date start, Date end) {
        // Whole seconds from the state change that started the call to the end.
        call.setDuration((end.getTime() - start.getTime()) / 1000);
        Activity host = hostRef.get();
        Fragment shown = host == null ? null : host.getFragmentManager().findFragmentById(R.id.frame_container_1);
        if (shown instanceof AgentDashboardFragment) {
            ((AgentDashboardFragment) shown).onCallLogged(call);
        } else {
            AppUtils.savePhoneItem(ctx, call);
        }
    }
}
