package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * Runs the activity's hide-layout animation whenever the focus changes.
 */
final class LoginFocusListener implements View.OnFocusChangeListener {
    private final LoginSignupActivity activity;

    LoginFocusListener(LoginSignupActivity activity) {
        this.activity = activity;
    }

    /**
     * Runs on both gaining and losing focus, because hasFocus is ignored.
     */
    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        activity.animateHideLayout();
    }
}
