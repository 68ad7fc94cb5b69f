/*
 * Shows a hub's chat with the chat list library: it loads the history from the server, fetches
 * older pages on demand and sends new messages. Page-0 replies rebuild the list, while replies to
 * calls tracked in olderPageCalls are added after it, and both paths go through one onResponse.
 * That method also compares the newest message time with the last time seen, and plays the
 * notification sound for newer messages from someone else. HubDetailFragment reads pollingState to
 * stop any periodic refresh when the chat closes.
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
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HubMessagesFragment2 extends ChatFragment
        implements MessageInput.InputListener, MessageInput.AttachmentsListener, MessagesListAdapter.OnLoadMoreListener, Callback<ArrayList<HubMessage>>{

    private long hubId;
    private Account account=null;
    private String hubName="";
    private ArrayList<ChatMessage> chatMessages = new ArrayList<>();
    /**
     * The last set of server messages, kept across replies. Page-0 replies replace it, older pages
     * are added to it, and a failed page-0 reply redraws from it.
     */
    ArrayList<HubMessage> hubMessages;
    /**
     * Both times start when the fragment is created, so only messages sent after that can count as
     * new. lastSeenTime catches up with latestMessageTime after every reply.
     */
    private Date lastSeenTime = new Date();
    private Date latestMessageTime = new Date();
    /**
     * Read by sendCallback when a send succeeds. Each send sets it back to its own message before
     * that callback runs.
     */
    private ChatMessage pendingMessage = null;
    /**
     * Calls started by onLoadMore. onResponse and onFailure remove each one, and a call's presence
     * tells onResponse to append rather than replace.
     */
    private final ArrayList<Call<ArrayList<HubMessage>>> olderPageCalls = new ArrayList<>();
    /**
     * Handles of the periodic refresh, read by HubDetailFragment to cancel them. It may be null,
     * and that caller checks.
     */
    protected PollingState pollingState;
    private MessagesList messagesListView;

    public static HubMessagesFragment2 newInstance(long hubId, String hubName){
        Bundle args = new Bundle();
        args.putLong("hubID",hubId);
        args.putString("hubName",hubName);
        HubMessagesFragment2 instance = new HubMessagesFragment2();
        instance.setArguments(args);
        return instance;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View view = inflater.inflate(R.layout.activity_custom_holder_messages, container, false);
        setHasOptionsMenu(true);

        hubId = getArguments().getLong("hubID");
        // The host must be an ActivityAgent. account is used below for the adapter's sender id and
        // stays null otherwise.
        if (getHostActivity() instanceof ActivityAgent) {
            account = ((ActivityAgent) getHostActivity()).account;
            hubName = ((ActivityAgent) getHostActivity()).agentInfo.getName();
        }

        // The first page is requested before the adapter exists. onResponse uses messagesList, so
        // it relies on the reply arriving after this method returns.
        ApiUtils.getAuthed(getHostActivity()).getHubMessages(hubId, 0).enqueue(this);
        messagesListView = view.findViewById(R.id.messagesList);
        MessageHolders holders = (new MessageHolders())
                .setIncomingTextHolder(IncomingMessageHolder.class)
                .setOutcomingTextHolder(ChatMessageViewHolder.class)
                .setIncomingImageHolder(OnlineMessageViewHolder.class)
                .setOutcomingImageHolder(OutgoingMessageHolder.class);
        // The sender id is the account id as a string, and messages whose author id equals it are
        // drawn with the outgoing holders.
        messagesList = new MessagesListAdapter<>(String.valueOf(account.getId()), holders, imageLoader);
        messagesList.setLoadMoreListener(this);
        messagesList.enableSelectionMode(this);
        messagesListView.setAdapter(messagesList);

        MessageInput input = view.findViewById(R.id.input);
        input.setInputListener(this);
        input.setAttachmentsListener(this);
        return view;
    }

    /**
     * A message is shown only after the server accepts it. Each send keeps its own message until
     * its reply arrives.
     */
    @Override
    public final boolean onSubmit(CharSequence input) {
        Date sentDate = new Date();
        sentDate.getDate();

        ChatAuthor author = new ChatAuthor(String.valueOf(account.getId()),hubName,account.getEmail(),null,true);

        // The author is built with a null avatar, so the local account drawable is always used.
        if (author.avatar == null) {
            author.avatarDrawable = ContextCompat.getDrawable(this.getHostActivity(), R.drawable.account);
        }

        pendingMessage = new ChatMessage(UUID.randomUUID().toString(),author, input.toString(), sentDate);

        HubMessage hubMessage = new HubMessage();
        hubMessage.setBody(pendingMessage.text);
        // The user id is parsed back from the author id, which was built from the account id
        // above.
        hubMessage.setUser(Long.parseLong(pendingMessage.user.id));
        hubMessage.setSent(Calendar.getInstance());
        hubMessage.setHub(hubId);
        final ChatMessage sentMessage = pendingMessage;
        ApiUtils.getAuthed(getHostActivity()).newHubMessage(hubId, hubMessage)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // pendingMessage may already hold a later send. Setting it back to this
                        // send's message is what makes sendCallback add the right one.
                        pendingMessage = sentMessage;
                        sendCallback.onResponse(call, response);
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        sendCallback.onFailure(call, t);
                    }
                });
        return true;
    }

    @Override
    public final void onAddAttachments() {
        messagesList.addToStart(FakeMessageFactory.createRandomMessage(), true);
    }

    /**
     * Fetches the next page only when the list already holds more than page times 50 items.
     * Example: page 1 with 60 items requests page 1, and page 1 with 40 items requests nothing.
     * The call is recorded before it is enqueued so that onResponse appends its result.
     */
    @Override
    public final void onLoadMore(int page, int totalItemsCount) {
        Log.d("onLoadMore", "page: " + page + " count: " + totalItemsCount);
        if (totalItemsCount > page * 50) {
            Call<ArrayList<HubMessage>> moreCall = ApiUtils.getAuthed(this.getHostActivity()).getHubMessages(hubId, page);
            olderPageCalls.add(moreCall);
            moreCall.enqueue(this);
        }

    }

    @Override
    public final void onResponse(Call<ArrayList<HubMessage>> call, Response<ArrayList<HubMessage>> response) {
        // remove both says whether this reply is for an older page and stops tracking the call.
        boolean olderPage = olderPageCalls.remove(call);
        ArrayList<HubMessage> received = null;
        if (response.isSuccessful() && response.body() != null) {
            received = response.body();
            if (olderPage && hubMessages != null) hubMessages.addAll(received); else hubMessages = received;
        }
        else if (!olderPage) received = hubMessages;
        ChatAuthor primaryAuthor = new ChatAuthor(String.valueOf(account.getId()),hubName,account.getEmail(),null,true);
        ChatAuthor latestAuthor = new ChatAuthor("","","",null,false);
        if (received!=null){
            // A reload starts from an empty list so the page does not show twice. Older pages are
            // added after what is already there.
            if (!olderPage) messagesList.clear();
            ArrayList<ChatMessage> messages = new ArrayList<>();
            for (HubMessage msg : received){
                ChatAuthor author;
                // Own messages are recognised by user id and drawn with the account's details.
                // Everyone else takes an id and user name from the message.
                if (String.valueOf(msg.getUser()).equals(primaryAuthor.id)){
                    author = new ChatAuthor(String.valueOf(account.getId()),hubName,account.getEmail(),null,false);
                }
                else {
                    author = new ChatAuthor(String.valueOf(msg.getUser()),msg.getUserName(),msg.getUserName(),null,false);
                }
                if (author.avatar == null) {
                    if (getHostActivity()!=null){
                        author.avatarDrawable = ContextCompat.getDrawable(this.getHostActivity(), R.drawable.account);
                    }
                    else if (getActivity()!=null){
                        author.avatarDrawable = ContextCompat.getDrawable(this.getActivity(), R.drawable.account);
                    }
                }
                Date lastMessage = msg.getSent().getTime();
                // Tracks the newest message and its author within this reply, starting from the
                // newest one seen before it.
                if (lastMessage.getTime()>latestMessageTime.getTime()){
                    latestMessageTime=lastMessage;
                    latestAuthor=author;
                }
                // Each message gets a fresh random id, so the same server message has a different
                // id after each reload.
                ChatMessage hubChat = new ChatMessage(UUID.randomUUID().toString(),author,msg.getBody(),lastMessage);
                messages.add(hubChat);
            }
            messagesList.addToEnd(messages, false);
            messagesList.notifyDataSetChanged();
        }

        // Example: with the fragment built at 10:00, a reply holding another user's 10:05 message
        // sets latestMessageTime to 10:05. That beats lastSeenTime of 10:00, so the sound plays
        // and lastSeenTime becomes 10:05. The same reply arriving again finds nothing newer and
        // stays silent.
        boolean incomingMessage = latestMessageTime.getTime()>lastSeenTime.getTime();

        // latestAuthor keeps its empty id when nothing newer arrived, but incomingMessage is false
        // then. So only a newer message from another user plays the sound.
        if (!latestAuthor.id.equals(primaryAuthor.id) & incomingMessage){
            Uri notification_uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
            // Falls back to getActivity when no host activity is available. With neither, no sound
            // plays.
            if (getHostActivity()!=null) {
                RingtoneManager.getRingtone(getHostActivity(), notification_uri).play();
            }
            else if (getActivity()!=null){
                RingtoneManager.getRingtone(getActivity(), notification_uri).play();
            }
        }
        lastSeenTime = latestMessageTime;

    }

    /**
     * Drops the call from olderPageCalls so a failed older page is not treated as one later.
     */
    @Override
    public final void onFailure(Call<ArrayList<HubMessage>> call, Throwable t) {
        olderPageCalls.remove(call);
        Log.e("FragmentHubMessages", t.toString());
        Toast.makeText(getHostActivity(), "Call Hub Messages Failure", Toast.LENGTH_LONG).show();
    }

    /**
     * Shared by every send. Only a successful reply adds pendingMessage at the start of the list;
     * otherwise a toast reports the failure and nothing is shown.
     */
    private Callback<Void> sendCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                messagesList.addToStart(pendingMessage, true);
            } else {
                Toast.makeText(getActivity(), "Failed to Send New Message", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("FragmenHubMessages", t.toString());
            Toast.makeText(getActivity(), "Failed to Send New Message",
                    Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_hub_messages,menu);
    }

    /**
     * Refresh asks for page 0 without recording the call, so onResponse treats it as a reload and
     * rebuilds the list. Returns true for every item.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_refresh_message:
                ApiUtils.getAuthed(this.getHostActivity()).getHubMessages(hubId, 0).enqueue(this);
                break;
            default:
        }
        return true;
    }
    /**
     * Handles of the periodic chat refresh. HubDetailFragment cancels refreshTask and shuts down
     * executor when it closes the details frame.
     */
    final class PollingState {
        ScheduledFuture<?> refreshTask;
        ScheduledExecutorService executor;
    }
}
