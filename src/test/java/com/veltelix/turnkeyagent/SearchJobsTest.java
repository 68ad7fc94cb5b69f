package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Jobs 24, 26 and 27: map search with favorites and saved filters, a property's full details, contacting its agents. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private static final String ADDRESS = "7121 E 1st Ave, Scottsdale, AZ 85251";

    @Test
    public void mapSearchFindsAHomeAndFavoritesIt() throws Exception {
        AgentSearchFragment search = openSearch();
        // The heart toggles, so a favourite that another test left is taken off first.
        for (MapResponse r : favorites()) {
            if (ADDRESS.equals(r.getAddress())) ApiUtils.getAuthed(search.getActivity()).favoriteListing(r.getListingId()).execute();
        }
        MapSearchFragment map = searchAddress(search, ADDRESS);
        View preview = search.getView().findViewById(R.id.propertyPreview);
        AppRun.waitFor(() -> map.responses.stream().anyMatch(r -> ADDRESS.equals(r.getAddress())));
        tapPin(map, map.responses.stream().filter(r -> ADDRESS.equals(r.getAddress())).findFirst().get());
        AppRun.waitFor(() -> preview.getVisibility() == View.VISIBLE);
        assertTrue(AppRun.showsText(preview, "$725,000"));

        preview.findViewById(R.id.imageViewFavorite).performClick();
        AppRun.waitFor(() -> favorites().stream().anyMatch(r -> ADDRESS.equals(r.getAddress())));

        search.getView().findViewById(R.id.layoutFavorites).performClick();
        ListView list = search.getView().findViewById(R.id.heartListView);
        AppRun.waitFor(() -> list.getAdapter().getCount() == favorites().size());
        assertTrue(java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .anyMatch(i -> ADDRESS.equals(((MapResponse) list.getAdapter().getItem(i)).getAddress())));
    }

    @Test
    public void aFilterSavedOnAFreshInstallIsOfferedToLoad() throws Exception {
        AgentSearchFragment search = openSearch();
        shadowOf(search.getActivity()).clickMenuItem(R.id.saveFilter);
        AppRun.idle();
        AlertDialog label = (AlertDialog) ((DialogFragment) search.getFragmentManager().findFragmentByTag("general")).getDialog();
        ((EditText) label.findViewById(R.id.editTextLabel)).setText("Scottsdale homes");
        label.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();

        shadowOf(search.getActivity()).clickMenuItem(R.id.loadFilter);
        AppRun.waitFor(() -> search.getFragmentManager().findFragmentByTag("general") instanceof InvestmentFactorDialog);
        ListView saved = ((DialogFragment) search.getFragmentManager().findFragmentByTag("general")).getDialog().findViewById(R.id.selectInvestFactor);
        assertEquals(1, saved.getAdapter().getCount());
        assertTrue(AppRun.showsText(saved.getAdapter().getView(0, null, saved), "Scottsdale homes"));
    }

    @Test
    public void propertyDetailShowsTheHomeAndItsAgent() throws Exception {
        AgentSearchFragment search = openDetail();
        View detail = search.getView().findViewById(R.id.listViewDisplayDetailLayout);
        AppRun.waitFor(() -> AppRun.showsText(detail, "Marcus"));
        assertTrue(AppRun.showsText(detail, ADDRESS));
        LinearLayout lenders = detail.findViewById(R.id.layoutDynamicLenders);
        AppRun.waitFor(() -> lenders.getChildCount() > 0);
        assertEquals("Saguaro Home Lending", ((TextView) lenders.getChildAt(0).findViewById(R.id.textViewLenderName)).getText().toString());

        // The detail's heart toggles the favourite on the server, then logs the wish-list event with the host's analytics.
        View heart = search.getChildFragmentManager().findFragmentByTag("Selected Property Card View").getView().findViewById(R.id.imageViewFavorite);
        AppRun.waitFor(heart::hasOnClickListeners);
        heart.performClick();
        AppRun.waitFor(() -> ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("add_to_wishlist")));
    }

    @Test
    public void contactAgentsShowsTheRequestToTheListingAgent() throws Exception {
        AgentSearchFragment search = openDetail();
        View detail = search.getView().findViewById(R.id.listViewDisplayDetailLayout);
        AppRun.waitFor(() -> AppRun.showsText(detail, "Marcus"));
        detail.findViewById(R.id.buttonContactAgents).performClick();
        AppRun.waitFor(() -> search.getChildFragmentManager().findFragmentByTag("Contact Agent") != null
                && search.getChildFragmentManager().findFragmentByTag("Contact Agent").getView() != null);
        View request = search.getChildFragmentManager().findFragmentByTag("Contact Agent").getView();
        AppRun.waitFor(() -> AppRun.showsText(request.findViewById(R.id.textViewProviderName), "Marcus Ortega"));
        assertTrue(AppRun.showsText(request.findViewById(R.id.editTextQuoteMessage), "Thank you,\nDana Whitfield"));
    }

    /** From the map search: the listing's pin, then its preview photo opens the full details. */
    private static AgentSearchFragment openDetail() throws Exception {
        AgentSearchFragment search = openSearch();
        MapSearchFragment map = searchAddress(search, ADDRESS);
        View preview = search.getView().findViewById(R.id.propertyPreview);
        AppRun.waitFor(() -> map.responses.stream().anyMatch(r -> ADDRESS.equals(r.getAddress())));
        tapPin(map, map.responses.stream().filter(r -> ADDRESS.equals(r.getAddress())).findFirst().get());
        AppRun.waitFor(() -> preview.getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.previewPhoto).performClick();
        AppRun.waitFor(() -> search.getChildFragmentManager().findFragmentByTag("Selected Property Card View") != null);
        return search;
    }

    /** Signs in with location allowed and opens the drawer's first property screen, the map search. */
    private static AgentSearchFragment openSearch() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        ActivityAgent agent = AppRun.signIn();
        ListView list = agent.findViewById(R.id.list_property);
        list.performItemClick(list.getChildAt(0), 0, 0);
        return AppRun.waitForFragment(agent, AgentSearchFragment.class);
    }

    /** Types an address in the map's search box and presses its search button. */
    private static MapSearchFragment searchAddress(AgentSearchFragment search, String address) throws Exception {
        AppRun.waitFor(() -> search.getChildFragmentManager().findFragmentByTag("Map View") != null);
        MapSearchFragment map = (MapSearchFragment) search.getChildFragmentManager().findFragmentByTag("Map View");
        AppRun.waitFor(() -> map.map != null);
        ((AutoCompleteTextView) map.getView().findViewById(R.id.autoCompleteTextViewOnMap)).setText(address);
        map.getView().findViewById(R.id.searchButtonOnMap).performClick();
        return map;
    }

    /** Taps the map just above the listing's pin point (a pin's icon stands on its point). */
    private static void tapPin(MapSearchFragment map, MapResponse listing) {
        AppRun.idle();
        Point at = map.map.getProjection().toScreenLocation(new LatLng(listing.getLat(), listing.getLon()));
        View mapView = map.getView().findViewById(R.id.mapView);
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y - 4, 0));
        mapView.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y - 4, 0));
    }

    private static ArrayList<MapResponse> favorites() {
        try {
            return ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getMyFavorites().execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
