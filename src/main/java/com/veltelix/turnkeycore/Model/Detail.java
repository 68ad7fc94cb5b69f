/*
 * Describes a listing's physical features as a mix of scalar values, yes/no flags and lists of
 * enum choices. The flags are plain booleans behind getters and setters, while the choice lists
 * are public fields that callers read and fill directly. Two reset methods set whole groups of
 * flags back to false, so that a group can be rewritten from a fresh selection. Neither reset
 * touches the lists or the basement, in-law and disabled-access flags.
 */
package com.veltelix.turnkeycore.Model;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The features of a listing: its rooms, systems and amenities.
 */
public class Detail implements Serializable {
    /**
     * This is primitive, so a year that was never set reads as 0 rather than null.
     */
    private int yearUpdated;
    /**
     * This is an Integer so that "not given" stays null and is distinct from zero spaces. Unboxing
     * a null here into an int throws NullPointerException.
     */
    private Integer numParkingSpaces;
    /**
     * The field is typed by the interface, so it can hold any display-name choice. Java
     * serialization of a Detail needs the held object to be Serializable, which enum constants
     * are.
     */
    private HasDisplayName architectureStyle;
    /**
     * The list starts empty rather than null, and getViewTypes hands out this same list, so
     * anything a caller adds to it changes the Detail.
     */
    private ArrayList<HasDisplayName> viewTypes = new ArrayList<>();
    private boolean hasBasement;
    private boolean hasCeilingFan;
    private boolean cableReady;
    private boolean hasDoublePaneWindows;
    private boolean hasFireplace;
    private boolean intercom;
    private boolean hasJettedBathTub;
    private boolean hasSecuritySystem;
    private boolean hasSkylight;
    private boolean hasVaultedCeiling;
    private boolean hasWetBar;
    private boolean wired;
    private boolean hasBBQArea;
    private boolean hasDeck;
    private boolean hasDock;
    private boolean hasGarden;
    private boolean hasHotTubSpa;
    private boolean hasSportsCourt;
    private boolean hasDoorman;
    private boolean hasElevator;
    private boolean hasGatedEntry;
    private boolean hasMotherInLaw;
    private boolean hasDisabledAccess;
    private boolean hasAttic;
    private boolean hasPatio;
    private boolean hasPond;
    private boolean hasPool;
    private boolean hasPorch;
    private boolean hasRVParking;
    private boolean hasSauna;
    private boolean hasSprinklerSystem;
    private boolean waterfront;

    /**
     * These lists are public and start empty, so callers can add to them without null checks. Java
     * deserialization skips these initializers and restores the lists that were written to the
     * stream instead.
     */
    public ArrayList<Room> rooms = new ArrayList<>();
    public ArrayList<Appliance> appliances = new ArrayList<>();
    public ArrayList<CoolingSystem> coolingSystems = new ArrayList<>();
    public ArrayList<FloorCovering> floorCoverings = new ArrayList<>();
    public ArrayList<HeatingFuel> heatingFuels = new ArrayList<>();
    public ArrayList<HeatingSystem> heatingSystems = new ArrayList<>();
    /**
     * These lists hold HasDisplayName values, so a constant of any enum implementing that
     * interface can go in; the lists do not check which enum it comes from.
     */
    public ArrayList<HasDisplayName> exteriorTypes = new ArrayList<>();
    public ArrayList<HasDisplayName> roofTypes = new ArrayList<>();
    public ArrayList<HasDisplayName> parkingTypes = new ArrayList<>();

    public Detail() {
    }

    public int getYearUpdated() {
        return yearUpdated;
    }

    public void setYearUpdated(int yearUpdated) {
        this.yearUpdated = yearUpdated;
    }

    public Integer getNumParkingSpaces() {
        return numParkingSpaces;
    }

    public void setNumParkingSpaces(Integer numParkingSpaces) {
        this.numParkingSpaces = numParkingSpaces;
    }

    public HasDisplayName getArchitectureStyle() {
        return architectureStyle;
    }

    public ArrayList<HasDisplayName> getViewTypes() {
        return viewTypes;
    }

    /**
     * Basement is a plain flag here. The separate basement choices kept while editing do not
     * change it by themselves, and neither reset method clears it.
     */
    public boolean isHasBasement() {
        return hasBasement;
    }

    public void setHasBasement(boolean hasBasement) {
        this.hasBasement = hasBasement;
    }

    public boolean isHasCeilingFan() {
        return hasCeilingFan;
    }

    public void setHasCeilingFan(boolean hasCeilingFan) {
        this.hasCeilingFan = hasCeilingFan;
    }

    public boolean isCableReady() {
        return cableReady;
    }

    public void setCableReady(boolean cableReady) {
        this.cableReady = cableReady;
    }

    public boolean isHasDoublePaneWindows() {
        return hasDoublePaneWindows;
    }

    public void setHasDoublePaneWindows(boolean hasDoublePaneWindows) {
        this.hasDoublePaneWindows = hasDoublePaneWindows;
    }

    public boolean isHasFireplace() {
        return hasFireplace;
    }

    public void setHasFireplace(boolean hasFireplace) {
        this.hasFireplace = hasFireplace;
    }

    public boolean isIntercom() {
        return intercom;
    }

    public void setIntercom(boolean intercom) {
        this.intercom = intercom;
    }

    public boolean isHasJettedBathTub() {
        return hasJettedBathTub;
    }

    public void setHasJettedBathTub(boolean hasJettedBathTub) {
        this.hasJettedBathTub = hasJettedBathTub;
    }

