/*
 * Builds an expandable mortgage calculator card whose title shows an estimated monthly payment for
 * a listing. setListing computes a fixed-rate, 30-year payment at 4.4% on the price minus a 20,000
 * down payment. It then adds fixed monthly fees and one twelfth of a yearly property tax. Tapping
 * the card's top layout goes through MortgageClickListener, which loads the shared listing and
 * opens the calculator dialog.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.LinearLayout;

import com.veltelix.turnkeyagent.ListingLoader;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.Listing;

import java.text.DecimalFormat;

public final class MortgageCard extends ExpandCard {
    private double defaultPrice;

    public MortgageCard(final Context context, LinearLayout parentViewGroup, final ListingLoader listingLoader) {
        super(context);
        defaultPrice = 350000;
        this.setTitle("Mortgage Calculator");

        this.inflateContent(R.layout.mortgage_expand_card);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lp.setMargins(8, 8, 8, 8);
        parentViewGroup.addView(this);
        this.setLayoutParams(lp);

        LinearLayout topClickView = (LinearLayout)findViewById(R.id.mortgageCalculatorLayout);
        topClickView.setOnClickListener(new MortgageClickListener(this, listingLoader));
    }

    public final void setListing(Listing listing) {
        double price = listing.getPrice();

        double interestRate = 0.044;

        double downPayment = 20000;

        // The annual rate is split into a monthly rate, and the 30-year term into 360 monthly
        // periods.
        double monthlyIntRate = interestRate / 12;

        double periods = 30 * 12;

        double propTaxRate = 0.0072;
        // Yearly property tax at 0.72 percent of price; 350,000 gives 2,520, or 210 a month in the
        // payment below.
        double propTaxVal = price * propTaxRate;
        //Round to 2 decimal places
        propTaxVal = Math.round(propTaxVal * 100.0) / 100.0;

        // Fixed HOA, mortgage insurance and flood insurance values
        double hoaFees = 10.0;
        double mortgageInsurance = 10.0;
        double floodInsurance = 0.0;

        // Compute monthly payment from base parameters
        double monthlyPayment = (price - downPayment) * monthlyIntRate * Math.pow((1 + monthlyIntRate), periods) /
                ((Math.pow((1 + monthlyIntRate), periods)) - 1) +
                mortgageInsurance + hoaFees + floodInsurance + propTaxVal/12 ;

        // Grouped whole dollars; the cents are rounded away.
        DecimalFormat df = new DecimalFormat("###,###");

        SpannableStringBuilder text = new SpannableStringBuilder();
        SpannableString firstSpan = new SpannableString("Mortgage Est: ");
        firstSpan.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.TurnKeyDarkGreen)), 0, firstSpan.length(), 0);
        text.append(firstSpan);
        SpannableString secondSpan = new SpannableString("$" + df.format(monthlyPayment));
        secondSpan.setSpan(new ForegroundColorSpan(Color.BLACK), 0, secondSpan.length(), 0);
        text.append(secondSpan);
        this.setColoredTitle(text);
    }
}
