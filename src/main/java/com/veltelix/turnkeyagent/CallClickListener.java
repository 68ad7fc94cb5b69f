/*
 * Row click handler for CallLogAdapter. When tapped, it hands the call record at its bound
 * position to the adapter's CallSelectListener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class CallClickListener implements View.OnClickListener {

    private final CallLogAdapter adapter;
    private final int position;

    CallClickListener(CallLogAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener
                .onCallSelected(adapter.callRecords.get(position));
    }

}
