/*
 * Handles the YES button of the delete dialog: it takes the URL of the photo on the owner's
 * current pager page, asks the API to delete that photo from the listing, and closes the dialog.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

import com.veltelix.turnkeyagent.API.ApiUtils;

import java.util.UUID;

final class DeletePhotoConfirmListener implements DialogInterface.OnClickListener {

    private final PhotoPagerFragment owner;

    DeletePhotoConfirmListener(PhotoPagerFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PhotoPagerFragment owner = this.owner;

        // the photo's UUID is the last 36 characters of its URL
        String photoUUID = owner.photoUrls.get(owner.pager.getCurrentItem()).substring(owner.photoUrls.get(owner.pager.getCurrentItem()).length() - 36);
        // Throws if the URL is shorter than 36 characters or its tail is not a UUID; the request
        // runs asynchronously and owner.deleteCallback reloads the photos on success.
        ApiUtils.getAuthed(owner.getActivity()).deleteListingImage(owner.listingId, UUID.fromString(photoUUID)).enqueue(owner.deleteCallback);
        dialog.dismiss();
    }

}
