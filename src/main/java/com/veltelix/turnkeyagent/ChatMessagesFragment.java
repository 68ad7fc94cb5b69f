/*
 * Shows one conversation's messages in a ChatKit list, sends typed messages and keeps the view
 * current by polling. onCreateView reads the chat id and name from the arguments and requests page
 * 0. It then schedules RefreshTask every 10 seconds on a one-thread executor, and StopRefreshTask
 * ends that polling after 3600 seconds. Every fetch (first, polled, menu refresh or load-more)
 * ends in onResponse, which stores the body in chatMessages, rebuilds the whole list and plays the
 * notification sound when a newer message from the other side has arrived. A sent message is added
 * to the list only after the server accepts it.
 */
package com.veltelix.turnkeyagent;

import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.stfalcon.chatkit.messages.MessageHolders;
import com.stfalcon.chatkit.messages.MessageInput;
import com.stfalcon.chatkit.messages.MessagesList;
import com.stfalcon.chatkit.messages.MessagesListAdapter;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.ProviderChatMessage;

import java.text.DateFormat;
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

public final class ChatMessagesFragment extends ChatFragment
        implements MessageInput.InputListener, MessageInput.AttachmentsListener, MessagesListAdapter.OnMessageLongClickListener<ChatMessage>,
        Callback<ArrayList<ProviderChatMessage>> {

    /**
     * Package-private so RefreshTask can read it; filled from the "chatID" argument and left at 0
     * when there are no arguments.
     */
    long chatId;
    private MessagesList messagesListView;
    private String chatName;
    /**
     * Last full message list received; a failed or empty reply keeps the previous value, and
     * load-more builds on it.
     */
    private ArrayList<ProviderChatMessage> chatMessages;
    /**
     * Created in onCreateView; onExit and onDestroyView stop its executor.
     */
    private MessageRefresher scheduler;
    /**
     * Replaced by the host's account when the host is an ActivityAgent; its id becomes the sender
     * id that marks the agent's own messages.
     */
    private Account account = new Account();
    private String agentName = "";
    /**
     * Both times start at the fragment's creation, so only messages sent later than that can ever
     * trigger the notification sound.
     */
    private Date lastSeenTime = new Date();
    private Date latestMessageTime = new Date();
    /**
     * Message to add to the list once a send succeeds; sendCallbackFor restores it per send.
     */
    private ChatMessage lastSentMessage = null;

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        View rootView = inflater.inflate(R.layout.activity_custom_holder_messages,
                container, false); 

        setHasOptionsMenu(true);

        Bundle extras = getArguments();
        // The arguments come from MessageItemClickListener2 under "chatID" and "chatName"; an
        // exception is only logged, leaving chatId at 0 and chatName null.
        if (extras != null) {
            try {   
                this.chatId = extras.getLong("chatID");
                this.chatName = extras.getString("chatName");  
            }catch(Exception ex){
                Crashlytics.log(ex.getMessage());
            }
        }

        // Without an ActivityAgent host the title is not set and agentName stays empty.
        if (getHostActivity() instanceof ActivityAgent){
            android.support.v7.app.ActionBar ab = ((ActivityAgent) getHostActivity()).getSupportActionBar();
            if (ab!=null){
            ab.setTitle(chatName);}
            agentName = ((ActivityAgent) getHostActivity()).agentInfo.getName();
        }
        
        if (getHostActivity() instanceof ActivityAgent){
            account = ((ActivityAgent) getHostActivity()).account;
        }
        // Retrofit delivers this callback on the main thread after onCreateView returns, so
        // messagesList is already set up below when onResponse runs.
        ApiUtils.getAuthed(getHostActivity()).getMyServiceProviderMessages(chatId, 0).enqueue(this);

        messagesListView = (MessagesList) rootView.findViewById(R.id.messagesList);

        MessageHolders holdersConfig = new MessageHolders()
                .setIncomingTextHolder(IncomingMessageHolder.class)
                .setOutcomingTextHolder(ChatMessageViewHolder.class)
                .setIncomingImageHolder(OnlineMessageViewHolder.class)
                .setOutcomingImageHolder(OutgoingMessageHolder.class);
        // ChatKit treats messages whose author id equals this sender id as outgoing; onResponse
        // gives agent messages the account id and the other side "external".
        if (account != null) {
            this.messagesList = new MessagesListAdapter<>(String.valueOf(account.getId()),
                    holdersConfig, this.imageLoader);
        }
        this.messagesList.setOnMessageLongClickListener(this);
        this.messagesList.setLoadMoreListener(this);
        messagesListView.setAdapter(this.messagesList);

        MessageInput input = (MessageInput) rootView.findViewById(R.id.input);
        input.setInputListener(this);
        input.setAttachmentsListener(this);

        // Poll for new messages every 10 seconds and stop polling after an hour
        this.scheduler = new MessageRefresher();
        RefreshTask r = new RefreshTask(this);
        scheduler.refreshTask = scheduler
                .executor
                .scheduleAtFixedRate(r, 10, 10,
                        TimeUnit.SECONDS);
        scheduler.executor.schedule(new StopRefreshTask(scheduler),
                3600, TimeUnit.SECONDS);

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // shutdownNow also drops the pending stop task, so nothing touches the fragment after its
        // view is gone.
        if (scheduler != null) {
            scheduler.executor.shutdownNow();
        }
        super.onDestroyView();
    }

    /**
     * Shared send handler: on success it inserts lastSentMessage at the newest end and scrolls to
     * it; any failure shows a toast.
     */
    private final Callback<Void> sendCallback = new Callback<Void>() {
        @Override
        public final void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                ChatMessagesFragment.this.messagesList.addToStart(ChatMessagesFragment.this.lastSentMessage, true);
            } else {
                Toast.makeText(getActivity(), "Failed to Send New Message", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public final void onFailure(Call<Void> call, Throwable t) {
            Log.e("FragmenHubMessages", t.toString());
            Toast.makeText(getActivity(), "Failed to Send New Message", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Per-send callback: puts this send's message back in lastSentMessage, then defers to
     * sendCallback.
     */
    private Callback<Void> sendCallbackFor(final ChatMessage sent) {
        // onSubmit overwrites lastSentMessage on every send, so without this restore two quick
        // sends A then B could both show B. Restoring `sent` first makes each reply add its own
        // message. A failure leaves the field untouched.
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                ChatMessagesFragment.this.lastSentMessage = sent;
                sendCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                sendCallback.onFailure(call, t);
            }
        };
    }

    /**
     * Older pages are merged after the messages already loaded before the list is rebuilt.
     */
    private final Callback<ArrayList<ProviderChatMessage>> loadMoreCallback = new Callback<ArrayList<ProviderChatMessage>>() {
        @Override
        public void onResponse(Call<ArrayList<ProviderChatMessage>> call, Response<ArrayList<ProviderChatMessage>> response) {
            // The merged list is the messages already held followed by the older page, so 50 held
            // plus 50 older gives 100, which onResponse then rebuilds in full. A failed call, a
            // null body or no prior list passes through unchanged.
            if (response.isSuccessful() && (response.body() != null) && (chatMessages != null)) {
                ArrayList<ProviderChatMessage> merged = new ArrayList<ProviderChatMessage>(chatMessages);
                merged.addAll(response.body());
                // Wrapping the merged list as a successful response makes onResponse store it as
                // the new chatMessages.
                response = Response.success(merged);
            }
            ChatMessagesFragment.this.onResponse(call, response);
        }

        @Override
        public void onFailure(Call<ArrayList<ProviderChatMessage>> call, Throwable t) {
            ChatMessagesFragment.this.onFailure(call, t);
        }
    };

    @Override
    public final boolean onSubmit(CharSequence input) {
    	Date now = new Date();
    			String formattedDate = DateFormat.getDateInstance().format(now);

            	// The agent author uses the account id, so ChatKit shows the message as outgoing;
            	// the account drawable is the fallback when no avatar URL is set.
            	ChatAuthor author = new ChatAuthor(String.valueOf(account.getId()) , agentName, account.getEmail(), null, true);
            	if (author.avatar == null) {
                    author.avatarDrawable = android.support.v4.content.ContextCompat.getDrawable(getHostActivity(), R.drawable.account);
                    	}
            	this.lastSentMessage = new ChatMessage(UUID.randomUUID().toString(), author, input.toString(), now);
    		// serviceProvider false is the same flag onResponse uses to attribute a message to the
    		// agent, so the message keeps its side after the next poll.
    		ProviderChatMessage message = new ProviderChatMessage();
            message.setBody(this.lastSentMessage.text);
            message.setConvo(chatId);
            message.setSent(Calendar.getInstance());
            message.setServiceProvider(false);
            // The send carries its own message to sendCallbackFor; returning true tells ChatKit
            // the input was accepted.
            ApiUtils.getAuthed(getHostActivity()).postMyServiceProviderMessage(chatId, message).enqueue(sendCallbackFor(this.lastSentMessage));

        return true;
    };

    @Override
    public final void onAddAttachments() {
        super.messagesList.addToStart(FakeMessageFactory.createRandomMessage(), true);
    }

    @Override
    public final void onMessageLongClick(ChatMessage message) {
    }

    @Override
    public final void onLoadMore(int page, int totalItemsCount) {
        Log.d("onLoadMore", "page: " + page + " count: " + totalItemsCount);
        // A page is requested only when more than page*50 items are loaded. For example, page 1
        // with 60 items fetches page 1, while page 1 with 50 items does nothing.
        if (totalItemsCount > (page * 50)) {
            ApiUtils.getAuthed(getHostActivity()).getMyServiceProviderMessages(chatId, page).enqueue(loadMoreCallback);
        }
    }

    @Override
    public final void onResponse(Call<ArrayList<ProviderChatMessage>> call, Response<ArrayList<ProviderChatMessage>> response) {
        // On failure or a null body the previous chatMessages are kept and still redrawn below.
        if (response.isSuccessful() && (response.body() != null)) {
            this.chatMessages = response.body();
        }
        ChatAuthor agent = new ChatAuthor(String.valueOf(account.getId()) , agentName, account.getEmail(), null, true);

        ChatAuthor lastAuthor = new ChatAuthor("", "", "", null, false);
        if (chatMessages != null){
        	// The list is cleared and refilled from the full set, so each fetch replaces the
        	// display instead of appending duplicates.
        	messagesList.clear();
        	ArrayList<ChatMessage> mMessages = new ArrayList<ChatMessage>();
            for (ProviderChatMessage message : this.chatMessages) {
                // Messages not flagged as from the service provider belong to the agent and get
                // the account id; the others get "external" and the chat name.
                ChatAuthor chatAuthor = !message.isServiceProvider() ? new ChatAuthor(String.valueOf(account.getId()) , agentName, account.getEmail(), null, false) :  new ChatAuthor("external", chatName, chatName, null, false);
                if ((chatAuthor.avatar == null) && (getHostActivity() != null)) {
                	chatAuthor.avatarDrawable = android.support.v4.content.ContextCompat.getDrawable(getHostActivity(), R.drawable.account);
                }
                Date time = message.getSent().getTime();
                // Tracks the newest sent time and its author across all fetches; the comparison is
                // strict, so a message with the same time as the current newest does not replace
                // it.
                if (time.getTime() > latestMessageTime.getTime()) {
                    this.latestMessageTime = time;
                    lastAuthor = chatAuthor;
                }
                mMessages.add(new ChatMessage(UUID.randomUUID().toString(),
                        chatAuthor, message.getBody(), time));
            }
            messagesList.addToEnd(mMessages, false);
            messagesList.notifyDataSetChanged();
        }
        // Sound only when the newest time moved past the last one seen and its author is not the
        // agent. For example, with lastSeen 10:00 and a provider message at 10:05, the sound plays
        // and lastSeen becomes 10:05, so the next poll stays silent.
        boolean receivedNewMessage = latestMessageTime.getTime() > lastSeenTime.getTime();
        boolean lastMessageFromOtherPerson = ! lastAuthor.id.equals(agent.id);
        boolean playSound = lastMessageFromOtherPerson & receivedNewMessage;
        if(playSound == true) {
            Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION); 
            Ringtone r = RingtoneManager.getRingtone(getHostActivity(), notification);
            r.play();
        }
        lastSeenTime = latestMessageTime;
    }

    @Override
    public final void onFailure(Call<ArrayList<ProviderChatMessage>> call, Throwable t) {
        Log.e("FragmentHubMessages", t.toString());
        Toast.makeText(getHostActivity(), "Call Hub Messages Failure", Toast.LENGTH_LONG).show();
    }

    /**
     * shutdown lets a refresh already running finish but starts no new ones.
     */
    @Override
    public final boolean onExit() {
        this.scheduler.refreshTask.cancel(true);
        this.scheduler.executor.shutdown();
        return super.onExit();
    }

    /**
     * Handles menu initialization when accessed. Uses menu from menu
     * directory
     * 
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first so only this screen's refresh menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_hub_messages, menu);
    }

    /**
     * Responds to selected item on menu tree.
     * 
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The refresh item repeats the page-0 fetch; the method returns true for every item,
        // handled or not.
        if (id == R.id.action_refresh_message) {
            try {
                ApiUtils.getAuthed(getHostActivity()).getMyServiceProviderMessages(chatId, 0).enqueue(ChatMessagesFragment.this);
            } catch (Exception ex) {
                Log.d("fail pull hubs", ex.getMessage());
                Crashlytics.logException(ex);
            }
        }
        
        return true;
    }

    /**
     * Holds the one-thread executor and the repeating future together so StopRefreshTask and
     * onExit can cancel polling.
     */
    final class MessageRefresher {
        final ScheduledExecutorService executor = Executors
                .newScheduledThreadPool(1);
        ScheduledFuture<?> refreshTask;
    }
}
