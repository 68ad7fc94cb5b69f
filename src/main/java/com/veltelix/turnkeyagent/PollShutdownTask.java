/*
 * Ends message polling after the hour set in HubMessagesFragment. It cancels the repeating poll,
 * interrupting one in progress, then shuts the executor down.
 */
package com.veltelix.turnkeyagent;

import java.util.concurrent.ScheduledExecutorService;

final class PollShutdownTask implements Runnable {
    private final HubMessagesFragment.PollState pollState;

    PollShutdownTask(final HubMessagesFragment.PollState pollState) {
        this.pollState = pollState;
    }

    @Override
    public void run() {
        final ScheduledExecutorService executor = this.pollState.executor;
        // future must already be set; onCreateView assigns it before scheduling this task.
        this.pollState.future.cancel(true);
        executor.shutdown();
    }
}
