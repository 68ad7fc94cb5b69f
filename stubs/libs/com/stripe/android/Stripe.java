// Stand-in for Stripe Android (stripe-android): makes card tokens on the device, in test mode (livemode
// false): a card that passes the card rules gets a token, any other an error. Nothing is ever charged.
package com.stripe.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.stripe.android.model.Card;
import com.stripe.android.model.Token;

import java.util.Date;
import java.util.UUID;

public class Stripe {
    public Stripe(Context context, String publishableKey) {
    }

    /** The callback hears on the main thread. */
    public void createToken(final Card card, final TokenCallback callback) {
        Handler mainThread = new Handler(Looper.getMainLooper());
        final String error = !card.validateNumber() ? "Your card's number is invalid."
                : !card.validateExpiryDate() ? "Your card's expiration date is invalid."
                : !card.validateCVC() ? "Your card's security code is invalid." : null;
        if (error != null) {
            mainThread.post(() -> callback.onError(new IllegalArgumentException(error)));
            return;
        }
        final Token token = new Token("tok_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24),
                false, new Date(), false, card);
        mainThread.post(() -> callback.onSuccess(token));
    }
}
