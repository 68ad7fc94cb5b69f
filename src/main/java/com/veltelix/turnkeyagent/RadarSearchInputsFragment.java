package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.crystal.crystalrangeseekbar.widgets.CrystalRangeSeekbar;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.SubscriptionStatus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * Radar search (drawer investment item 1). The inputs of a loan simulation: a price range, the
 * financing, the purchase and sale dates, rent, costs, one, three or five scenarios and extra
 * revenue and expense rows. The search runs MapSearchFragment3 as a child, which scores every
 * listing it finds with these inputs; a listing then opens RadarDetailFragment on a pro plan or the
 * RadarDetailFragment2 teaser otherwise. The listing card, its photos, the contact forms and a
 * scenario's cash flow open over the map as further children.
 */
public class RadarSearchInputsFragment extends BaseFragment {

    /**
     * Money values are in dollars. Rates are fractions, so 0.04 means 4%.
     */
    double purchasePriceMin = 100000;
    double purchasePriceMax = 500000;
    double downPayment = 20000;
    double monthlyDebt = 200;
    double interestRate = 0.04;
    int yearsHeld = 30;                 // loan term in years, from loanYearsSpinner
    Date purchaseDate;
    Date saleDate;
    double rentalIncome = 0.0;          // monthly
    double annualUpkeep = 1000.0;
    double propertyTax = 3000.0;
    boolean propertyTaxInDollars = true;   // the state of propertyTaxCheckBox; false for percent
    double closingCostRate = 0.0;
    double debtCostRate = 0.0;
    double salesCostRate = 0.0;
    double discountRate = 0.03;
    String stateName = "";
    double stateTax = 0.0;              // property tax estimated for stateName
    int checkedStatePosition = 0;       // the checked row of stateList
    int scenarioCount = 1;

    // Inputs
    // ======================
    EditText rentalIncomeInput;
    EditText annualUpkeepInput;
    EditText propertyTaxInput;
    CheckBox propertyTaxCheckBox;
    TextView propertyTaxPrefixText;
    TextView propertyTaxSuffixText;
    EditText closingCostRateInput;
    EditText debtCostRateInput;
    EditText salesCostRateInput;
    EditText discountRateInput;
    TextView purchasePriceLowText;
    TextView purchasePriceHighText;
    TextView downPaymentValueText;
    TextView downPaymentPercentText;
    TextView monthlyDebtValueText;
    TextView interestRateValueText;
    Spinner loanYearsSpinner;
    ListView stateList;

    // Scenarios
    // ======================
    Spinner simulationCountSpinner;
    LinearLayout worstCaseLayout;
    LinearLayout poorCaseLayout;
    private LinearLayout baseCaseLayout;
    LinearLayout goodCaseLayout;
    LinearLayout bestCaseLayout;
    EditText homeWorstRateProbInput;
    EditText homePoorRateProbInput;
    EditText homeBaseRateProbInput;
    EditText homeGoodRateProbInput;
    EditText homeBestRateProbInput;

    // Revenue and expense rows
    // ======================
    LinearLayout revenueLayout;
    LinearLayout expenseLayout;
    final ArrayList<View> revenueRows = new ArrayList<>();
    final ArrayList<View> expenseRows = new ArrayList<>();
    /**
     * These point at the row built last, so the label (request 20) and the row dates (requests 14
     * and 15) are written into that row.
     */
    private TextInputLayout rowHint;
    private TextView dynamicStartDateText;
    TextView dynamicEndDateText;

    private AutoCompleteTextView addressInput;
    private CrystalRangeSeekbar priceSeekBar;
    private SeekBar downPaymentSeekBar;
    private SeekBar monthlyDebtSeekBar;
    private SeekBar interestRateSeekBar;
    private TextView purchaseDateText;
    private TextView saleDateText;

    // Layers: the inputs, the radar map (with the cluster panel and the result list), the listing
    // detail, a scenario's cash flow, and the listing card with its photos and contact forms.
    private View inputsLayout;
    private FrameLayout radarMapLayout;
    private ListView resultsList;
    private FrameLayout detailMapLayout;
    private FrameLayout cashFlowLayout;
    private FrameLayout selectedListingLayout;
    private FrameLayout gridPhotoLayout;
    private FrameLayout contactMessageLayout;

    private final ArrayList<GeoBounds> scenarios = new ArrayList<>();
    private final ArrayList<SerializableRecord> factorList = new ArrayList<>();
    private ArrayList<SerializableRecord> factors = new ArrayList<>();     // the saved factors
    private final ArrayList<MarkerDetails> listings = new ArrayList<>();

