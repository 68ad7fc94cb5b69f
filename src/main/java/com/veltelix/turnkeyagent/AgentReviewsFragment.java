/*
 * Shows the host agent's reviews as a count, an average star rating and a tappable list.
 * onCreateView reads agentId from the host ActivityAgent and enqueues the reviews request with
 * reviewsCallback. On success the callback converts each review into a ReviewItem with a formatted
 * date and computes the average from the raw body. It then builds the RecyclerView with a
 * ReviewAdapter2 whose taps go to ReviewItemClickListener3. Failures are logged, reported to
 * Crashlytics and shown as a toast.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.AgentReview;
import com.veltelix.turnkeycore.Model.Entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentReviewsFragment extends BaseFragment {
    private TextView countText;
    private RatingBar ratingBar;
    private TextView ratingValueText;
    private RecyclerView reviewList;
    private RecyclerView.LayoutManager layoutManager;
    private ReviewAdapter2 reviewAdapter;
    private TextView businessNameText;
    /**
     * Replaced by the raw response body on each successful response, so it can become null.
     */
    private ArrayList < Entity <AgentReview>> reviews = new ArrayList < Entity<AgentReview> > ();
    /**
     * Zero until onCreateView reads it from the host.
     */
    private long agentId = 0;

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_service_provider_review_home, container, false);
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        // This is outside the try, so a host that is not an ActivityAgent fails here.
        this.agentId = ((ActivityAgent) this.getHostActivity()).agentId;
        this.reviewList = (RecyclerView) view.findViewById(R.id.serviceProviderRecyclerViewReview);
        this.countText = (TextView) view.findViewById(R.id.textViewNumberRatings);
        this.ratingBar = (RatingBar) view.findViewById(R.id.ratingBar);
        this.ratingValueText = (TextView) view.findViewById(R.id.textViewRatingValue);
        this.businessNameText = (TextView) view.findViewById(R.id.textViewBusinessName);
        // Tells RecyclerView that item changes do not alter its own size, so it can skip relaying
        // out itself.
        this.reviewList.setHasFixedSize(true);
        try {
            // Exceptions while building or enqueuing the request are logged and sent to
            // Crashlytics, and the views keep their layout defaults.
            ApiUtils.getAuthed(this.getHostActivity()).getAgentReviews(this.agentId).enqueue(this.reviewsCallback);
        } catch (final Exception e) {
            Log.d("FGetId", e.getMessage());
            Crashlytics.logException(e);
        }
        return view;
    }

    /**
     * Assigned at construction, so it exists before onCreateView enqueues it.
     */
    private final Callback<ArrayList < Entity<AgentReview> >> reviewsCallback =
            new Callback<ArrayList < Entity<AgentReview> >>() {
        @Override
        public final void onResponse(
                final Call<ArrayList < Entity<AgentReview> >> call, final Response<ArrayList < Entity<AgentReview> >> response) {
            if (response.isSuccessful()) {
                final ArrayList<AgentReviewsFragment.ReviewItem> items = new ArrayList<AgentReviewsFragment.ReviewItem>();
                // Month/day/year with a 24-hour clock, in the device's default locale and time
                // zone.
                final SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy HH:mm");
                // A null body is treated as an empty list here.
                for (Entity < AgentReview > e : response.body() != null ? response.body() : new ArrayList<Entity<AgentReview>>()) {
                    final AgentReviewsFragment.ReviewItem reviewItem = new ReviewItem();
                    reviewItem.id = e.getId();
                    reviewItem.date = formatter.format(e.getValue().getCreated());
                    reviewItem.description = e.getValue().getDescription();
                    reviewItem.name = e.getValue().getName();
                    reviewItem.stars = e.getValue().getStars();
                    items.add(reviewItem);
                }
                AgentReviewsFragment.this.reviews = response.body();
                if (AgentReviewsFragment.this.reviews != null) {
                    AgentReviewsFragment.this.countText.setText(String.valueOf(AgentReviewsFragment.this.reviews.size()));
                } else {
                    AgentReviewsFragment.this.countText.setText("0");
                }
                double avgStars = 0.0;

                // This is the average of the star values. Reviews of 5, 4 and 4 give 13 / 3; the
                // float cast makes it 4.3333335f, which widens back to a double that prints as
                // 4.333333492279053.
                if (AgentReviewsFragment.this.reviews != null && AgentReviewsFragment.this.reviews.size() > 0) {
                    double sumRatings = 0.0;
                    int ratings = 0;
                    for (Entity < AgentReview > r : AgentReviewsFragment.this.reviews) {
                        sumRatings += r.getValue().getStars();
                        ratings++;
                    }
                    avgStars = (float) (sumRatings / ratings);
                }

                // With no reviews the bar shows 0 stars and the text shows 0.0.
                AgentReviewsFragment.this.ratingBar.setRating((float) avgStars);
                AgentReviewsFragment.this.ratingValueText.setText(String.valueOf(avgStars));

                AgentReviewsFragment.this.layoutManager = new LinearLayoutManager(getActivity());
                AgentReviewsFragment.this.reviewList.setLayoutManager(
                        AgentReviewsFragment.this.layoutManager);
                AgentReviewsFragment.this.reviewAdapter = new ReviewAdapter2(getActivity(), items);
                AgentReviewsFragment.this.reviewList.setAdapter(AgentReviewsFragment.this.reviewAdapter);
                AgentReviewsFragment.this.reviewList.setAdapter(AgentReviewsFragment.this.reviewAdapter);
                AgentReviewsFragment.this.reviewAdapter.listener = new ReviewItemClickListener3(AgentReviewsFragment.this);
                final DividerItemDecoration itemDecoration =
                        new DividerItemDecoration(reviewList.getContext(), DividerItemDecoration.VERTICAL);
                AgentReviewsFragment.this.reviewList.addItemDecoration(itemDecoration);
            } else {
                // An unsuccessful response leaves every view as it was.
                return;
            }
        }
        @Override
        public final void onFailure(final Call<ArrayList<Entity<AgentReview>>> call, final Throwable t) {
            Log.d("FGetId", "Loading agent reviews failed", t);
            Crashlytics.logException(t);
            Toast.makeText(getSafeContext(), "Failed to load reviews", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * An inner class, so each item is tied to the fragment instance. Its fields stay at zero or
     * empty strings until they are filled from a review.
     */
    protected final class ReviewItem {
        long id = 0;
        String name = "";
        String date = "";
        String description = "";
        double stars = 0.0;
    }
}
