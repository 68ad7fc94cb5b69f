/*
 * Dialog button handler that passes a press to TrialSubscriptionCallback.onAddCardSelected, which
 * opens the add-card form and then dismisses the dialog; the button index is ignored.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class AddCardTrialDialogListener implements DialogInterface.OnClickListener {
    private final TrialSubscriptionCallback trialCallback;

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        trialCallback.onAddCardSelected(dialogInterface);
    }

    AddCardTrialDialogListener(TrialSubscriptionCallback trialCallback) {
        this.trialCallback = trialCallback;
    }
}
