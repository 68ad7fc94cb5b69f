package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.MakeOfferModel;

/**
 * Shows the other-information part of an offer, filled from the passed offer model.
 */
public final class OfferOtherInfoFragment extends BaseFragment {

    /**
     * Yes option for the lead based paint prior question.
     */
    RadioButton lbpPriorYesButton;

    /**
     * No option for the lead based paint prior question.
     */
    RadioButton lbpPriorNoButton;

    /**
     * Contains the number of lead based paint days.
     */
    EditText lbpDaysField;

    /**
     * Contains the number of the risk assessment days.
     */
    EditText riskAssessmentDaysField;

    /**
     * Buyer's initials for premises built prior to 1978.
     */
    EditText priorTo1978Field;

    /**
     * Buyer's initials for premises built after 1978.
     */
    EditText after1978Field;

    /**
     * Contains information about buyer not relying in verbal statements.
     */
    EditText buyerNotRelyingVerbalField;

    /**
     * Sets the sewer radio button within the property's information.
     */
    RadioButton sewerButton;

    /**
     * Sets the septic radio button within the property's information.
     */
    RadioButton septicButton;

    /**
     * Sets the alternative radio button within the property's information.
     */
    RadioButton alternativeWastewaterButton;

    /**
     * Contains information of the sewer connection agreement for the supplied property.
     */
    EditText sewerConnectionField;

    /**
     * Contains a general information of the terms and conditions in the contract.
     */
    EditText additionalTermsField;

    /**
     * Signature of the future buyer.
     */
    EditText buyerSignatureField;

    /**
     * Date of the buyer's signature of the contract.
     */
    EditText signatureDateField;

    /**
     * Printed name of the future buyer.
     */
    EditText printedNameField;

    /**
     * The buyer's address autocomplete text field.
     */
    AutoCompleteTextView buyerAddressField;

    /**
     * Buyer's initials for the swimming pool regulation.
     */
    private EditText swimmingPoolField;

    /**
     * Buyer's initials for the due diligence release.
     */
    private EditText dueDiligenceReleaseField;

    /**
     * Buyer's initials removing the broker's responsibility.
     */
    private EditText brokerResponsibilityField;

    /**
     * Stores the choice of the lead based paint prior question.
     */
    int lbpPriorChoice = 0;

    /**
     * Contains a choice about which kind of waste water will be handled on this buyer's property.
     */
    int wastewaterChoice = 0;

    /**
     * Holds all the information in the complex model presented and filtered through the fragments.
     */
    MakeOfferModel offer = null;

