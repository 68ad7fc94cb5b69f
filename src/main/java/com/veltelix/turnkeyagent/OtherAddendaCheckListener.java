/*
 * Toggles the other addenda checkbox and shows its description input only while the box is ticked.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class OtherAddendaCheckListener implements View.OnClickListener {

    private final PropertyInclusionsFragment owner;

    OtherAddendaCheckListener(PropertyInclusionsFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        final PropertyInclusionsFragment owner = this.owner;

        // This listener also hides otherAddendaInput when unticking. Its text stays, and
        // NextToOtherInfoListener still sends it as the other addenda string.
        if (owner.otherAddendaChecked == 1) {
            owner.otherAddendaCheckBox.setChecked(false);
            owner.otherAddendaChecked = 0;
            owner.otherAddendaInput.setVisibility(View.GONE);
        } else {
            owner.otherAddendaCheckBox.setChecked(true);
            owner.otherAddendaChecked = 1;
            owner.otherAddendaInput.setVisibility(View.VISIBLE);
        }
    }

}
