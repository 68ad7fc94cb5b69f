/*
 * Runs an interactive rental-property return calculator whose seek bars, text fields, spinners,
 * date pickers and user-added revenue and expense rows write into the fragment's numeric fields
 * and then call recalculate() followed by updatePieChart(). recalculate() derives the down-payment
 * ratio, the hold length in months and the yearly growth rate from those fields. It passes them
 * with factorList to MortgageCalculator and copies the results into chartValues and the chart's
 * center text. Dialogs for prices, dates, labels and saved factors report back through
 * onActivityResult by request code. Added rows are mirrored into factorList by their label in
 * syncFactorsFromViews before each recalculation. onCreateView has to run before any
 * recalculation, because it binds the views and sets the dates, sale price and chart that
 * recalculate() reads.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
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
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.SubscriptionStatus;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * This class is the future value calculator fragment.  This fragment calculates the future value of a rental property,
 * then calculates the return on investment in a pie chart.
 */
public class FutureValueCalculatorFragment extends BaseFragment
{

    /**
     * Purchase price in dollars. The price seek bar maps its progress into three bands of 500,
     * 1,000 and 5,000 dollars per step, and every ratio in recalculate() divides by this value.
     */
    double purchasePrice = 200000;
    /**
     * Expected sale price. It and annualRate describe the same growth: onCreateView and the
     * percent branch of the sale-price watcher compute it from annualRate, while recalculate() and
     * the dollar branch solve annualRate back from it.
     */
    double futureValue = 0.0;
    /**
     * Mortgage interest as a fraction, so the default 0.04 means 4%. Both branches of the interest
     * seek bar give 0.001 per step, so progress 40 stands for 0.04.
     */
    double interestRate = 0.04;
    /**
     * Down payment in dollars. downPaymentRate is derived from it, e.g. 20,000 / 200,000 = 0.10.
     */
    double downPayment = 20000f;
    /**
     * Rental income as typed in its field with commas removed. It goes to MortgageCalculator
     * unchanged and also fills pie slot 1.
     */
    private double rentalIncome = 0.0f;
    /**
     * Monthly debt in dollars, set by the five-tier seek bar. In recalculate() it only fills pie
     * slot 2 and is not among the MortgageCalculator arguments.
     */
    double monthlyDebt = 200;
    /**
     * Discount rate as a fraction. Its field shows and accepts percent, so typing 3 stores 0.03.
     */
    private double discountRate = 0.03;
    /**
     * Never set from input: recalculate() and onCreateView compute it as downPayment /
     * purchasePrice.
     */
    private double downPaymentRate = 0.0f;
    /**
     * Constant zero sent in slot 1 of the cash-flow array built by showCashFlow().
     */
    private final double baseRate = 0.0f;
    /**
     * The closing-cost, debt-cost and sales-cost rates are fractions whose fields show percent, so
     * typed values are divided by 100 when parsed.
     */
    private double closingCostRate = 0.0f;
    private double debtCostRate = 0.0f;
    /**
     * Yearly growth rate of the property value with monthly compounding, so 0.03 means a factor of
     * (1 + 0.03 / 12) per month. recalculate() overwrites it from futureValue on every call.
     */
    double annualRate = 0.03;
    private double salesCostRate = 0.0f;
    private final double floorRate = 0.0f;
    /**
     * Months per year, handed to MortgageCalculator as its own argument.
     */
    private final int monthsPerYear = 12;
    /**
     * Yearly property tax in dollars. It is shown in its field without grouping, e.g. 3000.
     */
    double propertyTax = 3000.00f;
    private double upkeep = 1000.0f;
    /**
     * Taken from MortgageCalculator.futureValue, shown as the dollar return and stored in pie slot
     * 5.
     */
    private double totalReturn = 0.0f;
    /**
     * Taken from MortgageCalculator.irr and shown as the return percent while showDollarReturn is
     * false.
     */
    private double returnPercent = 0.0f;
    /**
     * Mirrors the property-tax check box. It is copied again on every edit of the tax field.
     */
    boolean propertyTaxEnabled = true;
    private final double baseFee = 0.0f;
    private double bonusAmount = 0.0f;
    private double extraAmount = 0.0f;
    /**
     * Loan term in years, set by the loan-year spinner to 30, 20, 15 or 10.
     */
    private int loanYears = 30;
    /**
     * The 60 is used by the default sale price computed in onCreateView. After that, recalculate()
     * replaces it with AppUtils.monthsBetween of purchaseDate and saleDate, and it becomes the
     * compounding exponent for all later growth figures.
     */
    private int holdMonths = 60;                    // how many months investor will hold the property
    int checkedStatePosition = 0;
    /**
     * Passed with the purchase price to ItemCostCalculator for the tax lookup in onCreateView.
     */
    String stateName = "Arizona";                   // default value
    /**
     * Tax figure from ItemCostCalculator, rounded to two decimals in onCreateView.
     */
    double stateTaxRate = 0.0f;
    /**
     * Chooses whether the chart center shows totalReturn in dollars or returnPercent. Only the
     * toggle menu item flips it, and recalculate() keeps whichever mode is current.
     */
    private boolean showDollarReturn = true;
    /**
     * Slots: 0 upkeep, 1 rental income, 2 monthly debt, 3 property tax, 4 sale proceeds, 5 total
     * return. recalculate() fills them and updatePieChart() draws them.
     */
    private final double[] chartValues = new double[6];     // this is the set of values to display in the pie chart
    /**
     * The sale-price watcher treats 1 as one edit to ignore. It resets the flag to 0 and returns
     * without parsing, so a programmatic write made after setting 1 does not re-derive the price
     * or rate.
     */
    int isUpdating = 0;                                     // this is a flag used to manage changes to edit text

    /**
     * Both dates are set in onCreateView and replaced by results 12 and 13. recalculate() needs
     * both to be non-null to compute holdMonths.
     */
    Date purchaseDate;
    Date saleDate;

    String screenTitle = "Future Value Calculator";
    private TextView purchaseDateView;
    private TextView saleDateView;
    private LinearLayout inputsLayout;
    private LinearLayout resultsLayout;
    private SeekBar purchasePriceSeekBar;
    private SeekBar downPaymentSeekBar;
    private SeekBar monthlyDebtSeekBar;
    private SeekBar interestRateSeekBar;
    private PieChart pieChart;
    private Typeface chartTypeface;
    private Spinner loanYearsSpinner;
    private EditText rentalIncomeInput;
    private EditText upkeepInput;
    private EditText closingCostInput;
    private EditText debtCostInput;
    private EditText salesCostInput;
    private EditText discountRateInput;
    /**
     * Upsell banner that is visible only outside pro mode. Clicks on it go to
     * ControllerClickListener.
     */
    private LinearLayout buyProLayout;

    // Dynamic Sources
    // ===========================
    private TextInputLayout hint;
    /**
     * startDateView, endDateView and hint are reassigned to the views of each row as it is built,
     * so they refer to the newest row. Results 14, 15 and 20 write into these fields, whichever
     * row's picker or dialog was opened.
     */
    private TextView startDateView;
    TextView endDateView;
    private TextView purchasePriceView;
    /**
     * Set in onCreateView when the plan name contains bronze, silver or gold. It decides whether
     * proLayout follows the advanced section and whether showProDialog() shows anything.
     */
    boolean isProMode = false;

    private TextView downPaymentView;
    private TextView downPaymentPercentView;
    private TextView monthlyDebtView;
    private TextView interestRateView;

    // Advanced Calculations
    // =======================================
    ListView stateList;
    /**
     * Tapping it expands or collapses advancedLayout and swaps its own title text.
     */
    TextView advancedText;
    LinearLayout advancedLayout;
    /**
     * Holds either a sale price or a growth percent, depending on salesPriceCheck. The watcher set
     * in onCreateView reads it in whichever mode the box is in at the moment of the edit.
     */
    EditText salePriceInput;
    TextView salePriceDollarLabel;
    TextView salePricePercentLabel;
    CheckBox salesPriceCheck;
    CheckBox propertyTaxCheck;
    TextView placeholderLabel;
    TextView placeholderValue;
    EditText propertyTaxInput;

    // Dynamic source rows
    // ======================================
    final ArrayList<View> revenueViews = new ArrayList<>();
    /**
     * Revenue and expense rows in the order they were added. syncFactorsFromViews walks the
     * revenue rows first, marking their records enabled, and then the expense rows, marking theirs
     * disabled.
     */
    final ArrayList<View> expenseViews = new ArrayList<>();
    ScrollView scrollView;
    LinearLayout revenueLayout;
    LinearLayout expenseLayout;
    private String dialogTitle;

    // Dynamic Layouts
    // =======================
    LinearLayout proLayout;
    TextView proTextView;

    /**
     * Working records built from the on-screen rows and keyed by label. They are passed to
     * MortgageCalculator and CashFlowFragment2 and written out by saveChoices().
     */
    private final ArrayList<SerializableRecord> factorList = new ArrayList<>();
    /**
     * Saved records assigned by loadFactors(). This is the same list object as the activity's
     * investmentFactors, so removals made for result 16 change the activity's list as well.
     */
    private ArrayList<SerializableRecord> factors = new ArrayList<>();

