/*
 * Passes a click on the view-contract area to SendOfferFragment.openPdf, which opens the contract
 * PDF in an outside viewer when permitted.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ViewContractClickListener implements View.OnClickListener {
    private final SendOfferFragment sendOfferFragment;

    @Override
    public final void onClick(View view) {
        this.sendOfferFragment.openPdf();
    }

    ViewContractClickListener(SendOfferFragment sendOfferFragment) {
        this.sendOfferFragment = sendOfferFragment;
    }
}
