package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * This final class is the OnClickListener for a list item, and it looks up
 * whichever item is pressed on the RecyclerView.
 */
final class ListItemClickListener implements View.OnClickListener {

    private final AgentReviewAdapter adapter;

    /**
     * The position is fixed at construction. If rows move later, a click still reads this same
     * index.
     */
    private final int position;

    @Override
    public final void onClick(final View v) {

        this.adapter.reviews.get(this.position);

    }

    // Constructor
    ListItemClickListener(final AgentReviewAdapter adapter, final int position) {

        this.adapter = adapter;
        this.position = position;

    }

}
