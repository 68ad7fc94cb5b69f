/*
 * Chat screen fragment built on the ChatKit messages list. onCreate builds an image loader that
 * loads each URL into its image view with Picasso, using the host context. Selection callbacks
 * store the reported page in pageIndex. The imageLoader and messagesList fields are public.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.MenuItem;

public class ChatFragment extends BaseFragment implements com.stfalcon.chatkit.messages.MessagesListAdapter.SelectionListener,
        com.stfalcon.chatkit.messages.MessagesListAdapter.OnLoadMoreListener {

    public com.stfalcon.chatkit.commons.ImageLoader imageLoader;
    public com.stfalcon.chatkit.messages.MessagesListAdapter<ChatMessage> messagesList;
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        imageLoader = (imageView, url) -> com.squareup.picasso.Picasso.with(getHostContext()).load(url).into(imageView);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public final void onSelectionChanged(int page) {
        pageIndex = page;
    }

    @Override
    public void onLoadMore(int totalItemsCount, int lastLoadedOffset) {

    }

    /**
     * Returning true marks every menu item as handled here, so the tap goes no further.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }
}
