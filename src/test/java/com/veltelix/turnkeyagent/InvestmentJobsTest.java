package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.ListView;

import com.github.mikephil.charting.charts.PieChart;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InvestmentJobsTest {

    /** Clicks a row of the drawer's investment list, as a person would. */
    private static void openInvestment(ActivityAgent agent, int position) {
        ListView list = (ListView) agent.findViewById(R.id.list_investment);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppRun.idle();
    }

    /** Job 29: the drawer's investment calculator shows a return and, on "return details", a cash-flow report. */
    @Test
    public void investmentCalculatorShowsReturnAndCashFlow() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        openInvestment(agent, 0);
        FutureValueCalculatorFragment calc = AppRun.waitForFragment(agent, FutureValueCalculatorFragment.class);
        PieChart pie = (PieChart) calc.getView().findViewById(R.id.futureValuePieChart);
        String centre = String.valueOf((Object) ReflectionHelpers.getField(pie, "mCenterText"));
        assertTrue(centre, centre.startsWith("Your return is:\n$"));

        calc.getView().findViewById(R.id.buttonReturnDetails).performClick();
        AppRun.waitFor(() -> calc.getChildFragmentManager().findFragmentByTag("Display Cash Flow") != null
                && calc.getChildFragmentManager().findFragmentByTag("Display Cash Flow").getView() != null);
        EditText cashFlow = (EditText) calc.getChildFragmentManager().findFragmentByTag("Display Cash Flow").getView().findViewById(R.id.CashFlowValue);
        assertTrue(cashFlow.getText().toString(), cashFlow.getText().length() > 0);
    }
}
