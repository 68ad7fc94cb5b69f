/*
 * Collects the buyer section of a property offer draft: who is buying, a co-buyer, the property,
 * and whether the contract depends on selling the buyer's current home. onCreateView reads the ids
 * and parcelables from the arguments and binds the form. It then asks the server for the buyer's
 * offers, adopts the draft whose listing matches, and only after that loads the listing into the
 * adopted model. Toggle groups behave as single-choice sets that store a numeric code and reveal
 * follow-up rows. saveOffer copies the form into makeOfferModel and sends propertyOffer with the
 * current offerId; on success it replaces this screen with the financing step.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BinsrModel;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.BuyerProgressData;
import com.veltelix.turnkeycore.Model.BuyerTrackerRow;
import com.veltelix.turnkeycore.Model.DesiredLoanDetails;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.ExclusiveRightsModel;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MakeOfferModel;
import com.veltelix.turnkeycore.Model.PropertyOffer;
import com.veltelix.turnkeycore.Model.SpdsModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The Retrofit callbacks below are fields and, on Android, Retrofit delivers them on the main
 * thread, so they can touch views directly; they share propertyOffer, makeOfferModel and offerId
 * with saveOffer.
 */
public final class MakeOfferBuyerInfoFragment extends BaseFragment {
    private BuyerProgressData buyerProgress;
    private Long buyerInfoId;
    private Long buyerProgressId;
    private Long listingId;
    private BuyerInfo buyerInfo;
    private Listing listing;
    private DesiredLoanDetails desiredLoanDetails;
    private BuyerTrackerRow buyerTrackerRow;
    private Long offerId;
    /**
     * Starts as a fresh instance so saveOffer has something to fill even when no draft is passed
     * in or adopted; replaced from the arguments or by offerDraftsCallback.
     */
    private PropertyOffer propertyOffer = new PropertyOffer();
    private MakeOfferModel makeOfferModel = new MakeOfferModel();
    /**
     * Choice code for the co-buyer question: 0 = No, 1 = Yes, 2 = Not sure, written by
     * purchasingWithSomeoneListener and saved by saveOffer.
     */
    private int buyerPurchasingWithSomeone = 0;
    /**
     * Choice code for the home-sale question: 1 = Yes, 0 otherwise, including when neither button
     * is selected.
     */
    private int contractDependentHomeSale = 0;
    /**
     * Choice code for whether the current home is listed: 1 = Yes, 0 = No.
     */
    int currentAddressListedChoice = 0;
    private int checkboxAsIdentified = 0;

    /**
     * A result arriving in onActivityResult with this request code and RESULT_OK marks the offer
     * as linked with an agent.
     */
    private static int linkAgentRequestCode = 13;

    private FancyToggleButton purchasingWithSomeoneYes;
    private FancyToggleButton purchasingWithSomeoneNo;
    private FancyToggleButton purchasingWithSomeoneNotSure;
    private FancyToggleButton contractDependentHomeSaleYes;
    private FancyToggleButton contractDependentHomeSaleNo;
    private EditText buyerNameField;
    private EditText coBuyerNameField;
    private EditText currentAddressField;
    private EditText currentAddressListedDateField;
    private EditText currentAddressListedDeadlineField;
    private EditText accessorsNumberField;
    TextView buyerEmailLabel;
    TextView purchasingWithSomeoneLabel;
    private TextView coBuyerNameLabel;
    TextView coBuyerEmailLabel;
    TextView coBuyerPhoneLabel;
    private TextView currentAddressLabel;
    TextView propertyAddressLabel;
    TextView contractDependentHomeSaleLabel;
    TextView legalDescriptionLabel;
    TextView currentAddressListedLabel;
    private TextView currentAddressListedDateLabel;
    TextView currentAddressListedDeadlineLabel;
    FancyToggleButton currentAddressListedYes;
    FancyToggleButton currentAddressListedNo;
    FancyToggleButton currentAddressListedDeadlineNotSure;
    LinearLayout purchasingWithSomeoneLayout;
    LinearLayout contractDependentHomeSaleLayout;
    LinearLayout currentAddressListedLayout;
    LinearLayout currentAddressListedDeadlineLayout;
    private LinearLayout contractLayout;
    private LinearLayout entryLayout;
    LinearLayout accessorsNumberLayout;
    EditText buyerEmailField;
    EditText coBuyerEmailField;
    EditText coBuyerPhoneField;
    EditText propertyAddressField;
    EditText legalDescriptionField;
    ScrollView contractScrollView;


