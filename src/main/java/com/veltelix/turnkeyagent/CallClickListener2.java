/*
 * Starts a phone call to the buyer at one list position. The call is placed only when
 * AppUtils.checkPhonePermission passes and CALL_PHONE is granted; otherwise a tap starts nothing
 * here.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.view.View;

final class CallClickListener2 implements View.OnClickListener {
    private final BuyerPriorityFragment.BuyerListAdapter adapter;
    private final int position;
    CallClickListener2(final BuyerPriorityFragment.BuyerListAdapter adapter, final int position) {
        this.adapter = adapter;
        this.position = position;
    }
    @Override
    public void onClick(View view) {
        // adapter.context is cast to Activity, so the adapter must have been built with an
        // Activity context.
        if(AppUtils.checkPhonePermission(adapter.context, (Activity)adapter.context) &&
                ContextCompat.checkSelfPermission(adapter.context, Manifest.permission.CALL_PHONE)==PackageManager.PERMISSION_GRANTED
        ) {
            // ACTION_CALL dials at once without a confirmation screen, which is why CALL_PHONE has
            // to be granted first.
            Intent callIntent=new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + adapter.buyerRows.get(position).phone));
            adapter.context.startActivity(callIntent);
        }
    }
}
