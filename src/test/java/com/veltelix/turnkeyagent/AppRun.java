package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.FacebookSdk;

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
        ActivityAgent agent = Robolectric.buildActivity(ActivityAgent.class, next).setup().get();
        idle();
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

    /** Waits until a fragment of the given class is shown in the activity's main container. */
    @SuppressWarnings("unchecked")
    public static <T extends Fragment> T waitForFragment(Activity activity, Class<T> type) throws InterruptedException {
        waitFor(() -> type.isInstance(activity.getFragmentManager().findFragmentById(R.id.frame_container_1)));
        return (T) activity.getFragmentManager().findFragmentById(R.id.frame_container_1);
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

    static void assertShown(View view) {
        assertNotNull(view);
        assertTrue(view.isShown());
    }
}
