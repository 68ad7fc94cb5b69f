package com.veltelix.turnkeyagent;

import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

/**
 * This is to provide a means by which performed tasks may be registered
 * with Firebase Analytics.
 * @see FirebaseAnalytics
 */
public final class AnalyticsEvents {

    /**
     * This is to notify the Firebase API that an item has been added
     * to the user's wishlist.
     * @param startDate the Long reference to store the current date.
     * @param itemId the Long reference to store the item's product ID.
     * @param location the Long reference to store the location.
     * @param mFirebaseAnalytics the FirebaseAnalytics instance
     */
    public static void logAddToWishlist(final Long startDate,
                                        final Long itemId, final Long location,
                                        final FirebaseAnalytics mFirebaseAnalytics) {

        // Long.toString unboxes each Long argument, so a null one throws NullPointerException
        // before anything is logged. The same holds for the other methods here. Values are sent as
        // strings, not as numbers.
        final Bundle params = new Bundle();

        params.putString("start_date", Long.toString(startDate));
        params.putString("item_id", Long.toString(itemId));
        params.putString("location", Long.toString(location));

        // This uses the predefined wishlist event name rather than a custom string.
        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.ADD_TO_WISHLIST, params);

    }

    /**
     * This is to notify the Firebase API that an item has been
     * promoted or demoted.
     * @param startDate the Long reference to store the current date.
     * @param itemId the Long reference to store the item's product ID.
     * @param location the Long reference to store the location.
     * @param result whether the item was promoted or demoted.
     * @param mFirebaseAnalytics the FirebaseAnalytics instance
     */
    public static void logPromoteListing(final Long startDate,
                                         final Long itemId, final Long location, final String result,
                                         final FirebaseAnalytics mFirebaseAnalytics) {

        final Bundle params = new Bundle();

        params.putString("start_date", Long.toString(startDate));
        params.putString("item_id", Long.toString(itemId));
        params.putString("location", Long.toString(location));
        // The key is sent exactly as written. Changing its case or spelling makes it a separate
        // parameter wherever the event is read.
        params.putString("PROMOTED_OR_DEMOTED", result);

        // This is a custom event name, unlike the predefined constants used elsewhere in this
        // class. Readers of the event must match it exactly.
        mFirebaseAnalytics.logEvent("PROMOTE_LISTING", params);

    }

    /**
     * This is to notify the Firebase API that the user has adjusted
     * a checkout option.
     * @param startDate the Long reference to store the current date.
     * @param itemId the Long reference to store the item's product ID.
     * @param adjustedType the type of option adjusted.
     * @param adjustedChoice the choice made for this option.
     * @param mFirebaseAnalytics the FirebaseAnalytics instance.
     */
    public static void logSetCheckoutOption(final Long startDate,
                                            final Long itemId, final String adjustedType, final String adjustedChoice,
                                            final FirebaseAnalytics mFirebaseAnalytics) {

        final Bundle params = new Bundle();

        // Only the date and the item id are unboxed here. The two choice strings go into the
        // bundle as given, including null.
        params.putString("start_date", Long.toString(startDate));
        params.putString("item_id", Long.toString(itemId));
        params.putString("ADJUSTED_TYPE", adjustedType);
        params.putString("ADJUSTED_CHOICE", adjustedChoice);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SET_CHECKOUT_OPTION, params);

    }

    /**
     * This is to notify the Firebase API that the user has swiped a card
     * either left or right.
     * @param startDate the Long reference to store the current date.
     * @param itemId the Long reference to store the item's product ID.
     * @param location the Long reference to store the location.
     * @param swipe the swipe direction.
     * @param mFirebaseAnalytics the FirebaseAnalytics instance.
     */
    public static void logSwipeCard(final Long startDate,
                                    final Long itemId, final Long location, final String swipe,
                                    final FirebaseAnalytics mFirebaseAnalytics) {

        final Bundle params = new Bundle();

        params.putString("start_date", Long.toString(startDate));
        params.putString("item_id", Long.toString(itemId));
        params.putString("location", Long.toString(location));
        // The direction string is passed through as given. Nothing checks it against left or
        // right.
        params.putString("SWIPE_LEFT_OR_RIGHT", swipe);

        // This is a custom event name, so it must be matched exactly wherever the event is read.
        mFirebaseAnalytics.logEvent("SWIPE_CARD", params);

    }

    /**
     * This is to notify the Firebase API that a user has initiated
     * a new tutorial session.
     * @param startDate the Long reference to store the current date.
     * @param itemId the Long reference to store the item's product ID.
     * @param tutorialId the ID of the tutorial.
     * @param mFirebaseAnalytics a reference to the Firebase service.
     */
    public static void logTutorialBegin(final Long startDate,
                                        final Long itemId, final String tutorialId,
                                        final FirebaseAnalytics mFirebaseAnalytics) {

        final Bundle params = new Bundle();

        // The begin and complete events send the same three keys, so the two can be paired by
        // TUTORIAL_ID.
        params.putString("start_date", Long.toString(startDate));
        params.putString("item_id", Long.toString(itemId));
        params.putString("TUTORIAL_ID", tutorialId);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_BEGIN, params);

    }

    /**
     * This is to notify the Firebase API that a user has completed a tutorial session.
     * @param startDate the Long reference to store the current date.
     * @param itemId the Long reference to store the item's product ID.
     * @param tutorialId the ID of the tutorial.
     * @param mFirebaseAnalytics a reference to the Firebase service.
     */
    public static void logTutorialComplete(final Long startDate,
                                           final Long itemId, final String tutorialId,
                                           final FirebaseAnalytics mFirebaseAnalytics) {

        final Bundle params = new Bundle();

        params.putString("start_date", Long.toString(startDate));
        params.putString("item_id", Long.toString(itemId));
        params.putString("TUTORIAL_ID", tutorialId);

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.TUTORIAL_COMPLETE, params);

    }

}
