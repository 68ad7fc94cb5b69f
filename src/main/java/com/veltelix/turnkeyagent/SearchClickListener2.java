/*
 * Holds the home fragment, keyboard manager and search field captured when the view was created.
 * On each click it hands the manager and field to AgentHomeFragment.runSearch, which accepts a
 * null manager.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

final class SearchClickListener2 implements View.OnClickListener {
    private final AgentHomeFragment owner;
    private final InputMethodManager inputMethodManager;
    private final AutoCompleteTextView searchField;

    @Override
    public void onClick(final View view) {
        this.owner.runSearch(this.inputMethodManager, this.searchField);
    }

    SearchClickListener2(final AgentHomeFragment owner, final InputMethodManager inputMethodManager, final AutoCompleteTextView searchField) {
        this.owner = owner;
        this.inputMethodManager = inputMethodManager;
        this.searchField = searchField;
    }
}
