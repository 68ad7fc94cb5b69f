/*
 * Relays clicks on the photo viewer's save button to PhotoViewerFragment.saveToHub, ignoring which
 * view was clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SaveToHubClickListener implements View.OnClickListener
{
    private final PhotoViewerFragment fragment;

    SaveToHubClickListener(PhotoViewerFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.saveToHub();
    }
}
