/*
 * Checks how `BaseFragment` handles a back press and how it picks a context. `PanelFragment`
 * stands in for a screen with one closable panel, so a test can count how many presses it consumes
 * before `onExit` runs. The context test attaches a plain `BaseFragment` to an activity and then
 * removes it.
 */
package com.veltelix.turnkeyagent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BaseFragmentTest {
    public static class PanelFragment extends BaseFragment {
        boolean panelOpen;
        boolean exited;

        @Override
        public boolean hideOpenPanel() {
            boolean wasOpen = panelOpen;
            panelOpen = false;
            return wasOpen;
        }

        @Override
        public boolean onExit() {
            exited = true;
            return super.onExit();
        }
    }

    @Test
    public void backGoesToTheHooksUntilOneConsumesIt() {
        PanelFragment fragment = new PanelFragment();
        fragment.panelOpen = true;

        // With the panel open, the press is consumed and `onExit` is never reached.
        assertTrue(fragment.handleBackPress());
        assertFalse(fragment.exited);

        // With the panel now closed, the press reaches `onExit`, whose default returns false, so
        // the press is not consumed.
        assertFalse(fragment.handleBackPress());
        assertTrue(fragment.exited);
        assertFalse(new BaseFragment().handleBackPress());
    }

    @Test
    public void safeContextFallsBackToTheApplicationAfterDetach() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BaseFragment fragment = new BaseFragment();
        activity.getFragmentManager().beginTransaction().add(fragment, "base").commitNow();
        // While attached, the fragment's context is its activity.
        assertSame(activity, fragment.getSafeContext());

        activity.getFragmentManager().beginTransaction().remove(fragment).commitNow();
        // After `remove` commits, the fragment is detached, and the context falls back to the
        // application.
        assertSame(activity.getApplicationContext(), fragment.getSafeContext());
    }
}
