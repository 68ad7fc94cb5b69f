/*
 * Closes the price effect dialog without calling the target fragment, so no rebuilt description is
 * delivered.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DeclineClickListener implements View.OnClickListener {
    private final PriceEffectDialog dialog;
    DeclineClickListener(PriceEffectDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
    }
}
