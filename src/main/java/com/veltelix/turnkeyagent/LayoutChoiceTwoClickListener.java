/*
 * Marks the third appraisal-paid choice: it stores code 2 in the fragment and leaves only the
 * Other radio of the three checked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class LayoutChoiceTwoClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;

    LayoutChoiceTwoClickListener(MakeOfferFinancingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The sibling listeners use codes 0 and 1.
        fragment.appraisalPaid = 2;
        fragment.appraisalPaidBuyerRadio.setChecked(false);
        fragment.appraisalPaidSellerRadio.setChecked(false);
        fragment.appraisalPaidOtherRadio.setChecked(true);
    }
}
