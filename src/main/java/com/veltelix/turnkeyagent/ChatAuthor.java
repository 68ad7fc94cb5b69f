package com.veltelix.turnkeyagent;

import android.graphics.drawable.Drawable;

/**
 * The author of a chat row. The message list tells the user's own messages from others' by id, so
 * the signed-in agent's author carries the account id. A hub row in the message center carries
 * "HUB" as its username, which MessageItemClickListener2 checks.
 */
public final class ChatAuthor implements com.stfalcon.chatkit.commons.models.IUser {

    String id;
    String name;

    /**
     * The line shown under or beside the name: an email, a user name, or "HUB".
     */
    String username;

    /**
     * Avatar URL; null when the author has none.
     */
    String avatar;

    /**
     * Fallback avatar set by the chat screens when avatar is null.
     */
    Drawable avatarDrawable;

    boolean online;

    public ChatAuthor(String id, String name, String username, String avatar, boolean online) {
        this.id = id;
        this.name = name;
        this.username = username;
        this.avatar = avatar;
        this.online = online;
    }

    @Override
    public String getId() {
        return this.id;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getAvatar() {
        return this.avatar;
    }
}
