/*
 * On tap, opens a MapDialogFragment for the captured address, shown with tag "general". It uses
 * the fragment manager of the adapter's context, which must be an Activity or the cast throws
 * ClassCastException.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.FragmentManager;
import android.view.View;

final class MapClickListener implements View.OnClickListener {

    private final HouseSwipeAdapter adapter;
    private final String address;

    MapClickListener(HouseSwipeAdapter adapter, String address) {
        this.adapter = adapter;
        this.address = address;
    }

    @Override
    public void onClick(View v) {
        FragmentManager fragmentManager = ((Activity) adapter.context).getFragmentManager();
        MapDialogFragment.newInstance(address).show(fragmentManager, "general");
    }
}
