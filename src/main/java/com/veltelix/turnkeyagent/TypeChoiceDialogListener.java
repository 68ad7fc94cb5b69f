/*
 * When the dialog's button is pressed, reads the radio button captured at construction and opens
 * DocumentUploadFragment in frame_container_1. It replaces the dashboard content without a
 * back-stack entry.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioButton;

final class TypeChoiceDialogListener implements DialogInterface.OnClickListener {
    private final AgentDashboardFragment owner;
    private final RadioButton radioButton;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final AgentDashboardFragment dashboard = this.owner;
        final RadioButton privateButton = this.radioButton;
        Bundle args = new Bundle();
        Fragment uploadFragment;

        // The button's state is read when the dialog button is pressed, not when the listener was
        // created. Checked gives newInstance(false), and unchecked gives newInstance(true).
        if (privateButton.isChecked()) {
            uploadFragment = DocumentUploadFragment.newInstance(false);
        } else {
            uploadFragment = DocumentUploadFragment.newInstance(true);
        }

        uploadFragment.setArguments(args);

        dashboard.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, uploadFragment)
                .commit();
    }

    TypeChoiceDialogListener(final AgentDashboardFragment owner, final RadioButton radioButton) {
        this.owner = owner;
        this.radioButton = radioButton;
    }
}
