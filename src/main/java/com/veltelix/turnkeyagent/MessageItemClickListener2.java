/*
 * Opens the chat or hub screen for a tapped row of MessageHomeFragment, finding the row by
 * position in the fragment's messages list. Rows whose author username is "HUB" open
 * HubMessagesFragment2 with the messageId parsed as a hub id. Other rows open ChatMessagesFragment
 * with "chatID" and "chatName" arguments, which it reads in onCreateView. Both replace
 * frame_container_1 and go onto the back stack, so Back returns to the list.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class MessageItemClickListener2 implements AdapterView.OnItemClickListener {

    private final MessageHomeFragment parent;

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view,
            int position, long id) {
        ChatMessage chatMessage = parent.messages.get(position);
        // The position indexes the fragment's list directly, which matches the adapter because
        // both share the same list.
        if (chatMessage.user.username.equals("HUB")){
            HubMessagesFragment2 fragmentHubMessages = HubMessagesFragment2.newInstance(Long.parseLong(chatMessage.messageId),
                    chatMessage.user.name);
            
            parent.getActivity().getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, fragmentHubMessages,
                            "messages")
                    .addToBackStack("Selected Hub").commit();
            
        } else {
            Bundle extras = new Bundle();
            Fragment fragmentChatMessages = new ChatMessagesFragment();
            extras.putLong("chatID", Long.valueOf(parent.messages.get(position).messageId));
            extras.putString("chatName", parent.messages.get(position).user.name);
            fragmentChatMessages.setArguments(extras); 
            parent.getActivity().getFragmentManager().beginTransaction()
                    .replace(R.id.frame_container_1, fragmentChatMessages, "Agent Reply")
                    .addToBackStack("Agent Message Home").commit();
        }
        
    }

    MessageItemClickListener2(MessageHomeFragment parent) {
        this.parent = parent;
    }
}