    /**
     * Handles the results of the value, date, label and factor dialogs.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Only RESULT_OK results are applied; a cancelled or failed dialog leaves every field and
        // view unchanged.
        if (resultCode == Activity.RESULT_OK)
        {
            // Requests 21–24 update price, down payment, monthly debt and interest; 12 and 13 the
            // purchase and sale dates; 14 and 15 row dates; 16 the factor picker; 20 the row
            // label. Values come back under the extra key com.Veltelix.Return.
            switch (requestCode)
            {
                // Purchase price: the value is shown grouped, e.g. 250000 as 250,000, and then
                // turned into seek bar progress with the inverse of the bar's three bands.
                case 21:
                {
                    DecimalFormat myFormatter = new DecimalFormat("###,###");
                    purchasePriceView.setText(myFormatter.format(data.getDoubleExtra("com.Veltelix.Return", 200000)));
                    int progress = 0;
                    // The int cast drops any cents before the price is stored.
                    purchasePrice = (int) data.getDoubleExtra("com.Veltelix.Return", 200000);
                    // Up to 30,000 each step is worth 500, so 30,000 gives progress 60.
                    if (purchasePrice <= 30000)
                    {
                        progress = (int) purchasePrice / 500;
                    }
                    else if (purchasePrice <= 100000)
                    {
                        // From 30,001 to 100,000 each step is worth 1,000 with an offset of 30. So
                        // 100,000 gives 130, and the listener's (130 - 30) * 1000 returns 100,000.
                        progress = 30 + (int) purchasePrice / 1000;
                    }
                    else
                    {
                        // Above 100,000 each step is worth 5,000 past 130. So 250,000 gives 130 +
                        // 30 = 160, and the listener maps 160 back to 100,000 + 30 * 5,000.
                        progress = 130 + (int) (purchasePrice - 100000) / 5000;
                    }

                    // When the value changes, setProgress calls the bar's listener. The listener
                    // rewrites purchasePrice from its band, replaces the grouped text with the $
                    // form and recalculates. If the progress is unchanged, none of this happens.
                    purchasePriceSeekBar.setProgress(progress);
                    break;
                }
                // Down payment: the dollars are shown grouped, and the share of the current
                // purchase price is shown as a whole number, e.g. 20,000 of 200,000 shows 10.
                case 22:
                {
                    DecimalFormat myFormatter = new DecimalFormat("###,###");
                    downPaymentView.setText(myFormatter.format(data.getDoubleExtra("com.Veltelix.Return", 200000)));
                    downPaymentPercentView.setText(myFormatter.format
                            (data.getDoubleExtra("com.Veltelix.Return", 200000) / purchasePrice * 100));
                    // The fallback of 200,000 applies only when the extra is absent.
                    downPayment = data.getDoubleExtra("com.Veltelix.Return", 200000.0);
                    // this depends on whether or not the current criteria is low or high;

                    int progress = 0;
                    // Below 50,000 each step is worth 2,000, so 20,000 gives 10. The listener's
                    // progress * 2000 maps that back to 20,000.
                    if (downPayment < 50000)
                    {
                        progress = (int) downPayment / 2000;
                    }
                    else
                    {
                        // This inverts the top band: 70,000 gives 25 + 4 = 29.
                        progress = 25 + (int) (downPayment - 50000) / 5000;
                    }
                    // A changed position runs the bar's listener, which recomputes downPayment
                    // from the progress, updates both labels and recalculates.
                    downPaymentSeekBar.setProgress(progress);
                    break;
                }
                // Monthly debt: AppUtils.amountTier turns the dollar amount into a bar position.
                // The bar's listener then sets monthlyDebt from its tiers, since this case assigns
                // no field itself.
                case 23:
                    monthlyDebtView.setText(new DecimalFormat("###,###").format(data.getDoubleExtra("com.Veltelix.Return", 200000)));
                    monthlyDebtSeekBar.setProgress(AppUtils.amountTier(data.getDoubleExtra("com.Veltelix.Return", 200000)));
                    break;
                // The interest rate arrives as a fraction such as 0.04.
                case 24:
                {
                    DecimalFormat myFormatter = new DecimalFormat("###,###");
                    interestRateView.setText(myFormatter.format(data.getDoubleExtra("com.Veltelix.Return", 0.04)));
                    double rate = data.getDoubleExtra("com.Veltelix.Return", 200000.0);
                    int progress = 0;
                    // At or below 10% the bar uses 1,000 steps per unit of rate. So 0.05 gives 50,
                    // and the listener's (1 + 40 * 0.1) / 100 returns 0.05.
                    if (rate <= 0.10)
                    {
                        progress = (int) (rate * 1000);
                    }
                    else
                    {
                        progress = (int) (0.10 + (rate - 0.10)) * 100;
                    }

                    // A changed progress runs the listener, which sets interestRate, shows it with
                    // one decimal and recalculates.
                    interestRateSeekBar.setProgress(progress);
                    break;
                }
                // Purchase date: the hold length depends on both dates, so a new date needs an
                // immediate recalculation and redraw.
                case 12:
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    // The picker returns a java.util.Date as a Serializable extra, which is cast
                    // directly.
                    purchaseDate = (Date) data.getSerializableExtra("com.Veltelix.Return");
                    purchaseDateView.setText(formatter.format(this.purchaseDate));
                    this.recalculate();
                    this.updatePieChart();
                    break;
                }
                // Sale date, handled the same way as result 12 but on saleDate and saleDateView.
                case 13:
                {
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    this.saleDate = (Date) data.getSerializableExtra("com.Veltelix.Return");
                    this.saleDateView.setText(formatter.format(this.saleDate));

                    this.recalculate();
                    this.updatePieChart();
                    break;
                }
                // A row's dates are stored only as text. syncFactorsFromViews parses that text
                // during refreshAll(), so it has to stay in the MM/dd/yyyy form written here.
                case 14:
                {
                    // start date of a dynamic source
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Date date = (Date) data.getSerializableExtra("com.Veltelix.Return");
                    this.startDateView.setText(formatter.format(date));

                    this.refreshAll();
                    break;
                }
                // Row end date, handled like result 14 but through endDateView.
                case 15:
                {
                    // end date of a dynamic source
                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
                    Date date = (Date) data.getSerializableExtra("com.Veltelix.Return");
                    this.endDateView.setText(formatter.format(date));

                    this.refreshAll();
                    break;
                }
                // Factor picker result. First, records whose uuids are in the delete list are
                // removed from the saved factors. Then a revenue or expense row is built for each
                // selected id.
                case 16:
                {
                    // get the array list from the intent
                    ArrayList<String> results = data.getStringArrayListExtra("com.Valkria.itemsToDelete");

                    // Matches are collected first and removed afterwards, because removing from
                    // factors inside its for-each loop would throw
                    // ConcurrentModificationException.
                    ArrayList<SerializableRecord> itemsToDelete = new ArrayList<>();

                    // find an item to remove in the existing list
                    for (String uuid : results)
                    {
                        for (SerializableRecord item : factors)
                        {
                            // Ids travel as strings, so each record's uuid is compared through
                            // toString().
                            if (item.uuid.toString().equals(uuid))
                            {
                                itemsToDelete.add(item);
                            }
                        }
                    }
                    // The activity's list is replaced and written to storage only when at least
                    // one record matched, so an empty delete list saves nothing.
                    if (itemsToDelete.size() > 0)
                    {
                        factors.removeAll(itemsToDelete);
                        ((ActivityAgent) this.getAgentActivity()).investmentFactors = factors;
                        // AppUtils.saveInvestments is given the whole remaining list, not only the
                        // removed entries.
                        AppUtils.saveInvestments(this.getAgentActivity(), factors);
                    }

                    // get set of strings ids
                    ArrayList<String> ids = data.getStringArrayListExtra("com.Veltelix.investmentID");
                    // for each string id, find the records and put them in the view
                    for (String id : ids)
                    {
                        // Every record whose uuid equals the id gets its own row, so duplicate ids
                        // or matches build several rows.
                        for (SerializableRecord item : factors)
                        {
                            if (item.uuid.toString().equals(id))
                            {
                                // enabled marks a revenue record. This agrees with
                                // syncFactorsFromViews, which writes true for revenue rows and
                                // false for expense rows.
                                if (item.enabled)
                                {
                                    // add as a revenue
                                    final View v = ((LayoutInflater) this.getAgentActivity().getSystemService(this.getAgentActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.future_value_calc_dynamic_item, null);
                                    // Inflated without a parent and then appended to the revenue
                                    // column.
                                    this.revenueLayout.addView(v);

                                    // attach listeners to each item
                                    this.hint = (TextInputLayout) v.findViewById(R.id.input_Hint);
                                    // The saved label becomes the row hint, which is the key
                                    // syncFactorsFromViews uses to find this row's record again.
                                    this.hint.setHint(item.label);

                                    final EditText et = (EditText) v.findViewById(R.id.input_New_Source);
                                    // String.valueOf prints the double, e.g. 1500.0, which
                                    // Double.valueOf parses back during sync.
                                    et.setText(String.valueOf(item.amount));

                                    final TextView rem = (Button) v.findViewById(R.id.removeSource);

                                    final LinearLayout dateLayout = (LinearLayout) v.findViewById(R.id.linearLayoutDates);

                                    // Get the start date of the saved record
                                    this.startDateView = (TextView) v.findViewById(R.id.input_start_date);
                                    // Uses the device's default locale, unlike the Locale.US
                                    // formatters used for the purchase and sale dates.
                                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                                    Date startDate = item.createdAt;
                                    // Without a saved date the text is left as inflated. Sync can
                                    // only read dates that parse as MM/dd/yyyy.
                                    if (startDate != null)
                                    {
                                        this.startDateView.setText(formatter.format(startDate));
                                    }
                                    // The click listener receives only the fragment. The handler
                                    // for result 14 writes into startDateView, which at this point
                                    // refers to this row.
                                    this.startDateView.setOnClickListener
                                            (
                                                    new DatePickerRequest14AClickListener(this)
                                            );

                                    // Get the end date of the saved record
                                    this.endDateView = (TextView) v.findViewById(R.id.input_end_date);
                                    Date endDate = item.expiresAt;
                                    if (endDate != null)
                                    {
                                        this.endDateView.setText(formatter.format(endDate));
                                    }
                                    this.endDateView.setOnClickListener
                                            (
                                                    new DatePickerRequest15AClickListener(this)
                                            );

                                    // Each row gets its own spinner and adapter, built from
                                    // future_value_dynamic_source.
                                    final Spinner sp = (Spinner) v.findViewById(R.id.dynamicSpinner);
                                    ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource
                                            (this.getAgentActivity(), R.array.future_value_dynamic_source, R.layout.calculator_spinner_text);
                                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    sp.setAdapter(spinnerAdapter);
                                    // Restores the saved priority position. Sync writes the
                                    // selected position back into priority, so the two stay in
                                    // step.
                                    sp.setSelection(item.priority);
                                    sp.setOnItemSelectedListener
                                            (
                                                    new AdapterView.OnItemSelectedListener()
                                                    {
                                                        @Override
                                                        public void onItemSelected
                                                                (
                                                                        AdapterView<?> parent, View view, int position, long id
                                                                )
                                                        {
                                                            v.findViewById(R.id.input_New_Source);

                                                            // Positions 0 and 3 hide the row's date fields,
                                                            // while 1, 2 and 4 show them. Each case then syncs,
                                                            // recalculates and redraws.
                                                            switch (sp.getSelectedItemPosition())
                                                            {
                                                                case 0:
                                                                    dateLayout.setVisibility(View.GONE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 1:
                                                                    dateLayout.setVisibility(View.VISIBLE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 2:
                                                                    dateLayout.setVisibility(View.VISIBLE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 3:
                                                                    dateLayout.setVisibility(View.GONE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 4:
                                                                    dateLayout.setVisibility(View.VISIBLE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                default:
                                                                    break;
                                                            }

                                                            // recalculate
                                                            FutureValueCalculatorFragment.this.recalculate();
                                                            // These run after refreshAll() has already
                                                            // recalculated. For a position outside 0 to 4 they
                                                            // are the only update, and no sync happens.
                                                            FutureValueCalculatorFragment.this.updatePieChart();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent)
                                                        {
                                                        }
                                                    }
                                            );

                                    final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);

                                    // Every keystroke syncs all rows. Text that Double.valueOf
                                    // cannot parse, such as an empty field, is logged by sync and
                                    // leaves that record's amount as it was.
                                    amount.addTextChangedListener
                                            (
                                                    new TextWatcher()
                                                    {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                                        {

                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence s, int start, int before, int count)
                                                        {

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable s)
                                                        {
                                                            FutureValueCalculatorFragment.this.refreshAll();
                                                        }
                                                    }
                                            );

                                    // Removal is handled by a separate listener that holds this
                                    // fragment and this row.
                                    rem.setOnClickListener(new RemoveExtraRowCClickListener(this, v));

                                    // add to the views list
                                    revenueViews.add(v);
                                }
                                else
                                {
                                    // add as a expense

                                    final View v = ((LayoutInflater) this.getAgentActivity().getSystemService(this.getAgentActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.future_value_calc_dynamic_item, null);
                                    // Built the same way as the revenue branch, but into the
                                    // expense column and expenseViews, with the B and D listener
                                    // classes.
                                    this.expenseLayout.addView(v);

                                    // attach listeners to each item
                                    this.hint = (TextInputLayout) v.findViewById(R.id.input_Hint);
                                    // The label is again the key that ties this row to its record
                                    // in factorList.
                                    this.hint.setHint(item.label);

                                    final EditText et = (EditText) v.findViewById(R.id.input_New_Source);
                                    et.setText(String.valueOf(item.amount));

                                    final TextView rem = (Button) v.findViewById(R.id.removeSource);

                                    final LinearLayout dateLayout = (LinearLayout) v.findViewById(R.id.linearLayoutDates);

                                    // Get the start date of the saved record
                                    this.startDateView = (TextView) v.findViewById(R.id.input_start_date);
                                    SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
                                    Date startDate = item.createdAt;
                                    if (startDate != null)
                                    {
                                        this.startDateView.setText(formatter.format(startDate));
                                    }
                                    this.startDateView.setOnClickListener
                                            (
                                                    new DatePickerRequest14BClickListener(this)
                                            );

                                    // Get the end date of the saved record
                                    this.endDateView = (TextView) v.findViewById(R.id.input_end_date);
                                    Date endDate = item.expiresAt;
                                    if (endDate != null)
                                    {
                                        this.endDateView.setText(formatter.format(endDate));
                                    }
                                    this.endDateView.setOnClickListener
                                            (
                                                    new DatePickerRequest15BClickListener(this)
                                            );

                                    final Spinner sp = (Spinner) v.findViewById(R.id.dynamicSpinner);
                                    ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource
                                            (this.getAgentActivity(), R.array.future_value_dynamic_source, R.layout.calculator_spinner_text);
                                    spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    sp.setAdapter(spinnerAdapter);
                                    // Restores the saved spinner position, which sync reads back
                                    // into priority.
                                    sp.setSelection(item.priority);
                                    sp.setOnItemSelectedListener
                                            (
                                                    new AdapterView.OnItemSelectedListener()
                                                    {
                                                        @Override
                                                        public void onItemSelected
                                                                (
                                                                        AdapterView<?> parent, View view, int position, long id
                                                                )
                                                        {
                                                            v.findViewById(R.id.input_New_Source);

                                                            // Same mapping as revenue rows: 0 and 3 hide the
                                                            // dates, while 1, 2 and 4 show them.
                                                            switch (sp.getSelectedItemPosition())
                                                            {
                                                                case 0:
                                                                    dateLayout.setVisibility(View.GONE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 1:
                                                                    dateLayout.setVisibility(View.VISIBLE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 2:
                                                                    dateLayout.setVisibility(View.VISIBLE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 3:
                                                                    dateLayout.setVisibility(View.GONE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                case 4:
                                                                    dateLayout.setVisibility(View.VISIBLE);
                                                                    FutureValueCalculatorFragment.this.refreshAll();
                                                                    break;
                                                                default:
                                                                    break;
                                                            }

                                                            // recalculate
                                                            FutureValueCalculatorFragment.this.recalculate();
                                                            FutureValueCalculatorFragment.this.updatePieChart();
                                                        }

                                                        @Override
                                                        public void onNothingSelected(AdapterView<?> parent)
                                                        {
                                                        }
                                                    }
                                            );

                                    final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);

                                    // Each amount edit syncs every row and recalculates, as for
                                    // revenue rows.
                                    amount.addTextChangedListener
                                            (
                                                    new TextWatcher()
                                                    {
                                                        @Override
                                                        public void beforeTextChanged(CharSequence s, int start, int count, int after)
                                                        {

                                                        }

                                                        @Override
                                                        public void onTextChanged(CharSequence s, int start, int before, int count)
                                                        {

                                                        }

                                                        @Override
                                                        public void afterTextChanged(Editable s)
                                                        {
                                                            FutureValueCalculatorFragment.this.refreshAll();
                                                        }
                                                    }
                                            );

                                    rem.setOnClickListener(new RemoveExtraRowDClickListener(this, v));

                                    // add to the views list
                                    expenseViews.add(v);
                                }
                            }
                        }
                    }
                    // falls through to the label request code
                }
                // Label result from LabelDialogFragment, also reached by falling through from 16.
                // getStringExtra returns null when the key is absent, and then nothing changes.
                case 20:
                {
                    String name = data.getStringExtra("com.Veltelix.Label");
                    if (name != null)
                    {
                        // hint is the newest row's hint layout. Sync keys records by label, so the
                        // next sync creates a record under this name, and a record under the row's
                        // previous name, if one exists, stays in factorList.
                        this.hint.setHint(name);
                        // Moves focus to the relabelled row.
                        this.hint.requestFocus();
                    }
                    break;
                }
            }
        }

    }

    /**
     * This method instantiates the action bar menu and initializes the calculator view. This method also initializes all
     * of the view's components as well as sets the graphical values on the main frame.
     *
     * @param container The view's container holding the frame.
     * @param savedInstanceState Bundle of items to display
     * @param inflater Framework inflater used to build and display views.
     *
     * @return Returns the view inflated for the framework.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the framework adds the returned view to container itself.
        View v = inflater.inflate(R.layout.fragment_investment_calculator_pro, container, false);


        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked.
        setHasOptionsMenu(true);

        this.pieChart = (PieChart) v.findViewById(R.id.futureValuePieChart);

        // Load the saved factors
        this.loadFactors();

        // inputsLayout and resultsLayout are the pair swapped by the slide animations in
        // showCashFlow() and onBackPressed().
        this.inputsLayout = (LinearLayout) v.findViewById(R.id.layoutInputs);
        this.resultsLayout = (LinearLayout) v.findViewById(R.id.layoutResults);

        // INITIALIZE ALL UI OBJECTS IN MAIN VIEW
        // ============================


        this.purchasePriceSeekBar = (SeekBar) v.findViewById(R.id.purchasePriceSeekBar);                // purchase price seek bar
        TextView purchasePriceLabel = (TextView) v.findViewById(R.id.textViewPurchasePrice);
        this.purchasePriceView = (TextView) v.findViewById(R.id.textViewPurchasePriceValue);

        this.downPaymentSeekBar = (SeekBar) v.findViewById(R.id.downPaymentSeekBar);                            // downpayment seek bar
        TextView downPaymentLabel = (TextView) v.findViewById(R.id.textViewDownPayment);
        this.downPaymentView = (TextView) v.findViewById(R.id.textViewDownPaymentValue);
        this.downPaymentPercentView = (TextView) v.findViewById(R.id.textViewDownPaymentValuePercentage);

        this.monthlyDebtSeekBar = (SeekBar) v.findViewById(R.id.montlyDebtSeekBar);                   // monthly debt seek bar
        TextView monthlyDebtLabel = (TextView) v.findViewById(R.id.textViewMonthlyDebt);
        this.monthlyDebtView = (TextView) v.findViewById(R.id.textViewMonthlyDebtValue);

        this.interestRateSeekBar = (SeekBar) v.findViewById(R.id.interestRateSeekBar);
        TextView interestRateLabel = (TextView) v.findViewById(R.id.textViewInterestRate);
        this.interestRateView = (TextView) v.findViewById(R.id.textViewInterestRateValue);

        this.scrollView = (ScrollView) v.findViewById(R.id.scrollLayout);
        this.advancedLayout = (LinearLayout) v.findViewById(R.id.advancedCalcualtionLayout);
        this.advancedText = (TextView) v.findViewById(R.id.textviewAdvanced);
        ImageButton propertyTaxButton = (ImageButton) v.findViewById(R.id.calculatorPropertyButton);
        LinearLayout purchaseLayout = (LinearLayout) v.findViewById(R.id.purchaseDateLayout);
        this.purchaseDateView = (TextView) v.findViewById(R.id.purchaseDateTextView);
        LinearLayout saleLayout = (LinearLayout) v.findViewById(R.id.saleDateLayout);
        this.saleDateView = (TextView) v.findViewById(R.id.saleDateTextView);
        this.salesPriceCheck = (CheckBox) v.findViewById(R.id.checkBoxSalesPrice);
        this.salePriceDollarLabel = (TextView) v.findViewById(R.id.salesPriceDollarSign);
        this.salePricePercentLabel = (TextView) v.findViewById(R.id.salesPricePercentSign);
        this.propertyTaxCheck = (CheckBox) v.findViewById(R.id.checkBoxPropertyTax);
        this.salePriceInput = (EditText) v.findViewById(R.id.input_Sale_Price);
        this.propertyTaxInput = (EditText) v.findViewById(R.id.input_Property_Tax);
        this.rentalIncomeInput = (EditText) v.findViewById(R.id.inputRentalIncome);
        this.upkeepInput = (EditText) v.findViewById(R.id.input_Annual_Upkeep);
        this.discountRateInput = (EditText) v.findViewById(R.id.input_Discount_Rate);
        this.closingCostInput = (EditText) v.findViewById(R.id.input_Closing_Cost_Rate);
        this.debtCostInput = (EditText) v.findViewById(R.id.input_Debt_Cost_Rate);
        this.salesCostInput = (EditText) v.findViewById(R.id.input_Sales_Cost_Rate);
        Button buttonReturnDetails = (Button) v.findViewById(R.id.buttonReturnDetails);
        this.loanYearsSpinner = (Spinner) v.findViewById(R.id.loanYearsSpinner);
        this.buyProLayout = (LinearLayout) v.findViewById(R.id.buyProMode);
        // proLayout is bound twice. The later lookup of proCalculationLayout replaces this one, so
        // the pro visibility changes act on that layout.
        this.proLayout = (LinearLayout) v.findViewById(R.id.layoutShowProMode);

        Button buttonRevenue = (Button) v.findViewById(R.id.addRevenueSource);
        Button buttonExpense = (Button) v.findViewById(R.id.addExpenseSource);
        // Rows added at runtime go into these two columns, and their View objects are also kept in
        // revenueViews and expenseViews.
        this.revenueLayout = (LinearLayout) v.findViewById(R.id.dynamicRevenueLayout);
        this.expenseLayout = (LinearLayout) v.findViewById(R.id.dynamicExpenseLayout);

        this.proTextView = (TextView) v.findViewById(R.id.textviewPro);
        this.proLayout = (LinearLayout) v.findViewById(R.id.proCalculationLayout);

        // Check subscription level
        ActivityAgent agent = (ActivityAgent) this.getAgentActivity();

        // Requests the current plan, with the reply going to the activity's subscriptionCallback.
        // The next line reads whatever status the activity holds at that moment.
        ApiUtils.getAuthed(agent).getCurrentPlan().enqueue(agent.subscriptionCallback);
        SubscriptionStatus subscriptionStatus = ((ActivityAgent) this.getAgentActivity()).subscriptionStatus;


        // With no status the fragment stays in free mode. String.contains is case-sensitive, so a
        // plan name such as gold_monthly counts as pro while Gold does not.
        if (subscriptionStatus != null)
        {
            String plan = subscriptionStatus.getPlanName();
            if (plan.contains("bronze") || plan.contains("silver") || plan.contains("gold"))
            {
                this.isProMode = true;
            }
        }

        // Set the open advanced listener
        this.advancedText.setOnClickListener
                (
                        new View.OnClickListener()
                        {
                            // Expanding shows advancedLayout, and proLayout too but only in pro
                            // mode. Collapsing hides both and restores the title text.
                            @Override
                            public void onClick(View v)
                            {
                                // show or hide advanced section
                                if (advancedLayout.getVisibility() == View.VISIBLE)
                                {
                                    advancedLayout.setVisibility(View.GONE);
                                    advancedText.setText(R.string.advanced_calculations_title);

                                    if (isProMode)
                                    {
                                        proLayout.setVisibility(View.GONE);
                                    }
                                }
                                else
                                {
                                    advancedLayout.setVisibility(View.VISIBLE);
                                    advancedText.setText(R.string.advanced_calculations_title_collapse);
                                    if (isProMode)
                                    {
                                        proLayout.setVisibility(View.VISIBLE);
                                    }
                                }
                            }
                        }
                );

        // Adjust views based on the current pro mode
        // ==============================================
        if (this.isProMode)
        {
            // In pro mode proLayout appears here only if the advanced section is already open.
            // Otherwise the advanced toggle shows it later.
            if (this.advancedLayout.getVisibility() == View.VISIBLE)
            {
                proLayout.setVisibility(View.VISIBLE);
            }
            buyProLayout.setVisibility(View.GONE);
        }
        else
        {
            // Free mode hides the pro inputs and shows the upsell banner instead.
            proLayout.setVisibility(View.GONE);
            buyProLayout.setVisibility(View.VISIBLE);
        }

        this.buyProLayout.setOnClickListener
                (
                        new ControllerClickListener(this)
                );
        this.proTextView.setOnClickListener
                (
                        new ProModeToggleClickListener2(this)
                );


        // The activity's fragment manager is shared by every dialog listener below, and each label
        // and each value view gets its own listener.
        final FragmentManager fragmentManager = this.getAgentActivity().getFragmentManager();

        purchasePriceLabel.setOnClickListener
                (
                        new PurchasePriceDialogClickListener2(this, fragmentManager)
                );
        this.purchasePriceView.setOnClickListener
                (
                        new PurchasePriceDialogClickListenerB(this, fragmentManager)
                );

        downPaymentLabel.setOnClickListener
                (
                        new DownPaymentDialogClickListener2(this, fragmentManager)
                );
        this.downPaymentView.setOnClickListener
                (
                        new DownPaymentDialogClickListenerB(this, fragmentManager)
                );

        monthlyDebtLabel.setOnClickListener
                (
                        new MonthlyDebtsClickListener2(this, fragmentManager)
                );
        this.monthlyDebtView.setOnClickListener
                (
                        new MonthlyDebtsFragmentClickListener(this, fragmentManager)
                );

        interestRateLabel.setOnClickListener
                (
                        new InterestRateClickListener3(this, fragmentManager)
                );
        this.interestRateView.setOnClickListener
                (
                        new InterestRateClickListener2(this, fragmentManager)
                );

        /*
         * SET UP ALL LISTENERS
        **/

