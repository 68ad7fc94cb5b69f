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
        final BuyerPriorityFragment v = this.owner;
        Bundle args = new Bundle();
        Fragment c = new BuyerDetailFragment();
        args.putLong("clientID", v.buyerRows.get(position).serial);
        args.putSerializable("buyerDetails", v.buyerRows.get(position));
        c.setArguments(args);
        v.getChildFragmentManager()
                .beginTransaction()
                .replace(v.detailedView.getId(), c, "Detailed Lead")
                .addToBackStack("Agent Lead Priority Listview")
                .commit();
        AppUtils.slideInViewsUp(v.tabsLayout, v.detailedView, v.getActivity());
    }
}