    /**
     * Inflates the form and takes the offer from the arguments. It then fills the fields from the
     * offer and wires the answer listeners and the submit button.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the framework adds the returned view to the container
        // itself.
        final View formLayout = inflater.inflate(R.layout.fragment_make_offer_other, container, false);
        super.onCreate(savedInstanceState);

        // Needed for onCreateOptionsMenu to be called for this fragment.
        setHasOptionsMenu(true);

        // Arguments must hold a MakeOfferModel under "makeoffer", as NextToOtherInfoListener puts
        // it. A missing bundle or key is only logged and leaves offer null. The field setup below
        // reads offer without a check.
        try {
            final Bundle passedBundle = getArguments();
            offer = passedBundle.getParcelable("makeoffer");
        } catch (Exception e) {
            Log.d("FGetBundle", e.getMessage());
            Crashlytics.logException(e);
        }

        // Links the required views.
        lbpPriorYesButton = (RadioButton) formLayout.findViewById(R.id.radioButtonLBPPriorYes);
        // Each lookup expects that id in fragment_make_offer_other with the cast type. A missing
        // id gives null, which fails at its first use below.
        lbpPriorNoButton = (RadioButton) formLayout.findViewById(R.id.radioButtonLBPPriorNo);
        lbpDaysField = (EditText) formLayout.findViewById(R.id.editTextLBPDays);
        riskAssessmentDaysField = (EditText) formLayout.findViewById(R.id.editTextRiskAssessmentDays);
        buyerNotRelyingVerbalField = (EditText) formLayout.findViewById(R.id.editTextBuyerNotRelyingVerbal);
        sewerButton = (RadioButton) formLayout.findViewById(R.id.radioButtonOnSiteWastewaterSewer);
        septicButton = (RadioButton) formLayout.findViewById(R.id.radioButtonOnSiteWastewaterSeptic);
        alternativeWastewaterButton =
                (RadioButton) formLayout.findViewById(R.id.radioButtonOnSiteWastewaterAlternative);
        sewerConnectionField = (EditText) formLayout.findViewById(R.id.editTextSewerConnectionBuyerInitial);
        additionalTermsField = (EditText) formLayout
                .findViewById(R.id.editTextAdditionalTermsAndConditionsInitial);
        priorTo1978Field = (EditText) formLayout.findViewById(R.id.editTextPremisesPrior1978Initial);
        after1978Field = (EditText) formLayout.findViewById(R.id.editTextPremisesAfter1978Initial);
        brokerResponsibilityField = (EditText) formLayout
                .findViewById(R.id.editTextBuyerRemoveBrokerResponsibilityInitial);
        buyerSignatureField = (EditText) formLayout.findViewById(R.id.editTextFinalAgreementBuyerSignature);
        swimmingPoolField = (EditText) formLayout.findViewById(R.id.editTextSwimmingPoolBuyerInitial);
        dueDiligenceReleaseField = (EditText) formLayout
                .findViewById(R.id.editTextBuyerDueDiligenceReleaseInitial);
        buyerSignatureField = (EditText) formLayout.findViewById(R.id.editTextFinalAgreementBuyerSignature);
        signatureDateField = (EditText) formLayout
                .findViewById(R.id.editTextFinalAgreementBuyerSignatureDate);
        printedNameField = (EditText) formLayout.findViewById(R.id.editTextFinalAgreementBuyerNamePrinted);
        buyerAddressField = (AutoCompleteTextView) formLayout.findViewById(R
                .id.editTextFinalAgreementBuyerAddress);


        // Sets each field's initial state from the offer.
        lbpPriorYesButton.setChecked(offer.getlBPPrior() == 1);
        // A getlBPPrior() of 1 checks Yes and 0 checks No; any other value leaves both
        // unchecked.
        lbpPriorNoButton.setChecked(offer.getlBPPrior() == 0);
        // getOnSiteWasteWater() codes are 0 sewer, 1 septic and 2 alternative, the same values the
        // click listeners store in wastewaterChoice.
        sewerButton.setChecked(offer.getOnSiteWasteWater() == 0);
        septicButton.setChecked(offer.getOnSiteWasteWater() == 1);
        alternativeWastewaterButton.setChecked(offer.getOnSiteWasteWater() == 2);
        // Offer text is copied into the views. Edits typed here do not change offer by themselves.
        lbpDaysField.setText(offer.getStringSellerLeadBasedPaintDays());
        riskAssessmentDaysField.setText(offer.getStringRiskAssessmentDays());
        priorTo1978Field.setText(offer.getStringPriorTo1978LBP());
        after1978Field.setText(offer.getStringPost1978LBP());
        buyerNotRelyingVerbalField.setText(offer.getStringBuyWarranties());
        sewerConnectionField.setText(offer.getStringSewerConnectionMaterial());
        swimmingPoolField.setText(offer.getStringSwimmingPoolRegulation());
        dueDiligenceReleaseField.setText(offer.getStringBrokerRelease());
        additionalTermsField.setText(offer.getStringAdditionalTermsAndConditionsAgent());
        brokerResponsibilityField.setText(offer.getStringBuyerRemoveBrokerResponsibilityInitial());
        buyerSignatureField.setText(offer.getStringFinalAgreementBuyerSignature());
        printedNameField.setText(offer.getStringFinalAgreementBuyerSignatureNamePrinted());

        // These listeners keep each group exclusive by checking one button and unchecking the
        // rest, and they store the choice code. lbpPriorChoice and wastewaterChoice are not set
        // from offer here, so they hold 0 until a button is clicked.
        lbpPriorNoButton.setOnClickListener(new LbpNoClickListener(this));
        lbpPriorYesButton.setOnClickListener(new LbpYesClickListener(this));
        sewerButton.setOnClickListener(new SewerClickListener(this));
        septicButton.setOnClickListener(new SepticClickListener(this));
        alternativeWastewaterButton.setOnClickListener(new AlternativeWastewaterClickListener(this));

        // Assigns a listener for the supplied button in this fragment.
        final Button nextButton =
                (Button) formLayout.findViewById(R.id.nextButton);
        // The listener receives the fragment itself, the same way the answer listeners reach its
        // fields.
        nextButton.setOnClickListener(new SubmitOfferClickListener(this));

        return formLayout;
    }
}
