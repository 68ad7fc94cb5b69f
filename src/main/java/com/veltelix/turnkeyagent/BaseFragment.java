package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.support.v4.app.FragmentActivity;

/**
 * Base of the app's screens. It gives access to the host activity and its context, and it takes
 * the Back press from the host: {@link #handleBackPress()} offers it to the back hooks that
 * subclasses override. A hook returns true when it consumed the press and false to leave it to the
 * host, which then pops the back stack.
 */
public class BaseFragment extends Fragment {

    /**
     * Application context of the last host, kept for {@link #getSafeContext()} once the fragment
     * is detached.
     */
    private Context appContext;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        appContext = context.getApplicationContext();
    }

    /**
     * The host activity; callers cast it to the host type they need. Null while the fragment is
     * not attached.
     */
    public FragmentActivity getHostActivity() {
        return (FragmentActivity) getActivity();
    }

    /**
     * The host activity as FragmentActivity, like {@link #getHostActivity()}.
     */
    public FragmentActivity getFragmentActivity() {
        return (FragmentActivity) getActivity();
    }

    /**
     * The host activity.
     */
    public Activity getAgentActivity() {
        return getActivity();
    }

    /**
     * The host activity.
     */
    public Activity getHostContext() {
        return getActivity();
    }

    /**
     * The host activity while attached; afterwards (e.g. when a network answer arrives after the
     * screen was left) the application context of the last host.
     */
    public Context getSafeContext() {
        Context context = getActivity();
        return context != null ? context : appContext;
    }

    /**
     * Called by the host on Back. The press goes to the back hooks in turn until one consumes it.
     *
     * @return true if this fragment handled Back, false to let the host handle it
     */
    public boolean handleBackPress() {
        return onBackPressed() || handleBack() || handleBackPressed() || hideOpenPanel() || onExit()
                || onLeaveCart();
    }

    /**
     * Back hook.
     *
     * @return true if Back was consumed; false here
     */
    public boolean onBackPressed() {
        return false;
    }

    /**
     * Back hook.
     *
     * @return true if Back was consumed; false here
     */
    public boolean handleBack() {
        return false;
    }

    /**
     * Back hook.
     *
     * @return true if Back was consumed; false here
     */
    public boolean handleBackPressed() {
        return false;
    }

    /**
     * Back hook for a screen that closes its topmost open panel.
     *
     * @return true if a panel was closed; false here
     */
    public boolean hideOpenPanel() {
        return false;
    }

    /**
     * Back hook for a screen that stops its work when it is left.
     *
     * @return true if Back was consumed; false here
     */
    public boolean onExit() {
        return false;
    }

    /**
     * Back hook for a purchase screen that is left.
     *
     * @return true if Back was consumed; false here
     */
    public boolean onLeaveCart() {
        return false;
    }
}
