/*
 * Refreshable whose perform step returns the fragment's sliding menu to its content view by
 * calling showContent.
 */
package com.veltelix.turnkeyagent;

final class ListingActionCallback implements Refreshable {
    private final NewListingFragment fragment;

    ListingActionCallback(final NewListingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void perform() {
        fragment.slidingMenu.showContent();
    }
}
