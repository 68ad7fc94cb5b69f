package com.veltelix.turnkeyagent;

/**
 * Row handler of the dashboard's client list while it is still empty: a tap takes no action.
 */
final class BuyerSellerNavigator {

    static void reset() {
    }

    private BuyerSellerNavigator() {
    }
}
