/*
 * Handles the custom inclusions Yes toggle. Turning it on reveals the custom text entry, clears
 * No, records 1 and hides the more-details entry and the addenda block; turning it off hides only
 * the custom entry and records 0.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ShowInclusionsCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    ShowInclusionsCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        if (!isChecked) {
            // Unticking Yes hides its description again and leaves the question unanswered (0).
            this.owner.addCustomInclusionsLabel.setVisibility(View.GONE);
            this.owner.addCustomInclusionsInput.setVisibility(View.GONE);
            this.owner.customChoice = 0;
            return;
        }
        final PropertyInclusionsFragment owner = this.owner;

        // Deselecting customInclusionsNoToggle keeps the two answers exclusive.
        owner.addCustomInclusionsLabel.setVisibility(View.VISIBLE);
        owner.addCustomInclusionsInput.setVisibility(View.VISIBLE);
        owner.customInclusionsNoToggle.setSelected(false);
        owner.customChoice = 1;

        // This is the reverse of HideInclusionsCallback, which shows more details. Unticking Yes
        // later does not bring these views back; InclusionsTouchListener and AddendaTouchListener
        // reveal them. The addenda checked fields are not changed.
        owner.moreDetailsLabel.setVisibility(View.GONE);
        owner.moreDetailsInput.setVisibility(View.GONE);
        owner.addendaLabel.setVisibility(View.GONE);
        owner.additionalClauseCheckBox.setVisibility(View.GONE);
        owner.buyerContingencyCheckBox.setVisibility(View.GONE);
        owner.waterWellCheckBox.setVisibility(View.GONE);
        owner.hoaCheckBox.setVisibility(View.GONE);
        owner.lbpDisclosureCheckBox.setVisibility(View.GONE);
        owner.loanAssumptionCheckBox.setVisibility(View.GONE);
        owner.wastewaterTreatmentCheckBox.setVisibility(View.GONE);
        owner.sellerFinancingCheckBox.setVisibility(View.GONE);
        owner.shortSaleCheckBox.setVisibility(View.GONE);
        owner.otherAddendaCheckBox.setVisibility(View.GONE);
    }
}