        // Purchase Price
        // ============================

        int progress = 0;
        // Initial bar position: up to 30,000 the price is divided by 500, and up to 1,000,000 by
        // 1,000, so the default 200,000 gives 200. A larger price leaves progress at 0.
        if (this.purchasePrice <= 30000)
        {
            progress = (int) this.purchasePrice / 500;
        }
        else if (this.purchasePrice <= 1000000)
        {
            progress = (int) this.purchasePrice / 1000;
        }

        // String concatenation of a double, so the default shows as $200000.0.
        this.purchasePriceView.setText("$" + this.purchasePrice);
        // Set before the listener is attached, so this does not trigger a recalculation.
        this.purchasePriceSeekBar.setProgress(progress);

        this.purchasePriceSeekBar.setMax(400);

        // Price bands: progress 0 to 60 is 500 per step (up to 30,000), 61 to 130 is 1,000 per
        // step offset by 30 (31,000 to 100,000), and above 130 is 5,000 per step from 100,000, so
        // 400 gives 1,450,000.
        this.purchasePriceSeekBar.setOnSeekBarChangeListener
                (
                        new SeekBar.OnSeekBarChangeListener()
                        {
                            @Override
                            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                            {
                                // Offsets into the top and middle bands, computed for every
                                // progress even though only one band uses each.
                                int topBandSteps = progress - 130;
                                int middleBandSteps = progress - 30;
                                if (progress <= 60)
                                {
                                    purchasePrice = (progress) * 500;
                                }

                                else if (progress > 60 && progress <= 130)
                                {
                                    purchasePrice = (middleBandSteps) * 1000;
                                }
                                else
                                {
                                    // Example: progress 160 gives topBandSteps 30, so 100,000 +
                                    // 150,000 = 250,000.
                                    purchasePrice = 100000 + (topBandSteps) * 5000;
                                }
                                purchasePriceView.setText("$" + purchasePrice);
                                // purchasePrice changes while futureValue stays put, so
                                // recalculate() re-derives annualRate from the new ratio. A price
                                // above the sale price gives a negative rate.
                                recalculate();
                                updatePieChart();
                            }

                            @Override
                            public void onStartTrackingTouch(SeekBar seekBar)
                            {

                            }

                            @Override
                            public void onStopTrackingTouch(SeekBar seekBar)
                            {

                            }
                        }
                );

