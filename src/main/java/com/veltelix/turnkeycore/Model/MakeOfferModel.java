/*
 * Collects every answer of the offer form in one flat set of fields. Free text, amounts and day
 * counts are Strings; choices are ints; bed, bath and size counts are doubles; and a few fields
 * are nullable Integers or a Long. Callers fill it field by field through setters and read it back
 * through getters, and nothing here validates, parses or links one field to another. The object
 * moves between Android components as a Parcelable by writing itself whole through Java
 * serialization. Some fields can only be set here and others only read, the latter getting their
 * values through deserialization.
 */
package com.veltelix.turnkeycore.Model;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * The purchase contract form an offer is made with: property, buyer, financing, schedule,
 * inclusions, disclosures and signatures. Choices are held as ints (which option, or 1 for a
 * ticked box).
 */
public class MakeOfferModel implements Parcelable, Serializable {
    /**
     * The address is plain text and is not tied to listingID, so the two can disagree if only one
     * of them is changed.
     */
    private String stringPropertyAddress;
    /**
     * This is a Long, so it stays null until set; unboxing it into a long before then throws
     * NullPointerException.
     */
    private Long listingID;
    /**
     * Day counts are Strings, so "10" and "ten" are both accepted here; turning them into numbers
     * is left to whoever reads them.
     */
    private String stringInspectionDays;
    private String stringBuyerDisapprovalRespondDays;
    private String stringBuyerDisapprovalRepairDays;
    private String stringBuyerName;
    private String stringBuyerEmailAddress;
    private String stringAssessorNumber;
    /**
     * The co-buyer fields are separate from buyerPurchasingWithSomeone and may hold text whatever
     * that answer is.
     */
    private String stringCoBuyerName;
    private String stringCoBuyerEmail;
    private String stringCoBuyerPhone;
    private String stringLegalDescription;
    private String stringBuyerCurrentAddress;
    /**
     * The listed date and deadline are text in whatever format the caller uses; nothing here
     * parses them or checks their order.
     */
    private String stringBuyerCurrentAddressListedDate;
    private String stringBuyerCurrentAddressListedDeadline;
    /**
     * These two are Integers, unlike the int choices, so null can stand for "never answered" while
     * 0 is a real value. Unboxing a null throws NullPointerException.
     */
    private Integer buyerPurchasingWithSomeone;
    private Integer buyerContractDependedntHomeSale;
    /**
     * These are primitive ints, so they start at 0 and cannot be null.
     */
    private int buyerCurrentAddressListed;
    private int checkboxAsIdentified;
    /**
     * Starts false; the class offers only a setter for it.
     */
    private boolean linkedWithAgent;
    private String stringSellerEmail;
    /**
     * Doubles, so 2.5 baths or a fractional area fit; unset they read 0.0.
     */
    private double numBaths;
    private double numBeds;
    private double numSqft;
    /**
     * Money amounts are text, so "350000" and "350,000" are both stored exactly as given. No sum
     * is checked: an offer of 350000 with a down payment of 70000 would pair with a loan of
     * 280000, but this class neither computes nor enforces that.
     */
    private String stringOffer;
    private String stringTotalLoanAmount;
    private String stringTotalLoanSource;
    /**
     * The numbered sources of cash are three separate fields rather than a list, each with its own
     * getter and setter.
     */
    private String stringAdditionalSourceOfCash3;
    private String stringAdditionalSourceOfCash4;
    private String stringAdditionalSourceOfCash5;
    private String stringAppraisalFeeOtherDescription;
    private String stringSellerRepairLimit;
    private String stringDownPayment;
    private String stringDownPaymentSource;
    /**
     * A concession can be held as a percentage and as a dollar amount at the same time, and
     * neither is derived from the other. For example, 3 percent of a 300000 offer is 9000, yet
     * setting the percentage leaves the dollar field unchanged.
     */
    private String stringSellerConcessionPercentage;
    private String stringSellerConcessionDollar;
    private String stringWarrantyProvider;
    private String stringHomeWarrantyAmount;
    private String stringWarrantyBuyerInitials;
    /**
     * This String holds an amount, while the int earnestMoney further down holds a choice. They
     * are separate fields with separate getters: getStringEarnestMoney and getEarnestMoney.
     */
    private String stringEarnestMoney;
    private String stringEscrowCompany;
    private String stringEscrowPhone;
    private String stringEscrowCity;
    private String stringEscrowState;
    private String stringEscrowZip;
    private String stringEscrowEmail;
    private String stringEscrowFax;
    /**
     * The escrow date is kept as three separate strings, so nothing checks that the month, day and
     * year together form a real calendar date.
     */
    private String stringEscrowDateMonth;
    private String stringEscrowDateDay;
    private String stringEscrowDateYear;
    private String stringProrationsAssessmentsDescription;
    private String stringWarrantyCostExceed;
    /**
     * These choices are ints that start at 0, so a choice never made reads the same as a stored 0.
     */
    private int offerNotSure;
    private int planPayment;
    private int loanType;
    private int prequalified;
    private int downPaymentNotSure;
    private int askSeller;
    private int warrantyPlan;
    private int homeWarrantyPayment;
    private int escrow;
    private int appraisalPaid;
    private int appraisalFeeAppliedCOE;
    private int earnestMoney;
    private int offerDeposited;
    private int COE;
    /**
     * The buyer and seller warranty boxes are independent ints, so both can be 1 at once; nothing
     * here makes them exclusive.
     */
    private int checkboxHomeWarrantyBuyer;
    private int checkboxHomeWarrantySeller;
    private int checkboxProrationsAssessments;
    private int appraisalRepairLimit;
    private int pestControlLimit;
    /**
     * Financed with and without prequalification are likewise two independent ints that can both
     * be set.
     */
    private int checkboxFinancedWithPreQual;
    private int checkboxFinancedWithoutPreQual;
    private int homeWarrantyPlan;
    private String stringEarnestPersonalOtherDescription;
    private int homeWarrantyPaidRejected;
    private String stringFinancingOtherDescription;
    private String stringEscrowAddress;
    private String stringSellerAdditionalCoverage;
    private int onSiteWasteWater;
    private String stringSellerLeadBasedPaintDays;
    private String stringRiskAssessmentDays;
    private String stringPriorTo1978LBP;
    private String stringPost1978LBP;
    private String stringBuyWarranties;
    private String stringSewerConnectionMaterial;
    private String stringSwimmingPoolRegulation;
    private String stringBrokerRelease;
    private String stringAdditionalTermsAndConditionsAgent;
    private String stringBuyerRemoveBrokerResponsibilityInitial;
    /**
     * The signature and its printed name are separate from stringBuyerName; changing one does not
     * update the others.
     */
    private String stringFinalAgreementBuyerSignature;
    private String stringFinalAgreementBuyerSignatureNamePrinted;
    private int checkBoxReviewedFocus;
    private int checkBoxProvisionsFocus;
    private int checkBoxAgreeFocus;
    private String stringNotesForAttorney;
    private String stringBuyerSignatureDate;
    private String stringFinalAgreementBuyerAddress;
    private int checkboxCheckForKeys;
    private int checkboxAdditionalClause;
    private int checkboxBuyerContingency;
    private int checkboxWaterWell;
    private int checkboxHOA;
    private int checkboxLeadBasedPaint;
    private int checkboxLoanAssumption;
    private int checkboxWasteWaterTreatment;
    private int checkboxSellerFinancing;
    private int checkboxShortSale;
    private int checkboxOtherAddenda;
    /**
     * Each inclusion box pairs with a description string further down, for example washers with
     * stringWasherDesciption. Setting one leaves the other unchanged.
     */
    private int fridges;
    private int washers;
    private int dryers;
    private int aboveGroundSpaHotTub;
    private int customInclusions;
    private String stringWasherDesciption;
    private String stringDryerDescription;
    private String stringRefrigeratorDescription;
    private String stringAboveGroundSpaHotTubDescription;
    private String stringOtherAdditionalProperty;
    private String stringDetailsOfMoreProperty;
    private String stringOtherAddenda;
    /**
     * These four boxes have getters but no setters, so their values come only from
     * deserialization.
     */
    private int checkboxAssessmentLiensBuyer;
    private int checkboxAssessmentLiensSeller;
    private int checkboxCounterOfferAttached;
    private int checkboxOfferRejected;
    /**
     * Its accessors keep the field's lowercase first letter, getlBPPrior and setlBPPrior, so code
     * looking for getLBPPrior will not find one.
     */
    private int lBPPrior;

