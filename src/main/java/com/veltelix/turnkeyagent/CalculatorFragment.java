/*
 * Builds the investment calculator dialog. onCreateDialog inflates the layout, seeds the seek bars
 * and text fields from the field defaults and from the purchase price passed to newInstance, and
 * attaches a listener to every control. Each listener writes the user's value into a field of this
 * fragment, then calls recalculate and after it refreshPieChart. recalculate feeds those shared
 * fields into a MortgageCalculator, stores its results and fills pieChartValues, which
 * refreshPieChart then draws, so the two calls must stay in that order. Added revenue and expense
 * rows are kept as views, and updateSources turns them into the investments list the calculator
 * receives.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.github.mikephil.charting.charts.PieChart;
import com.veltelix.turnkeycore.Model.SubscriptionStatus;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * recalculate, refreshPieChart and updateSources must stay at least package-private, because the
 * separate text watcher and spinner listener classes in this package call them directly.
 */
public final class CalculatorFragment extends DialogFragment {
    ScrollView scrollLayout;
    LinearLayout advancedCalculationLayout;
    TextView propertyTaxSuffixText;
    TextView propertyTaxPrefixText;
    /**
     * The purchase price for the property.
     */
    double purchasePrice = 200000.0;
    /**
     * The future value assumed for the property.
     */
    double futureValue = 0.0;
    /**
     * The sale price of the property.
     */
    double salePrice = 0.0;
    /**
     * The interest rate, adjusted by the user.
     */
    double interestRate = 0.03;
    /**
     * The downpayment amount, adjusted by the user.
     */
    double downPaymentAmount = 20000.0;
    /**
     * The initial monthly rental income for the property.
     */
    double monthlyRentalIncome = 0.0;
    /**
     * The initial monthly debt payment for the property.
     */
    double monthlyDebtPayment = 200.0;
    /**
     * The discount rate.
     */
    double discountRate = 0.03;
    /**
     * The downpayment divided by the purchase price.
     */
    double downPaymentRatio = 0.0;
    /**
     * The initial annual appreciation for the property.
     */
    double annualAppreciation = 0.0;
    /**
     * The initial annual cash flow for the property.
     */
    double annualCashFlow = 0.0;
    /**
     * The loan rate assumed for the property.
     */
    double loanRate = 0.03;
    /**
     * The pending total for additional deposits.
     */
    private double pendingTotal = 0.0;
    /**
     * The total revenue for the property.
     */
    double totalRevenue = 0.0;
    /**
     * The total expense for the property.
     */
    double totalExpense = 0.0;
    /**
     * The payments per year for the property.
     */
    private int paymentsPerYear = 12;
    /**
     * The initial property tax amount for the property.
     */
    double propertyTaxAmount = 3000.0;
    /**
     * The annual upkeep for the property.
     */
    double annualUpkeep = 1000.0;
    /**
     * The projected sale value for the property.
     */
    private double projectedSaleValue = 0.0;
    /**
     * The future value of the property.
     */
    private double futureValueResult = 0.0;
    /**
     * The annual return percentage for the property.
     */
    private double annualReturnPercent = 0.0;
    /**
     * Whether to use the property tax toggle enabled for the property.
     */
    boolean propertyTaxEnabled = true;
    /**
     * The initial estimated return from the calculator.
     */
    double estimatedReturn = 0.0;
    /**
     * The dynamic revenue total entered.
     */
    double dynamicRevenueTotal = 0.0;
    /**
     * The dynamic expense total entered.
     */
    double dynamicExpenseTotal = 0.0;
    /**
     * The loan term in years, defaulting to 30.
     */
    private int loanTermYears = 30;
    /**
     * The number of months between purchase and sale date, defaulting to 60.
     */
    int loanTermMonths = 60;
    /**
     * The selected spinner index for the calculator.
     */
    int selectedStateIndex = 0;
    /**
     * The state used for the property tax estimate.
     */
    String state = "Arizona";
    /**
     * The estimated property tax.
     */
    double estimatedPropertyTax = 0.0;
    /**
     * These input views are assigned in onCreateDialog and are null until then; its text watchers
     * read them, and updateSources reads rentalIncomeInput directly.
     */
    ListView stateList;
    EditText rentalIncomeInput;
    EditText salePriceInput;
    private EditText upkeepInput;
    EditText propertyTaxInput;
    private EditText discountRateInput;
    /**
     * The sale price checkbox decides how the sale price watcher reads salePriceInput: as an
     * annual appreciation percentage when checked, or as a dollar sale price when unchecked.
     */
    CheckBox salesPriceCheckBox;
    CheckBox propertyTaxCheckBox;
    /**
     * Whether the pie chart center shows the return in dollars rather than as a percentage.
     */
    private boolean useDollarFormat = true;
    // set up for displaying and formating the pie chart values.
    private double[] pieChartValues = new double[6];
    /**
     * Setting this to 1 makes the sale price watcher ignore exactly one text change and reset it
     * to 0. Any other value lets every change through.
     */
    int suppressTextWatcher = 0;

