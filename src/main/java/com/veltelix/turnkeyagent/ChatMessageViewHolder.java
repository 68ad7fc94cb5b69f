package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Chat row holder that adds an online indicator, a username and an initials avatar to what the
 * library holder binds.
 */
@SuppressWarnings("WeakerAccess")
public class ChatMessageViewHolder extends MessageHolders.OutcomingTextMessageViewHolder {

    boolean online = false;
    private TextView usernameView, initialView;
    private View onlineIndicator;
    private CircleImageView avatarOutView;
    private ImageView avatarRealView;

    @SuppressWarnings("ConstantConditions")
    public ChatMessageViewHolder(View itemView) {
        super(itemView);
        onlineIndicator = itemView.findViewById(R.id.onlineIndicator);
        usernameView = itemView.findViewById(R.id.username);
        avatarOutView = itemView.findViewById(R.id.messageUserAvatarOut);
        avatarRealView = itemView.findViewById(R.id.messageUserAvatarReal);
        initialView = itemView.findViewById(R.id.textViewUserInitial);
    }

    // Both bind callbacks of the library holder route to bindMessage
    @Override
    public final void onBind(IMessage message) {
        bindMessage((ChatMessage) message);
    }

    @Override
    public final void onBind(Object data) {
        bindMessage((ChatMessage) data);
    }

    /**
     * super.onBind(message) runs first. The "Sent " prefix at the end is added to whatever text time holds
     * after that.
     */
    private void bindMessage(ChatMessage message) {
        super.onBind(message);
        online = true;
        if (online) {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_online);
        } else {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_offline);
        }

        usernameView.setText(message.user.username);
        // Names longer than two characters get initials: "ab cd" gives "AC". A single word throws
        // on split[1] and falls back to its first letter: "abc" gives "A". Shorter or null names
        // leave initialView empty.
        initialView.setText("");
        if (message.user.name != null && message.user.name.length() > 2) {
            try {
                String initials;
                String[] split = message.user.name.split(" ");
                initials = split[0].substring(0, 1) + split[1].substring(0, 1);
                initialView.setText(initials.toUpperCase());
            } catch (Exception e) {
                String initials;
                initials = message.user.name.substring(0, 1);
                initialView.setText(initials.toUpperCase());
            }
        }
        time.setText("Sent " + time.getText());
    }
}
