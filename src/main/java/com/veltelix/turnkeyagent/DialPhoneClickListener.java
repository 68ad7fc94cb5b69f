/*
 * Opens the dialer filled with whatever text the seller fragment's phone TextView shows at the
 * moment of the tap.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class DialPhoneClickListener implements View.OnClickListener {
    private final SellerDetailFragment fragment;

    DialPhoneClickListener(SellerDetailFragment sellerDetailFragment) {
        this.fragment = sellerDetailFragment;
    }

    @Override
    public final void onClick(View view) {
        SellerDetailFragment fragment = this.fragment;
        String contactNumber = fragment.buyerPhoneNumber.getText().toString();
        // ACTION_DIAL only fills in the dialer and places no call; the text may already carry the
        // parentheses and dashes that onCreateView adds.
        Intent dialIntent = new Intent("android.intent.action.DIAL", Uri.fromParts("tel", contactNumber, null));
        fragment.startActivity(dialIntent);
    }
}
