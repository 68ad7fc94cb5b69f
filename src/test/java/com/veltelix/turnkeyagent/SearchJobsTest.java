package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.API.VeltelixServiceAuthorized;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.PropertyType;
import com.veltelix.turnkeycore.Model.Room;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/** Jobs 24, 26 and 27: map search with favorites and saved filters, a property's full details, contacting its agents. */
@RunWith(RobolectricTestRunner.class)
public class SearchJobsTest {
    private static final String ADDRESS = "7121 E 1st Ave, Scottsdale, AZ 85251";
    /** The street of the duplex {@link #listDuplex} lists without photos; its pin is a cluster. */
    static final String DUPLEX = "200 W Jefferson St";

    @Test
    public void mapSearchFindsAHomeAndFavoritesIt() throws Exception {
        AgentSearchFragment search = openSearch();
        // The heart toggles, so a favourite that another test left is taken off first.
        for (MapResponse r : favorites()) {
            if (ADDRESS.equals(r.getAddress())) ApiUtils.getAuthed(search.getActivity()).favoriteListing(r.getListingId()).execute();
        }
        searchAddress(search, ADDRESS);
        // The address search shows its home's preview; no pin is tapped.
        View preview = search.getView().findViewById(R.id.propertyPreview);
        AppRun.waitFor(() -> preview.getVisibility() == View.VISIBLE);
        assertTrue(AppRun.showsText(preview, "$725,000"));

        preview.findViewById(R.id.imageViewFavorite).performClick();
        AppRun.waitFor(() -> favorites().stream().anyMatch(r -> ADDRESS.equals(r.getAddress())));

        search.getView().findViewById(R.id.layoutFavorites).performClick();
        ListView list = search.getView().findViewById(R.id.heartListView);
        AppRun.waitFor(() -> list.getAdapter().getCount() == favorites().size());
        int row = java.util.stream.IntStream.range(0, list.getAdapter().getCount())
                .filter(i -> ADDRESS.equals(((MapResponse) list.getAdapter().getItem(i)).getAddress())).findFirst().getAsInt();

        // Its heart in the list un-favorites it on the server, so the next load leaves it out.
        list.getAdapter().getView(row, null, list).findViewById(R.id.favoriteButton).performClick();
        AppRun.waitFor(() -> favorites().stream().noneMatch(r -> ADDRESS.equals(r.getAddress())));
    }

    @Test
    public void clusterOfPhotolessHomesOpensAndFavoritesTheTappedRow() throws Exception {
        listDuplex();
        AgentSearchFragment search = openSearch();
        MapSearchFragment map = searchAddress(search, "Phoenix, AZ");
        AppRun.waitFor(() -> map.responses.stream().filter(r -> r.getAddress().startsWith(DUPLEX)).count() == 2);
        tapPin(map, map.responses.stream().filter(r -> r.getAddress().startsWith(DUPLEX)).findFirst().get());
        RecyclerView rows = map.getView().findViewById(R.id.recyclerViewCluster);
        AppRun.waitFor(() -> rows.getChildCount() >= 2);
        PropertyClusterAdapter adapter = (PropertyClusterAdapter) rows.getAdapter();
        long first = adapter.listings.get(0).response.getListingId();
        long second = adapter.listings.get(1).response.getListingId();
        boolean firstWas = isFavorite(first);
        boolean secondWas = isFavorite(second);

        rows.getChildAt(0).findViewById(R.id.imageViewFavorite).performClick();
        AppRun.waitFor(() -> isFavorite(first) != firstWas);
        assertEquals(secondWas, isFavorite(second));
        AppRun.waitFor(() -> ShadowLog.getLogsForTag("FA").stream().anyMatch(l -> l.msg.contains("add_to_wishlist")));
        assertTrue(ShadowLog.getLogsForTag("FA").stream().filter(l -> l.msg.contains("add_to_wishlist"))
                .allMatch(l -> l.msg.matches(".*location=" + first + "[,}].*")));
        rows.getChildAt(0).findViewById(R.id.imageViewFavorite).performClick();
        AppRun.waitFor(() -> isFavorite(first) == firstWas);

        // Its share button puts that row's home in the board picker, which then loads the boards.
        ActivityAgent agent = (ActivityAgent) search.getActivity();
        rows.getChildAt(0).findViewById(R.id.imageViewShareButton).performClick();
        assertEquals(first, agent.pendingHub.listingId);
    }

    /** Homes a test listed; they go off the market when it ends, once the last screen's answers have arrived. */
    private final ArrayList<Long> listed = new ArrayList<>();

    @After
    public void delistHomes() throws Exception {
        AppRun.settle();
        AppRun.delist(listed);
    }

