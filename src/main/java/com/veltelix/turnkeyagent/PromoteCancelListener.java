/*
 * Dismisses the promote-listing dialog when its NO button is pressed, through the single shared
 * instance that the private constructor allows.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class PromoteCancelListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener cancelListener = new PromoteCancelListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MyListingsFragment.dismissPromoteDialog(dialog);
    }

    private PromoteCancelListener() {
    }

}
