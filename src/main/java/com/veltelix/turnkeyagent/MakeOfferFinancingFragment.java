/*
 * Edits the financing part of a property offer draft as an Android fragment. newInstance packs
 * ids, a BuyerTrackerRow and a PropertyOffer into the arguments. onCreateView reads them and pulls
 * the MakeOfferModel out of the offer, then copies its int choice codes into fields and its
 * strings and codes into the views, and last attaches listener objects that are each handed this
 * fragment. saveOfferDraft later copies the views and fields back into the model, stores it on the
 * offer and sends it through an authenticated ApiUtils call, and draftSaveCallback moves on to the
 * contract schedule page once the server answers with success. onCreateView must run before
 * saveOfferDraft, since it sets the model and every view field saveOfferDraft reads, while
 * onBackPressed returns to the buyer info page carrying the in-memory model.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.BuyerTrackerRow;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MakeOfferModel;
import com.veltelix.turnkeycore.Model.PropertyOffer;

import java.text.DecimalFormat;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Built through newInstance; the framework can recreate it later with the empty constructor, so
 * the state it needs travels only in the arguments Bundle, not in constructor parameters.
 */
public final class MakeOfferFinancingFragment extends BaseFragment {
	/**
	 * Written only by listingCallback, after a successful response that has a body; otherwise it
	 * keeps its previous value, null at first.
	 */
	Listing listing;
	private BuyerTrackerRow buyerTrackerRow;
	private BuyerInfo buyerInfo;
	/**
	 * Comes from the arguments; saveOfferDraft stores the edited model on it and sends it, and
	 * draftSaveCallback passes it on to the next page.
	 */
	private PropertyOffer propertyOffer;
	/**
	 * Boxed Long values filled in onCreateView with Bundle.getLong, which gives 0 for a missing
	 * key; saveOfferDraft and draftSaveCallback pass them on unchanged.
	 */
	private Long listingId, offerId, buyerInfoId, buyerProgressId;
	/**
	 * Request code that onActivityResult matches before it reads a recommended price; results with
	 * any other code are only handed to the superclass.
	 */
	private final int priceRequestCode = 11;
	/**
	 * Extra name under which onActivityResult expects the recommended price as a double.
	 */
	private String recommendedPriceKey = "recommendedPrice";
	/**
	 * Selection codes for the choice groups, copied into makeOfferModel by saveOfferDraft.
	 * onCreateView loads them from makeOfferModel, and the choice listeners change them.
	 */
	int offerNotSure = 0,
	planPayment = 0,
	warrantyPlan = 0,
	loanType = 0,
	appraisalPaid = 0,
	appraisalFeeAppliedCOE = 0,
	downPaymentNotSure = 0,
	askSeller = 0,
	checkboxHomeWarrantyBuyer = 0,
	checkboxHomeWarrantySeller = 0,
	homeWarrantyPayment = 0,
	earnestMoney = 0,
	escrow = 0,
	checkboxProrationsAssessments = 0;
	/**
	 * No listener changes these. onCreateView loads prequalified, offerDeposited, coe and
	 * homeWarrantyPaidRejected from makeOfferModel; the others have no getter there, start at 0
	 * and are written back as 0 by saveOfferDraft.
	 */
	private int appraisalRepairLimit = 0,
	pestControlLimit = 0,
	prequalified = 0,
	checkboxFinancedWithPreQual = 0,
	homeWarrantyPlan = 0,
	offerDeposited = 0,
	coe = 0,
	homeWarrantyPaidRejected = 0,
	miscFlagA = 0,
	miscFlagB = 0;
	/**
	 * Null until onCreateView takes it from propertyOffer. The views are filled from it once;
	 * within this class it changes only when saveOfferDraft writes the form into it, so
	 * onBackPressed forwards the loaded values plus the last saved state, not unsaved edits.
	 */
	private MakeOfferModel makeOfferModel = null;

	// top
	private EditText offerEditText;
	private FancyToggleButton offerNotSureToggle;
	FancyToggleButton homeWarrantyPlanYes;

	// payment by loan or cash
	FancyToggleButton planPaymentCash;
	/**
	 * planPayment code 0 selects cash and 1 selects loan when the view is filled.
	 */
	FancyToggleButton planPaymentLoan;

	// ask seller for credit at closing
	FancyToggleButton askSellerNone;
	FancyToggleButton askSellerCustom;
	/**
	 * askSeller codes: 0 none, 1 custom, 2 not sure.
	 */
	FancyToggleButton askSellerNotSure;

	// make payment  home warranty plan
	FancyToggleButton homeWarrantyPlanNo;
	/**
	 * warrantyPlan codes for the plan buttons: 1 yes, 0 no, 2 not sure.
	 */
	FancyToggleButton homeWarrantyNotSure;

	// escrow
	FancyToggleButton escrowYes;
	/**
	 * escrow codes: 1 yes, 0 not yet.
	 */
	FancyToggleButton escrowNotYet;

	// loan type
	FancyToggleButton loanTypeConventional;
	/**
	 * loanType codes: conventional 0, VA 1, FHA 2, USDA 3, assumption 4, seller carryback 5, other
	 * 6, not sure 7.
	 */
	FancyToggleButton loanTypeVA;
	FancyToggleButton loanTypeNotSure;
	FancyToggleButton loanTypeFHA;
	FancyToggleButton loanTypeUSDA;
	FancyToggleButton loanTypeAssumption;
	FancyToggleButton loanTypeSellerCarryback;
	FancyToggleButton loanTypeOther;
	private EditText loanTypeOtherEditText;
	private EditText totalLoanAmountEditText;
	private EditText totalLoanSourceEditText;
	private EditText additionalSourceOfCash3EditText;
	private EditText additionalSourceOfCash4EditText;
	private EditText additionalSourceOfCash5EditText;

	// appraisal
	RadioButton appraisalPaidBuyerRadio;
	/**
	 * appraisalPaid codes: buyer 0, seller 1, other 2.
	 */
	RadioButton appraisalPaidSellerRadio;
	RadioButton appraisalPaidOtherRadio;
	private EditText appraisalPaidOtherEditText;
	/**
	 * appraisalFeeAppliedCOE codes: yes 1, no 0.
	 */
	RadioButton appraisalFeeCOEYesRadio;
	RadioButton appraisalFeeCOENoRadio;

	// close of escrow and repair limit
	private RadioButton coeYesRadio;
	/**
	 * Checked from the coe code (yes 1, no 0); onCreateView attaches no listener to either button.
	 */
	private RadioButton coeNoRadio;
	private EditText sellerRepairLimitEditText;

