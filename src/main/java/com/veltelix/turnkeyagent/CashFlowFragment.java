/*
 * Renders a cash-flow table for the LoanScenario held in the static calculation field: a fixed
 * month-zero and first-month column from the layout, then one generated column per later month and
 * one per year. onCreateView reads every figure from that shared scenario. It builds rows for
 * equity, interest, principal, mortgage, property tax, maintenance, rent, fees, per-record
 * adjustments, monthly and yearly cash flow, IRR and NPV. The email button writes the schedules to
 * a comma-separated cache file and sends it with a text summary. Other handlers open a
 * sale-summary dialog, or a pro-version prompt that can replace this fragment with the
 * subscription plans screen.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOError;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Displays the cash flow of an investment
 * per month and per year.
 */
public final class CashFlowFragment extends BaseFragment {


    /**
     * Scenario shown by every new view, shared across instances because it is static; nothing in
     * this class assigns it, so it must be set before the fragment is created. Its arrays are
     * indexed by month, so interest, principal, taxes, feeSchedule and rentSchedule need at least
     * months entries and cashFlows at least months + 1.
     */
    static LoanScenario calculation;
    /**
     * Chooses between the email button (true) and the pro-version teaser row (false); read once
     * per onCreateView, so a later change shows only when the view is rebuilt.
     */
    static boolean proMode;
    /**
     * Builds the whole table in one pass, in a fixed order: the generated month header row must
     * exist before the property-tax row, because that row reads the header labels back. Column
     * widths are fixed in dp, 75 for most cells, so the generated rows line up with each other. A
     * null scenario short-circuits to the bare layout.
     */
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        //inflate view from cash Flow layout XML
        View rootView = inflater.inflate(R.layout.fragment_display_cash_flow,
                container, false);

        // get input info from bundle

        Bundle bundle = this.getArguments();
        //display action bar menu

        setHasOptionsMenu(true);

        //get factors to users input in cash flow

        ArrayList<SerializableRecord> investmentFactors = bundle.getParcelableArrayList("investmentFactors");

        // Failures reading the two date extras are only logged and reported; rendering goes on.
        try {
            bundle.getSerializable("purchase_date");
            bundle.getSerializable("sale_date");
        }catch(Exception e){
            Log.d("fail get dates",e.getMessage());
            Crashlytics.logException(e);
        }

        // The scenario's adjustments take the place of the list from the bundle; if calculation is
        // null the resulting exception is caught and logged, and the bundle's list is kept.
        try {
            investmentFactors = calculation.adjustments;
        }catch(Exception e){
            Log.d("fail get factors",e.getMessage());
            Crashlytics.logException(e);
        }

        // nothing to display without a calculation object
        if (calculation == null) {

            // Every step below dereferences calculation, so returning here is what keeps a missing
            // scenario from crashing.
            onLeaveCart();

            return rootView;
        }

        //extract purchase and sale dates from calculation

        Date purchaseDate = calculation.startDate;
        Date saleDate = calculation.endDate;

        // format date and then display it.

        Calendar cal = new GregorianCalendar();
        // dateObj2, one month after purchase, anchors the first-month label, year0, and every
        // later month and year header, which are all offsets from it.
        cal.setTime(purchaseDate);
        cal.add(Calendar.MONTH,1); //first month after purchase
        String pattern = "MMM-yyyy";
        String pattern3 = "yyyy";



        // Locale.US keeps month abbreviations in English, and the Jun/Jan tax checks below compare
        // against those English strings.
        SimpleDateFormat simpleDateFormat =
                new SimpleDateFormat(pattern, Locale.US);
        String purchaseDateFormatted = simpleDateFormat.format(purchaseDate);

        Date dateObj2 = cal.getTime();

        String mth1DateFormatted = simpleDateFormat.format(dateObj2);
        String firstMonth = mth1DateFormatted; //mmm-yyy

        // year0 is the four-digit year of the first month; the email summary parses it back with
        // Integer.parseInt to number its year columns.
        String month1Int = new SimpleDateFormat(pattern3, Locale.US).format(dateObj2);

        String year0 = month1Int;
        TextView DisplayPurcahseDate = (TextView) rootView.findViewById(R.id.PurchaseDate);
        TextView showMonth1 = (TextView) rootView.findViewById(R.id.mMonth1);

        EditText EquityInvestment = (EditText) rootView.findViewById(R.id.EquityInvestmentValue);
        EditText interestValue = (EditText) rootView.findViewById(R.id.mtextInterestValue);
        EditText principalValue = (EditText) rootView.findViewById(R.id.mtextPrincipalValue);
        EditText mortageValue = (EditText) rootView.findViewById(R.id.MortgageValue);
        EditText CashFlowZeroValue = (EditText) rootView.findViewById(R.id.CashFlowZero);

        EditText CashFlowValue1 = (EditText) rootView.findViewById(R.id.CashFlowValue);

        EditText RentValue = (EditText) rootView.findViewById(R.id.mtextRentValue);
        EditText propertyTaxValue = (EditText) rootView.findViewById(R.id.propertyTaxValue);

        EditText maintenanceValue = (EditText) rootView.findViewById(R.id.MaintenanceValue);
        CheckBox rentCheckBox = (CheckBox) rootView.findViewById(R.id.mboxRent);
        EditText UpFrontFeesValue = (EditText) rootView.findViewById(R.id.feeValue);
        EditText IRRValue = (EditText) rootView.findViewById(R.id.IRRValue);
        EditText NPVValue = (EditText) rootView.findViewById(R.id.NPVValue);
        TextView displayYear0 = (TextView) rootView.findViewById(R.id.Year0);
        EditText displayYearLyCashFlowValue0 = (EditText) rootView.findViewById(R.id.YearlyCashFlow0);

        Button emailButton = (Button) rootView.findViewById(R.id.emailDisplayCashFlow);

        Button saleSumamryButton = (Button) rootView.findViewById(R.id.buttonSaleSummary);

        // Pro mode shows the email button and hides the teaser row; otherwise the teaser is shown
        // and its click goes to a ShowProDialogClickListener built on this fragment.
        LinearLayout showProDescButton = (LinearLayout) rootView.findViewById(R.id.showProMode);
        if (proMode) {
            showProDescButton.setVisibility(View.GONE);
            emailButton.setVisibility(View.VISIBLE);
        }else{
            showProDescButton.setVisibility(View.VISIBLE);
            emailButton.setVisibility(View.GONE);

            showProDescButton.setOnClickListener(new ShowProDialogClickListener(this));
        }

