package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Listing;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    /** Clicks the drawer's property list item at position, as a person would. */
    private static void openPropertyItem(ActivityAgent agent, int position) {
        ListView list = (ListView) agent.findViewById(R.id.list_property);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
    }

    private static void clickYes() {
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private static ArrayList<Listing> promoted(ActivityAgent agent) throws Exception {
        return ApiUtils.getAuthed(agent).getMyPromotedListings().execute().body();
    }

    @Test
    public void reviewMyListingsPromoteThenDemoteAndOpenStats() throws Exception {
        TestServer.get().setCredits(AppRun.EMAIL, 2);
        ActivityAgent agent = AppRun.signIn();
        openPropertyItem(agent, 1);
        MyListingsFragment fragment = AppRun.waitForFragment(agent, MyListingsFragment.class);
        ListView rows = (ListView) fragment.getView().findViewById(R.id.myListingsLayout);
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0
                && AppRun.showsText(fragment.getView().findViewById(R.id.textViewPromotedListingCount), "2"));

        View row = rows.getChildAt(0);
        row.findViewById(R.id.frameLayoutPromos).performClick();
        clickYes();
        AppRun.waitFor(() -> row.findViewById(R.id.layoutPromoBanner).getVisibility() == View.VISIBLE);
        assertEquals(1, promoted(agent).size());
        AppRun.waitFor(() -> AppRun.showsText(fragment.getView().findViewById(R.id.textViewPromotedListingCount), "1"));

        row.findViewById(R.id.frameLayoutPromos).performClick();
        clickYes();
        AppRun.waitFor(() -> row.findViewById(R.id.layoutAddPromo).getVisibility() == View.VISIBLE);
        assertTrue(promoted(agent).isEmpty());

        rows.performItemClick(row, 0, 0);
        ListingDetailFragment stats = AppRun.waitForFragment(agent, ListingDetailFragment.class);
        String address = ((android.widget.TextView) row.findViewById(R.id.address)).getText().toString();
        AppRun.waitFor(() -> AppRun.showsText(stats.getView().findViewById(R.id.textViewAddress), address));
    }
}
