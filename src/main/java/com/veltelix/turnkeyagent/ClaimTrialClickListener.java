/*
 * Click handler for the claim-trial button, set only after the trial check answers true, that
 * calls TrialSubscriptionCallback.onClaimTrial.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ClaimTrialClickListener implements View.OnClickListener {
    private final TrialSubscriptionCallback trialCallback;

    @Override
    public final void onClick(View view) {
        trialCallback.onClaimTrial();
    }

    ClaimTrialClickListener(TrialSubscriptionCallback trialCallback) {
        this.trialCallback = trialCallback;
    }
}