	// down payment and seller contribution
	private EditText downPaymentEditText;
	private EditText downPaymentSourceEditText;
	private EditText sellerContributionPercentEditText;
	private EditText sellerContributionDollarEditText;

	// home warranty
	private CheckBox homeWarrantyPaidRejectedBox;
	/**
	 * Checked when checkboxHomeWarrantyBuyer is 1; the seller radio follows
	 * checkboxHomeWarrantySeller the same way.
	 */
	RadioButton homeWarrantyBuyerRadio;
	RadioButton homeWarrantySellerRadio;
	/**
	 * homeWarrantyPayment codes: buyer 0, seller 1, split 2.
	 */
	FancyToggleButton homeWarrantyPaymentBuyer;
	FancyToggleButton homeWarrantyPaymentSeller;
	FancyToggleButton homeWarrantySplit;
	private EditText homeWarrantyIssuedByEditText;
	private EditText homeWarrantyAmountEditText;
	private EditText warrantyBuyerInitialsEditText;

	// prequalified
	private FancyToggleButton prequalifiedYesToggle;
	/**
	 * prequalified codes: yes 1, not yet 0; onCreateView attaches no listener to these buttons.
	 */
	private FancyToggleButton prequalifiedNotYetToggle;

	// down payment
	private FancyToggleButton downPaymentNotSureToggle;

	// earnest money and escrow / title company
	private AutoCompleteTextView escrowTitleAddressField;
	private EditText earnestMoneyOtherEditText;
	/**
	 * earnestMoney codes: personal check 0, wire transfer 1, other 2.
	 */
	RadioButton personalCheckRadio;
	RadioButton wireTransferRadio;
	RadioButton earnestMoneyOtherRadio;
	/**
	 * offerDeposited codes: escrow 0, broker 1.
	 */
	private RadioButton offerDepositedEscrowRadio;
	private RadioButton offerDepositedBrokerRadio;
	private EditText editTextTitleEscrowName;
	private EditText titleEscrowPhoneEditText;
	private EditText escrowTitleCityEditText;
	private EditText escrowTitleStateEditText;
	private EditText escrowTitleZipEditText;
	private EditText escrowTitleEmailEditText;
	private EditText escrowTitleFaxEditText;

	// escrow date, prorations and warranty cost
	private EditText escrowDateMonthEditText;
	private EditText escrowDateDayEditText;
	private EditText escrowDateYearEditText;
	/**
	 * checkboxProrationsAssessments codes: yes 1, no 0.
	 */
	RadioButton prorationsYesRadio;
	RadioButton prorationsNoRadio;
	private EditText prorationsAssessmentsEditText;
	private EditText warrantyCostExceedEditText;

	/**
	 * Packs every input under the keys onCreateView reads back, so those key strings must stay in
	 * step. BuyerTrackerRow and PropertyOffer travel as Parcelables, and the row must carry buyer
	 * info, since onCreateView unwraps it.
	 */
	public static MakeOfferFinancingFragment newInstance(long listingId,
	                                                     long offerId,
	                                                     long buyerInfoId,
	                                                     long buyerProgressId,
	                                                     BuyerTrackerRow buyerTrackerRow,
	                                                     PropertyOffer propertyOffer) {

		Bundle args = new Bundle();

		args.putLong("listingId", listingId);
		args.putLong("offerId", offerId);
		args.putLong("buyerInfoId", buyerInfoId);
		args.putLong("buyerProgressId", buyerProgressId);
		args.putParcelable("buyerTrackerRow", buyerTrackerRow);
		args.putParcelable("propertyOffer", propertyOffer);

		MakeOfferFinancingFragment fragment = new MakeOfferFinancingFragment();
		fragment.setArguments(args);
		return fragment;
	}

	/**
	 * Public no-argument constructor, which the framework needs to recreate the fragment; the
	 * arguments Bundle set by newInstance is restored along with it.
	 */
	public MakeOfferFinancingFragment() {
	}

