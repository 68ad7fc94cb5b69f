/*
 * ChatKit view holder for incoming text messages that adds an online indicator, username and
 * initials to the library's standard binding. Both onBind overloads cast their argument to
 * ChatMessage and pass it to bindMessage, so any other message type throws ClassCastException. The
 * extra views are looked up once in the constructor, so the item layout must contain those ids.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.messages.MessageHolders;

import de.hdodenhof.circleimageview.CircleImageView;

public class IncomingMessageHolder
        extends MessageHolders.IncomingTextMessageViewHolder {

    private View onlineIndicator;
    private CircleImageView avatarView;
    private TextView usernameView;
    private TextView initialView;
    private ImageView avatarImage;

    public IncomingMessageHolder(View itemView) {
        super(itemView);

        onlineIndicator = itemView.findViewById(R.id.onlineIndicator);
        usernameView = itemView.findViewById(R.id.username);
        avatarView = itemView.findViewById(R.id.messageUserAvatar);
        avatarImage = itemView.findViewById(R.id.messageUserAvatarReal);
        initialView = itemView.findViewById(R.id.textViewUserInitial);
    }

    @Override
    public final void onBind(IMessage message) {
        bindMessage((ChatMessage) message);
    }

    @Override
    public final void onBind(Object item) {
        bindMessage((ChatMessage) item);
    }

    private void bindMessage(ChatMessage message) {
        // The library's own text binding runs before the added views are set.
        super.onBind(message);
        // The background is set in both branches so a recycled holder does not keep the previous
        // sender's online state.
        if (message.user.online) {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_online);
        } else {
            onlineIndicator.setBackgroundResource(R.drawable.shape_bubble_offline);
        }

        usernameView.setText(message.user.username);

        String initial;
        // Names of two characters or fewer are shown whole, upper-cased. Longer names take the
        // first letter of the first two space-separated words, e.g. "ab cd" gives "AC". A single
        // word such as "abc" throws on names[1], and the catch falls back to "A".
        if (message.user.name.length() > 2) {
            try {
                // Splitting on a single space leaves an empty second element for doubled spaces.
                // For example, "ab  cd" makes names[1] empty, its substring throws, and the catch
                // shows "A".
                String[] names = message.user.name.split(" ");
                String first = names[0].substring(0, 1);
                String last = names[1].substring(0, 1);
                initial = first + last;
                initialView.setText(initial.toUpperCase());
            } catch (Exception e) {
                initial = message.user.name.substring(0, 1);
                initialView.setText(initial.toUpperCase());
            }
        } else {
            // For example, "jo" shows "JO", and an empty name shows empty text.
            initialView.setText(message.user.name.toUpperCase());
        }
    }
}
