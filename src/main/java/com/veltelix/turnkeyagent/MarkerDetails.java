/*
 * Serializable bundle of one marker's listing figures; numbers default to 0, strings to "", and
 * scenarios and mapResponse to null. position is transient and is written by hand as latitude then
 * longitude after the default fields. The constructor leaves position null and writeObject
 * dereferences it, so it must be assigned before serializing.
 */
package com.veltelix.turnkeyagent;

import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;

public final class MarkerDetails implements Serializable {
    double price = 0;
    double sqft = 0;
    double bed = 0;
    double bath = 0;
    String address = "";
    String coverPhotoUrl = "";
    long listingId = 0;

    double presentValue = 0;
    double irr = 0;
    double yearlyTotal = 0;
    double totalYearlyCost = 0;

    double rating = 0.0;
    double lotSize = 0.0;
    double yearBuilt = 0.0;
    int daysOnMarket = 0;
    String status = "";
    long updatedAt = 0;

    ArrayList<LoanScenario> scenarios = null;
    transient LatLng position;
    MapResponse mapResponse = null;


    private void writeObject(ObjectOutputStream out) throws IOException {
        out.defaultWriteObject();
        out.writeDouble(position.latitude);
        out.writeDouble(position.longitude);
    }

    private void readObject(ObjectInputStream in) throws IOException, ClassNotFoundException {
        in.defaultReadObject();
        this.position = new LatLng(in.readDouble(), in.readDouble());
    }

    MarkerDetails() {

    }
}
