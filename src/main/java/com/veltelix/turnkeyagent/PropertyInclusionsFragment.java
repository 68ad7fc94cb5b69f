/*
 * Builds the inclusions page from the offer in its arguments: it finds every view, attaches a
 * listener object to each toggle, description field, addendum box and the Next button, then
 * applies the answers already stored in that offer. The listener objects all hold this fragment
 * and work through its package-visible view fields and int codes, so those fields are the state
 * the page shares with them. Values reach makeOffer again only through the Next listener.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.MakeOfferModel;

/**
 * Inclusions page of the make-offer flow: which washers, dryers, refrigerators, spa and other
 * property go with the home, and which addenda are attached. Each question is revealed once the one
 * before it is answered. NextToOtherInfoListener copies the answers into makeOffer and opens
 * OfferOtherInfoFragment.
 */
public final class PropertyInclusionsFragment extends BaseFragment {

    // washers
    FancyToggleButton washersYesToggle;
    /**
     * Fields are package-private so the toggle, touch and check listener classes of this package
     * can show, hide and read them directly.
     */
    FancyToggleButton washersNoToggle;
    TextView washerDescriptionLabel;
    EditText washerDescriptionInput;

    // dryers
    TextView dryersLabel;
    /**
     * Each later question has a label and a layout that are made visible together when it is
     * revealed, as the restore step below does.
     */
    LinearLayout dryersLayout;
    FancyToggleButton dryerYesToggle;
    FancyToggleButton dryerNoToggle;
    TextView dryerDescriptionLabel;
    EditText dryerDescriptionInput;

    // refrigerators
    TextView fridgesLabel;
    LinearLayout fridgesLayout;
    FancyToggleButton fridgesYesToggle;
    FancyToggleButton fridgesNoToggle;
    TextView fridgeDescriptionLabel;
    EditText fridgeDescriptionInput;

    // above ground spa or hot tub
    TextView spaHotTubLabel;
    LinearLayout spaHotTubLayout;
    FancyToggleButton spaHotTubYesToggle;
    FancyToggleButton spaHotTubNoToggle;
    TextView spaDescriptionLabel;
    EditText spaDescriptionInput;

    // other personal property and more details
    TextView customInclusionsLabel;
    LinearLayout customInclusionsLayout;
    FancyToggleButton customInclusionsYesToggle;
    FancyToggleButton customInclusionsNoToggle;
    TextView addCustomInclusionsLabel;
    EditText addCustomInclusionsInput;
    TextView moreDetailsLabel;
    EditText moreDetailsInput;

    // addenda
    TextView addendaLabel;
    /**
     * Each addendum box mirrors one of the int flags below; restoring sets box and flag together
     * so they start in agreement.
     */
    CheckBox additionalClauseCheckBox;
    CheckBox buyerContingencyCheckBox;
    CheckBox waterWellCheckBox;
    CheckBox hoaCheckBox;
    CheckBox lbpDisclosureCheckBox;
    CheckBox loanAssumptionCheckBox;
    CheckBox wastewaterTreatmentCheckBox;
    CheckBox sellerFinancingCheckBox;
    CheckBox shortSaleCheckBox;
    CheckBox otherAddendaCheckBox;
    /**
     * Free text for other addenda; onCreateView only ever makes it visible, for a restored tick,
     * and never hides it.
     */
    EditText otherAddendaInput;

    /**
     * Answers to the inclusion questions, 1 for Yes and 0 for No.
     */
    int washersChoice, dryersChoice, fridgesChoice, spaHotTubChoice, customChoice;

    /**
     * Addenda, 1 while ticked and 0 otherwise.
     */
    int additionalClauseChecked, buyerContingencyChecked, waterWellChecked, hoaChecked,
            leadBasedPaintChecked, loanAssumptionChecked, wasteWaterTreatmentChecked,
            sellerFinancingChecked, shortSaleChecked, otherAddendaChecked;

    /**
     * The offer passed on from page to page under the key "makeoffer".
     */
    MakeOfferModel makeOffer = null;

