/*
 * Shows an expandable, initially collapsed "Lenders" card for a listing. setListing builds a
 * square search region around the listing's coordinates and sends a service-provider query with
 * Retrofit. The callback then inflates one row per lender, or removes the card from its parent
 * when none come back. Each row's checkbox edits the shared contactLenders list through
 * LenderCheckedListener. Tapping a row opens its detail screen through LenderClickListener. The
 * contact button hands contactLenders to the ProviderListCallback. These listeners read
 * contactLenders, activity and contactHandler directly as package-visible fields.
 */
package com.veltelix.turnkeyagent.Card;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.ProviderListCallback;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ServiceProvider;
import com.veltelix.turnkeycore.Model.ServiceProviderSearch;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SimilarHomesCard extends ExpandCard
{
    private LatLng location = null;
    private boolean searching = false;
    /**
     * Package-visible so the listeners can edit and read it. The listeners read the field each
     * time, so after setArrayContactLender the checkboxes and contact button use the new list.
     */
    ArrayList<Entity<ServiceProvider>> contactLenders = new ArrayList<>();
    private ArrayList<Entity<ServiceProvider>> lenders = new ArrayList<>();
    private LinearLayout lendersLayout;
    private LinearLayout parentLayout;
    /**
     * Self-reference for use inside the anonymous callback, where this would mean the callback.
     */
    private SimilarHomesCard cardView;
    /**
     * This category is sent with every search. A value of 0 leaves the search without a category.
     */
    private Long categoryId = 3L;
    Activity activity;
    private Context context;
    final ProviderListCallback contactHandler;

    public SimilarHomesCard(Context context, LinearLayout parentLayout, Activity activity, ProviderListCallback listener)
    {
        super(context);
        this.setTitle("Lenders");
        this.inflateContent(R.layout.card_lenders_list_expanded);

        contactHandler = listener;
        this.context = context;
        this.activity = activity;
        this.cardView = this;

        this.setExpanded(false);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(8, 8, 8, 8);
        parentLayout.addView(this);
        this.setLayoutParams(lparams);

        // Kept so the callback can remove this card when the search finds no lenders.
        this.parentLayout = parentLayout;

        lendersLayout = (LinearLayout) findViewById(R.id.layoutDynamicLenders);
        Button contactLenderButton = (Button) findViewById(R.id.buttonContactLender);
        contactLenderButton.setOnClickListener(new ContactLendersClickListener(this));
    }

    /**
     * Retrofit on Android delivers these calls on the main thread, which is why the callback can
     * build and add views directly.
     */
    private final Callback<ArrayList<Entity<ServiceProvider>>> lendersCallback = new Callback<ArrayList<Entity<ServiceProvider>>>()
    {
        @Override
        public final void onResponse(Call<ArrayList<Entity<ServiceProvider>>> call, Response<ArrayList<Entity<ServiceProvider>>> response)
        {
            // Unsuccessful responses leave the card as it is, with no rows.
            if (response.isSuccessful())
            {
                // Rows are appended, so a second setListing call adds the new lenders under the
                // rows already shown.
                lenders = response.body();

                // With no lenders the card takes itself off the parent, and the loop below is
                // skipped.
                if (lenders.size() == 0)
                {
                    parentLayout.removeView(cardView);
                }

                if (lenders.size() > 0)
                {
                    for ( Entity<ServiceProvider> serviceProviderEntity : lenders )
                    {
                        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                        final View lenderRow = inflater.inflate(R.layout.item_lender_on_selected_card, null);

                        TextView name = (TextView) lenderRow.findViewById(R.id.textViewLenderName);
                        TextView type = (TextView) lenderRow.findViewById(R.id.textViewLenderType);
                        ImageView picture = (ImageView) lenderRow.findViewById(R.id.imageViewLender);
                        RatingBar ratingBar = (RatingBar) lenderRow.findViewById(R.id.ratingBarLender);
                        CheckBox checkBox = (CheckBox) lenderRow.findViewById(R.id.lenderCheckBox);
                        TextView rocNumber = (TextView) lenderRow.findViewById(R.id.textViewLenderNumber);
                        TextView numAgentReviews = (TextView) lenderRow.findViewById(R.id.textViewNumberReviews);

                        name.setText(serviceProviderEntity.getValue().getName());

                        String cat = "Premier\nLender";
                        type.setText(cat);
                        // Each row gets its own listener, bound to that row's entity.
                        checkBox.setOnCheckedChangeListener(new LenderCheckedListener(cardView, serviceProviderEntity));
                        Picasso.with(context)
                                .load(serviceProviderEntity.getValue().getCoverPhotoURL())
                                .into(picture);

                        // A null rating leaves the bar at its default. Otherwise the Double is
                        // narrowed to the float that RatingBar takes.
                        if (serviceProviderEntity.getValue().getRating() != null)
                        {
                            ratingBar.setRating((float) serviceProviderEntity.getValue().getRating().doubleValue());
                        }

                        // A review count of 12 shows as "(12)".
                        numAgentReviews.setText(String.valueOf("(" + serviceProviderEntity.getValue().getReviewCount() + ")"));

                        if (serviceProviderEntity.getValue().getRocNumber() != null)
                        {
                            rocNumber.setText(serviceProviderEntity.getValue().getRocNumber());
                        }

                        lenderRow.setOnClickListener(new LenderClickListener(cardView, serviceProviderEntity));

                        lendersLayout.addView(lenderRow);
                    }
                }
            }
        }

        @Override
        public final void onFailure(Call<ArrayList<Entity<ServiceProvider>>> call, Throwable t) {
        }
    };

    public final void setListing(Listing listing)
    {
        this.location = new LatLng(listing.getLat(), listing.getLon());

        // Half the side of a square with a 20 mile diagonal, in degrees (about 69 miles per degree)
        double boundDistance = 20.0/Math.sqrt(2.0)/2.0/69.0;

        // boundDistance is 20 / 1.4142 / 2 / 69 ≈ 0.1025 degrees. For a listing at latitude 40 and
        // longitude -100 this passes 40.1025, 39.8975, -99.8975, -100.1025. Longitude uses the
        // same degree offset, so the box spans fewer miles east-west away from the equator.
        Bounds region = new Bounds(location.latitude + boundDistance, location.latitude - boundDistance, location.longitude + boundDistance, location.longitude - boundDistance);

        ServiceProviderSearch serviceProviderSearch = new ServiceProviderSearch(region);
        if (categoryId != 0)
        {
            serviceProviderSearch.setCategory(categoryId);
        }

        // enqueue returns at once, and the result arrives later in lendersCallback.
        Call<ArrayList<Entity<ServiceProvider>>> call = ApiUtils.getAuthed(this.context).serviceProviderQuery(serviceProviderSearch);
        call.enqueue(lendersCallback);
    }

    /**
     * Returns the live list, not a copy, so a caller's changes are shared with the checkboxes and
     * the contact button.
     */
    public final ArrayList<Entity<ServiceProvider>> getArrayContactLender() {
        return contactLenders;
    }

    public final void setArrayContactLender(ArrayList<Entity<ServiceProvider>> contactLenders) {
        this.contactLenders = contactLenders;
    }
}
