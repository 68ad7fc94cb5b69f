/*
 * Builds a month-by-month cash flow table for one property from the fragment arguments, and offers
 * an emailed export and a sale summary dialog. onCreateView copies the arguments into fields and
 * passes them to a MortgageCalculator. It then fills the fixed first-column views and appends one
 * created cell per month or per year to each row layout, reading the calculator's public arrays
 * such as interest, principal, cashFlows and yearlyTotals. Items in investmentFactors get their
 * own rows, placed by a priority code and month offsets. The email and sale summary click handlers
 * reuse that same calculator, and showProPitch with the static helpers serves the upgrade prompt.
 * Every field except proMode is static, so all instances share the values loaded most recently.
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
 * Needs an arguments Bundle holding the keys read in onCreateView, because the Bundle and most of
 * the values it returns are used without null checks.
 */
public class CashFlowFragment2 extends BaseFragment {

    /**
     * Sets the column count of every monthly row. It is read with a default of 1, and with 1 the
     * loops that start at index 1 add nothing, so only the first column is drawn.
     */
    private static int numberOfMonths;
    /**
     * The arguments array replaces this default in onCreateView. That array must have at least 16
     * entries, because index 15 is read when the calculator is built.
     */
    private static double[] houseValues = {0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0,0.0};
    /**
     * Must be non-null: it seeds the Calendar that yields secondMonthDate, and Calendar.setTime
     * throws on null.
     */
    private static Date purchaseDate;
    /**
     * Lies one month after purchaseDate. Every dynamic month header and year header is computed as
     * an offset from it.
     */
    private static Date secondMonthDate;
    private static Date saleDate;
    private static String purchaseMonthLabel;
    private static String secondMonthLabel;
    /**
     * Holds the four-digit year of secondMonthDate. The email handler parses it as an int when the
     * button is tapped, so it reflects whichever instance ran onCreateView last.
     */
    private static String yearLabel;
    private static String address;
    /**
     * Unlike the other fields this one is per instance. It starts true, but onCreateView
     * overwrites it with Bundle.getBoolean, which returns false when the "promode" key is absent.
     */
    private boolean proMode = true;
    /**
     * May be null, and then no extra item rows are drawn. The same list is also passed to the
     * calculator.
     */
    private static ArrayList<SerializableRecord> investmentFactors;


