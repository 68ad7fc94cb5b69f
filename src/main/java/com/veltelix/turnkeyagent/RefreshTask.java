/*
 * Runs on the polling executor's thread and requests page 0 of the fragment's chat, with the
 * fragment as the Retrofit callback so each result goes through its onResponse rebuild. Exceptions
 * are logged and reported rather than thrown, because an exception escaping a fixed-rate task
 * cancels all its later runs.
 */
package com.veltelix.turnkeyagent;

import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;

final class RefreshTask implements Runnable {

    private final ChatMessagesFragment fragment;

    @Override
    public final void run() {
        try {
            ApiUtils.getAuthed(fragment.getActivity()).getMyServiceProviderMessages(fragment.chatId, 0).enqueue(fragment);
        } catch (Exception ex) {
            Log.d("fail pull hubs", String.valueOf(ex.getMessage()));
            Crashlytics.logException(ex);
        }

    }

    RefreshTask(ChatMessagesFragment fragment) {
        this.fragment = fragment;
    }
}
