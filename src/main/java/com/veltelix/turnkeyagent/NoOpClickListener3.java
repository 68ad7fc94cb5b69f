/*
 * Single shared listener whose click does nothing; the fragment sets it on the camera upload
 * option.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class NoOpClickListener3 implements View.OnClickListener {
    static final View.OnClickListener instance = new NoOpClickListener3();

    private NoOpClickListener3() {
    }

    @Override
    public final void onClick(View view) {

    }
}
