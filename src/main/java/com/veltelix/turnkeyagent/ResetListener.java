package com.veltelix.turnkeyagent;

/**
 * Ignores the row and always calls the static reset.
 */
final class ResetListener implements ContactListAdapter.ContactSelectListener {
    static final ContactListAdapter.ContactSelectListener instance = new ResetListener();

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
        BuyerSellerNavigator.reset();
    }

    private ResetListener() {
    }
}
