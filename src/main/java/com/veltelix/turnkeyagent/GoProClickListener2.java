/*
 * Dialog button handler that passes the AlertDialog stored at construction to the owner's
 * onGoProClicked, which dismisses it and asks the parent fragment to show investor plans.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;

final class GoProClickListener2 implements DialogInterface.OnClickListener {
    private final RadarDetailFragment2 owner;
    private final AlertDialog dialog;

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.onGoProClicked(this.dialog);
    }

    GoProClickListener2(RadarDetailFragment2 owner, AlertDialog dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }
}
