package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Delegates to shareListing, which does nothing unless getActivity() is an ActivityAgent.
 */
final class ShareClickListener4 implements View.OnClickListener {
    private final RadarDetailFragment fragment;

    ShareClickListener4(RadarDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        this.fragment.shareListing();
    }
}
