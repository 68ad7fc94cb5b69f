package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;

import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 25: swiping through matching homes; a liked home reaches the liked list. */
@RunWith(RobolectricTestRunner.class)
public class SwipeJobTest {
    private static final String ADDRESS = "7121 E 1st Ave, Scottsdale, AZ 85251";

    @Test
    public void swipeShowsMatchingHomesAndKeepsALikedOne() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityAgent agent = AppRun.signIn();
        ListView drawer = agent.findViewById(R.id.list_property);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        AgentSearchFragment search = AppRun.waitForFragment(agent, AgentSearchFragment.class);
        AppRun.waitFor(() -> search.getChildFragmentManager().findFragmentByTag("Map View") != null);
        MapSearchFragment map = (MapSearchFragment) search.getChildFragmentManager().findFragmentByTag("Map View");
        AppRun.waitFor(() -> map.map != null);
        ((AutoCompleteTextView) map.getView().findViewById(R.id.autoCompleteTextViewOnMap)).setText(ADDRESS);
        map.getView().findViewById(R.id.searchButtonOnMap).performClick();
        AppRun.waitFor(() -> search.getView().findViewById(R.id.propertyPreview).getVisibility() == View.VISIBLE);
        search.getView().findViewById(R.id.layoutHomeSwipe).performClick();

        HouseSwipeFragment swipe = AppRun.waitForFragment(agent, HouseSwipeFragment.class);
        SwipeFlingAdapterView stack = swipe.getView().findViewById(R.id.houseSwipeFrame);
        AppRun.waitFor(() -> stack.getAdapter() != null && stack.getAdapter().getCount() > 0);
        MapResponse liked = (MapResponse) stack.getAdapter().getItem(0);
        stack.getTopCardListener().selectRight();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        swipe.getView().findViewById(R.id.pileStackFrame).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.waitFor(() -> swipe.getView().findViewById(R.id.listviewSelectedHomes) != null);
        ListView likedList = swipe.getView().findViewById(R.id.listviewSelectedHomes);
        assertEquals(1, likedList.getAdapter().getCount());
        assertTrue(AppRun.showsText(likedList.getAdapter().getView(0, null, likedList), liked.getAddress()));
    }
}