    /**
     * Shown instead of proCalculationLayout when the user has no bronze, silver or gold plan.
     */
    private LinearLayout proPromptLayout;

    private TextView purchasePriceLabel;
    private TextView downPaymentLabel;
    private TextView monthlyDebtLabel;
    private TextView interestRateLabel;
    private TextView purchaseDateLabel;
    private TextView saleDateLabel;
    /**
     * Both dates start in onCreateDialog and are replaced by onActivityResult. recalculate turns
     * them into loanTermMonths, so neither may be null when it runs.
     */
    Date purchaseDate;
    Date saleDate;
    /**
     * The title for the dialog box.
     */
    String dialogTitle = "Future Value Calculator";
    private PieChart pieChart;
    // Needed for pieChart formatting
    private Typeface typeface;

    private Spinner loanYearsSpinner;

    //View for dynamic revenue choices
    LinearLayout dynamicRevenueLayout;
    /**
     * Holds one view per added revenue row. updateSources reads the hint, amount and both date
     * fields of each to build a record.
     */
    ArrayList<View> revenueViews = new ArrayList<>();
    //View for dynamic expense choices
    LinearLayout dynamicExpenseLayout;
    /**
     * Holds the expense rows, read by updateSources in the same way as revenueViews and appended
     * after them.
     */
    ArrayList<View> expenseViews = new ArrayList<>();

    // Revenue and expense sources included in the calculation
    ArrayList<SerializableRecord> investments = new ArrayList<>();
    TextView advancedToggleLabel;

    LinearLayout proCalculationLayout;
    TextView proTextView;
    /**
     * The request-20 branch of onActivityResult sets this layout's hint, so it must already point
     * at a TextInputLayout when that result arrives.
     */
    TextInputLayout sourceHintLayout;

    /**
     * Read from the arguments in onCreateDialog and used as the dialog title.
     */
    String dynamicType;
    /**
     * Becomes true only for a bronze, silver or gold plan and decides whether the pro section or
     * the purchase prompt is visible.
     */
    boolean isSubscribed = false;

    static final void dismissDialog(AlertDialog dialog) {
        dialog.dismiss();
    }

