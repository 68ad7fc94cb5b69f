/*
 * Shows agent reviews as rows with the reviewer name, date text, star rating and message, each
 * read straight from the ReviewItem at the bound position. Taps go through ReviewClickListener,
 * which reports the item to the adapter's ReviewSelectListener.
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

import java.util.ArrayList;

/**
 * Adapter over the reviews AgentReviewsFragment lists, held by reference; the list must not
 * change without a notify call, or positions go stale.
 */
public final class ReviewAdapter2 extends RecyclerView.Adapter<ReviewAdapter2.ReviewViewHolder> {

    private Context context;

    ArrayList<AgentReviewsFragment.ReviewItem> reviews;
    /**
     * Package-visible for ReviewClickListener, which calls it on every tap, so it must be set
     * before rows are clicked.
     */
    ReviewSelectListener listener;

    //Streamline view interactions
    final class ReviewViewHolder extends RecyclerView.ViewHolder {

        private final LinearLayout layoutWhole;
        private final TextView textViewReviewerName;
        private final TextView textViewReviewDate;
        private final RatingBar reviewRatingBar;
        private final TextView textViewReviewMessage;

        protected ReviewViewHolder(View view) {
            super(view);

            this.layoutWhole = view.findViewById(R.id.layoutWhole);
            this.textViewReviewerName = view.findViewById(R.id.textViewReviewerName);
            this.textViewReviewDate = view.findViewById(R.id.textViewReviewDate);
            this.reviewRatingBar = view.findViewById(R.id.reviewRatingBar);
            this.textViewReviewMessage = view.findViewById(R.id.textViewReviewMessage);

        }

    }

    @Override
    public final void onBindViewHolder(ReviewViewHolder holder, int position) {

        holder.textViewReviewerName.setText(reviews.get(position).name);
        // The date is shown as stored, with no parsing or formatting.
        holder.textViewReviewDate.setText(reviews.get(position).date);

        // String.valueOf turns the description into text whatever its declared type.
        holder.textViewReviewMessage.setText(String.valueOf(reviews.get(position).description));
        // The star count is cast to float for the RatingBar, so 4 shows as four full stars. How
        // fractions draw depends on the bar's step size.
        holder.reviewRatingBar.setRating((float)reviews.get(position).stars);

        // Replaced on each bind so the captured position matches the row's current item.
        holder.layoutWhole.setOnClickListener(new ReviewClickListener(this, position));

    }

    @Override
    public final int getItemCount() {
        return reviews.size();
    }

    @Override
    public final ReviewViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.listview_item_service_provider_review, parent, false);

        return new ReviewViewHolder(view);

    }

    public interface ReviewSelectListener {

        void onReviewSelected(AgentReviewsFragment.ReviewItem review);

    }

    public ReviewAdapter2(Context c, ArrayList<AgentReviewsFragment.ReviewItem> arrayList) {
        this.reviews = arrayList;
        context = c;
    }

}
