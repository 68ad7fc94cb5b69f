/*
 * Quote-request screen for agents. It reads the agent list, listing, listing id and connect flag
 * from the arguments, pre-fills a message signed with the current agent's name, and adds three
 * tappable extra-request labels that toggle a strike-through. Outside connect mode it inflates one
 * card per agent, and each card's check box updates selectedAgentIds through AgentCheckedListener.
 * The send button calls sendQuoteRequest, which starts an email chooser for a result.
 * onActivityResult then records a tracking event when a listing is present and leaves the screen
 * through onBackPressed.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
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
import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.ListhubEvent;
import com.veltelix.turnkeycore.Model.Listing;

import java.util.ArrayList;

public final class RequestQuoteFragment extends BaseFragment {
    private TextView providerNameView;
    private LinearLayout otherProvidersLayout;
    private EditText quoteMessageField;

    /**
     * The SEND button starts the email with it, and onActivityResult checks for it.
     */
    private final int requestCode = 12;

    /**
     * Replaced by the "agentList" argument in onCreateView, and becomes null if that argument is
     * missing.
     */
    private ArrayList<Agent> agentList = new ArrayList<Agent>();
    private AgentInfo agentInfo;
    /**
     * Default instance used when the host is not ActivityAgent, so onActivityResult still has an
     * object to call getId on.
     */
    private Account account = new Account();
    private Listing listing;
    /**
     * Numeric listing id passed to the tracking call, separate from the listing's own Listhub id.
     */
    private long listingId;
    /**
     * True skips building agent cards and makes sendQuoteRequest address every listed agent.
     */
    private boolean connect = false;

    /**
     * Package-private so AgentCheckedListener can write to it; holds boxed ids of the agents
     * currently ticked.
     */
    final ArrayList<Long> selectedAgentIds = new ArrayList<Long>();
    private int counter = 0;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        final View rootView =
                inflater.inflate(R.layout.fragment_request_a_quote_agent, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        if (getActivity() instanceof ActivityAgent) {
            ((ActivityAgent) getActivity()).getSupportActionBar().setTitle("Request a Quote");
        }
        try {
            // The cast is unchecked. A missing bundle or a wrong type throws, the exception is
            // logged, and fields not yet assigned keep their defaults.
            agentList = (ArrayList<Agent>) getArguments().getSerializable("agentList");
            listing = getArguments().getParcelable("listing");
            listingId = getArguments().getLong("listingID");
            connect = getArguments().getBoolean("connect");
        } catch (Exception e) {
            Crashlytics.logException(e);
        }

        otherProvidersLayout = rootView.findViewById(R.id.layoutOtherProviders);
        providerNameView = rootView.findViewById(R.id.textViewProviderName);
        String providerName= "";
        if (agentList != null){
            for (Agent agent : agentList) {
                // Every name is followed by ", ", so agents "A" and "B" show as "A, B, ".
                providerName = providerName + agent.name + ", ";
            }
        }

        if (getActivity() instanceof ActivityAgent) {
            account = ((ActivityAgent) getActivity()).account;
        }
        String senderFullName = "";
        if (getActivity() instanceof ActivityAgent) {
            agentInfo = ((ActivityAgent)getActivity()).agentInfo;
            // getName may return null, which the check below turns into an empty signature.
            senderFullName = agentInfo.getName();
        }

        if(senderFullName == null)
            senderFullName = "";

        providerNameView.setText(providerName);

        quoteMessageField = rootView.findViewById(R.id.editTextQuoteMessage);
        // Placed in an editable field, and sendQuoteRequest sends whatever text the field holds at
        // that time.
        final String message =
                "Hello, I would like to inquire you about your services. Please feel free to contact me.\n"
                        + "Thank you,\n" + senderFullName;
        quoteMessageField.setText(message);

        LinearLayout linearLayoutOtherRequest = rootView.findViewById(R.id.dynamicOtherRequestsLayout);

        ArrayList<String> others = new ArrayList<>();
        others.add("Floor Plans");
        others.add("Inspection Times");
        others.add("Water,Gas,Elec Fees");


        for (String string : others) {
            final TextView tv = new TextView(getActivity());
            tv.setText(string);
            tv.setTextColor(
                    ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
            // setTextSize(float) uses sp units, while the margins below are raw pixels.
            tv.setTextSize(15);
            LinearLayout.LayoutParams params =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
            params.setMargins(15, 0, 0, 0);
            tv.setLayoutParams(params);

            // Tapping a label toggles its strike-through through toggleStrikeThrough.
            tv.setOnClickListener(new StrikeThroughClickListener(tv));

            linearLayoutOtherRequest.addView(tv);
        }

        if (connect == false) {
            otherProvidersLayout.setVisibility(View.VISIBLE);

            LinearLayout linearLayoutAgentOnSelectedHolder =
                    (LinearLayout) rootView.findViewById(R.id.layoutDynamicServiceProviders);
            ArrayList<Agent> listToBeShown = agentList != null ? agentList : new ArrayList<Agent>();

            for (int i = 0; i < listToBeShown.size(); i++) {
                final Agent agent = listToBeShown.get(i);
                LayoutInflater cardInflater = (LayoutInflater) getActivity().getSystemService(
                        Context.LAYOUT_INFLATER_SERVICE);

                // Inflated with no parent, so the layout params are set explicitly on the next
                // lines.
                View singleAgent = cardInflater.inflate(R.layout.item_agent_on_selected_card, null);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                params.setMargins(0, 10, 0, 0);
                singleAgent.setLayoutParams(params);

                TextView textViewAgentName = singleAgent.findViewById(R.id.textViewAgentName);
                ImageView agentImageView = singleAgent.findViewById(R.id.imageViewAgent);
                RatingBar ratingBarAgent = singleAgent.findViewById(R.id.ratingBarAgent);
                CheckBox agentCheckBox = singleAgent.findViewById(R.id.agentCheckBox);
                TextView textViewNumberReviews = singleAgent.findViewById(R.id.textViewNumberReviews);
                TextView textViewPromotedType = singleAgent.findViewById(R.id.textViewPromotedType);
                LinearLayout imageViewPromoBanner= singleAgent.findViewById(R.id.imageViewPromoBanner);
                textViewAgentName.setText(agent.name);

                // INVISIBLE hides the banner but keeps its space, so primary and non-primary cards
                // line up; non-primary agents get the "Premier Agent" label instead.
                if (agent.primary) {
                    imageViewPromoBanner.setVisibility(View.INVISIBLE);
                }
                else{
                	textViewPromotedType.setText("Premier Agent");
                }

                // A reviewCount of 7 displays as "(7)".
                textViewNumberReviews.setText("(" + agent.reviewCount + "" + ")");

                // The listener adds or removes this agent's id as the box is ticked or cleared.
                agentCheckBox.setOnCheckedChangeListener(new AgentCheckedListener(this, agent));

                // Agents without a photo URL keep the layout's default image.
                if (!TextUtils.isEmpty(agent.photoUrl)) {
                    Picasso.with(getActivity()).load(agent.photoUrl)
                            .into(agentImageView, new AgentImageCallback(this, agentImageView));
                }

                ratingBarAgent.setRating((float) agent.rating);

                linearLayoutAgentOnSelectedHolder.addView(singleAgent);

                // When the first agent has stopLoop set, only that first card is shown.
                if (i == 0 && agent.stopLoop) {
                    break;
                }
            }
        }

        Button sendButton = rootView.findViewById(R.id.buttonSendMessage);
        sendButton.setOnClickListener(view -> sendQuoteRequest());

        return rootView;
    }

    /**
     * Emails the shown message to the ticked agents, or in connect mode, which shows no cards, to
     * every listed agent, as ContactLenderFragment does to lenders. The
     * chooser result comes back to onActivityResult with requestCode.
     */
    final void sendQuoteRequest() {
        ArrayList<String> emails = new ArrayList<String>();
        if (agentList != null) {
            for (Agent agent : agentList) {
                // contains compares Long values, so it matches the boxed ids added by
                // AgentCheckedListener. With nothing ticked outside connect mode, the email has no
                // recipients.
                if (connect || selectedAgentIds.contains(Long.valueOf(agent.id))) {
                    emails.add(agent.email);
                }
            }
        }
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("*/*");
        // toArray with a zero-length array returns a new String array sized to the list.
        emailIntent.putExtra(Intent.EXTRA_EMAIL, emails.toArray(new String[0]));
        if (listing != null) {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Requesting Services for:" + listing.getAddress());
        } else {
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Requesting Services");
        }
        emailIntent.putExtra(Intent.EXTRA_TEXT, quoteMessageField.getText().toString());
        // The chooser's result returns to onActivityResult tagged with requestCode (12).
        startActivityForResult(Intent.createChooser(emailIntent, "Email via"), requestCode);
    }

    static final void toggleStrikeThrough(TextView tv) {
        // The mask isolates the strike-through bit, so the test ignores other paint flags such as
        // anti-aliasing.
        if ((tv.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) > 0) {
            // remove strike-through
            tv.setPaintFlags(tv.getPaintFlags() & (~Paint.STRIKE_THRU_TEXT_FLAG));
        } else {
            // add strike-through
            tv.setPaintFlags(tv.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Both RESULT_OK and RESULT_CANCELED continue, so backing out of the chooser is also
        // recorded and closes the screen; any other result code is ignored.
        if (resultCode != Activity.RESULT_OK && resultCode != Activity.RESULT_CANCELED) {
            return;
        }

        if (requestCode == this.requestCode) {
            // Tracking needs the listing for its Listhub id, so without a listing only the screen
            // is closed.
            if (this.listing != null)
                ApiUtils.simpleLHTrack(
                        this.getActivity().getApplicationContext(),
                        ListhubEvent.AGENT_EMAIL_SENT, listingId,
                        this.listing.getListhubId(),
                        this.account.getId()
                );
            // Runs whether or not tracking was sent, returning to the previous screen.
            getActivity().onBackPressed();
        }
    }

    @Override
    public boolean handleBackPressed() {
        return super.handleBackPressed();
    }
}