    /**
     * All work happens in this one pass. The steps run in a fixed order: read the arguments,
     * compute labels, build the calculator, fill the fixed cells, then append the dynamic cells
     * row by row. Each row's loop adds cells in index order, and that order alone sets their
     * column positions.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.fragment_display_cash_flow, container, false);
        setHasOptionsMenu(true);

        // getArguments returns null for a fragment created without arguments, and every read below
        // would then throw.
        Bundle bundle = getArguments();

        // getDoubleArray returns null for a missing key, and indexing the array for the calculator
        // would then fail.
        houseValues = bundle.getDoubleArray("com.Veltelix.HOUSEVALUES");
        numberOfMonths = bundle.getInt("com.Veltelix.NUMBERMONTHS", 1);
        address = bundle.getString("com.Veltelix.ADDRESS");
        investmentFactors = bundle.getParcelableArrayList("investmentFactors");

        // A Bundle without "promode" turns pro mode off, since getBoolean defaults to false. If an
        // exception occurs, it is logged and proMode keeps its previous value.
        try {
            proMode = (boolean) bundle.getBoolean("promode");
        }
        catch (Exception e){
            Log.d("FGetProMode",e.getMessage());
            Crashlytics.logException(e);
        }

        // Both dates are cast from Serializable values. saleDate is stored but not read anywhere
        // in this file.
        purchaseDate = (Date) bundle.getSerializable("purchase_date");
        saleDate = (Date) bundle.getSerializable("sale_date");

        // Adding one month gives the first data month. Calendar clamps the day when the next month
        // is shorter, so a purchase on the 31st moves to that month's last day.
        Calendar secondMonth = new GregorianCalendar();
        secondMonth.setTime(purchaseDate);
        secondMonth.add(Calendar.MONTH, 1);

        // Locale.US fixes the English three-letter month abbreviations that both property tax
        // checks compare against.
        SimpleDateFormat monthFormat = new SimpleDateFormat("MMM-yyyy", Locale.US);
        purchaseMonthLabel = monthFormat.format(purchaseDate);
        secondMonthDate = secondMonth.getTime();
        secondMonthLabel = monthFormat.format(secondMonthDate);

        SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy", Locale.US);
        yearLabel = yearFormat.format(secondMonthDate);

        // These views come from the inflated layout and make up the fixed first column. The loops
        // further down append the remaining columns to separate LinearLayouts.
        final TextView purchaseDateView = rootView.findViewById(R.id.PurchaseDate);
        final TextView month1View = rootView.findViewById(R.id.mMonth1);
        final EditText equityView = rootView.findViewById(R.id.EquityInvestmentValue);
        final EditText interestView = rootView.findViewById(R.id.mtextInterestValue);
        final EditText principalView = rootView.findViewById(R.id.mtextPrincipalValue);
        final EditText mortgageView = rootView.findViewById(R.id.MortgageValue);
        final EditText cashFlowZeroView = rootView.findViewById(R.id.CashFlowZero);
        final EditText cashFlowValueView = rootView.findViewById(R.id.CashFlowValue);
        final EditText rentView = rootView.findViewById(R.id.mtextRentValue);
        final EditText propertyTaxView = rootView.findViewById(R.id.propertyTaxValue);
        final EditText maintenanceView = rootView.findViewById(R.id.MaintenanceValue);
        final CheckBox rentBoxView = rootView.findViewById(R.id.mboxRent);
        final EditText feeView = rootView.findViewById(R.id.feeValue);
        final EditText irrView = rootView.findViewById(R.id.IRRValue);
        final EditText npvView = rootView.findViewById(R.id.NPVValue);
        LinearLayout showLayout = rootView.findViewById(R.id.showProMode);
        final TextView year0View = rootView.findViewById(R.id.Year0);
        final EditText yearlyCashFlow0View = rootView.findViewById(R.id.YearlyCashFlow0);
        Button sendEmailButton = rootView.findViewById(R.id.emailDisplayCashFlow);
        Button saleSummaryButton = rootView.findViewById(R.id.buttonSaleSummary);

        purchaseDateView.setText(purchaseMonthLabel);
        month1View.setText(secondMonthLabel);
        year0View.setText(yearLabel);

        // The application context is passed to the calculator instead of the hosting activity.
        Context context = getHostActivity().getApplicationContext();

        // The calculator does the financial work, and this fragment only formats its public arrays
        // and fields. Positions 0, 2 to 7, 9 and 12 to 15 of the incoming array are passed in a
        // fixed order. The two integer literals are passed unchanged.
        final MortgageCalculator cashFlow = new MortgageCalculator(
                houseValues[0],
                houseValues[2],
                30,
                12,
                houseValues[3],
                houseValues[4],
                houseValues[5],
                houseValues[6],
                houseValues[7],
                houseValues[9],
                houseValues[14],
                numberOfMonths,
                houseValues[12],
                houseValues[13],
                houseValues[15],
                purchaseDate,
                context,
                address,
                investmentFactors
        );

        // Both formats group thousands. df2 keeps up to two decimals and newFormat drops them, so
        // 1234.567 prints as 1,234.57 and 1,235.
        DecimalFormat df2 = new DecimalFormat("#,###,###.##");
        DecimalFormat newFormat = new DecimalFormat("#,###,###");

        double rent = houseValues[4];

        // The product of positions 0 and 3 is rounded to cents and shown without decimals inside
        // parentheses. For example, 200000 and 0.2 give 40000, displayed as (40,000).
        double equityValue = houseValues[0] * houseValues[3];
        equityValue = Math.round(equityValue * 100.0) / 100.0;
        String equityValueString = newFormat.format(equityValue);
        equityView.setText("(" + equityValueString + ")");

        // Index 0 of interest and principal fills the fixed first-month cells. The monthly loops
        // below start at index 1, so each value appears only once.
        double interest = cashFlow.interest[0];
        double interest2 = Math.round(interest * 100.0) / 100.0;
        // String.valueOf on the rounded double prints without grouping or padding, so 1234.5 shows
        // as (1234.5), not (1,234.50).
        interestView.setText("(" + String.valueOf(interest2) + ")");

        double principal = cashFlow.principal[0];
        principal = Math.round(principal * 100.0) / 100.0;
        principalView.setText("(" + String.valueOf(principal) + ")");

        double mortgage = cashFlow.payment;
        mortgage = Math.round(mortgage * 100.0) / 100.0;
        mortgageView.setText("(" + String.valueOf(mortgage) + ")");

        // Rent is shown without parentheses, and both the fixed cell and every monthly rent cell
        // show this same value.
        rent = Math.round(rent * 100.0) / 100.0;
        rentView.setText(df2.format(rent));

        // check the month
        // only show property tax in January and June
        try {
            // Only the first data month is tested, and lowercasing makes the match
            // case-insensitive. A match shows half the value at position 12, so 3000 shows as
            // 1,500. Otherwise the field keeps its layout text.
            if (secondMonthLabel.toLowerCase().contains("jun") ||
                    secondMonthLabel.toLowerCase().contains("jan")) {
                propertyTaxView.setText(df2.format(houseValues[12] / 2));
            }
        }
        catch(Exception e){
            // Any exception, such as a null label, puts 0 in the field.
            propertyTaxView.setText("0");
            Crashlytics.logException(e);
        }

        // the maintenance costs start at 0
        maintenanceView.setText("0");

        // The box is only ever checked here and never cleared, so a zero or negative rent leaves
        // the layout's default state.
        if (rent > 0) {
            rentBoxView.setChecked(true);
        }

        // cashFlows[0] is always negated and wrapped in parentheses. A value of -40000 displays as
        // (40,000).
        double cashFlow0 = cashFlow.cashFlows[0];
        cashFlowZeroView.setText("(" + newFormat.format(cashFlow0 * -1.0) + ")");

        double cashFlow1 = cashFlow.cashFlows[1];
        cashFlow1 = Math.round(cashFlow1 * 100.0) / 100.0;

        // Positive values print plainly, while zero and negative values are negated and put in
        // parentheses. So -1234.56 shows as (1,235) and 0 shows as (0).
        String cashFlowValueString = newFormat.format(cashFlow1);
        if (cashFlow1 > 0) {
            cashFlowValueView.setText(cashFlowValueString);
        }
        else {
            cashFlow1 = cashFlow1 * -1;
            cashFlowValueView.setText("(" + newFormat.format(cashFlow1) + ")");
        }

        // The color comes from the unrounded value. A flow of 0.001 rounds to 0 and shows as (0),
        // but it still gets the positive color.
        if (cashFlow.cashFlows[1] > 0) {
            cashFlowValueView.setTextColor(Color.parseColor("#ff06d34d"));
        }
        else {
            cashFlowValueView.setTextColor(Color.parseColor("#ffff0a16"));
        }

        // yearlyTotals[0] fills the fixed first-year cell with the same sign, parenthesis and
        // color rules as the monthly cell above.
        double year1CashFlow = cashFlow.yearlyTotals[0];
        year1CashFlow = Math.round(year1CashFlow * 100.0) / 100.0;

        String year1CashFlowString = newFormat.format(year1CashFlow);
        if (year1CashFlow > 0) {
            yearlyCashFlow0View.setText(year1CashFlowString);
        }
        else {
            year1CashFlow = year1CashFlow * -1;
            yearlyCashFlow0View.setText("(" + newFormat.format(year1CashFlow) + ")");
        }
        if (cashFlow.yearlyTotals[0] > 0.0) {
            yearlyCashFlow0View.setTextColor(Color.parseColor("#ff06d34d"));
        }
        else{
            yearlyCashFlow0View.setTextColor(Color.parseColor("#ffff0a16"));
        }

        LinearLayout layout = rootView.findViewById(R.id.equity_investment_layout);
        // The array only keeps references to the cells. Their column order comes from the order of
        // the addView calls.
        EditText[] mEditText = new EditText[numberOfMonths];
        // Column 0 is an invisible 80dp cell with a 33dp margin, and the middle cells are
        // invisible 75dp cells. Only the last cell is visible and shows the sale proceeds. The
        // last-column block runs after the others, so its settings override them.
        for (int i = 0; i < mEditText.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            if (i == 0) {
                final Resources r = getResources();
                int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                lp.setMargins(setMarginDP, 0, 0, 0);
                editText.setLayoutParams(lp);
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics());
                editText.setWidth(width);
                editText.setText("0");
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                editText.setVisibility(View.INVISIBLE);
            }
            if (i > 0) {
                final Resources r = getResources();
                int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                editText.setWidth(mWidth);
                int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
                lp.setMargins(setMarginDP, 0, 0, 0);

                editText.setLayoutParams(lp);

                String cash0Color = "0";
                editText.setText(cash0Color);
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                editText.setVisibility(View.INVISIBLE);
            }
            // When numberOfMonths is 1, index 0 is also the last index. That lone cell then
            // becomes visible with the 12dp margin and 75dp width.
            if (i == (numberOfMonths - 1)) {
                final Resources r = getResources();
                int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                editText.setWidth(setWidth);
                int mSetMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, r.getDisplayMetrics());
                lp.setMargins(mSetMarginDP, 0, 0, 0);
                editText.setLayoutParams(lp);
                editText.setText(newFormat.format(cashFlow.saleProceeds));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                editText.setVisibility(EditText.VISIBLE);
            }
            // The color is set on every cell, hidden or not, after any earlier color has been set.
            editText.setTextColor(Color.parseColor("#ff06d34d"));
            layout.addView(editText);
            mEditText[i] = editText;
        }

        LinearLayout monthDyn = rootView.findViewById(R.id.month_dynamic);
        TextView[] mTextView = new TextView[numberOfMonths];
        // Headers start at index 1 because month1View already shows the first data month. Column i
        // is labeled secondMonthDate plus i months in MMM--yyyy form, and the property tax loop
        // reads the first three letters back.
        for (int i = 1; i < mTextView.length; i++) {
            TextView textView = new TextView(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            // The first appended header gets a 15dp left margin, and later headers get 8dp. All
            // headers are 75dp wide, like the data cells.
            if (i == 1) {
                final Resources r = getHostActivity().getResources();
                int mSetMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
                lp.setMargins(mSetMarginDP, 0, 0, 0);
                textView.setLayoutParams(lp);
                int mWidthDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                textView.setWidth(mWidthDP);
            }
            if (i >= 2) {
                final Resources r = getHostActivity().getResources();
                int mWidthDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                textView.setWidth(mWidthDP);
                int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
                lp.setMargins(setMarginDP, 0, 0, 0);
                textView.setLayoutParams(lp);
            }

            // A new Calendar is reset to secondMonthDate on each pass, so the month added is
            // absolute for column i and does not accumulate.
            Calendar startMonth = new GregorianCalendar();
            SimpleDateFormat setTextDate = new SimpleDateFormat("MMM--yyyy", Locale.US);

            startMonth.setTime(secondMonthDate);
            startMonth.add(Calendar.MONTH, i);

            textView.setText(setTextDate.format(startMonth.getTime()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            monthDyn.addView(textView);
            mTextView[i] = textView;
        }

        LinearLayout layoutInterest = rootView.findViewById(R.id.interestLayout);
        EditText[] mEditInterest = new EditText[numberOfMonths];
        // Reads interest[1] through interest[numberOfMonths - 1]. The calculator's array must
        // therefore hold at least numberOfMonths entries.
        for (int i = 1; i < mEditInterest.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
            lp.setMargins(setMarginDP, 0, 0, 0);
            editText.setLayoutParams(lp);
            String mInterestPayments = String.valueOf(Math.round(cashFlow.interest[i] * 100.0) / 100.0);
            editText.setText("(" + mInterestPayments + ")");
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(mWidth);
            editText.setTextColor(Color.parseColor("#ffff0a16"));
            layoutInterest.addView(editText);
            mEditInterest[i] = editText;
        }

        LinearLayout layoutPrincipal = rootView.findViewById(R.id.principalLayout);
        EditText[] mEditPrincipal = new EditText[numberOfMonths];
        // Reads principal[1] through principal[numberOfMonths - 1], rounded to cents and printed
        // ungrouped in parentheses, like the interest row.
        for (int i = 1; i < mEditPrincipal.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
            lp.setMargins(setMarginDP, 0, 0, 0);
            editText.setLayoutParams(lp);
            String mPrincipalPayments = String.valueOf(Math.round(cashFlow.principal[i] * 100.0) / 100.0);
            editText.setText("(" + mPrincipalPayments + ")");
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(mWidth);
            editText.setTextColor(Color.parseColor("#ffff0a16"));
            layoutPrincipal.addView(editText);
            mEditPrincipal[i] = editText;
        }

        LinearLayout layoutMortgage = rootView.findViewById(R.id.mortgageLayout);
        EditText[] mEditMortgage = new EditText[numberOfMonths];
        // Every monthly cell shows the same rounded payment value, so this row never varies across
        // columns.
        for (int i = 1; i < mEditMortgage.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
            lp.setMargins(setMarginDP, 0, 0, 0);
            editText.setLayoutParams(lp);
            String mMortgagePayments = String.valueOf(Math.round(cashFlow.payment * 100.0) / 100.0);
            editText.setText("(" + mMortgagePayments + ")");
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(mWidth);
            editText.setTextColor(Color.parseColor("#ffff0a16"));
            layoutMortgage.addView(editText);
            mEditMortgage[i] = editText;
        }

        LinearLayout layoutProperty = rootView.findViewById(R.id.PropertyTaxLayout);
        EditText[] mEditProperty = new EditText[numberOfMonths];
        // Each cell starts as (0) and is changed only in tax months. The decision reads the header
        // cell at the same index, so this loop must run after the header loop has filled
        // mTextView.
        for (int i = 1; i < mEditProperty.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int setMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
            lp.setMargins(setMargin, 0, 0, 0);
            editText.setLayoutParams(lp);
            editText.setText("(0)");
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(setWidth);
            editText.setTextColor(Color.parseColor("#ffff0a16"));

            // label for month
            String monthLabel = String.valueOf(mTextView[i].getText());        // get the month string from the month view
            // Builds the month from the first three characters of the header text. This needs a
            // header of at least three characters, which the MMM--yyyy pattern provides.
            String month = "";
            for (int a = 0; a < 3; a++) {
                month = month + monthLabel.charAt(a);
            }

            // Only January and June columns show half of position 12, so 3000 becomes (1,500). The
            // value is grouped without decimals, unlike the fixed first cell, which keeps two
            // decimals.
            if (month.equals("Jun") || month.equals("Jan")) {            // check for June or January
                String propertyTax = newFormat.format(Math.round(houseValues[12] * 100) / 100.0 / 2);
                editText.setText("(" + propertyTax + ")");            // set the property tax
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                int mSetWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                editText.setWidth(mSetWidth);
                editText.setTextColor(Color.parseColor("#ffff0a16"));
            }

            layoutProperty.addView(editText);
            mEditProperty[i] = editText;
        }

        LinearLayout layoutMaintenance = rootView.findViewById(R.id.MaintenanceLayout);
        EditText[] mEditMaintenance = new EditText[numberOfMonths];
        // count runs one ahead of i, so count % 12 == 0 first at i = 11 and then every 12 columns
        // (23, 35 and so on). With numberOfMonths below 12, no cell shows the maintenance value.
        int count = 2;
        for (int i = 1; i < mEditMaintenance.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int setMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
            lp.setMargins(setMargin, 0, 0, 0);
            editText.setLayoutParams(lp);
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(setWidth);
            editText.setText("0");
            editText.setTextColor(Color.parseColor("#ffff0a16"));

            // maintenance is due once every 12 months
            if (count % 12 == 0) {
                // The maintenance value is position 13 rounded to cents and shown with up to two
                // decimals in parentheses. All other columns keep 0.
                editText.setText("(" + df2.format(Math.round(houseValues[13] * 100) / 100.0) + ")");            // set the maintenance
                editText.setTextColor(Color.parseColor("#ffff0a16"));
            }

            layoutMaintenance.addView(editText);
            mEditMaintenance[i] = editText;
            count++;
        }

        LinearLayout layoutRent = rootView.findViewById(R.id.rentLayout);
        EditText[] mEditRent = new EditText[numberOfMonths];
        // Every monthly rent cell repeats position 4 rounded to cents, in the positive color,
        // whatever the sign of the value.
        for (int i = 1; i < mEditRent.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int setMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
            lp.setMargins(setMargin, 0, 0, 0);
            editText.setLayoutParams(lp);
            editText.setText(df2.format(Math.round(houseValues[4] * 100) / 100.0));
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(mWidth);
            editText.setTextColor(Color.parseColor("#ff06d34d"));
            layoutRent.addView(editText);
            mEditRent[i] = editText;
        }

        // Fill out data for fee rate view
        double feeRateFascade = cashFlow.upfrontCosts;
        // The upfront costs are rounded to three decimals and then shown with at most two and no
        // grouping: -4000.0126 becomes -4000.013 and displays as "-4000.01".
        feeRateFascade = Math.round(feeRateFascade * 1000.0) / 1000.0;
        // The pattern has no grouping separator, so large costs print without commas.
        String feeRateDisplay = String.valueOf(new DecimalFormat("###.##").format(feeRateFascade));
        feeView.setText(feeRateDisplay);

        LinearLayout feeLayout = rootView.findViewById(R.id.feesLayout);
        EditText[] mEditFees = new EditText[numberOfMonths];
        // Built the same way as the equity row: hidden 80dp and 75dp placeholders keep the columns
        // aligned. Only the last cell is visible, and it shows the calculator's selling costs
        // without decimals.
        for (int i = 0; i < mEditFees.length; i++) {
            EditText editText = new EditText(getHostActivity());
            editText.setTextColor(Color.parseColor("#ffff0a16"));
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            if (i == 0) {
                final Resources r = getResources();
                int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 33, r.getDisplayMetrics());
                lp.setMargins(setMarginDP, 0, 0, 0);
                editText.setTextColor(Color.parseColor("#ffff0a16"));
                editText.setLayoutParams(lp);
                int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 80, r.getDisplayMetrics());
                editText.setWidth(width);
                editText.setText("0");
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                editText.setVisibility(View.INVISIBLE);
            }
            if (i > 0) {
                final Resources r = getResources();
                int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                editText.setWidth(mWidth);
                int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
                lp.setMargins(setMarginDP, 0, 0, 0);
                editText.setLayoutParams(lp);
                editText.setText("0");
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                editText.setVisibility(View.INVISIBLE);
            }
            if (i == (numberOfMonths - 1)) {
                final Resources r = getResources();
                int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                editText.setWidth(setWidth);
                int mSetMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, r.getDisplayMetrics());
                lp.setMargins(mSetMarginDP, 0, 0, 0);
                editText.setLayoutParams(lp);
                editText.setText(newFormat.format(cashFlow.sellingCosts));
                editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                editText.setVisibility(EditText.VISIBLE);
            }
            editText.setTextColor(Color.parseColor("#ffff0a16"));
            feeLayout.addView(editText);
            mEditFees[i] = editText;
        }

        // revsExpenses receives one label per item, and revsDyn receives one horizontal row of
        // cells per item, in list order.
        final LinearLayout revsDyn = rootView.findViewById(R.id.dynamicLayout);
        LinearLayout revsExpenses = rootView.findViewById(R.id.dynamicRevsAndExpenses);
        EditText[] mEdit;

        // priority codes of an extra cash flow item
        int fillWithBlanks = 0;
        int occursAN = 1;
        int occursMonth = 2;
        int occursAtRelease = 3;
        int occursAtInception = 4;

        // Holds one more slot than the monthly rows, so indices run from 0 to numberOfMonths
        // inclusive, and the final index is the one widened to 90dp. All items share this array,
        // and each overwrites the references stored by the previous item.
        mEdit = new EditText[numberOfMonths + 1];
        if (investmentFactors != null) {
            for (SerializableRecord ecfi : investmentFactors) {
                LinearLayout llh = new LinearLayout(getHostActivity());
                TextView tv = new TextView(getHostActivity());
                LinearLayout.LayoutParams lp =
                        new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT
                        );
                final Resources r = getHostActivity().getResources();
                // The label's layout puts it 20dp below the previous view, with a left margin a
                // quarter of that, 5dp.
                int setMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, r.getDisplayMetrics());

                lp.setMargins(setMargin / 4, setMargin, 0, 0);
                tv.setLayoutParams(lp);
                tv.setText(ecfi.label);
                revsExpenses.addView(tv);

                Date created = ecfi.createdAt;
                Date expires = ecfi.expiresAt;

                int offset, expiresOffset;
                // offset is what AppUtils.monthsBetween returns for the current time and the
                // creation date, and expiresOffset is what it returns for creation to expiry. Both
                // are used directly as column indices, so the current time shifts where an item
                // appears.
                offset = AppUtils.monthsBetween(Calendar.getInstance().getTime(), created);
                expiresOffset = AppUtils.monthsBetween(created, expires);

                // Each column either gets a visible cell or a blank or hidden placeholder that
                // keeps later cells aligned, or the loop stops. A break ends the row, and no later
                // columns are added for that item.
                for (int i = 0; i < mEdit.length; i++) {
                    EditText editText = new EditText(getHostActivity());
                    LinearLayout.LayoutParams lp2 =
                            new LinearLayout.LayoutParams(
                                    ViewGroup.LayoutParams.WRAP_CONTENT,
                                    ViewGroup.LayoutParams.WRAP_CONTENT
                            );
                    int setMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
                    lp2.setMargins(setMarginDP, 0, 0, 0);
                    editText.setLayoutParams(lp2);
                    editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
                    int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
                    editText.setWidth(mWidth);
                    // Column 0 overrides the default 8dp margin with 0, and column 1 overrides it
                    // with 50dp. Both are reassigned to the same params object before the cell is
                    // added.
                    if (i == 0) {
                        int marginWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0, r.getDisplayMetrics());
                        lp2.setMargins(marginWidth, 0, 0, 0);
                        editText.setLayoutParams(lp2);
                    }
                    if (i == 1) {
                        int marginWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, r.getDisplayMetrics());
                        lp2.setMargins(marginWidth, 0, 0, 0);
                        editText.setLayoutParams(lp2);
                    }

                    double rev = ecfi.amount;
                    // A disabled item has its amount negated. An enabled 500 shows as 500 in the
                    // positive color, while a disabled 500 shows as (500) in the negative color.
                    if (ecfi.enabled) {
                        // revenue keeps its sign
                    } else {
                        rev = rev * -1.0;
                    }

                    // Positive amounts use df2 with up to two decimals, while zero and negative
                    // amounts use newFormat without decimals. So -12.5 shows as (12), because
                    // newFormat rounds half to even.
                    rev = Math.round(rev * 100.0) / 100.0;
                    String revenue = df2.format(rev);
                    if (rev > 0) {
                        editText.setText(revenue);
                    } else {
                        editText.setText("(" + newFormat.format(rev * -1.0) + ")");
                    }

                    if (rev > 0) {
                        editText.setTextColor(Color.parseColor("#ff06d34d"));
                    }
                    else {
                        editText.setTextColor(Color.parseColor("#ffff0a16"));
                    }

                    // The cell at index numberOfMonths is widened to 90dp, one column past the
                    // last monthly data cell.
                    if (i == numberOfMonths) {
                        int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, r.getDisplayMetrics());
                        editText.setWidth(setWidth);
                    }

                    // Priority 0 adds only column 0 and then stops, so its amount appears once at
                    // the start of the row.
                    if (ecfi.priority == fillWithBlanks) {   // shown once, in the first column
                        llh.addView(editText);
                        mEdit[i] = editText;
                        break;
                    }
                    // Priority 1 falls through to the hidden placeholders before offset, shows
                    // cells from offset onward, and stops when i reaches offset + expiresOffset.
                    // With offset 2 and expiresOffset 3, columns 0 and 1 are hidden, 2 to 4 are
                    // shown, and the row ends at 5.
                    if (ecfi.priority == occursAN && i >= offset) {     // every month from the offset until it expires
                        if(i == (offset + expiresOffset)) {
                            break;
                        }
                        llh.addView(editText);
                        mEdit[i] = editText;
                    }
                    else if (ecfi.priority == occursMonth && i % 12 == 0
                            && ((i == offset) || (i == expiresOffset)) && i >= offset) {    // yearly, on the offset or the expiry offset
                        // Priority 2 shows a cell only in a column that is a multiple of 12,
                        // equals offset or expiresOffset, and is not before offset. With offset 0
                        // and expiresOffset 12, columns 0 and 12 are shown, the rest become hidden
                        // placeholders, and the row stops after 12.
                        llh.addView(editText);
                        mEdit[i] = editText;
                        if(i == (offset + expiresOffset)) {
                            break;
                        }
                    }
                    else if(ecfi.priority == occursAtRelease){  // it occurs on the last month
                        // Priority 3 fills every earlier column with an empty visible cell and
                        // shows the amount only at index numberOfMonths, the last slot of mEdit.
                        if(i == numberOfMonths){
                            llh.addView(editText);
                            mEdit[i] = editText;
                            break;
                        }
                        else{
                            editText.setText("");
                            llh.addView(editText);
                            mEdit[i] = editText;
                        }
                    }
                    else {
                        // Priority 4 shows the amount once, at column offset, and stops. When
                        // offset is negative or beyond numberOfMonths, the row contains only
                        // hidden cells. Unknown priority values also reach this branch and produce
                        // only hidden cells.
                        if(ecfi.priority == occursAtInception && i == offset){    // it occurs at the inception
                            llh.addView(editText);
                            mEdit[i] = editText;
                            break;
                        }
                        // otherwise keep the column as a hidden placeholder
                        editText.setVisibility(EditText.INVISIBLE);
                        llh.addView(editText);
                        mEdit[i] = editText;
                    }
                }
                // The row is added only after all its cells are added, so it sits below the
                // previous item's row.
                revsDyn.addView(llh);
            }
        }



        LinearLayout cashFlowLayout = rootView.findViewById(R.id.cashFlowLayout);
        EditText[] cashFlowEditText = new EditText[numberOfMonths];
        // Column i shows cashFlows[i + 1] because cashFlows[0] and cashFlows[1] are already in the
        // fixed views. The array must therefore hold numberOfMonths + 1 entries, and the last
        // column is widened to 90dp.
        for (int i = 1; i < cashFlowEditText.length; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int setMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, r.getDisplayMetrics());
            lp.setMargins(setMargin, 0, 0, 0);

            editText.setLayoutParams(lp);
            double cashy = Math.round(cashFlow.cashFlows[i + 1] * 100.0) / 100.0;
            String cashFlowy = df2.format(cashy);
            if (cashy > 0) {
                editText.setText(cashFlowy);
            }
            else {
                editText.setText("(" + newFormat.format(cashy * -1.0) + ")");
            }
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(mWidth);
            if (cashy > 0) {
                editText.setTextColor(Color.parseColor("#ff06d34d"));
            }
            else{
                editText.setTextColor(Color.parseColor("#ffff0a16"));
            }
            if (i == numberOfMonths - 1){
                int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, r.getDisplayMetrics());
                editText.setWidth(setWidth);
            }
            cashFlowLayout.addView(editText);
            cashFlowEditText[i] = editText;
        }

        // IRR is rounded to two decimals before scaling, so the shown resolution is a whole
        // percent: 0.2512 becomes 0.25 and displays as 25.0%. The color is based on the unrounded
        // value.
        double irr = cashFlow.irr;
        irr = Math.round(irr * 100.0) / 100.0;
        String irrString = String.valueOf(irr * 100.0 + "%");
        irrView.setText(irrString);
        if (cashFlow.irr > 0.0) {
            irrView.setTextColor(Color.parseColor("#ff06d34d"));
        }
        else {
            irrView.setTextColor(Color.parseColor("#ffff0a16"));
        }

        // NPV keeps up to two decimals with grouping, and the dollar sign precedes DecimalFormat's
        // minus sign. So 12345.678 shows as $12,345.68, and -500 shows as $-500.
        double npv = cashFlow.presentValue;
        npv = Math.round(npv * 100.0) / 100.0;
        String npvString = df2.format(npv);
        npvString = "$" + npvString;
        npvView.setText(npvString);
        if (cashFlow.presentValue > 0.0) {
            npvView.setTextColor(Color.parseColor("#ff06d34d"));
        }
        else {
            npvView.setTextColor(Color.parseColor("#ffff0a16"));
        }

        LinearLayout yearDyn = rootView.findViewById(R.id.yearDynamic);
        // The year count rounds up, so 30 months give 3 years and exactly 24 months give 2.
        int numberOfYears = (int) Math.ceil((double) numberOfMonths / 12.0);
        TextView[] mYearText = new TextView[numberOfYears];
        for (int i = 0; i < mYearText.length; i++) {
            TextView textView = new TextView(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );

            final Resources r = getResources();
            int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            textView.setWidth(setWidth);
            int mSetMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());
            lp.setMargins(mSetMarginDP, 0, 0, 0);
            textView.setLayoutParams(lp);
            // setPadding takes raw pixels, unlike the dp-converted width and margin above, so this
            // indent varies with screen density.
            textView.setPadding(40, 0, 0, 0);

            Calendar startMonth = new GregorianCalendar();
            SimpleDateFormat setTextDate = new SimpleDateFormat("yyyy", Locale.US);

            startMonth.setTime(secondMonthDate);
            // Year labels start one year after the first data month because year0View already
            // shows that year. Column i therefore shows yearLabel plus i + 1.
            startMonth.add(Calendar.YEAR, i + 1);


            textView.setText(setTextDate.format(startMonth.getTime()));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            yearDyn.addView(textView);
            mYearText[i] = textView;
        }
        LinearLayout yearlyCashFlowLayout = rootView.findViewById(R.id.yearlyCashFlowLAyout);
        // Has one slot more than numberOfYears, with index 0 unused. The loop reads
        // yearlyTotals[1] through yearlyTotals[numberOfYears], which for 30 months is indices 1 to
        // 3, and the calculator must provide them.
        EditText[] yearlyCashFlowEditText = new EditText[numberOfYears + 1];


        for (int i = 1; i <= yearlyCashFlowEditText.length - 1; i++) {
            EditText editText = new EditText(getHostActivity());
            LinearLayout.LayoutParams lp =
                    new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    );
            final Resources r = getResources();
            int mWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 75, r.getDisplayMetrics());
            editText.setWidth(mWidth);
            int mSetMarginDP = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, r.getDisplayMetrics());

            lp.setMargins(mSetMarginDP, 0, 0, 0);
            editText.setLayoutParams(lp);
            double thisValue = Math.round(cashFlow.yearlyTotals[i] * 100.0) / 100.0;
            String yearAmount = newFormat.format(thisValue);
            if (thisValue > 0) {
                editText.setText(yearAmount);
            }
            else {
                editText.setText("(" + newFormat.format(thisValue * -1.0) + ")");
            }
            editText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
            if (thisValue > 0) {
                editText.setTextColor(Color.parseColor("#ff06d34d"));
            }
            else {
                editText.setTextColor(Color.parseColor("#ffff0a16"));
            }
            // The final year cell is widened to 90dp, matching the widened last cell of the
            // monthly cash flow row.
            if (i == yearlyCashFlowEditText.length - 1) {
                int setWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 90, r.getDisplayMetrics());
                editText.setWidth(setWidth);
            }
            yearlyCashFlowLayout.addView(editText);
            yearlyCashFlowEditText[i] = editText;
        }

        showLayout.setOnClickListener(new CalculatorClickListener(this));
        if(proMode){
            sendEmailButton.setVisibility(View.VISIBLE);
            showLayout.setVisibility(View.GONE);
        }
        else{
            showLayout.setVisibility(View.GONE);
            sendEmailButton.setVisibility(View.VISIBLE);
        }

        showLayout.setOnClickListener(StaticCalculatorClickListener.instance);


        // The switch acts only when the tap comes from the email button. The handler builds a
        // comma-separated attachment and a plain-text summary from the same calculator, then
        // starts a share chooser.
        sendEmailButton.setOnClickListener(view1 -> {
            switch (view1.getId()){
                case R.id.emailDisplayCashFlow:
                    // The file's first row is the down payment and sale proceeds. Each later
                    // section is appended after the text built so far, which fixes the row order:
                    // interest, principal, mortgage, taxes, annual fees, rate, upfront costs,
                    // monthly cash flows, yearly cash flows.
                    String downPaymentAndInvestmentAmount = String.valueOf(cashFlow.downPayment) + "," + cashFlow.saleProceeds;
                    downPaymentAndInvestmentAmount = downPaymentAndInvestmentAmount + "\n";

                    String interestPaymentsList = "";
                    // The monthly rows here are bounded by the calculator's termMonths, not
                    // numberOfMonths, and start at index 1. Every value is followed by a comma, so
                    // each row ends with a trailing comma before its newline.
                    for (int i = 1; i < cashFlow.termMonths; i++) {
                        interestPaymentsList += cashFlow.interest[i] + ",";
                    }
                    interestPaymentsList = downPaymentAndInvestmentAmount + interestPaymentsList;
                    interestPaymentsList = interestPaymentsList + "\n";

                    String principalPaymentsList = "";
                    for (int i = 1; i < cashFlow.termMonths; i++) {
                        principalPaymentsList += cashFlow.principal[i] + ",";
                    }
                    principalPaymentsList = interestPaymentsList + principalPaymentsList;
                    principalPaymentsList = principalPaymentsList + "\n";

                    // The payment row and the upfront cost row each hold a single value followed
                    // by a comma.
                    String mortgageValue = cashFlow.payment + ",";
                    mortgageValue = principalPaymentsList + mortgageValue + "\n";

                    String propertyValueList = "";
                    for (int i = 1; i < cashFlow.termMonths; i++) {
                        propertyValueList = propertyValueList + cashFlow.taxes[i] + ",";
                    }
                    propertyValueList = mortgageValue + propertyValueList;
                    propertyValueList = propertyValueList + "\n";

                    String mortgageBalancesList = "";
                    for (int i = 1; i < cashFlow.termMonths; i++) {
                        mortgageBalancesList = mortgageBalancesList + cashFlow.annualFees[i] + ",";
                    }
                    mortgageBalancesList = propertyValueList + mortgageBalancesList;
                    mortgageBalancesList = mortgageBalancesList + "\n";

                    String yearlyRate = "";
                    // The same monthlyRent is written once per month, so this row has the same
                    // length as the other monthly rows.
                    for (int i = 1; i < cashFlow.termMonths; i++) {
                        yearlyRate = yearlyRate + cashFlow.monthlyRent + ",";
                    }
                    yearlyRate = mortgageBalancesList + yearlyRate;
                    yearlyRate = yearlyRate + "\n";

                    String rateFees = cashFlow.upfrontCosts + ",";
                    rateFees = yearlyRate + rateFees + "\n";

                    String cashFlowList = "";
                    for (int i = 1; i < cashFlow.termMonths; i++) {
                        cashFlowList += cashFlow.cashFlows[i] + ",";
                    }
                    cashFlowList = rateFees + cashFlowList;
                    cashFlowList = cashFlowList + "\n";

                    String yearCashFlowList = "";
                    // The yearly row starts at index 1 and stops before getTermYears(), so it
                    // leaves out yearlyTotals[0] and the entry at getTermYears().
                    for (int i = 1; i < cashFlow.getTermYears(); i++) {
                        yearCashFlowList += cashFlow.yearlyTotals[i] + ",";
                    }
                    cashFlowList = cashFlowList + yearCashFlowList;
                    cashFlowList = cashFlowList + "\n";

                    // getExternalCacheDir returns null when shared storage is unavailable. A File
                    // with a null parent then treats the name alone as its path.
                    File dir = cashFlow.context.getExternalCacheDir();

                    // The same file name is reused and FileOutputStream truncates, so each send
                    // replaces the previous export.
                    File file = new File(dir, "filecashoutflowtext.txt");

                    FileOutputStream outputStream;

                    // Open, write and close failures are only logged to Logcat and Crashlytics.
                    // The summary and the intent below are built and sent either way.
                    try {
                        outputStream = new FileOutputStream(file);
                        try {
                            outputStream.write(cashFlowList.getBytes());
                        } catch (IOError e) {
                            Log.e(MortgageCalculator.className, "IO Error");
                            Crashlytics.logException(e);
                        } catch (IOException e) {
                            Log.e(MortgageCalculator.className, "IO Exception", e);
                            Crashlytics.logException(e);
                        } finally {
                            try {
                                outputStream.close();
                            } catch (IOException e) {
                                Log.e(MortgageCalculator.className, "error", e);
                                Crashlytics.logException(e);
                            }
                        }
                    } catch (FileNotFoundException e) {
                        Log.e(MortgageCalculator.className, "File not found");
                        Crashlytics.logException(e);
                    }

                    // The NPV string uses the same rounding and pattern as the on-screen NPV, so
                    // the email and the screen agree.
                    double emailNPV = cashFlow.presentValue;
                    emailNPV = Math.round(emailNPV * 100.0) / 100.0;
                    DecimalFormat df = new DecimalFormat("#,###,###.##");
                    String npvEmailString = df.format(emailNPV);
                    npvEmailString = "$" + npvEmailString;
                    String irrEmail = String.valueOf(Math.round(cashFlow.irr * 100.0) / 100.0 * 100.0 + "%");
                    String houseYears = "";


                    final String emailText = cashFlow.title + "\n\n" + "List Price: $" + cashFlow.purchasePrice + "\n" +
                            "Mortgage Payment: " + "$" + String.valueOf(Math.round(cashFlow.payment * 100.0) / 100.0) + "\n" +
                            "Year:        ";
                    // Year entries are yearLabel plus 0 through getTermYears() - 1, with a comma
                    // and spaces after all but the last. yearLabel must parse as an integer, or
                    // parseInt throws inside the click handler.
                    for (int i = 0; i < cashFlow.getTermYears(); i++) {
                        if (i != cashFlow.getTermYears() - 1) {
                            houseYears = houseYears + (Integer.parseInt(yearLabel) + i) + ",          ";
                        }
                        else {
                            houseYears = houseYears + (Integer.parseInt(yearLabel) + i);
                        }

                    }
                    houseYears = emailText + houseYears + "\n" + "--------------------------------------------------------------------\n" +
                            "Cashflow: ";

                    // The cash flow line runs from 0 to getTermYears() inclusive, so it has one
                    // entry more than the year line. For 3 years it lists yearlyTotals[0] to
                    // yearlyTotals[3], each rounded to cents and prefixed with a dollar sign.
                    for (int i = 0; i <= cashFlow.getTermYears(); i++) {
                        if (i != cashFlow.getTermYears()) {
                            houseYears = houseYears + "$" + String.valueOf(Math.round(cashFlow.yearlyTotals[i] * 100.0) / 100.0) + ",  ";
                        }
                        else {
                            houseYears = houseYears + "$" + String.valueOf(Math.round(cashFlow.yearlyTotals[i] * 100.0) / 100.0);
                        }
                    }
                    houseYears = houseYears + "\n" +
                            "NPV: " + String.valueOf(npvEmailString) + "\n" +
                            "IRR:  " + irrEmail + "\n\n" +
                            "TurnKey";

                    // SEND_MULTIPLE with a list in EXTRA_STREAM carries the single attachment, and
                    // the wildcard MIME type lets any app that handles the action offer itself.
                    Intent sendIntent = new Intent("android.intent.action.SEND_MULTIPLE");
                    sendIntent.setType("*/*");
                    String[] to = {"reports@example.com"};
                    // EXTRA_EMAIL takes an array of recipient addresses that the receiving app
                    // pre-fills.
                    sendIntent.putExtra(Intent.EXTRA_EMAIL, to);