    /**
     * Handles the value, date, factor and label dialogs. Values come back under the extra key
     * com.Veltelix.Return.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        switch (requestCode) {
            case 10: {
                // The four value dialogs answer under the same request code. The dialog is still
                // showing while it answers, so its title tells which value came back.
                Fragment dialog = getFragmentManager().findFragmentByTag("general");
                double value = data.getDoubleExtra("com.Veltelix.Return", 0);
                switch (dialog.getArguments().getString("com.Veltelix.dynamicType")) {
                    case "Purchase Price":
                        // The bar reports the new range to PriceRangeChangeListener.
                        priceSeekBar.setMinStartValue((float) value).setMaxStartValue((float) purchasePriceMax).apply();
                        break;
                    case "Down Payment":
                        // The inverse of PriceSeekBarListener's steps; the listener sets the value.
                        downPaymentSeekBar.setProgress(value < 50000 ? (int) value / 2000 : 25 + (int) (value - 50000) / 5000);
                        break;
                    case "Monthly Debts":
                        monthlyDebtSeekBar.setProgress(AppUtils.amountTier(value));
                        break;
                    case "Interest Rate":
                        // One step is 0.1 percentage point, so 0.045 is step 45.
                        interestRateSeekBar.setProgress((int) Math.round(value * 1000));
                        break;
                    default:
                        break;
                }
                break;
            }
            case 12:
                purchaseDate = (Date) data.getSerializableExtra("com.Veltelix.Return");
                purchaseDateText.setText(formatter.format(purchaseDate));
                break;
            case 13:
                saleDate = (Date) data.getSerializableExtra("com.Veltelix.Return");
                saleDateText.setText(formatter.format(saleDate));
                break;
            case 14:
                dynamicStartDateText.setText(formatter.format((Date) data.getSerializableExtra("com.Veltelix.Return")));
                saveFactors();
                break;
            case 15:
                dynamicEndDateText.setText(formatter.format((Date) data.getSerializableExtra("com.Veltelix.Return")));
                saveFactors();
                break;
            case 16: {
                // Factors deleted in the dialog leave the saved list first.
                ArrayList<SerializableRecord> itemsToDelete = new ArrayList<>();
                for (String uuid : data.getStringArrayListExtra("com.Valkria.itemsToDelete")) {
                    for (SerializableRecord item : factors) {
                        if (item.uuid.toString().equals(uuid)) {
                            itemsToDelete.add(item);
                        }
                    }
                }
                if (itemsToDelete.size() > 0) {
                    factors.removeAll(itemsToDelete);
                    ((ActivityAgent) getHostActivity()).investmentFactors = factors;
                    AppUtils.saveInvestments(getHostActivity(), factors);
                }
                // The chosen factors come back as rows: revenues are enabled, expenses are not.
                for (String id : data.getStringArrayListExtra("com.Veltelix.investmentID")) {
                    for (SerializableRecord item : factors) {
                        if (item.uuid.toString().equals(id)) {
                            if (item.enabled) {
                                addLoadedRevenueRow(item);
                            } else {
                                addLoadedExpenseRow(item);
                            }
                        }
                    }
                }
                saveFactors();
                break;
            }
            case 20: {
                String name = data.getStringExtra("com.Veltelix.Label");
                if (name != null) {
                    rowHint.setHint(name);
                    rowHint.requestFocus();
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_radar_search_inputs, container, false);
        setHasOptionsMenu(true);

        inputsLayout = v.findViewById(R.id.scrollLayoutRadarInputs);
        radarMapLayout = (FrameLayout) v.findViewById(R.id.mapLayoutRadar);
        resultsList = (ListView) v.findViewById(R.id.listViewRadarResults);
        detailMapLayout = (FrameLayout) v.findViewById(R.id.mapLayoutDetail);
        cashFlowLayout = (FrameLayout) v.findViewById(R.id.layoutRadarCashFlow);
        selectedListingLayout = (FrameLayout) v.findViewById(R.id.selectedListingDetails);
        gridPhotoLayout = (FrameLayout) v.findViewById(R.id.gridPhotoLayout);
        contactMessageLayout = (FrameLayout) v.findViewById(R.id.layoutContactMessage);

        addressInput = (AutoCompleteTextView) v.findViewById(R.id.autoCompleteTextViewRadar);
        addressInput.setAdapter(new AddressAutoCompleteAdapter(getHostActivity(), R.layout.list_item_auto_complete));

        TextView purchasePriceLabel = (TextView) v.findViewById(R.id.textViewPurchasePrice);
        purchasePriceLowText = (TextView) v.findViewById(R.id.textViewPurchasePriceLow);
        purchasePriceHighText = (TextView) v.findViewById(R.id.textViewPurchasePriceHigh);
        priceSeekBar = (CrystalRangeSeekbar) v.findViewById(R.id.seekBarPrice);
        TextView downPaymentLabel = (TextView) v.findViewById(R.id.textViewDownPayment);
        downPaymentValueText = (TextView) v.findViewById(R.id.textViewDownPaymentValue);
        downPaymentPercentText = (TextView) v.findViewById(R.id.textViewDownPaymentValuePercentage);
        downPaymentSeekBar = (SeekBar) v.findViewById(R.id.downPaymentSeekBar);
        TextView monthlyDebtLabel = (TextView) v.findViewById(R.id.textViewMonthlyDebt);
        monthlyDebtValueText = (TextView) v.findViewById(R.id.textViewMonthlyDebtValue);
        monthlyDebtSeekBar = (SeekBar) v.findViewById(R.id.montlyDebtSeekBar);
        TextView interestRateLabel = (TextView) v.findViewById(R.id.textViewInterestRate);
        interestRateValueText = (TextView) v.findViewById(R.id.textViewInterestRateValue);
        interestRateSeekBar = (SeekBar) v.findViewById(R.id.interestRateSeekBar);
        loanYearsSpinner = (Spinner) v.findViewById(R.id.loanYearsSpinner);
        purchaseDateText = (TextView) v.findViewById(R.id.purchaseDateTextView);
        saleDateText = (TextView) v.findViewById(R.id.saleDateTextView);
        rentalIncomeInput = (EditText) v.findViewById(R.id.inputRentalIncome);
        annualUpkeepInput = (EditText) v.findViewById(R.id.input_Annual_Upkeep);
        propertyTaxPrefixText = (TextView) v.findViewById(R.id.textViewPropertyTaxPrefix);
        propertyTaxInput = (EditText) v.findViewById(R.id.input_Property_Tax);
        propertyTaxSuffixText = (TextView) v.findViewById(R.id.textViewPropertyTaxSuffix);
        propertyTaxCheckBox = (CheckBox) v.findViewById(R.id.checkBoxPropertyTax);
        closingCostRateInput = (EditText) v.findViewById(R.id.input_Closing_Cost_Rate);
        debtCostRateInput = (EditText) v.findViewById(R.id.input_Debt_Cost_Rate);
        salesCostRateInput = (EditText) v.findViewById(R.id.input_Sales_Cost_Rate);
        discountRateInput = (EditText) v.findViewById(R.id.input_Discount_Rate);
        simulationCountSpinner = (Spinner) v.findViewById(R.id.spinnerSimulationCount);
        worstCaseLayout = (LinearLayout) v.findViewById(R.id.layoutWorstCase);
        poorCaseLayout = (LinearLayout) v.findViewById(R.id.layoutPoorCase);
        baseCaseLayout = (LinearLayout) v.findViewById(R.id.layoutBaseCase);
        goodCaseLayout = (LinearLayout) v.findViewById(R.id.layoutGoodCase);
        bestCaseLayout = (LinearLayout) v.findViewById(R.id.layoutBestCase);
        revenueLayout = (LinearLayout) v.findViewById(R.id.dynamicRevenueLayout);
        expenseLayout = (LinearLayout) v.findViewById(R.id.dynamicExpenseLayout);

        // The value dialogs are shown by the activity's fragment manager.
        FragmentManager fm = getFragmentManager();
        purchasePriceLabel.setOnClickListener(new PurchasePriceDialogListener(this, fm));
        purchasePriceLowText.setOnClickListener(new PurchasePriceDialogListenerAlt(this, fm));
        downPaymentLabel.setOnClickListener(new DownPaymentDialogListener(this, fm));
        downPaymentValueText.setOnClickListener(new DownPaymentDialogListenerAlt(this, fm));
        monthlyDebtLabel.setOnClickListener(new MonthlyDebtsDialogListener(this, fm));
        monthlyDebtValueText.setOnClickListener(new MonthlyDebtsDialogListenerAlt(this, fm));
        interestRateLabel.setOnClickListener(new InterestRateDialogListener(this, fm));
        interestRateValueText.setOnClickListener(new InterestRateDialogListenerAlt(this, fm));

        // Purchase price range, up to 3,000,000; the listener fills the texts.
        priceSeekBar.setMinValue(0f).setMaxValue(3000000f)
                .setMinStartValue((float) purchasePriceMin).setMaxStartValue((float) purchasePriceMax).apply();
        priceSeekBar.setOnRangeSeekbarChangeListener(new PriceRangeChangeListener(this));

        // The sliders' listeners set the values and texts from the positions, so each position
        // is the inverse of its listener's steps.
        downPaymentSeekBar.setMax(100);
        downPaymentSeekBar.setOnSeekBarChangeListener(new PriceSeekBarListener(this, new DecimalFormat("###,###"), new DecimalFormat("##.#")));
        downPaymentSeekBar.setProgress(downPayment < 50000 ? (int) downPayment / 2000 : 25 + (int) (downPayment - 50000) / 5000);
        monthlyDebtSeekBar.setMax(500);
        monthlyDebtSeekBar.setOnSeekBarChangeListener(new PriceSliderListener(this));
        monthlyDebtSeekBar.setProgress(AppUtils.amountTier(monthlyDebt));
        interestRateSeekBar.setMax(200);
        interestRateSeekBar.setOnSeekBarChangeListener(new RateSliderListener(this));
        interestRateSeekBar.setProgress((int) Math.round(interestRate * 1000));

        ArrayAdapter<CharSequence> loanYearAdapter = ArrayAdapter.createFromResource(getHostActivity(), R.array.affordability_loan_year_terms, R.layout.calculator_spinner_text);
        loanYearAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        loanYearsSpinner.setAdapter(loanYearAdapter);
        loanYearsSpinner.setOnItemSelectedListener(new TermSpinnerListener(this));

        // The purchase date defaults to today and the sale date to five years later.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        purchaseDate = new Date();
        Calendar sale = new GregorianCalendar();
        sale.setTime(purchaseDate);
        sale.add(Calendar.YEAR, 5);
        saleDate = sale.getTime();
        purchaseDateText.setText(formatter.format(purchaseDate));
        saleDateText.setText(formatter.format(saleDate));
        v.findViewById(R.id.purchaseDateLayout).setOnClickListener(new FirstDatePickerListener(this));
        v.findViewById(R.id.saleDateLayout).setOnClickListener(new SecondDatePickerListener(this));

        // Each text is set before its watcher is added, so the first fill is not parsed back.
        // Rates are shown in percent.
        DecimalFormat inputFormat = new DecimalFormat("##.##");
        rentalIncomeInput.setText(inputFormat.format(rentalIncome));
        rentalIncomeInput.addTextChangedListener(new AmountFieldWatcher(this));
        annualUpkeepInput.setText(inputFormat.format(annualUpkeep));
        annualUpkeepInput.addTextChangedListener(new AmountFieldWatcherB(this));
        propertyTaxInput.setText(inputFormat.format(propertyTax));
        propertyTaxInput.addTextChangedListener(new LoanFieldWatcher(this));
        propertyTaxCheckBox.setChecked(propertyTaxInDollars);
        propertyTaxCheckBox.setOnCheckedChangeListener(new RateTypeToggleListener(this));
        v.findViewById(R.id.calculatorPropertyButton).setOnClickListener(new ActionClickListener(this));
        closingCostRateInput.setText(inputFormat.format(closingCostRate * 100));
        closingCostRateInput.addTextChangedListener(new PercentFieldWatcherAb(this));
        debtCostRateInput.setText(inputFormat.format(debtCostRate * 100));
        debtCostRateInput.addTextChangedListener(new PercentFieldWatcherAc(this));
        salesCostRateInput.setText(inputFormat.format(salesCostRate * 100));
        salesCostRateInput.addTextChangedListener(new PercentFieldWatcherAd(this));
        discountRateInput.setText(inputFormat.format(discountRate * 100));
        discountRateInput.addTextChangedListener(new PercentFieldWatcherAe(this));

        // Scenarios: yearly home value growth, yearly rent growth and occupancy in percent, and
        // the chance of each. ModeSpinnerListener shows one, three or five of them and presets the
        // chances; until it runs only the base case counts.
        homeWorstRateProbInput = bindCase(worstCaseLayout, "Worst Case", -3, 0, 85, 0);
        homePoorRateProbInput = bindCase(poorCaseLayout, "Poor Case", 0, 1, 90, 0);
        homeBaseRateProbInput = bindCase(baseCaseLayout, "Base Case", 3, 2, 95, 100);
        homeGoodRateProbInput = bindCase(goodCaseLayout, "Good Case", 5, 3, 97, 0);
        homeBestRateProbInput = bindCase(bestCaseLayout, "Best Case", 7, 4, 100, 0);
        homeBaseRateProbInput.addTextChangedListener(new RecalcWatcher(this));
        homePoorRateProbInput.addTextChangedListener(new RecalcWatcherB(this));
        homeGoodRateProbInput.addTextChangedListener(new RecalcWatcherC(this));
        homeWorstRateProbInput.addTextChangedListener(new RecalcWatcherD(this));
        homeBestRateProbInput.addTextChangedListener(new RecalcWatcherE(this));
        ArrayAdapter<CharSequence> simulationAdapter = ArrayAdapter.createFromResource(getHostActivity(), R.array.radar_simulation_count, R.layout.calculator_spinner_text);
        simulationAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        simulationCountSpinner.setAdapter(simulationAdapter);
        simulationCountSpinner.setOnItemSelectedListener(new ModeSpinnerListener(this));

        v.findViewById(R.id.addRevenueSource).setOnClickListener(new FirstActionClickListener(this));
        v.findViewById(R.id.addExpenseSource).setOnClickListener(new SecondActionClickListener(this));
        v.findViewById(R.id.buttonRadarSearch).setOnClickListener(new ClearDownPaymentListener(this));
        resultsList.setOnItemClickListener(new SpinnerItemClickListener(this));

        return v;
    }

    /**
     * Names a scenario row and fills its inputs; returns its chance input.
     */
    private EditText bindCase(LinearLayout caseLayout, String name, double homeRate, double rentRate, double occupancy, double chance) {
        DecimalFormat inputFormat = new DecimalFormat("##.##");
        ((TextView) caseLayout.findViewById(R.id.textViewCaseName)).setText(name);
        ((EditText) caseLayout.findViewById(R.id.inputCaseHomeRate)).setText(inputFormat.format(homeRate));
        ((EditText) caseLayout.findViewById(R.id.inputCaseRentRate)).setText(inputFormat.format(rentRate));
        ((EditText) caseLayout.findViewById(R.id.inputCaseOccupancy)).setText(inputFormat.format(occupancy));
        EditText chanceInput = (EditText) caseLayout.findViewById(R.id.inputCaseProbability);
        chanceInput.setText(inputFormat.format(chance));
        return chanceInput;
    }

