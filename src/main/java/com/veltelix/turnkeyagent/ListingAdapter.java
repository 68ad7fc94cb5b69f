/*
 * Lists property listings with price, status badge, address, and bed, bath and square-foot text.
 * onBindViewHolder fills a ListingViewHolder from the item at its position and picks the badge's
 * background and label from the status code. It also attaches a ListingItemClickListener, which
 * passes the item to the adapter's listener. The stored context supplies the badge drawables.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ListingAdapter extends RecyclerView.Adapter {
    ArrayList<AgentDashboardFragment.ListingItem> listings;
    // Stays null until assigned, because ListingItemClickListener calls it on each tap without a
    // check.
    ListingClickListener listener;
    private Context context;

    public ListingAdapter(Context context, ArrayList<AgentDashboardFragment.ListingItem> listings) {
        this.listings = listings;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot set to false because RecyclerView adds the row
        // view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_agent_dash_listing, parent, false);
        return new ListingViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ListingViewHolder cur = (ListingViewHolder) holder;
        AgentDashboardFragment.ListingItem item = listings.get(position);

        cur.priceView.setText(item.price);
        // Status 0 shows NEW on layout_light_green_rounded, -1 shows NOT LISTED on
        // layout_grey_rounded, and 1 shows UPDATED on layout_light_yellow_rounded. Any other value
        // sets neither text nor background, so a recycled holder keeps the badge from the row it
        // showed before.
        if (item.status == 0) {
            // ContextCompat.getDrawable works on all API levels, while Context.getDrawable(int)
            // needs API 21.
            cur.listingTypeView.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.layout_light_green_rounded));
            cur.listingTypeView.setText("NEW");
        } else if (item.status == -1) {
            cur.listingTypeView.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.layout_grey_rounded));
            cur.listingTypeView.setText("NOT LISTED");
        } else if (item.status == 1) {
            cur.listingTypeView.setBackground(android.support.v4.content.ContextCompat.getDrawable(context, R.drawable.layout_light_yellow_rounded));
            cur.listingTypeView.setText("UPDATED");
        }
        cur.addressView.setText(item.address);
        cur.bedsView.setText(item.bedrooms);
        cur.bathsView.setText(item.bathrooms);
        cur.sqftView.setText(item.squareFeet);

        // The position is fixed at bind time. The item itself is read from listings only when the
        // row is tapped.
        View.OnClickListener clickListener = new ListingItemClickListener(this, position);
        cur.layout.setOnClickListener(clickListener);
    }

    @Override
    public final int getItemCount() {
        return listings.size();
    }

    public interface ListingClickListener {
        void onListingClick(AgentDashboardFragment.ListingItem item);
    }

    final class ListingViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView priceView, listingTypeView, bedsView, bathsView, addressView, sqftView;

        protected ListingViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layoutWhole);
            priceView = itemView.findViewById(R.id.textViewPrice);
            listingTypeView = itemView.findViewById(R.id.textViewListingType);
            bedsView = itemView.findViewById(R.id.textViewBeds);
            bathsView = itemView.findViewById(R.id.textViewBaths);
            addressView = itemView.findViewById(R.id.textViewAddress);
            sqftView = itemView.findViewById(R.id.textViewSqft);
        }
    }
}
