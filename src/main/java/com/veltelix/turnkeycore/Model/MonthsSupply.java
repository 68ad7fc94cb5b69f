/*
 * Carries one months-of-supply figure with its date, status and price range, plus the sales,
 * new-listing and inventory counts behind it. Every field is private behind a no-arg constructor
 * and setters, so it is filled field by field and then read through the getters.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.Date;

/**
 * Months of housing supply for one month and price range.
 */
public class MonthsSupply implements Serializable {
    private double monthsSupplyValue;
    private Date date;
    private String status;
    private String priceRange;
    private int newSales;
    private int newListings;
    private int totalInv;

    /**
     * Leaves the numbers at 0 and every reference field null until the setters run.
     */
    public MonthsSupply() {
    }

    public double getMonthsSupplyValue() {
        return monthsSupplyValue;
    }

    public void setMonthsSupplyValue(double monthsSupplyValue) {
        this.monthsSupplyValue = monthsSupplyValue;
    }

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPriceRange() {
        return priceRange;
    }

    public void setPriceRange(String priceRange) {
        this.priceRange = priceRange;
    }

    public void setNewSales(int newSales) {
        this.newSales = newSales;
    }

    public void setNewListings(int newListings) {
        this.newListings = newListings;
    }

    public void setTotalInv(int totalInv) {
        this.totalInv = totalInv;
    }
}
