/*
 * estimate enqueues one Retrofit lookup for each comparison listing and one for the property
 * itself. Their callbacks fill amenityCounts through countAmenities and selectedAmenities through
 * markSelectedAmenities. estimate then turns those maps into signed per-amenity adjustments and
 * computes the principal difference between two mortgage rates. Finally it sums the parts, adding
 * the mortgage difference only for purchases.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.API.VeltelixServiceAuthorized;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HasDisplayName;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Estimates a figure for the property at address from the market-adjusted suggested price, a
 * mortgage rate spread and amenities compared against the given listings.
 */
final class PriceEstimator {
    final Context context;
    /**
     * Annual rates in percent. estimate divides them by 100 in place before using them.
     */
    double baseRate = 4.51, stressRate = 4.71;
    double mortgageCost = 0.0;
    private String address = "", label = "";
    private double amenityAdjustment = 0.0,
            adjustedPrice = 0.0, suggestedPrice, sqft = 0.0,
            midPrice = 0.0, midSqftPrice = 0.0, marketAdjustment = 0.0;
    private ListingType listingType = ListingType.PURCHASE;
    private ArrayList<MapSearchState> listings = new ArrayList<>();
    /**
     * amenityCounts maps each display name to how often it was seen across the comparison
     * listings. selectedAmenities holds the names found on the estimated property, each mapped to
     * 1.0, and is used only as a set. adjustments records each amenity's signed contribution.
     */
    private final HashMap<String, Double> amenityCounts = new HashMap<>(), amenityWeights = new HashMap<>(), adjustments = new HashMap<>(),
    selectedAmenities = new HashMap<>();

    PriceEstimator(String address,
                   double sqft,
                   ArrayList<MapSearchState> listings,
                   double midPrice,
                   double midSqftPrice,
                   Context context,
                   double marketAdjustment,
                   double suggestedPrice,
                   ListingType listingType
    ) {
        this.address = address;
        this.sqft = sqft;
        this.listings = listings;
        this.midPrice = midPrice;
        this.midSqftPrice = midSqftPrice;
        this.context = context;
        this.marketAdjustment = marketAdjustment;
        this.suggestedPrice = suggestedPrice;
        this.listingType = listingType;
    }

