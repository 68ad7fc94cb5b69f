/*
 * Checks how DatePickerFragment hands back a picked date. The picker is built with a date and
 * time, given a target fragment and request code 7, and then told a new day was set. The target
 * must receive RESULT_OK and a Date carrying the new day with the original time of day, under the
 * extra "com.Veltelix.Return".
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DatePickerFragmentTest {
    /**
     * Records the last result delivered to it, so the test can read what the picker sent.
     */
    public static class TargetFragment extends Fragment {
        int requestCode, resultCode;
        Intent data;

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            this.requestCode = requestCode;
            this.resultCode = resultCode;
            this.data = data;
        }
    }

    @Test
    public void pickedDayKeepsTimeOfDayAndGoesToTargetFragment() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TargetFragment target = new TargetFragment();
        DatePickerFragment picker = DatePickerFragment.newInstance(
                new GregorianCalendar(2020, Calendar.JANUARY, 5, 13, 45, 30).getTime());
        // The target is added first so the picker points at a fragment that is already attached.
        activity.getFragmentManager().beginTransaction().add(target, "target").commitNow();
        picker.setTargetFragment(target, 7);
        activity.getFragmentManager().beginTransaction().add(picker, "picker").commitNow();

        // Called directly with a null picker view; the month is a zero-based Calendar constant.
        picker.onDateSet(null, 2021, Calendar.MARCH, 14);

        assertEquals(7, target.requestCode);
        assertEquals(Activity.RESULT_OK, target.resultCode);
        // The expected date is 14 March 2021, with 13:45:30 kept from the starting date.
        assertEquals(new GregorianCalendar(2021, Calendar.MARCH, 14, 13, 45, 30).getTime(),
                target.data.getSerializableExtra("com.Veltelix.Return"));
    }
}
