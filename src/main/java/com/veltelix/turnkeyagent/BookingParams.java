package com.veltelix.turnkeyagent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class is to hold the radar search's inputs, which RadarSearchInputsFragment hands to
 * MapSearchFragment3.
 * @see GeoBounds
 */
public final class BookingParams implements Serializable {

	Date purchaseDate;

	Date saleDate;

	String searchText;

	double distanceKm;

	double durationHours;

	double purchasePriceMin;

	double interestRate;

	double longitude;

	double rentalIncome;

	double discountRate;

	double downPercent;

	double capitalGainsRate;

	double closingCostRate;
	
	double debtCostRate;

	double tipAmount;

	double salesCostRate;

	int paymentsPerYear;

	double propertyTax;

	double annualUpkeep;

	double insuranceCost;

	double purchasePriceMax;

	/**
	 * Unlike the other numeric fields, which start at zero, these four start with set values.
	 */
	double markupRate = 0.02d;

	double commissionRate = 0.02d;

	double confidenceThreshold = 0.90d;

	double maxRadius = 5.0d;

	boolean isUrgent;

	double weightKg;

	double heightCm;

	int yearsHeld;

	int monthsHeld;

	/**
	 * Both lists start empty rather than null, so callers can add to them without a null check.
	 */
	ArrayList<GeoBounds> scenarios = new ArrayList<>();

	ArrayList<SerializableRecord> factors =
			new ArrayList<SerializableRecord>();

	/**
	 * This is the explicit zero-arg constructor for the BookingParams class.
	 */
	BookingParams() {

	}

}
