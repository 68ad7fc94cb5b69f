package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.FacebookSdk;
import com.darsh.multipleimageselect.models.Image;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * Drives the app as a person would, from its start: LoginSignupActivity signs in against the stub
 * server, then ActivityAgent opens. Network answers arrive on OkHttp's threads and are posted to the
 * main looper, so {@link #waitFor} idles the looper until a condition holds.
 */
public final class AppRun {
    public static final String EMAIL = "agent@turnkey.example";
    public static final String PASSWORD = "turnkey-agent";

    private AppRun() {
    }

    /** Starts the app, signs in as the seeded agent and returns the ActivityAgent it opens. */
    public static ActivityAgent signIn() throws Exception {
        TestServer.get();
        Application app = RuntimeEnvironment.getApplication();
        FacebookSdk.sdkInitialize(app);
        LoginSignupActivity login = Robolectric.buildActivity(LoginSignupActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.emailField)).setText(EMAIL);
        ((EditText) login.findViewById(R.id.passwordField)).setText(PASSWORD);
        login.findViewById(R.id.emailLoginButton).performClick();
        waitFor(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertTrue(next.getComponent().getClassName(), next.getComponent().getClassName().endsWith(".ActivityAgent"));
        return openAgent(next);
    }

    /** Opens the agent screen that sign-in or sign-up started and waits until the loads it starts (the account among them) have arrived. */
    public static ActivityAgent openAgent(Intent next) throws InterruptedException {
        ActivityAgent agent = Robolectric.buildActivity(ActivityAgent.class, next).setup().get();
        settle();
        return agent;
    }

    /** Runs what is queued on the main looper. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until the condition holds (network answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            Thread.sleep(20);
        }
    }

    /**
     * Waits as a person does until the screen has the answers it asked for: idles the main looper
     * until no call is on its way. OkHttp names the thread that runs a call "OkHttp " and its URL
     * until the answer is handed to the main looper; as an answer may start the next call, the
     * check has to hold several times in a row.
     */
    public static void settle() throws InterruptedException {
        int[] quiet = {0};
        waitFor(() -> (shadowOf(Looper.getMainLooper()).isIdle() && Thread.getAllStackTraces().keySet().stream()
                .noneMatch(t -> t.getName().startsWith("OkHttp http")) ? ++quiet[0] : (quiet[0] = 0)) > 4);
    }

    /** Waits until a fragment of the given class is shown in the activity's main container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(activity.getFragmentManager().findFragmentById(R.id.frame_container_1)));
        return (T) activity.getFragmentManager().findFragmentById(R.id.frame_container_1);
    }

    /** Opens a seeded listing's detail as a person would, a favorite from the property search's heart list, and waits until its loads have arrived. */
    public static SavedListingFragment openListingDetail(ActivityAgent agent, String address) throws Exception {
        long id = ApiUtils.getAuthed(agent).getListingByAddress(address).execute().body().getId();
        if (!ApiUtils.getAuthed(agent).isListingFavorite(id).execute().body()) {
            ApiUtils.getAuthed(agent).favoriteListing(id).execute();
        }
        ListView drawer = (ListView) agent.findViewById(R.id.list_property);
        drawer.performItemClick(drawer.getAdapter().getView(0, null, drawer), 0, drawer.getItemIdAtPosition(0));
        AgentSearchFragment search = waitForFragment(agent, AgentSearchFragment.class);
        waitFor(() -> search.getView() != null);
        search.getView().findViewById(R.id.layoutFavorites).performClick();
        ListView hearts = (ListView) search.getView().findViewById(R.id.heartListView);
        waitFor(() -> hearts.getAdapter().getCount() > 0);
        // Other tests' favourites may be listed too: tap this listing's row.
        int row = 0;
        while (!address.equals(((MapResponse) hearts.getAdapter().getItem(row)).getAddress())) row++;
        hearts.performItemClick(hearts.getAdapter().getView(row, null, hearts), row, 0);
        waitFor(() -> search.getChildFragmentManager().findFragmentByTag("Selected Property Card View") != null
                && search.getChildFragmentManager().findFragmentByTag("Selected Property Card View").getView() != null);
        settle();
        return (SavedListingFragment) search.getChildFragmentManager().findFragmentByTag("Selected Property Card View");
    }

    /** True when some visible TextView under root shows text containing the given part. */
    public static boolean showsText(View root, String part) {
        if (root == null || root.getVisibility() != View.VISIBLE) return false;
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(part)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (showsText(((ViewGroup) root).getChildAt(i), part)) return true;
            }
        }
        return false;
    }

    /** Takes the listings a test listed off the market, so other tests' searches and comparables stay the seeded homes. */
    static void delist(Iterable<Long> ids) throws Exception {
        for (long id : ids) {
            Listing listing = ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).getListing(id).execute().body().getValue();
            listing.setDateRemoved(new java.util.Date());
            ApiUtils.getAuthed(RuntimeEnvironment.getApplication()).putListing(id, listing).execute();
        }
    }

    static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view.isShown());
    }

    /** Small picture files under the given names, as the album picker hands them back. */
    static Intent pickedPhotos(Activity activity, String... names) throws Exception {
        ArrayList<Image> images = new ArrayList<>();
        for (String name : names) {
            File file = new File(activity.getCacheDir(), name);
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            images.add(new Image(images.size() + 1, name, file.getPath(), true));
        }
        return new Intent().putParcelableArrayListExtra("images", images);
    }
}