        DisplayPurcahseDate.setText(purchaseDateFormatted);
        showMonth1.setText(firstMonth);
        displayYear0.setText(year0);



        // The application context outlives this call and is used later by the email lambda for the
        // cache directory, the FileProvider URI and startActivity.
        Context c = getActivity().getApplicationContext();



        //ui format

        DecimalFormat formatter = new DecimalFormat("#,###,###.##");

        // formatter keeps up to two decimals and formatter1 none, both with thousands grouping and
        // DecimalFormat's default half-even rounding, so 1234.56 shows as "1,234.56" and "1,235".
        DecimalFormat formatter1 = new DecimalFormat("#,###,###");



        // get equity amount

        double equityAmt = calculation.price*calculation.downPercent;
        // For example, price 200000 and downPercent 0.2 give 40000.0, shown as "(40,000)";
        // parentheses mark an amount going out.
        String equityAmount = formatter1.format(Math.round(equityAmt * 100.0) / 100.0);
        EquityInvestment.setText("("+equityAmount+")");

        // Rounding to cents with Math.round(x * 100) / 100.0 and then String.valueOf leaves no
        // grouping and no trailing zero: 812.3456 shows as "(812.35)" and 812.3 as "(812.3)".
        double firstInterestDouble = Math.round(calculation.interest[0] * 100.0) / 100.0;
        String firstInterest = String.valueOf(firstInterestDouble);
        interestValue.setText("("+firstInterest+")");

        double PrincipalDouble = Math.round(calculation.principal[0] * 100.0) / 100.0;
        String principal = String.valueOf(PrincipalDouble);
        principalValue.setText("("+principal+")");

        double mortgagePayment = Math.round(calculation.payment * 100.0) / 100.0;
        String mortgage = String.valueOf(mortgagePayment);
        mortageValue.setText("("+mortgage+")");

        // The month-zero cell with id mtextRentValue is filled with the loan amount, not a rent
        // figure, using up to two decimals.
        double loanAmount = Math.round(calculation.loanAmount * 100.0) / 100.0;
        String loanAmmount = formatter.format(loanAmount);
        RentValue.setText(loanAmmount);



        try {


            // Only a first month of January or June gets half the tax amount here; any other month
            // keeps whatever text the layout gives this cell. For example, taxRate 3000 shows
            // "1,500".
            if ((firstMonth.toLowerCase().contains("jun") ) || (firstMonth.toLowerCase().contains("jan"))) {

                double propertyTax = calculation.taxRate / 2.0;
                String propertyTaxAmmount = formatter.format(propertyTax);

                propertyTaxValue.setText(propertyTaxAmmount);
            }
        }catch(Exception e){
            // Any failure while formatting the tax falls back to "0" so the cell still shows a
            // value.
            propertyTaxValue.setText("0");

            Crashlytics.logException(e);
        }

        maintenanceValue.setText("0");
        // The rent box is ticked only for a positive loan amount; at zero it keeps its layout
        // default.
        if (loanAmount>0.0) {

            rentCheckBox.setChecked(true);
        }

        // first month cash flow ; starting value.
        CashFlowZeroValue.setText("("+formatter1.format(calculation.cashFlows[0] * - 1.0)+")");


        //month 1 cashflow
        double CashFlowValueDouble1 = Math.round(calculation.cashFlows[1] * 100.0) / 100.0;
        // Positive values are shown plain, zero and negative ones as the absolute value in
        // parentheses: -350.4 becomes "(350)" and 0 becomes "(0)".
        String CashFlowValue1String = formatter1.format(CashFlowValueDouble1);
        if (CashFlowValueDouble1>0.0) {
            CashFlowValue1.setText(CashFlowValue1String);
        }else
        {
            CashFlowValue1.setText("("+formatter1.format(CashFlowValueDouble1 * - 1.0)+")");
        }

        // The color follows the sign of the raw value: positive gets the first color string, zero
        // and negative the second. The "#ff" prefix makes the parsed ARGB color fully opaque.
        if ( calculation.cashFlows[1]>0.0){
            CashFlowValue1.setTextColor(Color.parseColor("#ff" + "06d34d"));
        }else{
            CashFlowValue1.setTextColor(Color.parseColor("#ff" + "ff0a16"));
        }


        // first yearly cash flow ; starting value.

        double YearLyCashFlowValueDouble0 = Math.round(calculation.yearlyTotals[0] * 100.0) / 100.0;

        // The year-zero total uses the same sign rule as the monthly cells: positive plain,
        // otherwise in parentheses, with no decimals.
        String yearLyCashFlow = formatter1.format(YearLyCashFlowValueDouble0);
        if (YearLyCashFlowValueDouble0>0.0) {
            displayYearLyCashFlowValue0.setText(yearLyCashFlow);

        }
        else
        {
            displayYearLyCashFlowValue0.setText("(" + formatter1.format(YearLyCashFlowValueDouble0 * - 1.0) + ")");
        }

        if ( calculation.yearlyTotals[0]>0.0){
            displayYearLyCashFlowValue0.setTextColor(Color.parseColor("#ff" + "06d34d"));
        }else{
            displayYearLyCashFlowValue0.setTextColor(Color.parseColor("#ff" + "ff0a16"));
        }




        // The equity row has one cell per month, but only the last one shows a value,
        // calculation.equity; the others are invisible "0" cells.
        LinearLayout equityInvestmentLayout = (LinearLayout) rootView.findViewById(R.id.equity_investment_layout);
        EditText[] equityInvestmentValuesArray = new EditText[calculation.months];

        for (int j = 0; j < calculation.months; j++) {


            EditText dynamicEquityInvestmentValue = new EditText(getActivity());

            LinearLayout.LayoutParams lparams4 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Column 0 gets a 33dp left margin and 80dp width so it sits under the fixed
            // month-zero column of the layout.
            if (j==0) {
                final int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33,
                        getResources().getDisplayMetrics());
                lparams4.setMargins(pixels2, 0, 0, 0);
                dynamicEquityInvestmentValue.setLayoutParams(lparams4);

               final int textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                        getResources().getDisplayMetrics());
                dynamicEquityInvestmentValue.setWidth(textWidth);


