package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Forwards a tap on a listing photo to the pager adapter, which opens the photo grid of the parent
 * screen.
 */
final class ImagePagerClickListener implements View.OnClickListener {

    private final SavedListingFragment.ImagePagerAdapter adapter;

    ImagePagerClickListener(final SavedListingFragment.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        adapter.c();
    }
}
