/*
 * Stateless shared click listener whose onClick is empty, so a tapped view does nothing.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class SearchableNoOpClickListener implements View.OnClickListener {

    static final View.OnClickListener instance = new SearchableNoOpClickListener();

    private SearchableNoOpClickListener() {}

    @Override
    public void onClick(View v) {}
}