    @Test
    public void priceFilterNarrowsTheMapAndIsSavedAndLoaded() throws Exception {
        AgentSearchFragment search = openSearch();
        String kept = "7015 E 2nd St, Scottsdale, AZ 85251";
        String dropped = "7230 E 3rd Ave, Scottsdale, AZ 85251";
        listNear(kept, 389900, 33.4930, -111.9270, PropertyType.APARTMENT);
        listNear(dropped, 612500, 33.4900, -111.9240, PropertyType.SINGLEFAMILY);
        MapSearchFragment map = searchAddress(search, ADDRESS);
        AppRun.waitFor(() -> map.responses.stream().anyMatch(r -> ADDRESS.equals(r.getAddress())));
        ActivityAgent agent = (ActivityAgent) search.getActivity();
        shadowOf(agent).clickMenuItem(R.id.filterSearch);
        View panel = agent.getFragmentManager().findFragmentByTag("searchfilter").getView();
        // The drawer opens on the search it sends: For Sale ticked.
        assertTrue(((CheckBox) panel.findViewById(R.id.checkBoxForSale)).isChecked());

        // Homes for sale up to about $450,000 keep the $389,900 condo and leave out the $612,500
        // and $725,000 homes.
        dragMaxThumb(panel.findViewById(R.id.seekBarPrice), 1f, 0.176f);
        panel.findViewById(R.id.buttonApplyFilter).performClick();
        AppRun.waitFor(() -> map.responses.stream().anyMatch(r -> kept.equals(r.getAddress()))
                && map.responses.stream().noneMatch(r -> dropped.equals(r.getAddress()) || ADDRESS.equals(r.getAddress())));

        // Saved under a label on this fresh install, the first saved filter.
        saveFilter(agent, "Up to $450,000");

        dragMaxThumb(panel.findViewById(R.id.seekBarPrice), 0.176f, 1f);
        panel.findViewById(R.id.buttonApplyFilter).performClick();
        AppRun.waitFor(() -> map.responses.stream().anyMatch(r -> ADDRESS.equals(r.getAddress())));
        saveFilter(agent, "Any price");

        // Loading the saved filter puts its price back and searches this map again.
        shadowOf(agent).clickMenuItem(R.id.loadFilter);
        AppRun.waitFor(() -> agent.getFragmentManager().findFragmentByTag("general") instanceof InvestmentFactorDialog);
        AlertDialog load = (AlertDialog) ((DialogFragment) agent.getFragmentManager().findFragmentByTag("general")).getDialog();
        ListView filters = load.findViewById(R.id.selectInvestFactor);
        assertEquals(2, filters.getAdapter().getCount());
        // The second is marked for deletion; a row reusing its view still shows the first.
        View marked = filters.getAdapter().getView(1, null, filters);
        marked.findViewById(R.id.imageViewDeleteFactor).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(View.GONE, marked.getVisibility());
        assertEquals(View.VISIBLE, filters.getAdapter().getView(0, marked, filters).getVisibility());
        assertTrue(AppRun.showsText(filters.getAdapter().getView(0, null, filters), "Up to $450,000"));
        filters.getAdapter().getView(0, null, filters).findViewById(R.id.checkBoxFactor).performClick();
        load.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> map.responses.stream().noneMatch(r -> ADDRESS.equals(r.getAddress())));
        assertTrue(((CheckBox) panel.findViewById(R.id.checkBoxCondo)).isChecked());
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
    public void detailOfAListingWithoutAgentsListsItsProvider() throws Exception {
        // A home over the square-feet bar's start, with no agent or participant and no phone: the
        // card's row for the listing's provider has no number.
        AgentSearchFragment search = openSearch();
        shadowOf(search.getActivity()).clickMenuItem(R.id.filterSearch);
        View panel = search.getActivity().getFragmentManager().findFragmentByTag("searchfilter").getView();
        dragMaxThumb(panel.findViewById(R.id.seekBarSqft), 2500f / 6000f, 1f);
        panel.findViewById(R.id.buttonApplyFilter).performClick();
        openDetail(search, "4810 N 40th St, Phoenix, AZ 85016");
        LinearLayout agents = search.getView().findViewById(R.id.listViewDisplayDetailLayout).findViewById(R.id.layoutDynamicAgents);
        AppRun.waitFor(() -> agents.getChildCount() > 0);
        assertEquals("", ((TextView) agents.getChildAt(0).findViewById(R.id.textViewPhone)).getText().toString());
    }

