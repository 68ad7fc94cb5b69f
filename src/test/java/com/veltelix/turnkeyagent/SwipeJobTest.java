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
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * Job 25: swiping through matching homes; the top card's star favorites its home and its share
 * button shares it, a liked home reaches the liked list, and its heart there reaches the server.
 */
@RunWith(RobolectricTestRunner.class)
public class SwipeJobTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }
    @Test
    public void swipeShowsMatchingHomesAndKeepsALikedOne() throws Exception {
        SearchJobsTest.listDuplex();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityAgent agent = AppRun.signIn();
        ListView drawer = agent.findViewById(R.id.list_property);
        drawer.performItemClick(drawer.getChildAt(0), 0, 0);
        AgentSearchFragment search = AppRun.waitForFragment(agent, AgentSearchFragment.class);
        AppRun.waitFor(() -> search.getChildFragmentManager().findFragmentByTag("Map View") != null);
        MapSearchFragment map = (MapSearchFragment) search.getChildFragmentManager().findFragmentByTag("Map View");
        AppRun.waitFor(() -> map.map != null);
        ((AutoCompleteTextView) map.getView().findViewById(R.id.autoCompleteTextViewOnMap)).setText("Phoenix, AZ");
        map.getView().findViewById(R.id.searchButtonOnMap).performClick();
        AppRun.waitFor(() -> map.responses.stream().filter(r -> r.getAddress().startsWith(SearchJobsTest.DUPLEX)).count() == 2);
        search.getView().findViewById(R.id.layoutHomeSwipe).performClick();

        HouseSwipeFragment swipe = AppRun.waitForFragment(agent, HouseSwipeFragment.class);
        SwipeFlingAdapterView stack = swipe.getView().findViewById(R.id.houseSwipeFrame);
        AppRun.waitFor(() -> stack.getAdapter() != null && stack.getAdapter().getCount() > 1);
        MapResponse liked = (MapResponse) stack.getAdapter().getItem(0);
        MapResponse next = (MapResponse) stack.getAdapter().getItem(1);
        boolean likedWas = isFavorite(liked);
        boolean nextWas = isFavorite(next);
        // The star on the top card favorites that card's home, not the card bound after it.
        stack.getSelectedView().findViewById(R.id.imageViewFavorite).performClick();
        AppRun.waitFor(() -> isFavorite(liked) != likedWas);
        assertEquals(nextWas, isFavorite(next));
        // Its wishlist event names that home too.
        AppRun.waitFor(() -> ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("add_to_wishlist")));
        assertTrue(ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains("add_to_wishlist"))
                .allMatch(l -> l.msg.matches(".*location=" + liked.getListingId() + "[,}].*")));
        // Its share button puts that card's home in the board picker, which then loads the boards.
        stack.getSelectedView().findViewById(R.id.imageViewShareButton).performClick();
        assertEquals(liked.getListingId(), agent.pendingHub.listingId);
        AppRun.waitFor(() -> !agent.progressDialog.isShowing());
        stack.getTopCardListener().selectRight();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        swipe.getView().findViewById(R.id.pileStackFrame).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        AppRun.waitFor(() -> swipe.getView().findViewById(R.id.listviewSelectedHomes) != null);
        ListView likedList = swipe.getView().findViewById(R.id.listviewSelectedHomes);
        assertEquals(1, likedList.getAdapter().getCount());
        View row = likedList.getAdapter().getView(0, null, likedList);
        assertTrue(AppRun.showsText(row, liked.getAddress()));

        // Its heart in the liked list toggles the favorite back on the server and shows the new state.
        row.findViewById(R.id.buttonFavorite).performClick();
        AppRun.waitFor(() -> isFavorite(liked) == likedWas);
        assertEquals(likedWas ? R.drawable.favorite_icon_green : R.drawable.favorite_icon_white,
                shadowOf(row.findViewById(R.id.buttonFavorite).getBackground()).getCreatedFromResId());
    }

    private static boolean isFavorite(MapResponse home) {
        try {
            return ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getMyFavorites().execute().body()
                    .stream().anyMatch(r -> r.getListingId() == home.getListingId());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
