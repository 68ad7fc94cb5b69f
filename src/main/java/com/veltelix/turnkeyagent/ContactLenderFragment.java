package com.veltelix.turnkeyagent;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ProviderChatMessage;
import com.veltelix.turnkeycore.Model.ServiceProvider;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Quote request to lenders and other service providers, the twin of RequestQuoteFragment. It takes
 * the providers under "providerList" and, from a listing's detail, the "listing". The send button
 * (EmailButtonListener) emails the message to the providers; when the chooser returns, the same
 * message goes to each checked provider through the app, which starts a conversation with it.
 */
public final class ContactLenderFragment extends BaseFragment {

    /**
     * The recipients' email addresses, which EmailButtonListener sends to.
     */
    TextView emailText;
    Listing listing;

    /**
     * Written by EmailButtonListener when the email is started, and posted in onActivityResult.
     */
    ProviderChatMessage chatMessage;

    /**
     * Ids of the checked providers, kept by SavedCheckChangeListener.
     */
    final ArrayList<Long> selectedIds = new ArrayList<Long>();

    private ArrayList<Entity<ServiceProvider>> providers = new ArrayList<Entity<ServiceProvider>>();

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_contact_lender, container, false);
        // An absent "providerList" yields null, which the loop below allows for.
        try {
            providers = (ArrayList<Entity<ServiceProvider>>) getArguments().getSerializable("providerList");
            listing = getArguments().getParcelable("listing");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        String senderFullName = "";
        if (getActivity() instanceof ActivityAgent) {
            senderFullName = ((ActivityAgent) getActivity()).agentInfo.getName();
        }
        if (senderFullName == null)
            senderFullName = "";

        EditText messageField = rootView.findViewById(R.id.editTextLenderMessage);
        messageField.setText("Hello, I would like to inquire you about your services. Please feel free to contact me.\n"
                + "Thank you,\n" + senderFullName);

        emailText = rootView.findViewById(R.id.textViewLenderEmail);
        LinearLayout lendersLayout = rootView.findViewById(R.id.layoutContactLenders);
        // Providers "a@x" and "b@y" give "a@x,b@y".
        String emails = "";
        if (providers != null) {
            for (Entity<ServiceProvider> provider : providers) {
                if (!emails.isEmpty()) {
                    emails = emails + ",";
                }
                emails = emails + provider.getValue().getEmail();

                final Agent lender = new Agent();
                lender.id = provider.getId();
                lender.name = provider.getValue().getName();
                lender.email = provider.getValue().getEmail();
                lender.photoUrl = provider.getValue().getCoverPhotoURL();
                lender.reviewCount = provider.getValue().getReviewCount();
                if (provider.getValue().getRating() != null) {
                    lender.rating = provider.getValue().getRating();
                }

                LayoutInflater rowInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                View lenderRow = rowInflater.inflate(R.layout.item_lender_on_selected_card, null);
                TextView nameView = lenderRow.findViewById(R.id.textViewLenderName);
                ImageView pictureView = lenderRow.findViewById(R.id.imageViewLender);
                RatingBar ratingBar = lenderRow.findViewById(R.id.ratingBarLender);
                TextView reviewCountView = lenderRow.findViewById(R.id.textViewNumberReviews);
                CheckBox checkBox = lenderRow.findViewById(R.id.lenderCheckBox);

                nameView.setText(lender.name);
                ratingBar.setRating((float) lender.rating);
                reviewCountView.setText("(" + lender.reviewCount + ")");

                Picasso.Builder imageLoaderBuilder = new Picasso.Builder(getActivity());
                imageLoaderBuilder.listener(new AvatarLoadCallback(this, pictureView));
                imageLoaderBuilder.build().load(lender.photoUrl).into(pictureView);

                // Every provider the screen was opened for starts checked; unchecking leaves it out
                // of the in-app message.
                checkBox.setOnCheckedChangeListener(new SavedCheckChangeListener(this, lender));
                checkBox.setChecked(true);

                lendersLayout.addView(lenderRow);
            }
        }
        emailText.setText(emails);

        Button sendButton = rootView.findViewById(R.id.buttonSendLenderMessage);
        sendButton.setOnClickListener(new EmailButtonListener(this, messageField));

        return rootView;
    }

    /**
     * The email chooser (request code 12) reports no reliable result, so the message is posted
     * whenever it returns, and the form is closed through a back press.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 12) {
            for (Long providerId : selectedIds) {
                ApiUtils.getAuthed(getSafeContext()).postContactServiceProvider(providerId, chatMessage).enqueue(contactCallback);
            }
            getActivity().onBackPressed();
        }
    }

    private final Callback<Void> contactCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("FContactLender", t.toString());
        }
    };
}
