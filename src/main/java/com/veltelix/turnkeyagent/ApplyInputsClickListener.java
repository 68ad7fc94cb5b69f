/*
 * Click listener that passes the purchase-price and down-payment EditText views to
 * MakeOfferFinancingFragment.saveOfferDraft on every click. It passes the views themselves, not
 * copies of their text, and it keeps no state beyond those three references.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.EditText;

/**
 * Passes the two inputs to the fragment.
 */
final class ApplyInputsClickListener implements View.OnClickListener {

    private final MakeOfferFinancingFragment fragment;
    private final EditText purchasePriceInput;
    private final EditText downPaymentInput;

    ApplyInputsClickListener(MakeOfferFinancingFragment fragment, EditText purchasePriceInput, EditText downPaymentInput) {
        this.fragment = fragment;
        this.purchasePriceInput = purchasePriceInput;
        this.downPaymentInput = downPaymentInput;
    }

    @Override
    public void onClick(View view) {
        fragment.saveOfferDraft(purchasePriceInput, downPaymentInput);
    }
}
