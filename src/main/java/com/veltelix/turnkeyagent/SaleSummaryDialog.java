/*
 * Shows a sale summary: newInstance packs four amounts and a title into the fragment arguments,
 * and onCreateDialog reads them back, derives net proceeds and equity return, and writes all six
 * values into the layout's text views. Deductions are shown in parentheses and gains with a plain
 * dollar sign. The only button closes the dialog with no further action.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import java.text.DecimalFormat;

/**
 * Meant to show the user information about summary information
 */
public final class SaleSummaryDialog extends DialogFragment {
    /**
     * The argument keys here must match the ones onCreateDialog reads; a missing double reads back
     * as 0.
     */
    public static SaleSummaryDialog newInstance(double finalSale,
                                                double loanBalance,
                                                double salesFees,
                                                double capitalGains,
                                                String dynamicValue) {
        Bundle args = new Bundle();
        args.putDouble("com.Veltelix.FinalSale", finalSale);
        args.putDouble("com.Veltelix.LoanBalance", loanBalance);
        args.putDouble("com.Veltelix.SalesFees", salesFees);
        args.putDouble("com.Veltelix.CapitalGains", capitalGains);
        args.putString("com.Veltelix.dynamicType", dynamicValue);

        SaleSummaryDialog fragment = new SaleSummaryDialog();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        double finalSale = getArguments().getDouble("com.Veltelix.FinalSale");
        double loanBalance = getArguments().getDouble("com.Veltelix.LoanBalance");
        double salesFees = getArguments().getDouble("com.Veltelix.SalesFees");
        double capitalGains = getArguments().getDouble("com.Veltelix.CapitalGains");
        // Net proceeds before tax; for example, a 300,000 sale with a 200,000 loan balance and
        // 18,000 fees gives 82,000.
        double nopat = finalSale - loanBalance - salesFees;

        String title = getArguments().getString("com.Veltelix.dynamicType");

        // Inflate the dialog layout file and wire up the text views
        View layout = getActivity().getLayoutInflater().inflate(R.layout.dialog_sale_summary_advanced, null);
        TextView textViewSalePriceValue = (TextView) layout.findViewById(R.id.textViewSalePriceValue);
        TextView textViewLoanBalanceValue = (TextView) layout.findViewById(R.id.textViewLoanBalanceValue);
        TextView textViewSaleFeesValues = (TextView) layout.findViewById(R.id.textViewSaleFeesValues);
        TextView textViewNopatValue = (TextView) layout.findViewById(R.id.textViewNopatValue);
        TextView textViewCapitalGainsTaxesValue = (TextView) layout.findViewById(R.id.textViewCapitalGainsTaxesValue);
        TextView textViewEquityReturnValue = (TextView) layout.findViewById(R.id.textViewEquityReturnValue);

        // Prep the formats for the text in the various text fields
        DecimalFormat format = new DecimalFormat("###,###");

        // The pattern groups digits by thousands and drops the fraction, rounding half-even, so
        // 1234567.6 shows as $1,234,568; the grouping symbol follows the default locale, and a
        // negative value shows as $-5,000.
        textViewSalePriceValue.setText("$" + format.format(finalSale));
        // The loan balance and fees print as ($200,000) and ($18,000), which marks them as
        // subtractions.
        textViewLoanBalanceValue.setText("($" + format.format(loanBalance) + ")");
        textViewSaleFeesValues.setText("($" + format.format(salesFees) + ")");
        textViewNopatValue.setText("$" + format.format(nopat));
        textViewCapitalGainsTaxesValue.setText("($" + format.format(capitalGains) + ")");
        // Equity return subtracts capital gains tax from net proceeds; with 12,000 tax the example
        // above gives $70,000.
        textViewEquityReturnValue.setText("$" + format.format(nopat - capitalGains));


        // Build the dialog proper
        return new AlertDialog.Builder(getActivity())
                .setView(layout)
                .setTitle(title)
                .setPositiveButton(android.R.string.ok, NoOpClickListener2.noOpListener)
                .create();
    }

}
