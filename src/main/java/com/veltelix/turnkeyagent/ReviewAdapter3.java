/*
 * RecyclerView adapter that shows review entities as rows with reviewer name, message, star rating
 * and formatted creation date. It keeps the caller's list by reference, so getItemCount and
 * binding reflect later changes to it once the adapter is notified. Each bind attaches a
 * ReviewClickListener2 that holds the row position and looks the review up again through the
 * reviews field.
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

import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Review;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * Adapts reviews to the recycler view
 */
final class ReviewAdapter3 extends RecyclerView.Adapter<ReviewAdapter3.ReviewViewHolder> {

    /**
     * The constructor replaces this empty list with the caller's list. Passing null makes
     * getItemCount throw.
     */
    ArrayList<Entity<Review>> reviews = new ArrayList<>();
    ReviewItemMarker listener;
    private Context context;

    public ReviewAdapter3(Context context, ArrayList<Entity<Review>> sourceReviews ) {
        reviews = sourceReviews;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return reviews.size();
    }

    @Override
    public ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_service_provider_review, parent, false);
        return new ReviewViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ReviewViewHolder holder, int position) {

        Review review = reviews.get(position).getValue();

        holder.nameView.setText(review.getName());
        holder.messageView.setText(review.getDescription());
        // RatingBar takes a float, so the stored star value is cast to float.
        holder.ratingBar.setRating((float) review.getStars());

        // Month/day/year, then a 12-hour time with AM/PM marker, separated by " | ". Three y
        // letters still print the full year, since SimpleDateFormat shortens the year only for a
        // count of two. The default locale and time zone are used.
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyy | hh:mm a");
        String dateString = sdf.format(review.getCreated());
        holder.dateView.setText(dateString);

        // Set up click event
        ReviewClickListener2 clickListener = new ReviewClickListener2(this, position);
        holder.wholeLayout.setOnClickListener(clickListener);
    }

    /**
     * Inner class, so it can read the adapter's state. Its views are private, but the enclosing
     * adapter can still set them.
     */
    final class ReviewViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout wholeLayout;
        private TextView nameView;
        private TextView dateView;
        private TextView messageView;
        private RatingBar ratingBar;

        protected ReviewViewHolder(View itemView) {
            super(itemView);

            wholeLayout = itemView.findViewById(R.id.layoutWhole);
            messageView = itemView.findViewById(R.id.textViewReviewMessage);
            dateView = itemView.findViewById(R.id.textViewReviewDate);
            nameView = itemView.findViewById(R.id.textViewReviewerName);
            ratingBar = itemView.findViewById(R.id.reviewRatingBar);
        }
    }

    /**
     * Declares no methods. It only types the listener field.
     */
    public interface ReviewItemMarker {}
}
