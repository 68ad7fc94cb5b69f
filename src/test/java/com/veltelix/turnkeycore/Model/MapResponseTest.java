/*
 * Checks that CustomComparatorDescendingPrice orders listings parsed by Gson from highest to
 * lowest price: prices 900000, 410000 and 250000 put listings 2, 3 and 1 in that order.
 */
package com.veltelix.turnkeycore.Model;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;

public class MapResponseTest {
    @Test
    public void descendingPriceComparatorPutsHighestPriceFirst() {
        // A plain Gson maps JSON keys to fields by name, so these keys must be MapResponse's field
        // names.
        Gson gson = new Gson();
        ArrayList<MapResponse> homes = new ArrayList<>(Arrays.asList(
                gson.fromJson("{\"listingId\":1,\"price\":250000}", MapResponse.class),
                gson.fromJson("{\"listingId\":2,\"price\":900000}", MapResponse.class),
                gson.fromJson("{\"listingId\":3,\"price\":410000}", MapResponse.class)));

        Collections.sort(homes, new MapResponse.CustomComparatorDescendingPrice());

        assertEquals(2, homes.get(0).getListingId());
        assertEquals(3, homes.get(1).getListingId());
        assertEquals(1, homes.get(2).getListingId());
    }
}
