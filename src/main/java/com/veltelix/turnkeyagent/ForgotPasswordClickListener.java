/*
 * Opens a mail app addressed to support with a "Forgot Password" subject when the forgot-password
 * control is tapped.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class ForgotPasswordClickListener implements View.OnClickListener {
    private final LoginSignupActivity activity;

    ForgotPasswordClickListener(LoginSignupActivity activity) {
        this.activity = activity;
    }

    /**
     * Creates an email intent to ask help with a forgotten password.
     */
    @Override
    public void onClick(View v) {
        // ACTION_SENDTO with a mailto URI limits the handlers to email apps.
        Intent intent = new Intent(Intent.ACTION_SENDTO);
        intent.setData(Uri.parse("mailto:support@app.example"));
        intent.putExtra(Intent.EXTRA_EMAIL, "support@app.example");
        intent.putExtra(Intent.EXTRA_SUBJECT, "Forgot Password");
        // Without a handler, startActivity would throw ActivityNotFoundException; here the tap
        // simply does nothing.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
