/*
 * Stateless shared click listener whose onClick is empty, so taps on a view have no effect.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class StackedNoOpClickListener implements View.OnClickListener {

    static final View.OnClickListener instance = new StackedNoOpClickListener();

    private StackedNoOpClickListener() {}

    @Override
    public void onClick(View v) {}
}
