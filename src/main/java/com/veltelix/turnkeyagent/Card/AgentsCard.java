/*
 * Builds an expandable "Agents" card for one listing and fills it with agent rows through a chain
 * of authed Retrofit calls. setListing looks up the listing's lead-routing email, and
 * agentInfoCallback makes that agent primary; when that lookup is unsuccessful or empty,
 * participantCallback takes the first listing participant instead. Either path then runs one agent
 * search in a box around the listing, and searchCallback adds the results and inflates a row per
 * agent. Row checkboxes edit selectedAgents, which the contact button hands to contactHandler;
 * phone rows start calls through the stored context and activity.
 */
package com.veltelix.turnkeyagent.Card;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeyagent.Agent;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.ProviderListCallback;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.AgentSearch;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.Participant;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentsCard extends ExpandCard {

    /**
     * Receives selectedAgents when the contact button is tapped.
     */
    final ProviderListCallback contactHandler;
    /**
     * Stays null until a primary agent has been added; searchCallback reads null as "no primary
     * yet" and adds a fallback built from the listing's provider.
     */
    private AgentInfo agentInfo;
    Context context;
    private boolean loading = false;
    private LinearLayout agentsContainer;
    /**
     * Agents chosen for contact. AgentCheckedListener adds and removes entries, and primary rows
     * land here when their checkbox is set checked.
     */
    ArrayList<Agent> selectedAgents = new ArrayList<>();
    private ArrayList<Entity<AgentInfo>> agentEntities = new ArrayList<>();
    /**
     * Used only for the participant lookup after the email lookup fails.
     */
    private long listingId;
    private Listing listing = null;
    /**
     * Ordered rows to render; index 0 is the primary agent, which searchCallback compares search
     * results against.
     */
    ArrayList<Agent> agentItems = new ArrayList<>();
    Activity activity;
    /**
     * Centre of the search box; set in setListing before any request is queued, so every callback
     * can read it.
     */
    private LatLng location = null;

    /**
     * Adds itself to rootLayout with 8 px margins and starts expanded; no agent rows exist until
     * setListing is called and the requests finish.
     */
    public AgentsCard(Context context, LinearLayout rootLayout, ProviderListCallback contactHandler, long listingId, Activity activity)
    {
        super(context);

        this.setTitle("Agents");

        this.inflateContent(R.layout.card_agents_list_expanded);
        this.contactHandler = contactHandler;
        this.context = context;
        this.listingId = listingId;
        this.activity = activity;

        this.setExpanded(true);

        LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParameters.setMargins(8,8,8,8);
        rootLayout.addView(this);
        this.setLayoutParams(layoutParameters);


        this.agentsContainer = (LinearLayout) findViewById(R.id.layoutDynamicAgents);

        Button buttonContact = (Button) findViewById(R.id.buttonContactAgents);
        buttonContact.setOnClickListener(new ContactAgentsClickListener(this));
    }

    /**
     * Entry point of the request chain. listing must be non-null: its coordinates and lead-routing
     * email are read straight away.
     */
    public final void setListing(Listing listing) {
        this.listing = listing;
        this.location = new LatLng(listing.getLat(), listing.getLon());
        ApiUtils.getAuthed(this.context).getAgentInfoByEmail(listing.getLeadRoutingEmail()).enqueue(agentInfoCallback);
    }

    /**
     * Success with a body builds the primary agent from the returned AgentInfo and entity id, then
     * searches nearby agents. An unsuccessful or empty response falls back to the listing's
     * participants. A network failure only logs, so no search runs and no rows are shown.
     */
    private final Callback<Entity<AgentInfo>> agentInfoCallback = new Callback<Entity<AgentInfo>>() {
        @Override
        public final void onResponse(Call<Entity<AgentInfo>> call, Response<Entity<AgentInfo>> response) {
            if(!response.isSuccessful() || response.body() == null)
            {
                ApiUtils.getAuthed(AgentsCard.this.context).getParticipantsFromListing(AgentsCard.this.listingId).enqueue(participantCallback);
                return;
            }

            agentInfo = response.body().getValue();
            Agent agent = new Agent();
            // The rating keeps Agent's default when the review average is null.
            if (agentInfo.getReviewAvg() != null) {
                agent.rating = agentInfo.getReviewAvg();
            }
            // This entity id is what searchCallback uses to skip the primary agent among the
            // search results.
            agent.id = response.body().getId();
            agent.name = agentInfo.getName();
            agent.email = agentInfo.getWorkEmail();
            agent.phone = agentInfo.getWorkPhoneNumber();
            agent.promotedType = 0;
            agent.primary = true;
            agent.stopLoop = false;
            agent.reviewCount = agentInfo.getReviewCount();
            agent.photoUrl = agentInfo.getPhotoPath();

            agentItems.add(agent);

            // Half-width in degrees of the agent search box around the listing
            double d = 20.0D;
            // 20 / √2 / 2 / 69 ≈ 0.1025, so the box is about 0.205 degrees tall and, with the same
            // delta, 0.205 degrees wide.
            double latdelta = d / Math.sqrt(2.0D) / 2.0D / 69.0D;
            double longdelta = d / Math.sqrt(2.0D) / 2.0D / 69.0D;

            // Arguments go latitude + delta, latitude − delta, longitude + delta, longitude −
            // delta.
            Bounds latlonbox = new Bounds(
                    AgentsCard.this.location.latitude + latdelta,
                    AgentsCard.this.location.latitude - latdelta,
                    AgentsCard.this.location.longitude + longdelta,
                    AgentsCard.this.location.longitude - longdelta);

            AgentSearch search = new AgentSearch(latlonbox);

            ApiUtils.getAuthed(AgentsCard.this.context).searchAgents(search).enqueue(searchCallback);
        }

        @Override
        public final void onFailure(Call<Entity<AgentInfo>> call, Throwable t) {
            Crashlytics.log(t.getMessage());
        }
    };

    /**
     * Reached only when the email lookup fails. An unsuccessful or empty participant list goes
     * straight to the search with agentInfo still null, so searchCallback adds the provider
     * fallback; otherwise the first participant becomes the primary agent.
     */
    private Callback<ArrayList<Entity<Participant>>> participantCallback = new Callback<ArrayList<Entity<Participant>>>() {
        @Override
        public final void onResponse(Call<ArrayList<Entity<Participant>>> call, Response<ArrayList<Entity<Participant>>> response) {
            if(!response.isSuccessful() || response.body() == null || response.body().isEmpty()) {
                double d = 20;
                double latdelta = d / Math.sqrt(2.0D) / 2.0D / 69.0D;
                double longdelta = d / Math.sqrt(2.0D) / 2.0D / 69.0D;

                Bounds latlonbox = new Bounds(AgentsCard.this.location.latitude + latdelta, AgentsCard.this.location.latitude - latdelta,
                                              AgentsCard.this.location.longitude + longdelta, AgentsCard.this.location.longitude - longdelta);
                AgentSearch search = new AgentSearch(latlonbox);

                ApiUtils.getAuthed(AgentsCard.this.context).searchAgents(search).enqueue(searchCallback);
                return;
            }

            Participant participant = response.body().get(0).getValue();

            Agent agent = new Agent();
            agent.rating = 0.0D;
            // Name, phone and email come from the participant and the listing; the id is not
            // assigned here, so search results are compared against whatever Agent holds by
            // default.
            agent.name = participant.getFirstName() + " " + participant.getLastName();
            agent.email = AgentsCard.this.listing.getLeadRoutingEmail();
            if (participant.getContactPhone() != null) {
                agent.phone = participant.getContactPhone();
            }
            agent.promotedType = 0;
            agent.primary = true;
            agent.stopLoop = false;
            agent.reviewCount = 0;
            agent.photoUrl = "";

            agentItems.add(agent);

            // An empty AgentInfo marks that a primary agent exists, which keeps searchCallback
            // from adding the provider fallback.
            agentInfo = new AgentInfo();

            // Same box as in agentInfoCallback: about 0.1025 degrees each way from the listing.
            double d = 20.0D;
            double latdelta = d / Math.sqrt(2.0D) / 2.0D / 69.0D;
            double longdelta = d / Math.sqrt(2.0D) / 2.0D / 69.0D;

            Bounds latlonbox = new Bounds(
                    AgentsCard.this.location.latitude + latdelta,
                    AgentsCard.this.location.latitude - latdelta,
                    AgentsCard.this.location.longitude + longdelta,
                    AgentsCard.this.location.longitude - longdelta);

            AgentSearch search = new AgentSearch(latlonbox);

            ApiUtils.getAuthed(AgentsCard.this.context).searchAgents(search).enqueue(searchCallback);
        }

        @Override
        public final void onFailure(Call<ArrayList<Entity<Participant>>> call, Throwable t) {
            Log.e("FClaimListing", t.toString());
        }
    };

    /**
     * Final step: turns agentItems plus the search results into rows. An unsuccessful or
     * empty-body response returns before any row is added, even for a primary agent already in
     * agentItems.
     */
    private final Callback<ArrayList<Entity<AgentInfo>>> searchCallback = new Callback<ArrayList<Entity<AgentInfo>>>() {
        @Override
        public final void onResponse(Call<ArrayList<Entity<AgentInfo>>> call, Response<ArrayList<Entity<AgentInfo>>> response) {
            if(!response.isSuccessful() || response.body() == null) {
                return;
            }

            agentEntities = response.body();
            // Neither lookup produced a primary agent, so the listing's provider becomes row 0,
            // with id 1 and the provider URL as its photo.
            if (agentInfo == null) {
                Agent agent = new Agent();
                agent.rating = 0.0D;
                agent.id = 1L;
                agent.name = listing.getProviderName();
                agent.email = listing.getLeadRoutingEmail();
                agent.phone = null;
                agent.promotedType = 0;
                agent.primary = true;
                agent.stopLoop = false;
                agent.reviewCount = 0;
                agent.photoUrl = listing.getProviderURL();

                agentItems.add(agent);
            }

            if (agentEntities.size() > 0) {
                for (Entity entity : agentEntities) {
                    // Skips the result whose id matches row 0, so the primary agent is not listed
                    // twice; every other result becomes a non-primary row.
                    if (agentItems.get(0).id != entity.getId()) {
                        AgentInfo info = (AgentInfo) entity.getValue();

                        Agent agent = new Agent();
                        if (info.getReviewAvg() != null) {
                            agent.rating = info.getReviewAvg();
                        }
                        agent.id = entity.getId();
                        agent.name = info.getName();
                        agent.email = info.getWorkEmail();
                        agent.phone = info.getWorkPhoneNumber();
                        agent.promotedType = 0;
                        agent.primary = false;
                        agent.stopLoop = false;
                        agent.reviewCount = info.getReviewCount();
                        agent.photoUrl = info.getPhotoPath();

                        agentItems.add(agent);
                    }
                }
            }

            for (int i = 0; i < agentItems.size(); i++) {
                Agent agent = agentItems.get(i);

                LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                // Inflated without a parent, so the layout params are set by hand before the row
                // is added.
                View inflatedView = vi.inflate(R.layout.item_agent_on_selected_card, null);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                inflatedView.setLayoutParams(layoutParams);

                TextView textViewName = (TextView) inflatedView.findViewById(R.id.textViewAgentName);
                ImageView imageViewAgent = (ImageView) inflatedView.findViewById(R.id.imageViewAgent);
                RatingBar ratingBar = (RatingBar) inflatedView.findViewById(R.id.ratingBarAgent);
                CheckBox checkBox = (CheckBox) inflatedView.findViewById(R.id.agentCheckBox);
                TextView textViewNumberReviews = (TextView) inflatedView.findViewById(R.id.textViewNumberReviews);
                TextView textViewPromotedType = (TextView) inflatedView.findViewById(R.id.textViewPromotedType);
                TextView textViewContact = (TextView) inflatedView.findViewById(R.id.textViewPhone);
                LinearLayout imageViewPromoBanner = (LinearLayout) inflatedView.findViewById(R.id.imageViewPromoBanner);

                textViewName.setText(agent.name);

                if (agent.primary) {
                    // The banner is hidden but keeps its space. Non-primary rows get the
                    // "Premier Agent" label instead.
                    imageViewPromoBanner.setVisibility(View.INVISIBLE);
                } else {
                    textViewPromotedType.setText("Premier Agent");
                }
                if (agent.phone != null) {
                    String agentPhone = agent.phone;

                    // Numbers without a dash and at least ten characters long are formatted:
                    // "5551234567" shows as "(555) 123-4567".
                    if (!agentPhone.contains("-") && agentPhone.length() >= 10) {
                        agentPhone = "(" + agentPhone.substring(0, 3) + ") " + agentPhone.substring(3, 6) + "-" + agentPhone.substring(6, 10);
                    }
                    textViewContact.setText(agentPhone);
                    // Only rows with a phone get a click-to-call listener.
                    textViewContact.setOnClickListener(new AgentCallClickListener(AgentsCard.this, agent));
                }
                textViewNumberReviews.setText("(" + String.valueOf(agent.reviewCount) + ")");

                // The listener is attached before setChecked(true) below, so checking a primary
                // row fires it and adds that agent to selectedAgents; making the box unclickable
                // keeps the user from removing it.
                checkBox.setOnCheckedChangeListener(new AgentCheckedListener(AgentsCard.this, agent));

                if (agent.primary) {
                    checkBox.setChecked(true);
                    checkBox.setClickable(false);
                    checkBox.setFocusable(false);
                }

                if (!android.text.TextUtils.isEmpty(agent.photoUrl)) {
                    com.squareup.picasso.Picasso.Builder picasso = new com.squareup.picasso.Picasso.Builder(context);

                    picasso.listener(new AgentAvatarCallback(AgentsCard.this, imageViewAgent));
                    // The background is cleared here. AgentAvatarCallback.onImageLoadFailed() restores a grey
                    // account icon as the background.
                    imageViewAgent.setBackground(null);
                    picasso.build().load(agent.photoUrl).into(imageViewAgent);
                }

                // The rating is narrowed to float for the RatingBar.
                ratingBar.setRating((float) agent.rating);

                agentsContainer.addView(inflatedView);
                // If row 0's agent has stopLoop set, only that row is shown.
                if ((i == 0) &&
                        (agent.stopLoop)) {
                    return;
                }
            }
        }

        @Override
        public final void onFailure(Call<ArrayList<Entity<AgentInfo>>> call, Throwable t) {
            Crashlytics.log(t.getMessage());
        }
    };

    /**
     * Returns the live list, not a copy; callers that change it change the card's selection.
     */
    public final ArrayList<Agent> getArrayContactAgent() {
        return this.selectedAgents;
    }

    /**
     * Replaces the list the checkbox listeners write to, since they read agentsCard.selectedAgents
     * on every change; rows already checked are not re-added to the new list.
     */
    public final void setArrayContactAgent(ArrayList<Agent> selectedAgentsArray) {
        this.selectedAgents = selectedAgentsArray;
    }
}
