/*
 * Shows a list of service categories in a RecyclerView, each row giving a category's title and
 * icon. onCreateViewHolder inflates a row and caches its two views in a holder, onBindViewHolder
 * fills that holder from the category at the given position, and getItemCount reports the list's
 * size.
 */
package com.veltelix.turnkeyagent;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * This final class is to adapt a RecyclerView to display categories of services.
 * @see RecyclerView.Adapter
 */
final class ServiceCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Held by reference; the adapter reads this same list for both the item count and binding.
     */
    private final ArrayList<ServiceCategory> categories;

    /**
     * This is the constructor for the ServiceCategoryAdapter class.
     * @param categories an ArrayList of service categories
     */
    ServiceCategoryAdapter(final ArrayList<ServiceCategory> categories) {
        this.categories = categories;
    }

    private static final class ServiceViewHolder extends RecyclerView.ViewHolder {

        /**
         * Set on each bind to the row's current category; nothing in this adapter reads it back.
         */
        ServiceCategory category;

        public final TextView categoryView;
        public final ImageView logoView;

        ServiceViewHolder(final View container) {

            super(container);

            this.categoryView = container.findViewById(R.id.serviceproviderservice_category);
            this.logoView = container.findViewById(R.id.serviceproviderservice_logo);

        }

    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {

        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        final View container = LayoutInflater.from(parent.getContext()).inflate(
                R.layout.service_provider_service_listview_item, parent, false);

        return new ServiceViewHolder(container);

    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holderRef, final int position) {

        // The cast holds because onCreateViewHolder only returns ServiceViewHolder.
        final ServiceViewHolder holder = (ServiceViewHolder) holderRef;

        final ServiceCategory category = this.categories.get(position);

        holder.category = category;

        holder.categoryView.setText(category.title);
        holder.logoView.setImageDrawable(category.icon);

    }

    @Override
    public final int getItemCount() {
        return this.categories.size();
    }

}