    /**
     * Rebuilds the scenarios from the rows shown for scenarioCount, from worst to best.
     */
    final void applyCalculations() {
        scenarios.clear();
        if (scenarioCount == 5) {
            scenarios.add(readCase(worstCaseLayout));
        }
        if (scenarioCount >= 3) {
            scenarios.add(readCase(poorCaseLayout));
        }
        scenarios.add(readCase(baseCaseLayout));
        if (scenarioCount >= 3) {
            scenarios.add(readCase(goodCaseLayout));
        }
        if (scenarioCount == 5) {
            scenarios.add(readCase(bestCaseLayout));
        }
    }

    /**
     * A scenario's growth rates and occupancy are fractions, and its probability is the chance in
     * percent, which weighs the scenario in a listing's totals. RadarDetailFragment matches the
     * description "Worst Case" to "Best Case".
     */
    private GeoBounds readCase(LinearLayout caseLayout) {
        GeoBounds scenario = new GeoBounds();
        scenario.description = ((TextView) caseLayout.findViewById(R.id.textViewCaseName)).getText().toString();
        scenario.homeGrowthRate = readNumber(caseLayout, R.id.inputCaseHomeRate) / 100.0;
        scenario.rentGrowthRate = readNumber(caseLayout, R.id.inputCaseRentRate) / 100.0;
        scenario.occupancy = readNumber(caseLayout, R.id.inputCaseOccupancy) / 100.0;
        scenario.probability = readNumber(caseLayout, R.id.inputCaseProbability);
        return scenario;
    }

