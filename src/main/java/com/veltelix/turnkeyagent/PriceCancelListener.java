/*
 * Negative-button handler of PriceRecommendationDialog; it dismisses the fragment without sending
 * the suggested price to the target.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class PriceCancelListener implements DialogInterface.OnClickListener {
    private final PriceRecommendationDialog dialog;

    PriceCancelListener(PriceRecommendationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        this.dialog.dismiss();
    }
}
