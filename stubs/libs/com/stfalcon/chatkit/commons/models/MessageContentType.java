// Stand-in for ChatKit (com.stfalcon.chatkit), not served here: MessageContentType, a message with
// content besides text; Image is a message that shows a picture.
package com.stfalcon.chatkit.commons.models;

public interface MessageContentType extends IMessage {

    interface Image extends IMessage {

        /** The picture's URL, or null for a text message. */
        String getImageUrl();
    }
}
