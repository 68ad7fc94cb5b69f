/*
 * Drives the agent app's office screens under Robolectric: the document repository (my files,
 * sharing, renaming, batch photo upload), the team and provider pages with their reviews, and the
 * subscription plans. Helpers open pages by tapping dashboard choices and drawer items, force
 * measure and layout so RecyclerView rows get bound, and tap rows either by click or by raw touch
 * events. Most tests then check the outcome on the test server through authed ApiUtils calls,
 * polling until it shows. A test that sets the agent's plan resets it in a finally block, and the
 * @After step waits for replies still outstanding.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.ContractGeneral;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Review;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.robolectric.Shadows.shadowOf;

/** The office jobs: documents, team and providers, reviews, the subscription plan. */
@RunWith(RobolectricTestRunner.class)
public class OfficeJobsTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }

    /** Opens dashboard page n by tapping its choice, as a person would. */
    private static AgentDashboardFragment showPage(ActivityAgent agent, int page) throws Exception {
        // The dashboard must be present before its choices list is read; row page is clicked on
        // its whole-row layout.
        AgentDashboardFragment dashboard = AppRun.waitForFragment(agent, AgentDashboardFragment.class);
        RecyclerView choices = dashboard.getView().findViewById(R.id.recyclerViewAgentChoices);
        clickRow(choices, page, R.id.layoutWhole);
        AppRun.idle();
        return dashboard;
    }

    /** Lays the list out and clicks the view with the given id (or the whole row) of row n. */
    private static void clickRow(RecyclerView list, int row, int id) throws Exception {
        // A RecyclerView binds holders only during layout, so layout is forced on each poll until
        // the row's holder exists; unbound positions return null.
        AppRun.waitFor(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // An id of 0 means the whole row; assertTrue holds only if a click listener ran.
        View target = id == 0 ? item : item.findViewById(id);
        assertTrue(target.performClick());
    }

    private static void layout(View v) {
        View root = v.getRootView();
        // Measures and lays out the whole window at a fixed 1080 x 1920, so lists bind their
        // visible rows.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
    }

    /** Clicks drawer item n of the given ListView of ActivityAgent. */
    private static void clickDrawer(ActivityAgent agent, int listId, int position) {
        ListView list = agent.findViewById(listId);
        // Unlike a plain position, the adapter's own item id at that position is passed as the id.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getItemIdAtPosition(position));
        AppRun.idle();
    }

    private static View screen(ActivityAgent agent) {
        // The window's root view, for text searches that should cover the whole screen.
        return agent.getWindow().getDecorView();
    }

    private static Entity<Document> newDocument(String name) throws Exception {
        // Made straight through the API, under the account the app is signed in with, so the
        // repository lists it on load.
        Document doc = new Document();
        doc.setName(name);
        // As DocumentUploadFragment sends it.
        ContractGeneral meta = new ContractGeneral();
        meta.setAuthor("Dana Whitfield");
        meta.setDescription("For the buyer");
        meta.setUploaded(true);
        doc.setMeta(meta);
        // The returned Entity carries the server id the tests use to find the document again.
        return ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).newAgentDocument(doc).execute().body();
    }

    /** Taps row n of a list that reads taps through an OnItemTouchListener. */
    private static void tapRow(RecyclerView list, int row) throws Exception {
        AppRun.waitFor(() -> {
            layout(list);
            return list.findViewHolderForAdapterPosition(row) != null;
        });
        View item = list.findViewHolderForAdapterPosition(row).itemView;
        // The row's centre in the list's coordinates; a down and up there 20 ms apart is a tap for
        // lists that read touches instead of clicks.
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
        AppRun.idle();
    }

    /** From the dashboard's DOCS page, "DOCUMENT REPOSITORY", then taps the named document in MY FILES. */
    private static ContractGeneralFragment openMyDocument(ActivityAgent agent, String name) throws Exception {
        ContractGeneralFragment files = openMyFiles(agent);
        clickDocument((RecyclerView) files.getView().findViewById(R.id.recycler_view), name);
        return files;
    }

    /** From the dashboard's DOCS page, "DOCUMENT REPOSITORY": its MY FILES tab, once both tabs have loaded. */
    private static ContractGeneralFragment openMyFiles(ActivityAgent agent) throws Exception {
        // The repository is opened with write storage permission already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Dashboard page 3 is the DOCS page; its left tab opens the repository.
        AgentDashboardFragment dashboard = showPage(agent, 3);
        dashboard.getView().findViewById(R.id.textViewTabLeft).performClick();
        DocumentManagerFragment manager = AppRun.waitForFragment(agent, DocumentManagerFragment.class);
        AppRun.idle();
        // The pager adapter's fragments list holds the tabs: index 0 is MY FILES, index 1 SHARED
        // WITH ME, each reached through get().
        ContractGeneralFragment files = (ContractGeneralFragment) ((FilesPagerAdapter) ((ViewPager) manager.getView()
                .findViewById(R.id.viewpager)).getAdapter()).fragments.get(0).get();
        RecyclerView grid = files.getView().findViewById(R.id.recycler_view);
        // The grid gets its adapter once the agent's files have loaded.
        AppRun.waitFor(() -> grid.getAdapter() != null);
        // The SHARED WITH ME tab loads client by client; its answers after the screen is left
        // reach a destroyed view and crash, so the screen is used only once that tab has loaded.
        GeneralContractFragment shared = (GeneralContractFragment) ((FilesPagerAdapter) ((ViewPager) manager.getView()
                .findViewById(R.id.viewpager)).getAdapter()).fragments.get(1).get();
        RecyclerView sharedGrid = shared.getView().findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> sharedGrid.getAdapter() != null);
        return files;
    }

    /** Taps the named document in a document grid. */
    private static void clickDocument(RecyclerView grid, String name) throws Exception {
        // Walks the adapter positions in order, binding each by layout before reading it, and
        // clicks the container of the first row showing the name; none found fails the test.
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            // A final copy of i, for the lambda.
            int row = i;
            AppRun.waitFor(() -> {
                layout(grid);
                return grid.findViewHolderForAdapterPosition(row) != null;
            });
            View item = grid.findViewHolderForAdapterPosition(i).itemView;
            if (AppRun.showsText(item, name)) {
                clickRow(grid, i, R.id.container);
                return;
            }
        }
        throw new AssertionError("no document " + name);
    }

    /** Waits until the grid holds a new adapter (a reload) and lays it out. */
    private static void waitForReload(RecyclerView grid, RecyclerView.Adapter<?> old) throws Exception {
        // Compared by reference: a reload installs a new adapter, and the layout binds its rows
        // before any text check.
        AppRun.waitFor(() -> grid.getAdapter() != old);
        layout(grid);
    }

    /**
     * A linear scan of the agent's documents on the server for the id.
     */
    private static boolean serverHasDocument(long id) throws java.io.IOException {
        for (Entity<Document> d : ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getMyDocuments().execute().body()) {
            if (d.getId() == id) return true;
        }
        return false;
    }

    @Test
    public void manageMyDocuments() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        Entity<Document> doc = newDocument("Old lease.pdf");
        ContractGeneralFragment files = openMyDocument(agent, "Old lease.pdf");
        // Delete acts on the document just opened; the server is polled until it is gone.
        files.getView().findViewById(R.id.buttonDelete).performClick();
        AppRun.waitFor(() -> {
            try {
                return !serverHasDocument(doc.getId());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void uploadPhotosInBatches() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        ContractGeneralFragment files = openMyFiles(agent);
        files.getView().findViewById(R.id.layoutUploadFromDevice).performClick();
        AppRun.idle();
        // Photos, the type dialog's default.
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        // The upload screen is a child fragment of MY FILES under the tag "DocumentUpload".
        DocumentUploadFragment upload = (DocumentUploadFragment) files.getChildFragmentManager().findFragmentByTag("DocumentUpload");
        // The album request is captured now, but its result is delivered only after the empty
        // batch has run.
        ShadowActivity.IntentForResult album = shadowOf(agent).getNextStartedActivityForResult();
        // With none picked the batch ends as failed; then one photo, uploaded twice, succeeds twice.
        uploadBatch(upload, "Nothing", "Photo(s) Upload Failed..");
        shadowOf(agent).receiveResult(album.intent, Activity.RESULT_OK, AppRun.pickedPhotos(agent, "porch.jpg"));
        uploadBatch(upload, "Porch", "Photo(s) Uploaded Successfully!");
        uploadBatch(upload, "Porch", "Photo(s) Uploaded Successfully!");
        // A one-photo batch titled "Porch" is stored as "Porch0", so the two successful batches
        // make two documents of that name.
        int porches = 0;
        for (Entity<Document> d : ApiUtils.getAuthed(agent).getMyDocuments().execute().body()) {
            if ("Porch0".equals(d.getValue().getName())) porches++;
        }
        assertEquals(2, porches);
    }

    /** Taps upload, names the batch and waits for the toast that tells how it went. */
    private static void uploadBatch(DocumentUploadFragment upload, String title, String outcome) throws Exception {
        // Counting toasts first lets the wait see a new toast even when its text repeats the last
        // one, as with the two successful batches.
        int toasts = ShadowToast.shownToastCount();
        upload.getView().findViewById(R.id.buttonUploadPhotos).performClick();
        AppRun.idle();
        // The batch title dialog appears under the tag "general" on the upload fragment's manager.
        DocumentInfoDialog info = (DocumentInfoDialog) upload.getFragmentManager().findFragmentByTag("general");
        info.titleInput.setText(title);
        ((AlertDialog) info.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals(outcome, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareADocumentAndSeeItSharedWithMe() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // A document that is never shared, so the SHARED WITH ME tab can be checked to list shared
        // documents alone.
        newDocument("Private notes.pdf");
        Entity<Document> doc = newDocument("Disclosure.pdf");
        ContractGeneralFragment files = openMyDocument(agent, "Disclosure.pdf");
        files.getView().findViewById(R.id.buttonShare).performClick();
        AppRun.idle();
        ShareDocumentDialog dialog = (ShareDocumentDialog) files.getFragmentManager().findFragmentByTag("general");
        // Sharing needs the buyer list loaded; the test then expects the first buyer to receive
        // the document.
        AppRun.waitFor(() -> dialog.buyers.size() > 0);
        ((AlertDialog) dialog.getDialog()).findViewById(R.id.buttonShareWithBuyer).performClick();
        Entity<BuyerInfo> buyer = dialog.buyers.get(0);
        // The buyer's client documents on the server are polled for the document's id.
        AppRun.waitFor(() -> {
            try {
                return sharedWith(buyer).contains(doc.getId());
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
        // The app's answer to the share closes the dialog.
        AppRun.waitFor(() -> !dialog.isAdded());
        // Back on the dashboard, the repository's SHARED WITH ME tab lists it.
        agent.findViewById(R.id.home_imageview).performClick();
        AppRun.idle();
        showPage(agent, 3).getView().findViewById(R.id.textViewTabLeft).performClick();
        DocumentManagerFragment manager = AppRun.waitForFragment(agent, DocumentManagerFragment.class);
        ViewPager pager = manager.getView().findViewById(R.id.viewpager);
        // Page 1 of the pager is the SHARED WITH ME tab.
        pager.setCurrentItem(1);
        AppRun.idle();
        GeneralContractFragment sharedTab = (GeneralContractFragment) ((FilesPagerAdapter) pager.getAdapter()).fragments.get(1).get();
        RecyclerView grid = sharedTab.getView().findViewById(R.id.recycler_view);
        AppRun.waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getItemCount() > 0);
        // Rows are bound by layout before their text is searched.
        layout(grid);
        assertTrue(AppRun.showsText(grid, "Disclosure.pdf"));
        // Renamed there, the tab reloads with the shared documents alone; unshared, it is gone.
        clickDocument(grid, "Disclosure.pdf");
        sharedTab.getView().findViewById(R.id.textViewEditDetails).performClick();
        AppRun.idle();
        DocumentInfoDialog2 details = (DocumentInfoDialog2) sharedTab.getFragmentManager().findFragmentByTag("general");
        details.titleEdit.setText("Signed disclosure.pdf");
        // The adapter in place before the rename, so waitForReload can tell when a new one
        // replaces it.
        RecyclerView.Adapter<?> before = grid.getAdapter();
        ((AlertDialog) details.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForReload(grid, before);
        assertTrue(AppRun.showsText(grid, "Signed disclosure.pdf"));
        assertFalse(AppRun.showsText(grid, "Private notes.pdf"));
        before = grid.getAdapter();
        sharedTab.getView().findViewById(R.id.buttonDelete).performClick();
        waitForReload(grid, before);
        assertFalse(AppRun.showsText(grid, "Signed disclosure.pdf"));
    }

    /**
     * The ids of the documents the server lists for that buyer client, in server order.
     */
    private static ArrayList<Long> sharedWith(Entity<BuyerInfo> buyer) throws java.io.IOException {
        ArrayList<Long> ids = new ArrayList<>();
        for (Entity<Document> d : ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getBuyerClientDocuments(buyer.getId()).execute().body()) {
            ids.add(d.getId());
        }
        return ids;
    }

    /** Drawer "My team": its list, once it shows the providers. */
    private static ListView openTeam(ActivityAgent agent) throws Exception {
        // Drawer item 4 opens the team; the wait ends once the seeded lender's name is in the
        // laid-out list.
        clickDrawer(agent, R.id.list_property, 4);
        MyTeamFragment team = AppRun.waitForFragment(agent, MyTeamFragment.class);
        ListView list = team.getView().findViewById(R.id.listViewMyTeam);
        AppRun.waitFor(() -> {
            layout(list);
            return list.getChildCount() > 0 && AppRun.showsText(list, "Saguaro Home Lending");
        });
        return list;
    }

    /** The team list's first member's logo: that provider's page, once it has loaded. */
    private static ServiceProviderDetailFragment openTeamProvider(ActivityAgent agent, ListView list) throws Exception {
        // The first member's logo opens its provider page; the wait needs both the page's service
        // text and its reviews adapter.
        list.getChildAt(0).findViewById(R.id.companyLogo).performClick();
        ServiceProviderDetailFragment detail = AppRun.waitForFragment(agent, ServiceProviderDetailFragment.class);
        AppRun.waitFor(() -> AppRun.showsText(detail.getView(), "Conventional, FHA and VA loans") && detail.reviewsList.getAdapter() != null);
        return detail;
    }

    @Test
    public void myTeamOpensAProvidersProfile() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        ListView team = openTeam(agent);
        // Each member's phone dials that member.
        for (int i = 0; i < team.getChildCount(); i++) {
            TextView phone = team.getChildAt(i).findViewById(R.id.teamMemberPhone);
            phone.performClick();
            Intent dial = shadowOf(agent).getNextStartedActivity();
            assertEquals(phone.getText().toString(), dial.getData().getSchemeSpecificPart());
        }
        ServiceProviderDetailFragment detail = openTeamProvider(agent, team);
        // The rating row opens the reviews.
        detail.getView().findViewById(R.id.serviceprovider_detailed_relative_review).performClick();
        // The reviews appear after a layout pass, so layout is forced on every poll.
        AppRun.waitFor(() -> {
            layout(detail.getView());
            return AppRun.showsText(detail.getView(), "Closed in 21 days");
        });
    }

    @Test
    public void reviewATeamProvider() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        ServiceProviderDetailFragment detail = openTeamProvider(agent, openTeam(agent));
        detail.getView().findViewById(R.id.serviceprovider_detailed_review_button).performClick();
        AppRun.idle();
        // The review dialog appears under the tag "general" on the activity's manager; its rating
        // and message are set directly.
        ReviewDialog dialog = (ReviewDialog) agent.getFragmentManager().findFragmentByTag("general");
        dialog.ratingBar.setRating(4);
        dialog.messageField.setText("Quick pre-approval letters.");
        ((AlertDialog) dialog.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The provider's id comes from the detail page, which loaded it before the review was
        // sent.
        long id = detail.serviceProvider.getId();
        AppRun.waitFor(() -> {
            try {
                // Polls the provider's reviews for the message; the first review with that message
                // must have 4 stars, and a different rating keeps the wait going.
                for (Entity<Review> r : ApiUtils.getAuthed(agent).getServiceProviderReviews(id).execute().body()) {
                    if ("Quick pre-approval letters.".equals(r.getValue().getDescription())) {
                        return r.getValue().getStars() == 4;
                    }
                }
                return false;
            } catch (java.io.IOException e) {
                throw new AssertionError(e);
            }
        });
    }

    @Test
    public void findAProviderByCategory() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Drawer item 3 opens the provider search; the location is typed before a category is
        // tapped.
        clickDrawer(agent, R.id.list_property, 3);
        ServiceProviderSearchFragment search = AppRun.waitForFragment(agent, ServiceProviderSearchFragment.class);
        ((EditText) search.getView().findViewById(R.id.editTextServiceLocation)).setText("Phoenix, AZ");
        RecyclerView categories = search.getView().findViewById(R.id.recyclerViewServiceCategories);
        AppRun.waitFor(() -> AppRun.showsText(categories, "Lender"));
        // The categories read touches, not clicks, so the first row is tapped by touch events once
        // "Lender" is shown.
        tapRow(categories, 0);
        ServiceProviderResultsFragment results = AppRun.waitForFragment(agent, ServiceProviderResultsFragment.class);
        RecyclerView providers = results.getView().findViewById(R.id.recyclerViewServiceProviders);
        AppRun.waitFor(() -> providers.getAdapter() != null);
        // The search must return exactly one provider, whose whole row opens its page.
        assertEquals(1, providers.getAdapter().getItemCount());
        clickRow(providers, 0, 0);
        ServiceProviderDetailFragment detail = AppRun.waitForFragment(agent, ServiceProviderDetailFragment.class);
        AppRun.waitFor(() -> AppRun.showsText(detail.getView(), "Saguaro Home Lending"));
    }

    @Test
    public void subscribingStaysUnpaid() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Drawer item 2 of the second list opens the sales chart, whose sign-up button leads to
        // the plans.
        clickDrawer(agent, R.id.list_alt, 2);
        SalesChartFragment chart = AppRun.waitForFragment(agent, SalesChartFragment.class);
        chart.getView().findViewById(R.id.buttonSignup).performClick();
        SubscriptionPlanFragment plans = AppRun.waitForFragment(agent, SubscriptionPlanFragment.class);
        plans.getView().findViewById(R.id.radioButtonGold).performClick();
        plans.getView().findViewById(R.id.buttonCompletePurchase).performClick();
        AppRun.idle();
        // With no payment method the purchase stops at a dialog, and the server still has no
        // current plan.
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString().contains("No Payment Method"));
        assertNull(ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getCurrentPlan().execute().body());
    }

    @Test
    public void aPlanTheTestSetShowsAndItsRenewalCanBeCancelled() throws Exception {
        // Set on the server before sign-in so the account page reads a gold plan; the finally
        // block clears it for the tests that expect none.
        TestServer.get().setPlan(AppRun.EMAIL, "gold");
        try {
            ActivityAgent agent = AppRun.signIn();
            clickDrawer(agent, R.id.list_alt, 0);
            AccountFragment account = AppRun.waitForFragment(agent, AccountFragment.class);
            AppRun.waitFor(() -> AppRun.showsText(account.getView(), "Gold Account"));
            account.getView().findViewById(R.id.layoutAccountType).performClick();
            AppRun.idle();
            CheckBox autoRenew = account.getView().findViewById(R.id.checkboxAutoRenew);
            // The box reflects the plan's renewal, which is on when the plan is set this way.
            AppRun.waitFor(autoRenew::isChecked);
            assertEquals("Gold Account", ((TextView) account.getView().findViewById(R.id.textViewChosenSubPlan)).getText().toString());
            // Unchecking asks to confirm; after the positive button, the server's plan must stop
            // recurring.
            autoRenew.performClick();
            AppRun.idle();
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.waitFor(() -> {
                try {
                    return !ApiUtils.getAuthed(agent).getCurrentPlan().execute().body().isRecur();
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            });
        } finally {
            TestServer.get().setPlan(AppRun.EMAIL, null);
        }
    }

    @Test
    public void seeReviewsOfMe() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Dashboard page 7 lists the reviews of the agent; the wait looks for one review's text
        // anywhere in the window.
        showPage(agent, 7);
        AppRun.waitFor(() -> AppRun.showsText(screen(agent), "Found us three homes in our budget"));
    }
}
