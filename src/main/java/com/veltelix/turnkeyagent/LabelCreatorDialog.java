/*
 * Shows an alert dialog with a single text field for a label; pressing Okay runs
 * LabelConfirmListener, which copies the text into label and sends it to the target fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

public final class LabelCreatorDialog extends DialogFragment {
	EditText labelInput;
	/**
	 * This starts empty and is written only by LabelConfirmListener.
	 */
	String label = "";

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = this.getActivity().getLayoutInflater();

		View collectLabelName = inflater.inflate(R.layout.dlg_new_search_filter, null);

		labelInput = (EditText) collectLabelName.findViewById(R.id.editTextLabel);

		return new AlertDialog.Builder(getActivity())
				.setView(collectLabelName)
				.setTitle("Label Creator")
				.setPositiveButton("Okay", new LabelConfirmListener(this))
				.create();
	}
}
