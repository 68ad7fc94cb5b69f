/*
 * Shows the verify-email screen for credentials passed in the arguments and serves as the Retrofit
 * callback for the resend button's email login. A reply whose auth result is "login" stores the
 * token and opens ActivityAgent; any other successful reply does nothing, and a network failure
 * shows a toast.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.AuthResult;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class VerifyEmailFragment extends BaseFragment implements Callback<AuthResult> {

    protected ScheduledTasks tasks;

    String email = "";
    String password = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.fragment_verify, container, false);
        // Read from the arguments on each view creation; both are sent again when resend is
        // tapped, so the arguments must carry them.
        email = getArguments().getString("email");
        password = getArguments().getString("password");

        Button btnSubmitResendEmail = (Button) rootView.findViewById(R.id.resendEmailButton);
        btnSubmitResendEmail.setOnClickListener(new ResendEmailClickListener(this));

        Button btnSubmitDone = (Button) rootView.findViewById(R.id.doneButton);
        btnSubmitDone.setOnClickListener(new DoneClickListener(this));
        return rootView;
    }


    @Override
    public void onResponse(Call<AuthResult> call, Response<AuthResult> response) {
        if (response.isSuccessful() && response.body() != null) {
            AuthResult result = response.body();
            if (result.getAuthresult().equals("login")) {
                ApiUtils.createAuthorized(getActivity(), new AuthToken(result));
                Intent actIntent = new Intent(getActivity(), ActivityAgent.class);
                // NO_HISTORY keeps ActivityAgent off the back stack once the user leaves it.
                actIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                startActivity(actIntent);
            }
        }
    }

    @Override
    public void onFailure(Call<AuthResult> call, Throwable t) {
        Log.e("LoginSignupActivity", t.toString());
        Toast.makeText(getActivity(), "Auth Result Failure", Toast.LENGTH_LONG).show();
    }

    @Override
    public boolean handleBack() {
        // Requires tasks and its future to be set before back is handled; cancel(true) interrupts
        // the task if it is running.
        tasks.future.cancel(true);
        tasks.executor.shutdown();
        return super.handleBack();
    }

    /**
     * Holds a scheduled task and its executor so handleBack can cancel and stop them together.
     */
    final class ScheduledTasks {
        ScheduledFuture<?> future;
        ScheduledExecutorService executor;
    }

}
