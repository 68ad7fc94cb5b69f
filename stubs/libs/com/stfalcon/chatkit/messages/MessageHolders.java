// Stand-in for ChatKit (com.stfalcon.chatkit), not served here: MessageHolders, which holder class
// shows each kind of message (incoming or outgoing, text or image), and the holder classes the app
// extends. A row's layout is the app's resource under ChatKit's layout name
// (item_incoming_text_message, item_outcoming_text_message, item_incoming_image_message,
// item_outcoming_image_message), and the holders find their views by ChatKit's id names
// (messageText, messageTime, messageUserAvatar, image).
//
// The holder setters take any holder class (Class<? extends BaseMessageViewHolder>): the same erasure
// as ChatKit's, so holders declared with or without type arguments are accepted.
package com.stfalcon.chatkit.messages;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;
import com.stfalcon.chatkit.commons.models.MessageContentType;

import java.text.SimpleDateFormat;
import java.util.Locale;

@SuppressWarnings("rawtypes")
public class MessageHolders {

    static final int VIEW_TYPE_TEXT_MESSAGE = 131;
    static final int VIEW_TYPE_IMAGE_MESSAGE = 132;

    private Class<? extends BaseMessageViewHolder> incomingTextHolder = IncomingTextMessageViewHolder.class;
    private Class<? extends BaseMessageViewHolder> outcomingTextHolder = OutcomingTextMessageViewHolder.class;
    private Class<? extends BaseMessageViewHolder> incomingImageHolder = IncomingImageMessageViewHolder.class;
    private Class<? extends BaseMessageViewHolder> outcomingImageHolder = OutcomingImageMessageViewHolder.class;

    public MessageHolders setIncomingTextHolder(Class<? extends BaseMessageViewHolder> holder) {
        incomingTextHolder = holder;
        return this;
    }

    public MessageHolders setOutcomingTextHolder(Class<? extends BaseMessageViewHolder> holder) {
        outcomingTextHolder = holder;
        return this;
    }

    public MessageHolders setIncomingImageHolder(Class<? extends BaseMessageViewHolder> holder) {
        incomingImageHolder = holder;
        return this;
    }

    public MessageHolders setOutcomingImageHolder(Class<? extends BaseMessageViewHolder> holder) {
        outcomingImageHolder = holder;
        return this;
    }

    /** Positive for incoming messages, negative for the sender's own. */
    int getViewType(IMessage message, String senderId) {
        // Only text and image messages are told apart here; ChatKit also has date headers and
        // registered custom content types, each with view types of its own.
        boolean image = message instanceof MessageContentType.Image
                && ((MessageContentType.Image) message).getImageUrl() != null;
        int type = image ? VIEW_TYPE_IMAGE_MESSAGE : VIEW_TYPE_TEXT_MESSAGE;
        boolean outcoming = message.getUser() != null && senderId != null && senderId.equals(message.getUser().getId());
        return outcoming ? -type : type;
    }

