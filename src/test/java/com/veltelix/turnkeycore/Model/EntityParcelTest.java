/*
 * Checks that an Entity wrapping an AgendaItem keeps its id, title and start time after a Bundle
 * is written to a Parcel and read back, using Robolectric's Android classes.
 */
package com.veltelix.turnkeycore.Model;

import static org.junit.Assert.assertEquals;

import android.os.Bundle;
import android.os.Parcel;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EntityParcelTest {
    /**
     * EventDetailsDialog passes its agenda entry through a Bundle as a Parcelable.
     */
    @Test
    public void agendaEntitySurvivesAParcelledBundle() {
        AgendaItem item = new AgendaItem();
        item.setTitle("Showing");
        Calendar start = Calendar.getInstance();
        start.set(2024, Calendar.MARCH, 5, 14, 30, 0);
        item.setStart(start);
        Bundle bundle = new Bundle();
        bundle.putParcelable("agendaItem", new Entity<>(42L, item));

        Parcel parcel = Parcel.obtain();
        bundle.writeToParcel(parcel, 0);
        // Writing leaves the position at the end of the data, so it must be rewound before
        // reading.
        parcel.setDataPosition(0);
        // The class loader lets the Bundle find the Entity and AgendaItem classes when it
        // unparcels them.
        Bundle read = parcel.readBundle(getClass().getClassLoader());
        parcel.recycle();

        Entity<AgendaItem> entity = read.getParcelable("agendaItem");
        assertEquals(Long.valueOf(42L), entity.getId());
        assertEquals("Showing", entity.getValue().getTitle());
        assertEquals(start.getTimeInMillis(), entity.getValue().getStart().getTimeInMillis());
    }
}
