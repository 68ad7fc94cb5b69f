/*
 * Drives the agent app's listing screens end to end under Robolectric. Each test signs in through
 * AppRun and taps drawer items, rows and dialog buttons as a person would. It then waits for
 * fragments and texts to appear and reads the outcome back from the test server through authed
 * ApiUtils calls. The tests cover promoting and demoting against a credit balance, creating a
 * listing with ordered photos, editing, re-photographing and delisting one, and the suggested
 * price and description tone. Server data outlives a test, so listings a test puts on the market
 * are taken off again at its end.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.PropertyType;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ListingJobsTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }

    /** Clicks the drawer's property list item at position, as a person would. */
    private static void openPropertyItem(ActivityAgent agent, int position) {
        ListView list = (ListView) agent.findViewById(R.id.list_property);
        // The row view is built fresh from the adapter and the position doubles as the item id;
        // idling afterwards lets the click's fragment change run before the caller looks for it.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        AppRun.idle();
    }

    /** Idles the app until what the server answers (read on this thread) satisfies the check. */
    private static void waitForServer(Callable<Boolean> check) throws InterruptedException {
        AppRun.waitFor(() -> {
            try {
                // A checked exception from the server call is rethrown as an AssertionError, so a
                // failing request fails the test with its cause attached.
                return check.call();
            } catch (Exception e) {
                throw new AssertionError(e);
            }
        });
    }

    private static void clickYes() {
        // Takes the most recently shown AlertDialog, so it must follow directly on the click that
        // opened the confirmation.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
    }

    private static ArrayList<Listing> promoted(ActivityAgent agent) throws Exception {
        // A synchronous Retrofit call on the test thread, reading the promoted listings as the
        // server holds them.
        return ApiUtils.getAuthed(agent).getMyPromotedListings().execute().body();
    }

    @Test
    public void reviewMyListingsPromoteThenDemoteAndOpenStats() throws Exception {
        // The count view on this screen tracks the credits left: it reads "2" here and "1" after
        // one promotion.
        TestServer.get().setCredits(AppRun.EMAIL, 2);
        ActivityAgent agent = AppRun.signIn();
        openPropertyItem(agent, 1);
        MyListingsFragment fragment = AppRun.waitForFragment(agent, MyListingsFragment.class);
        ListView rows = (ListView) fragment.getView().findViewById(R.id.myListingsLayout);
        // Row 0 and the count must both be shown before anything is clicked; an empty list would
        // make getChildAt return null.
        AppRun.waitFor(() -> rows.getAdapter() != null && rows.getChildCount() > 0
                && AppRun.showsText(fragment.getView().findViewById(R.id.textViewPromotedListingCount), "2"));

        // The same row view is polled below for its promo banner and address, so every step works
        // on row 0.
        View row = rows.getChildAt(0);
        row.findViewById(R.id.frameLayoutPromos).performClick();
        clickYes();
        // The banner becoming visible marks the promotion as done on screen; only then is the
        // server asked.
        AppRun.waitFor(() -> row.findViewById(R.id.layoutPromoBanner).getVisibility() == View.VISIBLE);
        assertEquals(1, promoted(agent).size());
        AppRun.waitFor(() -> AppRun.showsText(fragment.getView().findViewById(R.id.textViewPromotedListingCount), "1"));

        // Tapping the promo frame of a promoted row demotes it after the same confirmation; the
        // add-promo layout returns and the server lists none.
        row.findViewById(R.id.frameLayoutPromos).performClick();
        clickYes();
        AppRun.waitFor(() -> row.findViewById(R.id.layoutAddPromo).getVisibility() == View.VISIBLE);
        assertTrue(promoted(agent).isEmpty());

        // Clicking the row itself, not its promo frame, opens the listing's detail page, whose
        // address must match the row's.
        rows.performItemClick(row, 0, 0);
        ListingDetailFragment stats = AppRun.waitForFragment(agent, ListingDetailFragment.class);
        String address = ((android.widget.TextView) row.findViewById(R.id.address)).getText().toString();
        AppRun.waitFor(() -> AppRun.showsText(stats.getView().findViewById(R.id.textViewAddress), address));
    }

    @Test
    public void withoutCreditsPromotionIsRefusedOnScreen() throws Exception {
        TestServer.get().setCredits(AppRun.EMAIL, 0);
        ActivityAgent agent = AppRun.signIn();
        openPropertyItem(agent, 1);
        MyListingsFragment fragment = AppRun.waitForFragment(agent, MyListingsFragment.class);
        ListView rows = (ListView) fragment.getView().findViewById(R.id.myListingsLayout);
        AppRun.waitFor(() -> rows.getChildCount() > 0
                && AppRun.showsText(fragment.getView().findViewById(R.id.textViewPromotedListingCount), "0"));

        rows.getChildAt(0).findViewById(R.id.frameLayoutPromos).performClick();
        // No clickYes here: with zero credits the tap goes straight to the refusal dialog instead
        // of a confirmation.
        AppRun.idle();
        assertEquals("Not Enough Credits", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertTrue(promoted(agent).isEmpty());
    }

    /**
     * Sets the text directly, without key events, which is enough for fields the form reads on
     * submit.
     */
    private static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    /**
     * First of the agent's listings whose address starts with the prefix, or null when none does
     * yet, which the waits treat as not done.
     */
    private static MapResponse myListingAt(ActivityAgent agent, String addressStart) throws Exception {
        for (MapResponse l : ApiUtils.getAuthed(agent).getMyAgentListings().execute().body()) {
            if (l.getAddress().startsWith(addressStart)) return l;
        }
        return null;
    }

    @Test
    public void createANewListingWithPhotos() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Drawer item 2 opens the new listing form; item 1 opened my listings above.
        openPropertyItem(agent, 2);
        NewListingFragment form = AppRun.waitForFragment(agent, NewListingFragment.class);
        View root = form.getView();
        type(root, R.id.autoCompleteAddressSearch, "7014 E Camelback Rd, Scottsdale");
        type(root, R.id.editTextNumberBeds, "2");
        type(root, R.id.editTextNumberBaths, "2");
        type(root, R.id.editTextHouseSqft, "2400");
        type(root, R.id.editTextListingPrice, "715000");
        type(root, R.id.editTextDescription, "Bright corner lot near Old Town.");
        // Style: Townhouse.
        ((Spinner) root.findViewById(R.id.spinnerHomeStyle)).setSelection(1);

        // Photos opened and left with none picked: the preview still opens.
        root.findViewById(R.id.buttonNewListingAddPhotos).performClick();
        AppRun.idle();
        // The photo step is left through its return button with nothing picked, which must not
        // stop the preview from opening.
        form.getChildFragmentManager().findFragmentByTag("PhotoUpload").getView().findViewById(R.id.buttonReturnDetails).performClick();
        root.findViewById(R.id.TextViewPreviewListing).performClick();
        AppRun.idle();
        // The preview child fragment is added even with no photos.
        assertTrue(form.getChildFragmentManager().findFragmentByTag("PreviewListing").isAdded());

        root.findViewById(R.id.buttonNewListingAddPhotos).performClick();
        AppRun.idle();
        ListingPhotoUploadFragment photos = (ListingPhotoUploadFragment) form.getChildFragmentManager().findFragmentByTag("PhotoUpload");
        photos.getView().findViewById(R.id.layoutUploadFromDevice).performClick();
        // Uploading from the device starts the album selector for a result; two photos are fed
        // back to the app as if picked there.
        ShadowActivity.IntentForResult album = shadowOf(agent).getNextStartedActivityForResult();
        assertEquals("com.darsh.multipleimageselect.activities.AlbumSelectActivity", album.intent.getComponent().getClassName());
        shadowOf(agent).receiveResult(album.intent, Activity.RESULT_OK, AppRun.pickedPhotos(agent, "front.jpg", "back.jpg"));
        // Dragged in the grid, the back photo goes first; the form keeps its photos last first.
        RecyclerView grid = photos.getView().findViewById(R.id.recycler_view);
        ((GridAdapter) grid.getAdapter()).onItemMove(1, 0);
        photos.getView().findViewById(R.id.buttonReturnDetails).performClick();
        AppRun.idle();
        root.findViewById(R.id.TextViewPreviewListing).performClick();
        AppRun.idle();
        // The preview receives the photo paths as its "images" argument list.
        ArrayList<String> shown = form.getChildFragmentManager().findFragmentByTag("PreviewListing").getArguments().getStringArrayList("images");
        // Picked as [front, back], the grid move makes it [back, front], and the form's last-first
        // order turns that into [front, back] for the preview.
        assertTrue(shown.toString(), shown.get(0).endsWith("front.jpg") && shown.get(1).endsWith("back.jpg"));

        // Done submits the listing and returns to my listings; the photo uploads may finish later.
        root.findViewById(R.id.buttonNewListingDone).performClick();
        AppRun.waitForFragment(agent, MyListingsFragment.class);
        // No progress dialog of the upload is left open.
        for (android.app.Dialog progress : ShadowDialog.getShownDialogs()) {
            // String.valueOf turns a missing title into "null" instead of failing, so untitled
            // dialogs pass the check.
            String title = String.valueOf(shadowOf(progress).getTitle());
            assertFalse(title, title.startsWith("Uploading") && progress.isShowing());
        }
        // The photos can reach the server after the form has closed, so the server is polled until
        // the new listing counts two.
        waitForServer(() -> {
            MapResponse made = myListingAt(agent, "7014 E Camelback Rd");
            return made != null && made.getPhotoCount() == 2;
        });
        MapResponse made = myListingAt(agent, "7014 E Camelback Rd");
        // Price and beds come back exactly as typed: 715000 and 2.
        assertEquals(715000d, made.getPrice(), 0);
        assertEquals(2d, made.getBed(), 0);
        assertEquals(PropertyType.TOWNHOUSE, serverListing(agent, made.getListingId()).getPropertyType());
        // Off the market again, so other tests' comparables stay the same.
        AppRun.delist(java.util.Collections.singletonList(made.getListingId()));
    }

    /** The first view with this id under root that shows the text (a list row, say). */
    private static View find(View root, int id, String text) {
        // Depth-first, the root before its children, returning the first match; only views
        // currently attached under root are searched.
        if (root.getId() == id && AppRun.showsText(root, text)) return root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), id, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Before the app starts: the agent's own listing with one photo, as an earlier session left it. */
    private static long listingWithPhoto(String address) throws Exception {
        // The test server sign-in comes before the authed calls below, which run on the
        // application context before any activity exists.
        TestServer.signIn(RuntimeEnvironment.getApplication(), AppRun.EMAIL, AppRun.PASSWORD);
        Listing l = new Listing();
        l.setAddress(address);
        l.setPrice(640000);
        l.setBed(3);
        l.setBath(2);
        l.setSqft(1900);
        // The new listing's id is the handle for the upload URL and for the checks that follow.
        long id = ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).postListing(l).execute().body().getId();
        String url = ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getListingUploadURL(id, 1000).execute().body().string();
        // Three bytes sent as image/jpeg to the returned URL give the listing its one photo; the
        // response is closed unread.
        new okhttp3.OkHttpClient().newCall(new okhttp3.Request.Builder().url(url)
                .put(okhttp3.RequestBody.create(okhttp3.MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})).build()).execute().close();
        return id;
    }

    private static Listing serverListing(ActivityAgent agent, long id) throws Exception {
        // The server wraps the listing in an Entity; getValue returns the listing itself.
        return ApiUtils.getAuthed(agent).getListing(id).execute().body().getValue();
    }

    @Test
    public void editRePhotoAndDelistAListing() throws Exception {
        // The listing is made before sign-in so the dashboard already holds it when it loads.
        long id = listingWithPhoto("4700 N 40th St, Phoenix, AZ 85018");
        ActivityAgent agent = AppRun.signIn();
        AgentDashboardFragment dashboard = AppRun.waitForFragment(agent, AgentDashboardFragment.class);
        RecyclerView rows = dashboard.getView().findViewById(R.id.recyclerViewListings);
        AppRun.waitFor(() -> rows.getAdapter() != null);
        // Scrolls to the end and waits until a bound row shows the address, since find sees only
        // rows that have views.
        rows.scrollToPosition(rows.getAdapter().getItemCount() - 1);
        AppRun.idle();
        AppRun.waitFor(() -> find(dashboard.getView(), R.id.layoutWhole, "4700 N 40th St") != null);
        find(dashboard.getView(), R.id.layoutWhole, "4700 N 40th St").performClick();
        ListingEditFragment edit = AppRun.waitForFragment(agent, ListingEditFragment.class);
        View root = edit.getView();
        // The form shows 640000 with grouping, as "640,000", once the listing has loaded.
        AppRun.waitFor(() -> AppRun.showsText(root.findViewById(R.id.editTextListingPrice), "640,000"));

        // The description check opens with the price cleared.
        type(root, R.id.editTextListingPrice, "");
        root.findViewById(R.id.buttonNewListingCheckDescription).performClick();
        AppRun.idle();
        // The tone dialog opens under the tag "general" on the activity's fragment manager;
        // opening it with an empty price is the check, so it is closed unread.
        PriceEffectDialog tone = (PriceEffectDialog) agent.getFragmentManager().findFragmentByTag("general");
        tone.dismiss();
        AppRun.idle();

        // Typed with a comma, the price reaches the server as 625000, so the form drops the
        // grouping.
        type(root, R.id.editTextListingPrice, "625,000");
        root.findViewById(R.id.buttonNewListingDone).performClick();
        waitForServer(() -> serverListing(agent, id).getPrice() == 625000d);

        AppRun.waitFor(() -> root.findViewById(R.id.buttonNewListingEditPhotos).isShown());
        root.findViewById(R.id.buttonNewListingEditPhotos).performClick();
        AppRun.idle();
        // Here the "PhotoUpload" child is a photo pager, not the upload fragment the new-listing
        // form uses.
        PhotoPagerFragment pager = (PhotoPagerFragment) edit.getChildFragmentManager().findFragmentByTag("PhotoUpload");
        pager.getView().findViewById(R.id.buttonSaveToHub).performClick();
        // After the confirmation, the wait expects the listing's photo list on the server to end
        // up empty.
        clickYes();
        waitForServer(() -> ApiUtils.getAuthed(agent).getListingPhotoUUIDs(id).execute().body().isEmpty());

        // clickMenuItem returns true only when the menu handled the delist item; after confirming,
        // the listing gets a removal date.
        assertTrue(shadowOf(agent).clickMenuItem(R.id.delistProperty));
        clickYes();
        waitForServer(() -> myListingAt(agent, "4700 N 40th St").getDateRemoved() != null);
    }

    @Test
    public void suggestedListPriceAndDescriptionTone() throws Exception {
        // The downtown duplex's two one-bed units, which the search tests list too: listed for this
        // test when they are not, and then taken off again at its end.
        TestServer.signIn(RuntimeEnvironment.getApplication(), AppRun.EMAIL, AppRun.PASSWORD);
        // Read before listDuplex so that the end of the test delists the units only if this test
        // put them on the market.
        boolean duplexWasListed = !duplexUnits().isEmpty();
        SearchJobsTest.listDuplex();
        ActivityAgent agent = AppRun.signIn();
        openPropertyItem(agent, 2);
        NewListingFragment form = AppRun.waitForFragment(agent, NewListingFragment.class);
        View root = form.getView();
        type(root, R.id.autoCompleteAddressSearch, "2400 E Thomas Rd, Phoenix, AZ 85016");
        type(root, R.id.editTextNumberBeds, "3");
        type(root, R.id.editTextNumberBaths, "2");
        type(root, R.id.editTextHouseSqft, "1850");

        root.findViewById(R.id.textViewPriceRecommendation).performClick();
        AppRun.idle();
        PriceRecommendationDialog price = (PriceRecommendationDialog) agent.getFragmentManager().findFragmentByTag("general");
        // The confidence text appears once the comparables have come back and the suggestion is
        // computed.
        AppRun.waitFor(() -> AppRun.showsText(price.getDialog().findViewById(R.id.priceConfidenceLevel), "Confidence"));
        // Comparables, widening until "No Info": 1420 E Camelback (3/2, 1850 sqft, $489K) from the
        // 3-mile pass, then 7121 E 1st Ave $725K, 4810 N 40th St $1,185K, 1150 E University $415K
        // and the duplex's smaller units, $265K for 800 sqft each; within one deviation of the mean
        // stay all but $1,185K, each once however many passes found it. Weighted $/sqft 308.70 x
        // 1850 sqft = $571K.
        assertEquals("$571K", ((TextView) price.getDialog().findViewById(R.id.suggestPrice)).getText().toString());
        assertEquals("Very Low Confidence", ((TextView) price.getDialog().findViewById(R.id.priceConfidenceLevel)).getText().toString());
        // The accept button must put this exact string in the price field: the suggestion grouped
        // with commas.
        String suggested = new DecimalFormat("###,###").format(price.suggestedPrice);
        ((AlertDialog) price.getDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals(suggested, ((EditText) root.findViewById(R.id.editTextListingPrice)).getText().toString());

        type(root, R.id.editTextDescription, "Beautiful granite kitchen, a fixer opportunity!");
        root.findViewById(R.id.buttonNewListingCheckDescription).performClick();
        AppRun.idle();
        PriceEffectDialog tone = (PriceEffectDialog) agent.getFragmentManager().findFragmentByTag("general");
        // beautiful +2.3%, granite +4.2%, fixer -11.1%, opportunity -2%: 1.023 * 1.042 * 0.889 * 0.98 = 0.9287
        assertEquals("-7.1%", ((TextView) tone.getDialog().findViewById(R.id.AggroRangePrice)).getText().toString());
        // Agreeing rewrites the description: punctuation goes, "fixer" and "opportunity" go, and
        // each kept word is followed by a space, leaving "Beautiful granite kitchen a ".
        tone.getDialog().findViewById(R.id.agreeButton).performClick();
        AppRun.idle();
        assertEquals("Beautiful granite kitchen a ", ((EditText) root.findViewById(R.id.editTextDescription)).getText().toString());
        // duplexUnits is asked again for the ids to delist, since the units were listed during
        // this test.
        if (!duplexWasListed) AppRun.delist(duplexUnits());
    }

    /** The ids of the duplex's units while they are on the market. */
    private static ArrayList<Long> duplexUnits() throws Exception {
        ArrayList<Long> ids = new ArrayList<>();
        for (String unit : new String[]{"A", "B"}) {
            // Each unit is looked up by its full address; a failed response, as for an unlisted
            // unit, is skipped, so the list holds zero to two ids.
            retrofit2.Response<Entity<Listing>> found = ApiUtils.getAuthed(RuntimeEnvironment.getApplication())
                    .getListingByAddress(SearchJobsTest.DUPLEX + " Unit " + unit + ", Phoenix, AZ 85003").execute();
            if (found.isSuccessful()) ids.add(found.body().getId());
        }
        return ids;
    }
}