    /**
     * An empty input counts as 0.
     */
    private static double readNumber(View layout, int inputId) {
        String text = ((EditText) layout.findViewById(inputId)).getText().toString();
        return text.matches("") ? 0.0 : Double.parseDouble(text);
    }

    /**
     * Rebuilds the extra cash flows from the revenue and expense rows. A row whose label, amount
     * or dates don't parse is left out until they do.
     */
    final void saveFactors() {
        factorList.clear();
        addFactors(revenueRows, true);
        addFactors(expenseRows, false);
    }

    /**
     * enabled marks a revenue; LoanScenario adds enabled amounts and subtracts the others.
     */
    private void addFactors(ArrayList<View> rows, boolean revenue) {
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        for (View row : rows) {
            try {
                SerializableRecord record = new SerializableRecord();
                record.label = ((TextInputLayout) row.findViewById(R.id.input_Hint)).getHint().toString();
                record.amount = Double.valueOf(((EditText) row.findViewById(R.id.input_New_Source)).getText().toString().replace(",", ""));
                record.priority = ((Spinner) row.findViewById(R.id.dynamicSpinner)).getSelectedItemPosition();
                record.createdAt = formatter.parse(((TextView) row.findViewById(R.id.input_start_date)).getText().toString());
                record.expiresAt = formatter.parse(((TextView) row.findViewById(R.id.input_end_date)).getText().toString());
                record.enabled = revenue;
                factorList.add(record);
            } catch (Exception ex) {
                Crashlytics.log(ex.getMessage());
            }
        }
    }

