/*
 * Turns a choice click into a page change. The choice's choiceId is used directly as the page
 * index of the dashboard pager, so ids must match page positions.
 */
package com.veltelix.turnkeyagent;

final class TabSelectListener implements ChoiceAdapter.ChoiceClickListener {
    private final AgentDashboardFragment owner;

    @Override
    public void onChoiceClick(final AgentDashboardFragment.AgentChoice tabChoice) {
        this.owner.pager.setCurrentItem(tabChoice.choiceId);
    }

    TabSelectListener(final AgentDashboardFragment agentDashboardFragment) {
        this.owner = agentDashboardFragment;
    }
}
