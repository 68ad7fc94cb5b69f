/*
 * Built by SellerAdapter.getView for one row, it dials the phone of the record at that position.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * Calls the row's phone number directly with ACTION_CALL. Nothing happens unless both permission
 * checks pass.
 */
final class CallClickListener3 implements View.OnClickListener {
    private final AgentPriorityQueueFragment.SellerAdapter adapter;
    private final int position;

    @Override
    public final void onClick(final View v) {
        // The adapter's context is cast to Activity, so the adapter must have been built with one.
        // AppUtils.checkPhonePermission runs first, and the CALL_PHONE grant is checked only when
        // it returns true.
        if (AppUtils.checkPhonePermission(this.adapter.context, (Activity) this.adapter.context)
                && ContextCompat.checkSelfPermission(this.adapter.context, "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            final Intent intent = new Intent("android.intent.action.CALL",
                    Uri.parse("tel:" + this.adapter.sellerDetails.get(this.position).phone));
            this.adapter.context.startActivity(intent);
        }
    }

    CallClickListener3(final AgentPriorityQueueFragment.SellerAdapter sellerAdapter, final int position) {
        this.adapter = sellerAdapter;
        this.position = position;
    }
}
