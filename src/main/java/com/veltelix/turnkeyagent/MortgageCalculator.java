/*
 * Builds a monthly projection of a financed property entirely in the constructor and leaves the
 * results in package-visible fields. It amortizes the loan, places property tax and annual fees on
 * month indices, adds the dated adjustment records as signed monthly flows, and estimates sale
 * proceeds after termMonths. The instance presentValue then folds the down payment, upfront costs,
 * payments, taxes, fees, rent and sale proceeds into cashFlows in place and discounts them.
 * calculateIRR then searches for the rate at which those same flows discount to zero. Last, the
 * monthly flows are summed into calendar-year buckets, so the order of these steps must be kept.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

/**
 * Calculates mortgage, present value and IRR figures in the constructor.
 * The results are read from the member variables.
 */
class MortgageCalculator {
    final static String className = "com.veltelix.turnkeyagent.MortgageCalculator";
    String title;
    double purchasePrice;
    double downPayment;
    double monthlyRent;
    /**
     * Holding period in months. Sale proceeds land at this index, taxes and fees are spread over
     * months 1 to termMonths, and it is the exponent for appreciation.
     */
    int termMonths;

    double []interest;
    double []principal;
    /**
     * Tax amounts are kept positive; presentValue subtracts them month by month.
     */
    double []taxes;
    double []annualFees;
    private double commission;
    private double loanFees;
    double upfrontCosts;
    /**
     * Net flow per month, with index 0 as the listing month. It is sized past termMonths because
     * adjustments and the yearly grouping can index beyond the sale month.
     */
    double []cashFlows;
    double []yearlyTotals;

    double futureValue;
    double remainingBalance;
    double saleProceeds;
    double sellingCosts;
    double capitalGainsTax;
    double presentValue;
    /**
     * Annual rate from calculateIRR, on the same scale as rate, because the search discounts month
     * i by (1 + irr/frequency)^i.
     */
    double irr;
    private double placeholder = 0.0;
    double payment;

