package com.veltelix.turnkeyagent;

import android.view.View;

public class OutgoingMessageHolder
		extends com.stfalcon.chatkit.messages.MessageHolders.OutcomingImageMessageViewHolder {

	public OutgoingMessageHolder(View itemView) {
		super(itemView);
	}


	/**
	 * All three overrides cast to ChatMessage and share bindMessage.
	 */
	@Override
	public final void onBind(com.stfalcon.chatkit.commons.models.IMessage message) {
		bindMessage((ChatMessage) message);
	}

	@Override
	public final void onBind(com.stfalcon.chatkit.commons.models.MessageContentType.Image message) {
		bindMessage((ChatMessage) message);
	}

	@Override
	public final void onBind(Object item) {
		bindMessage((ChatMessage) item);
	}

	private void bindMessage(ChatMessage message) {
		super.onBind(message);
		// Must follow super.onBind, since it prefixes "Sent " to whatever text time holds once super.onBind has
		// run.
		time.setText("Sent " + time.getText());
	}
}
