/*
 * Routes each click on the delete button to the owner's deletePhoto, which asks for confirmation
 * before anything is removed.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DeletePhotoClickListener implements View.OnClickListener {

    private final PhotoPagerFragment owner;

    DeletePhotoClickListener(PhotoPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        owner.deletePhoto();
    }

}
