/*
 * Picasso listener that runs when a provider logo fails to load and puts the small loading image
 * behind the logo view.
 */
package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

/**
 * Sets the small loading image as the background of a provider logo.
 */
final class ProviderLogoLoadCallback implements com.squareup.picasso.Picasso.Listener
{
    private final ServiceProviderAdapter.ServiceProviderViewHolder holder;
    private final ImageView image;

    ProviderLogoLoadCallback(ServiceProviderAdapter.ServiceProviderViewHolder holder, ImageView image)
    {
        this.holder = holder;
        this.image = image;
    }

    @Override
    public final void onImageLoadFailed(com.squareup.picasso.Picasso picasso, android.net.Uri uri, Exception exception)
    {
        // The drawable is looked up through the holder's adapter context, because this callback
        // has no Context of its own.
        image.setBackground(ContextCompat.getDrawable(holder.getAdapterContext(), R.drawable.loading_image_small));
    }
}
