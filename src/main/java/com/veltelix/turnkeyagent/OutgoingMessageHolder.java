package com.veltelix.turnkeyagent;

import android.view.View;

public class OutgoingMessageHolder
		extends com.stfalcon.chatkit.messages.a_2.o {

	public OutgoingMessageHolder(View itemView) {
		super(itemView);
	}


	/**
	 * All three overrides cast to ChatMessage and share bindMessage.
	 */
	@Override
	public final void a(com.stfalcon.chatkit.a.a.a_2 message) {
		ChatMessage theMessage = (ChatMessage) message;
		bindMessage(theMessage);
	}

	@Override
	public final void a(com.stfalcon.chatkit.a.a.c_2.a_2 message) {
		ChatMessage theMessage = (ChatMessage) message;
		bindMessage(theMessage);
	}

	@Override
	public final void b(Object item) {
		ChatMessage theMessage = (ChatMessage) item;
		bindMessage(theMessage);
	}

	private void bindMessage(ChatMessage message) {
		super.a(message);
		// Must follow super.a, since it prefixes "Sent " to whatever text n holds once super.a has
		// run.
		n.setText("Sent " + n.getText());
	}
}
