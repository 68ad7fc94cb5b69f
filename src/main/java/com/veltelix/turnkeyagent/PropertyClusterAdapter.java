/*
 * Binds the listings of a map cluster to property cards, with each ListingMarker's MapResponse
 * supplying price, counts, address, cover photo, promo banner and favorite state. Each card gets
 * three listeners: the share icon opens the hub picker for that listing, the favorite icon toggles
 * the listing and calls the API, and a whole-card tap is reported with the ListingMarker. On
 * success, favoriteCallback refreshes the host activity's favorites count and logs an analytics
 * event for the listing it was made for.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.MapSearchFragment.ListingMarker;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Adapter over map cluster listings. The share and favorite listeners, and the favorite callback,
 * are handed their row's listing.
 */
public final class PropertyClusterAdapter extends RecyclerView.Adapter<PropertyClusterAdapter.PropertyViewHolder> {

    /**
     * Package-visible so the click listeners and the favorite callback can use it.
     * DetailClickListener casts it to ActivityAgent, and it also drives Picasso loads and failure
     * toasts.
     */
    Context context;

    ArrayList<ListingMarker> listings;
    MapResponse selectedListing; //last bound listing
    /**
     * Must be set before a card is tapped, because ListingClickListener calls it directly. The
     * constructor leaves it unset.
     */
    ListingSelectListener listener;

    //Streamline view interactions
    final class PropertyViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutWhole;
        private final TextView textViewPrice;
        private final TextView textViewBeds;
        private final TextView textViewBaths;
        private final TextView textViewSqft;
        private final TextView textViewAddress;
        private final ImageView imageViewProperty;
        private final ImageView imageViewShare;
        /**
         * Left package-visible, unlike the other views, so that FavoriteClickListener3 can swap
         * the icon after a toggle.
         */
        final ImageView imageViewFavorite;
        private final LinearLayout layoutPromoBanner;

        protected PropertyViewHolder(View view) {
            super(view);

            this.layoutWhole = view.findViewById(R.id.layoutWhole);
            this.textViewPrice = view.findViewById(R.id.textViewNewHubPropertyPrice);
            this.textViewBeds = view.findViewById(R.id.textViewNewHubPropertyNumBeds);
            this.textViewBaths = view.findViewById(R.id.textViewNewHubPropertyNumBath);
            this.textViewSqft = view.findViewById(R.id.textViewNewHubPropertySqft);
            this.textViewAddress = view.findViewById(R.id.textViewNewHubPropertyAddress);
            this.imageViewProperty = view.findViewById(R.id.imageViewHubPropertyImage);
            this.imageViewShare = view.findViewById(R.id.imageViewShareButton);
            this.imageViewFavorite = view.findViewById(R.id.imageViewFavorite);

            this.layoutPromoBanner = view.findViewById(R.id.layoutPromoBanner);

        }

    }

    /**
     * Each bind overwrites selectedListing.
     */
    @Override
    public final void onBindViewHolder(PropertyViewHolder holder, int position) {

        //Define formats
        DecimalFormat formatter = new DecimalFormat("###,###");

        //Get Selected Listing
        selectedListing = listings.get(position).response;

        //Set price
        holder.textViewPrice.setText("$" + formatter.format(selectedListing.getPrice()));

        //Set beds/baths
        holder.textViewBeds.setText(formatter.format(selectedListing.getBed()));
        // "###,###" groups thousands with no decimals: price 1250000 shows as "$1,250,000". Baths
        // keep one decimal, so 2.5 shows as "2.5" and 3 as "3".
        holder.textViewBaths.setText(new DecimalFormat("###,###.#").format(selectedListing.getBath()));

        //Set SqFt
        holder.textViewSqft.setText(String.valueOf(selectedListing.getSqft()));

        //Set Address
        holder.textViewAddress.setText(selectedListing.getAddress());

        //Set image; an empty URL means no photo
        if (selectedListing.getCoverPhotoUrl().equals("")) {
            holder.imageViewProperty.setImageResource(R.drawable.backuphousethree);
        } else {
            // Picasso fetches the image off the main thread and sets it on this view when it
            // arrives.
            Picasso.with(context).load(selectedListing.getCoverPhotoUrl()).into(holder.imageViewProperty);
        }

        //Action - Share Icon
        holder.imageViewShare.setOnClickListener(new DetailClickListener(this, selectedListing));

        //Promo banner and favorite icon
        if (selectedListing != null) {

            // Visibility is set in both branches because holders are recycled. GONE also frees the
            // banner's space.
            if (selectedListing.isPromoted()) {
                holder.layoutPromoBanner.setVisibility(View.VISIBLE);
            } else {
                holder.layoutPromoBanner.setVisibility(View.GONE);
            }

            // The icon follows the listing's current favorite flag. FavoriteClickListener3 flips
            // that flag in place, so a rebind after a toggle shows the new state.
            if (selectedListing.isFavorited()) {
                holder.imageViewFavorite.setImageResource(R.drawable.favorite_icon_green);
            } else {
                holder.imageViewFavorite.setImageResource(R.drawable.heart_icon_transparent_green);
            }

            // The listener receives both holder and listing, so it can update this card's icon and
            // send the API call for this listing.
            holder.imageViewFavorite.setOnClickListener(new FavoriteClickListener3(this, holder, selectedListing));

        }

        // The whole-card listener captures only the position, so it reads listings at click time.
        holder.layoutWhole.setOnClickListener(new ListingClickListener(this, position));

    }

    @Override
    public final int getItemCount() {
        return listings.size();
    }

    @Override
    public final PropertyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_cluster_item, parent, false);

        return new PropertyViewHolder(view);

    }

    public interface ListingSelectListener {

        void onListingSelected(ListingMarker listing);

    }

    public PropertyClusterAdapter(Context c, ArrayList<ListingMarker> arrayList) {
        this.listings = arrayList;
        context = c;
    }

    //Callback for one listing's favorite call
    Callback<Void> favoriteCallback(final MapResponse listing) {
        // A new callback per call keeps each response tied to the listing that was toggled, rather
        // than to selectedListing, which the next bind overwrites.
        return new Callback<Void>() {

            @Override
            public final void onResponse(Call<Void> call, Response<Void> response) {
                // An unsuccessful HTTP status returns with no refresh, analytics or toast. Only
                // network or conversion errors reach onFailure.
                if (!response.isSuccessful()) {
                    return;
                }
                // The instanceof check lets the adapter run under other contexts without a cast
                // failure. Only ActivityAgent hosts get their count refreshed.
                if (context instanceof ActivityAgent) {
                    ((ActivityAgent) context).refreshFavoritesCount();
                }
                // This line runs only when context is both an ActivityAgent and an AgentActivityCallbacks. The time is
                // sent in whole seconds, and integer division drops the remainder: 12,345 ms becomes
                // 12.
                if (context instanceof ActivityAgent && context instanceof AgentActivityCallbacks) {
                    AnalyticsEvents.logAddToWishlist((System.currentTimeMillis() / 1000L), ((ActivityAgent)context).account.getId(), listing.getListingId(), ((AgentActivityCallbacks)context).getAnalytics());
                }
            }

            @Override
            public final void onFailure(Call<Void> call, Throwable throwable) {
                // Retrofit calls this on network errors or unreadable responses. The error is
                // logged and a long toast is shown through the adapter's context.
                Log.e("FSelectedSavedHomeCard", throwable.toString());
                Toast.makeText(context,"Favorite Listing Callback Failed", Toast.LENGTH_LONG).show();
            }

        };
    }

}
