/*
 * Contact-selection handler that ignores the selected row; a single shared instance serves
 * wherever a do-nothing listener is needed.
 */
package com.veltelix.turnkeyagent;

final class NoOpActionListener implements ContactListAdapter.ContactSelectListener {
    static final ContactListAdapter.ContactSelectListener instance = new NoOpActionListener();

    @Override
    public void onContactSelected(final AgentDashboardFragment.ContactRow contactRow) {
    }

    private NoOpActionListener() {
    }
}