    ViewHolder getHolder(ViewGroup parent, int viewType) {
        Class<? extends BaseMessageViewHolder> holder;
        String layout;
        switch (viewType) {
            case VIEW_TYPE_TEXT_MESSAGE:
                holder = incomingTextHolder;
                layout = "item_incoming_text_message";
                break;
            case -VIEW_TYPE_TEXT_MESSAGE:
                holder = outcomingTextHolder;
                layout = "item_outcoming_text_message";
                break;
            case VIEW_TYPE_IMAGE_MESSAGE:
                holder = incomingImageHolder;
                layout = "item_incoming_image_message";
                break;
            default:
                holder = outcomingImageHolder;
                layout = "item_outcoming_image_message";
                break;
        }
        Context context = parent.getContext();
        int layoutId = context.getResources().getIdentifier(layout, "layout", context.getPackageName());
        // The row layout is looked up by name among the app's own resources, and a missing one
        // throws here, unlike ChatKit, which ships these row layouts itself.
        if (layoutId == 0) {
            throw new IllegalStateException("The app has no layout " + layout + " for its chat rows");
        }
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        try {
            java.lang.reflect.Constructor<? extends BaseMessageViewHolder> constructor = holder.getDeclaredConstructor(View.class);
            constructor.setAccessible(true);
            return constructor.newInstance(view);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + holder.getName() + "(View)", e);
        }
    }

    /** The view with ChatKit's id of this name in a row, or null. */
    static View find(View itemView, String idName) {
        Context context = itemView.getContext();
        int id = context.getResources().getIdentifier(idName, "id", context.getPackageName());
        // An id name the app does not define gives null, and each holder then skips that view when
        // binding; ChatKit finds these views by its own resource ids.
        return id == 0 ? null : itemView.findViewById(id);
    }

    /** A row that shows one message. */
    public abstract static class BaseMessageViewHolder<MESSAGE extends IMessage> extends ViewHolder<MESSAGE> {

        /** Set by the adapter before each bind. */
        ImageLoader imageLoader;

        public BaseMessageViewHolder(View itemView) {
            super(itemView);
        }
    }

    /** A message from someone else: its time and its author's avatar. */
    public abstract static class BaseIncomingMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        protected TextView time;
        protected ImageView userAvatar;

        public BaseIncomingMessageViewHolder(View itemView) {
            super(itemView);
            time = (TextView) find(itemView, "messageTime");
            userAvatar = (ImageView) find(itemView, "messageUserAvatar");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (time != null) {
                time.setText(formatTime(message));
            }
            if (userAvatar != null) {
                String avatar = message.getUser() == null ? null : message.getUser().getAvatar();
                boolean shown = avatar != null && imageLoader != null;
                userAvatar.setVisibility(shown ? View.VISIBLE : View.GONE);
                if (shown) {
                    imageLoader.loadImage(userAvatar, avatar);
                }
            }
        }
    }

    /** A message of the sender's own: its time. */
    public abstract static class BaseOutcomingMessageViewHolder<MESSAGE extends IMessage> extends BaseMessageViewHolder<MESSAGE> {

        protected TextView time;

        public BaseOutcomingMessageViewHolder(View itemView) {
            super(itemView);
            time = (TextView) find(itemView, "messageTime");
        }

        @Override
        public void onBind(MESSAGE message) {
            if (time != null) {
                time.setText(formatTime(message));
            }
        }
    }

    public static class IncomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseIncomingMessageViewHolder<MESSAGE> {

        protected TextView text;

        public IncomingTextMessageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) find(itemView, "messageText");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (text != null) {
                text.setText(message.getText());
            }
        }
    }

    public static class OutcomingTextMessageViewHolder<MESSAGE extends IMessage> extends BaseOutcomingMessageViewHolder<MESSAGE> {

        protected TextView text;

        public OutcomingTextMessageViewHolder(View itemView) {
            super(itemView);
            text = (TextView) find(itemView, "messageText");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (text != null) {
                text.setText(message.getText());
            }
        }
    }

    public static class IncomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseIncomingMessageViewHolder<MESSAGE> {

        protected ImageView image;

        public IncomingImageMessageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) find(itemView, "image");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (image != null && imageLoader != null) {
                imageLoader.loadImage(image, message.getImageUrl());
            }
        }
    }

    public static class OutcomingImageMessageViewHolder<MESSAGE extends MessageContentType.Image> extends BaseOutcomingMessageViewHolder<MESSAGE> {

        protected ImageView image;

        public OutcomingImageMessageViewHolder(View itemView) {
            super(itemView);
            image = (ImageView) find(itemView, "image");
        }

        @Override
        public void onBind(MESSAGE message) {
            super.onBind(message);
            if (image != null && imageLoader != null) {
                imageLoader.loadImage(image, message.getImageUrl());
            }
        }
    }

    /** Hours and minutes, e.g. "09:41", or nothing without a date. */
    static String formatTime(IMessage message) {
        return message.getCreatedAt() == null ? "" : new SimpleDateFormat("HH:mm", Locale.getDefault()).format(message.getCreatedAt());
    }
}
