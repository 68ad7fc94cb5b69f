/*
 * Shows a one-field dialog for naming a label. The prompt above the field is completed with the
 * dialog type, and Okay hands the typed label to LabelOkListener, which delivers it to the target
 * fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

public final class LabelDialogFragment extends DialogFragment {
    String label = "";
    EditText labelInput;
    /**
     * The type is stored in the arguments, so the prompt can be rebuilt if the fragment is
     * re-created.
     */
    public static LabelDialogFragment newInstance(String dialogType){
        Bundle args = new Bundle();
        args.putString("com.Veltelix.dynamicType", dialogType);
        LabelDialogFragment frag = new LabelDialogFragment();
        frag.setArguments(args);
        return frag;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String dialogType = getArguments().getString("com.Veltelix.dynamicType");

        LayoutInflater li = getActivity().getLayoutInflater();
        View dialogView = li.inflate(R.layout.dlg_future_value_dynamic, null);
        TextView fedText = dialogView.findViewById(R.id.textViewFedString);
        // Appends to the layout's own text: type "Rent" makes it end in "Rent source.". The view
        // is inflated fresh each time, so the suffix does not pile up.
        fedText.setText(fedText.getText().toString() + dialogType + " source.");
        labelInput = dialogView.findViewById(R.id.editTextLabel);


        // Only a positive button exists; leaving the dialog any other way sends no label.
        return new AlertDialog.Builder(getActivity())
                .setView(dialogView)
                .setTitle("Label Creator")
                .setPositiveButton("Okay", new LabelOkListener(this))
                .create();
    }
}
