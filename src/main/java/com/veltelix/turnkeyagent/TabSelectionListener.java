/*
 * Contact-selection handler that ignores which row was chosen and calls the static
 * DashboardTabHelper.onTabSelected; one shared instance serves all callers.
 */
package com.veltelix.turnkeyagent;

final class TabSelectionListener implements ContactListAdapter.ContactSelectListener {
    static final ContactListAdapter.ContactSelectListener instance = new TabSelectionListener();

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
        DashboardTabHelper.onTabSelected();
    }

    private TabSelectionListener() {
    }
}