    final double estimate() {
        final VeltelixServiceAuthorized auth = ApiUtils.getAuthed(context);
        //Count amenities in all listed properties
        for (MapSearchState listing : listings) {
            // Each call is enqueued, not executed, so this loop returns before any response
            // arrives, and the callbacks update amenityCounts later.
            final Call<Entity<Listing>> get = auth.getListingByAddress(listing.mapResponse.getAddress());
            get.enqueue(new Callback<Entity<Listing>>() {
                @Override
                public void onResponse(@NonNull Call<Entity<Listing>> call, @NonNull Response<Entity<Listing>> response) {
                    if (response.isSuccessful()) {
                        Listing l = response.body().getValue();

                        countAmenities(l.getDetails().rooms);
						countAmenities(l.getDetails().roofTypes);
						countAmenities(l.getDetails().exteriorTypes);
						countAmenities(l.getDetails().heatingFuels);
						countAmenities(l.getDetails().floorCoverings);
						countAmenities(l.getDetails().parkingTypes);
						countAmenities(l.getDetails().heatingSystems);
						countAmenities(l.getDetails().appliances);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<Entity<Listing>> call, @NonNull Throwable t) {
                    Log.e("PriceEstimate", t.toString());
                    Toast.makeText(context, "Failed to get Listing by Address", Toast.LENGTH_LONG).show();
                }
            });
        }

        //Count amenities in the selected property
        final Call<Entity<Listing>> get = auth.getListingByAddress(address);
        get.enqueue(new Callback<Entity<Listing>>() {
            @Override
            public void onResponse(@NonNull Call<Entity<Listing>> call, @NonNull Response<Entity<Listing>> response) {
                if (response.isSuccessful()) {
                    Listing l = response.body().getValue();

                    // Only membership matters here: a name found in any category marks that
                    // amenity as present on the property.
                    markSelectedAmenities(l.getDetails().rooms);
					markSelectedAmenities(l.getDetails().roofTypes);
					markSelectedAmenities(l.getDetails().exteriorTypes);
					markSelectedAmenities(l.getDetails().heatingFuels);
					markSelectedAmenities(l.getDetails().floorCoverings);
					markSelectedAmenities(l.getDetails().parkingTypes);
					markSelectedAmenities(l.getDetails().heatingSystems);
					markSelectedAmenities(l.getDetails().appliances);
                }
            }

            @Override
            public void onFailure(@NonNull Call<Entity<Listing>> call, @NonNull Throwable t) {
                Log.e("PriceEstimate", t.toString());
                Toast.makeText(context, "Failed to get Listing by Address", Toast.LENGTH_LONG).show();
            }
        });

        //calculate amenity adjustments
        double numListings = (double) listings.size();
        // Each amenity adds its share of the listings times its weight when selectedAmenities
        // holds it, and subtracts it otherwise. For example, 3 of 4 listings at weight 2.0 gives
        // +1.5 or -1.5.
        for (Map.Entry<String, Double> entry : amenityCounts.entrySet()) {
            if (selectedAmenities.containsKey(entry.getKey())) {
                // The share can exceed 1 when a name appears more than once in one listing,
                // because countAmenities counts every occurrence.
                double value = (entry.getValue() / numListings) * amenityWeights.get(entry.getKey());
                adjustments.put(entry.getKey(), value);
                amenityAdjustment += value;
            } else {
                double value = (entry.getValue() / numListings) * amenityWeights.get(entry.getKey()) * -1;
                adjustments.put(entry.getKey(), value);
                amenityAdjustment += value;
            }
        }

        //adjust the suggested price for the market
        adjustedPrice = suggestedPrice * (marketAdjustment + 1);
        // Converts percent to a fraction: 4.51 becomes 0.0451, which is used below as a monthly
        // rate of 0.0451 / 12.
        baseRate = baseRate / 100;
        stressRate = stressRate / 100;

        //calculate principals from a fixed monthly payment over 360 months
        //PV = PMT ((1+r)^360 -1) / (r * (1+r)^360))

        //mortgage principal using the base rate
        double baseLevel = 0, basePayment = 966.6666666666661;
        // Present value of 360 equal monthly payments. With baseLevel at 0, subtracting and adding
        // the level cancel out. At 0.0451 / 12 the factor is about 197.1, so the principal is
        // about 190,600.
        double rValueB = (((Math.pow(1 + (baseRate / 12), 360) - 1) * (basePayment - baseLevel)) / ((baseRate / 12) * Math.pow(1 + (baseRate / 12), 360))) + baseLevel;

        //recalculate the mortgage PRINCIPAL using the stress rate
        double stressLevel = 0, stressPayment = 966.6666666666661;
        // At 0.0471 / 12 the factor is about 192.6, giving about 186,200. A higher rate supports a
        // smaller principal for the same payment.
        double rValueS = (((Math.pow(1 + (stressRate / 12), 360) - 1) * (stressPayment - stressLevel)) / ((stressRate / 12) * Math.pow(1 + (stressRate / 12), 360))) + stressLevel;

        //mortgage cost = stress principal - base principal
        mortgageCost = rValueS - rValueB;

        // Only purchases include the mortgage term. Every other listing type returns the adjusted
        // price plus the amenity adjustment.
        if (listingType.equals(ListingType.PURCHASE)) {
            return adjustedPrice + mortgageCost + amenityAdjustment;
        } else {
            return adjustedPrice + amenityAdjustment;
        }
    }

    @SuppressWarnings({"CatchMayIgnoreException", "CaughtExceptionImmediatelyRethrown"})
    final void countAmenities(ArrayList<? extends HasDisplayName> items) {
        for (HasDisplayName item : items) {
            try {
                if (amenityCounts.get(item.getDisplayName()) > 0) {
                    amenityCounts.put(item.getDisplayName(), amenityCounts.get(item.getDisplayName()) + 1);
                }
            } catch (Exception e) {
                amenityCounts.put(item.getDisplayName(), 1.0);
                Crashlytics.logException(e);
                Log.d("no amenity yet", e.getMessage());
            }
        }
    }

    final void markSelectedAmenities(ArrayList<? extends HasDisplayName> items) {
        for (HasDisplayName item : items) {
            // Putting a name twice just overwrites 1.0 with 1.0, so duplicates leave a single
            // entry.
            selectedAmenities.put(item.getDisplayName(), 1.0);
        }
    }
}
