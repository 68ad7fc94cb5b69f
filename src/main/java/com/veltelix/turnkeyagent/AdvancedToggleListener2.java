/*
 * Toggles the calculator's advanced section, using the toggle label itself as the state:
 * "Advanced" means the section is hidden, "Simple" means it is shown.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AdvancedToggleListener2 implements View.OnClickListener {

    private final MortgageCalculatorDialog fragment;


    AdvancedToggleListener2(final MortgageCalculatorDialog fragment) {

        this.fragment = fragment;

    }


    @Override
    public final void onClick(final View v) {

        MortgageCalculatorDialog fragment = this.fragment;


        // Any label text other than "Advanced" takes the hide branch.
        if (fragment.advancedToggle.getText().toString().equals("Advanced")) {

            fragment.advancedLayout.setVisibility(View.VISIBLE);
            // Posted so the scroll runs after the newly visible section has been laid out and its
            // top position is known.
            fragment.scrollLayout.post(new ScrollToAdvancedRunnable2(fragment));

            fragment.advancedToggle.setText("Simple");

        } else {

            fragment.advancedLayout.setVisibility(View.GONE);
            fragment.advancedToggle.setText("Advanced");

        }

    }

}
