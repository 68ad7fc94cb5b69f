/*
 * Handles Next on the contract-schedule step. It copies the three day fields from the fragment's
 * EditTexts into the fragment's MakeOfferModel, then swaps PropertyInclusionsFragment into
 * frame_container_1. The new fragment gets a copy of the current arguments plus the updated model
 * under "makeoffer". The transaction joins the back stack as "Contract Schedule", so Back returns
 * to this step.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

/**
* Next button listener for contract schedule screen
*/
final class ContractScheduleNextClickListener implements View.OnClickListener {

    private final MakeOfferContractScheduleFragment fragment;

    ContractScheduleNextClickListener(MakeOfferContractScheduleFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // The text is taken as typed, with no parsing or range checks, and is stored through the
        // model's string setters.
        String inspectionDays = fragment.inspectionDaysInput.getText().toString();
        String respondDays = fragment.respondDaysInput.getText().toString();
        String repairDays = fragment.repairDaysInput.getText().toString();
        fragment.makeOfferModel.setStringInspectionDays(inspectionDays);
        fragment.makeOfferModel.setStringBuyerDisapprovalRespondDays(respondDays);
        fragment.makeOfferModel.setStringBuyerDisapprovalRepairDays(repairDays);

        //start the next fragment
        Bundle args = new Bundle(fragment.getArguments());
        args.putParcelable("makeoffer", fragment.makeOfferModel);
        Fragment inclusionsFragment = new PropertyInclusionsFragment();
        inclusionsFragment.setArguments(args);
        FragmentManager fm = fragment.getFragmentManager();
        fm.beginTransaction().replace(
                R.id.frame_container_1, inclusionsFragment, "Inclusions").addToBackStack("Contract Schedule").commit();
    }
}
