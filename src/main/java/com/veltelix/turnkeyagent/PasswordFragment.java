/*
 * Shows one new-password field and a save button; savePassword checks the length on the device
 * and, if it passes, sends the text in a SetPasswordBody through an authenticated API call. The
 * reply lands in setPasswordCallback, which clears the field and confirms on success or shows a
 * failure toast otherwise, so after any failure the field keeps its text and can be sent again.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.SetPasswordBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Settings pane that sets a new password for the signed-in account through setPassword.
 */
public final class PasswordFragment extends BaseFragment {
    /**
     * Read both by savePassword and by the callback, so it must be set in onCreateView before a
     * save can start.
     */
    private EditText passwordField;

    /**
     * Only a successful response confirms the change; any other answer says it failed.
     */
    private Callback<Void> setPasswordCallback = new Callback<Void>() {
        @Override
        public final void onResponse(Call<Void> call, Response<Void> response) {
            // Success means a 2xx status; with a Void body nothing else is read from the reply.
            if (response.isSuccessful()) {
                passwordField.setText("");
                Toast.makeText(getSafeContext(), "Password Updated", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getSafeContext(), "Password Update Failed", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public final void onFailure(Call<Void> call, Throwable t) {
            // Network or conversion errors are logged at debug level with the stack trace, then
            // reported with the same toast as a rejected request.
            Log.d("FSetPassword", "setPassword request failed", t);
            Toast.makeText(getSafeContext(), "Password Update Failed", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_password, container, false);
        passwordField = (EditText) view.findViewById(R.id.editTextNewPassword);
        ((Button) view.findViewById(R.id.buttonSavePassword)).setOnClickListener(v -> savePassword());
        return view;
    }

    final void savePassword() {
        // The same rule and message as the login form.
        if (passwordField.getText().length() < 6) {
            passwordField.setError("Password must be at least six characters");
            return;
        }
        SetPasswordBody body = new SetPasswordBody(passwordField.getText().toString());
        // enqueue runs the request off the main thread, and Retrofit on Android delivers the
        // callback on the main thread, where the toasts and setText can run.
        ApiUtils.getAuthed(getHostActivity()).setPassword(body).enqueue(setPasswordCallback);
    }
}
