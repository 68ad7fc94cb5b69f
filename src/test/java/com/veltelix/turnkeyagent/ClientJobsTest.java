/*
 * Runs the signed-in agent app under Robolectric and drives its client tracker the way a user
 * would, then checks both the screens and what the API returns through ApiUtils.getAuthed. The
 * private helpers build on one another: openTracker picks the drawer's first client entry, page
 * swipes the ViewPager to a tab, clientList waits for the tab's list to fill, rowShowing finds a
 * row by its text, and openClient taps it and waits for the detail fragment. Because answers
 * arrive later, every step polls with AppRun.waitFor or waitForFragment instead of reading at
 * once. The tests cover buyer and seller details with to-dos, invitations by e-mail, and the buyer
 * offer wizard from its buyer form through financing, schedule, inclusions, other information,
 * review, PDF capture and sending.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.MakeOfferModel;
import com.veltelix.turnkeycore.Model.PropertyOffer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ClientJobsTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }

    /** Opens the client tracker from the drawer (client list, first item). */
    private static TabbedListingsFragment openTracker(ActivityAgent agent) throws Exception {
        ListView drawer = (ListView) agent.findViewById(R.id.list_client);
        // The row view is built fresh from the adapter and passed with its position and id, as a
        // real tap would supply them.
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, drawer.getItemIdAtPosition(0));
        // The tracker is added as a fragment later, so it is polled for instead of looked up once.
        return AppRun.waitForFragment(agent, TabbedListingsFragment.class);
    }

    /** Swipes the tracker to the given tab (0 buyers, 1 sellers) and returns its page. */
    private static Fragment page(TabbedListingsFragment tracker, int page) {
        ViewPager pager = (ViewPager) tracker.getView().findViewById(R.id.viewpager);
        // The page change alone is not enough; idle lets the pager create the page fragment before
        // it is read.
        pager.setCurrentItem(page);
        AppRun.idle();
        // The adapter's fragmentRefs entry for that position is unwrapped with get() to reach the
        // page fragment.
        return ((DocumentPagerAdapter) pager.getAdapter()).fragmentRefs.get(page).get();
    }

    /** The page's client list, once the tracker answer has filled it. */
    private static ListView clientList(Fragment page) throws Exception {
        // Both the buyers and the sellers page use this same list id.
        ListView list = (ListView) page.getView().findViewById(R.id.agentPriorityBuyQueue);
        // The adapter is set only once the answer comes, and an empty answer keeps the count at 0,
        // so a tracker with no clients keeps this waiting.
        AppRun.waitFor(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        return list;
    }

    /** The position of the list row that shows the given text, or -1. */
    private static int rowShowing(ListView list, String text) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Rows are built fresh with no recycled view, and the first match wins when two rows
            // show the same text.
            if (AppRun.showsText(list.getAdapter().getView(i, null, list), text)) return i;
        }
        return -1;
    }

    /** Taps the list row that shows the given name and waits for the detail it opens in the page. */
    private static <T extends Fragment> T openClient(Fragment page, String name, Class<T> type) throws Exception {
        ListView list = clientList(page);
        int i = rowShowing(list, name);
        list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
        // The detail is added to the page's own child fragment manager under the "Detailed Lead"
        // tag; checking the type too tells a buyer detail from a seller detail.
        AppRun.waitFor(() -> type.isInstance(page.getChildFragmentManager().findFragmentByTag("Detailed Lead")));
        return type.cast(page.getChildFragmentManager().findFragmentByTag("Detailed Lead"));
    }

    /** Opens Olivia Brandt's first offer from her detail and waits for its buyer form. */
    private static MakeOfferBuyerInfoFragment openOliviasOffer(ActivityAgent agent) throws Exception {
        // Buyers sit on tab 0, so this always opens the buyer detail before reaching the offer.
        BuyerDetailFragment detail = openClient(page(openTracker(agent), 0), "Olivia Brandt", BuyerDetailFragment.class);
        LinearLayout offers = (LinearLayout) detail.getView().findViewById(R.id.layoutDynamicOffers);
        // Offer rows are added to this layout dynamically after the offers answer, so it stays
        // empty until then.
        AppRun.waitFor(() -> offers.getChildCount() > 0);
        offers.getChildAt(0).performClick();
        MakeOfferBuyerInfoFragment form = AppRun.waitForFragment(agent, MakeOfferBuyerInfoFragment.class);
        // Settling lets the form's own requests answer before callers read or change its fields.
        AppRun.settle();
        return form;
    }

    /** Taps the detail's to-do button, names the to-do and saves it; it reaches the server. */
    private static void addTodo(ActivityAgent agent, Fragment detail, String title) throws Exception {
        detail.getView().findViewById(R.id.buttonCreateNewTodoTask).performClick();
        // Idling lets the to-do dialog show, so getLatestDialog returns it and not an older one.
        AppRun.idle();
        AlertDialog create = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) create.findViewById(R.id.eventNameEditText)).setText(title);
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Saving is done only when the title can be found on the server through
        // DashboardJobsTest.serverItem.
        AppRun.waitFor(() -> DashboardJobsTest.serverItem(agent, title) != null);
    }

    @Test
    public void clientTrackerListsBuyersAndSellers() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        TabbedListingsFragment tracker = openTracker(agent);
        ListView buyers = clientList(page(tracker, 0));
        // The fixture has two buyers and one seller, so any extra row on either tab fails these
        // counts.
        assertEquals(2, buyers.getAdapter().getCount());
        assertTrue(rowShowing(buyers, "Olivia Brandt") >= 0);
        assertTrue(rowShowing(buyers, "Theo Mendez") >= 0);
        ListView sellers = clientList(page(tracker, 1));
        assertEquals(1, sellers.getAdapter().getCount());
        assertTrue(rowShowing(sellers, "Grace Holloway") >= 0);
        // A buyer who took no survey opens too.
        BuyerDetailFragment theo = openClient(page(tracker, 0), "Theo Mendez", BuyerDetailFragment.class);
        assertTrue(AppRun.showsText(theo.getView(), "480-555-0162"));
    }

    @Test
    public void buyerDetailShowsPrequalsAndOffers() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // The buyer's board (its title carries "#TK" and her phone), with no message yet.
        BoardJobsTest.api().createListingHub("Olivia #TK602-555-0191").execute();
        BuyerDetailFragment detail = openClient(page(openTracker(agent), 0), "Olivia Brandt", BuyerDetailFragment.class);
        LinearLayout offers = (LinearLayout) detail.getView().findViewById(R.id.layoutDynamicOffers);
        AppRun.waitFor(() -> offers.getChildCount() > 0);
        assertTrue(AppRun.showsText(offers, "Sent"));
        Spinner prequals = (Spinner) detail.getView().findViewById(R.id.spinnerBuyerPrequals);
        AppRun.waitFor(() -> prequals.getAdapter().getCount() > 0);
        // Each prequal entry reads as the lender, a colon and the amount with a thousands
        // separator.
        assertEquals("Saguaro Home Lending: 540,000", prequals.getAdapter().getItem(0));
        // Her only prequal ran out at the end of 2025, so none shows as approved.
        AppRun.idle();
        assertEquals("NO INFO", ((TextView) detail.getView().findViewById(R.id.prequalApprovedStatus)).getText().toString());
        addTodo(agent, detail, "Call Olivia about the inspection");
    }

    @Test
    public void sellerDetailShowsPropertyAndScoreFactors() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        SellerDetailFragment detail = openClient(page(openTracker(agent), 1), "Grace Holloway", SellerDetailFragment.class);
        Spinner properties = (Spinner) detail.getView().findViewById(R.id.spinnerPropertySelector);
        // The spinner's adapter is null until the properties arrive, so both conditions are
        // checked.
        AppRun.waitFor(() -> properties.getAdapter() != null && properties.getAdapter().getCount() > 0);
        assertEquals("1420 E Camelback Rd, Phoenix, AZ 85014", properties.getAdapter().getItem(0));
        // The positive-factor view is searched as a whole for the factor text.
        assertTrue(AppRun.showsText(detail.getView().findViewById(R.id.positiveScoreFactors), "Has created listing"));
        addTodo(agent, detail, "Send Grace the comps");
    }

    @Test
    public void inviteClientSendsAnEmailInvitation() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        Fragment buyers = page(openTracker(agent), 0);
        buyers.getView().findViewById(R.id.inviteClient).performClick();
        InviteClientFragment invite = AppRun.waitForFragment(agent, InviteClientFragment.class);
        ((EditText) invite.getView().findViewById(R.id.editTextNoAccount)).setText("new.client@example.com");
        // Tapping the image beside the no-account field sends the invitation to the typed address.
        invite.getView().findViewById(R.id.imageViewNoAccount).performClick();
        // The first activity started is a chooser, and the mail intent sits inside it as
        // EXTRA_INTENT.
        Intent chooser = shadowOf(agent).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertArrayEquals(new String[] {"new.client@example.com"}, send.getStringArrayExtra(Intent.EXTRA_EMAIL));
        // The check mark turns visible once the mail intent has been started.
        assertEquals(View.VISIBLE, invite.getView().findViewById(R.id.emailSentToClientCheck).getVisibility());
    }

    @Test
    public void reopenedOfferKeepsItsFinancingChoices() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        BuyerDetailFragment detail = openClient(page(openTracker(agent), 0), "Olivia Brandt", BuyerDetailFragment.class);
        LinearLayout offers = (LinearLayout) detail.getView().findViewById(R.id.layoutDynamicOffers);
        AppRun.waitFor(() -> offers.getChildCount() > 0);
        // Choices saved with the offer before: an FHA loan, prequalified, the deposit with the
        // broker, close of escrow yes, the warranty paid or rejected, the earnest money amount and
        // its other-payment description, the other loan type, the title company's address and the
        // seller's added coverage.
        long buyer = detail.buyerDetails.clientId;
        long progress = ApiUtils.getAuthed(agent).getBuyerClientProgresses(buyer).execute().body().get(0).getId();
        Entity<PropertyOffer> offer = ApiUtils.getAuthed(agent).getClientBuyerOffers(buyer, progress).execute().body().get(0);
        MakeOfferModel model = offer.getValue().getMakeOfferModel();
        model.setLoanType(2);
        model.setPrequalified(1);
        model.setOfferDeposited(1);
        model.setCOE(1);
        model.setHomeWarrantyPaidRejected(1);
        model.setStringEarnestMoney("5000");
        model.setStringEarnestPersonalOtherDescription("Cashier's check");
        model.setStringFinancingOtherDescription("Private lender");
        model.setStringEscrowAddress("2 N Central Ave");
        model.setStringSellerAdditionalCoverage("Roof leaks");
        // The update runs to completion before the row is tapped, so the form loads these values
        // and not older ones.
        ApiUtils.getAuthed(agent).updateClientBuyerOffer(buyer, progress, offer.getId(), offer.getValue()).execute();
        // Opened again and saved through financing with those left alone, they stay.
        offers.getChildAt(0).performClick();
        MakeOfferBuyerInfoFragment form = AppRun.waitForFragment(agent, MakeOfferBuyerInfoFragment.class);
        AppRun.settle();
        ((EditText) form.getView().findViewById(R.id.editTextBuyerEmailAddress)).setText("olivia@example.com");
        form.getView().findViewById(R.id.nextButton).performClick();
        // The financing fields are read from the values saved on the server, shown by the three
        // checks below.
        View financing = AppRun.waitForFragment(agent, MakeOfferFinancingFragment.class).getView();
        assertEquals("5000", ((EditText) financing.findViewById(R.id.editTextEarnestMoney)).getText().toString());
        assertTrue(((RadioButton) financing.findViewById(R.id.radioButtonOfferDepositedWithBroker)).isChecked());
        assertTrue(((RadioButton) financing.findViewById(R.id.radioButtonCOEYes)).isChecked());
        // Typed there: the title company's city, state and zip, the seller's repair limit, the
        // warranty amount and the buyer's initials.
        int[] typed = {R.id.editTextEscrowTitleCity, R.id.editTextEscrowTitleState, R.id.editTextEscrowTitleZip,
                R.id.editTextSellerRepairLimit, R.id.editTextHomeWarrantyAmount, R.id.editTextWarrantyBuyerInitials};
        String[] values = {"Phoenix", "AZ", "85004", "1500", "550", "OB"};
        // Ids and values pair by index, so both arrays must keep the same length and order.
        for (int i = 0; i < typed.length; i++) ((EditText) financing.findViewById(typed[i])).setText(values[i]);
        financing.findViewById(R.id.nextButton).performClick();
        // Reaching the schedule step is taken as the sign that financing has saved the draft.
        AppRun.waitForFragment(agent, MakeOfferContractScheduleFragment.class);
        MakeOfferModel saved = ApiUtils.getAuthed(agent).getClientBuyerListingOffer(buyer, progress, offer.getId()).execute().body().getMakeOfferModel();
        assertEquals(2, saved.getLoanType());
        assertEquals(1, saved.getPrequalified());
        assertEquals(1, saved.getOfferDeposited());
        assertEquals(1, saved.getCOE());
        assertEquals(1, saved.getHomeWarrantyPaidRejected());
        assertEquals("5000", saved.getStringEarnestMoney());
        assertEquals("Cashier's check", saved.getStringEarnestPersonalOtherDescription());
        assertEquals("Private lender", saved.getStringFinancingOtherDescription());
        assertEquals("2 N Central Ave", saved.getStringEscrowAddress());
        assertEquals("Roof leaks", saved.getStringSellerAdditionalCoverage());
        // Values typed on the financing page come back in the same order as the values array.
        assertArrayEquals(values, new String[] {saved.getStringEscrowCity(), saved.getStringEscrowState(), saved.getStringEscrowZip(),
                saved.getStringSellerRepairLimit(), saved.getStringHomeWarrantyAmount(), saved.getStringWarrantyBuyerInitials()});
    }

    @Test
    public void backFromFinancingReturnsToTheBuyerFormAndStays() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        MakeOfferBuyerInfoFragment form = openOliviasOffer(agent);
        // The buyer form's Next saves its draft and moves on to financing.
        form.getView().findViewById(R.id.nextButton).performClick();
        // Back pressed while the financing draft is still on its way.
        AppRun.waitForFragment(agent, MakeOfferFinancingFragment.class).getView().findViewById(R.id.nextButton).performClick();
        // Back is pressed right after financing's Next, before its save has answered.
        agent.onBackPressed();
        AppRun.settle();
        // After settling, the buyer form is the one shown, so the late save answer did not push
        // the wizard forward.
        form = AppRun.waitForFragment(agent, MakeOfferBuyerInfoFragment.class);
        assertEquals("Olivia Brandt", ((EditText) form.getView().findViewById(R.id.editTextBuyerName)).getText().toString());
    }

    @Test
    @Config(shadows = PriceEstimateJobTest.ShadowPdfDocument.class)
    public void offerForABuyerGoesFromItsDraftThroughReviewAndIsSentToMyOffers() throws Exception {
        // Taken before sign-in, so the sent offer's made time can be checked against it later.
        long started = System.currentTimeMillis();
        ActivityAgent agent = AppRun.signIn();
        MakeOfferBuyerInfoFragment form = openOliviasOffer(agent);
        assertEquals("Olivia Brandt", ((EditText) form.getView().findViewById(R.id.editTextBuyerName)).getText().toString());
        ((EditText) form.getView().findViewById(R.id.editTextBuyerEmailAddress)).setText("olivia@example.com");
        form.getView().findViewById(R.id.nextButton).performClick();
        AppRun.waitForFragment(agent, MakeOfferFinancingFragment.class);
        // The form's arguments carry the three ids the API needs to fetch this offer.
        Bundle args = form.getArguments();
        PropertyOffer saved = ApiUtils.getAuthed(agent).getClientBuyerListingOffer(args.getLong("buyerInfoId"),
                args.getLong("buyerProgressId"), args.getLong("offerId")).execute().body();
        assertEquals("olivia@example.com", saved.getMakeOfferModel().getStringBuyerEmailAddress());
        assertEquals(Long.valueOf(13), saved.getMakeOfferModel().getListingID());
        // The listing's details: 3 beds, 2 baths.
        assertEquals(3, saved.getMakeOfferModel().getNumBeds(), 0);
        assertEquals(2, saved.getMakeOfferModel().getNumBaths(), 0);

        // Financing saves the draft with the offered price, then the schedule, inclusions and
        // other-information steps carry the model on to the review.
        MakeOfferFinancingFragment financing = AppRun.waitForFragment(agent, MakeOfferFinancingFragment.class);
        ((EditText) financing.getView().findViewById(R.id.editTextOffer)).setText("412000");
        financing.getView().findViewById(R.id.nextButton).performClick();
        MakeOfferContractScheduleFragment schedule = AppRun.waitForFragment(agent, MakeOfferContractScheduleFragment.class);
        saved = ApiUtils.getAuthed(agent).getClientBuyerListingOffer(args.getLong("buyerInfoId"),
                args.getLong("buyerProgressId"), args.getLong("offerId")).execute().body();
        // The price is stored as typed, without grouping, while My Offers later shows it as
        // 412,000.
        assertEquals("412000", saved.getMakeOfferModel().getStringOffer());
        ((EditText) schedule.getView().findViewById(R.id.editTextInspectionDays)).setText("10");
        schedule.getView().findViewById(R.id.nextButton).performClick();
        PropertyInclusionsFragment inclusions = AppRun.waitForFragment(agent, PropertyInclusionsFragment.class);
        ((EditText) inclusions.getView().findViewById(R.id.editTextMoreDetails)).setText("Shed stays");
        inclusions.getView().findViewById(R.id.nextButton).performClick();
        OfferOtherInfoFragment other = AppRun.waitForFragment(agent, OfferOtherInfoFragment.class);
        ((EditText) other.getView().findViewById(R.id.editTextSewerConnectionBuyerInitial)).setText("OB");
        other.getView().findViewById(R.id.nextButton).performClick();
        ReviewOfferFragment review = AppRun.waitForFragment(agent, ReviewOfferFragment.class);
        // The review gets the whole model as the parcelable "makeoffer" argument, not by fetching
        // it.
        MakeOfferModel reviewed = review.getArguments().getParcelable("makeoffer");
        assertEquals("412000", reviewed.getStringOffer());
        assertEquals("10", reviewed.getStringInspectionDays());
        assertEquals("Shed stays", reviewed.getStringDetailsOfMoreProperty());
        assertEquals("OB", reviewed.getStringSewerConnectionMaterial());

        // The review's three confirmations open the contract, whose pages are captured into
        // ContractPdf.pdf; the test stands in for the WebView engine, finishing each page it loads.
        // Leaving while a page is still being captured, and coming back (the confirmations still
        // ticked), starts the contract again.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        for (int box : new int[] {R.id.checkboxReviewedProvisions, R.id.checkboxIUnderstandProvisions, R.id.checkboxAgree}) {
            review.getView().findViewById(box).performClick();
        }
        review.getView().findViewById(R.id.nextButton).performClick();
        AppRun.idle();
        WebView contract = (WebView) review.getView().findViewById(R.id.webViewContract);
        // Only one page is finished before Back, so the capture is cut off mid-contract.
        shadowOf(contract).getWebViewClient().onPageFinished(contract, null);
        agent.onBackPressed();
        // Advancing the main looper clock by 100 ms runs work posted with a delay.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        AppRun.waitForFragment(agent, OfferOtherInfoFragment.class).getView().findViewById(R.id.nextButton).performClick();
        // Coming back builds a new review fragment, so the old reference is replaced before Next
        // is tapped.
        review = AppRun.waitForFragment(agent, ReviewOfferFragment.class);
        review.getView().findViewById(R.id.nextButton).performClick();
        AppRun.idle();
        contract = (WebView) review.getView().findViewById(R.id.webViewContract);
        // Eleven finished loads match the eleven page markers the PDF is expected to end with.
        for (int page = 0; page < 11; page++) {
            shadowOf(contract).getWebViewClient().onPageFinished(contract, null);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The send step opens only once the last page has been captured.
        SendOfferFragment send = AppRun.waitForFragment(agent, SendOfferFragment.class);
        File pdf = new File(Environment.getExternalStorageDirectory(), "ContractPdf.pdf");
        // The last two page markers and the end marker show that page 11 was the last one written
        // before the file was closed.
        assertTrue(new String(Files.readAllBytes(pdf.toPath()), "US-ASCII").endsWith("% page 10\n% page 11\n%%EOF\n"));

        // The send step mails the PDF through the FileProvider, and sends the offer through TurnKey
        // (the listing is the agent's own), which marks it sent with its values.
        AppRun.settle();
        send.getView().findViewById(R.id.buttonSendEmail).performClick();
        ShadowActivity.IntentForResult mail = shadowOf(agent).getNextStartedActivityForResult();
        // The mail is started for a result with request code 13.
        assertEquals(13, mail.requestCode);
        assertEquals(Intent.ACTION_SEND, mail.intent.getAction());
        // Addressed to the listing's lead-routing e-mail.
        assertArrayEquals(new String[] {"agent@turnkey.example"}, mail.intent.getStringArrayExtra(Intent.EXTRA_EMAIL));
        Uri attached = mail.intent.getParcelableExtra(Intent.EXTRA_STREAM);
        // The attachment is shared as a FileProvider content uri under the app's provider
        // authority, not as a plain file path.
        assertEquals("com.veltelix.turnkeyagent.provider", attached.getAuthority());
        assertTrue(attached.getPath().endsWith("/ContractPdf.pdf"));
        // The direct-send button has to be visible before it is tapped.
        AppRun.assertShown(send.getView().findViewById(R.id.buttonSendOfferDirectly));
        send.getView().findViewById(R.id.buttonSendOfferDirectly).performClick();
        AppRun.settle();
        assertEquals("Contract Sent!", ShadowToast.getTextOfLatestToast());
        saved = ApiUtils.getAuthed(agent).getClientBuyerListingOffer(args.getLong("buyerInfoId"),
                args.getLong("buyerProgressId"), args.getLong("offerId")).execute().body();
        // After sending, the offer's status is 1 and its made time is at or after the test start,
        // while its earlier values stay.
        assertEquals(Integer.valueOf(1), saved.getStatus());
        assertTrue(saved.getMade().getTimeInMillis() >= started);
        assertEquals("olivia@example.com", saved.getMakeOfferModel().getStringBuyerEmailAddress());
        assertEquals(3, saved.getMakeOfferModel().getNumBeds(), 0);
        assertEquals("412000", saved.getMakeOfferModel().getStringOffer());

        // My Offers lists it with its price.
        send.getView().findViewById(R.id.buttonReturnToList).performClick();
        // Returning to the list opens My Offers, whose RecyclerView gets its adapter once the
        // offers arrive.
        MyOffersFragment myOffers = AppRun.waitForFragment(agent, MyOffersFragment.class);
        RecyclerView list = (RecyclerView) myOffers.getView().findViewById(R.id.recyclerViewMyOffers);
        AppRun.waitFor(() -> list.getAdapter() != null);
        DashboardJobsTest.rowShowing(list, "412,000");
    }
}
