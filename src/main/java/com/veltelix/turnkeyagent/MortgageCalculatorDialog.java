/*
 * Shows a mortgage payment dialog whose sliders, text inputs and loan term spinner write into this
 * fragment's fields, then call updateCalculations and, from those handlers, updateChart.
 * updateCalculations derives the loan amount and amortized payment and fills paymentBreakdown,
 * which updateChart turns into pie slices. onCreateDialog must run first: it finds every view,
 * seeds the values and wires the listeners, several of which are separate classes that read and
 * write this fragment's package-private fields. Typed values come back from a separate input
 * dialog through onActivityResult, keyed by request codes 10, 11 and 12.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;

import java.text.DecimalFormat;

public final class MortgageCalculatorDialog extends DialogFragment {

    /**
     * Defaults until onCreateDialog runs, which replaces purchasePrice from the arguments.
     * interestRate is a fraction, so 0.04 means 4%.
     */
    private double downPayment = 20000, purchasePrice = 200000, interestRate = 0.04, loanAmount = 10000, mortgagePayment;
    /**
     * numPayments is recomputed from paymentsPerYear times loanYears before each payment
     * calculation, e.g. 12 × 30 = 360.
     */
    private int paymentsPerYear = 12, loanYears = 30, numPayments;
    /**
     * Mirror of the property tax checkbox, refreshed whenever the property tax text changes and
     * set by StateOkListener.
     */
    boolean taxChecked = true;
    /**
     * Package-private so StateOkListener can write it; the total treats it as a yearly amount and
     * divides it by 12.
     */
    double propertyTax = 300;
    private double hoaDues = 120;
    /**
     * Slice values in order: home insurance, HOA dues, monthly loan payment, property tax; filled
     * only by the payment calculation in onCreateDialog and updateCalculations.
     */
    private double[] paymentBreakdown = new double[4];
    private double otherCosts = 0;
    private double homeInsurance = 120;
    private double monthlyPayment = 0;
    /**
     * State picker selection shared with StateItemClickListener2 and StateOkListener;
     * selectedStateTax stays 0 until a state is tapped, and StateOkListener applies it only when
     * above 0.
     */
    int selectedStateIndex = 0;
    String selectedState = "Arizona";
    double selectedStateTax = 0;
    /**
     * Starts at 1; the percent menu action flips it between 1 and 0 and it is passed to each
     * rebuild in updateChart.
     */
    private int chartMode = 1;
    private Typeface chartTypeface;
    /**
     * Last data built by updateChart; the percent toggle swaps its value formatter in place.
     */
    private PieData chartData;
    /**
     * View fields without private are read and written by the listener classes in this package.
     */
    LinearLayout advancedLayout;
    TextView advancedToggle, propertyTaxPrefix, propertyTaxSuffix;
    EditText propertyTaxInput, hoaDuesInput, homeInsuranceInput;
    private SeekBar purchasePriceSeekBar, downPaymentSeekBar, interestRateSeekBar;
    private TextView purchasePriceValue, downPaymentValue, interestRateValue;
    ListView stateList;
    CheckBox propertyTaxCheckBox;
    String dialogTitle;
    ScrollView scrollLayout;
    private PieChart paymentChart;
    private Spinner loanTermSpinner;

    @Override
    public final void onActivityResult(final int requestCode, final int resultCode, final Intent data) {

        // Request codes match createOpenInputListener: 10 purchase price, 11 down payment, 12
        // interest rate. If the "com.Veltelix.Return" extra is missing, the value becomes 0.
        if (resultCode == Activity.RESULT_OK) {

            int purchaseProgress, downPaymentProgress, interestRateProgress;

            switch (requestCode) {

                case 10:

                    this.purchasePrice = data.getDoubleExtra("com.Veltelix.Return", 0);

                    purchaseProgress = 0;

                    // Price-to-progress split also used in onCreateDialog: 20000 gives 40, 200000
                    // gives 200, and any price over 1,000,000 keeps progress 0. The cast binds
                    // before the division, so this is integer division of the truncated price.
                    if(purchasePrice <= 30000) {

                        purchaseProgress = (int) purchasePrice/500;

                    } else if (purchasePrice <= 1000000) {

                        purchaseProgress = (int) purchasePrice/1000;

                    }

                    purchasePriceSeekBar.setProgress(purchaseProgress);

                    // Shows the raw double, so 250000 displays as $250000.0.
                    purchasePriceValue.setText("$"+purchasePrice);

                    // Only the numbers and the center text refresh on this path; the slices change
                    // on the next updateChart call from a slider, input or spinner.
                    updateCalculations();

                    break;

                case 11:

                    this.downPayment = data.getDoubleExtra("com.Veltelix.Return", 0);

                    // Inverse of the down payment slider: below 50000 each step is 2000 (20000 →
                    // 10); from 50000 each step is 5000 past step 25, so 75000 → 25 + 5 = 30.
                    if (downPayment < 50000) {

                        downPaymentProgress = (int) downPayment/2000;

                    } else {

                        downPaymentProgress = 25 + (int) (downPayment-50000)/5000;

                    }

                    downPaymentSeekBar.setProgress(downPaymentProgress);

                    downPaymentValue.setText("$"+downPayment);

                    updateCalculations();

                    break;

                case 12:

                    this.interestRate = data.getDoubleExtra("com.Veltelix.Return", 0);

                    interestRateProgress = 0;

                    // Up to 10% the progress is rate × 1000 (0.04 → 40); above that this branch
                    // computes rate × 100, so 0.15 gives 15.
                    if(interestRate <= 0.1) {

                        interestRateProgress = (int) (interestRate*1000);

                    } else if (interestRate > 0.1) {

                        interestRateProgress = (int) ((0.1+((interestRate-0.1)))*100);

                    }

                    interestRateSeekBar.setProgress(interestRateProgress);

                    // One decimal place, so 0.05 shows as 5.0%.
                    DecimalFormat fourDigitFormat = new DecimalFormat("##.0");
                    String interestRateOut = fourDigitFormat.format(interestRate*100);
                    interestRateValue.setText(interestRateOut+"%");

                    updateCalculations();

            }

        }

    }


    /**
     * Builds the whole calculator: reads the arguments newInstance stored, finds the views, seeds
     * each control from the current fields, computes the first payment, sets up the chart,
     * attaches listeners, and wraps the view in an AlertDialog with a single Okay button.
     */
    @SuppressWarnings("deprecation")
    @Override
    public final Dialog onCreateDialog(final Bundle savedInstanceState) {

        this.dialogTitle = getArguments().getString("com.Veltelix.dynamicType");

        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because AlertDialog.Builder.setView attaches it to the dialog.
        final View v = inflater.inflate(R.layout.dialog_mortgage_calculator, null);

        this.paymentChart = (PieChart) v.findViewById(R.id.paymentPieChart);

        this.purchasePrice = getArguments().getDouble("com.Veltelix.purchasePrice");

        this.purchasePriceSeekBar = (SeekBar) v.findViewById(R.id.purchasePriceSeekBar);
        TextView purchasePriceText = (TextView) v.findViewById(R.id.textViewPurchasePrice);
        purchasePriceValue = (TextView) v.findViewById(R.id.textViewPurchasePriceValue);

        TextView downPaymentText = (TextView) v.findViewById(R.id.textViewDownPayment);
        downPaymentSeekBar = (SeekBar) v.findViewById(R.id.downPaymentSeekBar);
        downPaymentValue = (TextView) v.findViewById(R.id.textViewDownPaymentValue);

        interestRateSeekBar = (SeekBar) v.findViewById(R.id.interestRateSeekBar);
        TextView interestRateText = (TextView) v.findViewById(R.id.textViewInterestRate);
        interestRateValue = (TextView) v.findViewById(R.id.textViewInterestRateValue);

        scrollLayout = (ScrollView) v.findViewById(R.id.scrollLayout);
        advancedLayout = (LinearLayout) v.findViewById(R.id.advancedCalcualtionLayout);
        advancedToggle = (TextView) v.findViewById(R.id.textviewAdvanced);

        propertyTaxInput = (EditText) v.findViewById(R.id.input_Property_Tax);
        homeInsuranceInput = (EditText) v.findViewById(R.id.inputHomeInsurance);
        hoaDuesInput = (EditText) v.findViewById(R.id.input_HOA_Dues);
        propertyTaxCheckBox  = (CheckBox) v.findViewById(R.id.checkBoxPropertyTax);
        propertyTaxPrefix = (TextView)v.findViewById(R.id.propertyTaxDollarSign);
        propertyTaxSuffix = (TextView)v.findViewById(R.id.propertyTaxYearSign);

        ImageButton propertyTaxCalcButton = (ImageButton) v.findViewById(R.id.calculatorPropertyButton);
        loanTermSpinner = (Spinner) v.findViewById(R.id.loanYearsSpinner);

        this.advancedToggle.setOnClickListener(new AdvancedToggleListener2(this));

        int purchaseProgress, downPaymentProgress, interestRateProgress;

        // The calculator is kept and handed to StatePickerClickListener, whose state list reads
        // its taxAmount.
        ItemCostCalculator taxCalculator = new ItemCostCalculator("Arizona\u00a0", purchasePrice);
        // Rounds to cents: the long from Math.round is cast to double before dividing, so 1234.567
        // becomes 123457 and then 1234.57.
        this.propertyTax = (double) Math.round(taxCalculator.taxAmount * 100) / 100;

        // Overwritten below with the grouped, whole-number format.
        propertyTaxInput.setText(String.valueOf(propertyTax));

        // Set starting value of seekbar
        purchaseProgress = 0;

        if(purchasePrice <= 30000) {

            purchaseProgress = (int) purchasePrice/500;

        } else if (purchasePrice <= 1000000) {

            purchaseProgress = (int) purchasePrice/1000;

        }

        this.purchasePriceValue.setText("$"+purchasePrice);

        this.purchasePriceSeekBar.setProgress(purchaseProgress);
        // The slider spans 0 to 350, which the listener's top band maps to prices up to 1,200,000.
        this.purchasePriceSeekBar.setMax(350);

        this.purchasePriceSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                // Only user drags recompute; setProgress calls from code arrive with b false and
                // are ignored.
                if(b) {

                // Three bands: steps 0 to 60 at 500 each (60 → 30000), 61 to 130 at 1000 each (130
                // → 100000), and above 130 at 5000 each (350 → 1,200,000).
                if (i <= 60) {

                    purchasePrice = i*500;

                } else if (i > 60 && i <= 130) {

                    purchasePrice = (i-30)*1000;

                } else if (i> 130) {

                    purchasePrice = 100000 + (i-130)*5000;

                }

                purchasePriceValue.setText("$"+purchasePrice);

                updateCalculations();
                updateChart();

            }}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // downPayment still holds its field default of 20000 here, giving progress 10; at or above
        // 50000 this branch divides by 5000.
        if (downPayment < 50000) {

            downPaymentProgress = (int) downPayment/2000;

        } else {

            downPaymentProgress = (int) downPayment/5000;

        }

        this.downPaymentSeekBar.setProgress(downPaymentProgress);

        this.downPaymentValue.setText("$"+downPayment);

        // Max 60 reaches 60 × 2000 + 35 × 3000 = 225000 in the listener below.
        this.downPaymentSeekBar.setMax(60);

        this.downPaymentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if(b) {

                // 2000 per step plus 3000 more for each step past 25, so steps are worth 5000 from
                // 50000 on: 30 → 60000 + 15000 = 75000.
                downPayment = i*2000;
                if(i > 25) {

                    downPayment += (i-25)*3000;

                }

                downPaymentValue.setText("$"+downPayment);
                updateCalculations();
                updateChart();
            }}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // Plain concatenation here, unlike the one-decimal format used by the listener and
        // onActivityResult.
        this.interestRateValue.setText(this.interestRate*100+"%");

        interestRateProgress = 0;

        if(this.interestRate <= 0.1) {

            interestRateProgress = (int) (interestRate*1000);

        } else if (interestRate > 0.1) {

            interestRateProgress = (int) ((0.1+(interestRate-0.1))*100);

        }

        this.interestRateSeekBar.setProgress(interestRateProgress);
        this.interestRateSeekBar.setMax(200);

        this.interestRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {

                if(b) {

                // Both branches equal i / 1000, so 40 → 0.04 and the max of 200 → 0.20; 0 gives a
                // rate of 0.
                if (i <= 10) {

                    interestRate = i*0.001;

                } else if (i > 10) {

                    interestRate = (1 + (i - 10) * 0.1)/100;

                }

                DecimalFormat fourDigitFormat = new DecimalFormat("##.0");
                String interestRateOut = fourDigitFormat.format(interestRate*100);
                interestRateValue.setText(interestRateOut+"%");
                updateCalculations();

                updateChart();
            }}

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

        });

        // Same steps as updateCalculations; their results feed the initial center text and the
        // first updateChart call below.
        this.loanAmount = this.purchasePrice - this.downPayment;

        this.numPayments = this.paymentsPerYear*this.loanYears;

        // Amortized payment L·r(1+r)^n / ((1+r)^n − 1) with r the rate per period: 180000 at 0.04
        // over 360 payments gives about 859.35 a month. A rate of 0 makes this 0/0, which is NaN
        // in double arithmetic.
        this.mortgagePayment = this.loanAmount*((this.interestRate/this.paymentsPerYear)*
                Math.pow((this.interestRate/this.paymentsPerYear)+1,this.numPayments))/
                (Math.pow((this.interestRate/this.paymentsPerYear)+1,this.numPayments)-1);

        this.monthlyPayment = this.mortgagePayment;

        // Insurance, HOA dues and property tax go into the slices as entered, while the loan slice
        // is the monthly payment.
        this.paymentBreakdown[0] = homeInsurance;
        this.paymentBreakdown[1] = hoaDues;
        this.paymentBreakdown[2] = this.monthlyPayment;
        this.paymentBreakdown[3] = propertyTax;

        // Yearly amounts are divided by 12; otherCosts is never assigned after its declaration, so
        // it adds 0.
        double totalPayment = this.monthlyPayment + this.homeInsurance/12 + this.hoaDues/12 + this.otherCosts + this.propertyTax/12;

        // Loaded before updateChart, which receives it as an argument.
        this.chartTypeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/OpenSans-Regular.ttf");
        this.paymentChart.setUsePercentValues(true);
        this.paymentChart.setDescription("Mortgage Payment");
        getActivity();
        this.paymentChart.setDragDecelerationFrictionCoef(0.95f);
        this.paymentChart.setDrawHoleEnabled(true);
        this.paymentChart.setHoleColorTransparent(true);
        this.paymentChart.setTransparentCircleColor(Color.WHITE);
        this.paymentChart.setHoleRadius(58f);
        this.paymentChart.setTransparentCircleRadius(61f);
        this.paymentChart.setDrawCenterText(true);
        this.paymentChart.setRotationAngle(0);
        this.paymentChart.setRotationEnabled(true);
        // Whole dollars with grouping, e.g. 1234.56 shows as 1,235.
        DecimalFormat fiveDigitFormat = new DecimalFormat("#,###,###");
        String paymentStr = fiveDigitFormat.format(totalPayment);
        this.paymentChart.setCenterText("Your Payment\n$"+ paymentStr + "/m");
        this.paymentChart.setCenterTextSize(14);

        // Needs chartTypeface and paymentBreakdown set above. It also assigns chartData, which
        // the percent menu action uses.
        this.updateChart();

        // Animates the slices in along the Y axis over 1400 ms.
        this.paymentChart.animateY(1400, Easing.EasingOption.EaseInOutQuad);

        Legend paymentPieChartLegend = this.paymentChart.getLegend();
        paymentPieChartLegend.setPosition(Legend.LegendPosition.RIGHT_OF_CHART);
        paymentPieChartLegend.setXEntrySpace(7f);
        paymentPieChartLegend.setYEntrySpace(0f);
        paymentPieChartLegend.setYOffset(0f);

        // The input dialogs open on the activity's fragment manager; OpenInputDialogListener
        // targets them back at this fragment.
        final FragmentManager fragmentManager = getActivity().getFragmentManager();

        // The label and its value text open the same input. The starting value is read now, so
        // later slider changes do not alter what the input dialog is given.
        purchasePriceText.setOnClickListener(this.createOpenInputListener(fragmentManager,
                this.purchasePrice,
                "Purchase Price",
                10)
        );

        purchasePriceValue.setOnClickListener(this.createOpenInputListener(fragmentManager,
                this.purchasePrice,
                "Purchase Price",
                10)
        );

        downPaymentText.setOnClickListener(this.createOpenInputListener(fragmentManager,
                this.downPayment,
                "Down Payment",
                11)
        );

        downPaymentValue.setOnClickListener(this.createOpenInputListener(fragmentManager,
                this.downPayment,
                "Down Payment",
                11)
        );

        interestRateText.setOnClickListener(this.createOpenInputListener(fragmentManager,
                this.interestRate,
                "Interest Rate",
                12)
        );

        interestRateValue.setOnClickListener(this.createOpenInputListener(fragmentManager,
                this.interestRate,
                "Interest Rate",
                12)
        );

        // No decimal digits, so a property tax of 1234.57 shows as 1,235.
        DecimalFormat propTaxFormat = new DecimalFormat("###,###,###");

        propertyTaxCheckBox.setOnCheckedChangeListener(new TaxCheckedListener(this));

        String propertyTaxOut = propTaxFormat.format(this.propertyTax);

        // Text is set before the watcher is attached, so this initial fill does not trigger a
        // recalculation.
        propertyTaxInput.setText(propertyTaxOut);
        propertyTaxInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Keeps taxChecked in step with the checkbox each time the tax text changes.
                taxChecked = propertyTaxCheckBox.isChecked();

                // matches("") is true only for empty text, so clearing the field keeps the last
                // value. Commas from the grouped format are stripped, so 1,200 parses as 1200;
                // text parseDouble rejects, such as a lone '.', throws NumberFormatException.
                if(!propertyTaxInput.getText().toString().matches("")) {
                    String inputString = propertyTaxInput.getText().toString().replaceAll(",","");
                    propertyTax = Double.parseDouble(inputString);
                    updateCalculations();
                    updateChart();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Property tax calculator button: opens up calculator and sets input text to output
        propertyTaxCalcButton.setOnClickListener(new StatePickerClickListener(this, taxCalculator));

        // Holds the HOA dues text first; the same variable is reused for home insurance below.
        String homeInsuranceOut = propTaxFormat.format(this.hoaDues);
        this.hoaDuesInput.setText(homeInsuranceOut);
        this.hoaDuesInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                // Same empty check and comma stripping as the property tax watcher.
                if(!hoaDuesInput.getText().toString().matches("")) {
                    String inputString = hoaDuesInput.getText().toString().replaceAll(",","");
                    hoaDues = Double.parseDouble(inputString);
                    updateCalculations();
                    updateChart();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        homeInsuranceOut = propTaxFormat.format(this.homeInsurance);
        this.homeInsuranceInput.setText(homeInsuranceOut);
        this.homeInsuranceInput.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void afterTextChanged(Editable s)
            {
                if(!homeInsuranceInput.getText().toString().matches("")) {
                    String inputString = homeInsuranceInput.getText().toString().replaceAll(",","");
                    homeInsurance = Double.parseDouble(inputString);
                    updateCalculations();
                    updateChart();
                }
            }
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
        });

        // Term labels come from the affordability_loan_year_terms array; the listener maps
        // positions to years.
        ArrayAdapter<CharSequence> loanYearAdapter = ArrayAdapter.createFromResource(getActivity(), R.array.affordability_loan_year_terms, R.layout.calculator_spinner_text);
        loanYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.loanTermSpinner.setAdapter(loanYearAdapter);

        this.loanTermSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // Positions 0 to 3 give 30, 20, 15 and 10 years; any other position keeps the
                // current term. The payment then uses 12 × loanYears periods.
                switch (loanTermSpinner.getSelectedItemPosition()) {

                    case 0:
                        loanYears = 30;
                        break;
                    case 1:
                        loanYears = 20;
                        break;
                    case 2:
                        loanYears = 15;
                        break;
                    case 3:
                        loanYears = 10;
                        break;

                }

                updateCalculations();
                updateChart();

            }

            @Override
            public void onNothingSelected(AdapterView<?> view) {

            }

        });

        // Okay uses the shared dismiss listener, which only closes the dialog.
        return new AlertDialog.Builder(getActivity())
                .setView(v)
                .setTitle(dialogTitle)
                .setPositiveButton("Okay", DismissDialogListener2.dismissListener)
                .create();

    }


    /**
     * Called by DismissDialogListener2 for the Okay button.
     */
    static final void dismissDialog(final DialogInterface dialogInterface) {

        dialogInterface.dismiss();

    }


    /**
     * Wraps the arguments in an OpenInputDialogListener bound to this fragment; request selects
     * the field in onActivityResult.
     */
    private View.OnClickListener createOpenInputListener(
            final FragmentManager fragmentManager,
            final double price,
            final String title,
            final int request) {

        return new OpenInputDialogListener(this, price, title, request, fragmentManager);

    }


    /**
     * Stores the title and purchase price under the keys onCreateDialog reads back.
     */
    public static MortgageCalculatorDialog newInstance(final String dialogTitle, final double purchasePrice) {

        Bundle arguments = new Bundle();
        arguments.putString("com.Veltelix.dynamicType", dialogTitle);
        arguments.putDouble("com.Veltelix.purchasePrice", purchasePrice);

        MortgageCalculatorDialog dialog = new MortgageCalculatorDialog();
        dialog.setArguments(arguments);

        return dialog;

    }


    /**
     * Rebuilds the slices from paymentBreakdown on every call and replaces chartData.
     */
    private void updateChart() {

        this.chartData = AppUtils.buildPieChart(getResources().getStringArray(R.array.payment_pie_chart_title_array), this.paymentChart, this.chartTypeface, 3, this.paymentBreakdown, this.chartMode, 14f);

    }


    // Recalculate
    private void updateCalculations() {

        // Calculate loan amount
        this.loanAmount = this.purchasePrice - this.downPayment;

        // Recalculate payment per month
        this.numPayments = this.paymentsPerYear*this.loanYears;

        // Must run before updateChart, which reads paymentBreakdown; each handler that refreshes
        // the chart calls this first. Same formula and worked example as in onCreateDialog.
        this.mortgagePayment = this.loanAmount*((this.interestRate/this.paymentsPerYear)*
                Math.pow((this.interestRate/this.paymentsPerYear)+1,this.numPayments))/
                (Math.pow((this.interestRate/this.paymentsPerYear)+1,this.numPayments)-1);

        this.monthlyPayment = this.mortgagePayment;

        this.paymentBreakdown[0] = homeInsurance;
        this.paymentBreakdown[1] = hoaDues;
        this.paymentBreakdown[2] = this.monthlyPayment;
        this.paymentBreakdown[3] = propertyTax;

        double totalPayment = this.monthlyPayment + this.homeInsurance/12 + this.hoaDues/12 + this.otherCosts + this.propertyTax/12;

        DecimalFormat fiveDigitFormat = new DecimalFormat("#,###,###");
        String paymentStr = fiveDigitFormat.format(totalPayment);

        // This text has a colon after Your Payment, unlike the initial center text.
        this.paymentChart.setCenterText("Your Payment:\n$"+ paymentStr + "/m");
        this.paymentChart.setCenterTextSize(14);

    }


    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {

        super.onCreateOptionsMenu(menu, inflater);

        // Cleared first so the pie chart menu replaces any items added before.
        menu.clear();
        inflater.inflate(R.menu.menu_pie_chart, menu);

    }


    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case R.id.actionTogglePercent:

                this.paymentChart.setUsePercentValues(!this.paymentChart.isUsePercentValuesEnabled());

                if (this.chartMode == 0) {

                    this.chartMode = 1;
                    this.chartData.setValueFormatter(new DollarValueFormatter());

                } else if(this.chartMode == 1) {

                    this.chartMode = 0;
                    this.chartData.setValueFormatter(new PercentFormatter());
                }

                // Redraws with the new formatter; later updateChart calls build fresh data using
                // the updated chartMode.
                this.paymentChart.invalidate();
                this.paymentChart.notifyDataSetChanged();

                break;

            case R.id.actionToggleXVals:

                this.paymentChart.setDrawSliceText(!this.paymentChart.isDrawSliceTextEnabled());
                this.paymentChart.invalidate();

                break;

            case R.id.actionSave:

                // The file name carries the current time in milliseconds.
                this.paymentChart.saveToPath("Spending Power" + System.currentTimeMillis(), "");

                break;

        }

        // Every item, including unrecognised ids, reports the event as handled.
        return true;

    }

}
