/*
 * Reads the offer model, the ids and the PDF path from the arguments, then starts three
 * independent requests: the stored offer, a Boolean check on the listing that can hide the send
 * button, and the listing itself. Their callbacks fill fields that the buttons use later. A tap on
 * the send button before the offer response arrives therefore sends the empty PropertyOffer the
 * field starts with. A successful send chains a second request from its callback that writes the
 * stamped offer back. The PDF path lives in a static field shared by all instances.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.facebook.FacebookSdk;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MakeOfferModel;
import com.veltelix.turnkeycore.Model.PropertyOffer;

import java.io.File;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step of an offer. Shows the property address, fetches the stored offer, sends it through
 * TurnKey or mails the contract PDF, and opens the PDF in an outside viewer. It can also go back
 * to the offers list.
 */
public final class SendOfferFragment extends BaseFragment {
    private CheckBox reviewedByAgentCheckBox;
    private TextView addressText;
    private Button sendEmailButton;
    private Button sendOfferDirectlyButton;
    private LinearLayout viewContractLayout;
    private Button returnToListButton;
    private BuyerInfo buyerInfo = null;
    /**
     * Replaced by the "makeoffer" argument in onCreateView; it supplies the address label, the
     * seller email and the mail subject.
     */
    private MakeOfferModel makeOfferModel = new MakeOfferModel();
    /**
     * These ids are read from the arguments with getLong, which gives 0 for a missing key, and are
     * used as path ids in the offer requests.
     */
    private long buyerId;
    private long buyerProgressId;
    private long listingId;
    private long offerId;
    private Listing listing;
    private Long listingEntityId;
    /**
     * Starts empty and is replaced by the fetched offer; the send button sends whatever this field
     * holds at the moment of the tap.
     */
    private PropertyOffer propertyOffer = new PropertyOffer();
    /**
     * pdfPath is static and is set by newInstance, which also stores it in the fragment arguments.
     * Every instance sees the path from the latest call; when it is null it is read back from the
     * arguments.
     */
    private File pdfFile; private static String pdfPath; public static SendOfferFragment newInstance(String pdf, MakeOfferModel makeOffer) {
        Bundle args = new Bundle();
        pdfPath = pdf;
        args.putString("pdfPath", pdf);
        args.putParcelable("makeoffer", makeOffer);
        SendOfferFragment fragment = new SendOfferFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Passed to startActivityForResult when the mail app is opened.
     */
    private static int requestCode = 13;
    private String statusText = "";

    private final Callback<Entity<Listing>> listingCallback = new Callback<Entity<Listing>>() {
        @Override
        public void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
            if(response.isSuccessful() &&
                    response.body() != null) {
                listing = response.body().getValue();
                listingEntityId = response.body().getId();
            }
        }

        @Override
        public void onFailure(Call<Entity<Listing>> call, Throwable t) {
            Crashlytics.log(t.toString());
        }
    };

    private final Callback<PropertyOffer> offerCallback = new Callback<PropertyOffer>() {
        @Override
        public void onResponse(Call<PropertyOffer> call, Response<PropertyOffer> response) {
            // On a failed or empty response, the empty default offer stays in place.
            if(response.isSuccessful() &&
                    response.body() != null) {
                propertyOffer = response.body();
            }
        }

        @Override
        public void onFailure(Call<PropertyOffer> call, Throwable t) {
            Crashlytics.log(t.toString());
        }
    };

    private final Callback<Boolean> hideSendButtonCallback = new Callback<Boolean>() {
        @Override
        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
            // Only an explicit false hides the button; true, a null body or a failed call all
            // leave it visible.
            if (response.isSuccessful() &&
                    Boolean.FALSE.equals(response.body())
            ) {
                sendOfferDirectlyButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void onFailure(Call<Boolean> call, Throwable t) {
            Crashlytics.log(t.toString());
        }
    };

    private final Callback<Void> offerSentCallback = new Callback<Void>() {

        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // A non-success code is logged and stops here, so no toast is shown and the offer is
            // not updated.
            if (!response.isSuccessful()) {
                Crashlytics.log("makeOfferOnTurnKey returned " + response.code());
                return;
            }
            Toast.makeText(getHostActivity(), "Contract Sent!",
                    Toast.LENGTH_SHORT).show();

            // The send time is stamped on the offer before it is written back with the same buyer,
            // progress and offer ids.
            propertyOffer.setMade(Calendar.getInstance());
            ApiUtils.getAuthed(getHostActivity()).updateClientBuyerOffer(buyerId, buyerProgressId, offerId, propertyOffer).enqueue(offerUpdateCallback);
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Crashlytics.logException(t);
        }
    };