    /**
     * Adds a revenue row and asks for its label.
     */
    final void addRevenueRow() {
        View row = addRow(revenueLayout, "Revenue", null);
        dynamicStartDateText.setOnClickListener(new DatePickerClickListenerB(this));
        dynamicEndDateText.setOnClickListener(new DatePickerClickListener(this));
        Spinner spinner = (Spinner) row.findViewById(R.id.dynamicSpinner);
        spinner.setOnItemSelectedListener(new ToggleSpinnerListener(this, row, spinner, (LinearLayout) row.findViewById(R.id.linearLayoutDates)));
        ((EditText) row.findViewById(R.id.input_New_Source)).addTextChangedListener(new RefreshWatcher(this));
        row.findViewById(R.id.removeSource).setOnClickListener(new RemoveRowClickListener(this, row));
        revenueRows.add(row);
    }

    /**
     * Adds an expense row and asks for its label.
     */
    final void addExpenseRow() {
        View row = addRow(expenseLayout, "Expense", null);
        dynamicStartDateText.setOnClickListener(new StartDatePickerListener2(this));
        dynamicEndDateText.setOnClickListener(new DatePickerClickListenerC(this));
        Spinner spinner = (Spinner) row.findViewById(R.id.dynamicSpinner);
        spinner.setOnItemSelectedListener(new ToggleSpinnerListenerB(this, row, spinner, (LinearLayout) row.findViewById(R.id.linearLayoutDates)));
        ((EditText) row.findViewById(R.id.input_New_Source)).addTextChangedListener(new RefreshWatcherB(this));
        row.findViewById(R.id.removeSource).setOnClickListener(new RemoveRowClickListenerB(this, row));
        expenseRows.add(row);
    }

