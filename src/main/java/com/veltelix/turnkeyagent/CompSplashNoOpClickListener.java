package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Ignores taps on the search button of the home value screen; setting it still makes the button
 * clickable.
 */
final class CompSplashNoOpClickListener implements View.OnClickListener {

    CompSplashNoOpClickListener(final HomeValueCompsFragment fragment) {
    }

    @Override
    public void onClick(View v) {
    }
}
