/*
 * Row click handler for ReviewAdapter2. It reads the ReviewItem at its bound position from the
 * live list and passes it to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ReviewClickListener implements View.OnClickListener {

    private final ReviewAdapter2 adapter;
    private final int position;

    ReviewClickListener(ReviewAdapter2 adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener
                .onReviewSelected(adapter.reviews.get(position));
    }

}
