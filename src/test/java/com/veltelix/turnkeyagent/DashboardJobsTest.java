/*
 * Robolectric tests drive the signed-in agent dashboard from start to finish. Each test signs in
 * through AppRun and waits for AgentDashboardFragment. It then picks a pager page by tapping the
 * row with the same index in the choices list, acts on that page's views, dialogs, broadcasts or
 * system services, and checks both the screen and what the server or shadowed services now hold.
 * The helpers at the bottom lay views out at a fixed 480x1600 before reading text, so rows and
 * pages get bound. Dialogs are looked up under the fragment tag "general". The tests share server
 * state, so the agenda test clears leftovers first.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DialogFragment;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubMessage;

import java.io.IOException;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class DashboardJobsTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        AppRun.settle();
    }
    @Test
    public void dashboardHomeShowsItsPagesFromTheServer() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // A board with a message, beside one nobody wrote in.
        long board = BoardJobsTest.api().createListingHub("Showing board").execute().body();
        HubMessage message = new HubMessage();
        message.setBody("See you at the showing");
        BoardJobsTest.api().newHubMessage(board, message).execute();
        BoardJobsTest.api().createListingHub("Silent board").execute();
        AgentDashboardFragment home = AppRun.waitForFragment(agent, AgentDashboardFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.agentViewPager);
        // The pager has nine pages. Tapping choice row n moves the pager to page n, which is how
        // later steps reach pages 0 to 7.
        assertEquals(9, pager.getAdapter().getCount());
        // The pages fill from asynchronous server calls, so this polls until the expected text
        // appears on pages 0, 1 and 7.
        AppRun.waitFor(() -> pageShows(pager, 0, "1420 E Camelback Rd")
                && pageShows(pager, 1, "Olivia Brandt") && pageShows(pager, 1, "Grace Holloway")
                && pageShows(pager, 7, "Found us three homes in our budget"));

        clickRow(home.getView().findViewById(R.id.recyclerViewAgentChoices), 7);
        // Tapping row 7 also relabels the left tab for that page.
        assertEquals(7, pager.getCurrentItem());
        assertEquals("VIEW PUBLIC PROFILE", ((TextView) home.getView().findViewById(R.id.textViewTabLeft)).getText().toString());

        // MESSAGES, CREATE NEW: the writer of a board's last message is offered, and Message opens that chat.
        clickRow(home.getView().findViewById(R.id.recyclerViewAgentChoices), 2);
        // The same add-new view acts on the current page: here, page 2, it opens the message
        // dialog; on page 5 it opens the agenda dialog.
        home.getView().findViewById(R.id.textViewDashboardAddNew).performClick();
        AlertDialog create = shownDialog(agent);
        NewMessageDialog contacts = (NewMessageDialog) agent.getFragmentManager().findFragmentByTag("general");
        // Waits until the contact list has arrived and been set as the input's adapter before a
        // name is typed.
        AppRun.waitFor(() -> contacts.clientInput.getAdapter() != null);
        // The first entry of page 0 of the board's messages supplies the writer's user name.
        contacts.clientInput.setText(BoardJobsTest.api().getHubMessages(board, 0).execute().body().get(0).getUserName());
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitForFragment(agent, HubMessagesFragment2.class);

        // A picked contact of another type opens its chat under the contact's name, its id beside it.
        home.onActivityResult(12, Activity.RESULT_OK, new Intent().putExtra("com.Veltelix.chatID", 7L)
                .putExtra("com.Veltelix.chatName", "Grace Holloway").putExtra("com.Veltelix.clientType", "CLIENT"));
        // Request code 12 with RESULT_OK stands for a returning contact picker. chatID becomes the
        // chat's clientID argument and chatName the action bar title.
        HubMessagesFragment chat = AppRun.waitForFragment(agent, HubMessagesFragment.class);
        assertEquals("Grace Holloway", String.valueOf(agent.getSupportActionBar().getTitle()));
        assertEquals(7L, chat.getArguments().getLong("clientID"));

        // Its thread keeps the older page it loaded when a refresh brings the newest page again.
        chat.hubId = board; // no opener hands this chat a hub id
        // 55 new posts plus the earlier one leave 56 messages on the board, more than the 50 one
        // refresh loads.
        for (int i = 0; i < 55; i++) {
            // Spaces the posts a couple of milliseconds apart so each is created at a distinct
            // time.
            Thread.sleep(2);
            BoardJobsTest.api().newHubMessage(board, message).execute();
        }
        shadowOf(agent).clickMenuItem(R.id.action_refresh_message);
        // The first refresh loads only the newest page: 50 of the 56.
        AppRun.waitFor(() -> chat.messagesList.getItemCount() == 50);
        // Asking for page 1 brings the remaining 6, for 56 in all.
        chat.onLoadMore(1, 51);
        AppRun.waitFor(() -> chat.messagesList.getItemCount() == 56);
        shadowOf(agent).clickMenuItem(R.id.action_refresh_message);
        // Waits for the second refresh's answer to arrive, so the count below reflects it. 56
        // means the newest page was merged without dropping page 1's rows or adding duplicates.
        AppRun.settle();
        assertEquals(56, chat.messagesList.getItemCount());
    }

    @Test
    public void agendaItemIsAddedEditedAndDeleted() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Other tests' to-dos go first, so deleting this one empties the agenda.
        for (Entity<AgendaItem> item : ApiUtils.getAuthed(agent).getAgentAgenda().execute().body()) {
            // Deletes by the entity's server id, not by title.
            ApiUtils.getAuthed(agent).deleteAgentAgendaItem(item.getId()).execute();
        }
        AgentDashboardFragment home = AppRun.waitForFragment(agent, AgentDashboardFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.agentViewPager);
        // Row 5 shows the agenda page; the add-new view then opens the create dialog under
        // "general".
        clickRow(home.getView().findViewById(R.id.recyclerViewAgentChoices), 5);
        home.getView().findViewById(R.id.textViewDashboardAddNew).performClick();

        AlertDialog create = shownDialog(agent);
        ((EditText) create.findViewById(R.id.eventNameEditText)).setText("Walk-through at Camelback");
        ((EditText) create.findViewById(R.id.eventDescriptionEditText)).setText("Bring the keys");
        // A date two days out sets two reminders, a day and half an hour before; each opens the app.
        create.findViewById(R.id.createEventDate).performClick();
        // The date picker is fetched as the most recently shown dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 2);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs the posted work so the reminders exist before the alarm shadow is read; they are
        // set when the date is picked, before the item is saved.
        AppRun.idle();
        List<ShadowAlarmManager.ScheduledAlarm> reminders = shadowOf((AlarmManager) agent.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
        assertEquals(2, reminders.size());
        for (ShadowAlarmManager.ScheduledAlarm reminder : reminders) {
            Notification shown = shadowOf(reminder.operation).getSavedIntent().getParcelableExtra(ToDoReceiver.NOTIFICATION);
            assertFalse(shadowOf(shown.contentIntent).isCanceled());
            assertEquals(ActivityAgent.class.getName(), shadowOf(shown.contentIntent).getSavedIntent().getComponent().getClassName());
        }
        create.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> pageShows(pager, 5, "Walk-through at Camelback"));
        // serverItem reads the agenda back from the server, so this checks the saved record, not
        // the row.
        assertEquals("Bring the keys", serverItem(agent, "Walk-through at Camelback").getDescription());

        // The to-do list is taken from pager child 5, the agenda page.
        RecyclerView todo = ((ViewGroup) pager.getChildAt(5)).findViewById(R.id.recyclerViewTodo);
        clickRow(todo, rowShowing(todo, "Walk-through at Camelback"));
        AlertDialog details = shownDialog(agent);
        // The edit button makes the details dialog editable. Only the name changes, so the
        // description must survive the update.
        details.findViewById(R.id.fancyButtonEditToDoListEvent).performClick();
        ((EditText) details.findViewById(R.id.eventNameEditText)).setText("Final walk-through");
        details.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(() -> pageShows(pager, 5, "Final walk-through"));
        assertEquals("Bring the keys", serverItem(agent, "Final walk-through").getDescription());

        // The list is looked up again before tapping rather than reused.
        todo = ((ViewGroup) pager.getChildAt(5)).findViewById(R.id.recyclerViewTodo);
        clickRow(todo, rowShowing(todo, "Final walk-through"));
        // In the details dialog the negative button deletes the item.
        shownDialog(agent).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The deletion is checked on the server first, then on the page's empty-state text.
        AppRun.waitFor(() -> serverItem(agent, "Final walk-through") == null);
        AppRun.waitFor(() -> pageShows(pager, 5, "No to-do items yet"));
        assertFalse(pageShows(pager, 5, "Final walk-through"));
    }

    @Test
    public void phoneCallIsLoggedAndCalledBack() throws Exception {
        // Permissions are granted before sign-in so the app can read phone state and place calls.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CALL_PHONE);
        ActivityAgent agent = AppRun.signIn();
        AgentDashboardFragment home = AppRun.waitForFragment(agent, AgentDashboardFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.agentViewPager);

        // Only the ringing broadcast carries the caller's number.
        phoneState(TelephonyManager.EXTRA_STATE_RINGING, "6025550191");
        // Ringing, then off-hook, then idle make one answered call, logged under the number from
        // the ringing broadcast.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        clickRow(home.getView().findViewById(R.id.recyclerViewAgentChoices), 4);
        // The ten-digit number is shown formatted as (602)-555-0191.
        assertTrue(pageShows(pager, 4, "(602)-555-0191"));

        // Tapping the logged call starts an ACTION_CALL intent with a tel: URI of the raw digits.
        clickRow(((ViewGroup) pager.getChildAt(4)).findViewById(R.id.recyclerViewPhoneCalls), 0);
        Intent call = shadowOf(agent).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:6025550191", call.getDataString());

        // The call back carries no number in its broadcasts; it is logged under the dialled one.
        phoneState(TelephonyManager.EXTRA_STATE_OFFHOOK, null);
        // After dialling, off-hook then idle form the call-back; no broadcast carries a number.
        phoneState(TelephonyManager.EXTRA_STATE_IDLE, null);
        RecyclerView calls = ((ViewGroup) pager.getChildAt(4)).findViewById(R.id.recyclerViewPhoneCalls);
        // Two records now: the call-back sits at index 0, ahead of the first call.
        assertEquals(2, calls.getAdapter().getItemCount());
        assertEquals("6025550191", ((CallLogAdapter) calls.getAdapter()).callRecords.get(0).name);
        assertFalse(((CallLogAdapter) calls.getAdapter()).callRecords.get(0).ended);
    }

    @Test
    public void contactsAreBrowsedAndCalled() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE);
        // RoboCursor fakes a one-row device phone book. It is registered for Phone.CONTENT_URI
        // before sign-in so the contacts page's query returns it.
        RoboCursor phoneBook = new RoboCursor();
        phoneBook.setColumnNames(Arrays.asList(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER));
        phoneBook.setResults(new Object[][] {{"Marco Ruiz", "6025550177"}});
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).setCursor(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, phoneBook);
        ActivityAgent agent = AppRun.signIn();
        AgentDashboardFragment home = AppRun.waitForFragment(agent, AgentDashboardFragment.class);
        ViewPager pager = home.getView().findViewById(R.id.agentViewPager);
        clickRow(home.getView().findViewById(R.id.recyclerViewAgentChoices), 1);
        ViewGroup page = (ViewGroup) pager.getChildAt(1);
        // Child 0 of tabsClients holds the tab views: 0 shows clients, 1 server contacts, 2 the
        // device phone book.
        ViewGroup tabs = (ViewGroup) ((ViewGroup) page.findViewById(R.id.tabsClients)).getChildAt(0);

        tabs.getChildAt(1).performClick();
        // Tab 1's rows come from the server, so this waits; tab 2 reads the local cursor and is
        // checked at once.
        AppRun.waitFor(() -> pageShows(pager, 1, "Saguaro Home Lending") && pageShows(pager, 1, "602-555-0111"));
        tabs.getChildAt(2).performClick();
        assertTrue(pageShows(pager, 1, "(602)-555-0177"));
        // Tapping a phone-book row places the call directly with the stored digits.
        clickRow(page.findViewById(R.id.recycler_view_contacts_all), 0);
        Intent call = shadowOf(agent).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:6025550177", call.getDataString());

        tabs.getChildAt(0).performClick();
        AppRun.waitFor(() -> pageShows(pager, 1, "Olivia Brandt") && pageShows(pager, 1, "Grace Holloway"));
        RecyclerView clients = page.findViewById(R.id.recycler_view_contacts_clients);
        clickRow(clients, rowShowing(clients, "Grace Holloway"));
        // A client row opens SellerDetailFragment, which must show the client's name.
        assertTrue(AppRun.showsText(AppRun.waitForFragment(agent, SellerDetailFragment.class).getView(), "Grace Holloway"));
    }

    @Test
    public void houseMatchJobPostsTheNotificationThatOpensTheApp() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Sign-in leaves a pending job; the first one must be served by JobSchedulerService.
        JobInfo job = ((JobScheduler) agent.getSystemService(Context.JOB_SCHEDULER_SERVICE)).getAllPendingJobs().get(0);
        assertEquals(JobSchedulerService.class.getName(), job.getService().getClassName());
        // The system runs the scheduled job.
        JobSchedulerService service = Robolectric.setupService(JobSchedulerService.class);
        // Only the job id is set; every other parameter is null, false or zero.
        JobParameters params = new JobParameters(null, null, job.getId(), null, null, null, 0, false, false, false, null, null, null);
        // onStartJob returning true means the work goes on after it returns. idle lets that work
        // post the notification and report the job finished.
        assertTrue(service.onStartJob(params));
        AppRun.idle();

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The house-match notification is expected under id 0.
        Notification match = shadowOf(manager).getNotification(0);
        assertEquals("New House Match!", match.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("We've found a new home matching your characteristics!", match.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(ActivityAgent.class.getName(), shadowOf(match.contentIntent).getSavedIntent().getComponent().getClassName());
        assertTrue(shadowOf(service).getIsJobFinished());
    }

    /** The system's phone-state broadcast. */
    static void phoneState(String state, String number) {
        // Builds the broadcast the system sends on a call-state change.
        Intent intent = new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        intent.putExtra(TelephonyManager.EXTRA_STATE, state);
        // The number may be null, as for off-hook and idle.
        intent.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, number);
        RuntimeEnvironment.getApplication().sendBroadcast(intent);
        // Delivers the broadcast to the app's receivers before returning.
        AppRun.idle();
    }

    static AlertDialog shownDialog(Activity activity) throws InterruptedException {
        // The fragment is added before its dialog exists, so this waits for both.
        AppRun.waitFor(() -> activity.getFragmentManager().findFragmentByTag("general") != null
                && ((DialogFragment) activity.getFragmentManager().findFragmentByTag("general")).getDialog() != null);
        // Assumes the "general" fragment's dialog is an AlertDialog.
        return (AlertDialog) ((DialogFragment) activity.getFragmentManager().findFragmentByTag("general")).getDialog();
    }

    /** The agenda item with the title that the server holds, or null. */
    static AgendaItem serverItem(Activity activity, String title) {
        try {
            // Fetches the agenda afresh on every call, so polling with waitFor sees server
            // changes.
            for (Entity<AgendaItem> item : ApiUtils.getAuthed(activity).getAgentAgenda().execute().body()) {
                // Returns the first item whose title matches exactly.
                if (title.equals(item.getValue().getTitle())) return item.getValue();
            }
            return null;
        } catch (IOException e) {
            // Wraps the IOException so callers, including waitFor conditions, need not handle it.
            throw new AssertionError(e);
        }
    }

    /** True when the dashboard page at index, laid out, shows the text. */
    static boolean pageShows(ViewPager pager, int index, String text) {
        // The page view comes from the adapter by index, not from the pager's children, so pages
        // not yet attached can still be read.
        View page = ((AgentDashboardFragment.DashboardPagerAdapter) pager.getAdapter()).getPageView(index);
        // Layout runs first so the page's lists bind their rows before the text search.
        layOut(page);
        return AppRun.showsText(page, text);
    }

    static void layOut(View view) {
        // An exact 480x1600 spec gives every measure the same size regardless of the test's
        // screen.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 1600);
    }

    /** The position of the list's first row that shows the text. */
    static int rowShowing(RecyclerView list, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            // Scrolling then laying out binds row i; without it findViewHolderForAdapterPosition
            // could return null.
            list.scrollToPosition(i);
            layOut(list);
            if (AppRun.showsText(list.findViewHolderForAdapterPosition(i).itemView, text)) return i;
        }
        // Fails the test when no row holds the text.
        throw new AssertionError("no row shows " + text);
    }

    /** Scrolls the list to the row and taps it (every row here is a layoutWhole). */
    static void clickRow(RecyclerView list, int position) {
        list.scrollToPosition(position);
        layOut(list);
        // The tap goes to the row's layoutWhole child, not the item view itself; idle then runs
        // the handlers it posted.
        list.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.layoutWhole).performClick();
        AppRun.idle();
    }
}