    /**
     * Handles the server reply that supplies an upload URL for a document, then sends the file at
     * filePath to that URL; filePath is read when the reply arrives, so it must be set before
     * then.
     */
    private final Callback<Entity<Document>> fileUploadCallback = new Callback<Entity<Document>>() {
        @Override
        public void onResponse(Call<Entity<Document>> call, Response<Entity<Document>> response) {
            if (response.isSuccessful() && response.body() != null) {

                try {

                    String uploadUrl = response.body().getValue().getUrl();

                    File fileToUpload;
                    // The extension test is case-sensitive: "photo.jpg" is shrunk first, while
                    // "scan.pdf" and "IMG.JPG" are sent unchanged.
                    if (!(filePath.endsWith(".png") || filePath.endsWith(".jpg"))) {

                        fileToUpload = new File(filePath);

                    } else {

                        // Images are replaced by a smaller temporary copy made by AppUtils, so the
                        // uploaded bytes differ from the original file.
                        fileToUpload = AppUtils.shrinkImageToTempFile(getActivity(), filePath);
                    }

                    // Upload the file with a PUT to the URL returned by the server
                    Request request = new Request.Builder()
                            .url(uploadUrl)
                            .method("PUT", RequestBody.create(MediaType.parse(""), fileToUpload))
                            .header("Expect", "100-continue")
                            .build();

                    // OkHttp runs this request and its callback on a background thread, so nothing
                    // in it touches views; the fragment learns nothing about whether the upload
                    // succeeded.
                    new OkHttpClient().newCall(request).enqueue(new okhttp3.Callback() {
                        @Override public void onFailure(okhttp3.Call call, java.io.IOException e) {
                            e.printStackTrace();
                        }

                        // A non-success status is reported only by throwing inside OkHttp's
                        // callback; no retry or user message follows.
                        @Override public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                        }
                    });

                } catch (Exception e) {

                    // Any failure while choosing or shrinking the file or building the request is
                    // logged and reported to Crashlytics, and the upload is skipped.
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
            }
        }

        @Override
        public void onFailure(Call<Entity<Document>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);

        }
    };

    private String filePath;

    /**
     * The Bundle keys written here must match the ones onCreateView reads back; the two models
     * travel as Parcelables.
     */
    public static MakeOfferBuyerInfoFragment newInstance(long listingId,
                                                         long offerId,
                                                         long buyerInfoId,
                                                         long buyerProgressId,
                                                         BuyerTrackerRow buyerTrackerRow,
                                                         PropertyOffer propertyOffer){

        Bundle args = new Bundle();

        args.putLong("listingId", listingId);
        args.putLong("offerId", offerId);
        args.putLong("buyerInfoId", buyerInfoId);
        args.putLong("buyerProgressId", buyerProgressId);

        args.putParcelable("buyerTrackerRow", buyerTrackerRow);
        args.putParcelable("propertyOffer", propertyOffer);

        MakeOfferBuyerInfoFragment fragment = new MakeOfferBuyerInfoFragment();
        fragment.setArguments(args);
        return fragment;

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_make_offer_buyer_info, container, false);

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // Each argument is read in its own try block so a failure in one leaves the others to be
        // read; a field that fails keeps its previous value.
        try {

            // Bundle.getLong returns 0 for a missing key, so listingId stays null only when
            // reading the arguments throws.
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

        // If the tracker row or its buyer info is missing, the exception skips the remaining lines
        // of this block, leaving buyerInfoId and buyerProgressId null and propertyOffer at its
        // default instance.
        try {
            buyerTrackerRow = getArguments().getParcelable("buyerTrackerRow");
            buyerInfo = (BuyerInfo) buyerTrackerRow.getBuyerInfo().getValue();

            buyerInfoId = getArguments().getLong("buyerInfoId");
            buyerProgressId = getArguments().getLong("buyerProgressId");

            propertyOffer = getArguments().getParcelable("propertyOffer");

        } catch (Exception e) {

            Crashlytics.logException(e);
        }

        entryLayout = (LinearLayout) rootView.findViewById(R.id.entryLayout);
        contractLayout = (LinearLayout) rootView.findViewById(R.id.layoutContract);
        contractScrollView = (ScrollView) rootView.findViewById(R.id.scrollViewContract);
        buyerEmailLabel = (TextView) rootView.findViewById(R.id.textViewBuyerEmailAddress);
        purchasingWithSomeoneLabel = (TextView) rootView.findViewById(R.id.textViewBuyerPurchasingWithSomeone);
        coBuyerNameLabel = (TextView) rootView.findViewById(R.id.textViewCoBuyerName);
        coBuyerEmailLabel = (TextView) rootView.findViewById(R.id.textViewCoBuyerEmail);
        coBuyerPhoneLabel = (TextView) rootView.findViewById(R.id.textViewCoBuyerPhone);
        currentAddressLabel = (TextView) rootView.findViewById(R.id.textViewBuyerCurrentAddress);
        propertyAddressLabel = (TextView) rootView.findViewById(R.id.textViewPropertyAddress);
        contractDependentHomeSaleLabel = (TextView) rootView.findViewById(R.id.textViewBuyerContractDependentHomeSale);
        legalDescriptionLabel = (TextView) rootView.findViewById(R.id.textViewLegalDescription);
        currentAddressListedLabel = (TextView) rootView.findViewById(R.id.textViewBuyerCurrentAddressListed);
        currentAddressListedDateLabel = (TextView) rootView.findViewById(R.id.textViewBuyerCurrentAddressListedDate);
        currentAddressListedDeadlineLabel = (TextView) rootView.findViewById(R.id.textViewBuyerCurrentAddressListedDeadline);
        purchasingWithSomeoneYes = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerPurchasingWithSomeoneYes);
        purchasingWithSomeoneNo = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerPurchasingWithSomeoneNo);
        purchasingWithSomeoneNotSure = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerPurchasingWithSomeoneNotSure);
        contractDependentHomeSaleYes = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerContractDependentHomeSaleYes);
        contractDependentHomeSaleNo = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerContractDependentHomeSaleNo);
        currentAddressListedYes = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerCurrentAddressListedYes);
        currentAddressListedNo = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerCurrentAddressListedNo);
        currentAddressListedDeadlineNotSure = (FancyToggleButton) rootView.findViewById(R.id.fancyButtonBuyerCurrentAddressListedDeadlineNotSure);
        purchasingWithSomeoneLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutBuyerPurchasingWithSomeone);
        contractDependentHomeSaleLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutBuyerContractDependentHomeSale);
        currentAddressListedLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutBuyerCurrentAddressListed);
        currentAddressListedDeadlineLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutBuyerCurrentAddressListedDeadline);
        accessorsNumberLayout = (LinearLayout) rootView.findViewById(R.id.linearLayoutAccessorsNumber);
        buyerNameField = (EditText) rootView.findViewById(R.id.editTextBuyerName);
        buyerEmailField = (EditText) rootView.findViewById(R.id.editTextBuyerEmailAddress);
        accessorsNumberField = (EditText) rootView.findViewById(R.id.editTextAccessorsNumber);
        coBuyerNameField = (EditText) rootView.findViewById(R.id.editTextCoBuyerName);
        coBuyerEmailField = (EditText) rootView.findViewById(R.id.editTextCoBuyerEmail);
        coBuyerPhoneField = (EditText) rootView.findViewById(R.id.editTextCoBuyerPhone);
        propertyAddressField = (EditText) rootView.findViewById(R.id.editTextPropertyAddress);
        currentAddressField = (EditText) rootView.findViewById(R.id.editTextBuyerCurrentAddress);
        legalDescriptionField = (EditText) rootView.findViewById(R.id.editTextLegalDescription);
        currentAddressListedDateField = (EditText) rootView.findViewById(R.id.editTextBuyerCurrentAddressListedDate);
        currentAddressListedDeadlineField = (EditText) rootView.findViewById(R.id.editTextBuyerCurrentAddressListedDeadline);

        // Adopting the passed offer's model before any view is shown lets fillFields restore the
        // saved answers and toggle states.
        if (propertyOffer.getStatus() != null) {

            makeOfferModel = propertyOffer.getMakeOfferModel();
            fillFields();
        }

        // Runs after fillFields, so the name from the tracker row replaces any name restored from
        // the draft; this relies on buyerInfo having been read from the arguments.
        this.buyerNameField.setText(buyerInfo.getName());

        // The buyer's offers on this progress: the draft for this listing is adopted, then the
        // listing is loaded into it.
        ApiUtils.getAuthed(getHostContext()).getClientBuyerOffers(buyerInfoId, buyerProgressId).enqueue(offerDraftsCallback);

        // The form reveals itself step by step: the e-mail label appears only once a name is
        // present, and the co-buyer question only once an e-mail is present.
        if (buyerNameField.getText().length() > 0) {

            buyerEmailLabel.setVisibility(View.VISIBLE);
        }

        buyerEmailField.setVisibility(View.VISIBLE);

        if (buyerEmailField.getText().length() > 0) {

            purchasingWithSomeoneLabel.setVisibility(View.VISIBLE);
            purchasingWithSomeoneLayout.setVisibility(View.VISIBLE);
        }

        // The click and touch listeners below receive this fragment so they can drive its rows and
        // call back into it.
        Button nextButton = (Button) rootView.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new ScrollToggleClickListener(this));
        buyerNameField.setOnTouchListener(new ShowFirstTouchListener(this));
        buyerEmailField.setOnTouchListener(new ShowPanelsScrollTouchListener(this));
        purchasingWithSomeoneYes.setToggleListener(purchasingWithSomeoneListener);
        purchasingWithSomeoneNo.setToggleListener(purchasingWithSomeoneListener);
        purchasingWithSomeoneNotSure.setToggleListener(purchasingWithSomeoneListener);

        coBuyerNameField.setOnTouchListener(new ShowFirstPanelScrollTouchListener(this));
        coBuyerEmailField.setOnTouchListener(new ShowSecondPanelScrollTouchListener(this));
        coBuyerPhoneField.setOnTouchListener(new ShowThirdPanelScrollTouchListener(this));
        propertyAddressField.setOnTouchListener(new ShowFourthPanelScrollTouchListener(this));
        accessorsNumberLayout.setOnTouchListener(new ShowFifthPanelScrollTouchListener(this));
        accessorsNumberField.setOnTouchListener(new ShowSixthPanelScrollTouchListener(this));
        legalDescriptionField.setOnTouchListener(new ShowSeventhPanelScrollTouchListener(this));
        contractDependentHomeSaleYes.setToggleListener(contractDependentHomeSaleListener);
        contractDependentHomeSaleNo.setToggleListener(contractDependentHomeSaleListener);
        currentAddressField.setOnTouchListener(new ShowSecondTouchListener(this));
        currentAddressListedYes.setToggleListener(currentAddressListedListener);
        currentAddressListedNo.setToggleListener(currentAddressListedListener);
        currentAddressListedDateField.setOnTouchListener(new ShowThirdTouchListener(this));
        currentAddressListedDeadlineField.setOnTouchListener(new ScrollDownSelectionTouchListener(this));
        currentAddressListedDeadlineNotSure.setOnClickListener(new ScrollDownSelectionClickListener(this));

        return rootView;
    }

    /**
     * Makes Yes, No and Not sure act as one single-choice group and shows the matching follow-up
     * rows.
     */
    private final OnViewCheckedListener purchasingWithSomeoneListener = new OnViewCheckedListener() {
        @Override
        public void onCheckedChanged(View v, boolean checked) {

            // Clearing all three first means at most one stays selected; tapping the selected
            // button again with checked false leaves none selected.
            purchasingWithSomeoneNo.setSelected(false);
            purchasingWithSomeoneYes.setSelected(false);
            purchasingWithSomeoneNotSure.setSelected(false);

            v.setSelected(checked);
            // fullScroll(FOCUS_DOWN) scrolls the form to its bottom, then every co-buyer and
            // property row is hidden before the chosen branch re-shows its own rows.
            contractScrollView.fullScroll(contractScrollView.FOCUS_DOWN);
            coBuyerNameField.setVisibility(View.GONE);
            coBuyerNameLabel.setVisibility(View.GONE);
            propertyAddressField.setVisibility(View.GONE);
            propertyAddressLabel.setVisibility(View.GONE);
            coBuyerEmailLabel.setVisibility(View.GONE);
            coBuyerEmailField.setVisibility(View.GONE);
            coBuyerPhoneLabel.setVisibility(View.GONE);
            coBuyerPhoneField.setVisibility(View.GONE);

            // Yes shows the co-buyer name row; No or Not sure shows the property address row
            // instead. With nothing selected, no rows return and the stored code keeps its last
            // value.
            if (purchasingWithSomeoneYes.isSelected()) {

                coBuyerNameField.setVisibility(View.VISIBLE);
                coBuyerNameLabel.setVisibility(View.VISIBLE);
                buyerPurchasingWithSomeone = 1;
            }

            else if (purchasingWithSomeoneNo.isSelected() || purchasingWithSomeoneNotSure.isSelected()) {

                propertyAddressLabel.setVisibility(View.VISIBLE);
                propertyAddressField.setVisibility(View.VISIBLE);

                // For example, choosing Not sure stores 2, which fillFields later maps back to the
                // Not sure button.
                if (purchasingWithSomeoneNo.isSelected()) {buyerPurchasingWithSomeone = 0;}
                if (purchasingWithSomeoneNotSure.isSelected()) {buyerPurchasingWithSomeone = 2;}

            }

        }
    };

    /**
     * Single-choice pair for whether the contract depends on a home sale; hides the whole
     * current-address chain, including the listed-date and deadline rows, on every change.
     */
    private final OnViewCheckedListener contractDependentHomeSaleListener = new OnViewCheckedListener() {
        @Override
        public void onCheckedChanged(View v, boolean checked) {

            contractDependentHomeSaleYes.setSelected(false);
            contractDependentHomeSaleNo.setSelected(false);

            currentAddressLabel.setVisibility(View.GONE);
            currentAddressField.setVisibility(View.GONE);
            currentAddressListedLabel.setVisibility(View.GONE);
            currentAddressListedLayout.setVisibility(View.GONE);
            currentAddressListedDateLabel.setVisibility(View.GONE);
            currentAddressListedDateField.setVisibility(View.GONE);
            currentAddressListedDeadlineLabel.setVisibility(View.GONE);
            currentAddressListedDeadlineLayout.setVisibility(View.GONE);

            contractScrollView.fullScroll(contractScrollView.FOCUS_DOWN);
            // Reset before selection, so deselecting both buttons saves 0, the same as No.
            contractDependentHomeSale = 0;
            v.setSelected(checked);

            if (contractDependentHomeSaleYes.isSelected()) {

                currentAddressLabel.setVisibility(View.VISIBLE);
                currentAddressField.setVisibility(View.VISIBLE);
                // Only the current-address row is revealed here; the listed question rows stay
                // hidden after this listener runs.
                contractDependentHomeSale = 1;

            }

        }
    };

    /**
     * Single-choice pair for whether the current home is already listed: Yes reveals the deadline
     * row, No reveals the listed-date row.
     */
    private final OnViewCheckedListener currentAddressListedListener = new OnViewCheckedListener() {
        @Override
        public void onCheckedChanged(View v, boolean checked) {

            currentAddressListedDeadlineLabel.setVisibility(View.GONE);
            currentAddressListedDeadlineLayout.setVisibility(View.GONE);
            currentAddressListedDateLabel.setVisibility(View.GONE);
            currentAddressListedDateField.setVisibility(View.GONE);
            currentAddressListedYes.setSelected(false);
            currentAddressListedNo.setSelected(false);

            // If the tap deselected the button, neither branch runs and currentAddressListedChoice
            // keeps its previous value.
            v.setSelected(checked);

            if (currentAddressListedYes.isSelected()) {

                currentAddressListedDeadlineLabel.setVisibility(View.VISIBLE);
                currentAddressListedDeadlineLayout.setVisibility(View.VISIBLE);
                currentAddressListedChoice = 1;

            }

            else if (currentAddressListedNo.isSelected()) {

                currentAddressListedDateLabel.setVisibility(View.VISIBLE);
                currentAddressListedDateField.setVisibility(View.VISIBLE);
                currentAddressListedChoice = 0;

            }

        }
    };

    /**
     * Not private, so other classes in the package can trigger the save; sending the draft is
     * asynchronous and navigation happens only in saveDraftCallback.
     */
    final void saveOffer() {

        // Every field is read whether or not it is visible, so text typed into a row that was
        // later hidden is still saved.
        String buyerName = this.buyerNameField.getText().toString();
        String buyerEmail = this.buyerEmailField.getText().toString();
        String assessorNumber = this.accessorsNumberField.getText().toString();
        String coBuyerName = this.coBuyerNameField.getText().toString();
        String coBuyerEmail = this.coBuyerEmailField.getText().toString();
        String coBuyerPhone = this.coBuyerPhoneField.getText().toString();
        String propertyAddress = this.propertyAddressField.getText().toString();
        String buyerCurrentAddress = this.currentAddressField.getText().toString();
        String legalDescription = this.legalDescriptionField.getText().toString();
        String buyerCurrentAddressListedDate = this.currentAddressListedDateField.getText().toString();
        String buyerCurrentAddressListedDeadline = this.currentAddressListedDeadlineField.getText().toString();

        makeOfferModel.setStringBuyerName(buyerName);
        makeOfferModel.setStringBuyerEmailAddress(buyerEmail);
        makeOfferModel.setStringAssessorNumber(assessorNumber);
        makeOfferModel.setStringCoBuyerName(coBuyerName);
        makeOfferModel.setStringCoBuyerEmail(coBuyerEmail);
        makeOfferModel.setStringCoBuyerPhone(coBuyerPhone);
        makeOfferModel.setStringPropertyAddress(propertyAddress);
        makeOfferModel.setStringLegalDescription(legalDescription);
        makeOfferModel.setStringBuyerCurrentAddress(buyerCurrentAddress);
        makeOfferModel.setStringBuyerCurrentAddressListedDate(buyerCurrentAddressListedDate);
        makeOfferModel.setStringBuyerCurrentAddressListedDeadline(buyerCurrentAddressListedDeadline);
        // The three choice codes come from the toggle listeners, not from the buttons' current
        // selection.
        makeOfferModel.setBuyerPurchasingWithSomeone(buyerPurchasingWithSomeone);
        makeOfferModel.setBuyerContractDependedntHomeSale(contractDependentHomeSale);
        makeOfferModel.setBuyerCurrentAddressListed(currentAddressListedChoice);
        makeOfferModel.setCheckboxAsIdentified(checkboxAsIdentified);
        // Stamping the listing id is what later lets offerDraftsCallback and offerMatchCallback
        // find this draft among the buyer's offers.
        makeOfferModel.setListingID(listingId);

        propertyOffer.setMakeOfferModel(makeOfferModel);

        // Missing sub-models are filled with empty instances before sending, so the request body
        // carries a BINSR, SPDS and exclusive-rights model even for a new draft.
        if (propertyOffer.getBinsrModel() == null) {

            BinsrModel binsrModel = new BinsrModel();
            propertyOffer.setBinsrModel(binsrModel);

        }

        if (propertyOffer.getSpdsModel() == null) {

            SpdsModel spdsModel = new SpdsModel();
            propertyOffer.setSpdsModel(spdsModel);

        }

        if (propertyOffer.getExclusiveRights() == null) {

            ExclusiveRightsModel exclusiveRightsModel = new ExclusiveRightsModel();
            propertyOffer.setExclusiveRights(exclusiveRightsModel);
        }

        // Uses the offerId current at call time, which offerDraftsCallback may have replaced with
        // the adopted draft's id.
        Call<Void> saveDraft = ApiUtils.getAuthed(getHostContext()).updateClientBuyerOffer(buyerInfoId, buyerProgressId, offerId, propertyOffer);
        saveDraft.enqueue(saveDraftCallback);

    }

    /**
     * Moves to the financing step only after the server accepts the draft; otherwise the user
     * stays on this form.
     */
    private final Callback<Void> saveDraftCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {

            if (response.isSuccessful()) {

                openFinancing();

            } else {

                // A non-success HTTP status shows a short toast; a network failure in onFailure is
                // only logged.
                Toast.makeText(getActivity(), "Failed to Save Draft of Offer", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {

            Crashlytics.log(t.toString());
        }
    };

    /**
     * Copies every saved string from makeOfferModel into its field, then restores the toggle
     * selections and the rows they reveal.
     */
    private void fillFields() {

        buyerNameField.setText(makeOfferModel.getStringBuyerName());
        buyerEmailField.setText(makeOfferModel.getStringBuyerEmailAddress());
        coBuyerNameField.setText(makeOfferModel.getStringCoBuyerName());
        coBuyerEmailField.setText(makeOfferModel.getStringCoBuyerEmail());
        coBuyerPhoneField.setText(makeOfferModel.getStringCoBuyerPhone());
        propertyAddressField.setText(makeOfferModel.getStringPropertyAddress());
        currentAddressField.setText(makeOfferModel.getStringBuyerCurrentAddress());
        legalDescriptionField.setText(makeOfferModel.getStringLegalDescription());
        accessorsNumberField.setText(makeOfferModel.getStringAssessorNumber());
        currentAddressListedDateField.setText(makeOfferModel.getStringBuyerCurrentAddressListedDate());
        currentAddressListedDeadlineField.setText(makeOfferModel.getStringBuyerCurrentAddressListedDeadline());

        // A saved assessor number also reveals the legal description row, so restoring skips a
        // step of the progressive reveal.
        if (accessorsNumberField.getText().length() > 0) {

            legalDescriptionLabel.setVisibility(View.VISIBLE);
            contractScrollView.fullScroll(contractScrollView.FOCUS_DOWN);
            legalDescriptionField.setVisibility(View.VISIBLE);
        }

        if (makeOfferModel.getBuyerPurchasingWithSomeone() != null) {

            // The same codes the listeners store are mapped back to buttons; a code outside 0–2
            // selects nothing and reveals no rows.
            switch (makeOfferModel.getBuyerPurchasingWithSomeone()) {

                case 0:

                    purchasingWithSomeoneNo.setSelected(true);
                    break;

                case 1:

                    purchasingWithSomeoneYes.setSelected(true);
                    break;

                case 2:

                    purchasingWithSomeoneNotSure.setSelected(true);
                    break;

            }

            if (purchasingWithSomeoneYes.isSelected()) {

                coBuyerNameField.setVisibility(View.VISIBLE);
                coBuyerNameLabel.setVisibility(View.VISIBLE);
                buyerPurchasingWithSomeone = 1;

            } else if (purchasingWithSomeoneNo.isSelected() || purchasingWithSomeoneNotSure.isSelected()) {

                propertyAddressLabel.setVisibility(View.VISIBLE);
                propertyAddressField.setVisibility(View.VISIBLE);
            }

        }

        // Home-sale code 0 selects No and 1 selects Yes; only Yes reveals the current-address row.
        if (makeOfferModel.getBuyerContractDependedntHomeSale() != null) {

            switch (makeOfferModel.getBuyerContractDependedntHomeSale()) {

                case 0:

                    contractDependentHomeSaleNo.setSelected(true);
                    break;

                case 1:

                    contractDependentHomeSaleYes.setSelected(true);
                    break;

            }

            if (contractDependentHomeSaleYes.isSelected()) {

                currentAddressLabel.setVisibility(View.VISIBLE);
                currentAddressField.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Receives all of the buyer's offers for this progress and adopts the first one whose
     * make-offer model names the same listing.
     */
    private final Callback<ArrayList<Entity<PropertyOffer>>> offerDraftsCallback = new Callback<ArrayList<Entity<PropertyOffer>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<PropertyOffer>>> call, Response<ArrayList<Entity<PropertyOffer>>> response) {

            if (response.isSuccessful() && response.body() != null) {

                ArrayList<Entity<PropertyOffer>> offerEntities = response.body();

                // An empty list or a missing listingId skips the search and keeps the offer that
                // came from the arguments.
                if (offerEntities.size() > 0 && listingId != null) {

                    for (Entity<PropertyOffer> offerEntity : offerEntities) {

                        PropertyOffer offer = offerEntity.getValue();

                        // The null check on the stored listing id is kept apart from equals so
                        // offers without a listing are skipped.
                        if (offer.getMakeOfferModel().getListingID() != null &&
                                offer.getMakeOfferModel().getListingID().equals(listingId)) {

                            // From here on, saveOffer updates this offer's id instead of the one
                            // passed in the arguments.
                            offerId = offerEntity.getId();

                            propertyOffer = offer;
                            makeOfferModel = offer.getMakeOfferModel();

                            // Refills the form from the adopted draft; break keeps the first match
                            // when several offers share the listing.
                            fillFields();

                            break;
                        }
                    }
                }

                // With no listing to work from, a dialog asks the user to start an offer from the
                // map, and the listing request is skipped.
                if (listingId == null) {

                    final AlertDialog alertDialog = new AlertDialog.Builder(getHostContext()).create();

                    new AlertDialog.Builder(getHostContext())
                            .setTitle("No Offer Drafts")
                            .setMessage("Please select a property on the map and select Create Offer")
                            .setPositiveButton("Okay", new ConfirmDialogOkClickListener(MakeOfferBuyerInfoFragment.this, alertDialog))
                            .create()
                            .show();

                    return;
                }
            }

            // Also reached when the offers request fails with an HTTP status, so the listing still
            // loads in that case.
            Call<Entity<Listing>> getListing = ApiUtils.getAuthed(getHostContext()).getListing(listingId);
            getListing.enqueue(listingCallback);

        }

        @Override
        public void onFailure(Call<ArrayList<Entity<PropertyOffer>>> call, Throwable t) {
            Crashlytics.log(t.toString());
        }
    };

    /**
     * Returning from the agent-linking screen with RESULT_OK marks the current draft as linked and
     * goes straight to financing, without calling saveOffer first.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == linkAgentRequestCode) {
                propertyOffer.getMakeOfferModel().setLinkedWithAgent(true);
                openFinancing();
            }
        }
    }

    /**
     * Looks for an offer on this listing, takes its id, and opens financing with the fragment's
     * current propertyOffer rather than the matched offer's value.
     */
    private final Callback<ArrayList<Entity<PropertyOffer>>> offerMatchCallback = new Callback<ArrayList<Entity<PropertyOffer>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<PropertyOffer>>> call, Response<ArrayList<Entity<PropertyOffer>>> response) {

            if (response.isSuccessful() && response.body() != null) {

                for (Entity<PropertyOffer> offerEntity : response.body()) {

                    PropertyOffer offer = offerEntity.getValue();

                    // Calling equals on listingId lets an offer with no stored listing id simply
                    // not match.
                    if (listingId != null && listingId.equals(offer.getMakeOfferModel().getListingID())) {

                        offerId = offerEntity.getId();

                        MakeOfferFinancingFragment fragment = MakeOfferFinancingFragment.newInstance(listingId, offerId, buyerInfoId, buyerProgressId, buyerTrackerRow, propertyOffer);

                        getFragmentManager().beginTransaction()
                                .replace(R.id.frame_container_1, fragment, "Financing").addToBackStack("Buyer Info").commit();


                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<PropertyOffer>>> call, Throwable t) {
            Crashlytics.log(t.toString());
        }
    };

    /**
     * Stores the buyer's progress record when the request succeeds; failures only reach the
     * Crashlytics log.
     */
    private final Callback<BuyerProgressData> buyerProgressCallback = new Callback<BuyerProgressData>() {
        @Override
        public void onResponse(Call<BuyerProgressData> call, Response<BuyerProgressData> response) {

            if (response.isSuccessful() && response.body() != null) {

                buyerProgress = response.body();
            }
        }

        @Override
        public void onFailure(Call<BuyerProgressData> call, Throwable t) {

            Crashlytics.log(t.toString());
        }
    };

    /**
     * Uses only the first desired-loan entry and pre-fills the co-buyer from its co-borrower name.
     */
    private final Callback<ArrayList<Entity<DesiredLoanDetails>>> desiredLoanCallback = new Callback<ArrayList<Entity<DesiredLoanDetails>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<DesiredLoanDetails>>> call, Response<ArrayList<Entity<DesiredLoanDetails>>> response) {

            if (response.isSuccessful() && response.body() != null) {

                for (Entity<DesiredLoanDetails> desiredLoanEntity : response.body()) {

                    desiredLoanDetails = desiredLoanEntity.getValue();
                    break;

                }

            }

            // Also covers an empty or failed response, because desiredLoanDetails then stays at
            // whatever it held before.
            if (desiredLoanDetails != null) {

                // A non-empty co-borrower name selects Yes and fills the co-buyer name field; an
                // empty or null name changes nothing.
                if (desiredLoanDetails.getCoBorrowerName() != null && desiredLoanDetails.getCoBorrowerName().length() > 0) {

                    purchasingWithSomeoneYes.setSelected(true);
                    coBuyerNameField.setText(desiredLoanDetails.getCoBorrowerName());

                }

            }

        }

        @Override
        public void onFailure(Call<ArrayList<Entity<DesiredLoanDetails>>> call, Throwable t) {

            Crashlytics.log(t.toString());
        }
    };

    /**
     * Fills the property address and copies the seller e-mail, baths, beds and square footage into
     * makeOfferModel, which after offerDraftsCallback is the adopted draft's model.
     */
    private final Callback<Entity<Listing>> listingCallback = new Callback<Entity<Listing>>() {
        @Override
        public void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {

            if (response.isSuccessful() && response.body() != null) {

                listing = response.body().getValue();

                // Overwrites any property address restored by fillFields with the listing's own
                // address.
                propertyAddressField.setText(listing.getAddress());
                // These values are not shown on this form; they reach the server only when
                // saveOffer next sends the draft.
                makeOfferModel.setStringSellerEmail(listing.getLeadRoutingEmail());
                makeOfferModel.setNumBaths(listing.getBath());
                makeOfferModel.setNumBeds(listing.getBed());
                makeOfferModel.setNumSqft(listing.getSqft());

            }
        }

        @Override
        public void onFailure(Call<Entity<Listing>> call, Throwable t) {

            Crashlytics.log(t.toString());
        }
    };

    /**
     * Replaces this screen in frame_container_1 with the financing step, passing the same ids,
     * tracker row and the in-memory propertyOffer.
     */
    private void openFinancing() {

        // offerId is null only when reading it from the arguments failed and no draft was adopted;
        // then the user stays on this form.
        if (offerId != null) {

            MakeOfferFinancingFragment fragment = MakeOfferFinancingFragment.newInstance(listingId, offerId, buyerInfoId, buyerProgressId, buyerTrackerRow, propertyOffer);

            // Adding the transaction to the back stack under "Buyer Info" lets Back return to this
            // form.
            getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container_1, fragment, "Financing").addToBackStack("Buyer Info").commit();

        }
    }

}