	/**
	 * Builds the form and returns the inflated view. It reads the arguments, copies the model's
	 * codes into the int fields, looks up the views, fills text and selection state from the
	 * model, and then attaches listeners. The listeners come last so that filling the views cannot
	 * reach them.
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_make_offer_financing, container, false);

		super.onCreate(savedInstanceState);
		// Opts the fragment into options-menu callbacks.
		setHasOptionsMenu(true);

		// The reads are split across tries that only log, so a failure in one block does not stop
		// the next. If propertyOffer still ends up null, the model lookup below throws, since it
		// sits outside every try.
		try {
			propertyOffer = getArguments().getParcelable("propertyOffer");
			listingId = getArguments().getLong("listingId");
			offerId = getArguments().getLong("offerId");
		} catch (Exception e) {
			Log.d("FGetBundle", e.getMessage());
			Crashlytics.logException(e);
		}
		// If the Parcelable read above throws, the ids after it in that block are still read here.
		try {
			listingId = getArguments().getLong("listingId");
		} catch (Exception e) {
			Log.d("FGetModel", e.getMessage());
			Crashlytics.logException(e);
		}
		try {
			offerId = getArguments().getLong("offerId");
		} catch (Exception e) {
			Log.d("FGetModel", e.getMessage());
			Crashlytics.logException(e);
		}

		// Unwraps the BuyerInfo from the row's Entity. If the row is missing or its value is not a
		// BuyerInfo, the exception skips the rest of this block, so buyerInfoId and
		// buyerProgressId stay as they were and propertyOffer keeps the value read earlier.
		try {
			buyerTrackerRow = getArguments().getParcelable("buyerTrackerRow");
			buyerInfo = (BuyerInfo) buyerTrackerRow.getBuyerInfo().getValue();
			buyerInfoId = getArguments().getLong("buyerInfoId");
			buyerProgressId = getArguments().getLong("buyerProgressId");
			propertyOffer = getArguments().getParcelable("propertyOffer");
		} catch (Exception e) {
			Crashlytics.logException(e);
		}

		// Unguarded: this needs propertyOffer to have come through the arguments.
		makeOfferModel = propertyOffer.getMakeOfferModel();
		// The saved choices, so that saving again keeps the ones the user leaves alone.
		offerNotSure = makeOfferModel.getOfferNotSure();
		planPayment = makeOfferModel.getPlanPayment();
		warrantyPlan = makeOfferModel.getWarrantyPlan();
		loanType = makeOfferModel.getLoanType();
		appraisalPaid = makeOfferModel.getAppraisalPaid();
		appraisalFeeAppliedCOE = makeOfferModel.getAppraisalFeeAppliedCOE();
		downPaymentNotSure = makeOfferModel.getDownPaymentNotSure();
		askSeller = makeOfferModel.getAskSeller();
		checkboxHomeWarrantyBuyer = makeOfferModel.getCheckboxHomeWarrantyBuyer();
		checkboxHomeWarrantySeller = makeOfferModel.getCheckboxHomeWarrantySeller();
		homeWarrantyPayment = makeOfferModel.getHomeWarrantyPayment();
		earnestMoney = makeOfferModel.getEarnestMoney();
		escrow = makeOfferModel.getEscrow();
		checkboxProrationsAssessments = makeOfferModel.getCheckboxProrationsAssessments();
		prequalified = makeOfferModel.getPrequalified();
		offerDeposited = makeOfferModel.getOfferDeposited();
		coe = makeOfferModel.getCOE();
		homeWarrantyPaidRejected = makeOfferModel.getHomeWarrantyPaidRejected();

		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		//
		//   OFFER SETTINGS
		//
		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		view.findViewById(R.id.textViewStreetAddress);

		offerEditText = (EditText) view.findViewById(R.id.editTextOffer);

		offerNotSureToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonOfferNotSure);

		homeWarrantyPlanYes = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyPlanYes);

		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		//
		//   PAYMENT BY LOAN OR CASH
		//   MAKE PAYMENT ON HOME WARRANTY PLAN
		//   EARNEST MONEY / DOWN PAYMENT
		//
		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		planPaymentCash = (FancyToggleButton) view.findViewById(R.id.fancyButtonPlanPaymentCash);
		planPaymentLoan = (FancyToggleButton) view.findViewById(R.id.fancyButtonPlanPaymentLoan);

		askSellerNone = (FancyToggleButton) view.findViewById(R.id.fancyButtonAskSellerNone);
		askSellerCustom = (FancyToggleButton) view.findViewById(R.id.fancyButtonAskSellerCustom);
		askSellerNotSure = (FancyToggleButton) view.findViewById(R.id.fancyButtonAskSellerNotSure);

		homeWarrantyPlanNo = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyPlanNo);
		homeWarrantyNotSure = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyNotSure);

		// Kept only as a local: it gets a listener below but no selected state from the model.
		FancyToggleButton earnestMoneyNotSureToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonEarnestMoneyNotSure);
		escrowYes = (FancyToggleButton) view.findViewById(R.id.fancyButtonEscrowYes);
		escrowNotYet = (FancyToggleButton) view.findViewById(R.id.fancyButtonEscrowNotYet);

		// A local, not a field, so it is handed to the next button's listener; saveOfferDraft
		// takes a view of the same name as a parameter.
		EditText earnestMoneyEditText = (EditText) view.findViewById(R.id.editTextEarnestMoney);

		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		//
		//   LOAN TYPE
		//
		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		view.findViewById(R.id.textViewLoanType);
		view.findViewById(R.id.linearLayoutLoanType);
		view.findViewById(R.id.linearLayoutLoanType2);

		view.findViewById(R.id.textViewAppraisalRepairLimit);
		view.findViewById(R.id.linearLayoutAppraisalRepairLimit);

		loanTypeConventional = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeConventional);
		loanTypeVA = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeVA);
		loanTypeNotSure = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeNotSure);
		loanTypeFHA = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeFHA);
		loanTypeUSDA = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeUSDA);
		loanTypeAssumption = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeAssumption);
		loanTypeSellerCarryback = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeSellerCarryback);
		loanTypeOther = (FancyToggleButton) view.findViewById(R.id.fancyButtonLoanTypeOther);

		view.findViewById(R.id.linearLayoutLoanTypeOther);
		loanTypeOtherEditText = (EditText) view.findViewById(R.id.editTextLoanTypeOther);

		totalLoanAmountEditText = (EditText) view.findViewById(R.id.editTextTotalLoanAmount);
		totalLoanSourceEditText = (EditText) view.findViewById(R.id.editTextTotalLoanSource);
		additionalSourceOfCash3EditText = (EditText) view.findViewById(R.id.editTextAdditionalSourceOfCash3);
		additionalSourceOfCash4EditText = (EditText) view.findViewById(R.id.editTextAdditionalSourceOfCash4);
		additionalSourceOfCash5EditText = (EditText) view.findViewById(R.id.editTextAdditionalSourceOfCash5);


		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		//
		//   EXPENSES PAID
		//
		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		view.findViewById(R.id.textViewAppraisalPaid);
		view.findViewById(R.id.linearLayoutAppraisalPaid);

		appraisalPaidBuyerRadio = (RadioButton) view.findViewById(R.id.radioButtonAppraisalPaidBuyer);
		appraisalPaidSellerRadio = (RadioButton) view.findViewById(R.id.radioButtonAppraisalPaidSeller);
		appraisalPaidOtherRadio = (RadioButton) view.findViewById(R.id.radioButtonAppraisalPaidOther);

		view.findViewById(R.id.linearLayoutAppraisalPaidOther);
		appraisalPaidOtherEditText = (EditText) view.findViewById(R.id.editTextAppraisalPaidOther);

		view.findViewById(R.id.textViewAppraisalFeesSellerConcessions);
		view.findViewById(R.id.linearLayoutAppraisalFeesSellerConcessions);
		appraisalFeeCOEYesRadio = (RadioButton) view.findViewById(R.id.radioButtonAppraisalFeeAppliedCOEYes);
		appraisalFeeCOENoRadio = (RadioButton) view.findViewById(R.id.radioButtonAppraisalFeeAppliedCOENo);

		// * * * * * * * * * * * * * * * * * * * *
		// seller repair limit
		view.findViewById(R.id.textViewSellerRepairLimit);
		sellerRepairLimitEditText = (EditText) view.findViewById(R.id.editTextSellerRepairLimit);

		// * * * * * * * * * * * * * * * * * * * *
		// pest control limit
		view.findViewById(R.id.textViewPestControlLimit);
		view.findViewById(R.id.linearLayoutPestControlLimit);

		// * * * * * * * * * * * * * * * * * * * *
		//
		// DOWN PAYMENT
		//
		// * * * * * * * * * * * * * * * * * * * *
		downPaymentEditText = (EditText) view.findViewById(R.id.editTextDownPayment);

		downPaymentSourceEditText = (EditText) view.findViewById(R.id.editTextDownPaymentSource);

		view.findViewById(R.id.textViewSellerContribution);
		sellerContributionPercentEditText = (EditText) view.findViewById(R.id.editTextSellerContributionPercent);
		sellerContributionDollarEditText = (EditText) view.findViewById(R.id.editTextSellerContributionDollar);

		// * * * * * * * * * * * * * * * * * * * *
		//
		// HOME WARRANTY PLAN
		//
		// * * * * * * * * * * * * * * * * * * * *
		homeWarrantyNotSure = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyNotSure);
		homeWarrantyPlanNo = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyPlanNo);
		homeWarrantyPlanYes = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyPlanYes);

		view.findViewById(R.id.linearLayoutSellerAdditionalCoverage);
		// Also a local; it is handed to the next button's listener alongside earnestMoneyEditText,
		// matching saveOfferDraft's second parameter.
		EditText sellerAdditionalCoverageEditText = (EditText) view.findViewById(R.id.editTextSellerAdditionalCoverage);

		view.findViewById(R.id.linearLayoutHomeWarrantyIssuedBy);
		homeWarrantyIssuedByEditText = (EditText) view.findViewById(R.id.editTextHomeWarrantyIssuedBy);

		view.findViewById(R.id.textViewHomeWarrantyPlan);
		view.findViewById(R.id.linearLayoutHomeWarrantyPlan);

		view.findViewById(R.id.textViewHomeWarrantyAmount);
		homeWarrantyAmountEditText = (EditText) view.findViewById(R.id.editTextHomeWarrantyAmount);

		// * * * * * * * * * * * * * * * * * * * *
		//
		// ESCROW TITLE COMPANY
		//
		// * * * * * * * * * * * * * * * * * * * *
		view.findViewById(R.id.textViewEscrowTitleName);
		editTextTitleEscrowName = (EditText) view.findViewById(R.id.editTextTitleEscrowName);

		view.findViewById(R.id.textViewEscrowTitlePhone);
		titleEscrowPhoneEditText = (EditText) view.findViewById(R.id.editTextTitleEscrowPhone);

		warrantyBuyerInitialsEditText = (EditText) view.findViewById(R.id.editTextWarrantyBuyerInitials);

		prequalifiedYesToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonPrequalifiedYes);
		prequalifiedNotYetToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonPrequalifiedNotYet);

		homeWarrantyPaymentSeller = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyPaymentSeller);
		homeWarrantyPaymentBuyer = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantyPaymentBuyer);
		homeWarrantySplit = (FancyToggleButton) view.findViewById(R.id.fancyButtonHomeWarrantySplit);

		downPaymentNotSureToggle = (FancyToggleButton) view.findViewById(R.id.fancyButtonDownPaymentNotSure);

		/* * * * * * * * * * * * * * * * * * * * *
		 * start section labels, earnest money and title company fields
		 * * * * * * * * * * * * * * * * * * * * */
		view.findViewById(R.id.textViewPaymentLoanCash);
		view.findViewById(R.id.linearLayoutPaymentLoanCash);
		view.findViewById(R.id.textViewAskSeller);
		view.findViewById(R.id.linearLayoutAskSeller);
		view.findViewById(R.id.linearLayoutDownPayment);
		view.findViewById(R.id.textViewDownPayment);
		view.findViewById(R.id.textViewHomeWarrantyPlanDesired);
		view.findViewById(R.id.linearLayoutHomeWarrantyPlanDesired);
		view.findViewById(R.id.linearLayoutEscrow);
		view.findViewById(R.id.textViewEscrow);
		view.findViewById(R.id.textViewEarnestMoney);
		view.findViewById(R.id.linearLayoutEarnestMoney);
		homeWarrantyPaidRejectedBox = (CheckBox) view.findViewById(R.id.checkBoxHomeWarrantyPaidRejected);
		view.findViewById(R.id.linearLayoutEarnestMoneyType);

