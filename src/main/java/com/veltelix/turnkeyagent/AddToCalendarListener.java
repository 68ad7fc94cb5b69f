/*
 * Click handler that opens a calendar app's event editor with a one-hour "Contact <provider>"
 * appointment at the listing's address, starting now. SavedListingFragment attaches it to the
 * listing card's calendar button once the listing has loaded.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.provider.CalendarContract.Events;
import android.view.View;

import com.veltelix.turnkeycore.Model.Listing;

import java.util.Calendar;
import java.util.Date;

import static android.provider.CalendarContract.EXTRA_EVENT_BEGIN_TIME;
import static android.provider.CalendarContract.EXTRA_EVENT_END_TIME;

final class AddToCalendarListener implements View.OnClickListener {
   private final SavedListingFragment fragment;
    private final Listing listing;
    AddToCalendarListener(SavedListingFragment fragment, Listing listing) {
       this.fragment = fragment;
        this.listing = listing;
    }
    @Override
    public void onClick(View view) {
        Calendar cal = Calendar.getInstance();
        Date now = new Date();
        // Date counts years from 1900; getDate() is the day of the month
        cal.set(now.getYear() + 1900,
                now.getMonth(),
                now.getDate(),
                now.getHours(),
                now.getMinutes(), 0);
        // Seconds are set to zero before reading the start time. Adding one hour gives the end, so
        // 14:37 ends at 15:37, and Calendar rolls over midnight, so 23:30 ends at 00:30 the next
        // day.
        long startTime = cal.getTimeInMillis();
        cal.add(Calendar.HOUR, 1);
        long endTime = cal.getTimeInMillis();
        // ACTION_EDIT with the single-event MIME type asks a calendar app to open its editor
        // prefilled from these extras, and the user still confirms the event there.
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra(Events.TITLE, "Contact "+listing.getProviderName());
        intent.putExtra(Events.EVENT_LOCATION, listing.getAddress());
        intent.putExtra(EXTRA_EVENT_BEGIN_TIME, startTime);
        intent.putExtra(EXTRA_EVENT_END_TIME, endTime);
        // Launched through the fragment, which must be attached to an activity when the click
        // arrives.
        fragment.startActivity(intent);
    }
}