    /**
     * Builds a revenue row from a saved factor.
     */
    private void addLoadedRevenueRow(SerializableRecord item) {
        View row = addRow(revenueLayout, null, item);
        dynamicStartDateText.setOnClickListener(new ExpiryDatePickerListener(this));
        dynamicEndDateText.setOnClickListener(new ThirdDatePickerListener(this));
        Spinner spinner = (Spinner) row.findViewById(R.id.dynamicSpinner);
        spinner.setOnItemSelectedListener(new ToggleSpinnerListenerC(this, row, spinner, (LinearLayout) row.findViewById(R.id.linearLayoutDates)));
        ((EditText) row.findViewById(R.id.input_New_Source)).addTextChangedListener(new RefreshWatcherC(this));
        row.findViewById(R.id.removeSource).setOnClickListener(new RemoveFirstViewListener(this, row));
        revenueRows.add(row);
    }

    /**
     * Builds an expense row from a saved factor.
     */
    private void addLoadedExpenseRow(SerializableRecord item) {
        View row = addRow(expenseLayout, null, item);
        dynamicStartDateText.setOnClickListener(new EndDatePickerListener(this));
        dynamicEndDateText.setOnClickListener(new FinalDatePickerListener(this));
        Spinner spinner = (Spinner) row.findViewById(R.id.dynamicSpinner);
        spinner.setOnItemSelectedListener(new ToggleSpinnerListenerD(this, row, spinner, (LinearLayout) row.findViewById(R.id.linearLayoutDates)));
        ((EditText) row.findViewById(R.id.input_New_Source)).addTextChangedListener(new RefreshWatcherD(this));
        row.findViewById(R.id.removeSource).setOnClickListener(new RemoveSecondViewListener(this, row));
        expenseRows.add(row);
    }

