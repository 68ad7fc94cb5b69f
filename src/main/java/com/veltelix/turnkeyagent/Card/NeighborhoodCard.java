/*
 * Builds an expandable "Listed By" card that attaches itself to a parent layout and looks up its
 * text views once. It then fills the broker name and the link fields from a Listing when
 * setListing is called.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.Listing;

public final class NeighborhoodCard extends ExpandCard
{
    /**
     * setListing writes only brokerName, brokerUrl and listingUrl. The agent and phone views are
     * looked up but keep their inflated text.
     */
    private TextView listingUrl, agentPhone, brokerUrl, agentName, brokerName, brokerPhone;

    public NeighborhoodCard(Context context, LinearLayout parent)
    {
        super(context);

        this.setTitle("Listed By");
        this.inflateContent(R.layout.card_listed_by_info);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(8, 8, 8, 8);
        // The card joins the parent before its params are set, so these params with 8-pixel
        // margins replace the ones addView assigned.
        parent.addView(this);
        this.setLayoutParams(lparams);

        brokerName = (TextView) findViewById(R.id.textViewBroker);
        brokerPhone = (TextView) findViewById(R.id.textViewBrokerPhone);
        agentName = (TextView) findViewById(R.id.textViewAgent);
        agentPhone = (TextView) findViewById(R.id.textViewAgentPhone);
        brokerUrl = (TextView) findViewById(R.id.textViewBrokerUrl);
        listingUrl = (TextView) findViewById(R.id.textViewListingUrl);
    }

    public final void setListing(Listing listing)
    {
        // An exception skips every later setText. It
        // is logged, not rethrown.
        try
        {
            brokerName.setText(listing.getProviderName());
            // When the provider URL is null or empty, the listing link shows N/A. A non-null
            // external URL below then overwrites it.
            if (listing.getProviderURL() == null || listing.getProviderURL().equals("")) {
                listingUrl.setText("N/A");
            }
            // The broker link gets the provider URL even when that URL is null or empty.
            brokerUrl.setText(listing.getProviderURL());
            if (listing.getExternalURL() != null) {
                listingUrl.setText(listing.getExternalURL());
            }
        }
        catch (Exception e)
        {
            Crashlytics.log(e.getMessage());
        }
    }
}
