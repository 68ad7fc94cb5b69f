/*
 * Collects beds, baths, square feet, a property type and a buy-or-rent choice in an alert dialog
 * and hands them to the target fragment as Intent extras. onCreateDialog inflates the layout,
 * wires the two radio listeners that write buyOrRent, and fills the spinner. onShow then gives the
 * positive button this class's onClick. onClick parses all three fields and maps the spinner
 * position to a PropertyType. Only when every parse succeeded does it deliver the result with
 * RESULT_OK and dismiss.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeycore.Model.PropertyType;

public final class CompBedBathSqftDialog extends DialogFragment implements DialogInterface.OnShowListener, View.OnClickListener {
    private EditText bedsInput;

    private EditText bathsInput;
    private EditText sqftInput;
    private Spinner propertyTypeSpinner;

    private double beds = 0;
    private double baths = 0;
    private double squareFeet = 0;

    private PropertyType propertyType = null;
    /**
     * 0 means buy and 1 means rent, as written by the radio listeners; it stays 0 if neither
     * button is clicked, so buy is what gets sent by default.
     */
    int buyOrRent = 0;
    RadioButton buyRadioButton;
    RadioButton rentRadioButton;

    public static CompBedBathSqftDialog newInstance(){
    	return new CompBedBathSqftDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = this.getActivity().getLayoutInflater();

        View collectBedBathSqftChange = inflater.inflate(R.layout.dialog_comp_bed_bath_sqft_absent, null);

        bathsInput = (EditText)collectBedBathSqftChange.findViewById(R.id.editTextNumberBaths);
        bedsInput = (EditText)collectBedBathSqftChange.findViewById(R.id.editTextNumberBeds);
        sqftInput = (EditText)collectBedBathSqftChange.findViewById(R.id.editTextNumberSqft);
        buyRadioButton = (RadioButton) collectBedBathSqftChange.findViewById(R.id.radioButtonBuy);
        rentRadioButton = (RadioButton)collectBedBathSqftChange.findViewById(R.id.radioButtonRent);

        buyRadioButton.setOnClickListener(new BuyCheckedListener(this));
        rentRadioButton.setOnClickListener(new RentCheckedListener2(this));

        propertyTypeSpinner = (Spinner)collectBedBathSqftChange.findViewById(R.id.spinnerPropertyType);
        // The order matters because onClick maps positions 0 to 5 onto PropertyType values by this
        // order, so a change here needs the same change in that switch.
        String[] propertyTypeList = new String[] {"Single Family", "Apartment", "Commercial", "Townhouse", "Multifamily", "Lots/Land"};

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this.getActivity(),
                android.R.layout.simple_spinner_item, propertyTypeList);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        propertyTypeSpinner.setAdapter(dataAdapter);

        AlertDialog dlg = new AlertDialog.Builder(getActivity())
                .setView(collectBedBathSqftChange)
                .setPositiveButton("Sure", null)
                .setNegativeButton("No Thanks", null)
                .create();

        dlg.setOnShowListener(this);
        return dlg;
    }
    @Override
    public void onClick(View view){

        boolean dataIsValid = true;

        // Each field is parsed in its own try so every bad field gets its error mark in one click;
        // for example an empty beds field throws NumberFormatException and marks beds, and sqft is
        // still checked.
        try{
            baths = Double.parseDouble(bathsInput.getText().toString());
        }
        catch(Exception ex){
            dataIsValid = false;
            bathsInput.setError("Invalid number of baths");
            Crashlytics.logException(ex);
        }

        try{
            beds = Double.parseDouble(bedsInput.getText().toString());
        }
        catch(Exception ex){
            dataIsValid = false;
            bedsInput.setError("Invalid number of beds");
            Crashlytics.logException(ex);
        }

        try{
            squareFeet = Double.parseDouble(sqftInput.getText().toString());
        }
        catch(Exception ex){
            dataIsValid = false;
            sqftInput.setError("Invalid square feet");
            Crashlytics.logException(ex);
        }

        // Positions follow the propertyTypeList order in onCreateDialog; any other position leaves
        // propertyType at its previous value, which is null on the first click.
        switch (propertyTypeSpinner.getSelectedItemPosition()){
            case 5:
                propertyType = PropertyType.LOTSLAND;
                break;
            case 0:
                propertyType = PropertyType.SINGLEFAMILY;
                break;
            case 3:
                propertyType = PropertyType.TOWNHOUSE;
                break;
            case 1:
                propertyType = PropertyType.APARTMENT;
                break;
            case 2:
                propertyType = PropertyType.COMMERCIAL;
                break;
            case 4:
                propertyType = PropertyType.MULTIFAMILY;
                break;
        }

        if (dataIsValid){
            if (getTargetFragment() != null) {
                Intent data = new Intent();

                // These extra keys are what the receiving fragment reads back; beds, baths and
                // square feet go as doubles and buyOrRent as an int.
                data.putExtra("com.Veltelix.Beds", beds);
                data.putExtra("com.Veltelix.Baths", baths);
                data.putExtra("com.Veltelix.SquareFeet", squareFeet);
                data.putExtra("com.Veltelix.PropertyType", (Parcelable) propertyType);
                data.putExtra("com.Veltelix.BuyOrRent", buyOrRent);



                // The target is called directly, with the request code set by whoever showed this
                // dialog.
                getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, data);
            }
            // The dialog is dismissed only on valid input, with or without a target; when any
            // field failed, it stays open showing the error marks.
            this.dismiss();
        }
    }

    @Override
    public void onShow(DialogInterface dialog) {
        // Own handler so the dialog stays open while the input is invalid
        Button button = ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE);
        // getButton returns the button only once the dialog is shown, which is why this wiring
        // sits in onShow and not in onCreateDialog.
        button.setOnClickListener(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if(resultCode != Activity.RESULT_OK)
        {
            return;
        }
    }
}
