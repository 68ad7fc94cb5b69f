/*
 * Turns phone-state broadcasts into call-ended and call-missed events for subclasses, which
 * implement onCallMissed and onCallEnded. onReceive maps each broadcast's state string to a
 * TelephonyManager state and passes it to onCallStateChanged. That method compares the new state
 * with the previous one to tell answered calls from outgoing and unanswered ones. Outgoing-call
 * broadcasts only record the dialled number. All fields are static, so every instance of the
 * receiver shares one call history between broadcasts.
 */
package com.veltelix.turnkeyagent;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.Date;
import java.util.Objects;

public abstract class CallStateReceiver extends BroadcastReceiver {
    private static Date stateChangedAt;
    private static boolean wasInCall;
    private static String phoneNumber;
    /**
     * Starts at 0, which equals CALL_STATE_IDLE, so an idle broadcast before any call is dropped
     * as a repeat.
     */
    private static int lastState;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!Objects.equals(intent.getAction(), "android.intent.action.NEW_OUTGOING_CALL")) {

            String stateStr = intent.getExtras().getString(TelephonyManager.EXTRA_STATE);
            // Off-hook and idle broadcasts carry no number; the saved one is kept for them.
            String number = intent.getExtras().getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
            if (number != null) phoneNumber = number;
            // Idle, missing and unrecognised state strings all leave state at 0, the value of
            // CALL_STATE_IDLE.
            int state = 0;

            if (stateStr != null && !stateStr.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                if (stateStr.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                    state = TelephonyManager.CALL_STATE_OFFHOOK;
                } else if (stateStr.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                    state = TelephonyManager.CALL_STATE_RINGING;
                }
            }
            onCallStateChanged(context, state, number);

        } else {
            phoneNumber = intent.getExtras().getString(Intent.EXTRA_PHONE_NUMBER);
        }
    }

    public void onCallStateChanged(Context context, int state, String number) {
        // Repeated broadcasts of the same state are dropped, so each transition is handled once.
        if (lastState == state) return;
        switch (state) {
            case TelephonyManager.CALL_STATE_RINGING:
                wasInCall = true;
                stateChangedAt = new Date();
                phoneNumber = number;
                break;
            case TelephonyManager.CALL_STATE_OFFHOOK:
                // Off-hook straight after ringing means an incoming call was answered. Off-hook
                // from idle means an outgoing call, so wasInCall is set to false.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    wasInCall = false;
                    stateChangedAt = new Date();
                } else {
                    wasInCall = true;
                    stateChangedAt = new Date();
                }
                break;
            case TelephonyManager.CALL_STATE_IDLE:
                // Idle right after ringing reports nothing. Otherwise the saved number and start
                // time are passed on with the current time. An outgoing call leaves wasInCall
                // false and so reaches onCallMissed.
                if (lastState != TelephonyManager.CALL_STATE_RINGING) {
                    if (wasInCall) onCallEnded(context, phoneNumber, stateChangedAt, new Date());
                    else onCallMissed(context, phoneNumber, stateChangedAt, new Date());
                }
        }
        lastState = state;
    }

    protected abstract void onCallMissed(Context ctx, String number, Date start, Date end);

    protected abstract void onCallEnded(Context ctx, String number, Date start, Date end);
}