		personalCheckRadio = (RadioButton) view.findViewById(R.id.radioButtonEarnestMoneyPersonalCheck);
		wireTransferRadio = (RadioButton) view.findViewById(R.id.radioButtonEarnestMoneyWireTransfer);
		earnestMoneyOtherRadio = (RadioButton) view.findViewById(R.id.radioButtonEarnestMoneyOther);

		view.findViewById(R.id.linearLayoutEarnestMoneyOther);
		earnestMoneyOtherEditText = (EditText) view.findViewById(R.id.editTextEarnestMoneyOther);

		view.findViewById(R.id.linearLayoutOfferDepositedWith);
		offerDepositedEscrowRadio = (RadioButton) view.findViewById(R.id.radioButtonOfferDepositedWithEscrow);
		offerDepositedBrokerRadio = (RadioButton) view.findViewById(R.id.radioButtonOfferDepositedWithBroker);
		view.findViewById(R.id.linearLayoutEscrowTitleAddress);

		escrowTitleAddressField = (AutoCompleteTextView) view.findViewById(R.id.editTextEscrowTitleAddress);
		view.findViewById(R.id.linearLayoutEscrowTitleCity);

		escrowTitleCityEditText = (EditText) view.findViewById(R.id.editTextEscrowTitleCity);
		view.findViewById(R.id.linearLayoutEscrowTitleState);
		escrowTitleStateEditText = (EditText) view.findViewById(R.id.editTextEscrowTitleState);

		view.findViewById(R.id.linearLayoutEscrowTitleZip);
		escrowTitleZipEditText = (EditText) view.findViewById(R.id.editTextEscrowTitleZip);
		view.findViewById(R.id.linearLayoutEscrowTitleEmail);
		escrowTitleEmailEditText = (EditText) view.findViewById(R.id.editTextEscrowTitleEmail);

		view.findViewById(R.id.linearLayoutEscrowTitleFax);

		escrowTitleFaxEditText = (EditText) view.findViewById(R.id.editTextEscrowTitleFax);

		view.findViewById(R.id.textViewCOE);
		view.findViewById(R.id.linearLayoutCOE);
		coeYesRadio = (RadioButton) view.findViewById(R.id.radioButtonCOEYes);
		coeNoRadio = (RadioButton) view.findViewById(R.id.radioButtonCOENo);

		/* end section labels, earnest money and title company fields */

		/* * * * * * * * * * * * * * * * * * * * *
		 * start escrow date and prorations fields
		 * * * * * * * * * * * * * * * * * * * * */
		escrowDateMonthEditText = (EditText) view.findViewById(R.id.editTextEscrowDateMonth);

		escrowDateDayEditText = (EditText) view.findViewById(R.id.editTextEscrowDateDay);

