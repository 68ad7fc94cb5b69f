/*
 * Reveals the addenda label and all ten addenda checkboxes of PropertyInclusionsFragment when the
 * bound view is touched. This reverses the hiding done by HideInclusionsCallback and
 * ShowInclusionsCallback.
 */
package com.veltelix.turnkeyagent;

import android.view.MotionEvent;
import android.view.View;

final class AddendaTouchListener implements View.OnTouchListener {

    private final PropertyInclusionsFragment owner;

    AddendaTouchListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        final PropertyInclusionsFragment owner = this.owner;

        // This runs for every touch event, down, move and up alike; setting VISIBLE again on a
        // view that is already visible changes nothing.
        owner.addendaLabel.setVisibility(View.VISIBLE);
        owner.additionalClauseCheckBox.setVisibility(View.VISIBLE);
        owner.buyerContingencyCheckBox.setVisibility(View.VISIBLE);
        owner.waterWellCheckBox.setVisibility(View.VISIBLE);
        owner.hoaCheckBox.setVisibility(View.VISIBLE);
        owner.lbpDisclosureCheckBox.setVisibility(View.VISIBLE);
        owner.loanAssumptionCheckBox.setVisibility(View.VISIBLE);
        owner.wastewaterTreatmentCheckBox.setVisibility(View.VISIBLE);
        owner.sellerFinancingCheckBox.setVisibility(View.VISIBLE);
        owner.shortSaleCheckBox.setVisibility(View.VISIBLE);
        owner.otherAddendaCheckBox.setVisibility(View.VISIBLE);

        // Returning false leaves the touch unconsumed, so the view still gets its normal click and
        // focus handling.
        return false;
    }
}