        // Down Payment
        // ===========================
        int startPoint = downPayment < 50000 ? (int) downPayment / 2000 : (int) downPayment / 5000;
        // '##.#' keeps at most one decimal, so 20,000 of 200,000 shows 10.
        DecimalFormat df = new DecimalFormat("##.#");
        // Below 50,000 the start is dollars / 2,000 (20,000 gives 10). At or above 50,000 it is
        // dollars / 5,000.
        this.downPaymentSeekBar.setProgress(startPoint);
        this.downPaymentView.setText("$" + this.downPayment);
        this.downPaymentPercentView.setText(df.format(this.downPayment / this.purchasePrice * 100));
        // At max 100 the listener gives 100 * 2,000 + 75 * 3,000 = 425,000.
        this.downPaymentSeekBar.setMax(100);
        this.downPaymentSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Base of 2,000 dollars per step across the whole bar.
                downPayment = (seekBar.getProgress() * 2000);

                // Past step 25, an extra 3,000 per step makes each step worth 5,000. So progress
                // 29 gives 58,000 + 12,000 = 70,000, the inverse used for result 22.
                if (seekBar.getProgress() > 25)
                {
                    // difference between 25, multiply by the scale at that level
                    downPayment += (seekBar.getProgress() - 25) * 3000;
                }

                downPaymentView.setText("$" + downPayment);
                // Uses the current purchasePrice. With a price of 0 (price bar at 0), the double
                // division yields infinity or NaN for the shown percent.
                downPaymentPercentView.setText(df.format(downPayment / purchasePrice * 100));
                recalculate();
                updatePieChart();

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Monthly debt
        // ===========================
        startPoint = AppUtils.amountTier(this.monthlyDebt);
        this.monthlyDebtView.setText("$" + this.monthlyDebt);
        // AppUtils.amountTier gives the start position for the default debt of 200.
        this.monthlyDebtSeekBar.setProgress(startPoint);
        // 500 steps spread over the five tiers below.
        monthlyDebtSeekBar.setMax(500);
        monthlyDebtSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Tiers: 0 to 100 at 10 per step (to 1,000), 101 to 200 at 40 (to 5,000), 201 to
                // 300 at 50 (to 10,000), 301 to 400 at 150 (to 25,000), then 750 per step up to
                // 100,000 at 500. For example, 150 gives 1,000 + 50 * 40 = 3,000.
                if (progress <= 100)
                {
                    monthlyDebt = progress * 10;
                }
                else if (progress > 100 && progress <= 200)
                {
                    monthlyDebt = 1000 + (progress - 100) * 40;
                }
                else if (progress > 200 && progress <= 300)
                {
                    monthlyDebt = 5000 + (progress - 200) * 50;
                }
                else if (progress > 300 && progress <= 400)
                {
                    monthlyDebt = 10000 + (progress - 300) * 150;
                }
                else
                {
                    // Example: progress 450 gives 25,000 + 50 * 750 = 62,500.
                    monthlyDebt = 25000 + (progress - 400) * 750;
                }
                // monthlyDebt reaches the chart only through chartValues[2]. Its label is updated
                // after the redraw.
                recalculate();
                updatePieChart();
                monthlyDebtView.setText("$" + monthlyDebt);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Interest Rate
        // ===========================
        this.interestRateView.setText((this.interestRate * 100) + "%");
        // Start position: up to 10% it is rate * 1,000, so 0.04 gives 40. Above 10% the expression
        // reduces to rate * 100, truncated, so 0.15 gives 15.
        startPoint = 0;
        if (this.interestRate <= 0.10)
        {
            startPoint = (int) (this.interestRate * 1000);
        }
        else
        {
            startPoint = (int) ((0.10 + (this.interestRate - 0.10)) * 100);
        }
        this.interestRateSeekBar.setProgress(startPoint);
        // Max 200 reaches 20% through the listener's upper branch.
        this.interestRateSeekBar.setMax(200);

        interestRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
        {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
            {
                // Both branches give 0.001 per step. Progress 10 is 1% either way, 40 is (1 + 30 *
                // 0.1) / 100 = 0.04, and 200 is 0.20.
                if (progress <= 10)
                {
                    interestRate = progress * 0.001;
                }
                else
                {
                    interestRate = 1.0 + (progress - 10) * 0.1;
                    interestRate /= 100;
                }

                // '##.0' always shows one decimal, e.g. 4.0%.
                DecimalFormat df = new DecimalFormat("##.0");
                String value = df.format(interestRate * 100);
                interestRateView.setText(value + "%");
                recalculate();
                updatePieChart();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar)
            {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar)
            {

            }
        });

        // Sales Price
        // ========================
        DecimalFormat percForm = new DecimalFormat("##.##");
        DecimalFormat dollarForm = new DecimalFormat("###,###,###");
        // Default sale price by monthly compounding over holdMonths: (1 + 0.03 / 12)^60 * 200,000
        // is about 232,323.
        this.futureValue = Math.pow((1.00f + (this.annualRate / 12.00f)), this.holdMonths) * this.purchasePrice;
        String value = dollarForm.format(this.futureValue);
        // Shown grouped with commas. Every watcher strips commas before parsing, so grouped text
        // reads back correctly.
        this.salePriceInput.setText(value);

        // toggle listener on the sale price
        this.salesPriceCheck.setOnCheckedChangeListener
                (
                        new PriceModeCheckListener
                                (
                                        this,
                                        percForm,
                                        dollarForm
                                )
                );

        // The field holds a growth percent when salesPriceCheck is checked and a sale price
        // otherwise. Each non-empty edit sets both futureValue and annualRate and then
        // recalculates.
        this.salePriceInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // Skips only one change per flag: the flag is cleared, so the next
                                // edit is handled normally.
                                if (isUpdating == 1)
                                {
                                    isUpdating = 0;
                                    return;
                                }

                                // percentage is selected
                                if (FutureValueCalculatorFragment.this.salesPriceCheck.isChecked())
                                {
                                    // An empty field skips the parsing, but the recalculation at
                                    // the end of the method still runs.
                                    if (!FutureValueCalculatorFragment.this.salePriceInput.getText().toString().matches(""))
                                    {
                                        String input = FutureValueCalculatorFragment.this.salePriceInput.getText().toString().replaceAll(",", "");
                                        double percentage = Double.parseDouble(input);
                                        // Percent to fraction, so 3 becomes 0.03. futureValue is
                                        // then rebuilt by monthly compounding, and recalculate()
                                        // later solves the same rate back from it.
                                        FutureValueCalculatorFragment.this.annualRate = percentage / 100;

                                        // calculate a new sales price
                                        FutureValueCalculatorFragment.this.futureValue =
                                                Math.pow((1.00f + (FutureValueCalculatorFragment.this.annualRate / 12.00f)), FutureValueCalculatorFragment.this.holdMonths)
                                                        * FutureValueCalculatorFragment.this.purchasePrice;
                                    }
                                }
                                else // we should assume sale price is selected here
                                {
                                    if (!FutureValueCalculatorFragment.this.salePriceInput.getText().toString().matches(""))
                                    {
                                        String input = FutureValueCalculatorFragment.this.salePriceInput.getText().toString().replaceAll(",", "");
                                        input = input.replace(",", "");
                                        // The typed sale price with commas removed, e.g. 232,323.
                                        double price = Double.parseDouble(input);
                                        FutureValueCalculatorFragment.this.futureValue = price;

                                        // Solves (1 + r / 12)^holdMonths = futureValue /
                                        // purchasePrice for r. For example, 232,323 / 200,000 over
                                        // 60 months gives about 0.03.
                                        FutureValueCalculatorFragment.this.annualRate = (12.0 *
                                                (Math.pow((FutureValueCalculatorFragment.this.futureValue / FutureValueCalculatorFragment.this.purchasePrice),
                                                        (1.0 / FutureValueCalculatorFragment.this.holdMonths)) - 1.0));
                                    }
                                }

                                // Runs in both modes, and also when the field was empty.
                                FutureValueCalculatorFragment.this.recalculate();
                                FutureValueCalculatorFragment.this.updatePieChart();
                            }
                        }
                );


        // Property Tax
        // ========================
        // this time we can assume the state is AZ, for example

        ItemCostCalculator calculator = new ItemCostCalculator(this.stateName, this.purchasePrice);
        // taxAmount is computed by ItemCostCalculator for stateName and the current price.
        this.stateTaxRate = calculator.taxAmount;

        // round to two decimals
        this.stateTaxRate = Math.round(this.stateTaxRate * 100);
        // Two-decimal rounding: 1.2345 becomes Math.round(123.45) = 123, and then 1.23.
        this.stateTaxRate = this.stateTaxRate / 100;

        // toggle listener on the property tax
        this.propertyTaxCheck.setOnCheckedChangeListener
                (
                        new DollarPercentToggleListener
                                (
                                        this
                                )
                );

        // '##.##' has no grouping, so the default shows 3000.
        value = percForm.format(this.propertyTax);
        this.propertyTaxInput.setText(value);
        this.propertyTaxInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // The check box state is copied on every edit, including when the
                                // field is empty.
                                FutureValueCalculatorFragment.this.propertyTaxEnabled = FutureValueCalculatorFragment.this.propertyTaxCheck.isChecked();
                                // Empty text leaves propertyTax and the results unchanged.
                                if (!FutureValueCalculatorFragment.this.propertyTaxInput.getText().toString().matches(""))
                                {
                                    String input = FutureValueCalculatorFragment.this.propertyTaxInput.getText().toString().replaceAll(",", "");
                                    double amount = Double.parseDouble(input);
                                    FutureValueCalculatorFragment.this.propertyTax = amount;

                                    FutureValueCalculatorFragment.this.recalculate();
                                    FutureValueCalculatorFragment.this.updatePieChart();
                                }
                            }
                        }
                );


        propertyTaxButton.setOnClickListener
                (
                        new CalculatorActionClickListener(this)
                );

        // Rental Income
        // ===========================-
        value = percForm.format(this.rentalIncome);
        // Rental income starts at 0 and shows as 0.
        this.rentalIncomeInput.setText(value);
        this.rentalIncomeInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // The same pattern is used by each numeric field below: empty text
                                // is ignored, otherwise commas are stripped, the value is parsed
                                // and stored, and the results are recalculated.
                                if (!FutureValueCalculatorFragment.this.rentalIncomeInput.getText().toString().matches(""))
                                {
                                    String input = FutureValueCalculatorFragment.this.rentalIncomeInput.getText().toString().replaceAll(",", "");
                                    double amount = Double.parseDouble(input);
                                    FutureValueCalculatorFragment.this.rentalIncome = amount;

                                    FutureValueCalculatorFragment.this.recalculate();
                                    FutureValueCalculatorFragment.this.updatePieChart();
                                }
                            }
                        }
                );


        // Annual Upkeep
        // ===========================-
        value = percForm.format(this.upkeep);
        // Upkeep is a plain dollar amount with no percent conversion.
        this.upkeepInput.setText(value);
        this.upkeepInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                if (!FutureValueCalculatorFragment.this.upkeepInput.getText().toString().matches(""))
                                {
                                    String input = FutureValueCalculatorFragment.this.upkeepInput.getText().toString().replaceAll(",", "");
                                    double amount = Double.parseDouble(input);
                                    FutureValueCalculatorFragment.this.upkeep = amount;

                                    FutureValueCalculatorFragment.this.recalculate();
                                    FutureValueCalculatorFragment.this.updatePieChart();
                                }
                            }
                        }
                );


        // Closing Cost
        // ===========================-
        value = percForm.format(this.closingCostRate * 100);
        // Rates are displayed as percent: a stored 0.025 would show as 2.5.
        this.closingCostInput.setText(value);
        this.closingCostInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                if (!FutureValueCalculatorFragment.this.closingCostInput.getText().toString().matches(""))
                                {
                                    String input = FutureValueCalculatorFragment.this.closingCostInput.getText().toString().replaceAll(",", "");
                                    double amount = Double.parseDouble(input);
                                    // Typed percent to fraction, so 2.5 becomes 0.025.
                                    FutureValueCalculatorFragment.this.closingCostRate = amount / 100;

                                    FutureValueCalculatorFragment.this.recalculate();
                                    FutureValueCalculatorFragment.this.updatePieChart();
                                }
                            }
                        }
                );


        // Debt Cost
        // ===========================-
        value = percForm.format(this.debtCostRate * 100);
        this.debtCostInput.setText(value);
        this.debtCostInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                if (!FutureValueCalculatorFragment.this.debtCostInput.getText().toString().matches(""))
                                {
                                    String input = FutureValueCalculatorFragment.this.debtCostInput.getText().toString().replaceAll(",", "");
                                    double amount = Double.parseDouble(input);
                                    // Debt cost follows the same percent-to-fraction rule: 1
                                    // becomes 0.01.
                                    FutureValueCalculatorFragment.this.debtCostRate = amount / 100;

                                    FutureValueCalculatorFragment.this.recalculate();
                                    FutureValueCalculatorFragment.this.updatePieChart();
                                }
                            }
                        }
                );


        // Sales costs
        // ===========================-
        value = percForm.format(this.salesCostRate * 100);
        // Shows salesCostRate as percent. The watcher below recalculates without reading the
        // field, so salesCostRate keeps its current value.
        this.salesCostInput.setText(value);
        this.salesCostInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                FutureValueCalculatorFragment.this.recalculate();
                                FutureValueCalculatorFragment.this.updatePieChart();
                            }
                        }
                );


        // Discount Rate
        // ===========================-
        value = percForm.format(this.discountRate * 100);
        // The default 0.03 shows as 3.
        this.discountRateInput.setText(value);
        this.discountRateInput.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                if (!FutureValueCalculatorFragment.this.discountRateInput.getText().toString().matches(""))
                                {
                                    String input = FutureValueCalculatorFragment.this.discountRateInput.getText().toString().replaceAll(",", "");
                                    double amount = Double.parseDouble(input);
                                    // Typing 3 stores 0.03.
                                    FutureValueCalculatorFragment.this.discountRate = amount / 100;

                                    FutureValueCalculatorFragment.this.recalculate();
                                    FutureValueCalculatorFragment.this.updatePieChart();
                                }
                            }
                        }
                );


        /*
         *
         * SETUP SPINNERS
         *
         *
         */
        ArrayAdapter<CharSequence> loanYearArrayAdapter = ArrayAdapter.createFromResource
                (
                        this.getAgentActivity(), R.array.affordability_loan_year_terms, R.layout.calculator_spinner_text
                );
        loanYearArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // Positions follow the order of affordability_loan_year_terms.
        this.loanYearsSpinner.setAdapter(loanYearArrayAdapter);

        this.loanYearsSpinner.setOnItemSelectedListener
                (
                        new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
                            {
                                // Positions 0 to 3 map to 30, 20, 15 and 10 years. Any other
                                // position keeps the previous term but still recalculates.
                                switch (FutureValueCalculatorFragment.this.loanYearsSpinner.getSelectedItemPosition())
                                {
                                    case 0:  // 30 years
                                        loanYears = 30;
                                        break;
                                    case 1:  // 20 years
                                        loanYears = 20;
                                        break;
                                    case 2:  // 15 years
                                        loanYears = 15;
                                        break;
                                    case 3:  // 10 years
                                        loanYears = 10;
                                        break;
                                    default:
                                        break;
                                }

                                FutureValueCalculatorFragment.this.recalculate();
                                FutureValueCalculatorFragment.this.updatePieChart();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {

                            }
                        }
                );

        // Date Screen conversion
        // =============================
        SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        // The purchase date defaults to the current moment, shown US-style as MM/dd/yyyy.
        this.purchaseDate = new Date();
        this.purchaseDateView.setText(format.format(this.purchaseDate));

        purchaseLayout.setOnClickListener
                (
                        new DatePickerRequest12ClickListener(this)
                );

        // the sale date defaults to 1825 days plus one day after purchase
        this.saleDate = new Date(this.purchaseDate.getTime() + 157680000000L + (1 * 86400000L));
        this.saleDateView.setText(format.format(this.saleDate));

        saleLayout.setOnClickListener
                (
                        new DatePickerRequest13ClickListener(this)
                );

        // Return details
        // =========================-
        buttonReturnDetails.setOnClickListener
                (
                        new ResetClickListener(this)
                );

        // Build pie chart
        // ==========================-
        downPaymentRate = this.downPayment / this.purchasePrice;
        // Replaces the default of 60 with the month count between the two dates just set.
        this.holdMonths = AppUtils.monthsBetween(purchaseDate, saleDate);

        Context ctx = this.getAgentActivity().getApplicationContext();
        // First calculation, made before recalculate(). Only futureValue is read from it here, and
        // recalculate() below replaces that result and the center text.
        MortgageCalculator mortgage = new MortgageCalculator
                (
                        purchasePrice, interestRate,
                        loanYears, monthsPerYear, downPaymentRate, rentalIncome,
                        closingCostRate, debtCostRate, annualRate, salesCostRate,
                        0.00f, holdMonths, propertyTax,
                        upkeep, discountRate, purchaseDate, ctx, "", this.factorList
                );

        this.totalReturn = mortgage.futureValue;

        // Fields outlive the view, so if the view is rebuilt for the same fragment instance, the
        // last toggle state picks the center text.
        if (this.showDollarReturn)
        {
            DecimalFormat dollarDf = new DecimalFormat("#,###,###");
            this.pieChart.setCenterText("Your return is:\n$" + dollarDf.format(this.totalReturn));
            this.pieChart.invalidate();
            this.showDollarReturn = true;
            this.pieChart.setCenterTextSize(14);
        }
        else
        {
            DecimalFormat percentDf = new DecimalFormat("##.#");
            this.pieChart.setCenterText("Your return is:\n" + percentDf.format(this.returnPercent) + "%");
            this.pieChart.invalidate();
            this.pieChart.setCenterTextSize(14);
        }
        // Slices are drawn as percentages of the total of chartValues rather than as dollar
        // amounts.
        this.pieChart.setUsePercentValues(true);
        // An empty description removes the chart's default description text.
        this.pieChart.setDescription("");
        this.pieChart.setDrawSliceText(false);
        // No legend is drawn, and with slice text off the slices carry no labels.
        this.pieChart.getLegend().setEnabled(false);

        // recalculate() reads purchaseDate, saleDate, futureValue and pieChart, which are all set
        // above, so this call has to stay after them.
        this.recalculate();
        this.updatePieChart();

        // Add revenue and expense sources
        // ====================================
        buttonRevenue.setOnClickListener
                (
                        new ShowReportClickListener(this, fragmentManager)
                );
        // The expense button gets its own listener built with the same fragment manager.
        buttonExpense.setOnClickListener
                (
                        new ShowSummaryClickListener(this, fragmentManager)
                );

        // The root view from fragment_investment_calculator_pro, with all listeners attached.
        return v;
    }


    /**
     * This method shows the pro dialog.
     *
     */
    final void showProDialog()
    {
        // Does nothing in pro mode. Otherwise it offers a GO PRO button handled by
        // OpenInvestorPlansListener and a cancel button.
        if (!this.isProMode)
        {
            AlertDialog alertDialog = new AlertDialog.Builder(this.getAgentActivity()).create();
            alertDialog = new AlertDialog.Builder(this.getAgentActivity())
                    .setTitle("Pro Version")
                    .setMessage(R.string.pro_mode_pitch)
                    .setPositiveButton
                            (
                                    "GO PRO", new OpenInvestorPlansListener
                                            (
                                                    this,
                                                    alertDialog
                                            )
                            )
                    .setNegativeButton
                            (
                                    "CANCEL", new DismissDialogListener4
                                            (
                                                    alertDialog
                                            )
                            )
                    .create();
            // Shows the second dialog, the one built with the message and buttons.
            alertDialog.show();
        }
    }

    /**
     * Dismisses the given dialog.
     */
    final static void dismissDialog(AlertDialog dialog)
    {
        // Closes the given dialog and needs no fragment state.
        dialog.dismiss();
    }

    /**
     * This method shows the state picker dialog box.
     *
     */
    final void showStatePicker()
    {
        // Builds a dialog listing every state from the state_full resource.
        AlertDialog.Builder builder = new AlertDialog.Builder(this.getAgentActivity());
        builder.setTitle(this.dialogTitle);

        LayoutInflater inflater = this.getAgentActivity().getLayoutInflater();
        View view = inflater.inflate(R.layout.dialog_state, null);

        // stateList is kept in a field, where the item and OK listeners, which receive only the
        // fragment, can reach it.
        this.stateList = (ListView) view.findViewById(R.id.stateList);
        String[] states = this.getResources().getStringArray(R.array.state_full);

        // simple_list_item_checked rows with their text in android.R.id.text1 show a check mark
        // beside each checked state.
        ArrayAdapter<String> listAdapter = new ArrayAdapter<>(this.getAgentActivity(), android.R.layout.simple_list_item_checked, android.R.id.text1, states);
        this.stateList.setAdapter(listAdapter);
        // Multiple-choice mode lets more than one state be checked at the same time.
        this.stateList.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);

        this.stateList.setOnItemClickListener(new ItemSelectedListener(this));
        builder.setView(view);

        builder.setPositiveButton
                (
                        "Ok",
                        new ApplyValueDialogListener
                                (
                                        this

                                )
                );

        // builder.show() creates and shows the dialog in one step.
        builder.show();
    }


    /**
     * Shows the cash flow details for the current inputs in the results layout.
     *
     */
    final void showCashFlow()
    {
        // Positional array passed under HOUSEVALUES: 0 price, 1 baseRate, 2 interest, 3
        // down-payment ratio, 4 rental income, 5 closing, 6 debt cost, 7 annualRate, 8
        // futureValue, 9 sales cost, 10 zero, 11 holdMonths, 12 property tax, 13 upkeep, 14 zero,
        // 15 discount rate. Any reader has to use these positions.
        double[] houseValues = new double[]
                {
                        this.purchasePrice, baseRate, interestRate, downPaymentRate, rentalIncome,
                        closingCostRate, debtCostRate, annualRate, futureValue, salesCostRate,
                        0f, holdMonths, propertyTax,
                        upkeep, 0f, discountRate,
                };

        Fragment cashFlowFragment = new CashFlowFragment2();
        Bundle args = new Bundle();
        args.putDoubleArray("com.Veltelix.HOUSEVALUES", houseValues);
        // holdMonths also travels as a separate int, besides slot 11 where it is a double.
        args.putInt("com.Veltelix.NUMBERMONTHS", this.holdMonths);
        args.putString("com.Veltelix.ADDRESS", "");
        args.putString("com.Veltelix.EXTRA_EMAIL", "sample@mail.example\"");
        // Both dates are passed as Serializable Date objects.
        args.putSerializable("purchase_date", this.purchaseDate);
        args.putSerializable("sale_date", this.saleDate);
        args.putBoolean
                (
                        "promode",
                        this.isProMode
                );
        // putParcelableArrayList requires SerializableRecord to be Parcelable. The list is passed
        // as it stands in factorList.
        args.putParcelableArrayList
                (
                        "investmentFactors",
                        this.factorList
                );
        cashFlowFragment.setArguments(args);
        // Replaces the child fragment inside resultsLayout and records the transaction on the
        // child back stack. commit() applies it asynchronously.
        this.getChildFragmentManager().beginTransaction().replace(this.resultsLayout.getId(), cashFlowFragment, "Display Cash Flow").
                addToBackStack("Investment Calculator").commit();
        // Then swaps the visible layouts from the inputs to the results.
        AppUtils.slideInViewsUp(this.inputsLayout, this.resultsLayout, this.getAgentActivity());
    }

    /**
     * Hides the results and shows the inputs again, if the results are visible.
     *
     * @return true if the back press was handled.
     */
    @Override
    public final boolean onBackPressed()
    {
        // Only a visible results layout counts as a handled back press, which slides the inputs
        // back into view.
        if (this.resultsLayout.getVisibility() == View.VISIBLE)
        {
            AppUtils.slideOutViewsDown
                    (
                            this.resultsLayout,
                            this.inputsLayout,
                            this.getAgentActivity()
                    );

            return true;
        }

        // false lets the host process the back press normally.
        return false;
    }

    /**
     * Adds a new revenue source row and asks for its label.
     *
     */
    final void addRevenueSource(final FragmentManager fragmentManager)
    {
        // display the add as a pop up

        // request the source name
        final LabelDialogFragment dialog = LabelDialogFragment.newInstance("Revenue");
        // The label dialog targets whatever fragment sits in frame_container_1, with request code
        // 20, so that fragment's onActivityResult receives the name.
        dialog.setTargetFragment(fragmentManager.findFragmentById(R.id.frame_container_1), 20);
        // Not cancelable, so back presses and outside taps do not dismiss it without a label.
        dialog.setCancelable(false);
        // show() commits asynchronously, so the row below is built and hint is reassigned before
        // the label result can arrive.
        dialog.show(fragmentManager, "general");

        final View v = ((LayoutInflater) this.getAgentActivity().getSystemService(this.getAgentActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.future_value_calc_dynamic_item, null);
        // The row is added straight away, before any label exists. The hint field is then pointed
        // at it, so result 20 labels this row.
        this.revenueLayout.addView(v);

        // attach listeners to each item
        this.hint = (TextInputLayout) v.findViewById(R.id.input_Hint);

        final TextView rem = (Button) v.findViewById(R.id.removeSource);

        final LinearLayout dateLayout = (LinearLayout) v.findViewById(R.id.linearLayoutDates);

        // Get the start date, by default this will be set to today
        this.startDateView = (TextView) v.findViewById(R.id.input_start_date);
        // Default-locale MM/dd/yyyy, the same pattern that syncFactorsFromViews parses.
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Date startDate = new Date();
        Date endDate;
        Calendar calendar = new GregorianCalendar();
        // The end date defaults to one calendar year from now, with GregorianCalendar handling
        // leap years.
        calendar.add(Calendar.YEAR, 1);
        endDate = calendar.getTime();

        this.startDateView.setText(formatter.format(startDate));
        this.startDateView.setOnClickListener
                (
                        new DatePickerRequest14CClickListener(this)
                );

        // Get the end date, by default this will be set to one year from today
        this.endDateView = (TextView) v.findViewById(R.id.input_end_date);
        this.endDateView.setText(formatter.format(endDate));
        this.endDateView.setOnClickListener
                (
                        new DatePickerRequest15CClickListener(this)
                );

        final Spinner sp = (Spinner) v.findViewById(R.id.dynamicSpinner);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource
                (this.getAgentActivity(), R.array.future_value_dynamic_source, R.layout.calculator_spinner_text);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // With no setSelection call, the spinner starts at position 0 of
        // future_value_dynamic_source.
        sp.setAdapter(spinnerAdapter);
        sp.setOnItemSelectedListener
                (
                        new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected
                                    (
                                            AdapterView<?> parent, View view, int position, long id
                                    )
                            {
                                v.findViewById(R.id.input_New_Source);

                                // Same show and hide mapping as the rows built for result 16: 0
                                // and 3 hide the dates, while 1, 2 and 4 show them.
                                switch (sp.getSelectedItemPosition())
                                {
                                    case 0:
                                        dateLayout.setVisibility(View.GONE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 1:
                                        dateLayout.setVisibility(View.VISIBLE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 2:
                                        dateLayout.setVisibility(View.VISIBLE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 3:
                                        dateLayout.setVisibility(View.GONE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 4:
                                        dateLayout.setVisibility(View.VISIBLE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    default:
                                        break;
                                }

                                // recalculate
                                FutureValueCalculatorFragment.this.recalculate();
                                FutureValueCalculatorFragment.this.updatePieChart();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {
                            }
                        }
                );

        final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);
        // Until the label dialog returns, the hint may be unset. getHint() is then null and sync's
        // toString() throws, which is logged, so the row is skipped until it has a name.
        amount.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                FutureValueCalculatorFragment.this.refreshAll();
                            }
                        }
                );

        rem.setOnClickListener
                (
                        new RemoveExtraRowAClickListener(this, v)
                );

        // add to the views list
        this.revenueViews.add(v);
    }

    /**
     * Adds a new expense source row and asks for its label.
     *
     */
    final void addExpenseSource(final FragmentManager fragmentManager)
    {
        // display the add as a pop up

        // request the source name
        final LabelDialogFragment dialog = LabelDialogFragment.newInstance("Expense");
        // Same label flow as addRevenueSource, with Expense as the dialog argument.
        dialog.setTargetFragment(fragmentManager.findFragmentById(R.id.frame_container_1), 20);
        dialog.setCancelable(false);
        dialog.show(fragmentManager, "general");

        final View v = ((LayoutInflater) this.getAgentActivity().getSystemService(this.getAgentActivity().LAYOUT_INFLATER_SERVICE)).inflate(R.layout.future_value_calc_dynamic_item, null);
        // The row goes into expenseLayout and expenseViews, so sync stores its record with enabled
        // false.
        this.expenseLayout.addView(v);

        // attach listeners to each item
        this.hint = (TextInputLayout) v.findViewById(R.id.input_Hint);

        final TextView rem = (Button) v.findViewById(R.id.removeSource);

        final LinearLayout dateLayout = (LinearLayout) v.findViewById(R.id.linearLayoutDates);

        // Get the start date, by default this will be set to today
        this.startDateView = (TextView) v.findViewById(R.id.input_start_date);
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
        Date startDate = new Date();
        Date endDate;
        Calendar calendar = new GregorianCalendar();
        calendar.add(Calendar.YEAR, 1);
        endDate = calendar.getTime();

        this.startDateView.setText(formatter.format(startDate));
        // The date listeners for expense rows are the D variants, again given only the fragment.
        this.startDateView.setOnClickListener
                (
                        new DatePickerRequest14DClickListener(this)
                );

        // Get the end date, by default this will be set to one year from today
        this.endDateView = (TextView) v.findViewById(R.id.input_end_date);
        this.endDateView.setText(formatter.format(endDate));
        this.endDateView.setOnClickListener
                (
                        new DatePickerRequest15DClickListener(this)
                );

        final Spinner sp = (Spinner) v.findViewById(R.id.dynamicSpinner);
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource
                (this.getAgentActivity(), R.array.future_value_dynamic_source, R.layout.calculator_spinner_text);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        sp.setAdapter(spinnerAdapter);
        sp.setOnItemSelectedListener
                (
                        new AdapterView.OnItemSelectedListener()
                        {
                            @Override
                            public void onItemSelected
                                    (
                                            AdapterView<?> parent, View view, int position, long id
                                    )
                            {
                                v.findViewById(R.id.input_New_Source);

                                // Unlike revenue rows, each case also sets the visibility of
                                // endDateView. That is the field for the newest row's end date,
                                // not this row's. Position 4 shows the date row but hides that end
                                // date, and the other cases show it.
                                switch (sp.getSelectedItemPosition())
                                {
                                    case 0:
                                        endDateView.setVisibility(View.VISIBLE);
                                        dateLayout.setVisibility(View.GONE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 1:
                                        endDateView.setVisibility(View.VISIBLE);
                                        dateLayout.setVisibility(View.VISIBLE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 2:
                                        endDateView.setVisibility(View.VISIBLE);
                                        dateLayout.setVisibility(View.VISIBLE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 3:
                                        endDateView.setVisibility(View.VISIBLE);
                                        dateLayout.setVisibility(View.GONE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    case 4:
                                        dateLayout.setVisibility(View.VISIBLE);
                                        endDateView.setVisibility(View.GONE);
                                        FutureValueCalculatorFragment.this.refreshAll();
                                        break;
                                    default:
                                        break;
                                }

                                // recalculate
                                FutureValueCalculatorFragment.this.recalculate();
                                FutureValueCalculatorFragment.this.updatePieChart();
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent)
                            {
                            }
                        }
                );

        final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);
        amount.addTextChangedListener
                (
                        new TextWatcher()
                        {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after)
                            {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count)
                            {

                            }

                            @Override
                            public void afterTextChanged(Editable s)
                            {
                                // Each edit syncs every row and recalculates.
                                FutureValueCalculatorFragment.this.refreshAll();
                            }
                        }
                );

        // use this listener to remove rows
        rem.setOnClickListener
                (
                        new RemoveExtraRowBClickListener(this, v)
                );

        // add to the views list
        this.expenseViews.add(v);
    }

    /**
     * Syncs the dynamic sources into the factor list, then recalculates and redraws the chart.
     */
    final void refreshAll()
    {
        // Rows are copied into factorList first, so the calculation below sees the current row
        // amounts and dates.
        this.syncFactorsFromViews();

        this.recalculate();
        this.updatePieChart();

    }

    /**
     * Drops the records carrying a removed row's label, then refreshes, so the totals no longer
     * count the row. Rows left with the same label add their record again.
     */
    final void removeFactor(View row)
    {
        // The row's hint is its key. String.valueOf turns a null hint into the text null.
        String label = String.valueOf(((TextInputLayout) row.findViewById(R.id.input_Hint)).getHint());
        // Walks backwards so removing an index does not shift entries that are still to be
        // checked. Every record with the label is removed, not only the first.
        for (int i = this.factorList.size() - 1; i >= 0; i--)
        {
            if (label.equals(this.factorList.get(i).label))
            {
                this.factorList.remove(i);
            }
        }
        // Re-syncs whatever rows remain in the two view lists and then recalculates.
        this.refreshAll();
    }

    /**
     * This method cycles through all views and compares the hints with existing factors, updating matches
     * and adding new factors for the rest.
     */
    private void syncFactorsFromViews()
    {
        // Make the date formatter
        SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");

        // Cycle through all revenues first

        for (View v : this.revenueViews)
        {
            // The hint text is the row's only identity. Matching is exact and case-sensitive.
            TextInputLayout hint = (TextInputLayout) v.findViewById(R.id.input_Hint);

            // Stays true unless some record already carries this label, in which case that record
            // is updated instead of a new one being added.
            boolean addItem = true;
            // loop through all items

            for (SerializableRecord s : factorList)
            {
                try
                {
                    // Every record with a matching label is overwritten, so duplicates all receive
                    // this row's values.
                    if (s.label.equals(hint.getHint().toString()))
                    {
                        // matched, cancel the add
                        addItem = false;

                        // Add the label
                        final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);
                        s.label = hint.getHint().toString();
                        // Commas are stripped before parsing. An empty or non-numeric amount
                        // throws here, and the record keeps its earlier amount and dates.
                        s.amount = Double.valueOf(amount.getText().toString().replace(",", ""));

                        TextView start = (TextView) v.findViewById(R.id.input_start_date);
                        TextView end = (TextView) v.findViewById(R.id.input_end_date);
                        Spinner dp = (Spinner) v.findViewById(R.id.dynamicSpinner);
                        // The spinner position is stored as priority and restored by setSelection
                        // when the record is loaded.
                        s.priority = dp.getSelectedItemPosition();

                        // Dates parse with the default-locale MM/dd/yyyy pattern. A parse failure
                        // after the amount line leaves the record with the new amount but its old
                        // dates.
                        s.createdAt = formatter.parse(start.getText().toString());
                        s.expiresAt = formatter.parse(end.getText().toString());
                        // Revenue rows always mark their record as enabled.
                        s.enabled = true;
                    }
                }
                catch (Exception ex)
                {
                    // Failures are logged to Crashlytics, and the loop moves on to the next
                    // record.
                    Crashlytics.log(ex.getMessage());
                }
            }

            // New label: a fresh record is built. A failure anywhere in the parsing means nothing
            // is added on this pass, and the next sync tries again.
            if (addItem)
            {
                try
                {
                    // add a new record with the information passed in
                    final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);
                    SerializableRecord s = new SerializableRecord();
                    s.label = hint.getHint().toString();
                    s.amount = Double.valueOf(amount.getText().toString().replace(",", ""));

                    TextView start = (TextView) v.findViewById(R.id.input_start_date);
                    TextView end = (TextView) v.findViewById(R.id.input_end_date);
                    Spinner dp = (Spinner) v.findViewById(R.id.dynamicSpinner);

                    s.priority = dp.getSelectedItemPosition();
                    s.createdAt = formatter.parse(start.getText().toString());
                    s.expiresAt = formatter.parse(end.getText().toString());
                    s.enabled = true;

                    // Added after the inner loop has finished, so factorList is not modified while
                    // it is being iterated.
                    factorList.add(s);
                }
                catch (Exception ex)
                {
                    Crashlytics.log(ex.getMessage());
                }
            }
        }

        // Expenses follow the same steps but set enabled to false. A label used by both a revenue
        // and an expense row ends with enabled false, because expenses are processed second.
        for (View v : this.expenseViews)
        {
            TextInputLayout hint = (TextInputLayout) v.findViewById(R.id.input_Hint);

            boolean addItem = true;
            // loop through all items

            for (SerializableRecord s : factorList)
            {
                try
                {
                    // Matching here also sees records just added by the revenue pass above.
                    if (s.label.equals(hint.getHint().toString()))
                    {
                        // matched, cancel the add
                        addItem = false;

                        // Add the label
                        final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);
                        s.label = hint.getHint().toString();
                        s.amount = Double.valueOf(amount.getText().toString().replace(",", ""));

                        TextView start = (TextView) v.findViewById(R.id.input_start_date);
                        TextView end = (TextView) v.findViewById(R.id.input_end_date);
                        Spinner dp = (Spinner) v.findViewById(R.id.dynamicSpinner);
                        s.priority = dp.getSelectedItemPosition();

                        s.createdAt = formatter.parse(start.getText().toString());
                        s.expiresAt = formatter.parse(end.getText().toString());
                        // Expense rows always mark their record as disabled.
                        s.enabled = false;
                    }
                }
                catch (Exception ex)
                {
                    Crashlytics.log(ex.getMessage());
                }
            }

            if (addItem)
            {
                try
                {
                    // add a new record with the information passed in
                    final EditText amount = (EditText) v.findViewById(R.id.input_New_Source);
                    SerializableRecord s = new SerializableRecord();
                    s.label = hint.getHint().toString();
                    s.amount = Double.valueOf(amount.getText().toString().replace(",", ""));

                    TextView start = (TextView) v.findViewById(R.id.input_start_date);
                    TextView end = (TextView) v.findViewById(R.id.input_end_date);
                    Spinner dp = (Spinner) v.findViewById(R.id.dynamicSpinner);

                    s.priority = dp.getSelectedItemPosition();
                    s.createdAt = formatter.parse(start.getText().toString());
                    s.expiresAt = formatter.parse(end.getText().toString());
                    s.enabled = false;

                    // Appended only when every parse above succeeded.
                    factorList.add(s);
                }
                catch (Exception ex)
                {
                    Crashlytics.log(ex.getMessage());
                }
            }
        }
    }

    /***
     * Loads the saved factors from the activity
     */
    private void loadFactors()
    {
        // Shares the activity's list object rather than copying it, so the load menu always reads
        // the activity's current list.
        this.factors = ((ActivityAgent) this.getAgentActivity()).investmentFactors;
    }

    /**
     *   Syncs the dynamic sources and saves each factor
     */
    private void saveChoices()
    {
        // Sync first, so the saved records reflect the rows currently on screen.
        this.syncFactorsFromViews();

        for (SerializableRecord item : this.factorList)
        {
            // Each record is saved on its own through AppUtils.saveInvestment.
            AppUtils.saveInvestment(this.getAgentActivity(), item);
        }
    }

    /**
     * Recalculates the return based on the current options that the user has selected.
     *
     */
    final void recalculate()
    {
        // Derived ratio, e.g. 20,000 / 200,000 = 0.10.
        this.downPaymentRate = this.downPayment / this.purchasePrice;
        // Hold length from the two dates. Both have to be set, which onCreateView does before its
        // first call here.
        this.holdMonths = AppUtils.monthsBetween(this.purchaseDate, this.saleDate);
        // Solves the monthly-compounded growth from price to futureValue: 12 * ((232,323 /
        // 200,000)^(1/60) - 1) is about 0.03. With holdMonths 0 the exponent is infinite, so the
        // rate becomes infinite, NaN or -12 depending on the ratio.
        this.annualRate = 12.0 * (Math.pow((this.futureValue / this.purchasePrice), (1.0 / this.holdMonths)) - 1.0);

        Context ctx = this.getAgentActivity().getApplicationContext();

        // A new MortgageCalculator is built from the current fields and factorList on every call.
        MortgageCalculator mortgage = new MortgageCalculator
                (
                        this.purchasePrice, this.interestRate,
                        this.loanYears, this.monthsPerYear, this.downPaymentRate, this.rentalIncome,
                        this.closingCostRate, this.debtCostRate, this.annualRate, this.salesCostRate,
                        0.00f, this.holdMonths, this.propertyTax,
                        this.upkeep, this.discountRate, purchaseDate, ctx, "", factorList
                );

        // Three results are read from it: futureValue becomes the total return, irr the return
        // percent, and saleProceeds fills slice 4.
        this.totalReturn = mortgage.futureValue;
        this.returnPercent = mortgage.irr;
        double cost = mortgage.saleProceeds;

        // The slot order is the order in which the values reach AppUtils.buildPieChart alongside
        // the title array.
        this.chartValues[0] = this.upkeep;
        this.chartValues[1] = this.rentalIncome;
        this.chartValues[2] = this.monthlyDebt;
        this.chartValues[3] = this.propertyTax;
        this.chartValues[4] = cost;
        this.chartValues[5] = this.totalReturn;

        // The center text is rewritten on every recalculation in the current mode, and
        // invalidate() asks the chart to redraw.
        if (this.showDollarReturn)
        {
            DecimalFormat dollarDf = new DecimalFormat("#,###,###");
            this.pieChart.setCenterText("Your return is:\n$" + dollarDf.format(this.totalReturn));
            this.pieChart.invalidate();
            this.showDollarReturn = true;
            this.pieChart.setCenterTextSize(14);
        }
        else
        {
            // '##.#' rounds half-even to one decimal, so 7.25 shows as 7.2.
            DecimalFormat percentDf = new DecimalFormat("##.#");
            this.pieChart.setCenterText("Your return is:\n" + percentDf.format(this.returnPercent) + "%");
            this.pieChart.invalidate();
            this.pieChart.setCenterTextSize(14);
        }
    }

    /**
     * Redraws the slices from chartValues, so it has to follow recalculate() to show fresh
     * numbers. The titles come from future_value_pie_chart_title_array.
     */
    final void updatePieChart()
    {
        final String[] mParties = this.getResources().getStringArray(R.array.future_value_pie_chart_title_array);
        AppUtils.buildPieChart(mParties, this.pieChart, this.chartTypeface, 4, this.chartValues, 1, 11f);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);

        // Clears items added by the activity or other fragments, so only this calculator's menu
        // shows.
        menu.clear();
        inflater.inflate(R.menu.menu_investment_calculator, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case R.id.actionLoadChoices:
            {
                // Reloads the activity's current list, so factors saved since the view was built
                // appear too.
                this.loadFactors();
                // With no saved factors, no dialog is shown.
                if (this.factors.size() > 0)
                {
                    InvestmentFactorDialogFragment dialog = InvestmentFactorDialogFragment.newInstance(
                            "Select Factors to Load",
                            this.factors
                    );

                    // Targets this fragment with request 16, which onActivityResult handles.
                    dialog.setTargetFragment
                            (
                                    this,
                                    16
                            );
                    dialog.show(this.getFragmentManager(), "general");
                }
                break;
            }
            case R.id.actionSaveChoices:
            {
                // Syncs the rows and saves every record in factorList.
                this.saveChoices();
                break;
            }
            case R.id.actionToggleReturnType:
            {
                // TOGGLES THE RETURN TO SHOW A FINAL DOLLAR AMOUNT
                // OR A RETURN BASED ON ANNUAL RATE AND INITIAL INVESTMENT
                // =================================================================
                if (this.showDollarReturn)
                {
                    // Switches the center text using the last computed values, without
                    // recalculating.
                    DecimalFormat percentDf = new DecimalFormat("##.#");
                    this.pieChart.setCenterText("Your return is:\n" + percentDf.format(this.returnPercent) + "%");
                    this.pieChart.invalidate();
                    this.showDollarReturn = false;
                }
                else
                {
                    DecimalFormat dollarDf = new DecimalFormat("#,###,###");
                    this.pieChart.setCenterText("Your return is:\n$" + dollarDf.format(this.totalReturn));
                    this.pieChart.invalidate();
                    this.showDollarReturn = true;
                }
                break;
            }
            default:
                // Do nothing
        }
        // Returns true for every item, marking it as consumed even when no case matched.
        return true;
    }
}