    ArrayList<SerializableRecord> adjustments;
    Context context;
    /**
     * Public constructor.
     */
    public MortgageCalculator(double price, double rate, int term,
                              int frequency, double downPaymentPercent, double
                                      monthlyRent, double realEstateCommission,
                              double loanFees, double appreciation, double sellingCosts,
                              double capitalGainsTaxRate, int termMonths, double propertyTax,
                              double annualFee, double discountRate,
                              Date dateListed, Context context, String title, ArrayList<SerializableRecord> adjustments) {
        int nper;
        double r;        // periodic interest rate
        double balance;  // remaining balance

        // F-I-N-A-N-C-E
        purchasePrice = price; //prop price
        this.termMonths = termMonths;
        this.monthlyRent = monthlyRent;
        this.context = context;
        this.title = title;
        this.adjustments = adjustments;
        nper = term * frequency;
        downPayment = price * downPaymentPercent;
        balance = price - downPayment;
        // With rate 0.06 and frequency 12, r is 0.005. A 250000 price with 0.2 down leaves a
        // 200000 balance, and the formula below then gives a payment of about 1199.10 over 360
        // periods.
        r = rate / frequency;
        // periodic loan payment
        // A zero rate spreads the balance evenly over the periods.
        payment = r == 0.0 ? balance / nper : balance * r * Math.pow((1 + r), (double) nper) /
                (Math.pow((1 + r), (double) nper) - 1.0);

        // amortization schedules
        this.interest = new double[nper];
        for (int i=0; i < nper; i++) {
            this.interest[i] = 0.0;
        }
        // Slot i holds the balance before payment i times r, so slot 0 is 200000 * 0.005 = 1000.
        // amortPrincipal takes the rest of each payment.
        interest = amortInterest(interest, balance, rate, frequency, nper);
        // principal schedule
        principal = new double[nper];
        for (int i=0; i < nper; i++) {
            principal[i] = 0.0;
        }
        // Has to follow amortInterest because each entry is the payment minus that period's
        // interest, e.g. 1199.10 - 1000 = 199.10 for the first payment.
        principal = amortPrincipal(principal, interest, nper, payment);
        // taxes
        taxes = new double[Math.max(nper, termMonths + 1)];
        for (int i=0; i < nper; i++) {
            taxes[i] = 0.0;
        }
        // propertyTax writes indices 1 to termMonths, hence the array's length of at least
        // termMonths + 1.
        taxes = propertyTax(taxes, propertyTax, termMonths, dateListed);

        //fees
        annualFees = new double[nper];
        for (int i=0; i < nper; i++) {
            annualFees[i] = 0.0;
        }
        annualFees = fees(annualFees, termMonths, annualFee);

        commission = -1.0 *  purchasePrice * realEstateCommission;
        this.loanFees = -1.0 *  balance  * loanFees;
        // Both parts are stored as negatives, so upfrontCosts deepens the month-0 outflow; a 0.03
        // commission on 250000 gives -7500.
        upfrontCosts = commission + this.loanFees;

        // I-R-R
        cashFlows = new double[Math.max(nper, 12 * ((int) Math.ceil(termMonths / 12.0) + 1) + 1)];
        // The extra length 12 * (years + 1) + 1 covers the yearly-total loop, which for a December
        // listing reads up to index 12 * (years + 1). With termMonths 60 that is index 72 of 73
        // slots.
        for (int i=0; i < nper; i++) {
            cashFlows[i] = 0.0;
        }

        // One slot per started year plus one, so termMonths 360 gives 31 slots.
        yearlyTotals = new double[(int) (Math.ceil(termMonths / 12.0) + 1)];//+1 for the first yearly total
        for (int i=0; i<Math.ceil(termMonths / 12.0); i++) {
            yearlyTotals[i] = 0.0;
        }

        //fill cash flows from factor table
        if (this.adjustments != null) {
            // A disabled record subtracts its amount instead of adding it, so flipping enabled
            // flips the sign of every flow it contributes.
            for (SerializableRecord item : this.adjustments) {
                // Priority 0 lands in month 0 and 3 at index termMonths. Priorities 1, 2 and 4 start
                // from the item's month and repeat monthly, yearly or once.
                if (item.priority == 0) {
                    //unique cash flow in month 0 only
                    if (item.enabled)
                        cashFlows[0] += item.amount;
                    else
                        cashFlows[0] += -item.amount;
                } else if (item.priority == 3) {
                    // Priority 3 shares the sale-month slot where presentValue later adds
                    // saleProceeds.
                    if (item.enabled)
                        cashFlows[termMonths] += item.amount;
                    else
                        cashFlows[termMonths] += -item.amount;
                } else {
                    if (item.priority == 1) {
                        //monthly payments
                        int start = AppUtils.monthsBetween(dateListed, item
                                .createdAt);
                        if (start < 0) continue;
                        int months = AppUtils.monthsBetween(item.createdAt, item.expiresAt);
                        // With start 3 and months 6, indices 3 through 8 each receive the amount.
                        for (int n = 0; n < months; n++) {
                            if (item.enabled)
                                this.cashFlows[start + n] += item.amount;
                            else
                                this.cashFlows[start + n] += -item.amount;
                        }
                    }
                    if (item.priority == 2) {
                        //yearly payments
                        int start = AppUtils.monthsBetween(dateListed, item
                                .createdAt);
                        if (start < 0) continue;
                        int yearCount = AppUtils.yearsBetween(item.createdAt, item.expiresAt);
                        // Yearly records step 12 slots from start, so start 2 with three years
                        // hits indices 2, 14 and 26.
                        for (int n = 0; n < yearCount; n++) {
                            if (item.enabled)
                                this.cashFlows[start + n * 12] += item.amount;
                            else
                                this.cashFlows[start + n * 12] += -item.amount;
                        }
                    }
                    if (item.priority == 4) {
                        //one-time payment
                        int start = AppUtils.monthsBetween(dateListed, item
                                .createdAt);
                        if (start < 0) continue;
                        if (item.enabled)
                            this.cashFlows[start] += item.amount;
                        else
                            this.cashFlows[start] += -item.amount;

                    }
                }
            }
        }

        // home equity
        futureValue = price * Math.pow((1 + appreciation/frequency), (double)
                termMonths);
        // Balance left after termMonths payments, using the same closed form as amortInterest.
        remainingBalance = rate == 0.0 ? balance * (nper - termMonths) / nper : balance *
                (Math.pow((1 + rate/frequency), (double)nper) -
                        Math.pow((1 + rate/frequency), (double)termMonths)) /
                (Math.pow((1 + rate/frequency), (double)nper) - 1.0);
        // Proceeds begin as the appreciated value less the loan balance still owed. Selling costs
        // are stored negative and added, then any capital-gains tax is taken off.
        saleProceeds = futureValue - remainingBalance;
        this.sellingCosts = futureValue * sellingCosts * -1.0;
        saleProceeds += this.sellingCosts;
        // Tax is charged only on a gain; at or below purchasePrice, capitalGainsTax stays 0.
        // Selling at 300000 after buying at 250000 with a 0.2 rate takes 10000.
        if (futureValue - purchasePrice > 0.0) {
            capitalGainsTax = (futureValue - purchasePrice) *
                    capitalGainsTaxRate;
            saleProceeds -= capitalGainsTax;
        }

        // Must come before calculateIRR and the yearly totals. It adds the down payment, upfront
        // costs and the monthly payment, tax, fee, rent and sale flows into cashFlows in place, so
        // a second call would count them twice.
        presentValue = presentValue(this.cashFlows, this.taxes, this.annualFees, discountRate,
                monthlyRent, saleProceeds, frequency, termMonths);
        irr = calculateIRR(this.cashFlows, frequency, termMonths);

        //fill the yearly totals using monthly cashflow
        yearlyTotals[0] = cashFlows[0];
        // startAt is the listing month, 1 to 12, from monthNameToNum.
        int startAt = monthNameToNum(dateListed);
        for (int i=1, j=0; j<yearlyTotals.length; i++) {
            // A bucket closes after each month where i + startAt is a multiple of 12, which is a
            // December. For an October listing, bucket 0 gets indices 0 to 2 and bucket 1 gets
            // indices 3 to 14.
            if ((i+startAt) % 12 == 0) {
                yearlyTotals[j] += cashFlows[i];
                ++j;
            } else {
                yearlyTotals[j] += cashFlows[i];
            }
        }
    }

