/*
 * Forwards a click to MapSearchFragment.toggleDrawArea, passing the ImageView captured at
 * construction rather than the view that was clicked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.ImageView;

final class ImageClickListener implements View.OnClickListener {
    private final MapSearchFragment fragment;
    private final ImageView imageView;

    ImageClickListener(MapSearchFragment mapSearchFragment, ImageView imageView) {
        this.fragment = mapSearchFragment;
        this.imageView = imageView;
    }

    public final void onClick(View view) {
        this.fragment.toggleDrawArea(this.imageView);
    }
}
