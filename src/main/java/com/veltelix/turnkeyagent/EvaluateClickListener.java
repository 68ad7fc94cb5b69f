/*
 * Opens the price evaluation dialog from the listing form: a click reads the description and price
 * fields, turns the price into a double and shows a PriceEffectDialog whose result goes to the
 * fragment in frame_container_1.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.FragmentManager;
import android.view.View;

final class EvaluateClickListener implements View.OnClickListener
{
    private final ListingEditFragment fragment;

    @Override
    public final void onClick(View v)
    {
        ListingEditFragment fragment = this.fragment;

        String description = fragment.descriptionEdit.getText().toString();
        // Commas are stripped first, so "1,250,000" parses as 1250000.0; empty or other unparsable
        // text falls back to 0.
        String priceText = fragment.priceEdit.getText().toString().replace(",", "");
        double price;
        try {
            price = Double.parseDouble(priceText);
        } catch (NumberFormatException e) {
            price = 0;
        }

        FragmentManager fm = fragment.getFragmentManager();
        PriceEffectDialog dialog = PriceEffectDialog.newInstance(
          "Description Evaluator", description, price);

        Fragment mainFrag =
          fm.findFragmentById(R.id.frame_container_1);

        dialog.setTargetFragment(mainFrag, 10);

        dialog.show(fm, "general");
    }

    EvaluateClickListener(ListingEditFragment fragment) { this.fragment = fragment; }
}
