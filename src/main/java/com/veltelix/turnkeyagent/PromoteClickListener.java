/*
 * Handles a tap on a listing row's promotion frame by opening one of three dialogs built on the
 * adapter's context. The row's shown state picks the dialog: a visible promo banner offers
 * removal. Otherwise, a positive MyListingsFragment.remainingCredits offers promotion, and failing
 * that the agent is told credits are lacking. The YES buttons hand the adapter and this row's
 * holder to DemoteConfirmListener or PromoteConfirmListener, which send the request.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.view.View;

final class PromoteClickListener implements View.OnClickListener {

    PromoteClickListener(
            final MyListingsFragment.ListingAdapter adapter,
            final MyListingsFragment.ListingViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    private final MyListingsFragment.ListingAdapter adapter;
    private final MyListingsFragment.ListingViewHolder holder;

    @Override
    public final void onClick(final View view) {
        final MyListingsFragment.ListingAdapter adapter = this.adapter;
        final MyListingsFragment.ListingViewHolder holder = this.holder;
        // Banner visibility is set in getView from isPromoted and flipped by the promote and
        // demote callbacks, so it follows the last successful change.
        if (holder.promoBanner.getVisibility() == View.VISIBLE) {
            final AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
            dialog.setTitle("Remove this Promotion?");
            dialog.setMessage("Are you sure you want to remove the promotion from this listing?");

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DemoteConfirmListener(adapter, holder));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", CancelDialogListener4.cancelListener);
            dialog.show();
        } else if (MyListingsFragment.remainingCredits > 0) {
            final AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
            dialog.setTitle("Promote This Listing");
            dialog.setMessage("Are you sure you want to add a promotion to this listing?");

            dialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new PromoteConfirmListener(adapter, holder));
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", PromoteCancelListener.cancelListener);
            dialog.show();
        } else {
            final AlertDialog dialog = new AlertDialog.Builder(adapter.context).create();
            dialog.setTitle("Not Enough Credits");
            dialog.setMessage("You will need to either purchase more credits or upgrade your plan to promote this listing,");

            // Only a negative button is set, and OKAY just closes the dialog.
            dialog.setButton(AlertDialog.BUTTON_NEGATIVE, "OKAY", NoCreditsOkListener.okListener);
            dialog.show();
        }
    }

}
