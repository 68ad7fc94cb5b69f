package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.content.DialogInterface;
import android.os.Bundle;
import android.widget.RadioButton;

/**
 * Opens the document upload screen based on which radio button is checked.
 */
final class TypeChoiceDialogListener implements DialogInterface.OnClickListener {
    private final AgentDashboardFragment owner;
    private final RadioButton radioButton;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final AgentDashboardFragment z = this.owner;
        final RadioButton privateButton = this.radioButton;
        Bundle args = new Bundle();
        Fragment f;

        // The flag is the inverse of the radio state: checked passes false, unchecked passes true.
        if (privateButton.isChecked()) {
            f = DocumentUploadFragment.newInstance(false);
        } else {
            f = DocumentUploadFragment.newInstance(true);
        }

        f.setArguments(args);

        z.getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, f)
                .commit();
    }

    TypeChoiceDialogListener(final AgentDashboardFragment z, final RadioButton b) {
        this.owner = z;
        this.radioButton = b;
    }
}
