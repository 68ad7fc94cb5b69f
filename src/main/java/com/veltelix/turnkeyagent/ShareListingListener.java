/*
 * Once a shared listing is loaded, logs a SHARE_TEXT analytics event and then opens the system
 * share chooser with a plain-text summary of the listing. It reads account, pendingHub and
 * analytics from the ActivityAgent it was built with, so those must be set before the listing
 * finishes loading.
 */
package com.veltelix.turnkeyagent;

import android.content.Intent;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

import java.text.DecimalFormat;

final class ShareListingListener implements ListingLoader.SharedListingListener {

    private final ActivityAgent activity;

    ShareListingListener(ActivityAgent activity) {
        this.activity = activity;
    }

    @Override
    public final void onSharedListingLoaded(SharedListingInterface listing) {

        // Seconds since the epoch, sent as text in start_date.
        Long timestamp = System.currentTimeMillis() / 1000;

        ActivityAgent activityAgent = this.activity;

        Long currentUserId = activityAgent.account.getId();

        Long listingItemId = activityAgent.pendingHub.listingId;

        FirebaseAnalytics analytics = activityAgent.analytics;

        final Bundle params = new Bundle();
        params.putString("start_date",Long.toString(timestamp));
        // item_id carries the account id and location carries the pending listing id. Readers of this
        // event must map them that way.
        params.putString("item_id", Long.toString(currentUserId));
        params.putString("location",Long.toString(listingItemId));

        analytics.logEvent("SHARE_TEXT", params);

        // Groups thousands and drops decimals: 1234567 becomes "1,234,567", and 1.75 baths becomes
        // "2".
        DecimalFormat mFormatter = new DecimalFormat("###,###");

        // The link ends with the same pending listing id that is logged as location.
        String shareBody = listing.getAddress() + "\nCheck out this property with "
                +  mFormatter.format(listing.getBed()) + " beds, "
                +  mFormatter.format(listing.getBath()) + " baths, "
                + mFormatter.format(listing.getSqft())
                + " sqft home I found on HomeFinder"
                + "\n$"
                + mFormatter.format(listing.getPrice())
                + "\n\nCheck out HomeFinder at homefinder.example/listing/"
                + activityAgent.pendingHub.listingId;

        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        // Wrapping the intent in createChooser asks the user for a target app each time instead of
        // using a default app.
        activityAgent.startActivity(Intent.createChooser(sendIntent, "SHARE THIS PROPERTY"));

    }
}