    /**
     * Remaining balance times the periodic rate for each payment.
     */
    private static double []
    amortInterest(double []intr, double amount,
                   double rate, int period,
                   int payments)
    {
        double r;        // periodic interest rate

        for (int i=0; i < payments; i++)
        {
            r = rate / period;
            // ((1+r)^n - (1+r)^i) / ((1+r)^n - 1) times the amount is the balance after i
            // payments; multiplying by r gives the interest charged on the next payment.
            intr[i] = r == 0.0 ? 0.0 : (Math.pow((1 + r), (double)payments) -
                    Math.pow((1 + r), (double)i)) * amount /
                    (Math.pow((1 + r), (double)payments)-1.0) * r;
        }
        return intr;
    }

    /**
     * Loan payment minus the amounts from amortInterest.
     */
    private static double []
    amortPrincipal(double []princ,
                  double []intr,
                  int payments,
                  double loanPayment)
    {
        for (int i=0; i < payments; i++)
        {
            princ[i] = loanPayment - intr[i];
        }
        return princ;
    }

    private static double[] propertyTax(double []taxes, double rate, int months, Date startDate) {
        SimpleDateFormat monthDisplay;
        String[] monthsChart = new String[months +1];
        Calendar startCal = new GregorianCalendar();//cal start
        startCal.setTime(startDate);
        // Locale.US keeps the abbreviations in English, so the Jan and Jun checks below hold on
        // any device locale.
        monthDisplay = new SimpleDateFormat("MMM", Locale.US);
        monthsChart[0] = monthDisplay.format(startCal.getTime());//set the first month

        //set the months from start cal for the loan life
        for (int i = 1; i<months+1; i++) {
            startCal.add(Calendar.MONTH, 1);
            monthsChart[i] = monthDisplay.format(startCal.getTime());
        }
        // Index 0 is skipped, so the listing month never carries tax. The annual amount is halved
        // into each January and June; for a November listing, the halves land at indices 2 and 7.
        for (int i=1; i<months+1; i++) {

            if (monthsChart[i].equals("Jun") || monthsChart[i].equals("Jan")) {
                taxes[i] = rate / 2.0;
            }
        }
        return taxes;

    }

