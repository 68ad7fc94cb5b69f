/*
 * Row click handler for ContactListAdapter. It passes the contact at its bound position in the
 * filtered visibleContacts list to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ContactClickListener implements View.OnClickListener {

    private final ContactListAdapter adapter;
    private final int position;

    ContactClickListener(ContactListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        adapter.listener
                .onContactSelected(adapter.visibleContacts.get(position));
    }

}
