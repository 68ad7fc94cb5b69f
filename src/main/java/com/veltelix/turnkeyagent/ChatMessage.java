/*
 * Message model for the chatkit message list: the getters hand back the id, text, timestamp and
 * ChatAuthor, and the image URL comes from the optional Author. The two-argument constructor makes
 * a message with no text, stamped with the current time, as FakeMessageFactory uses for image
 * messages.
 */
package com.veltelix.turnkeyagent;

import java.util.Date;

public final class ChatMessage implements com.stfalcon.chatkit.commons.models.IMessage, com.stfalcon.chatkit.commons.models.MessageContentType,
        com.stfalcon.chatkit.commons.models.MessageContentType.Image {
    Date createdAt;
    String messageId;
    Author author;
    ChatAuthor user;
    String text;

    @Override
    public String getId() {
        return this.messageId;
    }

    @Override
    public String getText() {
        return this.text;
    }

    @Override
    public Date getCreatedAt() {
        return this.createdAt;
    }

    @Override
    public String getImageUrl() {
        // Null while no Author is attached, which is the case straight after either constructor.
        return this.author == null ? null : this.author.imageUrl;
    }

    @Override
    public com.stfalcon.chatkit.commons.models.IUser getUser() {
        return this.user;
    }

    public ChatMessage(String id, ChatAuthor user) {
        this(id, user, null, new Date());
    }

    public ChatMessage(String id, ChatAuthor user, String text, Date createdAt) {
        this.messageId = id;
        this.text = text;
        this.user = user;
        this.createdAt = createdAt;
    }

    public static final class Author {
        String imageUrl;

        public Author(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
}
