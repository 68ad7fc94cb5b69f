/*
 * Handles a failed Picasso image load by giving the avatar view a grey account-circle background,
 * using the fragment's activity as the drawable's context; the failing URI and exception are
 * ignored.
 */
package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

final class AvatarLoadCallback implements com.squareup.picasso.Picasso.Listener {
    private final ContactLenderFragment fragment;
    private final ImageView avatarView;

    @Override
    public final void onImageLoadFailed(com.squareup.picasso.Picasso picasso, android.net.Uri uri, Exception exception) {
        final ContactLenderFragment f = fragment;
        final ImageView view = avatarView;
        // Only the background is set, not the image, so any drawable already set as the image
        // still draws on top of it.
        view.setBackground(ContextCompat.getDrawable(f.getActivity(), R.drawable.account_circle_grey_icon));
    }

    AvatarLoadCallback(ContactLenderFragment fragment, ImageView avatarView) {
        this.fragment = fragment;
        this.avatarView = avatarView;
    }
}
