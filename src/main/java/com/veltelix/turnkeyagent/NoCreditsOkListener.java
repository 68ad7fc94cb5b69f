/*
 * Dismisses the not-enough-credits dialog when its OKAY button is pressed, through the single
 * shared instance that the private constructor allows.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class NoCreditsOkListener implements DialogInterface.OnClickListener {

    static final DialogInterface.OnClickListener okListener = new NoCreditsOkListener();

    @Override
    public final void onClick(final DialogInterface dialog, final int which) {
        MyListingsFragment.dismissNoCreditsDialog(dialog);
    }

    private NoCreditsOkListener() {
    }

}
