/*
 * Forwards a tap on a row of the swiped-homes list to the fragment, which looks up that position
 * and opens the detail card.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.AdapterView;

final class SwipedHomeItemClickListener implements AdapterView.OnItemClickListener {
    private final SwipedSelectedHomesFragment fragment;

    SwipedHomeItemClickListener(SwipedSelectedHomesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(final AdapterView<?> parent, final View view, int position, long id) {
        fragment.onItemSelected(position);
    }

}