    /**
     * Every reference starts null, ints and doubles start at zero, and the boolean starts false;
     * the form is then filled through setters.
     */
    public MakeOfferModel() {
    }

    /**
     * Recreates the form from what writeToParcel wrote.
     */
    public static final Creator<MakeOfferModel> CREATOR = new Creator<MakeOfferModel>() {
        @Override
        public MakeOfferModel createFromParcel(Parcel in) {
            // The cast throws ClassCastException if the parcel holds an object of some other class
            // at this position.
            return (MakeOfferModel) in.readSerializable();
        }

        @Override
        public MakeOfferModel[] newArray(int size) {
            // Returns an array of nulls of the requested length.
            return new MakeOfferModel[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written.
        return 0;
    }

    /**
     * The whole object travels in its Serializable form, so the parcel and Java serialization
     * carry the same fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a String, a boxed or primitive number, or a boolean, all of which
        // serialize. A new field of a non-Serializable type would make Parcel.writeSerializable
        // throw a RuntimeException.
        dest.writeSerializable(this);
    }

    public String getStringPropertyAddress() {
        return stringPropertyAddress;
    }

    /**
     * Stores the reference as given, null included, with no trimming or format check.
     */
    public void setStringPropertyAddress(String stringPropertyAddress) {
        this.stringPropertyAddress = stringPropertyAddress;
    }

    public Long getListingID() {
        return listingID;
    }

    /**
     * Accepts null, which clears the link to a listing.
     */
    public void setListingID(Long listingID) {
        this.listingID = listingID;
    }

    public String getStringInspectionDays() {
        return stringInspectionDays;
    }

    /**
     * Kept as text, so a caller that adds these days to a date must parse the value and handle
     * text that is not a number.
     */
    public void setStringInspectionDays(String stringInspectionDays) {
        this.stringInspectionDays = stringInspectionDays;
    }

    public String getStringBuyerDisapprovalRespondDays() {
        return stringBuyerDisapprovalRespondDays;
    }

    /**
     * Like the inspection days, this is kept as text; no rule here ties the respond period to the
     * repair period.
     */
    public void setStringBuyerDisapprovalRespondDays(String stringBuyerDisapprovalRespondDays) {
        this.stringBuyerDisapprovalRespondDays = stringBuyerDisapprovalRespondDays;
    }

    public String getStringBuyerDisapprovalRepairDays() {
        return stringBuyerDisapprovalRepairDays;
    }

    public void setStringBuyerDisapprovalRepairDays(String stringBuyerDisapprovalRepairDays) {
        this.stringBuyerDisapprovalRepairDays = stringBuyerDisapprovalRepairDays;
    }

    public String getStringBuyerName() {
        return stringBuyerName;
    }

    /**
     * Independent of the printed name on the final agreement; changing one leaves the other as it
     * was.
     */
    public void setStringBuyerName(String stringBuyerName) {
        this.stringBuyerName = stringBuyerName;
    }

    public String getStringBuyerEmailAddress() {
        return stringBuyerEmailAddress;
    }

    /**
     * Any string is accepted; the email format is not checked here.
     */
    public void setStringBuyerEmailAddress(String stringBuyerEmailAddress) {
        this.stringBuyerEmailAddress = stringBuyerEmailAddress;
    }

    public String getStringAssessorNumber() {
        return stringAssessorNumber;
    }

    public void setStringAssessorNumber(String stringAssessorNumber) {
        this.stringAssessorNumber = stringAssessorNumber;
    }

    public String getStringCoBuyerName() {
        return stringCoBuyerName;
    }

    /**
     * Set independently of buyerPurchasingWithSomeone, so a name can be stored while that answer
     * is 0 or null.
     */
    public void setStringCoBuyerName(String stringCoBuyerName) {
        this.stringCoBuyerName = stringCoBuyerName;
    }

    public String getStringCoBuyerEmail() {
        return stringCoBuyerEmail;
    }

    public void setStringCoBuyerEmail(String stringCoBuyerEmail) {
        this.stringCoBuyerEmail = stringCoBuyerEmail;
    }

    public String getStringCoBuyerPhone() {
        return stringCoBuyerPhone;
    }

    public void setStringCoBuyerPhone(String stringCoBuyerPhone) {
        this.stringCoBuyerPhone = stringCoBuyerPhone;
    }

    public String getStringLegalDescription() {
        return stringLegalDescription;
    }

    public void setStringLegalDescription(String stringLegalDescription) {
        this.stringLegalDescription = stringLegalDescription;
    }

    public String getStringBuyerCurrentAddress() {
        return stringBuyerCurrentAddress;
    }

    public void setStringBuyerCurrentAddress(String stringBuyerCurrentAddress) {
        this.stringBuyerCurrentAddress = stringBuyerCurrentAddress;
    }

    public String getStringBuyerCurrentAddressListedDate() {
        return stringBuyerCurrentAddressListedDate;
    }

    /**
     * Stored as given; no check is made against the deadline stored beside it.
     */
    public void setStringBuyerCurrentAddressListedDate(String stringBuyerCurrentAddressListedDate) {
        this.stringBuyerCurrentAddressListedDate = stringBuyerCurrentAddressListedDate;
    }

    public String getStringBuyerCurrentAddressListedDeadline() {
        return stringBuyerCurrentAddressListedDeadline;
    }

    public void setStringBuyerCurrentAddressListedDeadline(String stringBuyerCurrentAddressListedDeadline) {
        this.stringBuyerCurrentAddressListedDeadline = stringBuyerCurrentAddressListedDeadline;
    }

    public Integer getBuyerPurchasingWithSomeone() {
        return buyerPurchasingWithSomeone;
    }

    /**
     * Passing null returns the answer to the unanswered state, which no int field can express.
     */
    public void setBuyerPurchasingWithSomeone(Integer buyerPurchasingWithSomeone) {
        this.buyerPurchasingWithSomeone = buyerPurchasingWithSomeone;
    }

    public Integer getBuyerContractDependedntHomeSale() {
        return buyerContractDependedntHomeSale;
    }

    public void setBuyerContractDependedntHomeSale(Integer buyerContractDependedntHomeSale) {
        this.buyerContractDependedntHomeSale = buyerContractDependedntHomeSale;
    }

    /**
     * Only a setter exists for this choice, so the value leaves the object only through
     * serialization.
     */
    public void setBuyerCurrentAddressListed(int buyerCurrentAddressListed) {
        this.buyerCurrentAddressListed = buyerCurrentAddressListed;
    }

    public int getCheckboxAsIdentified() {
        return checkboxAsIdentified;
    }

    /**
     * Any int is accepted; the class does not limit boxes to 0 and 1.
     */
    public void setCheckboxAsIdentified(int checkboxAsIdentified) {
        this.checkboxAsIdentified = checkboxAsIdentified;
    }

    public void setLinkedWithAgent(boolean linkedWithAgent) {
        this.linkedWithAgent = linkedWithAgent;
    }

    public String getStringSellerEmail() {
        return stringSellerEmail;
    }

    public void setStringSellerEmail(String stringSellerEmail) {
        this.stringSellerEmail = stringSellerEmail;
    }

    public double getNumBaths() {
        return numBaths;
    }

    /**
     * Any double is accepted, negative or NaN included; range checks are up to the caller.
     */
    public void setNumBaths(double numBaths) {
        this.numBaths = numBaths;
    }

    public double getNumBeds() {
        return numBeds;
    }

    public void setNumBeds(double numBeds) {
        this.numBeds = numBeds;
    }

    public double getNumSqft() {
        return numSqft;
    }

    public void setNumSqft(double numSqft) {
        this.numSqft = numSqft;
    }

    public String getStringOffer() {
        return stringOffer;
    }

    /**
     * Setting the offer does not change offerNotSure, so a stored amount and a "not sure" choice
     * can sit side by side.
     */
    public void setStringOffer(String stringOffer) {
        this.stringOffer = stringOffer;
    }

    public String getStringTotalLoanAmount() {
        return stringTotalLoanAmount;
    }

    /**
     * Not derived from the offer and down payment; each amount is stored only when its own setter
     * is called.
     */
    public void setStringTotalLoanAmount(String stringTotalLoanAmount) {
        this.stringTotalLoanAmount = stringTotalLoanAmount;
    }

    public String getStringTotalLoanSource() {
        return stringTotalLoanSource;
    }

    public void setStringTotalLoanSource(String stringTotalLoanSource) {
        this.stringTotalLoanSource = stringTotalLoanSource;
    }

    public String getStringAdditionalSourceOfCash3() {
        return stringAdditionalSourceOfCash3;
    }

    public void setStringAdditionalSourceOfCash3(String stringAdditionalSourceOfCash3) {
        this.stringAdditionalSourceOfCash3 = stringAdditionalSourceOfCash3;
    }

    public String getStringAdditionalSourceOfCash4() {
        return stringAdditionalSourceOfCash4;
    }

    public void setStringAdditionalSourceOfCash4(String stringAdditionalSourceOfCash4) {
        this.stringAdditionalSourceOfCash4 = stringAdditionalSourceOfCash4;
    }

    public String getStringAdditionalSourceOfCash5() {
        return stringAdditionalSourceOfCash5;
    }

    public void setStringAdditionalSourceOfCash5(String stringAdditionalSourceOfCash5) {
        this.stringAdditionalSourceOfCash5 = stringAdditionalSourceOfCash5;
    }

    public String getStringAppraisalFeeOtherDescription() {
        return stringAppraisalFeeOtherDescription;
    }

    public void setStringAppraisalFeeOtherDescription(String stringAppraisalFeeOtherDescription) {
        this.stringAppraisalFeeOtherDescription = stringAppraisalFeeOtherDescription;
    }

    public String getStringSellerRepairLimit() {
        return stringSellerRepairLimit;
    }

    public void setStringSellerRepairLimit(String stringSellerRepairLimit) {
        this.stringSellerRepairLimit = stringSellerRepairLimit;
    }

    public String getStringDownPayment() {
        return stringDownPayment;
    }

    /**
     * Setting this leaves downPaymentNotSure unchanged, so both can be filled at once.
     */
    public void setStringDownPayment(String stringDownPayment) {
        this.stringDownPayment = stringDownPayment;
    }

    public String getStringDownPaymentSource() {
        return stringDownPaymentSource;
    }

    public void setStringDownPaymentSource(String stringDownPaymentSource) {
        this.stringDownPaymentSource = stringDownPaymentSource;
    }

    public String getStringSellerConcessionPercentage() {
        return stringSellerConcessionPercentage;
    }

    public void setStringSellerConcessionPercentage(String stringSellerConcessionPercentage) {
        this.stringSellerConcessionPercentage = stringSellerConcessionPercentage;
    }

    public String getStringSellerConcessionDollar() {
        return stringSellerConcessionDollar;
    }

    /**
     * Independent of the percentage field; callers that show both must keep them consistent
     * themselves.
     */
    public void setStringSellerConcessionDollar(String stringSellerConcessionDollar) {
        this.stringSellerConcessionDollar = stringSellerConcessionDollar;
    }

    public String getStringWarrantyProvider() {
        return stringWarrantyProvider;
    }

    public void setStringWarrantyProvider(String stringWarrantyProvider) {
        this.stringWarrantyProvider = stringWarrantyProvider;
    }

    public String getStringHomeWarrantyAmount() {
        return stringHomeWarrantyAmount;
    }

    /**
     * The warranty amount and the cost-exceed text are separate strings, with no comparison
     * between them.
     */
    public void setStringHomeWarrantyAmount(String stringHomeWarrantyAmount) {
        this.stringHomeWarrantyAmount = stringHomeWarrantyAmount;
    }

    public String getStringWarrantyBuyerInitials() {
        return stringWarrantyBuyerInitials;
    }

    public void setStringWarrantyBuyerInitials(String stringWarrantyBuyerInitials) {
        this.stringWarrantyBuyerInitials = stringWarrantyBuyerInitials;
    }

    public String getStringEarnestMoney() {
        return stringEarnestMoney;
    }

    /**
     * This sets the amount text; setEarnestMoney sets the int choice of the same name.
     */
    public void setStringEarnestMoney(String stringEarnestMoney) {
        this.stringEarnestMoney = stringEarnestMoney;
    }

    public String getStringEscrowCompany() {
        return stringEscrowCompany;
    }

    public void setStringEscrowCompany(String stringEscrowCompany) {
        this.stringEscrowCompany = stringEscrowCompany;
    }

    public String getStringEscrowPhone() {
        return stringEscrowPhone;
    }

    public void setStringEscrowPhone(String stringEscrowPhone) {
        this.stringEscrowPhone = stringEscrowPhone;
    }

    public String getStringEscrowCity() {
        return stringEscrowCity;
    }

    public void setStringEscrowCity(String stringEscrowCity) {
        this.stringEscrowCity = stringEscrowCity;
    }

    public String getStringEscrowState() {
        return stringEscrowState;
    }

    public void setStringEscrowState(String stringEscrowState) {
        this.stringEscrowState = stringEscrowState;
    }

    public String getStringEscrowZip() {
        return stringEscrowZip;
    }

    public void setStringEscrowZip(String stringEscrowZip) {
        this.stringEscrowZip = stringEscrowZip;
    }

    public String getStringEscrowEmail() {
        return stringEscrowEmail;
    }

    public void setStringEscrowEmail(String stringEscrowEmail) {
        this.stringEscrowEmail = stringEscrowEmail;
    }

    public String getStringEscrowFax() {
        return stringEscrowFax;
    }

    public void setStringEscrowFax(String stringEscrowFax) {
        this.stringEscrowFax = stringEscrowFax;
    }

    public String getStringEscrowDateMonth() {
        return stringEscrowDateMonth;
    }

    /**
     * Month, day and year are set one at a time, so the stored date is partly filled until all
     * three setters have run.
     */
    public void setStringEscrowDateMonth(String stringEscrowDateMonth) {
        this.stringEscrowDateMonth = stringEscrowDateMonth;
    }

    public String getStringEscrowDateDay() {
        return stringEscrowDateDay;
    }

    public void setStringEscrowDateDay(String stringEscrowDateDay) {
        this.stringEscrowDateDay = stringEscrowDateDay;
    }

    public String getStringEscrowDateYear() {
        return stringEscrowDateYear;
    }

    public void setStringEscrowDateYear(String stringEscrowDateYear) {
        this.stringEscrowDateYear = stringEscrowDateYear;
    }

    public String getStringProrationsAssessmentsDescription() {
        return stringProrationsAssessmentsDescription;
    }

    public void setStringProrationsAssessmentsDescription(String stringProrationsAssessmentsDescription) {
        this.stringProrationsAssessmentsDescription = stringProrationsAssessmentsDescription;
    }

    public String getStringWarrantyCostExceed() {
        return stringWarrantyCostExceed;
    }

    public void setStringWarrantyCostExceed(String stringWarrantyCostExceed) {
        this.stringWarrantyCostExceed = stringWarrantyCostExceed;
    }

    public int getOfferNotSure() {
        return offerNotSure;
    }

    /**
     * Nothing clears stringOffer when this is set.
     */
    public void setOfferNotSure(int offerNotSure) {
        this.offerNotSure = offerNotSure;
    }

    public int getPlanPayment() {
        return planPayment;
    }

    public void setPlanPayment(int planPayment) {
        this.planPayment = planPayment;
    }

    public int getLoanType() {
        return loanType;
    }

    /**
     * The int is stored as given; no mapping from numbers to loan types is defined in this class.
     */
    public void setLoanType(int loanType) {
        this.loanType = loanType;
    }

    public int getPrequalified() {
        return prequalified;
    }

    public void setPrequalified(int prequalified) {
        this.prequalified = prequalified;
    }

    public int getDownPaymentNotSure() {
        return downPaymentNotSure;
    }

    public void setDownPaymentNotSure(int downPaymentNotSure) {
        this.downPaymentNotSure = downPaymentNotSure;
    }

    public int getAskSeller() {
        return askSeller;
    }

    public void setAskSeller(int askSeller) {
        this.askSeller = askSeller;
    }

    public int getWarrantyPlan() {
        return warrantyPlan;
    }

    public void setWarrantyPlan(int warrantyPlan) {
        this.warrantyPlan = warrantyPlan;
    }

    public int getHomeWarrantyPayment() {
        return homeWarrantyPayment;
    }

    public void setHomeWarrantyPayment(int homeWarrantyPayment) {
        this.homeWarrantyPayment = homeWarrantyPayment;
    }

    public int getEscrow() {
        return escrow;
    }

    /**
     * The int escrow choice is separate from the escrow company, address and contact strings,
     * which it neither fills nor clears.
     */
    public void setEscrow(int escrow) {
        this.escrow = escrow;
    }

    public int getAppraisalPaid() {
        return appraisalPaid;
    }

    public void setAppraisalPaid(int appraisalPaid) {
        this.appraisalPaid = appraisalPaid;
    }

    public int getAppraisalFeeAppliedCOE() {
        return appraisalFeeAppliedCOE;
    }

    public void setAppraisalFeeAppliedCOE(int appraisalFeeAppliedCOE) {
        this.appraisalFeeAppliedCOE = appraisalFeeAppliedCOE;
    }

    public int getEarnestMoney() {
        return earnestMoney;
    }

    /**
     * This sets the int choice; the amount is set through setStringEarnestMoney.
     */
    public void setEarnestMoney(int earnestMoney) {
        this.earnestMoney = earnestMoney;
    }

    public int getOfferDeposited() {
        return offerDeposited;
    }

    public void setOfferDeposited(int offerDeposited) {
        this.offerDeposited = offerDeposited;
    }

    public int getCOE() {
        return COE;
    }

    /**
     * The accessor names follow the field's all-capital name as it stands.
     */
    public void setCOE(int COE) {
        this.COE = COE;
    }

    public int getCheckboxHomeWarrantyBuyer() {
        return checkboxHomeWarrantyBuyer;
    }

    public void setCheckboxHomeWarrantyBuyer(int checkboxHomeWarrantyBuyer) {
        this.checkboxHomeWarrantyBuyer = checkboxHomeWarrantyBuyer;
    }

    public int getCheckboxHomeWarrantySeller() {
        return checkboxHomeWarrantySeller;
    }

    /**
     * Setting the seller box leaves the buyer box unchanged.
     */
    public void setCheckboxHomeWarrantySeller(int checkboxHomeWarrantySeller) {
        this.checkboxHomeWarrantySeller = checkboxHomeWarrantySeller;
    }

    public int getCheckboxProrationsAssessments() {
        return checkboxProrationsAssessments;
    }

    public void setCheckboxProrationsAssessments(int checkboxProrationsAssessments) {
        this.checkboxProrationsAssessments = checkboxProrationsAssessments;
    }

    /**
     * This limit choice and the pest-control one below have setters only in this class.
     */
    public void setAppraisalRepairLimit(int appraisalRepairLimit) {
        this.appraisalRepairLimit = appraisalRepairLimit;
    }

    public void setPestControlLimit(int pestControlLimit) {
        this.pestControlLimit = pestControlLimit;
    }

    public void setCheckboxFinancedWithPreQual(int checkboxFinancedWithPreQual) {
        this.checkboxFinancedWithPreQual = checkboxFinancedWithPreQual;
    }

    /**
     * Setting this leaves checkboxFinancedWithPreQual unchanged.
     */
    public void setCheckboxFinancedWithoutPreQual(int checkboxFinancedWithoutPreQual) {
        this.checkboxFinancedWithoutPreQual = checkboxFinancedWithoutPreQual;
    }

    /**
     * Separate from warrantyPlan above; the two ints are stored independently.
     */
    public void setHomeWarrantyPlan(int homeWarrantyPlan) {
        this.homeWarrantyPlan = homeWarrantyPlan;
    }

    public String getStringEarnestPersonalOtherDescription() {
        return stringEarnestPersonalOtherDescription;
    }

    public void setStringEarnestPersonalOtherDescription(String stringEarnestPersonalOtherDescription) {
        this.stringEarnestPersonalOtherDescription = stringEarnestPersonalOtherDescription;
    }

    public int getHomeWarrantyPaidRejected() {
        return homeWarrantyPaidRejected;
    }

    /**
     * Stored independently of the other warranty choices, with no check against them.
     */
    public void setHomeWarrantyPaidRejected(int homeWarrantyPaidRejected) {
        this.homeWarrantyPaidRejected = homeWarrantyPaidRejected;
    }

    public String getStringFinancingOtherDescription() {
        return stringFinancingOtherDescription;
    }

    public void setStringFinancingOtherDescription(String stringFinancingOtherDescription) {
        this.stringFinancingOtherDescription = stringFinancingOtherDescription;
    }

    public String getStringEscrowAddress() {
        return stringEscrowAddress;
    }

    public void setStringEscrowAddress(String stringEscrowAddress) {
        this.stringEscrowAddress = stringEscrowAddress;
    }

    public String getStringSellerAdditionalCoverage() {
        return stringSellerAdditionalCoverage;
    }

    public void setStringSellerAdditionalCoverage(String stringSellerAdditionalCoverage) {
        this.stringSellerAdditionalCoverage = stringSellerAdditionalCoverage;
    }

    public int getOnSiteWasteWater() {
        return onSiteWasteWater;
    }

    public void setOnSiteWasteWater(int onSiteWasteWater) {
        this.onSiteWasteWater = onSiteWasteWater;
    }

    public String getStringSellerLeadBasedPaintDays() {
        return stringSellerLeadBasedPaintDays;
    }

    public void setStringSellerLeadBasedPaintDays(String stringSellerLeadBasedPaintDays) {
        this.stringSellerLeadBasedPaintDays = stringSellerLeadBasedPaintDays;
    }

    public String getStringRiskAssessmentDays() {
        return stringRiskAssessmentDays;
    }

    public void setStringRiskAssessmentDays(String stringRiskAssessmentDays) {
        this.stringRiskAssessmentDays = stringRiskAssessmentDays;
    }

    public String getStringPriorTo1978LBP() {
        return stringPriorTo1978LBP;
    }

    public void setStringPriorTo1978LBP(String stringPriorTo1978LBP) {
        this.stringPriorTo1978LBP = stringPriorTo1978LBP;
    }

    public String getStringPost1978LBP() {
        return stringPost1978LBP;
    }

    public void setStringPost1978LBP(String stringPost1978LBP) {
        this.stringPost1978LBP = stringPost1978LBP;
    }

    public String getStringBuyWarranties() {
        return stringBuyWarranties;
    }

    public void setStringBuyWarranties(String stringBuyWarranties) {
        this.stringBuyWarranties = stringBuyWarranties;
    }

    public String getStringSewerConnectionMaterial() {
        return stringSewerConnectionMaterial;
    }

    public void setStringSewerConnectionMaterial(String stringSewerConnectionMaterial) {
        this.stringSewerConnectionMaterial = stringSewerConnectionMaterial;
    }

    /**
     * No setter exists for this value, so only deserialization fills it.
     */
    public String getStringSwimmingPoolRegulation() {
        return stringSwimmingPoolRegulation;
    }

    /**
     * Read-only like the pool text; there is no setter in this class.
     */
    public String getStringBrokerRelease() {
        return stringBrokerRelease;
    }

    public String getStringAdditionalTermsAndConditionsAgent() {
        return stringAdditionalTermsAndConditionsAgent;
    }

    public void setStringAdditionalTermsAndConditionsAgent(String stringAdditionalTermsAndConditionsAgent) {
        this.stringAdditionalTermsAndConditionsAgent = stringAdditionalTermsAndConditionsAgent;
    }

    /**
     * Read-only here; its value arrives through deserialization.
     */
    public String getStringBuyerRemoveBrokerResponsibilityInitial() {
        return stringBuyerRemoveBrokerResponsibilityInitial;
    }

    public String getStringFinalAgreementBuyerSignature() {
        return stringFinalAgreementBuyerSignature;
    }

    /**
     * The signature is a String stored as given; nothing here records when it was set.
     */
    public void setStringFinalAgreementBuyerSignature(String stringFinalAgreementBuyerSignature) {
        this.stringFinalAgreementBuyerSignature = stringFinalAgreementBuyerSignature;
    }

    public String getStringFinalAgreementBuyerSignatureNamePrinted() {
        return stringFinalAgreementBuyerSignatureNamePrinted;
    }

    public void setStringFinalAgreementBuyerSignatureNamePrinted(String stringFinalAgreementBuyerSignatureNamePrinted) {
        this.stringFinalAgreementBuyerSignatureNamePrinted = stringFinalAgreementBuyerSignatureNamePrinted;
    }

    public int getCheckBoxReviewedFocus() {
        return checkBoxReviewedFocus;
    }

    public void setCheckBoxReviewedFocus(int checkBoxReviewedFocus) {
        this.checkBoxReviewedFocus = checkBoxReviewedFocus;
    }

    public int getCheckBoxProvisionsFocus() {
        return checkBoxProvisionsFocus;
    }

    public void setCheckBoxProvisionsFocus(int checkBoxProvisionsFocus) {
        this.checkBoxProvisionsFocus = checkBoxProvisionsFocus;
    }

    public int getCheckBoxAgreeFocus() {
        return checkBoxAgreeFocus;
    }

    public void setCheckBoxAgreeFocus(int checkBoxAgreeFocus) {
        this.checkBoxAgreeFocus = checkBoxAgreeFocus;
    }

    public String getStringNotesForAttorney() {
        return stringNotesForAttorney;
    }

    public void setStringNotesForAttorney(String stringNotesForAttorney) {
        this.stringNotesForAttorney = stringNotesForAttorney;
    }

    /**
     * The signature date has only a setter, and the text is stored unparsed.
     */
    public void setStringBuyerSignatureDate(String stringBuyerSignatureDate) {
        this.stringBuyerSignatureDate = stringBuyerSignatureDate;
    }

    /**
     * Separate from stringBuyerCurrentAddress; neither is copied into the other.
     */
    public void setStringFinalAgreementBuyerAddress(String stringFinalAgreementBuyerAddress) {
        this.stringFinalAgreementBuyerAddress = stringFinalAgreementBuyerAddress;
    }

    /**
     * Only a getter exists for this box, so it reads 0 unless deserialization set it.
     */
    public int getCheckboxCheckForKeys() {
        return checkboxCheckForKeys;
    }

    public int getCheckboxAdditionalClause() {
        return checkboxAdditionalClause;
    }

    public void setCheckboxAdditionalClause(int checkboxAdditionalClause) {
        this.checkboxAdditionalClause = checkboxAdditionalClause;
    }

    public int getCheckboxBuyerContingency() {
        return checkboxBuyerContingency;
    }

    /**
     * Addenda boxes such as this one are independent ints; ticking one does not affect another.
     */
    public void setCheckboxBuyerContingency(int checkboxBuyerContingency) {
        this.checkboxBuyerContingency = checkboxBuyerContingency;
    }

    public int getCheckboxWaterWell() {
        return checkboxWaterWell;
    }

    public void setCheckboxWaterWell(int checkboxWaterWell) {
        this.checkboxWaterWell = checkboxWaterWell;
    }

    public int getCheckboxHOA() {
        return checkboxHOA;
    }

    public void setCheckboxHOA(int checkboxHOA) {
        this.checkboxHOA = checkboxHOA;
    }

    public int getCheckboxLeadBasedPaint() {
        return checkboxLeadBasedPaint;
    }

    public void setCheckboxLeadBasedPaint(int checkboxLeadBasedPaint) {
        this.checkboxLeadBasedPaint = checkboxLeadBasedPaint;
    }

    public int getCheckboxLoanAssumption() {
        return checkboxLoanAssumption;
    }

    public void setCheckboxLoanAssumption(int checkboxLoanAssumption) {
        this.checkboxLoanAssumption = checkboxLoanAssumption;
    }

    public int getCheckboxWasteWaterTreatment() {
        return checkboxWasteWaterTreatment;
    }

    public void setCheckboxWasteWaterTreatment(int checkboxWasteWaterTreatment) {
        this.checkboxWasteWaterTreatment = checkboxWasteWaterTreatment;
    }

    public int getCheckboxSellerFinancing() {
        return checkboxSellerFinancing;
    }

    public void setCheckboxSellerFinancing(int checkboxSellerFinancing) {
        this.checkboxSellerFinancing = checkboxSellerFinancing;
    }

    public int getCheckboxShortSale() {
        return checkboxShortSale;
    }

    public void setCheckboxShortSale(int checkboxShortSale) {
        this.checkboxShortSale = checkboxShortSale;
    }

    public int getCheckboxOtherAddenda() {
        return checkboxOtherAddenda;
    }

    /**
     * The addenda box and stringOtherAddenda are set separately, so text can be stored while the
     * box reads 0.
     */
    public void setCheckboxOtherAddenda(int checkboxOtherAddenda) {
        this.checkboxOtherAddenda = checkboxOtherAddenda;
    }

    public int getFridges() {
        return fridges;
    }

    /**
     * Inclusion counts take any int; nothing here limits them to 0 or 1.
     */
    public void setFridges(int fridges) {
        this.fridges = fridges;
    }

    public int getWashers() {
        return washers;
    }

    public void setWashers(int washers) {
        this.washers = washers;
    }

    public int getDryers() {
        return dryers;
    }

    public void setDryers(int dryers) {
        this.dryers = dryers;
    }

    public int getAboveGroundSpaHotTub() {
        return aboveGroundSpaHotTub;
    }

    public void setAboveGroundSpaHotTub(int aboveGroundSpaHotTub) {
        this.aboveGroundSpaHotTub = aboveGroundSpaHotTub;
    }

    public int getCustomInclusions() {
        return customInclusions;
    }

    /**
     * Independent of stringOtherAdditionalProperty and stringDetailsOfMoreProperty, which keep
     * their text whatever this holds.
     */
    public void setCustomInclusions(int customInclusions) {
        this.customInclusions = customInclusions;
    }

    public String getStringWasherDesciption() {
        return stringWasherDesciption;
    }

    /**
     * The accessor names keep the field's spelling as it stands.
     */
    public void setStringWasherDesciption(String stringWasherDesciption) {
        this.stringWasherDesciption = stringWasherDesciption;
    }

    public String getStringDryerDescription() {
        return stringDryerDescription;
    }

    public void setStringDryerDescription(String stringDryerDescription) {
        this.stringDryerDescription = stringDryerDescription;
    }

    public String getStringRefrigeratorDescription() {
        return stringRefrigeratorDescription;
    }

    public void setStringRefrigeratorDescription(String stringRefrigeratorDescription) {
        this.stringRefrigeratorDescription = stringRefrigeratorDescription;
    }

    public String getStringAboveGroundSpaHotTubDescription() {
        return stringAboveGroundSpaHotTubDescription;
    }

    public void setStringAboveGroundSpaHotTubDescription(String stringAboveGroundSpaHotTubDescription) {
        this.stringAboveGroundSpaHotTubDescription = stringAboveGroundSpaHotTubDescription;
    }

    public String getStringOtherAdditionalProperty() {
        return stringOtherAdditionalProperty;
    }

    public void setStringOtherAdditionalProperty(String stringOtherAdditionalProperty) {
        this.stringOtherAdditionalProperty = stringOtherAdditionalProperty;
    }

    public String getStringDetailsOfMoreProperty() {
        return stringDetailsOfMoreProperty;
    }

    public void setStringDetailsOfMoreProperty(String stringDetailsOfMoreProperty) {
        this.stringDetailsOfMoreProperty = stringDetailsOfMoreProperty;
    }

    public String getStringOtherAddenda() {
        return stringOtherAddenda;
    }

    public void setStringOtherAddenda(String stringOtherAddenda) {
        this.stringOtherAddenda = stringOtherAddenda;
    }

    /**
     * This getter and the three below return values that only deserialization sets.
     */
    public int getCheckboxAssessmentLiensBuyer() {
        return checkboxAssessmentLiensBuyer;
    }

    public int getCheckboxAssessmentLiensSeller() {
        return checkboxAssessmentLiensSeller;
    }

    public int getCheckboxCounterOfferAttached() {
        return checkboxCounterOfferAttached;
    }

    public int getCheckboxOfferRejected() {
        return checkboxOfferRejected;
    }

    public int getlBPPrior() {
        return lBPPrior;
    }

    /**
     * Any int is accepted and stored without a check.
     */
    public void setlBPPrior(int lBPPrior) {
        this.lBPPrior = lBPPrior;
    }
}
