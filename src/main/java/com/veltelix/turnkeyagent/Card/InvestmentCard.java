/*
 * Builds the expandable "Investment Tools" card, adds it to rootLayout with 8 px margins, and
 * wires its two rows: the calculator row loads the shared listing before opening a calculator
 * dialog, and the price-estimate row swaps a PriceEstimateFragment2 into the main fragment
 * container.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.widget.LinearLayout;

import com.veltelix.turnkeyagent.ListingLoader;
import com.veltelix.turnkeyagent.R;

public final class InvestmentCard extends ExpandCard {

    private double defaultPrice = 350000.00D;

    public InvestmentCard(Context context, LinearLayout rootLayout, ListingLoader listingLoader)
    {
        super(context);

        this.setTitle("Investment Tools");

        this.inflateContent(R.layout.investment_expand_card);

        LinearLayout.LayoutParams layoutParameters = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParameters.setMargins(8,8,8,8);
        rootLayout.addView( this );
        this.setLayoutParams( layoutParameters );

        // Both listeners receive the same ListingLoader and this card, whose context they later
        // cast to Activity.
        LinearLayout calculatorLayout = (LinearLayout) this.findViewById(R.id.investmentCalculatorLayout);
        calculatorLayout.setOnClickListener(new InvestmentCalculatorClickListener(this, listingLoader));

        LinearLayout priceEstimateLayout = (LinearLayout) this.findViewById(R.id.priceEstimateLayout);
        priceEstimateLayout.setOnClickListener(new PriceEstimateClickListener(this, listingLoader));
    }
}