		escrowDateYearEditText = (EditText) view.findViewById(R.id.editTextEscrowDateYear);

		prorationsNoRadio = (RadioButton) view.findViewById(R.id.radioButtonProrationsNo);
		prorationsYesRadio = (RadioButton) view.findViewById(R.id.radioButtonProrationsYes);
		prorationsAssessmentsEditText = (EditText) view.findViewById(R.id.editTextProrationsAssessments);

		/* end escrow date and prorations fields */

		homeWarrantyBuyerRadio = (RadioButton) view.findViewById(R.id.radioButtonHomeWarrantyBuyer);
		homeWarrantySellerRadio = (RadioButton) view.findViewById(R.id.radioButtonHomeWarrantySeller);

		warrantyCostExceedEditText = (EditText) view.findViewById(R.id.editTextWarrantyCostExceed);

		// autocomplete address
		escrowTitleAddressField.setAdapter(new AddressAutoCompleteAdapter(getActivity(), R.layout.list_item_auto_complete));

		// populate text fields
		offerEditText.setText(makeOfferModel.getStringOffer());
		loanTypeOtherEditText.setText(makeOfferModel.getStringFinancingOtherDescription());
		totalLoanAmountEditText.setText(makeOfferModel.getStringTotalLoanAmount());
		totalLoanSourceEditText.setText(makeOfferModel.getStringTotalLoanSource());
		additionalSourceOfCash3EditText.setText(makeOfferModel.getStringAdditionalSourceOfCash3());
		additionalSourceOfCash4EditText.setText(makeOfferModel.getStringAdditionalSourceOfCash4());
		additionalSourceOfCash5EditText.setText(makeOfferModel.getStringAdditionalSourceOfCash5());
		appraisalPaidOtherEditText.setText(makeOfferModel.getStringAppraisalFeeOtherDescription());
		sellerRepairLimitEditText.setText(makeOfferModel.getStringSellerRepairLimit());
		downPaymentEditText.setText(makeOfferModel.getStringDownPayment());
		downPaymentSourceEditText.setText(makeOfferModel.getStringDownPaymentSource());
		sellerContributionPercentEditText.setText(makeOfferModel.getStringSellerConcessionPercentage());
		sellerContributionDollarEditText.setText(makeOfferModel.getStringSellerConcessionDollar());
		sellerAdditionalCoverageEditText.setText(makeOfferModel.getStringSellerAdditionalCoverage());
		homeWarrantyIssuedByEditText.setText(makeOfferModel.getStringWarrantyProvider());
		homeWarrantyAmountEditText.setText(makeOfferModel.getStringHomeWarrantyAmount());
		warrantyBuyerInitialsEditText.setText(makeOfferModel.getStringWarrantyBuyerInitials());
		earnestMoneyEditText.setText(makeOfferModel.getStringEarnestMoney());
		earnestMoneyOtherEditText.setText(makeOfferModel.getStringEarnestPersonalOtherDescription());
		editTextTitleEscrowName.setText(makeOfferModel.getStringEscrowCompany());
		titleEscrowPhoneEditText.setText(makeOfferModel.getStringEscrowPhone());
		// The false argument is AutoCompleteTextView's filter flag, so writing the stored address
		// does not run the adapter's filtering or open suggestions.
		escrowTitleAddressField.setText(makeOfferModel.getStringEscrowAddress(), false);
		escrowTitleCityEditText.setText(makeOfferModel.getStringEscrowCity());
		escrowTitleStateEditText.setText(makeOfferModel.getStringEscrowState());
		escrowTitleZipEditText.setText(makeOfferModel.getStringEscrowZip());
		escrowTitleEmailEditText.setText(makeOfferModel.getStringEscrowEmail());
		escrowTitleFaxEditText.setText(makeOfferModel.getStringEscrowFax());

		escrowDateMonthEditText.setText(makeOfferModel.getStringEscrowDateMonth());
		escrowDateDayEditText.setText(makeOfferModel.getStringEscrowDateDay());
		escrowDateYearEditText.setText(makeOfferModel.getStringEscrowDateYear());
		prorationsAssessmentsEditText.setText(makeOfferModel.getStringProrationsAssessmentsDescription());
		warrantyCostExceedEditText.setText(makeOfferModel.getStringWarrantyCostExceed());

		// toggle radioButtons
		offerNotSureToggle.setSelected(makeOfferModel.getOfferNotSure() == 1);
		planPaymentCash.setSelected(makeOfferModel.getPlanPayment() == 0);
		planPaymentLoan.setSelected(makeOfferModel.getPlanPayment() == 1);

		loanTypeConventional.setSelected(makeOfferModel.getLoanType() == 0);
		loanTypeVA.setSelected(makeOfferModel.getLoanType() == 1);
		loanTypeFHA.setSelected(makeOfferModel.getLoanType() == 2);
		// Not sure is code 7, placed after other (6) rather than next to conventional.
		loanTypeNotSure.setSelected(makeOfferModel.getLoanType() == 7);
		loanTypeUSDA.setSelected(makeOfferModel.getLoanType() == 3);
		loanTypeAssumption.setSelected(makeOfferModel.getLoanType() == 4);
		loanTypeSellerCarryback.setSelected(makeOfferModel.getLoanType() == 5);
		loanTypeOther.setSelected(makeOfferModel.getLoanType() == 6);

		prequalifiedYesToggle.setSelected(makeOfferModel.getPrequalified() == 1);
		prequalifiedNotYetToggle.setSelected(makeOfferModel.getPrequalified() == 0);
		downPaymentNotSureToggle.setSelected(makeOfferModel.getDownPaymentNotSure() == 1);

		askSellerNone.setSelected(makeOfferModel.getAskSeller() == 0);
		askSellerCustom.setSelected(makeOfferModel.getAskSeller() == 1);
		askSellerNotSure.setSelected(makeOfferModel.getAskSeller() == 2);

		homeWarrantyPlanYes.setSelected(makeOfferModel.getWarrantyPlan() == 1);
		homeWarrantyPlanNo.setSelected(makeOfferModel.getWarrantyPlan() == 0);
		homeWarrantyNotSure.setSelected(makeOfferModel.getWarrantyPlan() == 2);

		homeWarrantyPaymentBuyer.setSelected(makeOfferModel.getHomeWarrantyPayment() == 0);
		homeWarrantyPaymentSeller.setSelected(makeOfferModel.getHomeWarrantyPayment() == 1);
		homeWarrantySplit.setSelected(makeOfferModel.getHomeWarrantyPayment() == 2);