    /**
     * Inflates a row into the layout. A new row (item null) runs from today for a year and asks
     * for its label (request 20); a loaded row takes the saved label, amount, timing and dates.
     */
    private View addRow(LinearLayout layout, String dialogType, SerializableRecord item) {
        if (item == null) {
            LabelDialogFragment dialog = LabelDialogFragment.newInstance(dialogType);
            dialog.setTargetFragment(this, 20);
            dialog.setCancelable(false);
            dialog.show(getFragmentManager(), "general");
        }
        View row = getHostActivity().getLayoutInflater().inflate(R.layout.future_value_calc_dynamic_item, null);
        layout.addView(row);
        rowHint = (TextInputLayout) row.findViewById(R.id.input_Hint);
        dynamicStartDateText = (TextView) row.findViewById(R.id.input_start_date);
        dynamicEndDateText = (TextView) row.findViewById(R.id.input_end_date);
        Spinner spinner = (Spinner) row.findViewById(R.id.dynamicSpinner);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getHostActivity(), R.array.future_value_dynamic_source, R.layout.calculator_spinner_text);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(spinnerAdapter);

        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
        if (item == null) {
            Calendar end = new GregorianCalendar();
            end.add(Calendar.YEAR, 1);
            dynamicStartDateText.setText(formatter.format(new Date()));
            dynamicEndDateText.setText(formatter.format(end.getTime()));
        } else {
            rowHint.setHint(item.label);
            ((EditText) row.findViewById(R.id.input_New_Source)).setText(String.valueOf(item.amount));
            spinner.setSelection(item.priority);
            if (item.createdAt != null) {
                dynamicStartDateText.setText(formatter.format(item.createdAt));
            }
            if (item.expiresAt != null) {
                dynamicEndDateText.setText(formatter.format(item.expiresAt));
            }
        }
        return row;
    }

    /**
     * Estimates the property tax by state. ItemSelectionListener works out the tax of the picked
     * state for purchasePriceMin, and Ok applies it.
     */
    final void showStateDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getHostActivity());
        builder.setTitle("Property Tax by State");
        View view = getHostActivity().getLayoutInflater().inflate(R.layout.dialog_state, null);
        stateList = (ListView) view.findViewById(R.id.stateList);
        String[] states = getResources().getStringArray(R.array.state_full);
        stateList.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_checked, android.R.id.text1, states));
        stateList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        stateList.setOnItemClickListener(new ItemSelectionListener(this));
        builder.setView(view);
        builder.setPositiveButton("Ok", new DialogConfirmListener(this));
        builder.setNegativeButton("Cancel", DialogDismissListener2.INSTANCE);
        builder.show();
    }

    static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Runs the radar search for the inputs: MapSearchFragment3 takes them as a BookingParams under
     * "params" and replaces the inputs on screen.
     */
    final void startRadarSearch() {
        // Inputs edited since the last watcher call count too.
        applyCalculations();
        saveFactors();

        // MapSearchFragment3 hands these fields to LoanScenario.
        BookingParams params = new BookingParams();
        params.searchText = addressInput.getText().toString();         // geocoded search text
        params.purchasePriceMin = purchasePriceMin;                     // price range of the query
        params.purchasePriceMax = purchasePriceMax;
        params.interestRate = interestRate;
        params.yearsHeld = yearsHeld;                             // loan term in years
        params.paymentsPerYear = 12;                                   // payments a year
        params.downPercent = downPayment / purchasePriceMin;         // down payment as a share of the price
        params.rentalIncome = rentalIncome;                          // monthly rent
        params.closingCostRate = closingCostRate;
        params.debtCostRate = debtCostRate;
        params.salesCostRate = salesCostRate;
        params.monthsHeld = AppUtils.monthsBetween(purchaseDate, saleDate);   // months held
        // Property tax in dollars a year; a percentage is taken of purchasePriceMin.
        params.propertyTax = propertyTaxInDollars ? propertyTax : propertyTax / 100.0 * purchasePriceMin;
        params.annualUpkeep = annualUpkeep;
        params.discountRate = discountRate;
        params.purchaseDate = purchaseDate;
        params.saleDate = saleDate;
        params.scenarios = new ArrayList<>(scenarios);
        params.factors = new ArrayList<>(factorList);

        Bundle args = new Bundle();
        args.putSerializable("params", params);
        MapSearchFragment3 mapFragment = new MapSearchFragment3();
        mapFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(R.id.layoutRadarMap, mapFragment, "Radar Map").commit();
        AppUtils.slideInViewsUp(inputsLayout, radarMapLayout, getHostActivity());
    }

    /**
     * Back from the map to the inputs.
     */
    final void openFilterSearch() {
        AppUtils.slideOutViewsDown(radarMapLayout, inputsLayout, getHostActivity());
    }

    /**
     * Lists the scored listings over the map; a row opens its detail through showListingDetail.
     */
    final void showListings(ArrayList<MarkerDetails> markerItems) {
        listings.clear();
        listings.addAll(markerItems);
        DecimalFormat formatter = new DecimalFormat("###,###");
        ArrayList<String> rows = new ArrayList<>();
        for (MarkerDetails item : listings) {
            rows.add(item.address + "\n$" + formatter.format(item.price) + "   NPV $" + formatter.format(item.presentValue));
        }
        resultsList.setAdapter(new ArrayAdapter<>(getHostActivity(), android.R.layout.simple_list_item_1, rows));
        AppUtils.showViewUp(resultsList, getHostActivity());
    }

    final void showListingDetail(int position) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("mapValue", listings.get(position));
        // The detail fragments take a MarkerDetails only with "listview" set.
        bundle.putBoolean("listview", true);
        showDetailFragment(bundle);
    }

    /**
     * Shows a listing's detail in place of the map. "mapValue" is a MapMarkerItem, or a
     * MarkerDetails when "listview" is true.
     */
    final void showDetailFragment(Bundle args) {
        Fragment detailFragment = isProMode() ? new RadarDetailFragment() : new RadarDetailFragment2();
        detailFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(detailMapLayout.getId(), detailFragment, "Radar Detail").commit();
        ((ActivityAgent) getHostActivity()).animateViewSwap(radarMapLayout, detailMapLayout);
    }

    /**
     * Bronze, Silver and Gold plans are pro plans. With no plan known yet, the fragment is not in
     * pro mode.
     */
    private boolean isProMode() {
        SubscriptionStatus subscriptionStatus = ((ActivityAgent) getHostActivity()).subscriptionStatus;
        if (subscriptionStatus == null) {
            return false;
        }
        String plan = subscriptionStatus.getPlanName();
        return plan.contains("bronze") || plan.contains("silver") || plan.contains("gold");
    }

    /**
     * Shows the month by month cash flow of one scenario over the detail. CashFlowFragment reads
     * the scenario and the plan from its static fields.
     */
    final void showHomeCard(LoanScenario simulation) {
        CashFlowFragment.calculation = simulation;
        CashFlowFragment.proMode = isProMode();
        Bundle args = new Bundle();
        args.putParcelableArrayList("investmentFactors", simulation.adjustments);
        args.putSerializable("purchase_date", simulation.startDate);
        args.putSerializable("sale_date", simulation.endDate);
        CashFlowFragment cashFlowFragment = new CashFlowFragment();
        cashFlowFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(cashFlowLayout.getId(), cashFlowFragment, "Display Cash Flow").commit();
        AppUtils.slideInViewsUp(detailMapLayout, cashFlowLayout, getHostActivity());
    }

    /**
     * Shows the listing card over the map.
     */
    final void showMapCard(MapResponse listing) {
        SavedListingFragment savedListingFragment = SavedListingFragment.newInstance(new ListingLoader(listing));
        getChildFragmentManager().beginTransaction().replace(selectedListingLayout.getId(), savedListingFragment, "savedhomecardview").commit();
        AppUtils.showViewUp(selectedListingLayout, getHostActivity());
    }

    /**
     * Opens the price estimate and its charts for the listing; Back returns here.
     */
    final void showChartFragment(MapResponse listing) {
        PriceEstimateFragment2 priceEstimateFragment = PriceEstimateFragment2.newInstance(new ListingLoader(listing));
        getFragmentManager().beginTransaction().replace(R.id.frame_container_1, priceEstimateFragment, "Price Estimate")
                .addToBackStack("Radar Search").commit();
    }

    /**
     * Opens the plans; Back returns here.
     */
    final void showInvestorPlans() {
        SubscriptionPlanFragment plansFragment = new SubscriptionPlanFragment();
        getFragmentManager().beginTransaction().replace(R.id.frame_container_1, plansFragment, "Investor Plans")
                .addToBackStack("Radar Search").commit();
    }

    /**
     * The photo grid, the agent form and the lender form slide in over the listing card.
     */
    final void showPhotoGrid(ListingLoader controller) {
        GridPhotoFragment gridPhotoFragment = GridPhotoFragment.newInstance(controller);
        getChildFragmentManager().beginTransaction().replace(gridPhotoLayout.getId(), gridPhotoFragment, "Universal Grid Photo").commit();
        AppUtils.slideInViewsUp(selectedListingLayout, gridPhotoLayout, getHostActivity());
    }

    final void showContactAgent(Bundle args) {
        RequestQuoteFragment requestQuoteFragment = new RequestQuoteFragment();
        requestQuoteFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(contactMessageLayout.getId(), requestQuoteFragment, "Contact Agent").commit();
        AppUtils.slideInViewsUp(selectedListingLayout, contactMessageLayout, getHostActivity());
    }

    final void showContactLender(Bundle args) {
        ContactLenderFragment lenderFragment = new ContactLenderFragment();
        lenderFragment.setArguments(args);
        getChildFragmentManager().beginTransaction().replace(contactMessageLayout.getId(), lenderFragment, "Contact Lender").commit();
        AppUtils.slideInViewsUp(selectedListingLayout, contactMessageLayout, getHostActivity());
    }

    /**
     * Closes the topmost layer: a contact form or the photo grid, the listing card, the cash flow,
     * the detail (which swaps itself back to the map), the result list, then the map.
     */
    @Override
    public boolean onBackPressed() {
        if (contactMessageLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(contactMessageLayout, selectedListingLayout, getHostActivity());
        } else if (gridPhotoLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(gridPhotoLayout, selectedListingLayout, getHostActivity());
        } else if (selectedListingLayout.getVisibility() == View.VISIBLE) {
            AppUtils.hideViewDown(selectedListingLayout, getHostActivity());
        } else if (cashFlowLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(cashFlowLayout, detailMapLayout, getHostActivity());
        } else if (detailMapLayout.getVisibility() == View.VISIBLE) {
            return ((BaseFragment) getChildFragmentManager().findFragmentById(detailMapLayout.getId())).handleBackPress();
        } else if (resultsList.getVisibility() == View.VISIBLE) {
            AppUtils.hideViewDown(resultsList, getHostActivity());
        } else if (radarMapLayout.getVisibility() == View.VISIBLE) {
            openFilterSearch();
        } else {
            return false;
        }
        return true;
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_radar_search_inputs, menu);
    }

    /**
     * Load factors picks saved revenue and expense rows (request 16); with none saved it does
     * nothing.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.actionLoadChoices) {
            factors = ((ActivityAgent) getHostActivity()).investmentFactors;
            if (factors.size() > 0) {
                InvestmentFactorDialogFragment dialog = InvestmentFactorDialogFragment.newInstance("Select Factors to Load", factors);
                dialog.setTargetFragment(this, 16);
                dialog.show(getFragmentManager(), "general");
            }
            return true;
        }
        return false;
    }
}
