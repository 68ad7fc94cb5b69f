/*
 * Gathers every offer across the agent's buyer clients through a chain of requests sent one at a
 * time, then lists them in a RecyclerView. onCreateView resets the state and fetches buyers, and
 * buyersCallback fetches progresses for the first buyer. progressesCallback and offersCallback
 * then walk each buyer's progresses with progressIndex and the buyers with buyerIndex, appending
 * every offers response to offers. After the last buyer's last progress, offersCallback builds the
 * list with OfferAdapter.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.BuyerProgress;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.PropertyOffer;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class MyOffersFragment extends BaseFragment {

    private TextView noOffersView;
    private LinearLayout offersListLayout;
    private LinearLayout offerDetailsLayout;
    private RecyclerView offersRecycler;

    /**
     * Cleared in onCreateView and only appended to by offersCallback; the adapter receives this
     * same list object.
     */
    private final ArrayList<Entity<PropertyOffer>> offers = new ArrayList<>();
    /**
     * Replaced wholesale by each successful buyers response.
     */
    private ArrayList<Entity<BuyerInfo>> buyers = new ArrayList<>();
    /**
     * Replaced by each buyer's progresses response, so it only holds the current buyer's entries.
     */
    private ArrayList<Entity<BuyerProgress>> buyerProgresses = new ArrayList<>();

    /**
     * Cursors for the sequential request chain. onCreateView resets them, and only the callbacks
     * below advance or reset them otherwise.
     */
    private int buyerIndex = 0;
    private int progressIndex = 0;

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_my_offers_redesign, container, false);

        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);

        this.noOffersView = (TextView) rootView.findViewById(R.id.textViewNoOffers);
        this.offersListLayout = (LinearLayout) rootView.findViewById(R.id.layoutOffersList);
        this.offerDetailsLayout = (LinearLayout) rootView.findViewById(R.id.layoutOffersDetails);
        this.offersRecycler = (RecyclerView) rootView.findViewById(R.id.recyclerViewMyOffers);

        final ActionBar actionBar = ((ActivityAgent) this.getHostActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("My Clients' Offers");
        }

        // Reset before the chain starts, so a recreated view neither resumes from old positions
        // nor repeats old offers.
        this.buyerIndex = 0;
        this.progressIndex = 0;
        this.offers.clear();

        ApiUtils.getAuthed(this.getHostActivity())
                .getClientsBuyers()
                .enqueue(this.buyersCallback);

        return rootView;
    }

    /**
     * Returns true when the details panel is open and it handles Back by sliding the panel down to
     * reveal the list; otherwise it returns false.
     */
    @Override
    public final boolean onBackPressed() {
        if (this.offerDetailsLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(this.offerDetailsLayout, this.offersListLayout, this.getHostActivity());
            return true;
        }
        return false;
    }

    private final Callback<ArrayList<Entity<BuyerInfo>>> buyersCallback = new Callback<ArrayList<Entity<BuyerInfo>>>() {

        @Override
        public final void onResponse(
                final Call<ArrayList<Entity<BuyerInfo>>> call,
                final Response<ArrayList<Entity<BuyerInfo>>> response) {
            if (response.isSuccessful() && (response.body() != null)) {
                MyOffersFragment.this.buyers = response.body();

                // buyerIndex is 0 after onCreateView, so this starts with the first buyer. An
                // empty, unsuccessful or failed buyers response ends the chain without setting up
                // the list.
                if (MyOffersFragment.this.buyerIndex < MyOffersFragment.this.buyers.size()) {
                    ApiUtils.getAuthed(MyOffersFragment.this.getHostActivity())
                            .getBuyerClientProgresses(MyOffersFragment.this.buyers.get(MyOffersFragment.this.buyerIndex).getId())
                            .enqueue(MyOffersFragment.this.progressesCallback);
                }
            }
        }

        @Override
        public final void onFailure(final Call<ArrayList<Entity<BuyerInfo>>> call, final Throwable throwable) {
            Crashlytics.log(throwable.toString());
        }

    };

    /**
     * Requests offers for the next progress entry. With an empty response it moves on as after an
     * offers response. With an unsuccessful or failed response nothing further is requested, so
     * the offers list is not set up.
     */
    private final Callback<ArrayList<Entity<BuyerProgress>>> progressesCallback = new Callback<ArrayList<Entity<BuyerProgress>>>() {

        @Override
        public final void onResponse(
                final Call<ArrayList<Entity<BuyerProgress>>> call,
                final Response<ArrayList<Entity<BuyerProgress>>> response) {
            if (response.isSuccessful() && (response.body() != null)) {
                MyOffersFragment.this.buyerProgresses = response.body();

                if (MyOffersFragment.this.progressIndex < MyOffersFragment.this.buyerProgresses.size()) {
                    // progressIndex advances before the request, so it counts the offers requests
                    // already sent and the progress being fetched is at progressIndex - 1.
                    MyOffersFragment.this.progressIndex++;

                    ApiUtils.getAuthed(MyOffersFragment.this.getHostActivity())
                            .getClientBuyerOffers(
                                    MyOffersFragment.this.buyers.get(MyOffersFragment.this.buyerIndex).getId(),
                                    MyOffersFragment.this.buyerProgresses.get(MyOffersFragment.this.progressIndex - 1).getId())
                            .enqueue(MyOffersFragment.this.offersCallback);
                } else {
                    // With no progresses left for this buyer, the offers step runs at once with an
                    // empty list so it can move on to the next buyer or finish; its call argument
                    // is null, which onResponse never reads.
                    MyOffersFragment.this.offersCallback.onResponse(null, Response.success(new ArrayList<Entity<PropertyOffer>>()));
                }
            }
        }

        @Override
        public final void onFailure(final Call<ArrayList<Entity<BuyerProgress>>> call, final Throwable throwable) {
            Crashlytics.log(throwable.toString());
        }

    };

    /**
     * Appends each offers response, then picks the next step: the same buyer's next progress, else
     * the next buyer's progresses, else building the list. E.g. buyers A with two progresses and B
     * with none: offers for A's first progress, then its second, then B's progresses, an empty
     * offers step, and finally the list.
     */
    private final Callback<ArrayList<Entity<PropertyOffer>>> offersCallback = new Callback<ArrayList<Entity<PropertyOffer>>>() {

        @Override
        public final void onResponse(
                final Call<ArrayList<Entity<PropertyOffer>>> call,
                final Response<ArrayList<Entity<PropertyOffer>>> response) {
            if (response.isSuccessful() && (response.body() != null)) {
                for (final Entity<PropertyOffer> propertyOffer : response.body()) {
                    MyOffersFragment.this.offers.add(propertyOffer);
                }
            }

            // More progresses remain for the current buyer.
            if (MyOffersFragment.this.progressIndex < MyOffersFragment.this.buyerProgresses.size()) {
                MyOffersFragment.this.progressIndex++;

                ApiUtils.getAuthed(MyOffersFragment.this.getHostActivity())
                        .getClientBuyerOffers(
                                MyOffersFragment.this.buyers.get(MyOffersFragment.this.buyerIndex).getId(),
                                MyOffersFragment.this.buyerProgresses.get(MyOffersFragment.this.progressIndex - 1).getId())
                        .enqueue(MyOffersFragment.this.offersCallback);
            } else if (MyOffersFragment.this.buyerIndex + 1 < MyOffersFragment.this.buyers.size()) {
                // Reset so the next buyer's progresses are read from index 0 in
                // progressesCallback.
                MyOffersFragment.this.progressIndex = 0;
                MyOffersFragment.this.buyerIndex++;

                ApiUtils.getAuthed(MyOffersFragment.this.getHostActivity())
                        .getBuyerClientProgresses(MyOffersFragment.this.buyers.get(MyOffersFragment.this.buyerIndex).getId())
                        .enqueue(MyOffersFragment.this.progressesCallback);
            } else {
                // With no offers collected, the no-offers text keeps its visibility from the
                // layout.
                if (MyOffersFragment.this.offers.size() > 0) {
                    MyOffersFragment.this.noOffersView.setVisibility(View.GONE);
                }

                MyOffersFragment.this.offersRecycler.setHasFixedSize(true);
                final FragmentActivity activity = MyOffersFragment.this.getHostActivity();
                final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
                MyOffersFragment.this.offersRecycler.setLayoutManager(linearLayoutManager);
                MyOffersFragment.this.getHostActivity();
                final ArrayList<Entity<PropertyOffer>> offers = MyOffersFragment.this.offers;
                final OfferAdapter offerAdapter = new
                        OfferAdapter(offers);
                MyOffersFragment.this.offersRecycler.setAdapter(offerAdapter);
                // Set after setAdapter; NoOpEntityListener adds no behaviour of its own.
                offerAdapter.listener = NoOpEntityListener.INSTANCE;
                final Context context = MyOffersFragment.this.offersRecycler.getContext();
                // Draws a divider between vertically stacked rows.
                final DividerItemDecoration itemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
                MyOffersFragment.this.offersRecycler.addItemDecoration(itemDecoration);
            }
        }

        @Override
        public final void onFailure(final Call<ArrayList<Entity<PropertyOffer>>> call, final Throwable throwable) {
            Crashlytics.log(throwable.toString());
            // A failed offers request is logged and then treated as an empty success, so the chain
            // still advances.
            this.onResponse(call, Response.success(new ArrayList<Entity<PropertyOffer>>()));
        }

    };

}
