/*
 * Shows service providers as selectable rows in a RecyclerView. Each bind fills a row's address,
 * review count, star rating and name. It then clears the old logo and starts an asynchronous
 * Picasso load of the provider's cover photo. A checkmark is shown only on the row whose position
 * equals selectedPosition. Row clicks go through ServiceProviderItemClickListener, which passes
 * the clicked provider to clickListener.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.ServiceProvider;

import java.util.ArrayList;

/**
 * Adapter to go into a recycler view, which will inflate for each ServiceProvider.
 */

public final class ServiceProviderAdapter extends RecyclerView.Adapter {

    Context context;

    /**
     * -1 matches no adapter position, so at this value no row shows a checkmark.
     */
    private int selectedPosition = -1;

    ProviderSelectListener clickListener;

    ArrayList<Entity<ServiceProvider>> providers;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        ServiceProviderViewHolder holder = (ServiceProviderViewHolder) viewHolder;
        Entity<ServiceProvider> provider = providers.get(position);

        holder.address.setText(provider.getValue().getAddress());
        // This text holds the number of reviews, not the rating value.
        holder.ratingText.setText(String.valueOf(provider.getValue().getReviewCount()));

        // A null rating is shown as zero stars instead of failing the unboxing.
        float rating = 0.0f;
        if (provider.getValue().getRating() != null){
            rating = provider.getValue().getRating().floatValue();
        }

        holder.ratingBar.setRating(rating);
        holder.title.setText(provider.getValue().getName());

        // A recycled row drops the previous provider's logo and any load still pending for it.
        if (holder.picasso != null) {
            holder.picasso.cancelRequest(holder.logo);
        }
        // Clearing the image right away means a slow or failed load never leaves the previous
        // provider's logo showing.
        holder.logo.setImageDrawable(null);

        if (provider.getValue().getCoverPhoto() != null) {
            // The base URL comes from the "turnkey.storage" system property, with a default if it
            // is unset, and the cover photo's string form is added after the logo path.
            String url = System.getProperty("turnkey.storage", "https://storage.example") + "/service-provider-logos/" + provider.getValue().getCoverPhoto().toString();
            if (url != null) {
                // Each holder builds its own Picasso once, with a failure listener tied to this
                // holder's logo, and reuses it for later binds.
                if (holder.picasso == null) {
                    Picasso.Builder builder = new Picasso.Builder(context);
                    builder.listener(new ProviderLogoLoadCallback(holder, holder.logo));
                    holder.picasso = builder.build();
                }
                holder.picasso.load(url).into(holder.logo);
            }
        }

        // Both branches are needed because holders are recycled, so a checkmark left by an earlier
        // bind must be hidden again.
        if (selectedPosition == position){
            holder.setCheckmarkVisible(true);
        }else{
            holder.setCheckmarkVisible(false);
        }

    //OnClick Listener
        ServiceProviderItemClickListener listener = new ServiceProviderItemClickListener(this, position);
        holder.wholeLayout.setOnClickListener(listener);

    }

    public ServiceProviderAdapter(Context context, ArrayList<Entity<ServiceProvider>> providers){
        this.providers = providers;
        this.context = context;
    }

    @Override
    public final int getItemCount(){
        return providers.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.serviceprovider_row, parent, false);
        return new ServiceProviderViewHolder(view);
    }

    final class ServiceProviderViewHolder extends RecyclerView.ViewHolder{

        TextView ratingText;
        TextView address;
        ImageView logo;
        RatingBar ratingBar;
        TextView title;
        Picasso picasso;
        private TextView tags;
        private ImageView checkmark;
        private LinearLayout wholeLayout;

        /**
         * GONE removes the checkmark from layout entirely, so a hidden checkmark takes no space in
         * the row.
         */
        final void setCheckmarkVisible(boolean visible)
        {
            if(visible){
                checkmark.setVisibility(View.VISIBLE);
            }else{
                checkmark.setVisibility(View.GONE);
            }
        }

        // Lets callbacks outside the adapter reach the adapter's context
        Context getAdapterContext(){
            return context;
        }

        protected ServiceProviderViewHolder(View view){
            super(view);
            ratingText = (TextView) view.findViewById(R.id.serviceprovider_rating);
            address = (TextView) view.findViewById(R.id.serviceprovider_address);
            logo = (ImageView) view.findViewById(R.id.serviceprovider_logo);
            ratingBar = (RatingBar) view.findViewById(R.id.serviceprovider_rating_stars);
            tags = (TextView) view.findViewById(R.id.serviceprovider_tags);
            checkmark = (ImageView) view.findViewById(R.id.serviceprovider_checkmark);
            wholeLayout = (LinearLayout) view.findViewById(R.id.layoutWhole);
            title = (TextView)view.findViewById(R.id.serviceprovider_title);
        }
    }

    /**
     * Called with the provider at the clicked row's bound position.
     */
    public interface ProviderSelectListener {
        void onProviderSelected(Entity<ServiceProvider> provider);
    }
}
