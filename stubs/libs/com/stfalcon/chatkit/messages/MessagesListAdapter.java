// Stand-in for ChatKit (com.stfalcon.chatkit), not served here: MessagesListAdapter, the messages of
// a MessagesList, newest first (the list shows the newest at the bottom), each shown through the
// holder MessageHolders names for its kind.
package com.stfalcon.chatkit.messages;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.stfalcon.chatkit.commons.ImageLoader;
import com.stfalcon.chatkit.commons.ViewHolder;
import com.stfalcon.chatkit.commons.models.IMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessagesListAdapter<MESSAGE extends IMessage> extends RecyclerView.Adapter<ViewHolder> {

    private final String senderId;
    private final MessageHolders holders;
    private final ImageLoader imageLoader;
    /** Index 0 is the newest message. */
    private final List<MESSAGE> items = new ArrayList<>();
    private RecyclerView.LayoutManager layoutManager;
    private OnLoadMoreListener loadMoreListener;
    private SelectionListener selectionListener;
    private OnMessageLongClickListener<MESSAGE> onMessageLongClickListener;
    private final Set<String> selectedIds = new HashSet<>();

    /**
     * @param senderId the id of the user whose messages are shown as outgoing
     */
    public MessagesListAdapter(String senderId, MessageHolders holders, ImageLoader imageLoader) {
        this.senderId = senderId;
        this.holders = holders;
        this.imageLoader = imageLoader;
    }

    /** Adds a new message at the bottom; scroll moves the list to it. */
    public void addToStart(MESSAGE message, boolean scroll) {
        items.add(0, message);
        notifyItemInserted(0);
        if (scroll && layoutManager != null) {
            layoutManager.scrollToPosition(0);
        }
    }

    /**
     * Adds older messages above those shown. They are expected newest first; reverse takes them
     * oldest first.
     */
    public void addToEnd(List<MESSAGE> messages, boolean reverse) {
        List<MESSAGE> older = new ArrayList<>(messages);
        if (reverse) {
            Collections.reverse(older);
        }
        int start = items.size();
        items.addAll(older);
        notifyItemRangeInserted(start, older.size());
    }

    /** Removes every message; call notifyDataSetChanged to redraw. */
    public void clear() {
        items.clear();
    }

    public void setLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
    }

    /** Turns on selection: a long press selects or unselects a message, and the listener gets the count. */
    public void enableSelectionMode(SelectionListener listener) {
        selectionListener = listener;
    }

    /** Told of a long press on a message while selection mode is off. */
    public void setOnMessageLongClickListener(OnMessageLongClickListener<MESSAGE> listener) {
        onMessageLongClickListener = listener;
    }

    void setLayoutManager(RecyclerView.LayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    /** Called by MessagesList when the oldest loaded message comes into view. */
    void onLoadMore(int page, int total) {
        if (loadMoreListener != null) {
            loadMoreListener.onLoadMore(page, total);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public int getItemViewType(int position) {
        return holders.getViewType(items.get(position), senderId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return holders.getHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final MESSAGE message = items.get(position);
        ((MessageHolders.BaseMessageViewHolder) holder).imageLoader = imageLoader;
        holder.itemView.setSelected(selectedIds.contains(message.getId()));
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (selectionListener == null) {
                    if (onMessageLongClickListener == null) {
                        return false;
                    }
                    onMessageLongClickListener.onMessageLongClick(message);
                    return true;
                }
                if (!selectedIds.remove(message.getId())) {
                    selectedIds.add(message.getId());
                }
                v.setSelected(selectedIds.contains(message.getId()));
                selectionListener.onSelectionChanged(selectedIds.size());
                return true;
            }
        });
        holder.onBind(message);
    }

    public interface OnLoadMoreListener {

        /** page counts from 1; totalItemsCount is the number of messages loaded so far. */
        void onLoadMore(int page, int totalItemsCount);
    }

    public interface OnMessageLongClickListener<MESSAGE extends IMessage> {

        void onMessageLongClick(MESSAGE message);
    }

    public interface SelectionListener {

        void onSelectionChanged(int count);
    }
}
