/*
 * Referral screen that inflates its layout and wires two tiles. The text-message tile goes to
 * ShareTextClickListener, which opens a plain-text share chooser. The email tile goes to
 * SendEmailClickListener3, which calls sendEmail. sendEmail reads the typed address at click time
 * and opens an email chooser with a fixed subject and download invitation.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;

public final class ReferAFriendFragment extends BaseFragment{

	private EditText recipientEmailField;
	
	
	@Override
	public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
		final View rootView =
	            inflater.inflate(R.layout.fragment_refer_a_friend, container, false);
		// super.onCreate is called here, after inflation, instead of in an onCreate override.
		super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
		
		// Kept as a field so sendEmail reads whatever address is in the field when the tile is
		// tapped.
		recipientEmailField = (EditText)rootView.findViewById(R.id.editTextSendTo);
		FrameLayout textMessageButton = (FrameLayout)rootView.findViewById(R.id.frameLayoutTextMessage);
		FrameLayout emailButton = (FrameLayout)rootView.findViewById(R.id.frameLayoutSendEmail);

		textMessageButton.setOnClickListener(new ShareTextClickListener(this));
		emailButton.setOnClickListener(new SendEmailClickListener3(this));

		return rootView;
	}

	void sendEmail()
	{
		String recipient = recipientEmailField.getText().toString();
		String subject = "Download TurnKey!";
		String message = "Come check out homes on TurnKey with me! Download the app at https://play.google.com/store/apps/details?id=com.example.housemate&hl=en";

		Intent email = new Intent(Intent.ACTION_SEND);
		email.setType("*/*");
		// A single recipient, taken exactly as typed; an empty field gives an empty address.
		email.putExtra(Intent.EXTRA_EMAIL, new String[]{ recipient});
		email.putExtra(Intent.EXTRA_SUBJECT, subject);
		email.putExtra(Intent.EXTRA_TEXT, message);

		Intent chooser = Intent.createChooser(email, "Email via");
		// NEW_TASK starts the chosen app in its own task.
		chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		getActivity().startActivity(chooser);
		
	}
}
