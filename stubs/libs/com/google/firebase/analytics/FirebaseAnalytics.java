// Stand-in for Firebase Analytics (firebase-analytics): each logged event goes to the Android log (tag "FA").
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /**
     * Event names are not checked here; the library drops events whose names break its naming
     * rules, such as over 40 characters.
     */
    public void logEvent(String name, Bundle params) {
        StringBuilder line = new StringBuilder("Logging event: name=").append(name).append(", params={");
        if (params != null) {
            String separator = "";
            for (String key : params.keySet()) {
                line.append(separator).append(key).append('=').append(params.get(key));
                separator = ", ";
            }
        }
        Log.i("FA", line.append('}').toString());
    }

    /** Names of the suggested events. */
    public static class Event {
        public static final String ADD_TO_WISHLIST = "add_to_wishlist";
        public static final String BEGIN_CHECKOUT = "begin_checkout";
        public static final String ECOMMERCE_PURCHASE = "ecommerce_purchase";
        public static final String LOGIN = "login";
        public static final String REMOVE_FROM_CART = "remove_from_cart";
        public static final String SET_CHECKOUT_OPTION = "set_checkout_option";
        public static final String SIGN_UP = "sign_up";
        public static final String TUTORIAL_BEGIN = "tutorial_begin";
        public static final String TUTORIAL_COMPLETE = "tutorial_complete";
        public static final String VIEW_ITEM = "view_item";

        protected Event() {
        }
    }

    /** Names of the suggested event parameters. */
    public static class Param {
        public static final String ITEM_ID = "item_id";
        public static final String START_DATE = "start_date";

        protected Param() {
        }
    }
}
