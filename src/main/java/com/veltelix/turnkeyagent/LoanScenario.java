/*
 * Models a financed property held for a given number of months and computes everything once, in
 * the constructor: amortization, tax, fee and rent schedules, a cash-flow array, yearly totals, a
 * present value and an internal rate of return. Adjustments go into cashFlows first. Sale equity
 * is then derived, and computePresentValue adds the regular flows into cashFlows in place; only
 * after that do solveIrr and the yearly totals read the finished array. Index 0 is the closing,
 * index i is month i after the start, and index months also holds the sale.
 */
package com.veltelix.turnkeyagent;

import static java.lang.Math.pow;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.Locale;

class LoanScenario 
implements Serializable {
	static final String CLASS_NAME = "com.veltelix.turnkeyagent.LoanScenario";
	private double residual = 0.0;
	final String title;
	final String description;
	double downPercent;
	final double loanAmount;
	final double downPayment;
	final double price;
	double payment;
	final double upfrontCosts;
	/**
	 * taxRate is used as a money amount, not a percentage: half of it is subtracted in each
	 * January and June of the hold.
	 */
	double taxRate;
	final double[] feeSchedule;
	final double[] cashFlows;
	double annualFee;
	final double[] yearlyTotals;
	final int months;
	final double futureValue;
	final double remainingBalance;
	double equity;
	final double sellingCosts;
	double capitalGainsTax;
	final double presentValue;
	double irr;

	String name = "";
	Date startDate;
	Date endDate;
	final double commission;
	
	double[] interest, principal, taxes, rentSchedule; // computed once at instantiation
	final ArrayList<SerializableRecord> adjustments;

	public LoanScenario(double price, double interestRate, 
			int loanTerm, int interestFrequency, double downPercent, 
			double basePerUnitRent, double closingCosts,
			double mortgageInsurance, double appreciationRate, 
			double sellingCosts, double capitalGainsRate, int months, 
			double taxRate, double annualFee, double compoundingRate,
			Date startDate, Date endDate, String title, double occupancy, double annualRentPercentage, 
			ArrayList<SerializableRecord> adjustments, String description, double commission, String name) {
		
		this.commission = commission;
		this.description = description;
		this.price = price;
		this.months = months;
		this.loanAmount = basePerUnitRent * occupancy;
		this.title = title;
		this.downPercent = downPercent;
		this.taxRate = taxRate;
		this.annualFee = annualFee;
		this.startDate = startDate;
		this.endDate = endDate;
		this.name = name;
		this.adjustments = adjustments;
		
		// termMonths counts payment periods: 30 years at 12 per year gives 360, which sizes the
		// interest, principal, fee and rent arrays.
		int termMonths = loanTerm * interestFrequency;
		// downPercent is a fraction: 0.2 on 250000 gives 50000 down and leaves a 200000 loan.
		downPayment = downPercent * price;
		final double effectiveLoan = price - downPayment;
		// Level payment: 200000 at 6% with 12 periods over 360 gives about 1199.10. A zero rate
		// spreads the loan evenly over the periods.
		payment = interestRate == 0.0 ? effectiveLoan / termMonths
				: (effectiveLoan * (interestRate / interestFrequency) 
				* pow((1 + (interestRate / interestFrequency)), termMonths))
				/ (pow((1 + (interestRate / interestFrequency)), termMonths) - 1);
		
	
		// schedules
		// 1. interest
		interest = new double[termMonths];
		for (int i = 0; i < termMonths; ++i) {interest[i] = 0.0;}
		// interest[i] is the balance left after i periods times the periodic rate, so interest[0]
		// on 200000 at 6% over 12 periods a year is 1000.
		interest = buildInterestSchedule(interest, effectiveLoan, interestRate, interestFrequency, termMonths);
		// 2. principal
		principal = new double[termMonths];
		for (int i = 0; i < termMonths; ++i) {principal[i] = 0.0;}
		// Each principal entry is the rest of the level payment: 1199.10 - 1000 = 199.10 in the
		// first period.
		principal = buildPrincipalSchedule(principal, interest, termMonths, payment);
		
		// 3. taxes
		taxes = new double[Math.max(termMonths, months + 1)];
		for (int i = 0; i < termMonths; ++i) {taxes[i] = 0.0;}
		taxes = buildTaxSchedule(taxes, taxRate, months, startDate);
		
		// 4. annual fees
		feeSchedule = new double[termMonths];
		for (int i = 0; i < termMonths; ++i) {feeSchedule[i] = 0.0;}
		buildAnnualFees(feeSchedule, months, annualFee);
		
		// 5. rent
		rentSchedule = new double[termMonths];
		for (int i = 0; i < termMonths; ++i) {rentSchedule[i] = 0.0;}
		buildGrowthSchedule(rentSchedule, basePerUnitRent, occupancy, annualRentPercentage, months);

		// cash flows
		upfrontCosts = (price * closingCosts * -1.0) + (effectiveLoan * mortgageInsurance * -1.0);
		
		// At least months + 1 long, so the sale entry at index months fits even when the hold
		// outlasts the loan term.
		cashFlows = new double[Math.max(termMonths, months + 1)];
		for (int i = 0; i < termMonths; ++i) {cashFlows[i] = 0.0;}
		
		// One slot per started year plus one, since a mid-year start spreads the months over an
		// extra calendar year: 18 months gives 2 years and 3 slots.
		final int years = (int) Math.ceil(((double) months) / 12);
		yearlyTotals = new double[years+1];
		for (int i = 0; i < years; ++i) {yearlyTotals[i] = 0.0;}

		if (this.adjustments != null) {
			for (SerializableRecord ar : this.adjustments) {
				// In every branch, enabled sets the sign: true adds the amount and false subtracts
				// it.
				if (ar.priority == 0) { // one time, at close
					if (ar.enabled == true) {
						cashFlows[0] += ar.amount;
					} else {
						cashFlows[0] -= ar.amount;
					}
				} else if (ar.priority == 3) { // terminal
					if (ar.enabled == true) {
						cashFlows[months] += ar.amount;
					} else {
						cashFlows[months] -= ar.amount;
					}
				} else {
					if (ar.priority == 1) { // monthly
						final int start = AppUtils.monthsBetween(startDate, ar.createdAt);
						// Adjustments dated before the start are skipped. An offset of 3 with a
						// span of 6 months changes entries 3 through 8.
						if (start < 0) continue;
						final int monthsBetween = AppUtils.monthsBetween(ar.createdAt, ar.expiresAt);
						for (int j = 0; j < monthsBetween; ++j) {
							if (ar.enabled == true) {
								cashFlows[start + j] += ar.amount;
							} else {
								cashFlows[start + j] -= ar.amount;
							}
						}
					}
					if (ar.priority == 2) { // yearly
						final int start = AppUtils.monthsBetween(startDate, ar.createdAt);
						if (start < 0) continue;
						final int yearsBetween = AppUtils.yearsBetween(ar.createdAt, ar.expiresAt);
						for (int j = 0; j < yearsBetween; ++j) {
							if (ar.enabled == true) {
								// Repeats every 12 entries from the offset, once per year of the
								// span: offset 2 over 3 years touches entries 2, 14 and 26.
								cashFlows[start + (j * 12)] += ar.amount;
							} else {
								cashFlows[start + (j * 12)] -= ar.amount;
							}
						}
					}
					
					if (ar.priority == 4) { // single month
						final int start = AppUtils.monthsBetween(startDate, ar.createdAt);
						if (start < 0) continue;
						if (ar.enabled == true) {
							cashFlows[start] += ar.amount;
						} else {
							cashFlows[start] -= ar.amount;
						}
					}
				}
			}
		}
		// Appreciation compounds per payment period: 250000 at 3% with 12 periods over 120 months
		// grows to about 337,340.
		futureValue = price * (pow((1 + (appreciationRate / interestFrequency)), 
				months));
		// This is the interest schedule's balance formula taken after months periods. With no
		// interest the balance falls linearly, so 200000 over 360 leaves 133,333.33 after 120.
		remainingBalance = interestRate == 0.0 ? effectiveLoan * (termMonths - months) / termMonths
				: effectiveLoan * (pow((1 + (interestRate / interestFrequency)), 
				termMonths) - pow((1 + (interestRate / interestFrequency)), months))
				/ (pow((1 + (interestRate / interestFrequency)), termMonths) - 1);
		// Example: a 300000 value less a 150000 balance, 6% selling costs of 18000, and 15% tax on
		// the 50000 gain leaves 124,500. With no gain, capitalGainsTax stays 0.
		equity = futureValue - remainingBalance;
		this.sellingCosts = futureValue * sellingCosts * -1.0;
		equity += this.sellingCosts;
		if (futureValue - price > 0.0) {
			capitalGainsTax = (futureValue - price) * capitalGainsRate;
			equity -= capitalGainsTax;
		}
		
		// This call also writes the payments, taxes, fees, rent and equity into cashFlows. So
		// solveIrr and yearlyTotals must run after it, and it must run only once.
		presentValue = computePresentValue(cashFlows, taxes, feeSchedule, compoundingRate, 
				equity, interestFrequency, months, rentSchedule);
		irr = solveIrr(cashFlows, interestFrequency, months);

		yearlyTotals[0] = cashFlows[0]; // due at close
		int startIdx = monthIndexOf(startDate);
		int counter = 0;
		// add each month to the current year; a year ends after each December
		for (int j = 1; j <= months && counter < (years + 1); ++j) {
			yearlyTotals[counter] += cashFlows[j];
			// startIdx is the start month, 1 to 12. With an October start, months 1 and 2 join the
			// closing in slot 0, and month 3 opens slot 1.
			if (((j + startIdx) % 12) == 0) {
				counter++;
			}
		}
	}

	private static double[] buildInterestSchedule(double[] interest, 
			double effectiveLoan, double interestRate, int interestFrequency, int termMonths) {
		for (int i = 0; i < termMonths; ++i) {
			interest[i] = interestRate == 0.0 ? 0.0 : (effectiveLoan * (pow((1 + (interestRate / interestFrequency)), 
					termMonths) - pow((1 + (interestRate / interestFrequency)), i)) 
					/ (pow((1 + (interestRate / interestFrequency)), termMonths) - 1))
					* (interestRate / interestFrequency);
		} 
		return interest;
	}
	
	private static double[] buildPrincipalSchedule(double[] principal, double[] interest, 
			int termMonths, double payment) {
		for (int i = 0; i < termMonths; ++i) {
			principal[i] = payment - interest[i];
		}
		return principal;
	}

	private static double[] buildTaxSchedule(double[] taxSchedule, double taxRate, 
			int months, Date startDate) {
		// monthNames[i] is the short name of the month i months after the start. Locale.US keeps
		// the names matching "Jan" and "Jun" whatever the device language.
		final String[] monthNames = new String[months + 1];
		Calendar c = new GregorianCalendar();
		c.setTime(startDate);
		final SimpleDateFormat format = new SimpleDateFormat("MMM", Locale.US);
		monthNames[0] = format.format(c.getTime());
		int n = 1;
		while (n <= months) {
			c.add(Calendar.MONTH, 1);
			monthNames[n] = format.format(c.getTime());
			++n;
		}
		// half of the yearly tax falls due in January and half in June
		for (int i = 1; i <= months; ++i) {
			if (monthNames[i].equals("Jun") || monthNames[i].equals("Jan")) {
				// A March start puts half the tax at index 3 (June) and half at index 10
				// (January).
				taxSchedule[i] = taxRate / 2;
			}
		}
		return taxSchedule;
	}
	
	/**
	 * Returns the date's month as 1 to 12 by looking up its full US English name; "zero" fills
	 * slot 0 so each name sits at its own month number.
	 */
	private static int monthIndexOf(Date date) {
		final String[] months = 
				new String[] {"zero", "January", "February", "March",
						"April", "May", "June", "July", "August", "September",
						"October", "November", "December"};
		final double[] numbers = new double[13];
		for (int i = 0; i < 13; ++i) {
			numbers[i] = i;
		}
		final String monthName = new SimpleDateFormat("MMMM", Locale.US).format(date);
		HashMap<String, Double> monthsInYear = new HashMap<String, Double>();
		for (int i = 0; i < 13; ++i) {
			monthsInYear.put(months[i], numbers[i]);
		}
		final double num = monthsInYear.get(monthName);
		return (int) num;
	}
	
	private static void buildAnnualFees(double[] feeSchedule, int months, double annualFee) {
		// The fee lands at indexes 11, 23 and so on, which computePresentValue reads as months 12
		// and 24 through its i - 1 offset.
		for (int i = 1; i <= months; ++i) {
			if ((i % 12) == 0) {
				feeSchedule[i - 1] = annualFee;
			}
		}
	}
	
	/**
	 * Each full year raises the rent once by the growth rate: 1000 at 5% is 1050 at month 12 and
	 * 1102.50 at month 24.
	 */
	private static void buildGrowthSchedule(double[] rentSchedule, 
			double basePerUnitRent, double occupancy, double annualRentPercentage, int months) {
		for (int i = 1; i <= months; ++i) {
			if ((i % 12) == 0) { // rent grows at each full year
				basePerUnitRent *= 1 + annualRentPercentage;
			}
			rentSchedule[i - 1] = basePerUnitRent * occupancy;
		}
	}
	
	final int termYears() {
		return (int) Math.ceil(((double) months) / 12);
	}
	
	final double totalYearlyCost() {
		double cost = 0.0;
		for (double y : yearlyTotals) {
			cost += y;
		}
		return cost;
	}
	
	private double computePresentValue(
			double[] cf, double[] taxSchedule, double[] feeSchedule,
			double compounding, double equity, double fy, int months, double[] rentSchedule) {
		// Month i pays the payment and taxSchedule[i], pays the fee and receives the rent at i -
		// 1. Each month is discounted by the compounding rate split over fy periods; index 0 is
		// not discounted.
		cf[0] += -downPayment + upfrontCosts;
		for (int i = 1; i <= months; ++i) {
			cf[i] += ((-1.0 * payment) - taxSchedule[i]) - feeSchedule[i - 1] + rentSchedule[i - 1];
		}
		cf[months] += equity;
		double pv = 0.0;
		for (int i = 0; i <= months; ++i) {
			if (i == 0) { // initial cash flow is not discounted
				pv += cf[i];
			}
			if (i > 0) {
				pv += cf[i] / Math.pow(1 + compounding / fy, i);
			}
		}
		return pv;
	}
	
	/**
	 * Searches for the yearly rate at which presentValue crosses zero. Each of 15 passes steps up
	 * while the value is positive and down while it is negative, at most 101 steps each way, then
	 * cuts the step tenfold. It assumes the value falls as the rate rises: cf = [-1000, 1200] over
	 * one period settles near 0.2. If a loop hits its cap, the rate where it stopped is returned.
	 */
	private static double solveIrr(double[] cf, double fy, int months) { 
		double basket = 0.1;
		double increment = 0.1; 
		
		// narrow the rate step by step, each pass with a ten times finer increment
		for (int rep = 0; rep < 15; ++rep) {
			int limiter = 0;
			while(presentValue(cf, basket, fy, months) > 0.0) {
				basket += increment; ++limiter;
				if (limiter > 100) break;
			}
			limiter = 0;
			while(presentValue(cf, basket, fy, months) < 0.0) {
				basket -= increment; ++limiter;
				if (limiter > 100) break;
			}
			increment *= 0.1;
		}
		return basket;
	}

	/**
	 * Net present value of cf at compoundRate split over fy periods, leaving cf unchanged.
	 */
	private static double presentValue(double[] cf, double compoundRate, double fy, int months) { 
		double presentValueResult = 0.0;
		for (int i = 0; i <= months; ++i) {
			if (i == 0) {
				presentValueResult += cf[i];
			}
			if (i > 0) {
				presentValueResult += cf[i] / Math.pow(1 + compoundRate / fy, i);
			}
		}
		return presentValueResult;
	}

}
