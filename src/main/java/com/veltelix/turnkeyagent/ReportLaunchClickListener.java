/*
 * Opens the cash-flow report for the calculator's current figures. It packs sixteen values into a
 * double array in a fixed order, adds the month count, two strings and the purchase and sale
 * dates, closes the calculator, and puts the report in frame_container_1.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

final class ReportLaunchClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    ReportLaunchClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        // Values are identified only by position. Any reader of this array depends on this exact
        // order of sixteen slots.
        double[] purchaseData = new double[16];
        purchaseData[0] = calculator.purchasePrice;
        purchaseData[1] = calculator.salePrice;
        purchaseData[2] = calculator.interestRate;
        purchaseData[3] = calculator.downPaymentRatio;
        purchaseData[4] = calculator.monthlyRentalIncome;
        purchaseData[5] = calculator.annualAppreciation;
        purchaseData[6] = calculator.annualCashFlow;
        purchaseData[7] = calculator.loanRate;
        purchaseData[8] = calculator.futureValue;
        purchaseData[9] = calculator.totalRevenue;
        purchaseData[10] = calculator.totalExpense;
        // The month count is stored here as a double and also passed as an int under its own key
        // below.
        purchaseData[11] = calculator.loanTermMonths;
        purchaseData[12] = calculator.propertyTaxAmount;
        purchaseData[13] = calculator.annualUpkeep;
        purchaseData[14] = calculator.estimatedReturn;
        purchaseData[15] = calculator.discountRate;
        Fragment cashFlow = new CashFlowFragment2();
        Bundle arguments = new Bundle();
        arguments.putDoubleArray("com.Veltelix.HOUSEVALUES", purchaseData);
        arguments.putInt("com.Veltelix.NUMBERMONTHS",
                calculator.loanTermMonths);
        arguments.putString("com.Veltelix.ADDRESS", "TestAddress");
        arguments.putString("com.Veltelix.EXTRA_EMAIL",
                "sample@mail.example\"");
        // The dates go in as Serializable objects, so a reader must cast them back to the type the
        // calculator holds.
        arguments.putSerializable("purchase_date", calculator.purchaseDate);
        arguments.putSerializable("sale_date", calculator.saleDate);
        cashFlow.setArguments(arguments);
        // The report replaces the screen under the dialog, which closes; Back returns to that screen.
        calculator.dismiss();
        // addToBackStack saves this replace, so Back brings back the screen that was there before.
        calculator.getFragmentManager().beginTransaction().replace(R.id.frame_container_1, cashFlow, "Display Cash Flow").
                addToBackStack("Investment Calculator").commit();
    }
}
