/*
 * Turns a click on the email button into a send-email chooser. The typed text becomes both a new
 * chat message recorded on the fragment and the email body, and the recipient is read from the
 * fragment's email field.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.veltelix.turnkeycore.Model.ProviderChatMessage;

import java.util.Calendar;

final class EmailButtonListener implements View.OnClickListener {
    private final ContactLenderFragment fragment;
    private final EditText emailInput;

    @Override
    public final void onClick(View v) {
        final ContactLenderFragment f = fragment;
        final EditText input = emailInput;
        String message = input.getText().toString();
        // Each click replaces the fragment's chatMessage with a fresh one, stamped with the
        // current time.
        f.chatMessage = new ProviderChatMessage();
        f.chatMessage.setBody(message);
        f.chatMessage.setSent(Calendar.getInstance());
        Intent emailIntent = new Intent("android.intent.action.SEND");
        // The wildcard type lets any app that accepts SEND appear in the chooser, not only mail
        // clients.
        emailIntent.setType("*/*");
        emailIntent.putExtra("android.intent.extra.EMAIL", new String[]{f.emailText.getText().toString()});
        // Without a listing, the subject drops the address suffix.
        if (f.listing != null) {
            emailIntent.putExtra("android.intent.extra.SUBJECT", "Requesting Services for:" + f.listing.getAddress());
        } else {
            emailIntent.putExtra("android.intent.extra.SUBJECT", "Requesting Services");
        }
        emailIntent.putExtra("android.intent.extra.TEXT", input.getText().toString());
        f.startActivityForResult(Intent.createChooser(emailIntent, "Email via"), 12);
    }

    EmailButtonListener(ContactLenderFragment fragment, EditText emailInput) {
        this.fragment = fragment;
        this.emailInput = emailInput;
    }
}