                dynamicEquityInvestmentValue.setText("0");
                dynamicEquityInvestmentValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                // INVISIBLE rather than GONE keeps the cell's width in the layout, so the visible
                // last cell stays under its own month column.
                dynamicEquityInvestmentValue.setVisibility(View.INVISIBLE);
            }
            if ((j>0) ) {
                int textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                        getResources().getDisplayMetrics());
                dynamicEquityInvestmentValue.setWidth(textWidth);

                final int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        getResources().getDisplayMetrics());
                lparams4.setMargins(pixels2, 0, 0, 0);
                dynamicEquityInvestmentValue.setLayoutParams(lparams4);
                dynamicEquityInvestmentValue.setText("0");
                dynamicEquityInvestmentValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                dynamicEquityInvestmentValue.setVisibility(View.INVISIBLE);
            }

            // This check runs after the two above and overrides their margin, text and visibility;
            // with months equal to 1 the single cell is both first and last and ends up visible,
            // with a 12dp margin.
            if (j == calculation.months - 1) {
                int textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                        getResources().getDisplayMetrics());
                dynamicEquityInvestmentValue.setWidth(textWidth);

                final int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        getResources().getDisplayMetrics());
                lparams4.setMargins(pixels2, 0, 0, 0);
                dynamicEquityInvestmentValue.setLayoutParams(lparams4);
                dynamicEquityInvestmentValue.setText(formatter1.format(calculation.equity));
                dynamicEquityInvestmentValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                dynamicEquityInvestmentValue.setVisibility(View.VISIBLE);
            }

            // The final color is always the first color string, whatever the sign of the equity
            // value.
            dynamicEquityInvestmentValue.setTextColor(Color.parseColor("#ff" + "06d34d")); //06d34d  //ff0a16

            equityInvestmentLayout.addView(dynamicEquityInvestmentValue);
            equityInvestmentValuesArray[j] = dynamicEquityInvestmentValue;

        }

        // The header row has months - 1 generated labels; the first month comes from the static
        // showMonth1 view, so index 0 of the label array stays null.
        LinearLayout monthLayout = (LinearLayout) rootView.findViewById(R.id.month_dynamic);
         TextView[] monthLayoutDisplayArr = new TextView[calculation.months];
        // The first generated label gets a 15dp margin so it clears the static column; later ones
        // use 8dp, the same as the value rows beneath them.
        for (int i = 1; i < calculation.months; i++) {


            TextView dynamicMonthDisplay = new TextView(getActivity());

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            if (i == 1) {
                final Resources r = getActivity().getResources();
                final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                        r.getDisplayMetrics());
                lparams.setMargins(pixels, 0, 0, 0);
                dynamicMonthDisplay.setLayoutParams(lparams);
                final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                        r.getDisplayMetrics());
                dynamicMonthDisplay.setWidth(pixelsTxt);
            }
            if ((i >= 2) ) {
                final Resources r = getActivity().getResources();
                final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                        r.getDisplayMetrics());
                dynamicMonthDisplay.setWidth(pixelsTxt);
                final int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        r.getDisplayMetrics());
                lparams.setMargins(pixels2, 0, 0, 0);
                dynamicMonthDisplay.setLayoutParams(lparams);

            }

            Calendar cal3 = new GregorianCalendar();
            // The double dash is part of the displayed label; only its first three characters, the
            // month abbreviation, are read back by the property-tax loop.
            String monthPattern = "MMM--yyyy";

            SimpleDateFormat simpleDateFormat3 =
                    new SimpleDateFormat(monthPattern, Locale.US);

            // Label i is dateObj2 plus i months, so with a January first month, i = 1 gives
            // "Feb--" and i = 11 gives "Dec--" of that same year.
            cal3.setTime(dateObj2);

            cal3.add(Calendar.MONTH, i);

            String targetTextFormatted3 = simpleDateFormat3.format(cal3.getTime());

            dynamicMonthDisplay.setText(targetTextFormatted3);

            dynamicMonthDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            monthLayout.addView(dynamicMonthDisplay);
            monthLayoutDisplayArr[i] = dynamicMonthDisplay;
        }

        // Each generated value row covers months 1 to months - 1, which lines up with the header
        // labels generated above.
        EditText[] interestValuesArr = new EditText[calculation.months];
        LinearLayout interestLayout = (LinearLayout) rootView.findViewById(R.id.interestLayout);

        for (int i = 1; i < calculation.months; i++) {



            EditText dynamicMonthDisplay = new EditText(getActivity());

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    r.getDisplayMetrics());
            lparams.setMargins(pixels, 0, 0, 0);
            dynamicMonthDisplay.setLayoutParams(lparams);
            // Values are rounded to cents, not grouped, and wrapped in parentheses as outflows;
            // every cell uses the second color string.
            double interestDouble = Math.round(calculation.interest[i] * 100.0) / 100.0;
            String interestString = String.valueOf(interestDouble);

            dynamicMonthDisplay.setText("("+interestString+")");
            dynamicMonthDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            dynamicMonthDisplay.setWidth(pixelsTxt);

            dynamicMonthDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));

            interestLayout.addView(dynamicMonthDisplay);
            interestValuesArr[i] = dynamicMonthDisplay;
        }    //interest

        //principal principalLayout
        EditText[] principalValuesArr = new EditText[calculation.months];
        // The principal row uses the same cent rounding, parentheses and color as the interest
        // row, from calculation.principal.
        LinearLayout principalLayout = (LinearLayout) rootView.findViewById(R.id.principalLayout);

        for (int i = 1; i < calculation.months; i++) {



            EditText dynamicPrincipalDisplay = new EditText(getActivity());

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    r.getDisplayMetrics());
            lparams.setMargins(pixels, 0, 0, 0);
            dynamicPrincipalDisplay.setLayoutParams(lparams);

            double interestDouble = Math.round(calculation.principal[i] * 100.0) / 100.0;
            String interestString = String.valueOf(interestDouble);


            dynamicPrincipalDisplay.setText("("+interestString+")");
            dynamicPrincipalDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            dynamicPrincipalDisplay.setWidth(pixelsTxt);


            dynamicPrincipalDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));

            principalLayout.addView(dynamicPrincipalDisplay);
            principalValuesArr[i] = dynamicPrincipalDisplay;
        } //principal

        ///mortgageLayout
        EditText[] mortgageValuesArr = new EditText[calculation.months];
        LinearLayout mortgageLayout = (LinearLayout) rootView.findViewById(R.id.mortgageLayout);

        for (int i = 1; i < calculation.months; i++) {

            EditText dynamicMortgageDisplay = new EditText(getActivity());

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    r.getDisplayMetrics());
            lparams.setMargins(pixels, 0, 0, 0);
            dynamicMortgageDisplay.setLayoutParams(lparams);
            // The mortgage cell repeats the same fixed payment in every month rather than reading
            // a schedule.
            double interestDouble = Math.round(calculation.payment * 100.0) / 100.0;
            String interestString = String.valueOf(interestDouble);


            dynamicMortgageDisplay.setText("("+interestString+")");
            dynamicMortgageDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            dynamicMortgageDisplay.setWidth(pixelsTxt);


            dynamicMortgageDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));

            mortgageLayout.addView(dynamicMortgageDisplay);
            mortgageValuesArr[i] = dynamicMortgageDisplay;
        } //Mortgage

        // Property tax defaults to "(0)" each month and is overwritten only in January and June
        // columns.
        EditText[] propertyTaxValuesArr = new EditText[calculation.months];
        LinearLayout monthTaxLayout = (LinearLayout) rootView.findViewById(R.id.PropertyTaxLayout);



        for (int i = 1; i < calculation.months; i++) {



            EditText propertyTaxDynamic = new EditText(getActivity());

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    r.getDisplayMetrics());
            lparams.setMargins(pixels, 0, 0, 0);
            propertyTaxDynamic.setLayoutParams(lparams);

            propertyTaxDynamic.setText("(" + 0 + ")");
            propertyTaxDynamic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            propertyTaxDynamic.setWidth(pixelsTxt);


            propertyTaxDynamic.setTextColor(Color.parseColor("#ff" + "ff0a16"));

            // first three letters of the month label
            String mnth = String.valueOf(monthLayoutDisplayArr[i].getText());
            // Takes the first three characters of the matching header label, so this loop must run
            // after the header loop has filled monthLayoutDisplayArr for the same index i.
            String m = "";
            for (int j = 0; j < 3; j++){

                m = m+mnth.charAt(j);
            }

            // half of the tax is due in June and in January
            if (m.equals("Jun")||(m.equals("Jan"))) {

                // taxRate is rounded to cents before it is halved and shown without decimals:
                // 3000.5 becomes 1500.25, shown as "(1,500)".
                double interestDouble = Math.round(calculation.taxRate * 100.0) / 100.0;
                interestDouble = interestDouble/2.0;
                String interestString = String.valueOf(formatter1.format(interestDouble));



                propertyTaxDynamic.setText("(" + interestString + ")");
                propertyTaxDynamic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                final int pixelsTxt2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                        r.getDisplayMetrics());
                propertyTaxDynamic.setWidth(pixelsTxt2);


                propertyTaxDynamic.setTextColor(Color.parseColor("#ff" + "ff0a16"));
            }
            monthTaxLayout.addView(propertyTaxDynamic);
            propertyTaxValuesArr[i] = propertyTaxDynamic;
        } //end for loop

        EditText[] maintenanceValuesArr = new EditText[calculation.months];
        LinearLayout monthMaintenanceLayout = (LinearLayout) rootView.findViewById(R.id.MaintenanceLayout);

        // cnt runs one ahead of i, so cnt % 12 == 0 first holds at i = 11, then at i = 23, 35 and
        // so on; the annual fee lands in those columns.
        int cnt = 2;

        for (int i = 1; i < calculation.months; i++) {



            EditText maintenanceDynamic = new EditText(getActivity());

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    r.getDisplayMetrics());
            lparams.setMargins(pixels, 0, 0, 0);
            maintenanceDynamic.setLayoutParams(lparams);

            maintenanceDynamic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            maintenanceDynamic.setWidth(pixelsTxt);

            //annual fees
            maintenanceDynamic.setText("0");
            maintenanceDynamic.setTextColor(Color.parseColor("#ff" + "ff0a16"));



            // The fee keeps up to two decimals: annualFee 450.5 shows "(450.5)"; every other month
            // shows "0".
            if (cnt % 12 == 0){

                double interestDouble = Math.round(calculation.annualFee * 100.0) / 100.0;
                String interestString = String.valueOf(formatter.format(interestDouble));
                maintenanceDynamic.setText("("+ interestString +")");
                maintenanceDynamic.setTextColor(Color.parseColor("#ff" + "ff0a16"));

            }
            monthMaintenanceLayout.addView(maintenanceDynamic);
            maintenanceValuesArr[i] = maintenanceDynamic;
            cnt++;
        } //end for loop  //MaintenanceLayout

        //rentLayout
        EditText[] rentValuesArr = new EditText[calculation.months];
        LinearLayout rentLayout = (LinearLayout) rootView.findViewById(R.id.rentLayout);

        for (int i = 1; i < calculation.months; i++) {



            EditText rentValue = new EditText(getActivity());

            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    r.getDisplayMetrics());
            lparams.setMargins(pixels, 0, 0, 0);
            rentValue.setLayoutParams(lparams);
            // Rent comes from the per-month schedule, with up to two decimals and no parentheses;
            // every cell uses the first color string.
            double rentValueDouble = Math.round(calculation.rentSchedule[i] * 100.0) / 100.0;


            rentValue.setText(formatter.format(rentValueDouble));
            rentValue.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            rentValue.setWidth(pixelsTxt);


            rentValue.setTextColor(Color.parseColor("#ff" + "06d34d"));

            rentLayout.addView(rentValue);
            rentValuesArr[i] = rentValue;
        } //end for loop

        //upfront costs
        double feeAmount = Math.round(calculation.upfrontCosts * 1000.0) / 1000.0;

        // The three-decimal rounding just above is followed by this two-decimal pattern, which has
        // no grouping: 1234.5678 becomes 1234.568, shown as "1234.57".
        String FormatFeeAmount = "###.##";
        DecimalFormat formatFee =
                new DecimalFormat(FormatFeeAmount);

        String feeAmountValue = String.valueOf(formatFee.format(feeAmount));
        UpFrontFeesValue.setText(feeAmountValue);
        //feesLayout
        EditText[] feeValuesArr = new EditText[calculation.months];
        // The fee row follows the same layout as the equity row: invisible "0" cells, with only
        // the last cell visible, showing sellingCosts without decimals.
        LinearLayout feeLayout = (LinearLayout) rootView.findViewById(R.id.feesLayout);

        for (int i = 0; i < calculation.months; i++) {


            EditText feeTxtDisplay = new EditText(getActivity());
            feeTxtDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));
            LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            if (i==0) {

                final Resources r = getResources();
                 int textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33,
                        r.getDisplayMetrics());
                lparams.setMargins(textWidth, 0, 0, 0);
                feeTxtDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));
                feeTxtDisplay.setLayoutParams(lparams);

                 textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80,
                        r.getDisplayMetrics());
                feeTxtDisplay.setWidth(textWidth);


                feeTxtDisplay.setText("0");
                feeTxtDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                feeTxtDisplay.setVisibility(View.INVISIBLE);
            }
            if ((i>0) ) {

                final Resources r = getResources();
                int textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                        r.getDisplayMetrics());
                feeTxtDisplay.setWidth(textWidth);

                 textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                        r.getDisplayMetrics());
                lparams.setMargins(textWidth, 0, 0, 0);
                feeTxtDisplay.setLayoutParams(lparams);

                feeTxtDisplay.setText("0");
                feeTxtDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                feeTxtDisplay.setVisibility(View.INVISIBLE);
            }

            // As in the equity row, this check overrides the two earlier branches for the final
            // column.
            if (i == calculation.months - 1) {
                final Resources r = getResources();
                int textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                        r.getDisplayMetrics());
                feeTxtDisplay.setWidth(textWidth);

                 textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                        r.getDisplayMetrics());
                lparams.setMargins(textWidth, 0, 0, 0);
                feeTxtDisplay.setLayoutParams(lparams);
                feeTxtDisplay.setText(formatter1.format(calculation.sellingCosts));
                feeTxtDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                feeTxtDisplay.setVisibility(View.VISIBLE);
            }
            feeTxtDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));

            feeLayout.addView(feeTxtDisplay);
            feeValuesArr[i] = feeTxtDisplay;
        } //end for loop

        // Record labels go into one container and their value rows into another, one label and one
        // row per record, in list order.
        LinearLayout dynaicCashflowVariablesLayout = (LinearLayout) rootView.findViewById(R.id.dynamicLayout);
        LinearLayout otherRevsAndExpensesLayout = (LinearLayout) rootView.findViewById(R.id.dynamicRevsAndExpenses);
        // This array has months + 1 slots because record rows add an extra column at index months;
        // each record overwrites the slots that the previous one filled.
        EditText[] cashFlowArr = new EditText[calculation.months+1];
        LinearLayout.LayoutParams lparams;
        // With no list from either the scenario or the bundle, no record rows are drawn.
        if (investmentFactors != null) {

            for (SerializableRecord f : investmentFactors) {

                // Each record's cells go into a fresh row layout, which is added to the rows
                // container only after all of its cells.
                LinearLayout entryLayout = new LinearLayout(getActivity());
                TextView investmentViewDynamic = new TextView(getActivity());


                //label textview

                lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                final Resources r = getActivity().getResources();
                final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20,
                        r.getDisplayMetrics());

                // The label gets a 5dp left margin (a quarter of 20dp) and a 20dp top margin.
                lparams.setMargins(pixels/4, pixels, 0, 0);

                investmentViewDynamic.setLayoutParams(lparams);

                investmentViewDynamic.setText(f.label);

                otherRevsAndExpensesLayout.addView(investmentViewDynamic);

                Date createdAt = f.createdAt, expiresAt = f.expiresAt;
                Calendar calCurrent = Calendar.getInstance();
                Date currentDate = calCurrent.getTime();


                // Start column of the record, counted as AppUtils.monthsBetween from the current
                // time to its createdAt; the priority branches below compare column indexes
                // against it.
                int currentIntrval = AppUtils.monthsBetween(currentDate, createdAt);





                // Span of the record in months, from createdAt to expiresAt, also from
                // AppUtils.monthsBetween; priority 1 stops at start plus this span.
                int range = AppUtils.monthsBetween(createdAt, expiresAt);


                // Columns run from 0 to months inclusive, one more than the other rows; a break
                // ends the row early, so later columns get no cell at all.
                for (int i = 0; i < (calculation.months + 1); i++) {


                    EditText viewDynamic = new EditText(getActivity());

                    lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

                    int textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                            r.getDisplayMetrics());
                    lparams.setMargins(textWidth, 0, 0, 0);

                    viewDynamic.setLayoutParams(lparams);
                    viewDynamic.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

                    textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                            r.getDisplayMetrics());
                    viewDynamic.setWidth(textWidth);

                    // The LayoutParams object is shared with the view, so changing its margins
                    // here updates the margin already set above: column 0 sits flush and column 1
                    // gets 50dp.
                    if (i == 0) {

                        textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 00,
                                r.getDisplayMetrics());
                        lparams.setMargins(textWidth, 0, 0, 0);

                        viewDynamic.setLayoutParams(lparams);

                    }
                    if (i==1) {
                        textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                                r.getDisplayMetrics());
                        lparams.setMargins(textWidth, 0, 0, 0);
                        viewDynamic.setLayoutParams(lparams);
                    }

                    // Every column shows the same amount; a disabled record is shown negated, for
                    // example 250 appears as "(250)".
                    double base = f.amount;
                    if (!f.enabled){
                        base = base*-1.0;

                    }
                    double val = Math.round(base * 100.0) / 100.0;

                    String monthlyVal = formatter.format(val);


                    // Positive values keep up to two decimals, while zero and negative ones drop
                    // the decimals inside the parentheses, so -99.75 shows as "(100)".
                    if (val > 0.0) {
                        viewDynamic.setText(monthlyVal);
                    } else {
                        viewDynamic.setText("(" + formatter1.format(val * -1.0) + ")");

                    }


                    if (val > 0.0) {
                        viewDynamic.setTextColor(Color.parseColor("#ff" + "06d34d"));
                    } else {
                        viewDynamic.setTextColor(Color.parseColor("#ff" + "ff0a16"));
                    }
                    // The final extra column is widened to 90dp, which matches the widened last
                    // cell of the monthly cash-flow row.
                    if (i == calculation.months) {

                        textWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,
                                r.getDisplayMetrics());
                        viewDynamic.setWidth(textWidth);
                    }

                    // Priority 0 shows a single value in column 0 and then stops the row.
                    if (f.priority == 0) {
                        entryLayout.addView(viewDynamic);
                        cashFlowArr[i] = viewDynamic;
                        break;

                    } else if(f.priority==1 && i >= currentIntrval) {
                        // Priority 1 fills columns from start to start + range - 1; earlier
                        // columns fall to the invisible branch. For example, with start 2 and
                        // range 3, columns 0 and 1 are hidden, columns 2 to 4 are shown, and the
                        // row stops at 5.
                        if(i == (currentIntrval + range)){
                            break;
                        }

                        entryLayout.addView(viewDynamic);
                        cashFlowArr[i] = viewDynamic;

                    }
                     else if (f.priority == 2 && i%12 == 0
                            && (i == currentIntrval || i == range) && (i >= currentIntrval)) {
                        // Priority 2 shows a value only in a column that is a multiple of 12, not
                        // before start, and equal to start or to range. For example, start 0 and
                        // range 12 show columns 0 and 12 and stop there, with hidden cells in
                        // between.
                        entryLayout.addView(viewDynamic);
                        cashFlowArr[i] = viewDynamic;
                        if(i == (currentIntrval + range)){
                            break;
                        }

                    }


                    else if (f.priority == 3) {

                        // Priority 3 keeps every column visible but empty, except the final column
                        // index months, which shows the value and ends the row.
                        if(i == calculation.months) {

                            entryLayout.addView(viewDynamic);
                            cashFlowArr[i] = viewDynamic;
                            break;
                        }

                        viewDynamic.setText("");
                        entryLayout.addView(viewDynamic);
                        cashFlowArr[i] = viewDynamic;

                    }
                    else if (f.priority == 4 && i == currentIntrval) {

                        // Priority 4 shows one value at the start column, with hidden cells before
                        // it; a start beyond months leaves the row all hidden.
                        entryLayout.addView(viewDynamic);
                        cashFlowArr[i] = viewDynamic;
                        break;

                    }

                    else {

                        // Hidden cells still take their width, so values drawn later in the row
                        // stay under the correct month.
                        viewDynamic.setVisibility(View.INVISIBLE);

                        entryLayout.addView(viewDynamic);
                        cashFlowArr[i] = viewDynamic;

                    }


                }

                    dynaicCashflowVariablesLayout.addView(entryLayout);
                }
            }



        //cashFlowLayout
        LinearLayout cashFlowLayout2 = (LinearLayout) rootView.findViewById(R.id.cashFlowLayout);

        // Column i of this row shows cashFlows[i + 1], because cashFlows[1] is already in the
        // static first-month cell; with months 3, the two cells show cashFlows[2] and
        // cashFlows[3].
        EditText[] cashFlowValuesArr = new EditText[calculation.months];
        for (int i = 1; i < calculation.months; i++) {



            EditText cashFlowDisplay = new EditText(getActivity());

            LinearLayout.LayoutParams lparams5 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
                    r.getDisplayMetrics());
            lparams5.setMargins(pixels, 0, 0, 0);
            cashFlowDisplay.setLayoutParams(lparams5);
            // Index i + 1 reaches cashFlows[months] on the last pass, so the array needs at least
            // months + 1 entries.
            double cashFlow = Math.round(calculation.cashFlows[i+1] * 100.0) / 100.0;
            String cashFlowVal = formatter.format(cashFlow);


            if (cashFlow>0.0) {
                cashFlowDisplay.setText(cashFlowVal);
            }else{
                cashFlowDisplay.setText("(" +  formatter1.format(cashFlow * -1.0) + ")");

            }
            cashFlowDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            final int pixelsTxt = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            cashFlowDisplay.setWidth(pixelsTxt);

            if (cashFlow>0.0){
                cashFlowDisplay.setTextColor(Color.parseColor("#ff" + "06d34d"));
            }else{
                cashFlowDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));
            }


            // The last monthly cell is widened to 90dp, which lines it up with the record rows'
            // final column.
            if (i == calculation.months-1) {

                int textWidth2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,

                        r.getDisplayMetrics());
                cashFlowDisplay.setWidth(textWidth2);
            }

            cashFlowLayout2.addView(cashFlowDisplay);
            cashFlowValuesArr[i] = cashFlowDisplay;

        }   //cashFlowLayout

        //IRRValue
        
        double irr = calculation.irr;
        // The rate is rounded to two decimals before it is scaled to a percent, so the percent has
        // whole-number steps: 0.2537 becomes 0.25, shown as "25.0%". The color follows the sign of
        // the unrounded irr.
        double IRR = Math.round(irr * 100.0) / 100.0;
        IRR = IRR * 100.0;
        String irrString = String.valueOf(IRR);
        IRRValue.setText(irrString+"%");

        if (irr>0.0) {

           IRRValue.setTextColor(Color.parseColor("#ff" + "06d34d"));
        }else{
            IRRValue.setTextColor(Color.parseColor("#ff" + "ff0a16"));

        }

        //NPVValue
        double NPVDouble = Math.round(calculation.presentValue * 100.0) / 100.0;

        String NPVString = formatter.format(NPVDouble);

        // The "$" is prepended after formatting, so a negative value reads like "$-1,234.5";
        // positive values use the first color string, others the second.
        NPVString = "$"+NPVString;

        double presentValue = calculation.presentValue;

        if (presentValue>0.0) {
            NPVValue.setText(NPVString);
            NPVValue.setTextColor(Color.parseColor("#ff" + "06d34d"));
        }else{

            NPVValue.setText(NPVString);
            NPVValue.setTextColor(Color.parseColor("#ff" + "ff0a16"));
        }



        LinearLayout yearDynamicLayout = (LinearLayout) rootView.findViewById(R.id.yearDynamic);
        // Partial years round up, so 30 months make 2.5, giving 3 year columns; a term under a
        // year still gives 1.
        double termlengthinyears = calculation.months/12.0;
        int roundedYearUp = (int) Math.ceil(termlengthinyears);
        TextView[] monthLayoutDisplayArr3 = new TextView[roundedYearUp];


        for (int i = 0; i < roundedYearUp; i++) {


            TextView dynamicMonthDisplay = new TextView(getActivity());

            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            dynamicMonthDisplay.setWidth(pixels);
            final int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    r.getDisplayMetrics());
            lparams2.setMargins(pixels2, 0, 0, 0);
            dynamicMonthDisplay.setLayoutParams(lparams2);
            // This padding is 40 raw pixels, not dp, so it scales differently from the dp margins
            // around it.
            dynamicMonthDisplay.setPadding(40, 0, 0, 0);

            Calendar cal2 = new GregorianCalendar();

            String yearPattern = "yyyy";



            SimpleDateFormat simpleDateFormat2 =
                    new SimpleDateFormat(yearPattern, Locale.US);

            cal2.setTime(dateObj2);

            // Year column i is labeled dateObj2 plus i + 1 years, so the first generated label is
            // the year after year0, which has its own fixed cell.
            cal2.add(Calendar.YEAR, i+1);

            String targetTextFormatted2 = simpleDateFormat2.format(cal2.getTime());


            dynamicMonthDisplay.setText(targetTextFormatted2);

            dynamicMonthDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            yearDynamicLayout.addView(dynamicMonthDisplay);
            monthLayoutDisplayArr3[i] = dynamicMonthDisplay;
        }

        //yearlyCashFlowLAyout
        LinearLayout yearlyCashFlowLAyout = (LinearLayout) rootView.findViewById(R.id.yearlyCashFlowLAyout);
        // Columns 1 to roundedYearUp read yearlyTotals[1..roundedYearUp]; index 0 sits in the
        // fixed year-zero cell, so the array needs roundedYearUp + 1 entries.
        EditText[] yearlyCashFlowArr = new EditText[roundedYearUp+1];
        for (int j = 1; j <= roundedYearUp; j++) {


            EditText yearlyIRRDisplay = new EditText(getActivity());

            LinearLayout.LayoutParams lparams2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);

            final Resources r = getResources();
            final int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75,
                    r.getDisplayMetrics());
            yearlyIRRDisplay.setWidth(pixels);
            final int pixels2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15,
                    r.getDisplayMetrics());
            lparams2.setMargins(pixels2, 0, 0, 0);
            yearlyIRRDisplay.setLayoutParams(lparams2);



            // Same display rule as the monthly cells: rounded to cents, shown without decimals,
            // plain if positive, otherwise in parentheses.
            double yearlyCashFlowVal =  Math.round(calculation.yearlyTotals[j]* 100.0) / 100.0;

            String yearlyCashFlowStr = formatter1.format(yearlyCashFlowVal);


            if (yearlyCashFlowVal>0.0){
                yearlyIRRDisplay.setText(yearlyCashFlowStr);
            }else
            {
                yearlyIRRDisplay.setText("(" +  formatter1.format(yearlyCashFlowVal * -1.0) + ")");
            }
            yearlyIRRDisplay.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);

            if (yearlyCashFlowVal>0.0) {

                yearlyIRRDisplay.setTextColor(Color.parseColor("#ff" + "06d34d"));
            }else{
                yearlyIRRDisplay.setTextColor(Color.parseColor("#ff" + "ff0a16"));
            }
            if (j == roundedYearUp) {

                int textWidth2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90,

                        r.getDisplayMetrics());
                yearlyIRRDisplay.setWidth(textWidth2);
            }
            yearlyCashFlowLAyout.addView(yearlyIRRDisplay);
            yearlyCashFlowArr[j] = yearlyIRRDisplay;

        }     //yearlyCashFlowLAyout

        // Builds a comma-separated attachment and a text summary, then hands both to an email app
        // through a chooser; it reads calculation when clicked, not when the view was built.
        emailButton.setOnClickListener( v -> {

            if (v.getId() == R.id.emailDisplayCashFlow) {

                // cash flow table as comma separated rows for the attachment
                String str = calculation.downPayment+","+calculation.equity+"\n";
                // Every list row ends in a trailing comma before its newline: first the down
                // payment and equity, then interest, principal, payment, taxes, fees, rent,
                // upfront costs, cash flows and yearly totals, in that order.
                StringBuilder interestBuilder = new StringBuilder();
                for (int k = 1; k < calculation.months; k++){
                    interestBuilder.append(calculation.interest[k]).append(",");
                }

                str = str + interestBuilder + "\n";

                StringBuilder principalBuilder = new StringBuilder();
                for (int d = 1; d < calculation.months; d++){
                    principalBuilder.append(calculation.principal[d]).append(",");
                }

                str = str + principalBuilder + "\n";


                str = str+calculation.payment + ",\n";


                StringBuilder taxBuilder = new StringBuilder();
                for (int f = 1; f < calculation.months; f++){
                    taxBuilder.append(calculation.taxes[f]).append(",");
                }
                str = str + taxBuilder + "\n";

                StringBuilder maintenanceBuilder = new StringBuilder();
                for (int e = 1; e < calculation.months; e++){
                    maintenanceBuilder.append(calculation.feeSchedule[e]).append(",");
                }

                str = str + maintenanceBuilder + "\n";

                StringBuilder rentLoanBuilder = new StringBuilder();
                for (int j = 1; j < calculation.months; j++){
                    rentLoanBuilder.append(calculation.rentSchedule[j]).append(",");
                }


                str = str + rentLoanBuilder + "\n";
                str = str+calculation.upfrontCosts + ",\n";


                StringBuilder cashFlowBuilder = new StringBuilder();
                for (int h = 1; h < calculation.months; h++){
                    cashFlowBuilder.append(calculation.cashFlows[h]).append(",");
                }
                str = str + cashFlowBuilder + "\n";

                StringBuilder yearLyTotalBuilder = new StringBuilder();
                // The attachment lists yearlyTotals from index 1 up to termYears() - 1, a
                // different range from the roundedYearUp columns on screen.
                for (int g = 1; g < calculation.termYears(); g++){
                    yearLyTotalBuilder.append(calculation.yearlyTotals[g]).append(",");
                }
                str = str + yearLyTotalBuilder + "\n";

                String filename = "filecashoutflowtext.txt";

                // The file goes into the app's external cache directory under a fixed name, so
                // each send overwrites the previous file.
                File path = c.getExternalCacheDir();

                File file = new File(path, filename);

                try {
                    // getBytes() uses the platform default charset; write and close failures are
                    // logged and reported, and the email is still sent.
                    FileOutputStream stream = new FileOutputStream(file);

                    try {
                        stream.write(str.getBytes());
                    }catch(IOError e ){
                        Log.e(LoanScenario.CLASS_NAME, "IO Error");
                        Crashlytics.logException(e);
                    }
                    catch (IOException e) {
                        Log.e(LoanScenario.CLASS_NAME, "IO Exception", e);
                        Crashlytics.logException(e);
                    }  finally {
                        try {
                            stream.close();
                        } catch (IOException e) {
                            Log.e(LoanScenario.CLASS_NAME, "error", e);
                            Crashlytics.logException(e);
                        }
                    }
                    }

                catch (FileNotFoundException e) {
                    // If the file cannot be opened, the failure is logged and the code still goes
                    // on to build the FileProvider URI below.
                    Log.e(LoanScenario.CLASS_NAME, "File not found");
                    Crashlytics.logException(e);
                }

                double NPVDoubleEmail = Math.round(calculation.presentValue * 100.0) / 100.0;
                DecimalFormat formatterEmail = new DecimalFormat("#,###,###.##");
                String NPVStringEmail = formatterEmail.format(NPVDoubleEmail);
                NPVStringEmail = "$"+NPVStringEmail;

                // irr
                double irrEmail = Math.round(calculation.irr * 100.0) / 100.0;
                // The multiplication happens before the string concatenation, so 0.25 becomes
                // "25.0%"; as on screen, the rate is rounded to two decimals first.
                String irrStringEmail = String.valueOf(irrEmail*100+"%");



                String emailBodyStr = calculation.title+"\n\n";
                // "###,###" groups thousands and drops decimals, so both the list price and the
                // payment appear as whole dollars.
                DecimalFormat marketPriceFormattedStringBuilder = new DecimalFormat("###,###");

                emailBodyStr = emailBodyStr +"List Price: $";
                emailBodyStr = emailBodyStr + marketPriceFormattedStringBuilder.format(calculation.price);
                emailBodyStr = emailBodyStr +"\n";

                double paymentAmount = Math.round(calculation.payment * 100.0) / 100.0;

                String monthlyPaymentTxtSummary = marketPriceFormattedStringBuilder.format(paymentAmount);
                emailBodyStr = emailBodyStr +"Mortgage Payment: $"+
                        monthlyPaymentTxtSummary +"\n";

                String yearHeader = "Year:        ";
                emailBodyStr = emailBodyStr + yearHeader;
                // Year labels count up from year0 for termYears() columns, with ",          "
                // between them and none after the last.
                for (int yr =0; yr < calculation.termYears(); yr++){
                    if (yr != (calculation.termYears()-1)) {
                        emailBodyStr = emailBodyStr + String.valueOf(Integer.parseInt(year0)+yr) + ",          ";
                    }else
                    {
                        emailBodyStr = emailBodyStr + String.valueOf(Integer.parseInt(year0)+yr);
                    }
                }

                emailBodyStr = emailBodyStr +"\n";
                String lineSep = "--------------------------------------------------------------------\n";

                emailBodyStr = emailBodyStr +lineSep+"Cashflow: ";
                // The summary runs from index 0 through termYears() inclusive, so yearlyTotals
                // needs termYears() + 1 entries; each value is rounded to cents and prefixed with
                // "$".
                for (int flw = 0; flw <= calculation.termYears(); flw++){

                    if (flw != (calculation.termYears())) {
                        double yearlyCashFlowVal = Math.round(calculation.yearlyTotals[flw] * 100.0) / 100.0;
                        String checkString = String.valueOf(yearlyCashFlowVal);
                        emailBodyStr = emailBodyStr + "$" + checkString + ",  ";
                    }else
                    {


                        double yearlyCashFlowVal =  Math.round(calculation.yearlyTotals[flw]* 100.0) / 100.0;
                        String checkString = String.valueOf(yearlyCashFlowVal);
                        emailBodyStr = emailBodyStr + "$" +checkString;
                    }
                }

                emailBodyStr = emailBodyStr +"\n";
                emailBodyStr = emailBodyStr +"NPV: "+NPVStringEmail+"\n";
                emailBodyStr = emailBodyStr +"IRR:  "+irrStringEmail+"\n\n";
                emailBodyStr = emailBodyStr +"TurnKey";

                // SEND_MULTIPLE with the URI list in EXTRA_STREAM carries the attachment;
                // calculation.name is passed as the only recipient.
                Intent emailIntent = new Intent(Intent.ACTION_SEND_MULTIPLE);
                emailIntent.setType("*/*");
                emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[] {
                        calculation.name
                });
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, calculation.title+", "+NPVStringEmail+", TurnKey");
                emailIntent.putExtra(Intent.EXTRA_TEXT, emailBodyStr.toString());
                // getUriForFile needs this authority to match a FileProvider whose paths cover the
                // external cache directory; otherwise it throws IllegalArgumentException.
                Uri uri = FileProvider.getUriForFile(c,
                        "com.veltelix.turnkeyagent.provider", file);
                ArrayList<Uri> uris = new ArrayList<Uri>();
                uris.add(uri);
                emailIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
                Intent emailer = Intent.createChooser(emailIntent, "Email via");
                // NEW_TASK is required because the chooser is started from the application context
                // rather than from an Activity.
                emailer.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                emailer.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                c.startActivity(emailer);
            }

        }); // end email button

        // Shows the sale figures from the scenario in a SaleSummaryDialog on the platform fragment
        // manager, under the tag "general".
        saleSumamryButton.setOnClickListener(v -> {


            if (v.getId() == R.id.buttonSaleSummary) {

                FragmentManager fm = getActivity().getFragmentManager();

                SaleSummaryDialog saleSummaryFrag = SaleSummaryDialog.newInstance
                        (calculation.futureValue, calculation.remainingBalance, calculation.sellingCosts, calculation.capitalGainsTax, "Sale Summary");

                saleSummaryFrag.show(fm, "general");
            }

        });

        // Return the rootView
        return rootView;
    }

    /**
     * Builds the pro-version prompt. A separate AlertDialog is created up front and passed to both
     * button listeners, while the dialog actually shown is the one built from adb.
     */
    final void showProDialog(){

        final AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();



        AlertDialog.Builder adb = new AlertDialog.Builder(getActivity())
                .setTitle("Pro Version")
                .setMessage(R.string.pro_mode_pitch)
                .setPositiveButton("GO PRO", new ConfirmDismissListener(this, alertDialog))
                .setNegativeButton("CANCEL", new DismissAlertListener(alertDialog));
        AlertDialog alert = adb.create();


        alert.show();
    }

    /**
     * Dismisses the given dialog, then replaces the contents of frame_container_1 with a new
     * SubscriptionPlanFragment. The back-stack entry named "Calculator" lets Back return to this
     * screen.
     */
    final void goToInvestorPlans(AlertDialog alertDialog){

        alertDialog.dismiss();

        SubscriptionPlanFragment nextFrag= new SubscriptionPlanFragment();
        this.getActivity().getFragmentManager().beginTransaction()
                .replace(R.id.frame_container_1, nextFrag,"Investor Plans")
                .addToBackStack("Calculator")
                .commit();
    }

    /**
     * Static helper that only dismisses the dialog it is given and touches no fragment state.
     */
    static final void dismissDialog(AlertDialog alertDialog){
        alertDialog.dismiss();
    }

}
