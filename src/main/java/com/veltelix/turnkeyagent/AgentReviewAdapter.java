/*
 * Shows agent reviews as rows in a RecyclerView. onCreateViewHolder inflates one review row and
 * keeps its child views in a ReviewViewHolder, so later binds do no view lookups. onBindViewHolder
 * takes the review at a position from the list and writes its reviewer name, description, star
 * count and creation time into that holder. Each bind also attaches a ListItemClickListener built
 * from this adapter and the row's position.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.AgentReview;
import com.veltelix.turnkeycore.Model.Entity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapter to go into a recycler view, which will inflate for each review.
 */

final class AgentReviewAdapter extends RecyclerView.Adapter{

    private Context context;

    ReviewClickListener clickListener;

    /**
     * The constructor replaces this empty list with the caller's list, so later changes to the
     * caller's list show here once the view is refreshed.
     */
    ArrayList<Entity<AgentReview>> reviews = new ArrayList<>();

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position){
        ReviewViewHolder holder = (ReviewViewHolder) viewHolder;
        Entity<AgentReview> review = reviews.get(position);


        holder.reviewerName.setText(review.getValue().getName());
        holder.description.setText(review.getValue().getDescription());
        // RatingBar takes a float, so the star count is cast before it is shown.
        holder.ratingBar.setRating((float)review.getValue().getStars());

        // The pattern gives month/day/year, then a literal " | ", then a 12-hour time with an
        // AM/PM marker, using the device's default locale and time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");

        holder.date.setText(dateFormat.format(review.getValue().getCreated()));

        // The position is fixed when the row is bound, and a recycled row gets a new listener that
        // replaces the old one.
        ListItemClickListener listener = new ListItemClickListener(this, position);
        holder.wholeLayout.setOnClickListener(listener);
    }

    public AgentReviewAdapter(Context context, ArrayList<Entity<AgentReview>> reviews){
        this.reviews = reviews;
        this.context = context;
    }

    @Override
    public final int getItemCount(){
        return reviews.size();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.service_provider_review_listview_item, parent, false);


        return new ReviewViewHolder(view);
    }

    /**
     * Holds the row's views, found once by id when the row is inflated.
     */
    final class ReviewViewHolder extends RecyclerView.ViewHolder{

        private TextView reviewerName, description, date;
        private RatingBar ratingBar;
        private LinearLayout wholeLayout;

        protected ReviewViewHolder(View view){
            super(view);

            wholeLayout = (LinearLayout) view.findViewById(R.id.layoutWhole);

            description = (TextView)view.findViewById(R.id.textViewDescription);
            date = (TextView) view.findViewById(R.id.textViewReviewDate);
            reviewerName = (TextView)view.findViewById(R.id.textViewReviewerName);
            ratingBar = (RatingBar)view.findViewById(R.id.serviceprovider_review_ratingbar);
        }
    }

    /**
     * Callback to handle when a review was clicked in the recycler view.
     */
    public interface ReviewClickListener {
    }

}
