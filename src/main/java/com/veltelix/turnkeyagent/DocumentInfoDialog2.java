/*
 * Shows a form asking for a document's title, type and notes before upload. The three values live
 * in fields that the confirm listener reads when Continue is pressed. The type field is updated by
 * the spinner as the user picks an entry, while the typed text is read only at confirmation.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.ArrayList;

public final class DocumentInfoDialog2 extends DialogFragment {
    /**
     * Package-private so the confirm listener in this package can read the typed values and write
     * them back.
     */
    EditText titleEdit;
    private Spinner typeSpinner;
    EditText notesEdit;
    /**
     * Defaults reported when the matching field is left empty or before the spinner has reported a
     * type.
     */
    String docTitle = "Doc";
    String docType = "Loans";
    String docNotes = "";

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final View dialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_collect_photo_info, null);
        titleEdit = (EditText) dialogView.findViewById(R.id.editTextDocTitle);
        typeSpinner = (Spinner) dialogView.findViewById(R.id.spinnerDocType);
        notesEdit = (EditText) dialogView.findViewById(R.id.editTextDocNotes);

        // The spinner position indexes this list, so the selection callback maps position 2 to
        // "PurchaseContract"; the order here is the order shown.
        final ArrayList<String> types = new ArrayList<>();
        types.add("General");
        types.add("Loans");
        types.add("PurchaseContract");
        types.add("Title");
        types.add("BINSR");
        types.add("SPDS");
        ArrayAdapter<String> typeAdapter = new ArrayAdapter<>(getActivity(),
                android.R.layout.simple_spinner_item, types);
        typeAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        typeSpinner.setAdapter(typeAdapter);
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // An item was selected. You can retrieve the selected item using
                // parent.getItemAtPosition(pos)
                docType = types.get(pos);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                // Another interface callback
            }
        });

        // Only a positive button is set, so a result is sent solely through Continue.
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle("Document information")
                .setMessage("Please tell us about the files you are uploading")
                .setPositiveButton("Continue", new DocumentInfoConfirmListener2(this))
                .create();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
