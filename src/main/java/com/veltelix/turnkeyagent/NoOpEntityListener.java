/*
 * A single shared OfferSelectListener that MyOffersFragment gives its OfferAdapter; it declares no
 * methods.
 */
package com.veltelix.turnkeyagent;

final class NoOpEntityListener implements OfferAdapter.OfferSelectListener {

    static final OfferAdapter.OfferSelectListener INSTANCE = new NoOpEntityListener();

    private NoOpEntityListener() {
    }

}
