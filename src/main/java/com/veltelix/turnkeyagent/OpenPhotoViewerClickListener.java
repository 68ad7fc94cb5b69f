/*
 * Forwards each click on its view to the host detail fragment's openPhotoViewer, and keeps only
 * that fragment reference.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class OpenPhotoViewerClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;
    
    @Override
    public final void onClick(final View v)
    {
        this.host.openPhotoViewer();
    }
    
    OpenPhotoViewerClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
