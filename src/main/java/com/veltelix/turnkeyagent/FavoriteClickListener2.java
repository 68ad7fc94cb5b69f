package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.view.View;

import com.veltelix.turnkeycore.Model.MapResponse;

final class FavoriteClickListener2 implements View.OnClickListener {
    private final SwipedSelectedHomesFragment.HomeGridAdapter adapter;
    private final MapResponse home;

    @Override
    public void onClick(View view) {
        // Flips the flag on the shared MapResponse only. Nothing here sends the change to the
        // server.
        home.setFavorited(!home.isFavorited());
        home.isFavorited();
        view.setBackground(ContextCompat.getDrawable(adapter.context, R.drawable.favorite_icon_green));
    }

    FavoriteClickListener2(SwipedSelectedHomesFragment.HomeGridAdapter adapter, MapResponse home) {
        this.adapter = adapter;
        this.home = home;
    }
}
