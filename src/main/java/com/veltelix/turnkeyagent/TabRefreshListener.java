package com.veltelix.turnkeyagent;

/**
 * Ignores the row and calls the static refresh handler.
 */
final class TabRefreshListener implements ContactAdapter.ContactSelectListener {
    static final ContactAdapter.ContactSelectListener instance = new TabRefreshListener();

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
        DashboardTabHelper.onTabRefresh();
    }

    private TabRefreshListener() {
    }
}
