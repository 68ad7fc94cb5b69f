/*
 * Click listener holding a review adapter and a row position. On tap it reads the review entity at
 * that position from the adapter's reviews list, which throws IndexOutOfBoundsException if the
 * list has since shrunk below that position.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Review;

final class ReviewClickListener2 implements View.OnClickListener {

    private final ReviewAdapter3 adapter;
    private final int position;

    ReviewClickListener2(ReviewAdapter3 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        Entity<Review> review = adapter.reviews.get(position);
    }
}
