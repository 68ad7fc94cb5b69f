/*
 * Reads the fragment's description and price fields and opens a PriceEffectDialog with them,
 * targeted at the fragment in frame_container_1 with request code 10.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.util.Log;
import android.view.View;

final class DescriptionEvaluatorClickListener implements View.OnClickListener {
    private final NewListingFragment fragment;

    @Override
    public final void onClick(View v) {
        try {
            NewListingFragment fragment = this.fragment;
            String description = fragment.descriptionField.getText().toString();
            // Commas are stripped before parsing, so "250,000" becomes 250000.0; an empty or
            // non-numeric price throws and lands in the catch below.
            double price = Double.parseDouble(fragment.priceField.getText().toString().replace(",", ""));
            FragmentManager fragmentManager = fragment.getFragmentManager();

            PriceEffectDialog dialog = PriceEffectDialog.newInstance("Description Evaluator", description, price);
            dialog.setTargetFragment(fragmentManager.findFragmentById(R.id.frame_container_1), 10);
            dialog.show(fragmentManager, "general");
        } catch (Exception e) {
            Log.d("description checker", "Failed to pull" + e);
        }
    }

    DescriptionEvaluatorClickListener(final NewListingFragment fragment) {
        this.fragment = fragment;
    }
}