		escrowYes.setSelected(makeOfferModel.getEscrow() == 1);
		escrowNotYet.setSelected(makeOfferModel.getEscrow() == 0);

		// Radio buttons use setChecked rather than setSelected, and each is set on its own, so the
		// checked state follows the code alone.
		appraisalPaidBuyerRadio.setChecked(makeOfferModel.getAppraisalPaid() == 0);
		appraisalPaidSellerRadio.setChecked(makeOfferModel.getAppraisalPaid() == 1);
		appraisalPaidOtherRadio.setChecked(makeOfferModel.getAppraisalPaid() == 2);

		appraisalFeeCOEYesRadio.setChecked(makeOfferModel.getAppraisalFeeAppliedCOE() == 1);
		appraisalFeeCOENoRadio.setChecked(makeOfferModel.getAppraisalFeeAppliedCOE() == 0);
		personalCheckRadio.setChecked(makeOfferModel.getEarnestMoney() == 0);
		wireTransferRadio.setChecked(makeOfferModel.getEarnestMoney() == 1);
		earnestMoneyOtherRadio.setChecked(makeOfferModel.getEarnestMoney() == 2);

		offerDepositedEscrowRadio.setChecked(makeOfferModel.getOfferDeposited() == 0);
		offerDepositedBrokerRadio.setChecked(makeOfferModel.getOfferDeposited() == 1);
		coeYesRadio.setChecked(makeOfferModel.getCOE() == 1);
		coeNoRadio.setChecked(makeOfferModel.getCOE() == 0);

		// The buyer and seller warranty flags are independent, so both or neither may show as
		// checked.
		homeWarrantyBuyerRadio.setChecked(makeOfferModel.getCheckboxHomeWarrantyBuyer() == 1);
		homeWarrantySellerRadio.setChecked(makeOfferModel.getCheckboxHomeWarrantySeller() == 1);

		prorationsYesRadio.setChecked(makeOfferModel.getCheckboxProrationsAssessments() == 1);
		prorationsNoRadio.setChecked(makeOfferModel.getCheckboxProrationsAssessments() == 0);

		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		//
		//   MAKE OFFER SUBMIT BUTTON AND EVENT LISTENERS
		//
		// * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
		Button nextButton = (Button) view.findViewById(R.id.nextButton);
		// The listener receives this fragment and the two views kept only as locals, the same pair
		// that saveOfferDraft takes.
		nextButton.setOnClickListener(new ApplyInputsClickListener(this, earnestMoneyEditText, sellerAdditionalCoverageEditText));

		 /*
		  * add listeners
		  */
		offerNotSureToggle.setToggleListener(new PropertyFormFocusListener(this));

		// This toggle carries both a toggle listener and a click listener.
		offerNotSureToggle.setOnClickListener(new GeneralInfoDialogClickListener(this));

		// toggle listeners - payment by loan or cash
		planPaymentCash.setToggleListener(new WasherChoiceZeroListener(this));
		planPaymentLoan.setToggleListener(new WasherChoiceOneListener(this));

		// ask seller for credit
		downPaymentNotSureToggle.setToggleListener(new SellerFinancingListener(this));
		// A single listener instance serves all three ask-seller buttons, while most other groups
		// get one listener object per button.
		OwnershipChoiceListener ownershipChoiceListener = new OwnershipChoiceListener(this);
		// Touch listeners here are shared singletons taken from INSTANCE, not tied to this
		// fragment.
		sellerContributionDollarEditText.setOnTouchListener(DisabledTouchListener.INSTANCE);
		askSellerNone.setToggleListener(ownershipChoiceListener);
		askSellerCustom.setToggleListener(ownershipChoiceListener);
		askSellerNotSure.setToggleListener(ownershipChoiceListener);

		// make payment on home warranty plan
		homeWarrantyPlanYes.setToggleListener(new DryerChoiceOneListener(this));
		homeWarrantyPlanNo.setToggleListener(new DryerChoiceZeroListener(this));
		// The not-sure button gets a click listener, unlike the yes and no buttons beside it,
		// which get toggle listeners.
		homeWarrantyNotSure.setOnClickListener(new PropertyFormTypeTwoClickListener(this));
		homeWarrantyBuyerRadio.setOnClickListener(new PropertyFormTypeOneClickListener(this));
		homeWarrantySellerRadio.setOnClickListener(new PropertyFormTypeZeroClickListener(this));
		sellerAdditionalCoverageEditText.setOnTouchListener(NoOpTouchListenerFirst.INSTANCE);
		homeWarrantyIssuedByEditText.setOnTouchListener(NoOpTouchListenerSecond.INSTANCE);

		// earnest money
		earnestMoneyEditText.setOnTouchListener(NoOpTouchListenerThird.INSTANCE);
		personalCheckRadio.setOnClickListener(new PaymentOptionZeroClickListener(this));
		wireTransferRadio.setOnClickListener(new PaymentOptionOneClickListener(this));
		earnestMoneyOtherRadio.setOnClickListener(new PaymentOptionTwoClickListener(this));
		earnestMoneyNotSureToggle.setToggleListener(new PropertyFormFocusSecondListener(this));
		escrowYes.setToggleListener(new PropertyFormFocusUnitListener(this));
		escrowNotYet.setToggleListener(new PropertyFormFocusTypeListener(this));

		// escrow / title company
		editTextTitleEscrowName.setOnTouchListener(NoOpTouchListenerFourth.INSTANCE);

		// loan type
		loanTypeConventional.setToggleListener(new OptionZeroListener(this));
		loanTypeVA.setToggleListener(new OptionOneListener(this));
		loanTypeFHA.setToggleListener(new OptionTwoListener(this));
		loanTypeNotSure.setToggleListener(new OptionSevenListener(this));
		loanTypeUSDA.setToggleListener(new OptionThreeListener(this));
		loanTypeAssumption.setToggleListener(new OptionFourListener(this));
		loanTypeSellerCarryback.setToggleListener(new OptionFiveListener(this));
		loanTypeOther.setToggleListener(new OptionSixListener(this));
		loanTypeOtherEditText.setOnTouchListener(NoOpTouchListener.INSTANCE);
		appraisalPaidBuyerRadio.setOnClickListener(new LayoutChoiceZeroClickListener(this));
		appraisalPaidSellerRadio.setOnClickListener(new LayoutChoiceOneClickListener(this));
		appraisalPaidOtherRadio.setOnClickListener(new LayoutChoiceTwoClickListener(this));
		appraisalPaidOtherEditText.setOnTouchListener(IgnoreTouchListener.INSTANCE);
		appraisalFeeCOENoRadio.setOnClickListener(new FridgeChoiceZeroClickListener(this));
		appraisalFeeCOEYesRadio.setOnClickListener(new FridgeChoiceOneClickListener(this));
		homeWarrantyPaymentBuyer.setToggleListener(new SpaHotTubZeroListener(this));
		homeWarrantyPaymentSeller.setToggleListener(new SpaHotTubOneListener(this));
		homeWarrantySplit.setToggleListener(new SpaHotTubTwoListener(this));

