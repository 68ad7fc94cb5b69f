/*
 * Builds random image chat messages for testing from the static FakeData lists.
 */
package com.veltelix.turnkeyagent;

import java.util.UUID;

public final class FakeMessageFactory extends FakeData {

    public FakeMessageFactory() {
        super();
    }

    public static ChatMessage createRandomMessage() {
        String id = Long.toString(UUID.randomUUID().getLeastSignificantBits());
        // One coin flip picks both the user id and the list index. True gives id "0" with entry 0
        // of names, avatars and roles; false gives id "1" with entry 1, so each of those lists
        // needs at least two entries.
        boolean isAgent = random.nextBoolean();
        String userId = isAgent ? "0" : "1";
        String userName = names.get(isAgent ? 0 : 1);
        String userAvatar = avatars.get(isAgent ? 0 : 1);
        String userRole = roles.get(isAgent ? 0 : 1);
        ChatAuthor user = new ChatAuthor(userId, userName, userRole, userAvatar, true);
        ChatMessage message = new ChatMessage(id, user);


        // The drawn picture becomes the message's image (getImageUrl), while text stays null.
        String imageUrl = FakeData.images.get(FakeData.random.nextInt(FakeData.images.size()));
        message.author = new ChatMessage.Author(imageUrl);
        return message;
    }
}
