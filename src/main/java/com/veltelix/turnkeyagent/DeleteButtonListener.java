/*
 * Delete-button handler for a listing shown inside the swipe stack. It first calls the parent's
 * onBackPressed, then swipes the stack's top card to the left; when the parent is not a
 * HouseSwipeFragment, a click does nothing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Listens for clicks on a card to delete
 */
final class DeleteButtonListener implements View.OnClickListener {
    private final SavedListingFragment listingFragment;
    DeleteButtonListener(SavedListingFragment listingFragment) {
        this.listingFragment = listingFragment;
    }
    @Override
    public void onClick(View view) {
      SavedListingFragment frag = listingFragment;
        if (frag.getParentFragment() instanceof HouseSwipeFragment) {
            ((HouseSwipeFragment) frag.getParentFragment()).onBackPressed();
            com.lorentzos.flingswipe.FlingCardListener listener = ((HouseSwipeFragment) frag.getParentFragment()).cardStackView.getTopCardListener();
            listener.selectLeft();
        }
    }
}
