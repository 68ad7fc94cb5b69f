/*
 * Binds radar listings to property cards. Each MapMarkerItem already carries display-ready texts
 * for price, beds, baths, square feet, address and estimate, which are copied into the row
 * unchanged, and its cover photo URL is loaded with Picasso. The share icon gets a
 * ProviderOpenClickListener with the item, and the whole card gets a ReviewItemClickListener2 with
 * its position. Both receive this adapter, whose context and listings are package-visible.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.DecimalFormat;
import java.util.ArrayList;

public final class RadarAdapter extends RecyclerView.Adapter<RadarAdapter.RadarViewHolder> {

    final Context context;
    /**
     * A final reference to the caller's list, whose contents can still change. After any change
     * the adapter must be notified.
     */
    final ArrayList<MapMarkerItem> listings;

    RadarSelectListener listener;

    public interface RadarSelectListener {

        void onRadarListingSelected(MapMarkerItem listing);

    }

    //Streamline view interactions
    final class RadarViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutWhole;
        private final TextView textViewPrice;
        private final TextView textViewBeds;
        private final TextView textViewBaths;
        private final TextView textViewSqft;
        private final TextView textViewAddress;
        private final ImageView imageViewProperty;
        private final ImageView imageViewShare;
        private final TextView textViewNpv;

        /**
         * Views are looked up once per inflated card and reused across binds.
         */
        RadarViewHolder(View view) {
            super(view);

            this.layoutWhole = view.findViewById(R.id.layoutWhole);
            this.textViewPrice = view.findViewById(R.id.textViewNewHubPropertyPrice);
            this.textViewBeds = view.findViewById(R.id.textViewNewHubPropertyNumBeds);
            this.textViewBaths = view.findViewById(R.id.textViewNewHubPropertyNumBath);
            this.textViewSqft = view.findViewById(R.id.textViewNewHubPropertySqft);
            this.textViewAddress = view.findViewById(R.id.textViewNewHubPropertyAddress);
            this.imageViewProperty = view.findViewById(R.id.imageViewHubPropertyImage);
            this.imageViewShare = view.findViewById(R.id.imageViewShareButton);
            this.textViewNpv = view.findViewById(R.id.textviewNpv);

        }

    }

    @Override
    public final void onBindViewHolder(RadarViewHolder holder, int position) {

        //Define formats
        DecimalFormat formatter = new DecimalFormat("###,###");

        //Get Selected Listing
        MapMarkerItem listing = listings.get(position);

        //Set price
        holder.textViewPrice.setText(listing.priceText);

        //Set beds/baths
        holder.textViewBeds.setText(listing.bedsText);
        // Texts are set exactly as the item holds them, so the code that builds each MapMarkerItem
        // decides how counts and prices read.
        holder.textViewBaths.setText(listing.bathsText);

        //Set SqFt
        holder.textViewSqft.setText(listing.sqftText);

        //Set Address
        holder.textViewAddress.setText(listing.addressText);

        //Set image
        com.squareup.picasso.Picasso.with(context).load(listing.coverPhotoUrl).into(holder.imageViewProperty);

        //Action - Share Icon
        holder.imageViewShare.setOnClickListener(new ProviderOpenClickListener(this, listing));

        //Set estimate text
        holder.textViewNpv.setText(listing.valueText);

        // The position is captured at bind time. A new listener on every bind keeps it correct for
        // recycled cards.
        holder.layoutWhole.setOnClickListener(new ReviewItemClickListener2(this, position));

    }

    @Override
    public final int getItemCount() {
        return listings.size();
    }

    @Override
    public final RadarViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_cluster_item_radar, parent, false);

        return new RadarViewHolder(view);

    }

    /**
     * The context is used to start Picasso loads in onBindViewHolder.
     */
    public RadarAdapter(Context c, ArrayList<MapMarkerItem> arrayList) {
        this.listings = arrayList;
        this.context = c;
    }

}
