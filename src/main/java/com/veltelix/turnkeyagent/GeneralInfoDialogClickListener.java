/*
 * Opens a PriceRecommendationDialog for the financing fragment's listing, with that fragment as
 * target under request code 11 and the tag "general". While listing is still null, a click does
 * nothing.
 */
package com.veltelix.turnkeyagent;

import android.app.FragmentManager;
import android.view.View;

final class GeneralInfoDialogClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    GeneralInfoDialogClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.listing != null) {
            FragmentManager fm = fragment.getFragmentManager();
            PriceRecommendationDialog dialog = PriceRecommendationDialog.newInstance(fragment
                    .listing);
            dialog.setTargetFragment(fragment, 11);
            dialog.show(fm, "general");
        }
    }
}
