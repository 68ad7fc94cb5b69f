/*
 * Runs one poll for hub messages on the poll executor's thread. It requests page 0 with the owning
 * fragment as the asynchronous callback.
 */
package com.veltelix.turnkeyagent;

import android.util.Log;

import com.veltelix.turnkeyagent.API.ApiUtils;

final class HubMessagePoller implements Runnable {
    private final HubMessagesFragment.PollState pollState;

    HubMessagePoller(final HubMessagesFragment.PollState pollState) { this.pollState = pollState; }

    @Override
    public void run() {
        final HubMessagesFragment.PollState ps = this.pollState;
        // Exceptions are caught and logged because one escaping from a scheduleAtFixedRate task
        // would stop every later poll.
        try {
            ApiUtils.getAuthed(ps.owner.getActivity()).getHubMessages(ps.owner.hubId, 0).enqueue(ps.owner);
        } catch (Exception e) {
            Log.d("fail pull hubs", String.valueOf(e.getMessage()));
        }
    }
}