    /**
     * Annual fees.
     */
    private static double []fees(double []payment, int months, double rate)
    {
        // The fee goes to index i - 1 for each multiple of 12, so indices 11 and 23 for 24 months.
        // presentValue reads fees[j - 1] for month j, so the fee is charged in months 12 and 24.
        for (int i=1; i<months+1; i++) {
            if (i % 12 == 0) {
                payment[i - 1] = rate;
            }
        }
        return payment;
    }

    /**
     * Fills the cash flows and returns their present value.
     */
    private double
    presentValue(double []cf,
                 double []taxes,
                 double fees[],
                 double r,
                 double monthlyRent,
                 double saleprice,
                 double frequency,
                 int months)
    {
        int i;
        double pv = 0.0;
        // Month 0 combines any adjustments already there with the down payment and the negative
        // upfront costs.
        cf[0] += -downPayment + upfrontCosts;
        for (int j=1; j <= months; j++) {
            cf[j] += -1.0 * payment - taxes[j] -
                    fees[j-1] + monthlyRent;
        }
        // The sale lands in the final month, alongside that month's payment, rent and any
        // priority-3 records.
        cf[months] += saleprice;
        i = 0;
        while (i <= months) {

            if (i == 0)
                pv += cf[i];
            // Month i is discounted by (1 + r/frequency)^i; with r 0.12 and frequency 12, 1000 in
            // month 12 counts as about 887.45.
            if (i >0)
                pv += cf[i]/Math.pow((1 + r/frequency), i);
            i = i + 1;
        }
        return pv;
    }

    /**
     * IRR calculation for project evaluation.
     */
    private static double
    calculateIRR(double []cf, double frequency, int months)
    {
        int i, j;
        double irr, tick;

        i = 0;
        // The search starts at 0.1 with steps of 0.1. Over 15 rounds it moves up while the present
        // value is positive and down while it is negative, then shrinks the step tenfold.
        irr = 0.1;   // initial guess
        tick = 0.1;  // jump size
        while (i < 15)
        {
            // raise the rate while the present value is positive
            j = 0;
            while (presentValue(cf, irr, frequency, months) > 0.0)
            {
                irr = irr + tick;
                ++j;
                // Each sweep stops after 101 steps, so in the first round the rate moves by at
                // most about 10.1.
                if (j > 100) break;  // throw anchor
            }

            // lower the rate while the present value is negative
            j = 0;
            while (presentValue(cf, irr, frequency, months) < 0.0)
            {
                irr = irr - tick;
                ++j;
                if (j > 100) break;  // throw anchor
            }

            // ready for finer steps
            tick = tick * 0.1;
            ++i;
        }

        return irr;
    }

    /**
     * PV for a discount rate.
     */
    private static double
    presentValue(double []cf, double r, double frequency, int months)
    {
        // Reads cf without changing it and discounts index i by (1 + r/frequency)^i, for i from 1
        // to months.
        int i;
        double pv = 0.0;


        i = 0;
        while (i <= months) {
            if (i == 0)
                pv += cf[i];
            if (i >0)
                pv += cf[i]/Math.pow((1 + r/frequency), i);
            i += 1;
        }
        return pv;
    }

    final int getTermYears() {
        // Rounds up, so 30 months gives 3 years.
        return (int) Math.ceil(termMonths/12.0);
    }

    private static int monthNameToNum(Date d) {
        String[] months = {"zero", "January", "February", "March", "April", "May", "June",
                "July", "August", "September", "October", "November", "December"};
        double[] monthsValue = new double[13];
        for (int i=0; i<13; i++) {
            monthsValue[i] = i;
        }
        // Full US month names map to 1 through 12; the "zero" entry matches no formatted date, so
        // it is never returned.
        SimpleDateFormat dtFormat = new SimpleDateFormat("MMMM", Locale.US);
        String t = dtFormat.format(d);
        HashMap monthsName = new HashMap();
        for (int i=0; i<13; i++) {
            monthsName.put(months[i], monthsValue[i]);
        }
        return (int) ((Double) monthsName.get(t)).doubleValue();
    }
}
