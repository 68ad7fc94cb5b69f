// Stand-in for Stripe Android (stripe-android): a card token. The stand-in makes tokens on the device;
// nothing reaches Stripe and nothing is ever paid.
package com.stripe.android.model;

import java.util.Date;

public class Token {
    private final String id;
    private final boolean livemode;
    private final Date created;
    private final Boolean used;
    private final Card card;

    /** The token's card gets the id "card_" followed by what follows "tok_" in the token's id. */
    public Token(String id, boolean livemode, Date created, Boolean used, Card card) {
        this.id = id;
        this.livemode = livemode;
        this.created = created;
        this.used = used;
        this.card = card == null ? null : new Card(card, "card_" + id.substring(id.indexOf('_') + 1));
    }

    public String getId() {
        return id;
    }

    public boolean getLivemode() {
        return livemode;
    }

    public Date getCreated() {
        return created;
    }

    public Boolean getUsed() {
        return used;
    }

    public Card getCard() {
        return card;
    }
}