    /**
     * The steps run in a fixed order: views are looked up, listeners attached, and only then are
     * stored answers applied, because restoring a Yes answer taps a toggle whose callback must
     * already be in place.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_property_inclusions, container, false);
        // Registers this fragment for options menu callbacks from its host.
        setHasOptionsMenu(true);

        // Precondition: the arguments must carry a MakeOfferModel under "makeoffer"; with no
        // arguments this line throws, and with no entry makeOffer stays null and the first read
        // from it below throws.
        makeOffer = getArguments().getParcelable("makeoffer");

        // Each cast assumes the layout gives that id the matching widget type; a mismatch throws
        // ClassCastException while the page is built.
        washersYesToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonWashersYes);
        washersNoToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonWashersNo);
        washerDescriptionLabel = (TextView) view.findViewById(R.id.textViewWasherDescription);
        washerDescriptionInput = (EditText) view.findViewById(R.id.editTextWasherDescription);

        dryersLabel = (TextView) view.findViewById(R.id.textViewDryers);
        dryersLayout = (LinearLayout) view.findViewById(R.id.linearLayoutDryers);
        dryerYesToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonDryersYes);
        dryerNoToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonDryersNo);
        dryerDescriptionLabel = (TextView) view.findViewById(R.id.textViewDryerDescription);
        dryerDescriptionInput = (EditText) view.findViewById(R.id.editTextDryerDescription);

        fridgesLabel = (TextView) view.findViewById(R.id.textViewFridges);
        fridgesLayout = (LinearLayout) view.findViewById(R.id.linearLayoutFridges);
        fridgesYesToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonFridgesYes);
        fridgesNoToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonFridgesNo);
        fridgeDescriptionLabel = (TextView) view.findViewById(R.id.textViewFridgeDescription);
        fridgeDescriptionInput = (EditText) view.findViewById(R.id.editTextFridgeDescription);

        spaHotTubLabel = (TextView) view.findViewById(R.id.textViewSpaHotTub);
        spaHotTubLayout = (LinearLayout) view.findViewById(R.id.linearLayoutSpaHotTub);
        spaHotTubYesToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonSpaHotTubYes);
        spaHotTubNoToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonSpaHotTubNo);
        spaDescriptionLabel = (TextView) view.findViewById(R.id.textViewSpaDescription);
        spaDescriptionInput = (EditText) view.findViewById(R.id.editTextSpaDescription);

        customInclusionsLabel = (TextView) view.findViewById(R.id.textViewCustomInclusions);
        customInclusionsLayout = (LinearLayout) view.findViewById(R.id.linearLayoutCustomInclusions);
        customInclusionsYesToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonCustomInclusionsYes);
        customInclusionsNoToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonCustomInclusionsNo);
        addCustomInclusionsLabel = (TextView) view.findViewById(R.id.textViewAddCustomInclusions);
        addCustomInclusionsInput = (EditText) view.findViewById(R.id.editTextAddCustomInclusions);
        moreDetailsLabel = (TextView) view.findViewById(R.id.textViewMoreDetails);
        moreDetailsInput = (EditText) view.findViewById(R.id.editTextMoreDetails);

        addendaLabel = (TextView) view.findViewById(R.id.textViewAddenda);
        additionalClauseCheckBox = (CheckBox) view.findViewById(R.id.checkBoxAdditionalClause);
        buyerContingencyCheckBox = (CheckBox) view.findViewById(R.id.checkBoxBuyerContingency);
        waterWellCheckBox = (CheckBox) view.findViewById(R.id.checkBoxWaterWell);
        hoaCheckBox = (CheckBox) view.findViewById(R.id.checkBoxHOA);
        lbpDisclosureCheckBox = (CheckBox) view.findViewById(R.id.checkBoxLeadBasedPaint);
        loanAssumptionCheckBox = (CheckBox) view.findViewById(R.id.checkBoxLoanAssumption);
        wastewaterTreatmentCheckBox = (CheckBox) view.findViewById(R.id.checkBoxWasteWaterTreatment);
        sellerFinancingCheckBox = (CheckBox) view.findViewById(R.id.checkBoxSellerFinancing);
        shortSaleCheckBox = (CheckBox) view.findViewById(R.id.checkBoxShortSale);
        otherAddendaCheckBox = (CheckBox) view.findViewById(R.id.checkBoxOtherAddenda);
        otherAddendaInput = (EditText) view.findViewById(R.id.editTextOtherAddenda);

        // Yes and No answers show or hide the descriptions and reveal the next question.
        washersYesToggle.setToggleListener(new ShowFirstOptionCallback(this));
        washersNoToggle.setToggleListener(new HideFirstOptionCallback(this));
        // Every Yes and No toggle gets its own callback object, each holding this fragment.
        dryerYesToggle.setToggleListener(new ShowSewerOptionCallback(this));
        dryerNoToggle.setToggleListener(new HideSewerOptionCallback(this));
        fridgesYesToggle.setToggleListener(new ShowSepticOptionCallback(this));
        fridgesNoToggle.setToggleListener(new HideSepticOptionCallback(this));
        spaHotTubYesToggle.setToggleListener(new ShowSpaOptionCallback(this));
        spaHotTubNoToggle.setToggleListener(new HideSpaOptionCallback(this));
        customInclusionsYesToggle.setToggleListener(new ShowInclusionsCallback(this));
        customInclusionsNoToggle.setToggleListener(new HideInclusionsCallback(this));

        // A touch on a description reveals what follows it.
        washerDescriptionInput.setOnTouchListener(new FirstOptionTouchListener(this));
        dryerDescriptionInput.setOnTouchListener(new SewerTouchListener(this));
        fridgeDescriptionInput.setOnTouchListener(new SepticTouchListener(this));
        spaDescriptionInput.setOnTouchListener(new SpaTouchListener(this));
        addCustomInclusionsInput.setOnTouchListener(new InclusionsTouchListener(this));
        moreDetailsInput.setOnTouchListener(new AddendaTouchListener(this));

        // Each addendum box gets its own click listener holding this fragment; a CheckBox has
        // already flipped its checked state when onClick runs, so a listener sees the new state.
        additionalClauseCheckBox.setOnClickListener(new WasherCheckListener(this));
        buyerContingencyCheckBox.setOnClickListener(new DryerCheckListener(this));
        waterWellCheckBox.setOnClickListener(new FridgeCheckListener(this));
        hoaCheckBox.setOnClickListener(new WaterWellCheckListener(this));
        lbpDisclosureCheckBox.setOnClickListener(new HoaCheckListener(this));
        loanAssumptionCheckBox.setOnClickListener(new LoanAssumptionCheckListener(this));
        wastewaterTreatmentCheckBox.setOnClickListener(new LeadPaintCheckListener(this));
        sellerFinancingCheckBox.setOnClickListener(new SellerFinancingCheckListener(this));
        shortSaleCheckBox.setOnClickListener(new ShortSaleCheckListener(this));
        otherAddendaCheckBox.setOnClickListener(new OtherAddendaCheckListener(this));

        // The Next button is kept in a local, not a field; nothing after wiring it refers to it
        // again.
        Button nextButton = (Button) view.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new NextToOtherInfoListener(this));

        // The page starts from the answers already in the offer, so a saved draft keeps them when
        // Next copies the answers back.
        washerDescriptionInput.setText(makeOffer.getStringWasherDesciption());
        // If a getter returns null the field is left empty, as TextView shows null text as an
        // empty string.
        dryerDescriptionInput.setText(makeOffer.getStringDryerDescription());
        fridgeDescriptionInput.setText(makeOffer.getStringRefrigeratorDescription());
        spaDescriptionInput.setText(makeOffer.getStringAboveGroundSpaHotTubDescription());
        addCustomInclusionsInput.setText(makeOffer.getStringOtherAdditionalProperty());
        moreDetailsInput.setText(makeOffer.getStringDetailsOfMoreProperty());
        otherAddendaInput.setText(makeOffer.getStringOtherAddenda());

        // Flags are copied as stored, so a value other than 0 or 1 stays in its field while its
        // box shows unticked; for a stored 2 the box is clear but the flag remains 2.
        additionalClauseChecked = makeOffer.getCheckboxAdditionalClause();
        buyerContingencyChecked = makeOffer.getCheckboxBuyerContingency();
        waterWellChecked = makeOffer.getCheckboxWaterWell();
        hoaChecked = makeOffer.getCheckboxHOA();
        leadBasedPaintChecked = makeOffer.getCheckboxLeadBasedPaint();
        loanAssumptionChecked = makeOffer.getCheckboxLoanAssumption();
        wasteWaterTreatmentChecked = makeOffer.getCheckboxWasteWaterTreatment();
        sellerFinancingChecked = makeOffer.getCheckboxSellerFinancing();
        shortSaleChecked = makeOffer.getCheckboxShortSale();
        otherAddendaChecked = makeOffer.getCheckboxOtherAddenda();

        // setChecked does not call a click listener, so none of the addendum listeners run while
        // the boxes are restored.
        additionalClauseCheckBox.setChecked(additionalClauseChecked == 1);
        buyerContingencyCheckBox.setChecked(buyerContingencyChecked == 1);
        waterWellCheckBox.setChecked(waterWellChecked == 1);
        hoaCheckBox.setChecked(hoaChecked == 1);
        lbpDisclosureCheckBox.setChecked(leadBasedPaintChecked == 1);
        loanAssumptionCheckBox.setChecked(loanAssumptionChecked == 1);
        wastewaterTreatmentCheckBox.setChecked(wasteWaterTreatmentChecked == 1);
        sellerFinancingCheckBox.setChecked(sellerFinancingChecked == 1);
        shortSaleCheckBox.setChecked(shortSaleChecked == 1);
        otherAddendaCheckBox.setChecked(otherAddendaChecked == 1);
        // The other-addenda text is revealed only when its flag is exactly 1, matching the tick.
        if (otherAddendaChecked == 1) {
            otherAddendaInput.setVisibility(View.VISIBLE);
        }

        // A stored 0 is either No or never answered, so only Yes answers are shown: the question
        // is made visible and its Yes tapped on, which sets the choice and reveals what follows.
        washersChoice = makeOffer.getWashers();
        // All question codes are read first and the Yes taps made after, in question order, so
        // each reveal runs with every code already loaded.
        dryersChoice = makeOffer.getDryers();
        fridgesChoice = makeOffer.getFridges();
        spaHotTubChoice = makeOffer.getAboveGroundSpaHotTub();
        customChoice = makeOffer.getCustomInclusions();
        // Washers is the first question, so it alone gets no visibility calls before its Yes is
        // tapped.
        if (washersChoice == 1) {
            washersYesToggle.performClick();
        }
        // A later question is shown directly before its Yes tap, so it appears even when the
        // question before it was answered No; with washers 0 and dryers 1, the dryer question
        // still shows.
        if (dryersChoice == 1) {
            dryersLabel.setVisibility(View.VISIBLE);
            dryersLayout.setVisibility(View.VISIBLE);
            dryerYesToggle.performClick();
        }
        if (fridgesChoice == 1) {
            fridgesLabel.setVisibility(View.VISIBLE);
            fridgesLayout.setVisibility(View.VISIBLE);
            fridgesYesToggle.performClick();
        }
        if (spaHotTubChoice == 1) {
            spaHotTubLabel.setVisibility(View.VISIBLE);
            spaHotTubLayout.setVisibility(View.VISIBLE);
            spaHotTubYesToggle.performClick();
        }
        // Custom inclusions is restored last; a stored 0 here, as for every question, leaves both
        // its toggles untapped.
        if (customChoice == 1) {
            customInclusionsLabel.setVisibility(View.VISIBLE);
            customInclusionsLayout.setVisibility(View.VISIBLE);
            customInclusionsYesToggle.performClick();
        }

        // The returned view is the inflated layout with every listener attached and the stored
        // answers applied.
        return view;
    }
}
