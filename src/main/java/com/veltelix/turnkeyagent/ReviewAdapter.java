/*
 * Lists agent reviews with description, star rating, creation date and reviewer name.
 * onBindViewHolder unwraps the AgentReview from its Entity at each position and attaches a
 * ReviewItemClickListener. Taps reach the adapter's listener without saying which review was
 * tapped.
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

@SuppressWarnings({"WeakerAccess", "unused"})
public final class ReviewAdapter extends RecyclerView.Adapter {
    ArrayList<Entity<AgentReview>> reviews;
    // Stays null until assigned, because ReviewItemClickListener calls onReviewClick on each tap
    // without a check.
    ReviewClickListener listener;
    private Context context;

    public ReviewAdapter(Context context, ArrayList<Entity<AgentReview>> reviews) {
        this.reviews = reviews;
        this.context = context;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.listview_item_agent_dash_review_items, parent, false);
        return new ReviewViewHolder(view);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ReviewViewHolder cur = (ReviewViewHolder) holder;
        AgentReview review = reviews.get(position).getValue();

        cur.descriptionView.setText(review.getDescription());
        // getStars is cast to float because RatingBar.setRating takes a float.
        cur.ratingBar.setRating((float) review.getStars());
        // A new formatter is built on every bind with the default locale. It writes a two-digit
        // month and day, a four-digit year, a bar, then 12-hour time with an AM or PM marker.
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
        cur.dateView.setText(format.format(review.getCreated()));
        cur.nameView.setText(review.getName());

        // The click listener captures this position, but the review itself is not passed on.
        cur.layout.setOnClickListener(new ReviewItemClickListener(this, position));
    }

    @Override
    public final int getItemCount() {
        return reviews.size();
    }

    public interface ReviewClickListener {
        void onReviewClick();
    }

    final class ReviewViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout;
        private TextView descriptionView, dateView, nameView;
        private RatingBar ratingBar;

        protected ReviewViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.layoutWhole);
            descriptionView = itemView.findViewById(R.id.textViewDetails);
            ratingBar = itemView.findViewById(R.id.ratingBarListItem);
            dateView = itemView.findViewById(R.id.textViewDate);
            nameView = itemView.findViewById(R.id.textViewName);
        }
    }
}
