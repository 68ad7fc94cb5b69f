package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.github.mikephil.charting.charts.PieChart;

import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InvestmentJobsTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }

    /** Clicks a row of the drawer's investment list, as a person would. */
    private static void openInvestment(ActivityAgent agent, int position) {
        ListView list = (ListView) agent.findViewById(R.id.list_investment);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppRun.idle();
    }

    private static String centreText(PieChart chart) {
        return String.valueOf((Object) ReflectionHelpers.getField(chart, "mCenterText"));
    }

    /** Job 28: the property detail's mortgage card opens the calculator with the monthly payment. */
    @Test
    public void mortgageCardShowsMonthlyPayment() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        SavedListingFragment detail = AppRun.openListingDetail(agent, "1420 E Camelback Rd, Phoenix, AZ 85014");
        detail.getView().findViewById(R.id.mortgageCalculatorLayout).performClick();
        AppRun.waitFor(() -> agent.getFragmentManager().findFragmentByTag("general") != null);
        DialogFragment dialog = (DialogFragment) agent.getFragmentManager().findFragmentByTag("general");
        AppRun.idle();
        PieChart chart = (PieChart) dialog.getDialog().findViewById(R.id.paymentPieChart);
        // $469,000 borrowed at 4% over 30 years, plus property tax, insurance and HOA.
        assertEquals("Your Payment:\n$2,552/m", centreText(chart));
    }

    /**
     * Job 29: the drawer's investment calculator shows a return and, on "return details", a
     * cash-flow report that holds the typed down payment.
     */
    @Test
    public void investmentCalculatorShowsReturnAndCashFlow() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        openInvestment(agent, 0);
        FutureValueCalculatorFragment calc = AppRun.waitForFragment(agent, FutureValueCalculatorFragment.class);
        PieChart pie = (PieChart) calc.getView().findViewById(R.id.futureValuePieChart);
        String centre = centreText(pie);
        assertTrue(centre, centre.startsWith("Your return is:\n$"));

        AppRun.assertShown(calc.getView().findViewById(R.id.buyProMode));

        calc.getView().findViewById(R.id.textViewDownPaymentValue).performClick();
        AppRun.idle();
        DecimalInputDialogFragment input = (DecimalInputDialogFragment) agent.getFragmentManager().findFragmentByTag("general");
        input.valueInput.setText("70000");
        ((AlertDialog) input.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // Above $50,000 the bar's upper band keeps the typed amount.
        String shown = ((TextView) calc.getView().findViewById(R.id.textViewDownPaymentValue)).getText().toString();
        assertTrue(shown, shown.replaceAll("[$,]", "").startsWith("70000"));

        calc.getView().findViewById(R.id.buttonReturnDetails).performClick();
        AppRun.waitFor(() -> calc.getChildFragmentManager().findFragmentByTag("Display Cash Flow") != null
                && calc.getChildFragmentManager().findFragmentByTag("Display Cash Flow").getView() != null);
        View report = calc.getChildFragmentManager().findFragmentByTag("Display Cash Flow").getView();
        EditText cashFlow = (EditText) report.findViewById(R.id.CashFlowValue);
        assertTrue(cashFlow.getText().toString(), cashFlow.getText().length() > 0);
        // The equity invested is the typed down payment.
        assertEquals("(70,000)", ((EditText) report.findViewById(R.id.EquityInvestmentValue)).getText().toString());
    }

    /**
     * Job 29, quick dialog: the detail's investment card opens the calculator on the listing's
     * price, and its "return details" shows the cash-flow report.
     */
    @Test
    public void investmentCardOpensQuickCalculator() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        SavedListingFragment detail = AppRun.openListingDetail(agent, "1420 E Camelback Rd, Phoenix, AZ 85014");
        detail.getView().findViewById(R.id.investmentCalculatorLayout).performClick();
        AppRun.waitFor(() -> agent.getFragmentManager().findFragmentByTag("general") instanceof CalculatorFragment);
        CalculatorFragment dialog = (CalculatorFragment) agent.getFragmentManager().findFragmentByTag("general");
        AppRun.idle();
        assertTrue(AppRun.showsText(dialog.getDialog().getWindow().getDecorView(), "$489000"));
        String centre = centreText((PieChart) dialog.getDialog().findViewById(R.id.futureValuePieChart));
        assertTrue(centre, centre.startsWith("Your return is:\n$"));
        AppRun.assertShown(dialog.getDialog().findViewById(R.id.buyProMode));

        dialog.getDialog().findViewById(R.id.buttonReturnDetails).performClick();
        CashFlowFragment2 report = AppRun.waitForFragment(agent, CashFlowFragment2.class);
        assertNull(agent.getFragmentManager().findFragmentByTag("general"));
        EditText cashFlow = (EditText) report.getView().findViewById(R.id.CashFlowValue);
        assertTrue(cashFlow.getText().toString(), cashFlow.getText().length() > 0);
    }

    /**
     * Job 31: the radar search scores the listings in the price range around the searched place,
     * also before the location permission is granted (no user location yet).
     */
    @Test
    public void radarSearchScoresListings() throws Exception {
        MapSearchFragment3 map = radarSearch(AppRun.signIn());
        boolean inRange = false;
        boolean overRange = false;
        for (MarkerDetails item : map.markerItems) {
            inRange |= item.address.startsWith("1420 E Camelback Rd");   // $489,000
            overRange |= item.address.startsWith("4810 N 40th St");      // $1,185,000
        }
        assertTrue(inRange);
        assertFalse(overRange);

        // A rent typed from its decimal point on is taken once it reads as a number.
        RadarSearchInputsFragment radar = (RadarSearchInputsFragment) map.getParentFragment();
        EditText rent = radar.getView().findViewById(R.id.inputRentalIncome);
        rent.setText(".");
        rent.setText(".5");
        assertEquals(0.5, radar.rentalIncome, 0);
    }

    /** Job 31's loan scenario: a 5% rent growth raises a paid-off home's $1,000 rent by 5% once a year. */
    @Test
    public void radarScenarioRentGrowsOnceAYear() {
        LoanScenario scenario = new LoanScenario(100000, 0, 30, 12, 1.0, 1000, 0, 0, 0, 0, 0, 36, 0, 0, 0,
                new Date(), new Date(), "title", 1.0, 0.05, null, "Base Case", 100, "name");
        assertEquals(1000, scenario.cashFlows[6], 1e-6);
        assertEquals(1050, scenario.cashFlows[18], 1e-6);
        assertEquals(1102.5, scenario.cashFlows[30], 1e-6);
    }

    /** Jobs 29 and 31 with a plan the test set: the calculator and a radar listing's detail are the pro ones. */
    @Test
    public void aPlanUnlocksTheProCalculatorAndRadarDetail() throws Exception {
        TestServer.get().setPlan(AppRun.EMAIL, "gold");
        try {
            ActivityAgent agent = AppRun.signIn();
            AppRun.waitFor(() -> agent.subscriptionStatus != null);
            openInvestment(agent, 0);
            FutureValueCalculatorFragment calc = AppRun.waitForFragment(agent, FutureValueCalculatorFragment.class);
            assertEquals(View.GONE, calc.getView().findViewById(R.id.buyProMode).getVisibility());

            MapSearchFragment3 map = radarSearch(agent);
            map.getView().findViewById(R.id.buttonListResults).performClick();
            ListView results = (ListView) map.getParentFragment().getView().findViewById(R.id.listViewRadarResults);
            results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
            AppRun.idle();
            RadarDetailFragment detail = (RadarDetailFragment) map.getParentFragment().getChildFragmentManager().findFragmentByTag("Radar Detail");
            // The base case's cash flow shows month 31's rent raised twice by 2%: $2,000 at 95% occupancy is $1,976.76.
            detail.getView().findViewById(R.id.textViewReturnDetailsBase).performClick();
            AppRun.idle();
            View cashFlow = map.getParentFragment().getChildFragmentManager().findFragmentByTag("Display Cash Flow").getView();
            assertEquals("1,976.76", ((TextView) ((ViewGroup) cashFlow.findViewById(R.id.rentLayout)).getChildAt(30)).getText().toString());
        } finally {
            TestServer.get().setPlan(AppRun.EMAIL, null);
        }
    }

    /** Opens the drawer's radar search and searches Phoenix at a $2,000 rent; returns its map once it has scored listings. */
    private static MapSearchFragment3 radarSearch(ActivityAgent agent) throws Exception {
        openInvestment(agent, 1);
        RadarSearchInputsFragment radar = AppRun.waitForFragment(agent, RadarSearchInputsFragment.class);
        ((EditText) radar.getView().findViewById(R.id.autoCompleteTextViewRadar)).setText("Phoenix, AZ");
        ((EditText) radar.getView().findViewById(R.id.inputRentalIncome)).setText("2000");
        radar.getView().findViewById(R.id.buttonRadarSearch).performClick();
        AppRun.waitFor(() -> radar.getChildFragmentManager().findFragmentByTag("Radar Map") != null);
        MapSearchFragment3 map = (MapSearchFragment3) radar.getChildFragmentManager().findFragmentByTag("Radar Map");
        AppRun.waitFor(() -> !map.markerItems.isEmpty());
        return map;
    }
}
