/*
 * Builds the message center list from direct chats and hub boards. onCreateView requests
 * conversation page 0. After any HTTP response chatsCallback adds one row per chat and then
 * requests the hubs. hubsCallback appends one row per hub that has a last message, installs the
 * adapter, initialises the shared ImageLoader and sets the click listener. Menu items re-sort the
 * shared messages list and rebuild the adapter. MessageItemClickListener2 reads that same list by
 * position, so the list and the adapter must keep the same order.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.ServiceProviderChat;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MessageHomeFragment extends BaseFragment {
    private ListView messageList;
    private TextView emptyView;
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Package-private so MessageItemClickListener2 can read it. Each row's messageId holds a chat
     * id or a hub id, and hub rows have the username "HUB".
     */
    ArrayList<ChatMessage> messages = new ArrayList<ChatMessage>();
    /**
     * Passed to PauseOnScrollListener: image loading keeps going during a slow scroll and pauses
     * during a fling.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;
    private ArrayList<Entity<ServiceProviderChat>> serviceProviderChats = new ArrayList<>();
    /**
     * Set in onCreateOptionsMenu; the two items are toggled so that only the other sort choice
     * shows.
     */
    MenuItem sortAscendingItem;
    MenuItem sortDescendingItem;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_agent_message_home,
                container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // The title is set only when the host is an ActivityAgent and the returned ActionBar is
        // non-null.
        if (getHostActivity() instanceof ActivityAgent){
            android.support.v7.app.ActionBar ab = ((ActivityAgent) getHostActivity()).getSupportActionBar();
            if (ab!=null){
            ab.setTitle("Message Center");}
        }
        emptyView = (TextView) rootView.findViewById(R.id.textViewNoMessages);
        messageList = (ListView) rootView.findViewById(R.id.listViewMessages);
        // The field outlives the view when the fragment returns from the back stack, so clearing
        // it here stops rows from doubling when the view is rebuilt.
        messages.clear();
        
        // The reply goes to chatsCallback, which chains the hubs request.
        ApiUtils.getAuthed(getHostActivity()).getMyServiceProviderConvos(0).enqueue(chatsCallback);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        messageList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), pauseOnScroll,
                pauseOnFling));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the fade record lets images fade in again on the next visit. destroy shuts down
        // the shared loader, and the next hubs reply calls init on it again.
        FadeInImageListener.fadedUrls.clear();

        // Shut down the shared image loader and release its resources
        ImageLoader.getInstance().destroy();
    }

    /**
     * Handles menu initialization when accessed. Uses menu from menu
     * directory
     * 
     */
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is inflated only when it is not already present, so a rebuilt menu gets no
        // duplicate sort items.
        if (menu.findItem(R.id.sortItemsAscending) == null){
                inflater.inflate(R.menu.menu_client_scores_descending, menu);
            }
        MessageHomeFragment.this.sortAscendingItem = menu
                .findItem(R.id.sortItemsAscending);
        MessageHomeFragment.this.sortDescendingItem = menu
                .findItem(R.id.sortItemsDescending);
    }
    

    /**
     * Responds to selected item on menu tree.
     * 
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
        // The sortItemsAscending item sorts newest first, swaps the visible item and installs a
        // new adapter over the same re-sorted list.
        case R.id.sortItemsAscending:
            MessageHomeFragment.this.sortAscendingItem.setVisible(false);
            MessageHomeFragment.this.sortDescendingItem.setVisible(true);
            Collections.sort(messages, new NewestFirstComparator());
            messageList.setAdapter(new MessageListAdapter(getHostActivity(), messages));
            ((BaseAdapter) messageList.getAdapter()).notifyDataSetChanged();
            return true;
        case R.id.sortItemsDescending:
            MessageHomeFragment.this.sortAscendingItem.setVisible(true);
            MessageHomeFragment.this.sortDescendingItem.setVisible(false);
            Collections.sort(messages, new OldestFirstComparator());
            messageList.setAdapter(new MessageListAdapter(getHostActivity(), messages));
            ((BaseAdapter) messageList.getAdapter()).notifyDataSetChanged();
            return true;
        default:
            return super.onOptionsItemSelected(item);
        }
    }
    
    /**
     * Orders by createdAt, earliest first; a pair where either date is null counts as equal.
     */
    public final class OldestFirstComparator implements Comparator<Object> {
        @Override
        public final int compare(Object lhs, Object rhs) {
            ChatMessage lhsLog = (ChatMessage) lhs;
            ChatMessage rhsLog = (ChatMessage) rhs;
            if (lhsLog.createdAt == null || rhsLog.createdAt == null) {
                return 0;
            }
            return lhsLog.createdAt.compareTo(rhsLog.createdAt);
        }
    }

    /**
     * Same as OldestFirstComparator with the operands swapped, so the latest createdAt comes
     * first.
     */
    public final class NewestFirstComparator implements Comparator<Object> {
        @Override
        public final int compare(Object lhs, Object rhs) {
            ChatMessage lhsLog = (ChatMessage) lhs;
            ChatMessage rhsLog = (ChatMessage) rhs;
            if (lhsLog.createdAt == null || rhsLog.createdAt == null) {
                return 0;
            }
            return rhsLog.createdAt.compareTo(lhsLog.createdAt);
        }
    }

    private final Callback<ArrayList<Entity<ServiceProviderChat>>> chatsCallback = new Callback<ArrayList<Entity<ServiceProviderChat>>>() {

        @Override
        public final void onResponse(
                Call<ArrayList<Entity<ServiceProviderChat>>> call,
                Response<ArrayList<Entity<ServiceProviderChat>>> response) {
            // A reply can arrive after the fragment has left its activity; it is then ignored.
            if (getHostActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                serviceProviderChats = response.body();
                if (serviceProviderChats.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                }
                for (Entity<ServiceProviderChat> chat : serviceProviderChats) {
                    ServiceProviderChat convo = chat.getValue();
                    // Chat rows use the chat id as both author id and messageId, the chat name as
                    // name, the recent text as body and the time of the last message as date; the
                    // empty username keeps them off the hub path.
                    ChatAuthor author = new ChatAuthor(String.valueOf(chat.getId()), chat.getValue().getName(), 
                            "", "", false);
                    ChatMessage message = new ChatMessage(String.valueOf(chat.getId()), 
                            author, chat.getValue().getRecent(), convo.getLast().getTime());
                    messages.add(message);
                }

            }
            // The hubs are requested only after the chats have been handled, so hub rows come
            // after chat rows until a sort reorders them.
            ApiUtils.getAuthed(getHostActivity()).getMyHubs().enqueue(hubsCallback);
            
        }


        @Override
        public void onFailure(Call<ArrayList<Entity<ServiceProviderChat>>> call,
                Throwable t) {
            Log.e("FGetChats", t.toString());

        }

    };

    private Callback<ArrayList<HubsResponse>> hubsCallback = new Callback<ArrayList<HubsResponse>>() {

        @Override
        public void onResponse(Call<ArrayList<HubsResponse>> call,
                Response<ArrayList<HubsResponse>> response) {
            if (getHostActivity() == null) {
                return;
            }
            if (response.isSuccessful() && (response.body() != null)) {
                for (HubsResponse hub : response.body()) {
                    HubMessage message = hub.getLastMessage();
                    // A board nobody has written in yet has no last message, so no row.
                    if (message == null) {
                        continue;
                    }
                    // The "HUB" username is the marker MessageItemClickListener2 checks. messageId
                    // holds the hub id, and the text is "userName: body".
                    ChatAuthor author = new ChatAuthor(String.valueOf(message.getUser()), 
                            hub.getTitle(), "HUB", "", false);
                    ChatMessage chatMessage = new ChatMessage(String.valueOf(message.getHub()), 
                            author, message.getUserName() + ": " + message.getBody(), message.getSent().getTime());
                    messages.add(chatMessage);
                }
            }
            // The empty view is hidden when either source produced rows and stays visible
            // otherwise.
            if (messages.size() > 0){
                emptyView.setVisibility(View.GONE);
            }
            
            // The adapter is installed only at the end of the chain, so the list appears once both
            // loads are done.
            messageList.setAdapter(new MessageListAdapter(getActivity(), messages));
            imageLoader.init(ImageLoaderConfiguration.createDefault(getHostActivity().getApplicationContext()));
            messageList.setOnItemClickListener(new MessageItemClickListener2(MessageHomeFragment.this));
            
        }

        // A failed hubs call still shows whatever chat rows were loaded.
        @Override
        public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
            Log.e("FGetHubs", t.toString());
            if (getHostActivity() == null) {
                return;
            }
            if (messages.size() > 0){
                emptyView.setVisibility(View.GONE);
            }
            messageList.setAdapter(new MessageListAdapter(getActivity(), messages));
            imageLoader.init(ImageLoaderConfiguration.createDefault(getHostActivity().getApplicationContext()));
            messageList.setOnItemClickListener(new MessageItemClickListener2(MessageHomeFragment.this));
        }
    };

    /**
     * Only a non-null bitmap whose URI is not yet in fadedUrls gets the
     * FadeInBitmapDisplayer.animate call with 500, and the URI is then recorded. The list is
     * static, so it is shared by every adapter until onDestroy clears it.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        static final List<String> fadedUrls = Collections
                .synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(String imageUri, View view,
                Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                boolean firstDisplay = !fadedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    fadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Holds the list it is given rather than a copy, so sorting the fragment's list and rebuilding
     * shows the new order. getItem returns the position, not the message.
     */
    private static final class MessageListAdapter extends BaseAdapter {

        private ArrayList<ChatMessage> messages;
        private DisplayImageOptions displayOptions;
        private ImageLoadingListener loadingListener = new FadeInImageListener();

        private LayoutInflater inflater;
        private Context context;

        MessageListAdapter(Context context, ArrayList<ChatMessage> messages) {

            this.messages = messages;
            this.context = context;
            inflater = LayoutInflater.from(context);

            // Shows a placeholder while loading and other drawables for an empty URI or a failure.
            // Images are cached in memory and on disk and drawn as circles with a black 5-pixel
            // border.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.loading_image_small);
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.displayer(new CircleBitmapDisplayer(Color.BLACK, 5.0f));

            displayOptions = builder.build();
        }

        @Override
        public int getCount() {
            return messages.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView,
                ViewGroup parent) {

            MessageViewHolder holder = null;

            // A new row view is inflated only when there is none to recycle; its child views are
            // stored in a holder in the tag so reused rows skip the findViewById lookups.
            if (convertView == null) {

                convertView = inflater.inflate(
                        R.layout.listview_agent_message_list_item, parent,
                        false);

                holder = new MessageViewHolder();
                holder.imageView = (ImageView) convertView
                        .findViewById(R.id.image);
                holder.nameView = (TextView) convertView
                        .findViewById(R.id.textViewName);
                holder.dateView = (TextView) convertView
                        .findViewById(R.id.textViewDateReceived);
                holder.messageView = (TextView) convertView
                        .findViewById(R.id.textViewMessage);
                convertView.setTag(holder);

            } else {
                holder = (MessageViewHolder) convertView.getTag();

            }

            holder.nameView.setText(messages.get(position).user.name);

            // Only the date part is shown, as month/day/four-digit year.
            SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
            String date = dateFormat.format(messages.get(position).createdAt);

            holder.dateView.setText(date);
            holder.messageView.setText(messages.get(position).text);
            // Each image goes through the shared FadeInImageListener, so a given URI fades in only
            // the first time it is shown.
            ImageLoader.getInstance().displayImage(messages.get(position).user.avatar,
                    holder.imageView, displayOptions,
                    loadingListener);

            return convertView;
        }
    }

    /**
     * Caches a row's child views in its tag so getView can reuse them.
     */
    static final class MessageViewHolder {
        ImageView imageView;
        TextView nameView;
        TextView messageView;
        TextView dateView;

        private boolean isCached = false;
        private boolean isLoading = false;
    }
}
