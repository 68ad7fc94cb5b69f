package com.veltelix.turnkeyagent;

/**
 * Row handlers of the dashboard's team list (both of its adapters): a tap on a team row takes no
 * action.
 */
final class DashboardTabHelper {

    static void onTabRefresh() {
    }

    static void onTabSelected() {
    }

    private DashboardTabHelper() {
    }
}
