/*
 * Toggles the future-value calculator between its simple and advanced views. The label text itself
 * is the state: "ADVANCED" means the extra sections are collapsed.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AdvancedToggleListener3 implements View.OnClickListener {
    private final FutureValueCalculatorFragment controller;

    AdvancedToggleListener3(FutureValueCalculatorFragment controller) {
        this.controller = controller;
    }

    @Override
    public void onClick(View v) {
        FutureValueCalculatorFragment controller = this.controller;
        if (controller.advancedText.getText().toString().equals("ADVANCED")) {
            controller.advancedLayout.setVisibility(View.VISIBLE);
            // Posted rather than run now, so the scroll happens after this click returns and the
            // newly shown layout is in place.
            controller.scrollView.post(new ScrollToPositionRunnable(controller));
            controller.advancedText.setText("SIMPLE");
            // The pro section opens only in pro mode, but the else branch hides it either way.
            if (controller.isProMode) {
                controller.proLayout.setVisibility(View.VISIBLE);
            }
        } else {
            controller.advancedLayout.setVisibility(View.GONE);
            controller.proLayout.setVisibility(View.GONE);
            controller.advancedText.setText("ADVANCED");
        }
    }
}