		prorationsYesRadio.setOnClickListener(new CustomChoiceOneClickListener(this));
		prorationsNoRadio.setOnClickListener(new CustomChoiceZeroClickListener(this));

		// The view is returned with every listener attached; nothing goes to the server until
		// saveOfferDraft runs.
		return view;
	}

	/**
	 * Copies the whole form into makeOfferModel, stores it on propertyOffer and enqueues the
	 * update call; the next page opens only from draftSaveCallback. The two views come in as
	 * parameters because onCreateView keeps them as locals. It reads every view field, so it must
	 * not run before onCreateView.
	 */
	final void saveOfferDraft(EditText earnestMoneyEditText, EditText sellerAdditionalCoverageEditText) {
		// save text field inputs
		String offer = offerEditText.getText().toString(),
				loanTypeOtherDescription = loanTypeOtherEditText.getText().toString(),
				totalLoanAmount = totalLoanAmountEditText.getText().toString(),
				totalLoanSource = totalLoanSourceEditText.getText().toString(),
				additionalSourceOfCash3 = additionalSourceOfCash3EditText.getText().toString(),
				additionalSourceOfCash4 = additionalSourceOfCash4EditText.getText().toString(),
				additionalSourceOfCash5 = additionalSourceOfCash5EditText.getText().toString(),
				appraisalFeeOtherDescription = appraisalPaidOtherEditText.getText().toString(),
				sellerRepairLimit = sellerRepairLimitEditText.getText().toString(),
				downPayment = downPaymentEditText.getText().toString(),
				downPaymentSource = downPaymentSourceEditText.getText().toString(),
				sellerConcessionPercentage = sellerContributionPercentEditText.getText().toString(),
				sellerConcessionDollar = sellerContributionDollarEditText.getText().toString(),
				warrantyProvider = homeWarrantyIssuedByEditText.getText().toString(),
				homeWarrantyAmount = homeWarrantyAmountEditText.getText().toString(),
				warrantyBuyerInitials = warrantyBuyerInitialsEditText.getText().toString(),
				escrowCompany = editTextTitleEscrowName.getText().toString(),
				escrowPhone = titleEscrowPhoneEditText.getText().toString(),
				escrowAddress = escrowTitleAddressField.getText().toString(),
				escrowCity = escrowTitleCityEditText.getText().toString(),
				escrowState = escrowTitleStateEditText.getText().toString(),
				escrowZip = escrowTitleZipEditText.getText().toString(),
				escrowEmail = escrowTitleEmailEditText.getText().toString(),
				escrowFax = escrowTitleFaxEditText.getText().toString(),
				earnestMoney = earnestMoneyEditText.getText().toString(),
				earnestMoneyOther = earnestMoneyOtherEditText.getText().toString(),
				sellerAdditionalCoverage = sellerAdditionalCoverageEditText.getText().toString(),
				escrowDateMonth = escrowDateMonthEditText.getText().toString(),
				escrowDateDay = escrowDateDayEditText.getText().toString(),
				escrowDateYear = escrowDateYearEditText.getText().toString(),
				prorationsAssessmentsDescription = prorationsAssessmentsEditText.getText().toString(),
				warrantyCostExceed = warrantyCostExceedEditText.getText().toString();

		// The int fields are written as they currently stand, so a group that was never changed
		// after onCreateView is saved as it was loaded.
		makeOfferModel.setOfferNotSure(offerNotSure);
		makeOfferModel.setPlanPayment(planPayment);
		makeOfferModel.setWarrantyPlan(warrantyPlan);
		makeOfferModel.setLoanType(loanType);
		makeOfferModel.setAppraisalPaid(appraisalPaid);
		makeOfferModel.setAppraisalFeeAppliedCOE(appraisalFeeAppliedCOE);
		makeOfferModel.setAppraisalRepairLimit(appraisalRepairLimit);
		makeOfferModel.setPestControlLimit(pestControlLimit);
		makeOfferModel.setPrequalified(prequalified);
		makeOfferModel.setCheckboxFinancedWithPreQual(checkboxFinancedWithPreQual);
		makeOfferModel.setCheckboxFinancedWithoutPreQual(checkboxFinancedWithPreQual);
		makeOfferModel.setDownPaymentNotSure(downPaymentNotSure);
		makeOfferModel.setStringDownPaymentSource(downPaymentSource);

		makeOfferModel.setAskSeller(askSeller);
		makeOfferModel.setHomeWarrantyPlan(homeWarrantyPlan);
		makeOfferModel.setHomeWarrantyPayment(homeWarrantyPayment);
		// this. picks the int field. Inside this method the bare name earnestMoney is the local
		// String read from the earnest money view, which setStringEarnestMoney gets further down.
		makeOfferModel.setEarnestMoney(this.earnestMoney);

		makeOfferModel.setStringEarnestPersonalOtherDescription(earnestMoneyOther);

		makeOfferModel.setOfferDeposited(offerDeposited);
		makeOfferModel.setEscrow(escrow);
		makeOfferModel.setCOE(coe);

		makeOfferModel.setHomeWarrantyPaidRejected(homeWarrantyPaidRejected);
		makeOfferModel.setCheckboxHomeWarrantyBuyer(checkboxHomeWarrantyBuyer);
		makeOfferModel.setCheckboxHomeWarrantySeller(checkboxHomeWarrantySeller);

		makeOfferModel.setStringOffer(offer);
		makeOfferModel.setStringFinancingOtherDescription(loanTypeOtherDescription);
		makeOfferModel.setStringTotalLoanAmount(totalLoanAmount);
		makeOfferModel.setStringTotalLoanSource(totalLoanSource);
		makeOfferModel.setStringAdditionalSourceOfCash3(additionalSourceOfCash3);
		makeOfferModel.setStringAdditionalSourceOfCash4(additionalSourceOfCash4);
		makeOfferModel.setStringAdditionalSourceOfCash5(additionalSourceOfCash5);
		makeOfferModel.setStringAppraisalFeeOtherDescription(appraisalFeeOtherDescription);
		makeOfferModel.setStringSellerRepairLimit(sellerRepairLimit);
		makeOfferModel.setStringDownPayment(downPayment);
		makeOfferModel.setStringSellerConcessionPercentage(sellerConcessionPercentage);
		makeOfferModel.setStringSellerConcessionDollar(sellerConcessionDollar);
		makeOfferModel.setStringWarrantyProvider(warrantyProvider);
		makeOfferModel.setStringHomeWarrantyAmount(homeWarrantyAmount);
		makeOfferModel.setStringWarrantyBuyerInitials(warrantyBuyerInitials);
		makeOfferModel.setStringEscrowCompany(escrowCompany);
		makeOfferModel.setStringEscrowPhone(escrowPhone);
		makeOfferModel.setStringEscrowAddress(escrowAddress);
		makeOfferModel.setStringEscrowCity(escrowCity);
		makeOfferModel.setStringEscrowState(escrowState);
		makeOfferModel.setStringEscrowZip(escrowZip);
		makeOfferModel.setStringEscrowEmail(escrowEmail);
		makeOfferModel.setStringEscrowFax(escrowFax);
		// Here earnestMoney is the local String, not the int field written above.
		makeOfferModel.setStringEarnestMoney(earnestMoney);
		makeOfferModel.setStringSellerAdditionalCoverage(sellerAdditionalCoverage);
		makeOfferModel.setStringEscrowDateMonth(escrowDateMonth);
		makeOfferModel.setStringEscrowDateDay(escrowDateDay);
		makeOfferModel.setStringEscrowDateYear(escrowDateYear);
		// The prorations code sits among the string setters; it is the same int field the
		// prorations radios were checked from.
		makeOfferModel.setCheckboxProrationsAssessments(checkboxProrationsAssessments);
		makeOfferModel.setStringProrationsAssessmentsDescription(prorationsAssessmentsDescription);
		makeOfferModel.setStringWarrantyCostExceed(warrantyCostExceed);

		// Setting the model back means the offer sent below carries the edits whether
		// getMakeOfferModel handed out the offer's own object or a copy.
		propertyOffer.setMakeOfferModel(makeOfferModel);

		// enqueue returns at once; Retrofit runs the call off the main thread and on Android
		// delivers the answer to draftSaveCallback on the main thread. The ids go in the order
		// buyerInfoId, buyerProgressId, offerId.
		ApiUtils.getAuthed(getHostContext())
				.updateClientBuyerOffer(buyerInfoId, buyerProgressId, offerId, propertyOffer)
				.enqueue(draftSaveCallback);
	}

	/**
	 * On a 2xx response, replaces this page with the contract schedule page and forwards
	 * propertyOffer, offerId, listingId, buyerInfoId and buyerProgressId. It is added to the back
	 * stack as "Financing", so back navigation returns here. An answer that arrives after the user
	 * has left this page changes nothing.
	 */
	private final Callback<Void> draftSaveCallback = new Callback<Void>() {
		@Override
		public final void onResponse(Call<Void> call, Response<Void> response) {
			// Checked first because getFragmentManager and getActivity below need an attached
			// fragment.
			if (!isAdded()) {
				return;
			}
			if (response.isSuccessful()) {

				// Uses the same key names as newInstance, except buyerTrackerRow, which is not
				// forwarded.
				Bundle bundle = new Bundle();
				bundle.putParcelable("propertyOffer", propertyOffer);
				bundle.putLong("offerId", offerId);
				bundle.putLong("listingId", listingId);
				bundle.putLong("buyerInfoId", buyerInfoId);
				bundle.putLong("buyerProgressId", buyerProgressId);

				Fragment fragment = new MakeOfferContractScheduleFragment();
				fragment.setArguments(bundle);

				// commitAllowingStateLoss lets the replacement go through even if the answer lands
				// after the activity saved its state, where a plain commit would throw
				// IllegalStateException; such a transaction may not survive a restore.
				getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment,
						"Contract Schedule"
				)
						.addToBackStack("Financing").commitAllowingStateLoss();
				return;
			}
			// Reached only for a non-2xx answer; network errors go to onFailure, which shows
			// nothing to the user.
			Toast.makeText(getActivity(), "Failed to Save Draft of Offer", Toast.LENGTH_SHORT).show();
		}

		@Override
		public final void onFailure(Call<Void> call, Throwable t) {
			// Logs to Crashlytics only; the page stays as it was.
			Crashlytics.log(t.toString());
		}
	};

	/**
	 * On success with a body, unwraps the Entity into listing. An empty body or an error response
	 * leaves listing unchanged, and onFailure only logs.
	 */
	private final Callback<Entity<Listing>> listingCallback = new Callback<Entity<Listing>>() {
		@Override
		public final void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
			if (response.isSuccessful() && response.body() != null) {
				listing = response.body().getValue();
			}
		}

		@Override
		public final void onFailure(Call<Entity<Listing>> call, Throwable t) {
			Crashlytics.log(t.toString());
		}
	};

	/**
	 * Fills the offer field with a recommended price. DecimalFormat "###,###" groups thousands and
	 * drops decimals with half-even rounding, so 1234567.89 becomes "1,234,568" and 2500.5 becomes
	 * "2,500". A missing extra falls back to 0.0 and shows "0".
	 */
	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Both the request code and RESULT_OK must match; a cancelled result leaves the offer
		// field as typed.
		if (requestCode == priceRequestCode && resultCode == Activity.RESULT_OK) {
			double price = data.getDoubleExtra(recommendedPriceKey, 0.0);
			DecimalFormat format = new DecimalFormat("###,###");
			String formatted = format.format(price);
			offerEditText.setText(formatted);
		}
	}

	/**
	 * Opens the buyer info page in place of this one, with no back-stack entry, and returns true
	 * on every call. It forwards the in-memory model, which holds the loaded values plus whatever
	 * saveOfferDraft last copied in, so edits typed since then are not carried.
	 */
	@Override
	public final boolean onBackPressed() {
		// Copies the arguments so that adding the model does not alter this fragment's own Bundle;
		// the buyer info page gets the original keys plus "makeoffer".
		Bundle bundle = new Bundle(getArguments());
		bundle.putParcelable("makeoffer", makeOfferModel);
		Fragment fragment = new MakeOfferBuyerInfoFragment();
		fragment.setArguments(bundle);
		getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment,
				"Contract Schedule"
		).commit();
		return true;
	}
}
