/*
 * Keeps one radio button and, on click, passes it to the static
 * AgentDashboardFragment.uncheckButton; no dashboard instance is involved.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.RadioButton;

final class ShowNoOptionClickListener implements View.OnClickListener {
    private final RadioButton radioButton;

    ShowNoOptionClickListener(final RadioButton radioButton) {
        this.radioButton = radioButton;
    }

    @Override
    public void onClick(View v) {
        AgentDashboardFragment.uncheckButton(this.radioButton);
    }
}
