/*
 * Handles a tap on a review row by reading the review at the row's bound position and then calling
 * the adapter's listener with no arguments.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ReviewItemClickListener implements View.OnClickListener {
    private final int position;
    private final ReviewAdapter owner;

    ReviewItemClickListener(ReviewAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.reviews.get(position);
        owner.listener.onReviewClick();
    }
}
