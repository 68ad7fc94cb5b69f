package com.veltelix.turnkeyagent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

/**
 * This class is to hold the parameters of a booking.
 * @see GeoBounds
 */
public final class BookingParams implements Serializable {

	Date endDate;

	Date createdDate;

	String name;

	double distanceKm;

	double durationHours;

	double totalCost;

	double latitude;

	double longitude;

	double minPrice;

	double maxPrice;

	double taxRate;

	double feeRate;

	double depositAmount;
	
	double balance;

	double tipAmount;

	double serviceFee;

	int itemCount;

	double baseRate;

	double surcharge;

	double insuranceCost;

	double hourlyRate;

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

	int quantity;

	int priority;

	/**
	 * Both lists start empty rather than null, so callers can add to them without a null check.
	 */
	ArrayList<GeoBounds> waypoints = new ArrayList<>();

	ArrayList<SerializableRecord> bookedItems =
			new ArrayList<SerializableRecord>();

	/**
	 * This is the explicit zero-arg constructor for the BookingParams class.
	 */
	BookingParams() {

	}

}
