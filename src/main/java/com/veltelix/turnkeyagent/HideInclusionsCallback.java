/*
 * Handles the No answer for custom inclusions: it hides the custom text entry, shows the
 * more-details entry, clears the Yes toggle and hides the addenda block.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class HideInclusionsCallback implements OnViewCheckedListener {

    private final PropertyInclusionsFragment owner;

    HideInclusionsCallback(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    /**
     * The body ignores isChecked, so every checked change it is registered for has the same
     * effect.
     */
    @Override
    public final void onCheckedChanged(View buttonView, boolean isChecked) {
        final PropertyInclusionsFragment owner = this.owner;

        owner.addCustomInclusionsLabel.setVisibility(View.GONE);
        owner.addCustomInclusionsInput.setVisibility(View.GONE);
        owner.moreDetailsLabel.setVisibility(View.VISIBLE);
        owner.moreDetailsInput.setVisibility(View.VISIBLE);
        owner.customInclusionsYesToggle.setSelected(false);
        // 0 matches the value ShowInclusionsCallback writes when Yes is unticked, so No and
        // unanswered reach setCustomInclusions alike.
        owner.customChoice = 0;

        // The addenda label and its ten checkboxes are hidden, but their checked fields are left
        // alone, so NextToOtherInfoListener still sends any earlier ticks. AddendaTouchListener
        // shows them again.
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
