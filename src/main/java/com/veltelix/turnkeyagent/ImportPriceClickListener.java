package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * Sends the suggested price in full dollars, not thousands, to the target fragment under
 * resultKey.
 */
final class ImportPriceClickListener implements DialogInterface.OnClickListener {
    private final PriceRecommendationDialog dialog;

    ImportPriceClickListener(PriceRecommendationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PriceRecommendationDialog prr = this.dialog;

        if (prr.getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(prr.resultKey, prr.suggestedPrice);
            // The receiver must check for result code -20, not RESULT_OK. A click before the
            // search finishes sends 0.
            prr.getTargetFragment().onActivityResult(prr.getTargetRequestCode(), -20, intent);
        }
    }
}
