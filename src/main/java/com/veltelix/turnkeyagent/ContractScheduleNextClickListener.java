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
    public void onClick(View b) {
        String inspectionDays = fragment.inspectionDaysInput.getText().toString();
        String respondDays = fragment.respondDaysInput.getText().toString();
        String repairDays = fragment.repairDaysInput.getText().toString();
        // Text is stored exactly as entered, with no parsing or range check. Empty fields are
        // saved as empty strings.
        fragment.makeOfferModel.setStringInspectionDays(inspectionDays);
        fragment.makeOfferModel.setStringBuyerDisapprovalRespondDays(respondDays);
        fragment.makeOfferModel.setStringBuyerDisapprovalRepairDays(repairDays);

        //start the next fragment
        Bundle b1 = new Bundle(fragment.getArguments());
        b1.putParcelable("makeoffer", fragment.makeOfferModel);
        Fragment fragment2 = new PropertyInclusionsFragment();
        fragment2.setArguments(b1);
        FragmentManager fm = fragment.getFragmentManager();
        // Adding to the back stack lets Back return to this schedule screen. The next screen reads
        // the model under the key "makeoffer".
        fm.beginTransaction().replace(
                R.id.frame_container_1, fragment2, "Inclusions").addToBackStack("Contract Schedule").commit();
    }
}
