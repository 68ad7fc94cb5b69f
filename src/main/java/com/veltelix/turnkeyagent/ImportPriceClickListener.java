/*
 * Positive-button handler of PriceRecommendationDialog: it hands the dialog's suggestedPrice,
 * stored under resultKey, to the target fragment by calling that fragment's onActivityResult
 * directly with result code -20.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;
import android.content.Intent;

final class ImportPriceClickListener implements DialogInterface.OnClickListener {
    private final PriceRecommendationDialog dialog;

    ImportPriceClickListener(PriceRecommendationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        PriceRecommendationDialog priceDialog = this.dialog;

        // Without a target fragment, the click only closes the dialog.
        if (priceDialog.getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra(priceDialog.resultKey, priceDialog.suggestedPrice);
            priceDialog.getTargetFragment().onActivityResult(priceDialog.getTargetRequestCode(), -20, intent);
        }
    }
}
