/*
 * Shows one agent's profile (name, phone, website, brokerage, address, email, rating, self
 * description and headshot) and wires each tappable view to a small listener class that calls back
 * into this fragment. onCreateView picks the agent from the arguments and fills the views at once.
 * If no agent is passed, it asks the API for the signed-in agent's info; agentCallback then fills
 * the same views and starts the reviews request, and reviewsCallback builds the review list. Both
 * callbacks write into views that onCreateView binds before the first request is enqueued. The
 * static agentInfo field is shared by every instance and is reset each time a view is created.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.AgentReview;
import com.veltelix.turnkeycore.Model.Entity;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.UUID;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentDetailFragment extends BaseFragment {
    private static ArrayList<String> recentSearches = new ArrayList();
    /**
     * Static, so all instances of this fragment share one value; onCreateView clears it to null
     * and agentCallback overwrites it with the fetched info.
     */
    private static AgentInfo agentInfo;
    private final ArrayList<String> nameList = new ArrayList();
    private final ArrayList<String> emailList = new ArrayList();
    /**
     * Set only from the "agentEntity" argument, and stays null otherwise; the map, address and
     * write-review listeners and showContractSchedule read it directly.
     */
    Entity<AgentInfo> agentEntity = null;
    /**
     * Stays empty unless the host activity is an ActivityAgent; it is passed to the review dialog
     * as the reviewer's email.
     */
    String userEmail = "";
    /**
     * Package-visible so that ToggleReviewsClickListener can flip its visibility.
     */
    RecyclerView reviewsList;
    /**
     * Package-visible so that WebsiteClickListener can read the shown link text.
     */
    TextView websiteText;
    private String searchText = "";
    private String searchLocation = "";
    /**
     * Read from the "agentId" argument, which newInstance never puts, so it stays 0 for fragments
     * built that way.
     */
    private long agentId;
    private Long lastId = 0L;
    private TextView nameText;
    private TextView phoneText;
    private TextView brokerageText;
    private TextView aboutText;
    private CircleImageView headShot;
    private RatingBar ratingBar;
    private TextView ratingText;
    private TextView ratingCountText;
    private ImageButton emailButton;
    private RelativeLayout reviewLayout;
    private TextView emailText;
    private TextView addressText;
    private ImageButton mapButton;
    private ImageButton messageButton;
    private AgentReviewAdapter reviewAdapter;
    private RelativeLayout wireLayout;
    private LinearLayout statsLayout;
    /**
     * Holds at most one Picasso instance. loadPhoto shuts down the old one before it builds a new
     * one, and onDestroy shuts down the last one.
     */
    private Picasso picasso;
    /**
     * Replaced by the reviews response body, which can be null.
     */
    private ArrayList<Entity<AgentReview>> reviews = new ArrayList();
    /**
     * Runs after the signed-in agent's info is fetched. It acts only on a successful response with
     * a body: it stores the body in the static agentInfo, starts the reviews request and fills the
     * same views that onCreateView fills for a passed agent.
     */
    private final Callback<AgentInfo> agentCallback = new Callback<AgentInfo>() {
        @Override
        public final void onResponse(Call<AgentInfo> call, Response<AgentInfo> response) {
            if (response.isSuccessful() && response.body() != null) {
                agentInfo = response.body();

                // The reviews request is started before the views are filled. If building or
                // enqueuing it throws, the error is only logged and the views are still filled.
                try {
                    ApiUtils.getAuthed(getActivity()).getMyReviews().enqueue(reviewsCallback);
                } catch (Exception e) {
                    Log.d("FGetId", e.getMessage());
                }

                nameText.setText(agentInfo.getName());
                phoneText.setText(agentInfo.getWorkPhoneNumber());
                websiteText.setText(agentInfo.getWorkWebsite());
                brokerageText.setText(agentInfo.getBrokerageTitle());
                addressText.setText(agentInfo.getAddress());
                // The count shown here from getReviewCount is replaced by the size of the review
                // list once reviewsCallback succeeds.
                ratingCountText.setText(String.valueOf(agentInfo.getReviewCount()));
                emailText.setText(agentInfo.getWorkEmail());
                // A null average shows the text "0" and leaves the rating bar at whatever value it
                // already had.
                Double reviewAvg = agentInfo.getReviewAvg();
                if (reviewAvg != null) {
                    ratingText.setText(String.valueOf(reviewAvg));
                } else {
                    ratingText.setText("0");
                }

                aboutText.setText(agentInfo.getWorkSelfDescription());
                reviewAvg = agentInfo.getReviewAvg();
                if (reviewAvg != null) {
                    ratingBar.setRating(reviewAvg.floatValue());
                }

                UUID photo = agentInfo.getPhoto();
                if (photo != null) {
                    // The URL is the "turnkey.photos" system property, or the default base when
                    // that property is unset, followed by "/headshots/" and the photo's UUID
                    // string.
                    loadPhoto(headShot, System.getProperty("turnkey.photos", "https://photos.example") + "/headshots/" + photo.toString());
                }
            }

        }

        // A failed request leaves every view as onCreateView left it.
        @Override
        public final void onFailure(Call<AgentInfo> call, Throwable t) {
        }
    };
    private LinearLayout quoteLayout;
    private LinearLayout detailLayout;
    /**
     * Builds the review list after the reviews request. On any successful response it shows the
     * number of returned reviews, or "0" for a null body, and sets a new adapter over them. For
     * example, a body holding three reviews shows "3".
     */
    private final Callback<ArrayList<Entity<AgentReview>>> reviewsCallback = new Callback<ArrayList<Entity<AgentReview>>>() {
        @Override
        public final void onResponse(Call<ArrayList<Entity<AgentReview>>> call, Response<ArrayList<Entity<AgentReview>>> response) {
            if (response.isSuccessful()) {
                reviews = response.body();
                if (reviews != null) {
                    ratingCountText.setText(String.valueOf(reviews.size()));
                } else {
                    ratingCountText.setText("0");
                }

                reviewAdapter = new AgentReviewAdapter(getActivity(), reviews);
                reviewsList.setAdapter(reviewAdapter);
                // Review clicks go to the single shared DefaultAdapterListener.
                reviewAdapter.clickListener = DefaultAdapterListener.instance;
                // A new divider decoration is added on every successful response.
                DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(reviewsList.getContext(), DividerItemDecoration.VERTICAL);
                reviewsList.addItemDecoration(dividerItemDecoration);
            }

        }

        // A failed request leaves the list without an adapter and keeps the count shown before.
        @Override
        public final void onFailure(Call<ArrayList<Entity<AgentReview>>> call, Throwable t) {
        }
    };

    /**
     * Packs the agent and both search strings into the arguments that onCreateView reads. It sets
     * neither "PagePreview" nor "agentId", so a fragment built here is never in preview mode.
     */
    public static AgentDetailFragment newInstance(Entity<AgentInfo> agentEntity, String searchLocation, String searchText) {
        AgentDetailFragment fragment = new AgentDetailFragment();
        Bundle args = new Bundle();
        args.putParcelable("agentEntity", agentEntity);
        args.putString("searchText", searchText);
        args.putString("searchLocation", searchLocation);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.agent_detailed_page, container, false);
        setHasOptionsMenu(true);
        Button nextButton = (Button) rootView.findViewById(R.id.nextButton);
        Button dashboardButton = (Button) rootView.findViewById(R.id.dashboardButton);
        this.detailLayout = (LinearLayout) rootView.findViewById(R.id.detailLayout);
        this.quoteLayout = (LinearLayout) rootView.findViewById(R.id.layoutRequestAQuote);
        // Cleared first so that a value left in the static field by an earlier instance is not
        // shown for this one.
        agentInfo = null;
        Bundle bundle = this.getArguments();
        // Preview mode takes the agent from the "AgentInfo" argument and makes the dashboard
        // button visible.
        if (bundle != null && "AgentInfo".equals(bundle.get("PagePreview"))) {
            agentInfo = (AgentInfo) bundle.getParcelable("AgentInfo");
            dashboardButton.setVisibility(View.VISIBLE);
            dashboardButton.setOnClickListener(new GoHomeClickListener(this));
        }

        // Arguments are read a second time, so when both are present the "agentEntity" value
        // replaces the preview agent.
        bundle = this.getArguments();
        if (bundle != null) {
            this.agentEntity = (Entity) bundle.getParcelable("agentEntity");
            if (this.agentEntity != null) {
                agentInfo = this.agentEntity.getValue();
            }
        }

        // With a null bundle this call throws, and the catch sets the location to "". A missing
        // key just yields null.
        try {
            this.searchLocation = bundle.getString("searchLocation");
        } catch (Exception e) {
            Log.e("Fail get address", e.getMessage());
            Crashlytics.logException(e);
            this.searchLocation = "";
        }

        // Unlike the location, a failure here leaves searchText at its initial "".
        try {
            this.searchText = bundle.getString("searchText");
        } catch (Exception e) {
            Log.e("Fail get address", e.getMessage());
            Crashlytics.logException(e);
        }

        // getLong yields 0 for a missing key.
        try {
            this.agentId = bundle.getLong("agentId");
        } catch (Exception e) {
            Log.e("Fail get address", e.getMessage());
            Crashlytics.logException(e);
        }

        // Only one of the two bottom buttons is shown: next when the page is not a preview, and
        // dashboard in preview mode.
        if (dashboardButton.getVisibility() != View.VISIBLE) {
            nextButton.setVisibility(View.VISIBLE);
        }

        if (this.getHostActivity() instanceof ActivityAgent) {
            this.userEmail = ((ActivityAgent) this.getHostActivity()).account.getEmail();
        }

        // Every view is bound before any request is enqueued, because both callbacks write into
        // these fields.
        this.reviewsList = (RecyclerView) rootView.findViewById(R.id.agentProviderReviewsListView);
        this.reviewsList.setLayoutManager(new LinearLayoutManager(this.getHostActivity()));
        this.nameText = (TextView) rootView.findViewById(R.id.textViewAgentName);
        this.phoneText = (TextView) rootView.findViewById(R.id.textViewAgentPhone);
        this.brokerageText = (TextView) rootView.findViewById(R.id.agentBrokerage);
        this.headShot = (CircleImageView) rootView.findViewById(R.id.imageViewAgentHeadShot);
        this.websiteText = (TextView) rootView.findViewById(R.id.textViewWebAddress);
        this.addressText = (TextView) rootView.findViewById(R.id.agentAddress);
        this.ratingCountText = (TextView) rootView.findViewById(R.id.serviceprovider_detailed_ratings);
        this.ratingBar = (RatingBar) rootView.findViewById(R.id.serviceprovider_detailed_ratingbar);
        this.mapButton = (ImageButton) rootView.findViewById(R.id.agentMap);
        this.emailText = (TextView) rootView.findViewById(R.id.textViewAgentEmail);
        this.ratingText = (TextView) rootView.findViewById(R.id.serviceprovider_detailed_rating);
        this.reviewLayout = (RelativeLayout) rootView.findViewById(R.id.serviceprovider_detailed_relative_review);
        this.aboutText = (TextView) rootView.findViewById(R.id.textViewAboutUs);
        this.emailButton = (ImageButton) rootView.findViewById(R.id.imageButtonEmailAgent);
        this.messageButton = (ImageButton) rootView.findViewById(R.id.imageButtonAgentDirectMessage);
        this.wireLayout = (RelativeLayout) rootView.findViewById(R.id.layoutAgentWire);
        this.statsLayout = (LinearLayout) rootView.findViewById(R.id.layoutAgentStats);
        // The stats and wire sections are always hidden.
        this.statsLayout.setVisibility(View.GONE);
        this.wireLayout.setVisibility(View.GONE);
        // Fills the views straight from the passed agent, using the same field mapping as
        // agentCallback, so no network request is made in this case.
        if (agentInfo != null) {
            this.nameText.setText(agentInfo.getName());
            this.phoneText.setText(agentInfo.getWorkPhoneNumber());
            this.websiteText.setText(agentInfo.getWorkWebsite());
            this.brokerageText.setText(agentInfo.getBrokerageTitle());
            this.addressText.setText(agentInfo.getAddress());
            this.ratingCountText.setText(String.valueOf(agentInfo.getReviewCount()));
            this.emailText.setText(agentInfo.getWorkEmail());
            Double reviewAvg = agentInfo.getReviewAvg();
            if (reviewAvg != null) {
                this.ratingText.setText(String.valueOf(reviewAvg));
            } else {
                this.ratingText.setText("0");
            }

            this.aboutText.setText(agentInfo.getWorkSelfDescription());
            reviewAvg = agentInfo.getReviewAvg();
            if (reviewAvg != null) {
                this.ratingBar.setRating(reviewAvg.floatValue());
            }

            UUID photo = agentInfo.getPhoto();
            if (photo != null) {
                this.loadPhoto(this.headShot, System.getProperty("turnkey.photos", "https://photos.example") + "/headshots/" + photo.toString());
            }
        } else {
            // No agent was passed in, so show the signed-in agent's own profile
            ApiUtils.getAuthed(getHostActivity()).getMyAgentInfo().enqueue(this.agentCallback);
        }

        // Each listener only keeps a reference to this fragment and reads its package-visible
        // fields or calls its package-visible methods when tapped.
        this.mapButton.setOnClickListener(new MapClickListener2(this));
        this.addressText.setOnClickListener(new AddressClickListener(this));
        this.reviewLayout.setOnClickListener(new ToggleReviewsClickListener(this));
        ((ImageButton) rootView.findViewById(R.id.agent_review_button)).setOnClickListener(new WriteReviewClickListener(this));
        this.websiteText.setOnClickListener(new WebsiteClickListener(this));
        // The email text uses sendEmail and the email button uses composeEmail. Both build the
        // same chooser.
        this.emailText.setOnClickListener(new SendEmailClickListener2(this));
        this.emailButton.setOnClickListener(new ComposeEmailClickListener(this));
        this.messageButton.setOnClickListener(new DirectMessageClickListener(this));
        this.phoneText.setOnClickListener(new CallClickListener4(this));
        nextButton.setOnClickListener(new ContractClickListener(this));
        return rootView;
    }

    /**
     * Addresses the mail to the email text as currently shown and greets the name as currently
     * shown. It therefore works whether the views were filled from the arguments or by
     * agentCallback.
     */
    final void sendEmail() {
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{this.emailText.getText().toString()});
        intent.putExtra("android.intent.extra.SUBJECT", "Information Request- TurnKey");
        intent.putExtra("android.intent.extra.TEXT", "Hi " + this.nameText.getText().toString() + ",\n I have some questions for you about..");
        // The chooser lets the user pick the mail app, and the two flags are added to the chooser
        // intent rather than the inner one.
        intent = Intent.createChooser(intent, "Email via");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        this.getHostActivity().startActivity(intent);
    }

    /**
     * Builds exactly the same chooser intent as sendEmail.
     */
    final void composeEmail() {
        Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
        intent.setType("*/*");
        intent.putExtra("android.intent.extra.EMAIL", new String[]{this.emailText.getText().toString()});
        intent.putExtra("android.intent.extra.SUBJECT", "Information Request- TurnKey");
        intent.putExtra("android.intent.extra.TEXT", "Hi " + this.nameText.getText().toString() + ",\n I have some questions for you about..");
        intent = Intent.createChooser(intent, "Email via");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        this.getHostActivity().startActivity(intent);
    }

    final void callAgent() {
        // Dials only when the AppUtils check passes and CALL_PHONE is granted. The && skips the
        // second check when the first one fails, and otherwise the tap does nothing. The number
        // dialed is the phone text as shown.
        if (AppUtils.checkPhonePermission(this.getHostActivity(), this.getHostActivity()) && ContextCompat.checkSelfPermission(this.getHostActivity(), "android.permission.CALL_PHONE") == PackageManager.PERMISSION_GRANTED) {
            Intent callIntent = new Intent("android.intent.action.CALL", Uri.parse("tel:" + this.phoneText.getText().toString()));
            this.getHostActivity().startActivity(callIntent);
        }
    }

    /**
     * Reads agentEntity, which only the "agentEntity" argument sets, else the shown email. The
     * agent list holds just this agent's work email.
     */
    final void showContractSchedule() {
        // Despite its name, this local is the quote form.
        RequestQuoteFragment detailFragment = new RequestQuoteFragment();
        Bundle arguments = new Bundle();
        ArrayList agents = new ArrayList();
        Agent agent = new Agent();
        // The agent list holds a single Agent that carries only an email.
        agent.email = this.agentEntity != null ? this.agentEntity.getValue().getWorkEmail() : this.emailText.getText().toString();
        agents.add(agent);
        arguments.putSerializable("agentList", agents);
        detailFragment.setArguments(arguments);
        // The quote form replaces whatever is in quoteLayout inside the child fragment manager and
        // goes on that manager's back stack. AppUtils then animates from detailLayout to
        // quoteLayout, and handleBack reverses this with slideOutViewsDown.
        this.getChildFragmentManager().beginTransaction().replace(this.quoteLayout.getId(), detailFragment, "DetailedAgent").addToBackStack("Contract Schedule").commit();
        AppUtils.slideInViewsUp(this.detailLayout, this.quoteLayout, this.getHostActivity());
    }

    /**
     * A null url does nothing. Otherwise each call builds a new Picasso whose listener sets the
     * small loading image as the view's background when a load fails. The previous instance is
     * shut down first, so only one instance is kept.
     */
    private void loadPhoto(ImageView imageView, String url) {
        if (url != null) {
            Picasso.Builder builder = new Picasso.Builder(this.getHostActivity());
            builder.listener((picasso, uri, exception) -> imageView.setBackground(ContextCompat.getDrawable(this.getHostActivity(), R.drawable.loading_image_small)));
            if (this.picasso != null) {
                this.picasso.shutdown();
            }
            this.picasso = builder.build();
            this.picasso.load(url).into(imageView);
        }

    }

    @Override
    public void onDestroy() {
        // Shuts down the last Picasso built by loadPhoto and nulls the field, so a repeat call
        // finds nothing to shut down.
        if (this.picasso != null) {
            this.picasso.shutdown();
            this.picasso = null;
        }
        super.onDestroy();
    }

    // Closes the quote form if it is open; otherwise the back press is not handled here
    @Override
    public final boolean handleBack() {
        boolean wasHandled = false;
        // The visibility of quoteLayout is the only sign that the quote form is open.
        if (this.quoteLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(this.quoteLayout, this.detailLayout, this.getHostActivity());
            wasHandled = true;
        }

        return wasHandled;
    }
}
