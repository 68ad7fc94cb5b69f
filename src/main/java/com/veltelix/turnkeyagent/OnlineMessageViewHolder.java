/*
 * Incoming image message row that also colors an online indicator. Each onBind overload casts its
 * argument to ChatMessage, so only ChatMessage instances may be bound, and passes it to
 * updateOnlineStatus. updateOnlineStatus binds through the superclass first, then picks the online
 * or offline bubble from the author's online flag, so user must be non-null.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

public class OnlineMessageViewHolder extends com.stfalcon.chatkit.messages.MessageHolders.IncomingImageMessageViewHolder {
    private View onlineIndicator;

    @Override
    public final void onBind(com.stfalcon.chatkit.commons.models.IMessage chatMessage) {
        updateOnlineStatus((ChatMessage)chatMessage);
    }

    @Override
    public final void onBind(com.stfalcon.chatkit.commons.models.MessageContentType.Image message) {
        updateOnlineStatus((ChatMessage)message);
    }

    @Override
    public final void onBind(Object message) {
        updateOnlineStatus((ChatMessage)message);
    }

    public OnlineMessageViewHolder(View itemView) {
        super(itemView);
        this.onlineIndicator = itemView.findViewById(R.id.onlineIndicator);
    }

    private void updateOnlineStatus(ChatMessage message) {
        super.onBind(message);

        if (message.user.online) {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_online);
        } else {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_offline);
        }
    }
}
