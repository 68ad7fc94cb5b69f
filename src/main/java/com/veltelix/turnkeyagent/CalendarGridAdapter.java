package com.veltelix.turnkeyagent;

import android.content.Context;

import com.roomorama.caldroid.CaldroidGridAdapter;

import java.util.Map;

/**
 * Date grid of OfferCalendarFragment; the cells are Caldroid's own, drawn from the fragment's
 * calendar data.
 */
final class CalendarGridAdapter extends CaldroidGridAdapter {
    CalendarGridAdapter(Context context, int month, int year, Map<String, Object> caldroidData,
                        Map<String, Object> extraData) {
        super(context, month, year, caldroidData, extraData);
    }
}
