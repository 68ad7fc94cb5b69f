/*
 * Stateless shared click listener with an empty onClick, so taps on a view do nothing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class NoOpClickListener5 implements View.OnClickListener {

    static final View.OnClickListener instance = new NoOpClickListener5();

    private NoOpClickListener5() {}

    @Override
    public void onClick(View v) {}
}
