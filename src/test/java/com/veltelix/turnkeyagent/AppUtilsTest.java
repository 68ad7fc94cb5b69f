/*
 * Checks the `AppUtils` helpers the screens share, under Robolectric. The checks cover statistics
 * over price arrays, calendar-month and year differences, the calculator's position-to-amount
 * bands, and bitmap sample sizes. They also cover place autocomplete served by the stub server,
 * permission requests, file-backed record lists, panel visibility switches and pie-chart building.
 * JUnit builds a new instance for each test, so every test gets its own unstarted activity to use
 * as a context.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.view.View;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.formatter.PercentFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
    /**
     * The activity is built without lifecycle calls, which is enough to serve as a Context and to
     * receive permission requests.
     */
    private final Activity activity = Robolectric.buildActivity(Activity.class).get();

    private static Date date(int year, int month, int day) {
        // The month is a zero-based Calendar constant, and the time is local midnight.
        return new GregorianCalendar(year, month, day).getTime();
    }

    @Test
    public void statisticsOfComparablePrices() {
        double[] prices = {300000, 100000, 200000, 400000};
        // 300k + 100k + 200k + 400k = 1,000,000, and 1,000,000 / 4 = 250,000.
        assertEquals(1000000, AppUtils.sum(prices), 0);
        assertEquals(250000, AppUtils.mean(prices), 0);
        // sample deviation: sqrt((150k² + 50k² + 50k² + 150k²) / 3)
        assertEquals(129099.44, AppUtils.standardDeviation(prices, 250000), 0.01);
        // For an even count, the median averages the two middle values of 100k, 200k, 300k, 400k:
        // (200k + 300k) / 2 = 250k. For an odd count, it takes the middle one, 200k.
        assertEquals(250000, AppUtils.median(prices), 0);
        assertEquals(200000, AppUtils.median(new double[] {300000, 100000, 200000}), 0);
        // the median sorts a copy
        assertArrayEquals(new double[] {300000, 100000, 200000, 400000}, prices, 0);
        assertEquals(100000, AppUtils.min(prices), 0);
        assertEquals(400000, AppUtils.max(prices), 0);
        ArrayList<Double> sizes = new ArrayList<>(Arrays.asList(1851.0, 920.0, 2400.0));
        // `listMin` and `listMax` work on a boxed `ArrayList` where `min` and `max` take a
        // primitive array.
        assertEquals(920.0, AppUtils.listMin(sizes), 0);
        assertEquals(2400.0, AppUtils.listMax(sizes), 0);
    }

    @Test
    public void monthsCountMonthBoundariesAndYearsAreWholeTwelves() {
        assertEquals(60, AppUtils.monthsBetween(date(2020, Calendar.MARCH, 15), date(2025, Calendar.MARCH, 15)));
        // One day apart yet one month, because the count goes by calendar month boundaries rather
        // than elapsed days.
        assertEquals(1, AppUtils.monthsBetween(date(2021, Calendar.JANUARY, 31), date(2021, Calendar.FEBRUARY, 1)));
        // When the end comes before the start, the result is negative.
        assertEquals(-2, AppUtils.monthsBetween(date(2021, Calendar.MARCH, 1), date(2021, Calendar.JANUARY, 1)));
        // Jan 2020 to Dec 2022 is 35 months and gives 2 years; Dec 2020 to Jan 2022 is 13 months
        // and gives 1. Only whole twelves of months count.
        assertEquals(2, AppUtils.yearsBetween(date(2020, Calendar.JANUARY, 1), date(2022, Calendar.DECEMBER, 1)));
        assertEquals(1, AppUtils.yearsBetween(date(2020, Calendar.DECEMBER, 1), date(2022, Calendar.JANUARY, 1)));
    }

    @Test
    public void amountTierIsTheSeekPositionOfTheCalculatorsBands() {
        // Every position from 0 to 500 must map back to itself. The bands step by 10 up to 1,000,
        // by 40 up to 5,000, by 50 up to 10,000, by 150 up to 25,000, and by 750 up to 100,000 at
        // position 500.
        for (int progress = 0; progress <= 500; progress++) {
            // the calculator's seek bar listener, position to amount
            double amount;
            if (progress <= 100) {
                amount = progress * 10;
            } else if (progress <= 200) {
                amount = 1000 + (progress - 100) * 40;
            } else if (progress <= 300) {
                amount = 5000 + (progress - 200) * 50;
            } else if (progress <= 400) {
                amount = 10000 + (progress - 300) * 150;
            } else {
                amount = 25000 + (progress - 400) * 750;
            }
            assertEquals("amount " + amount, progress, AppUtils.amountTier(amount));
        }
        // 1,039 lies between position 100 (1,000) and position 101 (1,040); the tier is 100, so
        // amounts between two positions fall to the lower one.
        assertEquals(100, AppUtils.amountTier(1039));
    }

    @Test
    public void sampleSizeKeepsBothSidesAtLeastTheRequestedSize() {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.outWidth = 4000;
        options.outHeight = 3000;
        // A sample size of 16 decodes a 4000x3000 image at 250x187, with both sides still at least
        // 125. At 32 the height would be 93, which is too small.
        assertEquals(16, AppUtils.calculateInSampleSize(options, 125, 125));
        options.outWidth = 100;
        options.outHeight = 80;
        // An image already smaller than the request is decoded at full size.
        assertEquals(1, AppUtils.calculateInSampleSize(options, 125, 125));
    }

    @Test
    public void placeAutocompleteGivesThePredictionDescriptions() throws Exception {
        // Starting the stub server makes the autocomplete request answer from its seeded places.
        TestServer.get();
        ArrayList<String> addresses = AppUtils.fetchPlaceAutocomplete("1420 E Camel");
        assertEquals(Arrays.asList("1420 E Camelback Rd, Phoenix, AZ 85014, USA"), addresses);
        // When no place matches, the result is an empty list, not null.
        assertTrue(AppUtils.fetchPlaceAutocomplete("Nowhere Street 99").isEmpty());
    }

    @Test
    public void permissionIsRequestedUnderItsCodeUntilGranted() {
        assertFalse(AppUtils.checkPhonePermission(activity, activity));
        // `getLastRequestedPermission` returns only the most recent request, so each request is
        // read right after the call that made it.
        PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.CALL_PHONE}, request.requestedPermissions);
        assertEquals(97, request.requestCode);

        assertFalse(AppUtils.checkLocationPermission(activity, activity));
        request = shadowOf(activity).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                request.requestedPermissions);
        assertEquals(99, request.requestCode);

        // Once granted through the application's shadow, the check returns true.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(AppUtils.checkPhonePermission(activity, activity));
    }

    @Test
    @SuppressWarnings("unchecked")
    public void savedCallsAppendAndSavedFactorsReplaceTheirUuid() throws Exception {
        CallRecord first = new CallRecord("Ana", new Date(), true);
        CallRecord second = new CallRecord("Ben", new Date(), false);
        AppUtils.savePhoneItem(activity, first);
        AppUtils.savePhoneItem(activity, second);
        // The file is read back through the same store `savePhoneItem` writes. The records are
        // kept in the order they were saved.
        ArrayList<CallRecord> calls = (ArrayList<CallRecord>) new ObjectFileStore(activity, "PhoneItem.json").readObject();
        assertEquals(2, calls.size());
        assertEquals("Ana", calls.get(0).name);
        assertEquals("Ben", calls.get(1).name);

        SerializableRecord factor = new SerializableRecord();
        SerializableRecord other = new SerializableRecord();
        AppUtils.saveInvestment(activity, factor);
        AppUtils.saveInvestment(activity, other);
        factor.amount = 250;
        // Saving `factor` again after changing its amount replaces the entry with the same uuid in
        // place. The list stays at 2, and position 0 holds amount 250.
        AppUtils.saveInvestment(activity, factor);
        ArrayList<SerializableRecord> factors = (ArrayList<SerializableRecord>) new ObjectFileStore(activity, "InvestmentFactor.json").readObject();
        assertEquals(2, factors.size());
        assertEquals(factor.uuid, factors.get(0).uuid);
        assertEquals(250, factors.get(0).amount, 0);
    }

    @Test
    public void panelHelpersEndInTheVisibilityTheirNamesSay() {
        View current = new View(activity);
        View next = new View(activity);
        next.setVisibility(View.GONE);
        // `slideInViewsUp` hides the first view and shows the second; `slideOutViewsDown` is
        // called with the two views swapped and restores them.
        AppUtils.slideInViewsUp(current, next, activity);
        assertEquals(View.GONE, current.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
        AppUtils.slideOutViewsDown(next, current, activity);
        assertEquals(View.GONE, next.getVisibility());
        assertEquals(View.VISIBLE, current.getVisibility());
        // the swipe screen's switches keep the hidden layout in place
        AppUtils.switchLayout(current, next, activity);
        assertEquals(View.INVISIBLE, current.getVisibility());
        assertEquals(View.VISIBLE, next.getVisibility());
    }

    @Test
    public void pieChartTakesTheSlicesUpToTheLastIndex() {
        PieChart chart = new PieChart(activity);
        String[] labels = {"Upkeep", "Rent", "Debt", "Tax", "Cost", "Return"};
        double[] values = {10, 20, 30, 40, 50, 60};
        // The index 4 is inclusive: labels 0 to 4 become five slices, and "Return" at index 5 is
        // left out.
        PieData data = AppUtils.buildPieChart(labels, chart, null, 4, values, 1, 11f);
        // The chart holds the very data object that is returned.
        assertSame(data, chart.getData());
        assertEquals(Arrays.asList("Upkeep", "Rent", "Debt", "Tax", "Cost"), data.getXVals());
        assertEquals(5, data.getDataSet().getEntryCount());
        assertTrue(data.getDataSet().getValueFormatter() instanceof PercentFormatter);
    }
}
