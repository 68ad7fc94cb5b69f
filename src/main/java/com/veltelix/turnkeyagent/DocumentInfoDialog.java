/*
 * Asks for a document title, type and notes in an alert dialog. The spinner listener keeps docType
 * in step with the selection, and DocumentInfoConfirmListener reads the three fields when Continue
 * is pressed and reports them to the target fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

public final class DocumentInfoDialog extends DialogFragment {
	EditText titleInput;
	EditText notesInput;
	private Spinner docTypeSpinner;

	/**
	 * These defaults are sent when a field is left empty or no type is picked; Loans matches the
	 * spinner's first entry.
	 */
	String docTitle = "Doc";
	String docType = "Loans";
	String docNotes = "";

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater inflater = this.getActivity().getLayoutInflater();
		View documentTitlePrompt = inflater.inflate(R.layout.dialog_collect_photo_info, null);

		titleInput = (EditText) documentTitlePrompt.findViewById(R.id.editTextDocTitle);
		docTypeSpinner = (Spinner) documentTitlePrompt.findViewById(R.id.spinnerDocType);
		notesInput = (EditText) documentTitlePrompt.findViewById(R.id.editTextDocNotes);

		// This is final so the anonymous listener can read it; spinner positions are indices into
		// this list.
		final ArrayList<String> docTypes = new ArrayList<>();
		docTypes.add("Loans");
		docTypes.add("PurchaseContract");
		docTypes.add("Title");
		docTypes.add("BINSR");
		docTypes.add("SPDS");

		ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.getActivity(),
				android.R.layout.simple_spinner_item, docTypes);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		docTypeSpinner.setAdapter(dataAdapter);

		docTypeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				// The position indexes docTypes, so for example position 3 gives BINSR.
				docType = docTypes.get(position);
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}
		});

		// There is no negative button, so leaving the dialog any way other than Continue sends
		// nothing.
		return new AlertDialog.Builder(getActivity())
				.setView(documentTitlePrompt)
				.setTitle("Document information")
				.setMessage("Please tell us about the files you are uploading")
				.setPositiveButton("Continue", new DocumentInfoConfirmListener(this))
				.create();
	}

}
