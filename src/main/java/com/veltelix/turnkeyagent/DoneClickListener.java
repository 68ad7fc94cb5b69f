/*
 * Opens LoginSignupActivity from the verify-email fragment's activity when Done is tapped; no
 * flags are set and nothing is finished, so the current activity stays on the back stack.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.view.View;

final class DoneClickListener implements View.OnClickListener {

    private final VerifyEmailFragment fragment;

    DoneClickListener(VerifyEmailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(fragment.getActivity(), LoginSignupActivity.class);
        fragment.getActivity().startActivity(intent);


    }
}
