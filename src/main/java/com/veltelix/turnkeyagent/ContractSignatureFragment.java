/*
 * Captures a signature and then initials on one signature pad, and hands both bitmaps to the
 * parent ReviewOfferFragment. The pad listener enables save and clear only while something is
 * drawn. The button listeners call back into saveSignatures or clear the pad. saveSignatures runs
 * twice in turn: the first call stores the signature and prompts for initials, and the second
 * stores the initials and passes both up.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.github.gcacace.signaturepad.views.SignaturePad;

public final class ContractSignatureFragment extends BaseFragment {
    private Button saveButton;
    private Button clearButton;
    /**
     * Stays null until the first save; whether it is null decides if a save records the signature
     * or the initials.
     */
    private Bitmap signatureBitmap = null;
    private Bitmap initialsBitmap = null;
    SignaturePad signaturePad;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_contract_signature, container, false);
        setHasOptionsMenu(true);
        signaturePad = (SignaturePad) view.findViewById(R.id.signature_pad);
        // These callbacks use saveButton and clearButton, which are assigned just below, so they
        // depend on no pad events arriving before onCreateView returns.
        signaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            // Drawing started on the pad
            @Override
            public final void onStartSigning() {
            }

            // Something was drawn on the pad
            @Override
            public final void onSigned() {
                saveButton.setEnabled(true);
                clearButton.setEnabled(true);
            }

            // The pad was cleared
            @Override
            public final void onClear() {
                saveButton.setEnabled(false);
                clearButton.setEnabled(false);

            }
        });
        clearButton = (Button) view.findViewById(R.id.clear_button);
        saveButton = (Button) view.findViewById(R.id.save_button);
        clearButton.setOnClickListener(new ClearSignatureClickListener(this));
        saveButton.setOnClickListener(new SaveSignatureClickListener(this));
        return view;
    }

    final void saveSignatures() {
        // The first save records the signature, the second one the initials
        if (signatureBitmap == null) {
            signatureBitmap = signaturePad.getTransparentSignatureBitmap();
        } else {
            initialsBitmap = signaturePad.getTransparentSignatureBitmap();
        }

        // Null initials mean only the signature exists, so the user is prompted. The dialog can't
        // be cancelled, so its button, which clears the pad, is the only way to go on.
        if (initialsBitmap == null) {
            android.support.v7.app.AlertDialog.Builder alertBuilder =
                    new android.support.v7.app.AlertDialog.Builder(getHostActivity());
            alertBuilder.setTitle("Add Initials");
            alertBuilder.setMessage("Record your initials so TurnKey can add them to the contract");
            alertBuilder.setCancelable(false);
            alertBuilder.setPositiveButton("OKAY", new ClearSignatureDialogListener(this));
            alertBuilder.show();
        } else {
            // Outside a ReviewOfferFragment both bitmaps just stay here, and each further save
            // overwrites initialsBitmap.
            Fragment parent = getParentFragment();
            if (parent instanceof ReviewOfferFragment) {
                ((ReviewOfferFragment) parent).saveSignatures(signatureBitmap, initialsBitmap);
            }
        }
    }
}
