package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.view.View;

final class ReportLaunchClickListener implements View.OnClickListener {
    private final CalculatorFragment calculator;

    ReportLaunchClickListener(CalculatorFragment calculator) {
        this.calculator = calculator;
    }
    @Override
    public final void onClick(View v) {
        CalculatorFragment calculator = this.calculator;
        // Values are identified only by position. Any reader of this extra depends on this exact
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
        // Stored here as a double, and also sent on its own under NUMBERMONTHS.
        purchaseData[11] = calculator.loanTermMonths;
        purchaseData[12] = calculator.propertyTaxAmount;
        purchaseData[13] = calculator.annualUpkeep;
        purchaseData[14] = calculator.estimatedReturn;
        purchaseData[15] = calculator.discountRate;
        Intent rightCashFlowIntent = new Intent(calculator.getActivity(), CashFlowFragment2.class);
        rightCashFlowIntent.putExtra("com.Veltelix.QUICKREALESTATE", purchaseData);
        rightCashFlowIntent.putExtra("com.Veltelix.NUMBERMONTHS",
                calculator.loanTermMonths);
        rightCashFlowIntent.putExtra("com.Veltelix.ADDRESS", "TestAddress");
        rightCashFlowIntent.putExtra("com.Veltelix.EXTRA_EMAIL",
                "sample@mail.example\"");
        // The dates travel under their own keys, outside the array.
        rightCashFlowIntent.putExtra("purchase_date", calculator.purchaseDate);
        rightCashFlowIntent.putExtra("sale_date", calculator.saleDate);
        calculator.startActivity(rightCashFlowIntent);
    }
}
