/*
 * Re-sends the email login with the credentials held by the verify-email fragment, passing that
 * fragment as the Retrofit callback so its onResponse handles the reply.
 */
package com.veltelix.turnkeyagent;

import android.util.Log;
import android.view.View;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.EmailLoginRequest;

final class ResendEmailClickListener implements View.OnClickListener {

    private final VerifyEmailFragment fragment;

    ResendEmailClickListener(VerifyEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The catch covers only errors raised while building or enqueuing the call; network
        // failures reach the fragment's onFailure.
        try {
            ApiUtils.getUnauthed()
                    .emailLogin(new EmailLoginRequest(fragment.email, fragment.password))
                    .enqueue(fragment);
        } catch (Exception e) {
            Log.d("fail login", e.getMessage());
            Crashlytics.logException(e);
        }

    }


}
