// Stand-in for Stripe Android (stripe-android): told of a token made, or of the error.
package com.stripe.android;

import com.stripe.android.model.Token;

public interface TokenCallback {
    void onError(Exception error);

    void onSuccess(Token token);
}
