/*
 * Runs when the auto-renew checkbox is tapped and picks a dialog based on the fragment's
 * subscription status.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.view.View;

final class CancelSubscriptionClickListener implements View.OnClickListener {
    private final SubscriptionPlanFragment2 ownerCallback;

    CancelSubscriptionClickListener(SubscriptionPlanFragment2 ownerCallback) {
        this.ownerCallback = ownerCallback;
    }

    @Override
    public final void onClick(View v) {
        // A status exists only after a successful plan response; in that case the user must
        // confirm, with YES unsubscribing and NO re-checking the box.
        if (this.ownerCallback.subscriptionStatus != null) {
            // Each branch builds one AlertDialog that the button listener will later dismiss, and
            // a second one that is actually displayed.
            AlertDialog cancelSubDialog = new AlertDialog.Builder(ownerCallback.getActivity()).create();
            new AlertDialog.Builder(ownerCallback.getActivity()).setTitle("Cancel Your Subscription?").setMessage("If you cancel your renewal, your current subscription will remain active until the end of the current billing cycle.").setPositiveButton("YES", new UnsubscribeConfirmListener(this.ownerCallback, cancelSubDialog)).setNegativeButton("NO", new KeepRenewalListener(this.ownerCallback, cancelSubDialog)).create().show();
            return;
        }

        // With no status, an information dialog appears whose OKAY button leaves the box
        // unchecked.
        AlertDialog noSubdialog = new AlertDialog.Builder(ownerCallback.getActivity()).create();
        new AlertDialog.Builder(ownerCallback.getActivity()).setTitle("No Active Subscription").setMessage("You currently do not have an active subscription").setNegativeButton("OKAY", new DisableRenewalListener(this.ownerCallback, noSubdialog)).create().show();
    }
}
