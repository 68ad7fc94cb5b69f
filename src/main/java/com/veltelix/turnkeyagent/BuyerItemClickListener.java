/*
 * Opens a detail view for a tapped buyer row. The tapped record and its client id go into the
 * arguments of a new BuyerDetailFragment. That fragment replaces the owner's detail container
 * through the owner's child fragment manager and goes on the back stack. The tabs then slide away
 * as the detail view slides up.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

final class BuyerItemClickListener implements AdapterView.OnItemClickListener {
    private final BuyerPriorityFragment owner;

    BuyerItemClickListener(final BuyerPriorityFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemClick(final AdapterView parent, final View view, final int position, final long id) {
        Bundle args = new Bundle();
        Fragment detailFragment = new BuyerDetailFragment();
        // The position indexes owner.buyerRows directly, so that list must be in the same order as
        // the adapter that showed the row.
        args.putLong("clientID", owner.buyerRows.get(position).clientId);
        args.putSerializable("buyerDetails", owner.buyerRows.get(position));
        detailFragment.setArguments(args);
        owner.getChildFragmentManager()
                .beginTransaction()
                .replace(owner.detailedView.getId(), detailFragment, "Detailed Lead")
                .addToBackStack("Agent Lead Priority Listview")
                .commit();
        // Runs after the transaction is committed, so the detail container is already filled when
        // it starts to slide into view.
        AppUtils.slideInViewsUp(owner.tabsLayout, owner.detailedView, owner.getActivity());
    }
}