    public boolean isHasSecuritySystem() {
        return hasSecuritySystem;
    }

    public void setHasSecuritySystem(boolean hasSecuritySystem) {
        this.hasSecuritySystem = hasSecuritySystem;
    }

    public boolean isHasSkylight() {
        return hasSkylight;
    }

    public void setHasSkylight(boolean hasSkylight) {
        this.hasSkylight = hasSkylight;
    }

    public boolean isHasVaultedCeiling() {
        return hasVaultedCeiling;
    }

    public void setHasVaultedCeiling(boolean hasVaultedCeiling) {
        this.hasVaultedCeiling = hasVaultedCeiling;
    }

    public boolean isHasWetBar() {
        return hasWetBar;
    }

    public void setHasWetBar(boolean hasWetBar) {
        this.hasWetBar = hasWetBar;
    }

    public boolean isWired() {
        return wired;
    }

    public void setWired(boolean wired) {
        this.wired = wired;
    }

    public boolean isHasBBQArea() {
        return hasBBQArea;
    }

    public void setHasBBQArea(boolean hasBBQArea) {
        this.hasBBQArea = hasBBQArea;
    }

    public boolean isHasDeck() {
        return hasDeck;
    }

    public void setHasDeck(boolean hasDeck) {
        this.hasDeck = hasDeck;
    }

    public boolean isHasDock() {
        return hasDock;
    }

    public void setHasDock(boolean hasDock) {
        this.hasDock = hasDock;
    }

    public boolean isHasGarden() {
        return hasGarden;
    }

    public void setHasGarden(boolean hasGarden) {
        this.hasGarden = hasGarden;
    }

    public boolean isHasHotTubSpa() {
        return hasHotTubSpa;
    }

    public void setHasHotTubSpa(boolean hasHotTubSpa) {
        this.hasHotTubSpa = hasHotTubSpa;
    }

    public boolean isHasSportsCourt() {
        return hasSportsCourt;
    }

    public void setHasSportsCourt(boolean hasSportsCourt) {
        this.hasSportsCourt = hasSportsCourt;
    }

    public boolean isHasDoorman() {
        return hasDoorman;
    }

    public void setHasDoorman(boolean hasDoorman) {
        this.hasDoorman = hasDoorman;
    }

    public boolean isHasElevator() {
        return hasElevator;
    }

    public void setHasElevator(boolean hasElevator) {
        this.hasElevator = hasElevator;
    }

    public boolean isHasGatedEntry() {
        return hasGatedEntry;
    }

    public void setHasGatedEntry(boolean hasGatedEntry) {
        this.hasGatedEntry = hasGatedEntry;
    }

    /**
     * The in-law and disabled-access flags have getters but no setters in this class, and neither
     * reset method includes them, so within the class only deserialization changes them.
     */
    public boolean isHasMotherInLaw() {
        return hasMotherInLaw;
    }

    public boolean isHasDisabledAccess() {
        return hasDisabledAccess;
    }

    /**
     * From attic through waterfront, these flags can be set here and are cleared by the reset
     * methods below, but no getter in this class returns them.
     */
    public void setHasAttic(boolean hasAttic) {
        this.hasAttic = hasAttic;
    }

    public void setHasPatio(boolean hasPatio) {
        this.hasPatio = hasPatio;
    }

    public void setHasPond(boolean hasPond) {
        this.hasPond = hasPond;
    }

    public void setHasPool(boolean hasPool) {
        this.hasPool = hasPool;
    }

    public void setHasPorch(boolean hasPorch) {
        this.hasPorch = hasPorch;
    }

    public void setHasRVParking(boolean hasRVParking) {
        this.hasRVParking = hasRVParking;
    }

    public void setHasSauna(boolean hasSauna) {
        this.hasSauna = hasSauna;
    }

    public void setHasSprinklerSystem(boolean hasSprinklerSystem) {
        this.hasSprinklerSystem = hasSprinklerSystem;
    }

    public void setWaterfront(boolean waterfront) {
        this.waterfront = waterfront;
    }

    /** Clears the indoor-feature flags that the listing forms' feature picker sets. */
    public void clearIndoorFeatures() {
        // Resets one flag per IndoorFeatures constant, attic through wired, twelve in all.
        // Clearing first and then setting the picked features leaves exactly the picked ones true,
        // with no flag left over from an earlier pick.
        hasAttic = false;
        cableReady = false;
        hasCeilingFan = false;
        hasDoublePaneWindows = false;
        hasFireplace = false;
        intercom = false;
        hasJettedBathTub = false;
        hasSecuritySystem = false;
        hasSkylight = false;
        hasVaultedCeiling = false;
        hasWetBar = false;
        wired = false;
    }

    /** Clears the amenity flags that the listing forms' amenity picker sets. */
    public void clearAmenities() {
        // Resets seventeen flags, from BBQ area through waterfront. The basement, in-law and
        // disabled-access flags are not among them and keep their values, as do all the choice
        // lists.
        hasBBQArea = false;
        hasDeck = false;
        hasDock = false;
        hasDoorman = false;
        hasElevator = false;
        hasGarden = false;
        hasGatedEntry = false;
        hasHotTubSpa = false;
        hasPatio = false;
        hasPond = false;
        hasPool = false;
        hasPorch = false;
        hasRVParking = false;
        hasSauna = false;
        hasSportsCourt = false;
        hasSprinklerSystem = false;
        waterfront = false;
    }
}
