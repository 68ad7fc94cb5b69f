package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

/**
 * Shown under the email login form by the login screen's forgot-password link. A forgotten
 * password is reset by support, so its button writes an email to support
 * (ForgotPasswordClickListener).
 */
public final class ForgotPasswordFragment extends BaseFragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot_password, container, false);

        Button emailSupportButton = (Button) view.findViewById(R.id.emailSupportButton);
        // The host is always the login screen, which creates this fragment.
        emailSupportButton.setOnClickListener(new ForgotPasswordClickListener((LoginSignupActivity) getActivity()));
        return view;
    }
}
