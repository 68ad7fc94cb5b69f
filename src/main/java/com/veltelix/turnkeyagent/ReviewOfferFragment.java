/*
 * Runs the review step of an offer: three affirmation checkboxes, notes for an attorney, a
 * signature pad and a contract preview. onCreateView restores the box states and notes from the
 * MakeOfferModel in the arguments. It also wires listeners that flip the int flags, open the pad
 * and continue. saveSignatures keeps the two signatures as Base64 PNG strings. proceedIfReviewed
 * needs all three flags set; it builds the contract fragment from the model and those strings,
 * then writes the flags and notes back into the model. showContractPreview receives the PDF path
 * and moves on to SendOfferFragment.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.StyleSpan;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.ContractGeneral;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.MakeOfferModel;
import com.veltelix.turnkeyagent.contract.ContractPdfFragment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ReviewOfferFragment extends BaseFragment {
    private EditText notesForAttorneyField;
    private CheckBox reviewedProvisionsCheckBox;
    private CheckBox understandProvisionsCheckBox;
    private CheckBox agreeCheckBox;
    private BuyerInfo buyerInfo;
    /**
     * These three flags mirror the checkboxes as 0 or 1; the click listeners flip them, and
     * proceedIfReviewed requires each one to be 1.
     */
    int reviewedProvisionsChecked = 0;
    int understandProvisionsChecked = 0;
    int agreeChecked = 0;
    private Button signButton;
    private LinearLayout signPadLayout;
    private LinearLayout entryLayout;
    private LinearLayout contractLayout;
    /**
     * Both strings stay empty until saveSignatures runs, and proceedIfReviewed passes whatever
     * they hold, so continuing before signing gives the contract empty signature strings.
     */
    private String buyerSignatureBase64 = "";
    private String agentSignatureBase64 = "";

    private Bitmap buyerSignatureBitmap;
    private Bitmap agentSignatureBitmap;
    /**
     * Set by showContractPreview and passed on to SendOfferFragment.
     */
    private String pdfPath;
    /**
     * Read from the "makeoffer" argument in onCreateView; proceedIfReviewed updates its checkbox
     * and notes values in place, and it is handed on to the send step.
     */
    private MakeOfferModel makeOfferModel = null;

    private Callback<Entity<Document>> uploadCallback = new Callback<Entity<Document>>() {
        @Override
        public void onResponse(Call<Entity<Document>> call, Response<Entity<Document>> response) {
            if(response.isSuccessful() && response.body() != null) {
                try {
                    String url = response.body().getValue().getUrl();
                    // Upload the PDF, or a shrunk copy of an image, to the returned URL
                    File sourceFile;
                    if (pdfPath.endsWith(".png") || pdfPath.endsWith(".jpg")) {
                            sourceFile = AppUtils.shrinkImageToTempFile(getActivity(), pdfPath);
                    } else {
                        sourceFile = new File(pdfPath);
                    }

                    okhttp3.Request request = new okhttp3.Request.Builder().url(url).method("PUT", okhttp3.RequestBody.create(okhttp3.MediaType.parse(""), sourceFile)).addHeader("Expect", "100-continue").build();
                    okhttp3.OkHttpClient client = new okhttp3.OkHttpClient();
                    okhttp3.Call uploadCall = client.newCall(request);
                    uploadCall.enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            e.printStackTrace();
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }
                        }
                    });
                } catch (Exception e){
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
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState
    ) {
// Inflate the layout for this fragment
        View makeOfferReviewOffer =
                inflater.inflate(R.layout.fragment_make_offer_review_offer, container, false);

        setHasOptionsMenu(true);

        try{

            // If this fails, the error is logged and the model stays null.
            makeOfferModel = getArguments().getParcelable("makeoffer");
        }catch (Exception e) {
            Log.d("FGetBundle", e.getMessage());
            Crashlytics.logException(e);
        }

        makeOfferReviewOffer.findViewById(R.id.imageViewContractImage);
        reviewedProvisionsCheckBox = (CheckBox) makeOfferReviewOffer.findViewById(R.id.checkboxReviewedProvisions);
        understandProvisionsCheckBox = (CheckBox) makeOfferReviewOffer.findViewById(R.id.checkboxIUnderstandProvisions);
        agreeCheckBox = (CheckBox) makeOfferReviewOffer.findViewById(R.id.checkboxAgree);
        notesForAttorneyField = (EditText) makeOfferReviewOffer.findViewById(R.id.editTextNotesForAttorney);
        signButton = (Button) makeOfferReviewOffer.findViewById(R.id.buttonSign);
        signPadLayout = (LinearLayout) makeOfferReviewOffer.findViewById(R.id.linearLayoutSignPad);

        // Only a stored value of exactly 1 counts as checked; 0 or any other value leaves both the
        // box and the flag unchecked.
        reviewedProvisionsChecked = makeOfferModel.getCheckBoxReviewedFocus()==1 ? 1 : 0;
        understandProvisionsChecked = makeOfferModel.getCheckBoxProvisionsFocus()==1 ? 1 : 0;
        agreeChecked = makeOfferModel.getCheckBoxAgreeFocus()==1 ? 1 : 0;
        // The box and its flag start in step; after that, each click changes both, the box by
        // itself and the flag through its listener.
        reviewedProvisionsCheckBox.setChecked(reviewedProvisionsChecked==1);
        understandProvisionsCheckBox.setChecked(understandProvisionsChecked==1);
        agreeCheckBox.setChecked(agreeChecked==1);
        notesForAttorneyField.setText(makeOfferModel.getStringNotesForAttorney());

        entryLayout = (LinearLayout) makeOfferReviewOffer.findViewById(R.id.entryLayout);
        contractLayout = (LinearLayout) makeOfferReviewOffer.findViewById(R.id.layoutContract);
        SpannableStringBuilder affirmations = new SpannableStringBuilder(
                "If you want your contract now, instead of sending it for legal review, go back and answer the question(s) you marked as 'Unsure'"
        );
        affirmations.setSpan(new StyleSpan(Typeface.BOLD), 71, 106,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Each listener holds this fragment and either flips its package-private flags or calls
        // into its methods.
        reviewedProvisionsCheckBox.setOnClickListener(new ReviewedProvisionsClickListener(this));
        understandProvisionsCheckBox.setOnClickListener(new UnderstandProvisionsClickListener(this));
        agreeCheckBox.setOnClickListener(new AgreeClickListener2(this));
        signButton.setOnClickListener(new SignButtonClickListener(this));
         Button nextButton = (Button) makeOfferReviewOffer.findViewById(R.id.nextButton);
        nextButton.setOnClickListener(new NextButtonClickListener(this));

        return makeOfferReviewOffer;
    }

    final void showSignaturePad() {
        // Both checks must pass or the tap does nothing; checkPdfPermission gets the application
        // context and the host activity.
        if (AppUtils.checkPdfPermission(com.facebook.FacebookSdk.getApplicationContext(),getHostActivity()) && android.support.v4.content.ContextCompat.checkSelfPermission(com.facebook.FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ContractSignatureFragment signPadFragment = new ContractSignatureFragment();
            // The pad goes into a child fragment inside signPadLayout, and the entry layout slides
            // out of view.
            getChildFragmentManager()
                    .beginTransaction()
                    .replace(signPadLayout.getId(),signPadFragment, "signaturePad")
                    .commit();
            AppUtils.slideInViewsUp(entryLayout, signPadLayout, getHostActivity());
        }
    }

    final void proceedIfReviewed() {
        // For example, flags 1, 1, 0 show the toast and stay on this screen; only 1, 1, 1
        // continues.
        if (agreeChecked == 1 && reviewedProvisionsChecked == 1 && understandProvisionsChecked == 1) {

            String notesForAttorney = notesForAttorneyField.getText().toString();

            // The contract is built from the model and the current Base64 signatures before the
            // flags and notes below are written into the model.
            ContractPdfFragment contractPdfFragment = ContractPdfFragment.newInstance(makeOfferModel, buyerSignatureBase64, agentSignatureBase64);
            getChildFragmentManager().beginTransaction().replace(contractLayout.getId(), contractPdfFragment,"savedhomecardview").commit();

            AppUtils.slideInViewsUp(entryLayout, contractLayout,getHostActivity());

            // All three flags are 1 at this point; writing them and the notes into the model lets
            // onCreateView restore them when the model is passed back in.
            makeOfferModel.setCheckBoxAgreeFocus(agreeChecked);
            makeOfferModel.setCheckBoxProvisionsFocus(understandProvisionsChecked);
            makeOfferModel.setCheckBoxReviewedFocus(reviewedProvisionsChecked);
            makeOfferModel.setStringNotesForAttorney(notesForAttorney);

        }
        else {
            Toast.makeText(getHostActivity(), "Please review the conditions above",
                    Toast.LENGTH_SHORT).show();
        }

    }


    /**
     * Slides the pad away and turns both signature bitmaps into Base64 PNG strings for the
     * contract.
     */
    public void saveSignatures(Bitmap buyerSignature, Bitmap agentSignature) {

        AppUtils.slideOutViewsDown(signPadLayout, entryLayout,getHostActivity());

        // Each bitmap is resized to 100x100 without filtering and without keeping its aspect
        // ratio, so a 600x200 signature is squeezed to 100 columns and stretched to 100 rows.
        buyerSignature = Bitmap.createScaledBitmap(buyerSignature, 100, 100, false);
        agentSignature = Bitmap.createScaledBitmap(agentSignature, 100, 100, false);

        int newWidth = 100;
        int newHeight = 50;
        int cutOff = 50;
        // Keeps rows 50 to 99, the bottom half, as a 100x50 bitmap; the top half of each signature
        // is dropped.
        buyerSignatureBitmap = Bitmap.createBitmap(buyerSignature , 0, cutOff, newWidth, newHeight );
        agentSignatureBitmap = Bitmap.createBitmap(agentSignature , 0, cutOff, newWidth,  newHeight);

        ByteArrayOutputStream buyerSignatureBitmapStream = new ByteArrayOutputStream();
        ByteArrayOutputStream agentSignatureBitmapStream = new ByteArrayOutputStream();

        // PNG is lossless, so the quality value of 100 has no effect on the output.
        buyerSignatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, buyerSignatureBitmapStream);
        agentSignatureBitmap.compress(Bitmap.CompressFormat.PNG, 100, agentSignatureBitmapStream);

        byte[] buyerSignatureByte = buyerSignatureBitmapStream.toByteArray();
        byte[] agentSignatureByte = agentSignatureBitmapStream.toByteArray();

        // Base64.DEFAULT inserts line breaks into longer output; these are the strings
        // proceedIfReviewed hands to the contract.
        this.buyerSignatureBase64 = Base64.encodeToString(buyerSignatureByte, Base64.DEFAULT);
        this.agentSignatureBase64 = Base64.encodeToString(agentSignatureByte, Base64.DEFAULT);
    }


    /**
     * Slides the contract layout away, keeps the PDF path and replaces the main container with
     * SendOfferFragment, which receives this step's arguments plus the model and the path.
     */
    public void showContractPreview(String pdfPath) {

        AppUtils.slideOutViewsDown(contractLayout, entryLayout, getHostActivity());

        this.pdfPath = pdfPath;

        String pdfName = "ContractPdf.pdf";
        Document document = new Document();
        document.setCreated(Calendar.getInstance());
        document.setName(pdfName);

        ContractGeneral contractGeneral = new ContractGeneral();
        contractGeneral.setAuthor(makeOfferModel.getStringBuyerName());
        contractGeneral.setType("PurchaseContract");
        contractGeneral.setUploadDate(Calendar.getInstance());
        contractGeneral.setUploaded(true);

        contractGeneral.setDescription(makeOfferModel.getStringPropertyAddress());

        contractGeneral.setMakeOfferModel(this.makeOfferModel);

        document.setMeta(contractGeneral);

        // This bundle is built first so that it can overwrite the one newInstance creates;
        // newInstance still sets the static path that the send step reads first.
        Bundle bundleOffer = new Bundle(getArguments());
        bundleOffer.putParcelable("makeoffer", makeOfferModel);
        bundleOffer.putString("pdfPath", this.pdfPath);

        Fragment fragment = SendOfferFragment.newInstance(this.pdfPath, makeOfferModel);
        // This replaces the bundle newInstance built with this step's arguments (the offer's ids)
        // and the same "makeoffer" and "pdfPath" entries.
        fragment.setArguments(bundleOffer);


        FragmentManager fragmentManager = getFragmentManager();

        // The entry is added to the back stack as "Review Offer", so back returns to this review
        // screen.
        fragmentManager.beginTransaction()
                .replace(R.id.frame_container_1, fragment, "")
                .addToBackStack("Review Offer")
                .commit();
    }
}