    @Test
    public void detailListsEveryRoomButTheBedsAndBaths() throws Exception {
        // A home whose rooms are an office, a master bath and a pantry: the amenities card lists
        // the office and the pantry, the master bath being counted with the baths.
        AgentSearchFragment search = openSearch();
        String address = "3920 N Drinkwater Blvd, Scottsdale, AZ 85251";
        listNear(address, 540000, 33.4930, -111.9230, PropertyType.SINGLEFAMILY);
        VeltelixServiceAuthorized api = ApiUtils.getAuthed(RuntimeEnvironment.getApplication());
        Listing home = api.getListing(listed.get(0)).execute().body().getValue();
        home.getDetails().rooms.addAll(java.util.Arrays.asList(Room.OFFICE, Room.MASTERBATH, Room.PANTRY));
        api.putListing(listed.get(0), home).execute();
        // The address search shows this home's preview, whose photo opens its details.
        searchAddress(search, address);
        View preview = search.getView().findViewById(R.id.propertyPreview);
        AppRun.waitFor(() -> preview.getVisibility() == View.VISIBLE && AppRun.showsText(preview, "$540,000"));
        preview.findViewById(R.id.previewPhoto).performClick();
        AppRun.waitFor(() -> search.getView().findViewById(R.id.roomList) != null
                && ((TextView) search.getView().findViewById(R.id.roomList)).getText().length() > 0);
        assertEquals("Office, Pantry", ((TextView) search.getView().findViewById(R.id.roomList)).getText().toString());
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

        // Ticking Marcus's card and pressing SEND starts the email to him, for the result code 12.
        ViewGroup cards = request.findViewById(R.id.layoutDynamicServiceProviders);
        for (int i = 0; i < cards.getChildCount(); i++) {
            if (AppRun.showsText(cards.getChildAt(i), "Marcus Ortega")) {
                cards.getChildAt(i).findViewById(R.id.agentCheckBox).performClick();
            }
        }
        request.findViewById(R.id.buttonSendMessage).performClick();
        ShadowActivity.IntentForResult started = shadowOf(search.getActivity()).getNextStartedActivityForResult();
        assertEquals(12, started.requestCode);
        Intent email = started.intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[]{"marcus@deserthomes.example"}, email.getStringArrayExtra(Intent.EXTRA_EMAIL));
        assertTrue(email.getStringExtra(Intent.EXTRA_TEXT).endsWith("Thank you,\nDana Whitfield"));
    }

    /** From the map search: the listing's pin, then its preview photo opens the full details. */
    private static AgentSearchFragment openDetail() throws Exception {
        return openDetail(openSearch(), ADDRESS);
    }

    private static AgentSearchFragment openDetail(AgentSearchFragment search, String address) throws Exception {
        MapSearchFragment map = searchAddress(search, address);
        View preview = search.getView().findViewById(R.id.propertyPreview);
        AppRun.waitFor(() -> map.responses.stream().anyMatch(r -> address.equals(r.getAddress())));
        tapPin(map, map.responses.stream().filter(r -> address.equals(r.getAddress())).findFirst().get());
        AppRun.waitFor(() -> preview.getVisibility() == View.VISIBLE);
        preview.findViewById(R.id.previewPhoto).performClick();
        AppRun.waitFor(() -> search.getChildFragmentManager().findFragmentByTag("Selected Property Card View") != null);
        return search;
    }

    /**
     * Before the app starts: the two units of a duplex in downtown Phoenix listed without photos,
     * one bedroom and bath each (so no three-bedroom comparables), as another agent would have.
     */
    static void listDuplex() throws Exception {
        TestServer.signIn(RuntimeEnvironment.getApplication(), AppRun.EMAIL, AppRun.PASSWORD);
        VeltelixServiceAuthorized api = ApiUtils.getAuthed(RuntimeEnvironment.getApplication());
        if (api.getListingByAddress(DUPLEX + " Unit A, Phoenix, AZ 85003").execute().isSuccessful()) {
            return;
        }
        for (String unit : new String[]{"A", "B"}) {
            Listing home = new Listing();
            home.setAddress(DUPLEX + " Unit " + unit + ", Phoenix, AZ 85003");
            home.setLat(33.4484);
            home.setLon(-112.074);
            home.setPrice(265000);
            home.setBed(1);
            home.setBath(1);
            home.setSqft(800);
            home.setType(ListingType.PURCHASE);
            home.setPropertyType(PropertyType.MULTIFAMILY);
            home.setDateListed(new java.util.Date(1717200000000L));
            home.setSource("turnkey");
            api.postListing(home).execute();
        }
    }

    /** Lists a three-bedroom home of the given type for sale at the given point, as another agent would. */
    private void listNear(String address, double price, double lat, double lon, PropertyType type) throws Exception {
        Listing home = new Listing();
        home.setAddress(address);
        home.setLat(lat);
        home.setLon(lon);
        home.setPrice(price);
        home.setBed(3);
        home.setBath(2);
        home.setSqft(1600);
        home.setType(ListingType.PURCHASE);
        home.setPropertyType(type);
        home.setDateListed(new java.util.Date(1717200000000L));
        home.setSource("turnkey");
        listed.add(ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).postListing(home).execute().body().getId());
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

    /** Drags a range bar's right thumb from one fraction of its width to another. */
    /** The menu's Save Filter, named with the given label. */
    private static void saveFilter(ActivityAgent agent, String name) {
        shadowOf(agent).clickMenuItem(R.id.saveFilter);
        AppRun.idle();
        AlertDialog label = (AlertDialog) ((DialogFragment) agent.getFragmentManager().findFragmentByTag("general")).getDialog();
        ((EditText) label.findViewById(R.id.editTextLabel)).setText(name);
        label.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private static void dragMaxThumb(View bar, float from, float to) {
        float y = bar.getHeight() / 2f;
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * from, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, bar.getWidth() * to, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, bar.getWidth() * to, y, 0));
    }

    private static boolean isFavorite(long listingId) {
        return favorites().stream().anyMatch(r -> r.getListingId() == listingId);
    }

    private static ArrayList<MapResponse> favorites() {
        try {
            return ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getMyFavorites().execute().body();
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }
}
