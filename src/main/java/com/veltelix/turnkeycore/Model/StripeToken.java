package com.veltelix.turnkeycore.Model;

import java.io.Serializable;

/**
 * Body of createPaymentMethod: the card token from the payment provider.
 */
public class StripeToken implements Serializable {
    private String token;

    public StripeToken() {
    }

    public StripeToken(String token) {
        this.token = token;
    }
}
