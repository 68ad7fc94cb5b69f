package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.MenuItem;

public class ChatFragment extends BaseFragment implements com.stfalcon.chatkit.messages.c_2.a_2,
        com.stfalcon.chatkit.messages.c_2.c_3 {

    public com.stfalcon.chatkit.a.a_2 imageLoader;
    public com.stfalcon.chatkit.messages.c_2<ChatMessage> messagesList;
    private int pageIndex;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        imageLoader = (imageView, url) -> com.d.a.t.a(getHostContext()).a(url).a(imageView, null);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Only records the requested page; nothing is loaded here.
     */
    @Override
    public final void a(int page) {
        pageIndex = page;
    }

    @Override
    public void a(int totalItemsCount, int lastLoadedOffset) {

    }

    /**
     * Returning true marks every menu item as handled, so no other handler sees it.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return true;
    }
}
