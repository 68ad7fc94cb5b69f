package com.veltelix.turnkeyagent;

/**
 * Ignores the row and calls the static tab handler.
 */
final class TabSelectionListener implements ContactAdapter.ContactSelectListener {
    static final ContactAdapter.ContactSelectListener instance = new TabSelectionListener();

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
        DashboardTabHelper.onTabSelected();
    }

    private TabSelectionListener() {
    }
}
