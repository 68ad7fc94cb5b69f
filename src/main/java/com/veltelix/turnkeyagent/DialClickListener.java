/*
 * Opens the system dialer with the buyer's phone number filled in. ACTION_DIAL lets the user
 * confirm, rather than placing the call directly.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialClickListener implements View.OnClickListener {
    private final BuyerDetailFragment owner;

    @Override
    public void onClick(View v) {
        final BuyerDetailFragment fragment = this.owner;
        // The number is read at click time, so edits made to the view after construction are
        // picked up.
        String buyerPhone = fragment.buyerPhoneView.getText().toString();
        final Intent call = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", buyerPhone, null));
        fragment.startActivity(call);
    }

    DialClickListener(final BuyerDetailFragment owner) {
        this.owner = owner;
    }
}
