/*
 * Drives CallStateReceiver's call tracking with TelephonyManager state codes and checks which of
 * its two hooks fires, onCallMissed or onCallEnded. The anonymous receiver logs each hook call as
 * text in events and keeps the start date handed to onCallEnded. The states helper feeds a run of
 * codes with a null context and the number 555. The last test instead overrides onCallStateChanged
 * to see how onReceive turns phone-state broadcasts into those codes.
 */
package com.veltelix.turnkeyagent;

import static android.telephony.TelephonyManager.CALL_STATE_IDLE;
import static android.telephony.TelephonyManager.CALL_STATE_OFFHOOK;
import static android.telephony.TelephonyManager.CALL_STATE_RINGING;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CallStateReceiverTest {
    /**
     * Filled by the hooks in call order, so tests can compare whole sequences with Arrays.asList.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * Only onCallEnded sets this, so it keeps its old value when no call ends.
     */
    private Date start;

    private final CallStateReceiver receiver = new CallStateReceiver() {
        @Override
        protected void onCallMissed(Context ctx, String number, Date start, Date end) {
            events.add("missed " + number);
        }

        @Override
        protected void onCallEnded(Context ctx, String number, Date start, Date end) {
            events.add("ended " + number);
            CallStateReceiverTest.this.start = start;
        }
    };

    private void states(int... states) {
        for (int state : states) receiver.onCallStateChanged(null, state, "555");
    }

    @Before
    public void resetStaticStateToIdle() {
        // ringing then idle reports nothing, whatever the state left by an earlier test
        states(CALL_STATE_RINGING, CALL_STATE_IDLE);
        // Each test has a new receiver, yet state left by an earlier test still reaches it, so
        // anything that reset sequence reported is dropped here before the test starts.
        events.clear();
    }

    @Test
    public void answeredCallEndsWithStartAtOffHook() throws InterruptedException {
        states(CALL_STATE_RINGING);
        // The 20 ms pause puts the ringing moment measurably before offHook, so the check below
        // can tell a start taken at off-hook from one taken at ringing.
        Thread.sleep(20);
        long offHook = System.currentTimeMillis();
        states(CALL_STATE_OFFHOOK, CALL_STATE_IDLE);
        assertEquals(Arrays.asList("ended 555"), events);
        // Passes only if onCallEnded got a start no earlier than the off-hook moment, not the
        // earlier ringing time.
        assertTrue(start.getTime() >= offHook);
    }

    @Test
    public void offHookWithoutRingingReportsMissedOnIdle() {
        states(CALL_STATE_OFFHOOK, CALL_STATE_IDLE);
        assertEquals(1, events.size());
        // Only the prefix is checked, so the number it reports is left open.
        assertTrue(events.get(0).startsWith("missed "));
    }

    @Test
    public void ringingToIdleAndRepeatedIdleReportNothing() {
        states(CALL_STATE_RINGING, CALL_STATE_IDLE, CALL_STATE_IDLE);
        // The second idle, with no call in progress, adds no report either.
        assertEquals(0, events.size());
    }

    @Test
    public void phoneStateBroadcastsMapToCallStatesAndOutgoingCallsDoNot() {
        final List<String> seen = new ArrayList<String>();
        // Overriding onCallStateChanged cuts off the tracking, so seen records exactly what
        // onReceive passed down; the empty hooks are needed only to make the class concrete.
        CallStateReceiver mapper = new CallStateReceiver() {
            @Override
            public void onCallStateChanged(Context context, int state, String number) {
                seen.add(state + " " + number);
            }

            @Override
            protected void onCallMissed(Context ctx, String number, Date start, Date end) {
            }

            @Override
            protected void onCallEnded(Context ctx, String number, Date start, Date end) {
            }
        };
        // The last two values, an unknown text and null, are both expected to come out as idle.
        String[] texts = {TelephonyManager.EXTRA_STATE_RINGING, TelephonyManager.EXTRA_STATE_OFFHOOK,
                TelephonyManager.EXTRA_STATE_IDLE, "unknown", null};
        for (String text : texts) {
            mapper.onReceive(null, new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
                    .putExtra(TelephonyManager.EXTRA_STATE, text)
                    .putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "555"));
        }
        mapper.onReceive(null, new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, "777"));
        // The outgoing-call broadcast for 777 adds no entry, so only the five phone-state
        // broadcasts appear, each with the incoming number.
        assertEquals(Arrays.asList(CALL_STATE_RINGING + " 555", CALL_STATE_OFFHOOK + " 555",
                CALL_STATE_IDLE + " 555", CALL_STATE_IDLE + " 555", CALL_STATE_IDLE + " 555"), seen);
    }
}