                    // The subject joins the calculator's title, the formatted NPV and the app
                    // name, separated by commas.
                    sendIntent.putExtra(Intent.EXTRA_SUBJECT, cashFlow.title + ", " + npvEmailString + ", " + "TurnKey");
                    sendIntent.putExtra(Intent.EXTRA_TEXT, houseYears);
                    //Attachment

                    Uri fileURI = FileProvider.getUriForFile(cashFlow.context, "com.veltelix.turnkeyagent.provider", file);

                    // The URI comes from FileProvider.getUriForFile, which throws
                    // IllegalArgumentException when no provider with the given authority covers
                    // the file's directory.
                    ArrayList<Uri> al = new ArrayList<>();
                    al.add(fileURI);
                    sendIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, al);

                    // FLAG_ACTIVITY_NEW_TASK is required when an activity is started from a
                    // context that is not an Activity.
                    Intent chooser = Intent.createChooser(sendIntent, "Email via");
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    chooser.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);

                    cashFlow.context.startActivity(chooser);
                    break;
                default:


            }}
        );
        // Passes the calculator's future value, remaining balance, selling costs and capital gains
        // tax, in that order, plus a title. The dialog is shown through the platform
        // FragmentManager under the tag "general".
        saleSummaryButton.setOnClickListener((View v) ->{
            switch(v.getId()){
                case R.id.buttonSaleSummary:
                    FragmentManager fms = getHostActivity().getFragmentManager();
                    SaleSummaryDialog.newInstance(
                            cashFlow.futureValue,
                            cashFlow.remainingBalance,
                            cashFlow.sellingCosts,
                            cashFlow.capitalGainsTax,
                            "Sale Summary")
                            .show(fms,"general");
                    break;
                default:
            }
        });
        return rootView;
    }

    /**
     * Shows the upgrade prompt only when proMode is false, and does nothing in pro mode. The first
     * dialog d is never shown itself: it is handed to both button listeners, while the visible
     * dialog comes from the second builder.
     */
    final void showProPitch(){
        if(!proMode) {
            final AlertDialog d = new AlertDialog.Builder(getHostActivity()).create();
            new AlertDialog.Builder(getHostActivity())
                    .setTitle("Pro Version")
                    .setMessage(R.string.pro_mode_pitch)
                    .setPositiveButton("GO PRO", new InvestorPlansDialogListener(this,d))
                    .setNegativeButton("CANCEL", new CalculatorDismissListener(d))
                    .create()
                    .show();
        }
    }
    static final void noOp(){

    }

    /**
     * Dismisses the dialog it is given. d must be non-null, or the call throws.
     */
    static final void dismissDialog(AlertDialog d){
        d.dismiss();
    }
}
