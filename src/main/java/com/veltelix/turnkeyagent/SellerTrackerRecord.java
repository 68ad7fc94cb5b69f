/*
 * A Serializable holder of package-private fields, each given a default. The note field is
 * private. row keeps the matching SellerTrackerRow.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.SellerTrackerRow;

import java.io.Serializable;
import java.util.Date;

/**
 * Holds one row of the seller tracker list.
 */
final class SellerTrackerRecord implements Serializable {

	long trackerId = 123456789;
	String name = "";
	private String note = "";
	String address = "";
	String propertyAddress = "";
	double price = 0;
	String status = "";
	String agentName = "";
	Date date = null;
	String phone = "";
	SellerTrackerRow row;

}
