/*
 * Contract-schedule step of the offer flow. It reads the PropertyOffer from its arguments, takes
 * the MakeOfferModel from it and fills the inspection, respond and repair day fields from that
 * model. The three EditTexts and the model are package-visible because
 * ContractScheduleNextClickListener reads the fields back into the model and forwards it to the
 * next step.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.MakeOfferModel;
import com.veltelix.turnkeycore.Model.PropertyOffer;

public final class MakeOfferContractScheduleFragment extends BaseFragment {
    EditText inspectionDaysInput;
    EditText respondDaysInput;
    EditText repairDaysInput;
    private PropertyOffer propertyOffer;
    private Long listingId, offerId;
    MakeOfferModel makeOfferModel = null;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_make_offer_contract_schedule, container,
                false);
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);
        // If reading the arguments throws, the error is only logged and sent to Crashlytics, and
        // propertyOffer keeps whatever value it already had.
        try {
            propertyOffer = getArguments().getParcelable("propertyOffer");
            // Bundle.getLong returns 0 for a missing key, so an absent id becomes 0 rather than
            // null.
            listingId = getArguments().getLong("listingId");
            offerId = getArguments().getLong("offerId");
        } catch (Exception e) {
            Log.d("FGetBundle", e.getMessage());
            Crashlytics.logException(e);
        }
        makeOfferModel = propertyOffer.getMakeOfferModel();
        inspectionDaysInput = (EditText) rootView.findViewById(R.id.editTextInspectionDays);
        respondDaysInput = (EditText) rootView.findViewById(R.id.editTextBuyerDisapprovalRespondDays);
        repairDaysInput = (EditText) rootView.findViewById(R.id.editTextBuyerDisapprovalRepairDays);
        inspectionDaysInput.setText(makeOfferModel.getStringInspectionDays());
        respondDaysInput.setText(makeOfferModel.getStringBuyerDisapprovalRespondDays());
        repairDaysInput.setText(makeOfferModel.getStringBuyerDisapprovalRepairDays());
        Button nextButton = (Button) rootView.findViewById(R.id.nextButton);
        // The listener receives the fragment itself and reads the three inputs and makeOfferModel
        // from it at click time.
        nextButton.setOnClickListener(new ContractScheduleNextClickListener(this));

        // no-op touch listeners
        inspectionDaysInput.setOnTouchListener(NoOpTouchListenerInspectionDays.INSTANCE);
        // Both listeners return false, so touches still reach the fields; the repair-days field
        // gets no touch listener.
        respondDaysInput.setOnTouchListener(NoOpTouchListenerRespondDays.INSTANCE);
        return rootView;
    }

}
