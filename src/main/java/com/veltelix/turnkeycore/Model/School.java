/*
 * Describes one school with its address, coordinates, grade range served and score. It is built
 * either all at once through the seven-argument constructor or left empty by the no-arg one. There
 * are no setters, so the full constructor is the only way the code here gives it values.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * A school near a listing, with its score and the grades it serves.
 */
public class School implements Serializable {
    private String name;
    private String address;
    private double latitude;
    private double longitude;
    /**
     * The grades and the score are strings, so sorting or comparing them as numbers needs parsing
     * first.
     */
    private String startGradeServiced;
    private String endGradeServiced;
    private String finalScore;

    public School() {
    }

    public School(String name, String address, double latitude, double longitude, String startGradeServiced,
                  String endGradeServiced, String finalScore) {
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.startGradeServiced = startGradeServiced;
        this.endGradeServiced = endGradeServiced;
        this.finalScore = finalScore;
    }

    public String getName() {
        return name;
    }

    public String getAddress() {
        return address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getStartGradeServiced() {
        return startGradeServiced;
    }

    public String getEndGradeServiced() {
        return endGradeServiced;
    }

    public String getFinalScore() {
        return finalScore;
    }
}
