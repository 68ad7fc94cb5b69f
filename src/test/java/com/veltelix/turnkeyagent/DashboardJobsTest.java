package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {
    @Test
    public void dashboardHomeShowsItsPagesFromTheServer() throws Exception {
        AgentDashboardFragment home = AppRun.waitForFragment(AppRun.signIn(), AgentDashboardFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.agentViewPager);
        assertEquals(9, pager.getAdapter().getCount());
        AppRun.waitFor(() -> pageShows(pager, 0, "1420 E Camelback Rd")
                && pageShows(pager, 1, "Olivia Brandt") && pageShows(pager, 1, "Grace Holloway")
                && pageShows(pager, 7, "Found us three homes in our budget"));

        clickRow(home.getView().findViewById(R.id.recyclerViewAgentChoices), 7, R.id.layoutWhole);
        assertEquals(7, pager.getCurrentItem());
        assertEquals("VIEW PUBLIC PROFILE", ((TextView) home.getView().findViewById(R.id.textViewTabLeft)).getText().toString());
    }

    /** True when the dashboard page at index, laid out, shows the text. */
    static boolean pageShows(ViewPager pager, int index, String text) {
        View page = ((AgentDashboardFragment.DashboardPagerAdapter) pager.getAdapter()).getPageView(index);
        layOut(page);
        return AppRun.showsText(page, text);
    }

    static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** Scrolls the list to the row and clicks the view with the given id in it (0: the row). */
    static void clickRow(RecyclerView list, int position, int id) {
        list.scrollToPosition(position);
        layOut(list);
        View row = list.findViewHolderForAdapterPosition(position).itemView;
        (id == 0 ? row : row.findViewById(id)).performClick();
        AppRun.idle();
    }
}
