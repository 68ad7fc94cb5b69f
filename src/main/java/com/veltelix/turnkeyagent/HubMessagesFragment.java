/*
 * Shows and sends messages for one hub in a chat list. onCreateView builds the chat adapter and
 * starts a single-thread schedule that polls page 0 every ten seconds. Polls, refreshes and older
 * pages all end in onResponse, which merges into hubMessages, rebuilds the list, and plays the
 * notification sound for a newer message from someone else. onSubmit posts a message and adds it
 * to the list only after the server accepts it. Polling stops after an hour or when the view is
 * destroyed.
 */
package com.veltelix.turnkeyagent;

import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.HubMessage;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HubMessagesFragment extends ChatFragment
        implements MessageInput.InputListener, MessageInput.AttachmentsListener, MessagesListAdapter.OnLoadMoreListener, Callback<ArrayList<HubMessage>> {

    /**
     * Used as the hub for every fetch and post made here.
     */
    long hubId;
    protected PollState pollState;
    private ArrayList<HubMessage> hubMessages;
    private Account account=null;
    private String accountName="";
    /**
     * Both dates start at creation time, so only messages sent after the fragment was created can
     * trigger the sound.
     */
    private Date lastSeenDate=new Date();
    private Date latestMessageDate=new Date();
    /**
     * The message last submitted; the send callback adds it to the list once the server accepts
     * it.
     */
    private ChatMessage pendingMessage=null;
    private MessagesList messagesListView;
    private final Callback<Void> sendCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                // addToStart with scroll set to true puts the message at the newest end and
                // scrolls to it.
                HubMessagesFragment.this.messagesList.addToStart(HubMessagesFragment.this.pendingMessage, true);
            } else {
                Toast.makeText(HubMessagesFragment.this.getActivity(), "Failed to Send New Message", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("FragmenHubMessages", t.toString());
            Toast.makeText(HubMessagesFragment.this.getActivity(), "Failed to Send New Message", Toast.LENGTH_LONG).show();
        }
    };


    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		final View rootView;
        super.onCreate(savedInstanceState);
		rootView = inflater.inflate(R.layout.activity_custom_holder_messages, container, false);


        this.setHasOptionsMenu(true);
        ((ActivityAgent)getHostActivity()).getSupportActionBar().setTitle(getArguments().getString("clientName"));
        account = ((ActivityAgent)getHostActivity()).account;
        accountName = ((ActivityAgent)getHostActivity()).agentInfo.getName();

        messagesListView = (MessagesList) rootView.findViewById(R.id.messagesList);
        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextHolder(IncomingMessageHolder.class)
                .setOutcomingTextHolder(ChatMessageViewHolder.class)
                .setIncomingImageHolder(OnlineMessageViewHolder.class)
                .setOutcomingImageHolder(OutgoingMessageHolder.class);

        // The sender id is the account id as a string. chatkit compares each message author's id
        // with it to choose outgoing or incoming holders.
        messagesList = new MessagesListAdapter<ChatMessage>(String.valueOf(account.getId()), holdersConfig, imageLoader);
        messagesList.setLoadMoreListener(this);
        messagesList.enableSelectionMode(this);
        messagesListView.setAdapter(messagesList);

        MessageInput input = (MessageInput) rootView.findViewById(R.id.input);
        input.setInputListener(this);
        input.setAttachmentsListener(this);

        // Poll for new messages every 10 seconds and stop polling after an hour
        pollState = new PollState(this);
        PollState state = pollState;
        HubMessagePoller poller = new HubMessagePoller(state);
        // The future is kept so PollShutdownTask can cancel the repeating poll. The first poll
        // runs 10 seconds after creation.
        state.future = state.executor.scheduleAtFixedRate(poller, 10L, 10L, TimeUnit.SECONDS);
        // Scheduled on the same single thread, so the shutdown task and a poll never run at the
        // same time.
        state.executor.schedule(new PollShutdownTask(state), 3600L, TimeUnit.SECONDS);

		return rootView;
	}

    @Override
    public void onDestroyView() {
        if (pollState != null) {
            // shutdownNow cancels the repeating poll and the pending shutdown task, so no poll is
            // started after the view is gone.
            pollState.executor.shutdownNow();
        }
        super.onDestroyView();
    }

    @Override
    public boolean onSubmit(CharSequence input) {
        final Date now = new Date();
        now.getDate();
        // The author id is the account id. It is parsed back to a long for the server message, so
        // it must be numeric.
        ChatAuthor author=new ChatAuthor(String.valueOf(this.account.getId()), this.accountName, this.account.getEmail(), null, true);
        if(author.avatar==null) {
            author.avatarDrawable = ContextCompat.getDrawable(getHostActivity(), R.drawable.account);
        }
        // A random id for the local chat item only; the server message is built without it.
        pendingMessage=new ChatMessage(UUID.randomUUID().toString(), author, input.toString(), now);
        HubMessage message = new HubMessage();
        message.setBody(pendingMessage.text);
        message.setUser(Long.parseLong(pendingMessage.user.id));
        message.setSent(Calendar.getInstance());
        message.setHub(hubId);
        // Captures this submit's message. A second submit before the first response would
        // overwrite pendingMessage, so the callback restores it before delegating.
        final ChatMessage sentMessage = pendingMessage;
        ApiUtils.getAuthed(getHostActivity()).newHubMessage(hubId, message).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                pendingMessage = sentMessage;
                sendCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                sendCallback.onFailure(call, t);
            }
        });
        // Returning true tells MessageInput the input was accepted, so it clears the text.
        return true;
    }

    @Override
    public void onAddAttachments() {
        // Adds a locally generated message only; nothing is sent.
        this.messagesList.addToStart(FakeMessageFactory.createRandomMessage(), true);
    }

    @Override
    public void onLoadMore(int page, int totalItemsCount) {
        Log.d("onLoadMore", "page: " + page + " count: " + totalItemsCount);
        // Asks for a page only when more items are loaded than page times 50. Page 1 with 50 items
        // asks for nothing; page 1 with 51 items asks for page 1.
        if(totalItemsCount>(page*50)) {
            ApiUtils.getAuthed(getHostActivity()).getHubMessages(hubId, page).enqueue(loadMoreCallback);
        }
    }

    /**
     * Older pages are merged after the messages already loaded before the list is rebuilt.
     */
    private final Callback<ArrayList<HubMessage>> loadMoreCallback = new Callback<ArrayList<HubMessage>>() {
        @Override
        public void onResponse(Call<ArrayList<HubMessage>> call, Response<ArrayList<HubMessage>> response) {
            // A missing body or no earlier list passes the response on unchanged.
            if (response.isSuccessful() && (response.body() != null) && (hubMessages != null)) {
                ArrayList<HubMessage> merged = new ArrayList<HubMessage>(hubMessages);
                merged.addAll(response.body());
                // Wrapped as a new successful response so onResponse handles the merged list as a
                // single fetch.
                response = Response.success(merged);
            }
            HubMessagesFragment.this.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<ArrayList<HubMessage>> call, Throwable t) {
            HubMessagesFragment.this.onFailure(call, t);
        }
    };

    @Override
    public void onResponse(Call<ArrayList<HubMessage>> call, Response<ArrayList<HubMessage>> response) {
        // An unsuccessful response skips the merge but still rebuilds the list from hubMessages
        // and updates the sound state.
        if(response.isSuccessful()) {
            if(response.body()!=null) {
                // A poll or refresh brings page 0 only; the older messages already loaded stay
                // after it.
                ArrayList<HubMessage> fetched = response.body();
                if(hubMessages!=null && !fetched.isEmpty()) {
                    // The last fetched message is taken as the oldest. Held messages sent strictly
                    // before it are appended after the fetched ones, in their held order.
                    Calendar oldestFetched = fetched.get(fetched.size()-1).getSent();
                    for(HubMessage held:hubMessages) {
                        if(held.getSent().before(oldestFetched)) fetched.add(held);
                    }
                }
                hubMessages=fetched;
            }
        }
        ChatAuthor myself = new ChatAuthor(String.valueOf(account.getId()), accountName, account.getEmail(), null, true);
        ChatAuthor latestAuthor = new ChatAuthor("", "", "", null, false);
        if(hubMessages!=null) {
            // The whole list is cleared and rebuilt from hubMessages on every response, with fresh
            // random ids.
            messagesList.clear();
            ArrayList<ChatMessage> chatMessages = new ArrayList<ChatMessage>();

            for(HubMessage hubMessage:hubMessages) {
                ChatAuthor author;
                // Own messages are found by comparing the message's user id as text with the
                // account id.
                if(String.valueOf(hubMessage.getUser()).equals(myself.id)) {
                    author=new ChatAuthor(String.valueOf(account.getId()), accountName, account.getEmail(), null, false);
                } else {
                    author=new ChatAuthor(String.valueOf(hubMessage.getUser()), hubMessage.getUserName(), hubMessage.getUserName(), null, false);
                }
                if(author.avatar==null) {
                    if(this.getHostActivity()!=null) {
                        author.avatarDrawable = ContextCompat.getDrawable(this.getHostActivity(), R.drawable.account);
                    } else if(this.getActivity()!=null) {
                        author.avatarDrawable = ContextCompat.getDrawable(this.getActivity(), R.drawable.account);
                    }
                }
                Date messageDate = hubMessage.getSent().getTime();
                // Tracks the newest sent time across this rebuild and earlier ones, together with
                // the author of the message that raised it.
                if(messageDate.getTime()>latestMessageDate.getTime()) {
                    latestMessageDate=messageDate;
                    latestAuthor=author;
                }
                chatMessages.add(new ChatMessage(UUID.randomUUID().toString(), author, hubMessage.getBody(),messageDate));

            }
            messagesList.addToEnd(chatMessages, false);
            messagesList.notifyDataSetChanged();
        }
        // The sound plays only when the newest time has moved past lastSeenDate and its author is
        // not this account. For example, with lastSeen at 10:00, a foreign message at 10:05 plays
        // once; the next poll with the same data does not play.
        boolean newMessages = latestMessageDate.getTime()>lastSeenDate.getTime();
        boolean foreignMessage = !latestAuthor.id.equals(myself.id);
        if(newMessages & foreignMessage) {
            Uri customNotification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            if(this.getHostActivity()!=null) {
                RingtoneManager.getRingtone(this.getHostActivity(), customNotification).play();
            } else if(this.getActivity()!=null) {
                RingtoneManager.getRingtone(this.getActivity(), customNotification).play();
            }
        }
        // Moves the seen mark forward so the same messages never sound twice.
        lastSeenDate=latestMessageDate;
    }

    @Override
    public void onFailure(Call<ArrayList<HubMessage>> call, Throwable t) {
        Log.e("FragmentHubMessages", t.toString());
        Toast.makeText(this.getHostActivity(), "Call Hub Messages Failure", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first drops any host items, so only the hub menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_hub_messages, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_refresh_message:
                try {
                    // A manual refresh fetches page 0 with this fragment as the callback, the same
                    // path a poll takes.
                    ApiUtils.getAuthed(this.getHostActivity()).getHubMessages(this.hubId, 0).enqueue(this);
                } catch (Exception e) {
                    Log.d("fail pull hubs", e.getMessage());
                }
                return true;
            default:
                // Every other item is reported as handled as well.
                return true;
        }
    }

    /**
     * Shared by the poller and the shutdown task: a single-thread scheduler, the repeating poll's
     * future and the fragment they act on.
     */
    final class PollState {
        final ScheduledExecutorService executor;
        ScheduledFuture<?> future;
        final HubMessagesFragment owner;

        PollState(final HubMessagesFragment owner) { this.executor = Executors.newScheduledThreadPool(1); this.owner = owner;}
    }
}
