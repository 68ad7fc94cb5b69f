/*
 * Contact-selection handler that ignores which row was chosen and calls the static
 * DashboardTabHelper.onTabRefresh; one shared instance serves all callers.
 */
package com.veltelix.turnkeyagent;

final class TabRefreshListener implements ContactListAdapter.ContactSelectListener {
    static final ContactListAdapter.ContactSelectListener instance = new TabRefreshListener();

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
        DashboardTabHelper.onTabRefresh();
    }

    private TabRefreshListener() {
    }
}