    /**
     * The values go into an arguments Bundle, which the framework keeps when it recreates the
     * fragment. onCreateDialog reads the type and price back under the same key strings, so the
     * keys must match on both sides.
     */
    public static CalculatorFragment newInstance(String dynamicType, double purchasePrice, String address) {

        Bundle args = new Bundle();
        args.putString("com.Veltelix.dynamicType", dynamicType);
        args.putDouble("com.Veltelix.purchasePrice", purchasePrice);
        args.putString("com.Veltelix.propertyAddress", address);
        CalculatorFragment fragment = new CalculatorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        // getArguments() is non-null only when arguments were set, as newInstance does; without
        // them this line throws.
        dynamicType = getArguments().getString("com.Veltelix.dynamicType");

        final LayoutInflater inflater = this.getActivity().getLayoutInflater();
        View dialogUI;
        dialogUI = inflater.inflate(R.layout.dialog_investment_calculator, null);

        pieChart = (PieChart) dialogUI.findViewById(R.id.futureValuePieChart);
        // Slices show percentages of their total, with no slice text and no legend. The data
        // itself arrives later through refreshPieChart.
        pieChart.setUsePercentValues(true);
        pieChart.setDescription("");
        pieChart.setDrawSliceText(false);
        pieChart.getLegend().setEnabled(false);
        // seek bar UI
        SeekBar purchasePriceSeekBarUI = (SeekBar) dialogUI.findViewById(R.id.purchasePriceSeekBar);
        TextView purchasePriceTextViewUI = (TextView) dialogUI.findViewById(R.id.textViewPurchasePrice);
        purchasePriceLabel = (TextView) dialogUI.findViewById(R.id.textViewPurchasePriceValue);

        SeekBar downPaymentSeekBarUI = (SeekBar) dialogUI.findViewById(R.id.downPaymentSeekBar);
        TextView downPaymentTextViewUI = (TextView) dialogUI.findViewById(R.id.textViewDownPayment);
        downPaymentLabel = (TextView) dialogUI.findViewById(R.id.textViewDownPaymentValue);

        SeekBar monthlyDebtSeekBarUI = (SeekBar) dialogUI.findViewById(R.id.montlyDebtSeekBar);
        TextView monthlyDebtTextViewUI = (TextView) dialogUI.findViewById(R.id.textViewMonthlyDebt);
        monthlyDebtLabel = (TextView) dialogUI.findViewById(R.id.textViewMonthlyDebtValue);

        SeekBar interestRateSeekBarUI = (SeekBar) dialogUI.findViewById(R.id.interestRateSeekBar);
        TextView interestRateTextViewUI = (TextView) dialogUI.findViewById(R.id.textViewInterestRate);
        interestRateLabel = (TextView) dialogUI.findViewById(R.id.textViewInterestRateValue);
        // scroll bar UI
        scrollLayout = (ScrollView) dialogUI.findViewById(R.id.scrollLayout);
        advancedCalculationLayout = (LinearLayout) dialogUI.findViewById(R.id.advancedCalcualtionLayout);
        advancedToggleLabel = (TextView) dialogUI.findViewById(R.id.textviewAdvanced);

        // picker controls UI
        ImageButton propertyTextViewUI = (ImageButton) dialogUI.findViewById(R.id.calculatorPropertyButton);

        LinearLayout purchaseDateLayout = (LinearLayout) dialogUI.findViewById(R.id.purchaseDateLayout);
        purchaseDateLabel = (TextView) dialogUI.findViewById(R.id.purchaseDateTextView);

        LinearLayout saleDateLayout = (LinearLayout) dialogUI.findViewById(R.id.saleDateLayout);
        saleDateLabel = (TextView) dialogUI.findViewById(R.id.saleDateTextView);

        salesPriceCheckBox = (CheckBox) dialogUI.findViewById(R.id.checkBoxSalesPrice);
        salesPriceDollarSign = (TextView) dialogUI.findViewById(R.id.salesPriceDollarSign);
        salesPricePercentSign = (TextView) dialogUI.findViewById(R.id.salesPricePercentSign);
        propertyTaxCheckBox = (CheckBox) dialogUI.findViewById(R.id.checkBoxPropertyTax);

        salePriceInput = (EditText) dialogUI.findViewById(R.id.input_Sale_Price);
        propertyTaxInput = (EditText) dialogUI.findViewById(R.id.input_Property_Tax);
        rentalIncomeInput = (EditText) dialogUI.findViewById(R.id.inputRentalIncome);
        upkeepInput = (EditText) dialogUI.findViewById(R.id.input_Annual_Upkeep);
        discountRateInput = (EditText) dialogUI.findViewById(R.id.input_Discount_Rate);

        Button detailsButton = (Button) dialogUI.findViewById(R.id.buttonReturnDetails);

        loanYearsSpinner = (Spinner) dialogUI.findViewById(R.id.loanYearsSpinner);

        Button addSourceButton = (Button) dialogUI.findViewById(R.id.addRevenueSource);
        Button addExpenseSourceButton = (Button) dialogUI.findViewById(R.id.addExpenseSource);
        dynamicRevenueLayout = (LinearLayout) dialogUI.findViewById(R.id.dynamicRevenueLayout);
        dynamicExpenseLayout = (LinearLayout) dialogUI.findViewById(R.id.dynamicExpenseLayout);
        proTextView = (TextView) dialogUI.findViewById(R.id.textviewPro);

        proCalculationLayout = (LinearLayout) dialogUI.findViewById(R.id.proCalculationLayout);
        proPromptLayout = (LinearLayout) dialogUI.findViewById(R.id.buyProMode);

        // Replaces the 200,000 field default with the price passed to newInstance, before any seek
        // bar, sale price or tax estimate is seeded from it.
        purchasePrice = this.getArguments().getDouble("com.Veltelix.purchasePrice");
        // The cast requires the host activity to be an ActivityAgent; any other activity throws
        // ClassCastException here.
        SubscriptionStatus status = ((ActivityAgent) this.getActivity()).subscriptionStatus;

        // A null status, or any plan name other than bronze, silver or gold, leaves isSubscribed
        // false.
        if (status != null &&
                (status.getPlanName().equals("bronze") || status.getPlanName().equals("silver") || status.getPlanName().equals("gold"))) {
            isSubscribed = true;
        }

        if (isSubscribed) {
            proCalculationLayout.setVisibility(View.VISIBLE);
            proPromptLayout.setVisibility(View.GONE);
        } else {
            proCalculationLayout.setVisibility(View.GONE);
            proPromptLayout.setVisibility(View.VISIBLE);

        }

        // Each listener class receives this fragment, and the ones that open value dialogs also
        // receive the activity's FragmentManager.
        advancedToggleLabel.setOnClickListener(new AdvancedToggleListener(this));
        proPromptLayout.setOnClickListener(new ProVersionClickListener(this));
        proTextView.setOnClickListener(new ProModeToggleClickListener(this));

        // set the value by property for the default screen
        final FragmentManager fm = this.getActivity().getFragmentManager();
        purchasePriceTextViewUI.setOnClickListener(new PurchasePriceClickListener(this, fm));
        purchasePriceLabel.setOnClickListener(new PurchasePriceDialogClickListener(this, fm));
        downPaymentTextViewUI.setOnClickListener(new DownPaymentClickListener(this, fm));
        downPaymentLabel.setOnClickListener(new DownPaymentDialogClickListener(this, fm));
        monthlyDebtTextViewUI.setOnClickListener(new MonthlyDebtsClickListener(this, fm));
        monthlyDebtLabel.setOnClickListener(new MonthlyDebtsDialogClickListener(this, fm));
        interestRateTextViewUI.setOnClickListener(new InterestRateDialogClickListener(this, fm));
        interestRateLabel.setOnClickListener(new InterestRateClickListener(this, fm));

        // fill in the purchase price and seek bar value
        int purchaseSBD = 0;
        // The cast applies before the division, so this is integer math: 20,000 gives 40 and
        // 200,000 gives 200. Prices above 1,000,000 leave the progress at 0.
        if (purchasePrice <= 30000.0) {
            // steps of 500 up to 30,000
            purchaseSBD = (int) purchasePrice / 500;
        } else if (purchasePrice <= 1E06) {
            // steps of 1000 up to 1,000,000
            purchaseSBD = (int) purchasePrice / 1000;
        }
        // A double concatenated into a string prints as, for example, 200000.0, so this label
        // reads $200000.0 and has no grouping commas.
        purchasePriceLabel.setText("$" + purchasePrice);
        purchasePriceSeekBarUI.setProgress(purchaseSBD);
        purchasePriceSeekBarUI.setMax(250);
        purchasePriceSeekBarUI.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                int ppValue = progress - 130;
                // Progress 0 to 60 moves in steps of 500 up to 30,000. Progress 61 to 130 moves in
                // steps of 1,000 (61 gives 31,000 and 130 gives 100,000). Beyond 130 each step
                // adds 5,000, so 131 gives 105,000 and 250 gives 700,000.
                if (progress <= 60) {
                    purchasePrice = progress * 500;
                } else if (progress > 60 && progress <= 130) {
                    purchasePrice = (progress - 30) * 1000;
                } else {
                    purchasePrice = 100000 + (ppValue * 5000);
                }
                purchasePriceLabel.setText("$" + purchasePrice);
                recalculate();
                refreshPieChart();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // fill in the downpayment amount and seek bar value
        int downPaymentSeekBarValue = 0;
        // For the 20,000 default this gives progress 10, which the listener below maps back to
        // 20,000.
        if (downPaymentAmount < 50000.0) {
            downPaymentSeekBarValue = (int) downPaymentAmount / 2000;
        } else {
            downPaymentSeekBarValue = (int) downPaymentAmount / 5000;
        }
        downPaymentLabel.setText("$" + downPaymentAmount);
        downPaymentSeekBarUI.setProgress(downPaymentSeekBarValue);
        downPaymentSeekBarUI.setMax(100);
        downPaymentSeekBarUI.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Each step adds 2,000 up to progress 25, which is 50,000. Past that, the extra
                // 3,000 per step makes steps of 5,000, so 26 gives 55,000 and 100 gives 425,000.
                downPaymentAmount = progress * 2000;
                if (progress > 25) {
                    downPaymentAmount = downPaymentAmount + (progress - 25) * 3000;
                }
                downPaymentLabel.setText("$" + downPaymentAmount);
                recalculate();
                refreshPieChart();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // fill in the monthly debt pree bar value
        int montlyDebtSeekBarValue = AppUtils.amountTier(monthlyDebtPayment);
        monthlyDebtLabel.setText("$" + monthlyDebtPayment);
        monthlyDebtSeekBarUI.setProgress(montlyDebtSeekBarValue);
        monthlyDebtSeekBarUI.setMax(500);
        monthlyDebtSeekBarUI.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 500, the maximum set above, reaches 25,000 + 100 × 750 = 100,000.
                if (progress <= 100) {
                    // 10's From 0 - 1000 in dollars
                    monthlyDebtPayment = progress * 10;
                } else if(progress > 100 && progress <= 200 ) {
                    // 40's From 1000 - 5000 in dollars
                    monthlyDebtPayment = 1000 + ((progress) - 100) * 40;
                } else if(progress > 200 && progress <= 300 ) {
                    // 50's From 5000 - 10,000 in dollars
                    monthlyDebtPayment = 5000 + ((progress) - 200) * 50;
                } else if(progress > 300 && progress <= 400 ) {
                    // 150's From 10,000 - 25,000 in dollars
                    monthlyDebtPayment = 10000 + ((progress) - 300) * 150;
                } else {
                    // 750's From 25,000 - 100,000 in dollars
                    monthlyDebtPayment = 25000 + ((progress) - 400) * 750;
                }
                // recalculate copies monthlyDebtPayment into pieChartValues[2], so the new amount
                // must be assigned before this call.
                recalculate();
                refreshPieChart();
                monthlyDebtLabel.setText("$" + monthlyDebtPayment);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        interestRateLabel.setText(100 * interestRate + "%");
        // Rates up to 1% map to rate × 1000. For higher rates the expression equals rate × 100,
        // and the int cast drops any fraction.
        int interestSeekBarValue = (int) (interestRate <= 0.01 ? interestRate * 1000.0 : (0.1 + (interestRate - 0.1)) * 100.0);
        interestRateSeekBarUI.setProgress(interestSeekBarValue);
        interestRateSeekBarUI.setMax(200);
        interestRateSeekBarUI.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {



            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Progress 0 to 10 gives 0% to 1% in 0.1-point steps. Above 10 each step adds
                // another 0.1 point on top of 1%, so 35 gives 0.035 (3.5%) and 200 gives 0.20
                // (20%).
                if (progress <= 10) {
                    interestRate = progress * 0.001;
                } else {
                    interestRate = (1.0 + ((progress - 10) * 0.1)) / 100.0;
                }
                // The label keeps one decimal, so 0.035 shows as 3.5%.
                DecimalFormat decimalFormat = new DecimalFormat("##.0");//$NON-NLS-1$
                String expectedFutureValue = decimalFormat.format(interestRate * 100);
                interestRateLabel.setText(expectedFutureValue + "%");
                recalculate();
                refreshPieChart();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        // df allows up to two decimals without grouping and seeds the tax, rent, upkeep and
        // discount fields. decimalFormatter groups whole dollars for the sale price field and is
        // handed to the appreciation toggle.
        DecimalFormat df = new DecimalFormat("##.##");//$NON-NLS-1$
        DecimalFormat decimalFormatter = new DecimalFormat("###,###,###");//$NON-NLS-1$
        // This compounds the annual rate monthly over loanTermMonths, which still holds its
        // default of 60 because the dates are set further down. With the defaults: 200,000 × (1 +
        // 0.03/12)^60 ≈ 200,000 × 1.1616 ≈ 232,323.
        futureValue = (purchasePrice * (Math.pow((1.0 + (loanRate / 12.0)), loanTermMonths)));
        String appreciatedSalePrice = decimalFormatter.format(futureValue);
        // The text is set before the watcher below is attached, so filling the field does not
        // start a recalculation.
        salePriceInput.setText(appreciatedSalePrice);
        salesPriceCheckBox.setOnCheckedChangeListener(new AppreciationToggleListener(this, df, decimalFormatter));
        // future value percent input
        salePriceInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (suppressTextWatcher == 1) {
                    suppressTextWatcher = 0;
                } else {
                    // When checked, the text is an annual percentage. For example, 4 becomes
                    // loanRate 0.04 and futureValue = price × (1 + 0.04/12)^months.
                    if (salesPriceCheckBox.isChecked()) {
                        // matches("") is true only for empty text. A non-numeric entry such as a
                        // lone "." still reaches Double.parseDouble and throws
                        // NumberFormatException.
                        if (!salePriceInput.getText().toString().matches("")) {
                            String salesPercent = salePriceInput.getText().toString().replaceAll(",", "");
                            loanRate = (Double.parseDouble(salesPercent)) / 100.0;
                            futureValue = (purchasePrice * (Math.pow((1.0 + (loanRate / 12)), loanTermMonths)));
                        }
                    } else {
                        // When unchecked, the text is a sale price and the rate is solved back
                        // from it. For example, (232,323 / 200,000)^(1/60) − 1 ≈ 0.0025, and times
                        // paymentsPerYear 12 that gives 0.03.
                        if (!salePriceInput.getText().toString().matches("")) {
                            String appreciatedSalePrice = salePriceInput.getText().toString().replaceAll(",", "").replace(",", "");
                            futureValue = (Double.parseDouble(appreciatedSalePrice));
                            loanRate = (Math.pow(((futureValue / purchasePrice)), (1.0 / loanTermMonths)) - 1.0) * paymentsPerYear;
                        }
                    }
                    // This runs even when the field is empty, keeping the previous futureValue.
                    // recalculate re-derives loanRate from futureValue, so futureValue is what
                    // carries the user's entry forward.
                    recalculate();
                    refreshPieChart();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        ItemCostCalculator proptEst = new ItemCostCalculator(state, purchasePrice);
        // The state estimate is rounded to cents, for example 1234.567 → 123456.7 → 123457 →
        // 1234.57. The input field below is filled from propertyTaxAmount, not from this estimate.
        estimatedPropertyTax = Math.round(proptEst.taxAmount * 100.0) / 100.0;
        propertyTaxCheckBox.setOnCheckedChangeListener(new RateUnitToggleListener(this));
        String estimatedPropertyTaxString = df.format(propertyTaxAmount);
        propertyTaxInput.setText(estimatedPropertyTaxString);
        propertyTaxInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The checkbox state is copied on every edit of the tax text. An empty field
                // updates only this flag and skips the recalculation.
                propertyTaxEnabled = propertyTaxCheckBox.isChecked();
                if (!propertyTaxInput.getText().toString().matches("")) {
                    String propertyTaxString = propertyTaxInput.getText().toString().replaceAll(",", "");//$NON-NLS-1$
                    // Commas are stripped first, so 3,000 parses as 3000.0.
                    propertyTaxAmount = Double.parseDouble(propertyTaxString);
                    recalculate();
                    refreshPieChart();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });


        propertyTextViewUI.setOnClickListener(new StateDialogClickListener(this));
        String rentalIncomeString = df.format(monthlyRentalIncome);

        rentalIncomeInput.setText(rentalIncomeString);
        rentalIncomeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Empty text leaves monthlyRentalIncome unchanged and skips the recalculation.
                if (!rentalIncomeInput.getText().toString().matches("")) {
                    String rentalIncomeStringNew = rentalIncomeInput.getText().toString().replaceAll(",", "");//$NON-NLS-1$
                    monthlyRentalIncome = Double.parseDouble(rentalIncomeStringNew);
                    recalculate();
                    refreshPieChart();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        String annualUpkeepString = df.format(annualUpkeep);
        upkeepInput.setText(annualUpkeepString);
        upkeepInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!upkeepInput.getText().toString().matches("")) {
                    String annualUpkeepString = upkeepInput.getText().toString().replaceAll(",", "");//$NON-NLS-1$
                    annualUpkeep = Double.parseDouble(annualUpkeepString);
                    recalculate();
                    refreshPieChart();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        // The stored rate is a fraction but the field shows a percentage: 0.03 appears as 3, and
        // the watcher turns a typed 5 into 0.05.
        String discountRateString = df.format(discountRate * 100.0);
        discountRateInput.setText(discountRateString);
        discountRateInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                if (!discountRateInput.getText().toString().matches("")) {
                    String discountRateStringNew = discountRateInput.getText().toString().replaceAll(",", "");//$NON-NLS-1$
                    discountRate = Double.parseDouble(discountRateStringNew) / 100.0;
                    recalculate();
                    refreshPieChart();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });

        ArrayAdapter<CharSequence> adapterLoanYears = ArrayAdapter.createFromResource(this.getActivity(), R.array.affordability_loan_year_terms, R.layout.calculator_spinner_text);
        adapterLoanYears.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loanYearsSpinner.setAdapter(adapterLoanYears);
        loanYearsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                // Positions 0 to 3 map to 30, 20, 15 and 10 years. Any other position matches no
                // case, keeps the previous term and still recalculates.
                switch (loanYearsSpinner.getSelectedItemPosition()) {
                    case 0:
                        loanTermYears = 30;
                        break;
                    case 1:
                        loanTermYears = 20;
                        break;
                    case 2:
                        loanTermYears = 15;
                        break;
                    case 3:
                        loanTermYears = 10;
                        break;
                }
                recalculate();
                refreshPieChart();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Locale.US keeps this numeric date pattern the same whatever the device locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy", Locale.US);//$NON-NLS-1$
        purchaseDate = new Date();
        purchaseDateLabel.setText(dateFormat.format(purchaseDate));
        purchaseDateLayout.setOnClickListener(new PurchaseDateClickListener(this));

        // five years (of 365 days) plus one day after the purchase date
        saleDate = new Date(purchaseDate.getTime() + 157680000000L + 86400000L);
        saleDateLabel.setText(dateFormat.format(saleDate));
        saleDateLayout.setOnClickListener(new SaleDateClickListener(this));
        detailsButton.setOnClickListener(new ReportLaunchClickListener(this));

        // Computed only after both dates exist, because AppUtils.monthsBetween needs them.
        downPaymentRatio = downPaymentAmount / purchasePrice;
        loanTermMonths = AppUtils.monthsBetween(purchaseDate, saleDate);

        Context context = this.getActivity().getApplicationContext();
        // This first calculation only seeds the centre text from futureValue. recalculate below
        // repeats it with loanRate re-derived from futureValue, and also fills the return, the
        // sale proceeds and the pie values.
        MortgageCalculator mc = new MortgageCalculator(purchasePrice, interestRate, loanTermYears, paymentsPerYear, downPaymentRatio, monthlyRentalIncome, annualAppreciation, annualCashFlow, loanRate, totalRevenue, pendingTotal, loanTermMonths, propertyTaxAmount, annualUpkeep, discountRate, purchaseDate, context, "", investments);
        futureValueResult = mc.futureValue;
        if (useDollarFormat) {
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String pieCenter = formatter.format(futureValueResult);
            pieChart.setCenterText("Your return is:\n$" + pieCenter);
            pieChart.invalidate();
            useDollarFormat = true;
            pieChart.setCenterTextSize(14.0F);
        } else {
            DecimalFormat formatterPercent = new DecimalFormat("##.#");
            pieChart.setCenterText("Your return is:\n" + formatterPercent.format(annualReturnPercent) + "%");
            pieChart.invalidate();
            pieChart.setCenterTextSize(14.0F);
        }
        // Must follow the date and input setup above, since recalculate reads both dates and every
        // seeded field.
        recalculate();
        refreshPieChart();

        addSourceButton.setOnClickListener(new AddRevenueClickListener(this, fm));
        addExpenseSourceButton.setOnClickListener(new AddExpenseClickListener(this, fm));

        // set up the dialog and all listeners
        final AlertDialog.Builder builder = new AlertDialog.Builder(this.getActivity()).setView(dialogUI).setTitle(dynamicType).setPositiveButton("Okay", new TargetResultClickListener(this)); //$NON-NLS-1$
        return builder.create();
    }

    /**
     * Recalculates the values (e.g., futureValueResult, annualReturnPercent, pieChartValues)
     * and updates the pie chart center text.
     */
    final void recalculate() {
        // A zero purchase price (purchase seek bar at 0) makes these divisions yield Infinity or
        // NaN rather than throw.
        downPaymentRatio = downPaymentAmount / purchasePrice;
        loanTermMonths = AppUtils.monthsBetween(purchaseDate, saleDate);
        // loanRate is always re-derived here from futureValue, so a rate typed in percent mode
        // survives only through the futureValue computed from it. For example, 232,323 on 200,000
        // over 60 months gives back 0.03. A month count of 0 makes the exponent infinite.
        loanRate = (Math.pow(((futureValue / purchasePrice)), (1.0 / loanTermMonths)) - 1.0) * paymentsPerYear;

        Context context = this.getActivity().getApplicationContext();
        // A fresh MortgageCalculator is built from the current fields and the investments list on
        // every call, and only its futureValue, irr and saleProceeds are kept.
        MortgageCalculator mc = new MortgageCalculator(purchasePrice, interestRate, loanTermYears, paymentsPerYear, downPaymentRatio, monthlyRentalIncome, annualAppreciation, annualCashFlow, loanRate, totalRevenue, pendingTotal, loanTermMonths, propertyTaxAmount, annualUpkeep, discountRate, purchaseDate, context, "", investments);
        futureValueResult = mc.futureValue;
        annualReturnPercent = mc.irr;
        projectedSaleValue = mc.saleProceeds;
        // The slice order is upkeep, rent, monthly debt, property tax, sale proceeds, future
        // value. refreshPieChart passes this array beside the title array, so reordering it here
        // changes which value sits next to which title in that call.
        pieChartValues[0] = annualUpkeep;
        pieChartValues[1] = monthlyRentalIncome;
        pieChartValues[2] = monthlyDebtPayment;
        pieChartValues[3] = propertyTaxAmount;
        pieChartValues[4] = projectedSaleValue;
        pieChartValues[5] = futureValueResult;
        // The pattern #,###,### groups thousands and drops decimals, so 45210.6 is shown as
        // $45,211.
        if (useDollarFormat) {
            DecimalFormat formatter = new DecimalFormat("#,###,###");
            String pieCenter = formatter.format(futureValueResult);
            pieChart.setCenterText("Your return is:\n$" + pieCenter);//$NON-NLS-1$
            pieChart.invalidate();
            useDollarFormat = true;
            pieChart.setCenterTextSize(14.0F);
        } else {
            DecimalFormat formatterPercent = new DecimalFormat("##.#");
            pieChart.setCenterText("Your return is:\n" + formatterPercent.format(annualReturnPercent) + "%");//$NON-NLS-1$
            pieChart.invalidate();
            pieChart.setCenterTextSize(14.0F);
        }
    }

    /**
     * Refreshes the pie chart whenever values are changed and recalculation is required.
     */
    final void refreshPieChart() {
        // populate pie chart data
        final String[] labels = getResources().getStringArray(R.array.future_value_pie_chart_title_array);
        // This reads pieChartValues as the last recalculate left them, so calling it without a
        // recalculate first redraws stale values.
        AppUtils.buildPieChart(labels, pieChart, typeface, 4, pieChartValues, 1, 11.0F);
    }

    /**
     * Rebuilds the investment sources from the revenue and expense views and recalculates.
     */
    final void updateSources() {

        // The rent field is parsed exactly as typed. Empty text makes Double.parseDouble throw
        // NumberFormatException here, before any record is rebuilt.
        monthlyRentalIncome = Double.parseDouble(rentalIncomeInput.getText().toString());

        dynamicRevenueTotal = 0;
        dynamicExpenseTotal = 0;

        SimpleDateFormat f = new SimpleDateFormat("MM/dd/yyyy");

        // The list is rebuilt from scratch on each call, so it only reflects the rows that exist
        // now, with all revenue records first and then all expense records.
        investments.clear();
        for (View revView : revenueViews) {
            final TextInputLayout inputHint = (TextInputLayout) revView.findViewById(R.id.input_Hint);

            boolean newItem = true;

            // newItem becomes false only when an earlier record's label equals
            // inputHint.toString(). The continue then skips the rest of the scan, and a false
            // value drops this row.
            for (SerializableRecord record : investments) {
                if (!newItem) {
                    continue;
                }
                if (record.label.equals(inputHint.toString())) {
                    newItem = false;
                }
            }

            if (newItem) {
                EditText hint = (EditText) revView.findViewById(R.id.input_New_Source);
                final SerializableRecord sr = new SerializableRecord();
                if (inputHint.getHint().toString() != null) {
                    sr.label = inputHint.getHint().toString();
                }
                // Commas are removed before Double.valueOf, so 1,500 becomes 1500.0. An empty
                // amount throws NumberFormatException and ends the rebuild, leaving only the
                // records added so far.
                sr.amount = Double.valueOf(hint.getText().toString().replace(",", ""));

                TextView input_State = (TextView) revView.findViewById(R.id.input_start_date);
                TextView input_End = (TextView) revView.findViewById(R.id.input_end_date);
                // A date that fails to parse is logged to Crashlytics. The record is still added,
                // with that date and any date after it in this block left unset.
                try {

                    sr.createdAt = f.parse(input_State.getText().toString());
                    sr.expiresAt = f.parse(input_End.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                    Crashlytics.logException(e);
                }
                sr.enabled = true;

                investments.add(sr);
            }
        }

        for (View expView : expenseViews) {
            final TextInputLayout inputHint = (TextInputLayout) expView.findViewById(R.id.input_Hint);

            // the match is not used; every expense source is added
            for (SerializableRecord record : investments) {
                if (record.label.equals(inputHint.toString())) {
                    break;
                }
            }

            // Every expense row becomes a record with the same fields as a revenue row, including
            // enabled set to true.
            EditText hint = (EditText) expView.findViewById(R.id.input_New_Source);
            final SerializableRecord sr = new SerializableRecord();
            if (inputHint.getHint().toString() != null) {
                sr.label = inputHint.getHint().toString();
            }
            sr.amount = Double.valueOf(hint.getText().toString().replace(",", ""));

            TextView input_State = (TextView) expView.findViewById(R.id.input_start_date);
            TextView input_End = (TextView) expView.findViewById(R.id.input_end_date);
            try {

                sr.createdAt = f.parse(input_State.getText().toString());
                sr.expiresAt = f.parse(input_End.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }
            sr.enabled = true;

            investments.add(sr);
        }

        // Called once, after both loops, so the calculator sees the complete investments list.
        recalculate();
        refreshPieChart();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled or failed picker leaves every value unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        String returnValue;
        // based on request key assign returned values to variables
        switch (requestCode) {
            // Request 13 returns the sale date and request 12 the purchase date, both as a Date
            // under "com.Veltelix.Return". Either one changes loanTermMonths on the next
            // recalculation.
            case 13:
                final SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);//$NON-NLS-1$
                saleDate = (Date) data.getSerializableExtra("com.Veltelix.Return");
                saleDateLabel.setText(sdf.format(saleDate));
                recalculate();
                refreshPieChart();
                break;
            case 12:
                final SimpleDateFormat sdfP = new SimpleDateFormat("MM/dd/yyyy", Locale.US);//$NON-NLS-1$
                purchaseDate = (Date) data.getSerializableExtra("com.Veltelix.Return");
                purchaseDateLabel.setText(sdfP.format(purchaseDate));
                recalculate();
                refreshPieChart();
                break;
            // The returned label becomes the hint of the layout sourceHintLayout points at.
            // updateSources later uses row hints as record labels. Request codes other than 12, 13
            // and 20 have no effect.
            case 20:
                returnValue = data.getStringExtra("com.Veltelix.Label");
                sourceHintLayout.setHint(returnValue);
                sourceHintLayout.requestFocus();
                break;
        }
    }

    /**
     * The framework recreates fragments through this public no-argument constructor, which is why
     * the values travel in the arguments Bundle set by newInstance.
     */
    public CalculatorFragment() {
    }

    TextView salesPriceDollarSign;
    TextView salesPricePercentSign;

}
