/*
 * Ends ChatMessagesFragment polling. It cancels the repeating refresh future, interrupting a run
 * in progress, and then shuts the executor down so no further task starts.
 */
package com.veltelix.turnkeyagent;

final class StopRefreshTask implements Runnable {

    private final ChatMessagesFragment.MessageRefresher refresher;

    @Override
    public final void run() {
        this.refresher.refreshTask.cancel(true);
        this.refresher.executor.shutdown();
    }

    StopRefreshTask(ChatMessagesFragment.MessageRefresher refresher) {
        this.refresher = refresher;
    }
}
