package com.veltelix.turnkeyagent;

import android.view.View;

/**
 * All three bind overloads go through updateOnlineStatus, so every bound item must be a
 * ChatMessage or the cast throws ClassCastException.
 */
public class OnlineMessageViewHolder extends com.stfalcon.chatkit.messages.a_2.m {
    private View onlineIndicator;

    @Override
    public final void a(com.stfalcon.chatkit.a.a.a_2 chatMessage) {
        updateOnlineStatus((ChatMessage)chatMessage);
    }

    @Override
    public final void a(com.stfalcon.chatkit.a.a.c_2.a_2 message) {
        updateOnlineStatus((ChatMessage)message);
    }

    @Override
    public final void b(Object message) {
        updateOnlineStatus((ChatMessage)message);
    }

    public OnlineMessageViewHolder(View itemView) {
        super(itemView);
        this.onlineIndicator = itemView.findViewById(R.id.onlineIndicator);
    }

    private void updateOnlineStatus(ChatMessage message) {
        // The superclass binding runs first. message.user must be non-null, and its online flag
        // picks the indicator background.
        super.a(message);

        if (message.user.online) {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_online);
        } else {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_offline);
        }
    }
}
