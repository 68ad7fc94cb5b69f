/*
 * Drives the board, share and messaging screens end to end after `AppRun.signIn`. Each test seeds
 * what it needs straight through the authorized API, acts through the UI, then checks the server
 * through that same API. Boards get a distinct title in each test and are looked up by title,
 * because the server keeps what earlier tests created. The helpers open boards from the drawer's
 * client list and find `RecyclerView` rows by scrolling. They also fake a swipe with touch events
 * and type into the chat input.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.stfalcon.chatkit.messages.MessageInput;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.API.VeltelixServiceAuthorized;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.ProviderChatMessage;
import com.veltelix.turnkeycore.Model.ServiceProvider;
import com.veltelix.turnkeycore.Model.ServiceProviderChat;

import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BoardJobsTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        // `AppRun.settle` returns only after the looper is idle with no OkHttp call thread alive
        // on five checks in a row.
        AppRun.settle();
    }

    /** Job 32: drawer Boards, "+" creates a board, its card opens it, a swipe removes its listing, the menu deletes it. */
    @Test
    public void manageBoards() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        HubSelectFragment boards = openBoards(agent);
        boards.getView().findViewById(R.id.fab_1).performClick();
        // Lets the dialog show, because `getLatestDialog` only sees a dialog that has already been
        // shown.
        AppRun.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.hub_name_field)).setText("Lake houses");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        RecyclerView list = boards.getView().findViewById(R.id.hub_recycler);
        // The create call answers on another thread, so the row appears only after the list
        // reloads.
        AppRun.waitFor(() -> rowWith(list, "Lake houses") != null);
        long hub = myHub("Lake houses").getId();
        long listing = api().getMyAgentListings().execute().body().get(0).getListingId();
        // The board gets one listing straight through the API, leaving one row to swipe away.
        api().addListingToHub(hub, listing).execute();

        clickRowWith(list, "Lake houses");
        HubDetailFragment board = AppRun.waitForFragment(agent, HubDetailFragment.class);
        RecyclerView listings = board.getView().findViewById(R.id.hub_property_recycler);
        // Waiting for a click listener as well as a child ensures the row is bound to its listing,
        // not just laid out.
        AppRun.waitFor(() -> listings.getChildCount() > 0 && listings.getChildAt(0).hasOnClickListeners());
        swipeAway(listings, listings.getChildAt(0));
        AppRun.waitFor(() -> "Removed Listing from Lake houses".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api().getListingHubListings(hub).execute().body().isEmpty());
        // Deleting from the options menu returns to the board list, which the next line waits for.
        shadowOf(agent).clickMenuItem(R.id.actionDeleteHub);
        AppRun.waitForFragment(agent, HubSelectFragment.class);
        assertNull(myHub("Lake houses"));
        assertEquals("Lake houses Deleted", ShadowToast.getTextOfLatestToast());
    }

    /** A board needs a name: Create with an empty field marks the field, stays open and creates nothing until named. */
    @Test
    public void boardWithoutNameIsNotCreated() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // The count taken beforehand shows that a Create click with an empty name adds nothing to
        // the server.
        int before = api().getMyHubs().execute().body().size();
        openBoards(agent).getView().findViewById(R.id.fab_1).performClick();
        AppRun.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.idle();
        assertEquals("Please enter a name for your new Board",
                String.valueOf(((TextInputLayout) dialog.findViewById(R.id.hub_name_layout)).getError()));
        assertTrue(dialog.isShowing());
        assertEquals(before, api().getMyHubs().execute().body().size());
        // Named in the same dialog, the board is created and the dialog closes.
        ((EditText) dialog.findViewById(R.id.hub_name_field)).setText("Named after all");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The dialog's closing is waited for rather than checked at once.
        AppRun.waitFor(() -> !dialog.isShowing());
        assertNotNull(myHub("Named after all"));
    }

    /** Job 33: a board's listing, its share button, the hub picker, another board; then "send text". */
    @Test
    public void saveListingToBoardOrShareByText() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        long listing = api().getMyAgentListings().execute().body().get(0).getListingId();
        // The body of the create call is the new board's id.
        long from = api().createListingHub("Saved from").execute().body();
        api().addListingToHub(from, listing).execute();
        long to = api().createListingHub("Saved to").execute().body();

        HubDetailFragment board = openBoard(agent, "Saved from");
        RecyclerView listings = board.getView().findViewById(R.id.hub_property_recycler);
        AppRun.waitFor(() -> listings.getChildCount() > 0 && listings.getChildAt(0).hasOnClickListeners());
        // Tapping the row puts the listing's detail into the board's child container,
        // `frameLayoutDetails`.
        listings.getChildAt(0).performClick();
        AppRun.waitFor(() -> child(board, R.id.frameLayoutDetails) instanceof SavedListingFragment
                && child(board, R.id.frameLayoutDetails).getView() != null);
        child(board, R.id.frameLayoutDetails).getView().findViewById(R.id.imageViewShareButton).performClick();
        View available = agent.drawerHubs.findViewById(R.id.layoutHubsAvailable);
        // The row that opens the board picker has a click listener only once the drawer has
        // loaded.
        AppRun.waitFor(available::hasOnClickListeners);
        available.performClick();
        AppRun.waitFor(() -> agent.getFragmentManager().findFragmentByTag("FragmentShareHubs") != null
                && agent.getFragmentManager().findFragmentByTag("FragmentShareHubs").getView() != null);
        // The picker is added to the activity's fragment manager under the tag
        // `FragmentShareHubs`.
        clickRowWith(agent.getFragmentManager().findFragmentByTag("FragmentShareHubs").getView().findViewById(R.id.hub_recycler), "Saved to");
        AppRun.waitFor(() -> "Added to Saved to".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api().getListingHubListings(to).execute().body().contains(listing));

        agent.drawerHubs.findViewById(R.id.layoutSendText).performClick();
        AppRun.waitFor(() -> shadowOf(agent).peekNextStartedActivity() != null);
        Intent chooser = shadowOf(agent).getNextStartedActivity();
        // The click starts a chooser, and the `ACTION_SEND` intent it offers is carried inside
        // `EXTRA_INTENT`.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("/listing/" + listing));
    }

    /** The swiped homes' "add all to hub": the hub drawer lists my boards, and a board's row adds the homes to it. */
    @Test
    public void addSwipedHomesToABoard() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        long hub = api().createListingHub("Swiped picks").execute().body();
        // The first listing is copied into an `ArrayList`, because `putParcelableArrayList` takes
        // an `ArrayList` and `subList` returns only a view.
        ArrayList<MapResponse> homes = new ArrayList<>(api().getMyAgentListings().execute().body().subList(0, 1));
        SwipedSelectedHomesFragment swiped = SwipedSelectedHomesFragment.newInstance();
        swiped.getArguments().putParcelableArrayList("swipeCards", homes);
        // `commit` runs later on the main looper; the idle runs it before the menu is clicked.
        agent.getFragmentManager().beginTransaction().replace(R.id.frame_container_1, swiped).commit();
        AppRun.idle();
        // `clickMenuItem` returns true only when the menu item was handled.
        assertTrue(shadowOf(agent).clickMenuItem(R.id.action_add_all_hub));
        AppRun.waitFor(() -> AppRun.showsText(agent.drawerHubs, "Swiped picks"));
        ArrayList<View> titles = new ArrayList<>();
        agent.drawerHubs.findViewsWithText(titles, "Swiped picks", View.FIND_VIEWS_WITH_TEXT);
        View row = titles.get(0);
        while (!(row instanceof HubDrawerItemView)) row = (View) row.getParent();
        row.performClick();
        AppRun.waitFor(() -> "Added to Swiped picks".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(api().getListingHubListings(hub).execute().body().contains(homes.get(0).getListingId()));
    }

    /** Job 34: a board's people panel, "+", an email, Add: the server's member list holds it. */
    @Test
    public void shareBoardWithPeople() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        long hub = api().createListingHub("People board").execute().body();
        HubDetailFragment board = openBoard(agent, "People board");
        board.getView().findViewById(R.id.layoutPeopleInBoard).performClick();
        // Waiting for the signed-in agent's email shows that the member list has loaded before a
        // new member is added.
        AppRun.waitFor(() -> child(board, R.id.frameLayoutDetails) instanceof PeopleOnBoardFragment
                && AppRun.showsText(child(board, R.id.frameLayoutDetails).getView(), AppRun.EMAIL));
        child(board, R.id.frameLayoutDetails).getView().findViewById(R.id.addPersonFab).performClick();
        AppRun.idle();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.addFriendAutoCompleteTextView)).setText("marcus@deserthomes.example");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> "Added friend to People board".equals(ShadowToast.getTextOfLatestToast()));
        // The member list comes back as emails, so the typed address is checked directly.
        assertTrue(api().getListingHubMembers(hub).execute().body().contains("marcus@deserthomes.example"));
    }

    /** Job 35: a board's chat, a typed message, Send: the server holds it and the thread shows it. */
    @Test
    public void chatInBoard() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        long hub = api().createListingHub("Chat board").execute().body();
        HubDetailFragment board = openBoard(agent, "Chat board");
        board.getView().findViewById(R.id.layoutBoardChat).performClick();
        AppRun.waitFor(() -> board.getChildFragmentManager().findFragmentByTag("messages") != null
                && board.getChildFragmentManager().findFragmentByTag("messages").getView() != null);
        HubMessagesFragment2 messages = (HubMessagesFragment2) board.getChildFragmentManager().findFragmentByTag("messages");
        // The thread's first load replaces the list, so a message sent before it lands would vanish.
        AppRun.waitFor(() -> messages.hubMessages != null);
        View chat = messages.getView();
        send(chat, "Open house Sunday at 2");
        AppRun.waitFor(() -> AppRun.showsText(chat.findViewById(R.id.messagesList), "Open house Sunday at 2"));
        // Element 0 of page 0 is taken as the message just sent.
        HubMessage sent = api().getHubMessages(hub, 0).execute().body().get(0);
        assertEquals("Open house Sunday at 2", sent.getBody());
    }

    /** Job 36: drawer Messages lists the provider chat (beside a board nobody wrote in); its row opens it; a reply reaches the server. */
    @Test
    public void messageServiceProviders() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        api().createListingHub("Quiet board").execute();
        Entity<ServiceProvider> provider = api().getMyServiceProviders().execute().body().get(0);
        ProviderChatMessage first = new ProviderChatMessage();
        first.setBody("Can you inspect 1420 E Camelback?");
        // Posting the first message opens the conversation that the next call reads back.
        api().postContactServiceProvider(provider.getId(), first).execute();
        Entity<ServiceProviderChat> convo = api().getMyServiceProviderConvos(0).execute().body().get(0);

        ListView clients = agent.findViewById(R.id.list_client);
        // The drawer's click handler is given only positions, with a null view; position 1 opens
        // Messages, and `openBoards` uses 2.
        clients.performItemClick(null, 1, 1);
        MessageHomeFragment inbox = AppRun.waitForFragment(agent, MessageHomeFragment.class);
        ListView rows = inbox.getView().findViewById(R.id.listViewMessages);
        AppRun.waitFor(() -> rows.getAdapter() != null);
        int position = -1;
        for (int i = 0; i < inbox.messages.size(); i++) {
            // `messageId` holds the conversation id as text. If no row matches, `position` stays
            // -1 and the lookup below throws, failing the test.
            if (inbox.messages.get(i).messageId.equals(String.valueOf(convo.getId()))) position = i;
        }
        assertEquals(provider.getValue().getName(), inbox.messages.get(position).user.name);
        rows.performItemClick(null, position, position);
        ChatMessagesFragment chat = AppRun.waitForFragment(agent, ChatMessagesFragment.class);
        AppRun.waitFor(() -> AppRun.showsText(chat.getView(), "Can you inspect 1420 E Camelback?"));
        send(chat.getView(), "Tuesday at 10 works");
        AppRun.waitFor(() -> AppRun.showsText(chat.getView().findViewById(R.id.messagesList), "Tuesday at 10 works"));
        assertEquals("Tuesday at 10 works",
                api().getMyServiceProviderMessages(convo.getId(), 0).execute().body().get(0).getBody());

        // Back in the inbox, each conversation is listed once.
        int listed = inbox.messages.size();
        // Going back makes the inbox load again; an equal size shows the reload did not add the
        // conversations a second time.
        agent.onBackPressed();
        AppRun.settle();
        assertEquals(listed, inbox.messages.size());
    }

    /** The message center also lists a board with its last message; its row opens that board's chat. */
    @Test
    public void messageCenterOpensBoardChat() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        long hub = api().createListingHub("Inbox board").execute().body();
        HubMessage message = new HubMessage();
        message.setBody("Offer goes in tonight");
        api().newHubMessage(hub, message).execute();

        ListView clients = agent.findViewById(R.id.list_client);
        clients.performItemClick(null, 1, 1);
        MessageHomeFragment inbox = AppRun.waitForFragment(agent, MessageHomeFragment.class);
        ListView rows = inbox.getView().findViewById(R.id.listViewMessages);
        AppRun.waitFor(() -> rows.getAdapter() != null);
        int position = -1;
        for (int i = 0; i < inbox.messages.size(); i++) {
            if (inbox.messages.get(i).messageId.equals(String.valueOf(hub))) position = i;
        }
        // A board's row text is the sender, then ": ", then the last message.
        assertTrue(inbox.messages.get(position).text.endsWith(": Offer goes in tonight"));
        rows.performItemClick(null, position, position);
        HubMessagesFragment2 chat = AppRun.waitForFragment(agent, HubMessagesFragment2.class);
        AppRun.waitFor(() -> AppRun.showsText(chat.getView().findViewById(R.id.messagesList), "Offer goes in tonight"));
    }

    static VeltelixServiceAuthorized api() {
        // The client is built from the application; the tests call it only after `signIn`, and its
        // "my" calls answer for that agent.
        return ApiUtils.getAuthed(RuntimeEnvironment.getApplication());
    }

    static HubSelectFragment openBoards(ActivityAgent agent) throws Exception {
        ListView clients = agent.findViewById(R.id.list_client);
        // Position 2 of the drawer's client list opens the board list.
        clients.performItemClick(null, 2, 2);
        return AppRun.waitForFragment(agent, HubSelectFragment.class);
    }

    static HubDetailFragment openBoard(ActivityAgent agent, String title) throws Exception {
        HubSelectFragment boards = openBoards(agent);
        RecyclerView list = boards.getView().findViewById(R.id.hub_recycler);
        clickRowWith(list, title);
        HubDetailFragment board = AppRun.waitForFragment(agent, HubDetailFragment.class);
        // Runs the work the board posted on opening before the caller reads its views.
        AppRun.idle();
        return board;
    }

    static Fragment child(Fragment parent, int container) {
        // Returns the child fragment in that container of the parent's own fragment manager, or
        // null.
        return parent.getChildFragmentManager().findFragmentById(container);
    }

    /** Types into ChatKit's MessageInput (field, then send button) and presses send. */
    static void send(View screen, String text) {
        // Index 1 as the text field and index 2 as the send button follow the order of
        // `MessageInput`'s children.
        MessageInput input = screen.findViewById(R.id.input);
        ((EditText) input.getChildAt(1)).setText(text);
        input.getChildAt(2).performClick();
    }

    /** Drags the row to the right across the list and lets go, then lets the swipe animation end. */
    static void swipeAway(RecyclerView list, View row) {
        // `getTop` is relative to the list, so `y` is the row's vertical centre in the list's own
        // coordinates.
        float y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        // The pointer moves in 20-pixel steps from x = 25 up to the list's width, and each event
        // time grows with x. For a 720-pixel list, the moves run 25, 45 … 705, and the release
        // comes at x = 720 at t + 725.
        for (int x = 25; x <= list.getWidth(); x += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t + x, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + list.getWidth() + 5, MotionEvent.ACTION_UP, list.getWidth(), y, 0));
        // Twenty steps of 100 ms move the clock 2 seconds on, so the swipe animation and the
        // removal it triggers can run.
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Scrolls the list as a person would until a row shows the text; that row, or null. */
    static View rowWith(RecyclerView list, String text) {
        // The item count is read again on every pass; with no adapter, the method returns null at
        // once.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            // `scrollToPosition` only asks for a layout; measuring and laying out at the current
            // size here creates the rows for that position now, so they can be searched.
            list.measure(View.MeasureSpec.makeMeasureSpec(list.getWidth(), View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(list.getHeight(), View.MeasureSpec.EXACTLY));
            list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getBottom());
            for (int c = 0; c < list.getChildCount(); c++) {
                // Returns the direct child of the `RecyclerView`, the row itself, not the TextView
                // inside it.
                if (AppRun.showsText(list.getChildAt(c), text)) return list.getChildAt(c);
            }
        }
        return null;
    }

    static void clickRowWith(RecyclerView list, String text) throws Exception {
        AppRun.waitFor(() -> rowWith(list, text) != null);
        // The waited-for row is not kept by the lambda, so it is found again, which scrolls the
        // list back to it.
        rowWith(list, text).performClick();
        AppRun.idle();
    }

    /** The signed-in agent's board of this title, as the server holds it, or null. */
    static HubsResponse myHub(String title) throws Exception {
        // When several boards share a title, the first one the server lists is returned.
        for (HubsResponse h : api().getMyHubs().execute().body()) {
            if (h.getTitle().equals(title)) return h;
        }
        return null;
    }
}
