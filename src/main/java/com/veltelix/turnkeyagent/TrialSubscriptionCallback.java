/*
 * Handles the trial-availability answer for SubscriptionPlanFragment and the trial flow after it.
 * A true answer reveals the fragment's trial section and arms the claim button. Claiming
 * subscribes to the fixed silver trial plan, using the fragment's shared subscribe callback, when
 * a payment method is known. Otherwise a dialog appears whose ADD button opens the add-card form
 * and whose CANCEL button only dismisses it.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;
import android.view.View;

import com.veltelix.turnkeyagent.API.ApiUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class TrialSubscriptionCallback implements Callback<Boolean> {
    final SubscriptionPlanFragment fragment;

    TrialSubscriptionCallback(SubscriptionPlanFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Call<Boolean> call, Response<Boolean> response) {
        // Only a successful response whose body is Boolean true reveals the trial; checking for
        // null first avoids unboxing a null body, and null or false leave the section as laid out.
        if (response.isSuccessful() && response.body() != null && response.body()) {
            fragment.trialLayout.setVisibility(View.VISIBLE);
            fragment.claimTrialButton.setOnClickListener(new ClaimTrialClickListener(this));
        }
    }

    final void onClaimTrial() {
        if (fragment.hasPaymentMethod)
            ApiUtils.getAuthed(fragment.getHostActivity()).subscribeToPlan("Agent-Silver-T-1").enqueue(fragment.subscribeCallback);
        else {
            AlertDialog alert = new AlertDialog.Builder(fragment.getHostActivity()).create();
            alert.setTitle("No Valid Credit Card");
            alert.setMessage("We ask you to enter a credit card before you sign up for a trial so that we can provide a seamlessly roll into a real subscription at the end of the trial. If you'd like, you can immediately turn off the resubscribe feature after you start a trial by unchecking the 'AutoRecur' checkbox on your Subscription Plan page.");
            alert.setButton(DialogInterface.BUTTON_POSITIVE, "ADD", new AddCardTrialDialogListener(this));
            alert.setButton(DialogInterface.BUTTON_NEGATIVE, "CANCEL", CancelDialogListener.instance);
            alert.show();
        }
    }

    /**
     * Does the same steps as SubscriptionPlanFragment.showAddCardFragment, except that the dialog
     * is dismissed last here.
     */
    final void onAddCardSelected(DialogInterface dialog) {
        AddCardFragment addCardFragment = new AddCardFragment();
        fragment.getChildFragmentManager()
                .beginTransaction()
                .replace(fragment.paymentLayout.getId(), addCardFragment, "SelectCard")
                .commit();
        AppUtils.slideInViewsUp(fragment.investorPlansLayout, fragment.paymentLayout, fragment.getHostActivity());
        dialog.dismiss();
    }

    /**
     * Static so the stateless CancelDialogListener can call it without holding a fragment.
     */
    static final void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    @Override
    public final void onFailure(Call<Boolean> call, Throwable t) {
        Log.d("FSubscribe", t.getMessage());
    }
}
