package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * A tap on a photo of the listing pager asks the pager's parent screen to show the listing's
 * photos as a grid.
 */
final class ImagePagerClickListener implements View.OnClickListener {
    private final SavedListingFragment.ImagePagerAdapter adapter;

    ImagePagerClickListener(SavedListingFragment.ImagePagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View view) {
        adapter.showGridPhotos();
    }
}
