/*
 * Drives the app's account screens end to end under Robolectric against the test server. It covers
 * the login activity (email, Google, Facebook, verification links, terms, update gate), then the
 * agent activity's drawer, profile, settings, quote form and log out, plus token renewal. Helpers
 * open the login screen, sign up through a verify link, click drawer rows, answer activities
 * started for a result, and register a mail app. AppRun waits and idles so asynchronous server
 * answers arrive before assertions. Tests that change shared state, such as the required version,
 * provider accounts or the shared password, put it back in finally blocks.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.ComponentName;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.net.Uri;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.server.StubServer;
import com.veltelix.turnkeycore.Model.AuthResult;
import com.veltelix.turnkeycore.Model.EmailLoginRequest;
import com.veltelix.turnkeycore.Model.SetPasswordBody;

import java.util.ArrayList;
import java.util.Date;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

/** Access and profile: signing in and up, passwords, terms, the update gate, the agent profile, settings, log out. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A test ends only once the answers its last screen asked for have arrived. */
    @After
    public void settle() throws Exception {
        // Without this wait, answers still in flight from one test could arrive during the next.
        AppRun.settle();
    }

    // ---- helpers for this area ----

    private static LoginSignupActivity openLogin() throws Exception {
        // The test server and the Facebook SDK are set up before the activity is built, so its
        // start-up finds both ready.
        TestServer.get();
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        LoginSignupActivity login = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        // Runs what the activity queued while starting, so callers see its settled state.
        AppRun.idle();
        return login;
    }

    /** Waits until the activity starts another and returns that intent. */
    private static Intent nextStarted(Activity activity) throws InterruptedException {
        // peek leaves the intent queued and get then removes it, so two calls in a row return two
        // different starts.
        AppRun.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Runs the activity the login screen started for a result and hands the result back. */
    private static void completeForResult(LoginSignupActivity login, Class<? extends Activity> screen) throws InterruptedException {
        // Waits until the login screen has started another activity for a result, since that start
        // can happen asynchronously.
        AppRun.waitFor(() -> shadowOf(login).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult started = shadowOf(login).getNextStartedActivityForResult();
        // The same start also sits in the plain started queue. Removing it there lets a later
        // nextStarted return the start that follows the result.
        shadowOf(login).getNextStartedActivity();
        assertEquals(screen.getName(), started.intent.getComponent().getClassName());
        // Builds the requested screen from the exact intent it was started with and runs it
        // through setup. Its result code and data are then delivered to the login screen as if the
        // screen had finished.
        Activity other = Robolectric.buildActivity(screen, started.intent).setup().get();
        shadowOf(login).receiveResult(started.intent, shadowOf(other).getResultCode(), shadowOf(other).getResultIntent());
    }

    private static boolean opensAgent(Intent intent) {
        // An intent with no component, such as an implicit one, never counts as opening the agent
        // screen.
        return intent.getComponent() != null && intent.getComponent().getClassName().equals(ActivityAgent.class.getName());
    }

    /** Signs up a new email through the login screen and its verification link; returns the ActivityAgent opened. */
    private static ActivityAgent signUp(String email, String password) throws Exception {
        LoginSignupActivity login = openLogin();
        ((EditText) login.findViewById(R.id.emailField)).setText(email);
        ((EditText) login.findViewById(R.id.passwordField)).setText(password);
        // The first login of an unknown email does not sign in but brings up the verify fragment
        // in the terms slot.
        login.findViewById(R.id.emailLoginButton).performClick();
        AppRun.waitFor(() -> login.getFragmentManager().findFragmentById(R.id.layoutTerms) instanceof VerifyEmailFragment);
        // This is the link the server issued for this email. It is null if none is pending.
        String link = TestServer.get().verifyLink(email);
        assertNotNull(link);
        // A fresh login activity is opened with the link as an ACTION_VIEW intent, the way a
        // browser would hand it over.
        LoginSignupActivity fromLink = Robolectric.buildActivity(LoginSignupActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
        Intent next = nextStarted(fromLink);
        assertTrue(opensAgent(next));
        return AppRun.openAgent(next);
    }

    private static void clickDrawer(ActivityAgent agent, int listId, int position) {
        ListView list = agent.findViewById(listId);
        // Builds the row view from the adapter and reports a click with that row's position and
        // id, as a tap would. The idle that follows lets the chosen screen appear.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, list.getAdapter().getItemId(position));
        AppRun.idle();
    }

    /** A mail app on the device, so that mailto links resolve. */
    private static void installMailApp() {
        // Registers an activity with a SENDTO mailto filter, so that a mailto intent has something
        // to resolve to.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        IntentFilter filter = new IntentFilter(Intent.ACTION_SENDTO);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("mailto");
        ShadowPackageManager pm = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());
        pm.addActivityIfNotPresent(mail);
        pm.addIntentFilterForActivity(mail, filter);
    }

    private static String signedInEmail(Activity activity) throws Exception {
        // Asks the server which account the stored token belongs to, rather than trusting what the
        // screen shows.
        return ApiUtils.getAuthed(activity).getMyAccount().execute().body().getEmail();
    }

    private static void clickSpan(TextView view, String text) {
        Spanned spanned = (Spanned) view.getText();
        // spans[0] is the clickable span covering the first character of the given text.
        int start = spanned.toString().indexOf(text);
        ClickableSpan[] spans = spanned.getSpans(start, start + 1, ClickableSpan.class);
        spans[0].onClick(view);
        AppRun.idle();
    }

    // ---- one test a job ----

    /** Job 1: a new email signs up, the verify panel shows, the link verifies it and the agent screen opens. */
    @Test
    public void signUpWithEmailVerifiesAndOpensTheAgentScreen() throws Exception {
        ActivityAgent agent = signUp("new.one@turnkey.example", "secret-one");
        // A null link after the visit shows the server consumed the verification.
        assertNull(TestServer.get().verifyLink("new.one@turnkey.example"));
        assertEquals("new.one@turnkey.example", signedInEmail(agent));
    }

    /** Job 2: the Google button signs in with the Google account and opens the agent screen as that account. */
    @Test
    public void googleSignInOpensTheAgentScreen() throws Exception {
        TestServer.get().addGoogleAccount("google-id-token-2", "google.user@turnkey.example");
        // The sign-in activity will answer as this account. The finally block clears it so later
        // tests start with no Google account.
        SignInHubActivity.setAccount("google.user@turnkey.example", "google-id-token-2");
        try {
            LoginSignupActivity login = openLogin();
            login.findViewById(R.id.googleLoginButton).performClick();
            // The Google button starts the sign-in activity for a result. Its answer, handed back
            // here, must make the login screen open the agent screen.
            completeForResult(login, SignInHubActivity.class);
            assertTrue(opensAgent(nextStarted(login)));
            assertEquals("google.user@turnkey.example", signedInEmail(login));
        } finally {
            SignInHubActivity.setAccount(null, null);
        }
    }

    /** Job 3: the Facebook button logs in with Facebook and opens the agent screen as that account. */
    @Test
    public void facebookSignInOpensTheAgentScreen() throws Exception {
        TestServer.get().addFacebookAccount("fb-access-token-3", "facebook.user@turnkey.example");
        // The access token is given an expiry one day ahead, so it is still valid during the test.
        FacebookActivity.setLogin("fb-user-3", "fb-access-token-3", new Date(System.currentTimeMillis() + 86400000L), "Fay", "Book");
        try {
            LoginSignupActivity login = openLogin();
            login.findViewById(R.id.facebookLoginButton).performClick();
            completeForResult(login, FacebookActivity.class);
            assertTrue(opensAgent(nextStarted(login)));
            assertEquals("facebook.user@turnkey.example", signedInEmail(login));
        } finally {
            // Clears the Facebook login so no later test inherits it.
            FacebookActivity.setLogin(null, null, null, null, null);
        }
    }

    /** Job 4: forgot password writes to support from the login screen; settings set a new password that then signs in. */
    @Test
    public void forgotPasswordMailsSupportAndSettingsSetANewPassword() throws Exception {
        // The mail app is registered before the support button is clicked, so the mailto intent it
        // starts can resolve.
        installMailApp();
        LoginSignupActivity login = openLogin();
        login.findViewById(R.id.forgot_password).performClick();
        AppRun.idle();
        login.findViewById(R.id.emailSupportButton).performClick();
        Intent mail = nextStarted(login);
        assertEquals("mailto", mail.getData().getScheme());

        ActivityAgent agent = AppRun.signIn();
        // Drawer position 0 is expected to open the account settings.
        clickDrawer(agent, R.id.list_alt, 0);
        AccountFragment account = AppRun.waitForFragment(agent, AccountFragment.class);
        account.getView().findViewById(R.id.layoutPassword).performClick();
        AppRun.idle();
        EditText newPassword = account.getView().findViewById(R.id.editTextNewPassword);
        // Saving with the new-password field still empty must show the length error on the field.
        account.getView().findViewById(R.id.buttonSavePassword).performClick();
        assertEquals("Password must be at least six characters", String.valueOf(newPassword.getError()));
        newPassword.setText("brand-new-pw");
        try {
            account.getView().findViewById(R.id.buttonSavePassword).performClick();
            AppRun.waitFor(() -> "Password Updated".equals(ShadowToast.getTextOfLatestToast()));
            // Logging in with the new password through the unauthorized service shows the server
            // really stored it.
            AuthResult result = ApiUtils.getUnauthed().emailLogin(new EmailLoginRequest(AppRun.EMAIL, "brand-new-pw")).execute().body();
            assertEquals("login", result.getAuthresult());
        } finally {
            // Puts back the shared account's password so other tests that sign in with
            // AppRun.PASSWORD keep working.
            ApiUtils.getAuthed(agent).setPassword(new SetPasswordBody(AppRun.PASSWORD)).execute();
        }
    }

    /** Job 5: the login screen's "Terms of Service" and "Privacy Policy" links show their texts. */
    @Test
    public void termsAndPrivacyLinksShowTheirTexts() throws Exception {
        LoginSignupActivity login = openLogin();
        TextView links = login.findViewById(R.id.textViewPrivacyPolicy);
        // Each link swaps the fragment in the layoutTerms slot. Both text fragments show their
        // text in a view with the id textViewPrivacyPolicy.
        clickSpan(links, "Terms of Service");
        Fragment terms = login.getFragmentManager().findFragmentById(R.id.layoutTerms);
        assertTrue(terms instanceof TermsOfServiceFragment);
        // More than 100 characters only shows that real text was loaded, not just an empty view.
        assertTrue(((TextView) terms.getView().findViewById(R.id.textViewPrivacyPolicy)).getText().length() > 100);
        clickSpan(links, "Privacy Policy");
        Fragment privacy = login.getFragmentManager().findFragmentById(R.id.layoutTerms);
        assertTrue(privacy instanceof PrivacyPolicyFragment);
        assertTrue(((TextView) privacy.getView().findViewById(R.id.textViewPrivacyPolicy)).getText().length() > 100);
    }

    /** Job 6: when the server requires a newer app, the login screen shows a dialog that only Update leaves, to the store page. */
    @Test
    public void outdatedAppShowsTheUpdateGate() throws Exception {
        StubServer server = TestServer.get();
        // Requires version 2.0.0, newer than the app. The finally block restores 1.0.0, which the
        // other tests expect.
        server.setRequiredVersion(2, 0, 0);
        try {
            LoginSignupActivity login = openLogin();
            AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("App Needs to Update", shadowOf(dialog).getTitle().toString());
            // A dialog that cannot be cancelled ignores back and outside taps, so Update is the
            // only way out.
            assertTrue(!shadowOf(dialog).isCancelable());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            Intent store = nextStarted(login);
            // The store page is identified by a details?id= parameter carrying this app's package
            // name.
            assertTrue(store.getData().toString().contains("details?id=" + login.getPackageName()));
        } finally {
            server.setRequiredVersion(1, 0, 0);
        }
    }

    /** Job 7: a new agent is led to the profile form; submitting it saves the profile and opens the public profile. */
    @Test
    public void newAgentCompletesTheProfile() throws Exception {
        ActivityAgent agent = signUp("new.agent@turnkey.example", "secret-seven");
        // A freshly signed-up agent is expected to land on the profile form without any clicks.
        AgentInfoFragment form = AppRun.waitForFragment(agent, AgentInfoFragment.class);
        android.view.View v = form.getView();
        ((EditText) v.findViewById(R.id.input_Agent_Name)).setText("Morgan Reyes");
        ((EditText) v.findViewById(R.id.input_license_number)).setText("SA-700001");
        ((EditText) v.findViewById(R.id.autoCompleteTextViewBrokerageTitle)).setText("Canyon Realty");
        ((EditText) v.findViewById(R.id.websiteAddress)).setText("https://reyes.example");
        ((EditText) v.findViewById(R.id.workEmail)).setText("morgan@reyes.example");
        ((EditText) v.findViewById(R.id.workPhone)).setText("602-555-0177");
        ((EditText) v.findViewById(R.id.autoCompleteOfficeAddress)).setText("2525 E Thomas Rd, Phoenix, AZ 85016");
        ((EditText) v.findViewById(R.id.input_years_work_experience)).setText("7");
        v.findViewById(R.id.nextButton).performClick();
        AppRun.idle();
        // Next brings up a confirmation dialog. Its positive button submits the profile.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AgentDetailFragment profile = AppRun.waitForFragment(agent, AgentDetailFragment.class);
        AppRun.waitFor(() -> AppRun.showsText(profile.getView(), "Morgan Reyes"));
        // Reading the profile from the server shows it was saved, not only displayed.
        assertEquals("Morgan Reyes", ApiUtils.getAuthed(agent).getMyAgentInfo().execute().body().getName());
    }

    /**
     * Job 8: the drawer's profile item shows my public profile; its email button writes to me, its
     * map and address open the map, write-review opens the review form and direct message the message form.
     */
    @Test
    public void publicProfileShowsTheAgentAndEmailsThem() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Waits for the agent screen to load the seeded agent's info before opening drawer row 1,
        // so the profile has data to show.
        AppRun.waitFor(() -> "Dana Whitfield".equals(agent.agentInfo.getName()));
        clickDrawer(agent, R.id.list_alt, 1);
        AgentDetailFragment profile = AppRun.waitForFragment(agent, AgentDetailFragment.class);
        AppRun.waitFor(() -> AppRun.showsText(profile.getView(), "Dana Whitfield"));
        assertTrue(AppRun.showsText(profile.getView(), "Desert Key Realty"));
        profile.getView().findViewById(R.id.imageButtonEmailAgent).performClick();
        Intent chooser = nextStarted(agent);
        // The email button starts a chooser. The mail intent inside it must be addressed to the
        // signed-in account's own email.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(AppRun.EMAIL, mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        // buttons and dialogs are parallel arrays: the map and the address both open the map
        // dialog, and write-review opens the review dialog.
        int[] buttons = {R.id.agentMap, R.id.agentAddress, R.id.agent_review_button};
        Class<?>[] dialogs = {MapDialogFragment.class, MapDialogFragment.class, ReviewDialogFragment.class};
        for (int i = 0; i < buttons.length; i++) {
            profile.getView().findViewById(buttons[i]).performClick();
            AppRun.idle();
            // Each dialog is shown under the tag "general" and dismissed after the check, so the
            // next click shows a fresh one.
            Fragment shown = agent.getFragmentManager().findFragmentByTag("general");
            assertTrue(String.valueOf(shown), dialogs[i].isInstance(shown));
            ((DialogFragment) shown).dismiss();
            AppRun.idle();
        }
        profile.getView().findViewById(R.id.imageButtonAgentDirectMessage).performClick();
        AppRun.idle();
        // The direct-message button puts the quote form into the profile's own child fragment
        // manager under the tag "DetailedAgent".
        assertTrue(profile.getChildFragmentManager().findFragmentByTag("DetailedAgent") instanceof RequestQuoteFragment);
    }

    /** Opens the quote request form for these agents, as their cards or (connect) without cards. */
    private static RequestQuoteFragment openQuote(ActivityAgent agent, ArrayList<Agent> agents, boolean connect) {
        Bundle args = new Bundle();
        // The keys "agentList" and "connect" must match the ones the fragment reads from its
        // arguments.
        args.putSerializable("agentList", agents);
        args.putBoolean("connect", connect);
        RequestQuoteFragment form = new RequestQuoteFragment();
        form.setArguments(args);
        // The form replaces whatever is in frame_container_1, and the idle lets its view exist by
        // the time it is returned.
        agent.getFragmentManager().beginTransaction().replace(R.id.frame_container_1, form).commit();
        AppRun.idle();
        return form;
    }

    private static long picassoDispatchers() {
        // Counts live threads named Picasso-Dispatcher. The difference before and after shows
        // whether the cards created new image loaders.
        return Thread.getAllStackTraces().keySet().stream().filter(t -> t.getName().equals("Picasso-Dispatcher")).count();
    }

    /**
     * The quote form: the agents' cards load their photos through one image loader (a photo that
     * fails shows the grey avatar); opened to connect, SEND writes to every listed agent.
     */
    @Test
    public void quoteRequestShowsTheAgentsAndWritesToThem() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        ArrayList<Agent> agents = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            Agent a = new Agent();
            a.id = i;
            a.name = "Agent " + i;
            a.email = "agent" + i + "@example.com";
            // The photo URLs point at paths the test server has no files for, so each load is
            // expected to fail.
            a.photoUrl = TestServer.get().baseUrl() + "/no-photo-" + i + ".jpg";
            agents.add(a);
        }
        long dispatchers = picassoDispatchers();
        RequestQuoteFragment cards = openQuote(agent, agents, false);
        android.view.ViewGroup list = cards.getView().findViewById(R.id.layoutDynamicServiceProviders);
        // The form adds one card per agent given.
        assertEquals(3, list.getChildCount());
        // The image loader hands its answers over in batches, a moment apart.
        AppRun.waitFor(() -> {
            // Each poll advances the main looper by 300 ms, so answers the loader releases in
            // batches get delivered.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(300));
            return java.util.stream.IntStream.range(0, 3).allMatch(i ->
                    list.getChildAt(i).findViewById(R.id.imageViewAgent).getBackground() instanceof BitmapDrawable);
        });
        // At most one new dispatcher may appear for all three cards.
        assertTrue(picassoDispatchers() - dispatchers <= 1);

        // Opened with connect set to true, SEND starts a chooser for a result. Its inner mail
        // intent must list all three agents in the order given.
        openQuote(agent, agents, true).getView().findViewById(R.id.buttonSendMessage).performClick();
        Intent mail = shadowOf(agent).getNextStartedActivityForResult().intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(java.util.Arrays.asList("agent1@example.com", "agent2@example.com", "agent3@example.com"),
                java.util.Arrays.asList(mail.getStringArrayExtra(Intent.EXTRA_EMAIL)));
    }

    /** Job 9: settings show the (unpaid) plan, and refer-a-friend sends an invitation to the typed address. */
    @Test
    public void settingsShowThePlanAndReferAFriend() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        clickDrawer(agent, R.id.list_alt, 0);
        AccountFragment account = AppRun.waitForFragment(agent, AccountFragment.class);
        // "No Plan" is expected for this unpaid account once the plan has loaded.
        AppRun.waitFor(() -> AppRun.showsText(account.getView(), "No Plan"));
        account.getView().findViewById(R.id.textViewShareApp).performClick();
        AppRun.idle();
        // Share App places the refer-a-friend form in the account fragment's child manager at
        // layoutDetailsAdvanced.
        ReferAFriendFragment refer = (ReferAFriendFragment) account.getChildFragmentManager().findFragmentById(R.id.layoutDetailsAdvanced);
        ((EditText) refer.getView().findViewById(R.id.editTextSendTo)).setText("friend@example.org");
        refer.getView().findViewById(R.id.frameLayoutSendEmail).performClick();
        Intent mail = nextStarted(agent).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("friend@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        account.getView().findViewById(R.id.textViewLicenses).performClick();
        AppRun.idle();
        // Licenses shows the aboutlibraries LibsFragment in the layoutDetails slot.
        assertTrue(account.getChildFragmentManager().findFragmentById(R.id.layoutDetails)
                instanceof com.mikepenz.aboutlibraries.ui.LibsFragment);
    }

    /** Job 10: the drawer's log out, confirmed, forgets the token and closes the app. */
    @Test
    public void logOutForgetsTheTokenAndCloses() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        // Drawer position 3 is log out. It asks for confirmation before acting.
        clickDrawer(agent, R.id.list_alt, 3);
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppRun.waitFor(agent::isFinishing);
        // After log out, getAuthed returns null and the stored token is gone from the
        // AuthorizationStore preferences (mode 0 is private).
        assertNull(ApiUtils.getAuthed(agent));
        assertNull(agent.getSharedPreferences("AuthorizationStore", 0).getString("token", null));
    }

    // ---- rules and error paths the sign-in jobs rest on ----

    /** The form sends nothing for a bad email or a short password; a wrong password shows the server's refusal. */
    @Test
    public void emailFormRefusesBadInputAndShowsAWrongPassword() throws Exception {
        LoginSignupActivity login = openLogin();
        EditText email = login.findViewById(R.id.emailField);
        EditText password = login.findViewById(R.id.passwordField);
        email.setText("short.pw@turnkey.example");
        // "abc" is three characters, below the six the form requires.
        password.setText("abc");
        login.findViewById(R.id.emailLoginButton).performClick();
        assertEquals("Password must be at least six characters", ((TextInputLayout) login.findViewById(R.id.passwordLayout)).getError());
        // A malformed email must be refused on the form, even with a password long enough.
        email.setText("not-an-email");
        password.setText("long-enough");
        login.findViewById(R.id.emailLoginButton).performClick();
        assertEquals("Invalid email address", ((TextInputLayout) login.findViewById(R.id.emailLayout)).getError());
        AppRun.idle();
        // No verify link for this email shows neither refused attempt reached the server.
        assertNull(TestServer.get().verifyLink("short.pw@turnkey.example"));

        // Uses the shared account's real email with a wrong password, so the refusal comes from
        // the server. It shows as a toast, and no screen opens.
        email.setText(AppRun.EMAIL);
        password.setText("wrong-password");
        login.findViewById(R.id.emailLoginButton).performClick();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: Wrong email or password", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** A verification link the server does not know opens nothing and says so. */
    @Test
    public void badVerificationLinkOpensNothing() throws Exception {
        TestServer.get();
        FacebookSdk.sdkInitialize(RuntimeEnvironment.getApplication());
        // The link carries the shared account's email but a token the server never issued.
        LoginSignupActivity login = Robolectric.buildActivity(LoginSignupActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(TestServer.get().baseUrl() + "/verify/" + AppRun.EMAIL + "/forged"))).setup().get();
        AppRun.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("Error: This verification link is not valid", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** With fewer than 13 days left on the token, the next authorized call renews and stores a new one. */
    @Test
    public void tokenIsRenewedWhenFewerThan13DaysRemain() throws Exception {
        ActivityAgent agent = AppRun.signIn();
        String old = agent.getSharedPreferences("AuthorizationStore", 0).getString("token", null);
        // oneDay is now plus 86,400,000 ms, one day, well under the 13-day renewal threshold.
        long oneDay = System.currentTimeMillis() + 86400000L;
        // Stores the current token with that short expiry, as if it were about to run out.
        ApiUtils.createAuthorized(agent, new AuthToken(old, oneDay));
        ApiUtils.getAuthed(agent);
        // The renewal is asynchronous, so the test waits until the stored expiry has moved beyond
        // the one day it was given.
        AppRun.waitFor(() -> agent.getSharedPreferences("AuthorizationStore", 0).getLong("expires", 0) > oneDay);
        String renewed = agent.getSharedPreferences("AuthorizationStore", 0).getString("token", null);
        assertTrue(!old.equals(renewed));
        // The renewed token must still belong to the same account.
        assertEquals(AppRun.EMAIL, signedInEmail(agent));
    }

    /** An agent already signed in is held at the same update gate on the agent screen. */
    @Test
    public void agentScreenAlsoGatesAnOutdatedApp() throws Exception {
        StubServer server = TestServer.get();
        // Requires version 1.2.0. The finally block restores 1.0.0.
        server.setRequiredVersion(1, 2, 0);
        try {
            ActivityAgent agent = AppRun.signIn();
            // The dialog's base context must be the agent activity, so a dialog left over from the
            // login screen does not satisfy the wait.
            AppRun.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                    && ((ContextWrapper) ShadowAlertDialog.getLatestAlertDialog().getContext()).getBaseContext() == agent);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("App Needs to Update", shadowOf(dialog).getTitle().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            assertTrue(nextStarted(agent).getData().toString().contains("details?id=" + agent.getPackageName()));
        } finally {
            server.setRequiredVersion(1, 0, 0);
        }
    }

    /** A returning Google user is signed in as the login screen starts, until they log out. */
    @Test
    public void returningGoogleUserIsSignedInAtStartUntilLogOut() throws Exception {
        TestServer.get().addGoogleAccount("google-id-token-r", "google.back@turnkey.example");
        SignInHubActivity.setAccount("google.back@turnkey.example", "google-id-token-r");
        try {
            LoginSignupActivity first = openLogin();
            first.findViewById(R.id.googleLoginButton).performClick();
            completeForResult(first, SignInHubActivity.class);
            // The agent intent from the first sign-in is kept for later use, after the second
            // login screen has been checked.
            Intent next = nextStarted(first);
            // Back from the agent screen leaves the app instead of reopening this login screen.
            assertTrue(first.isFinishing());

            // A second login screen, with no button pressed, must go straight to the agent screen
            // for the returning Google user.
            LoginSignupActivity again = openLogin();
            assertTrue(opensAgent(nextStarted(again)));

            ActivityAgent agent = AppRun.openAgent(next);
            clickDrawer(agent, R.id.list_alt, 3);
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            AppRun.waitFor(agent::isFinishing);
            // After log out, no Google account is remembered as signed in.
            assertNull(GoogleSignIn.getLastSignedInAccount(agent));
            LoginSignupActivity afterLogOut = openLogin();
            // The sleep and idle give any automatic sign-in time to start. The loop then drains
            // every started intent and rejects any that opens the agent screen.
            Thread.sleep(500);
            AppRun.idle();
            for (Intent started; (started = shadowOf(afterLogOut).getNextStartedActivity()) != null; ) {
                assertTrue(!opensAgent(started));
            }
        } finally {
            SignInHubActivity.setAccount(null, null);
        }
    }
}
