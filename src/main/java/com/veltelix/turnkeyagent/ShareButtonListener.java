/*
 * Share-button handler that forwards each click to SavedListingFragment.shareListing, which acts
 * only when the host activity is an ActivityAgent.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Listens for clicks on the share button
 */
final class ShareButtonListener implements View.OnClickListener {
    private final SavedListingFragment fragment;
    ShareButtonListener(SavedListingFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View view) {
        fragment.shareListing();
    }
}