    private final Callback<Void> offerUpdateCallback = new Callback<Void>() {

        // The update's result is not checked; only a transport failure is logged.
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {

        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Crashlytics.logException(t);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View makeOfferSendOffer = inflater.inflate(R.layout.fragment_make_offer_send_offer, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        reviewedByAgentCheckBox = (CheckBox) makeOfferSendOffer.findViewById(R.id.checkBoxReviewedByAgent);
        addressText = (TextView) makeOfferSendOffer.findViewById(R.id.textViewAddress);
        sendEmailButton = (Button) makeOfferSendOffer.findViewById(R.id.buttonSendEmail);
        sendOfferDirectlyButton = (Button) makeOfferSendOffer.findViewById(R.id.buttonSendOfferDirectly);
        returnToListButton = (Button) makeOfferSendOffer.findViewById(R.id.buttonReturnToList);
        viewContractLayout = (LinearLayout) makeOfferSendOffer.findViewById(R.id.layoutViewContract);

        try {
            // A single try covers every read, so an exception partway through leaves the later
            // fields at their defaults and is logged once.
            makeOfferModel = getArguments().getParcelable("makeoffer");
            buyerId = getArguments().getLong("buyerInfoId");
            buyerProgressId = getArguments().getLong("buyerProgressId");
            listingId = getArguments().getLong("listingId");
            offerId = getArguments().getLong("offerId");
            // newInstance sets the static path, so the argument copy is used only while the static
            // is still null, as in a new process where static fields start null.
            if (pdfPath == null) {
                pdfPath = getArguments().getString("pdfPath");
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        // When the model has no address, the address label keeps its laid-out text.
        if(makeOfferModel.getStringPropertyAddress() != null &&
                makeOfferModel.getStringPropertyAddress().length() > 0) {
            addressText.setText(makeOfferModel.getStringPropertyAddress());
        }

        // The three requests run independently, and their callbacks can finish in any order.
        ApiUtils.getAuthed(getHostActivity()).getClientBuyerListingOffer(buyerId, buyerProgressId, offerId).enqueue(offerCallback);
        ApiUtils.getAuthed(getHostActivity()).getListingOfferOnTK(listingId).enqueue(hideSendButtonCallback);
        ApiUtils.getAuthed(getHostActivity()).getListing(listingId).enqueue(listingCallback);

        // The offer is sent with the ids from the arguments and the offer held at the moment of
        // the tap.
        sendOfferDirectlyButton.setOnClickListener(v -> ApiUtils.getAuthed(getHostActivity()).makeOfferOnTurnKey(listingId, offerId, propertyOffer).enqueue(offerSentCallback));
        sendEmailButton.setOnClickListener(v -> sendEmail());
        viewContractLayout.setOnClickListener(new ViewContractClickListener(this));
        returnToListButton.setOnClickListener(new ReturnToListClickListener(this));

        return makeOfferSendOffer;
    }


    final void openPdf() {
        // Returns without any message when either permission check fails.
        if (!AppUtils.checkPdfPermission(FacebookSdk.getApplicationContext(),getHostActivity())) {
            return;
        } else {
            if (ContextCompat.checkSelfPermission(FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
        }

        // Uses the static path, which a later newInstance call may have changed.
        pdfFile = new File(pdfPath);
        // Load File for opening it

        String mime = "application/pdf";
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // Lets the viewer read the content URI without storage access of its own.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // The file must lie under a path configured for this provider authority, or getUriForFile
        // throws IllegalArgumentException.
        Uri pdfUri = FileProvider.getUriForFile(
                getHostActivity(),
                "com.veltelix.turnkeyagent.provider", pdfFile);

        intent.setDataAndType(pdfUri, mime);
        // If no app can show PDFs, nothing happens.
        if(intent.resolveActivity(getHostActivity().getPackageManager()) != null) {
            getHostActivity().startActivity(intent);
        }


    }


    /**
     * Mails the contract PDF at the static pdfPath, attached through the app's FileProvider. The
     * mail app is started for a result under requestCode.
     */
    final void sendEmail() {
        Intent email = new Intent(Intent.ACTION_SEND);
        email.setType("application/pdf");
        // EXTRA_EMAIL takes an array of addresses; here it holds only the seller's address from
        // the model.
        email.putExtra(Intent.EXTRA_EMAIL, new String[] {makeOfferModel.getStringSellerEmail()});
        email.putExtra(Intent.EXTRA_SUBJECT, "Offer: " + makeOfferModel.getStringPropertyAddress());
        email.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(getHostActivity(), "com.veltelix.turnkeyagent.provider", new File(pdfPath)));
        email.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        startActivityForResult(email, requestCode);
    }

    @Override
    public boolean onBackPressed() {
        return super.onBackPressed();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
