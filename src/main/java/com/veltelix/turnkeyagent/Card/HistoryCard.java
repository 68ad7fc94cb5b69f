/*
 * Builds an expandable "Price History" card that attaches itself to the layout passed in. Once it
 * is given history entries, it adds one inflated row per entry to an inner container, showing a
 * date and a dollar-formatted price. The constructor must run first, because setHistory writes to
 * the inner container that the constructor looks up.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;

public final class HistoryCard extends ExpandCard
{
    private ArrayList<MapResponse> history;
    private LinearLayout historyLayout;
    private Context context;

    public HistoryCard(Context context, LinearLayout historyLayout) {
        super(context);
        this.context = context;

        this.setTitle("Price History");
        this.inflateContent(R.layout.listing_history_card);

        LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        lparams.setMargins(8, 8, 8, 8);
        // The card is added to the parent first. The layout params set after it, with 8-pixel
        // margins, then replace the ones addView gave it.
        historyLayout.addView(this);
        this.setLayoutParams(lparams);

        // This field is the inner row container from the inflated content, not the constructor
        // parameter of the same name. Rows go here, not into the outer layout.
        this.historyLayout = (LinearLayout) findViewById(R.id.dynamicLayoutHistory);


    }

    /**
     * Rows are appended, so calling this again adds to the rows already shown instead of replacing
     * them.
     */
    public final void setHistory(ArrayList<MapResponse> history)
    {
        this.history = history;
        // There are no fraction digits, so a price of 1234567 shows as "1,234,567" with US
        // grouping. Fractions are rounded away.
        DecimalFormat myFormatter = new DecimalFormat("###,###");
        SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy", Locale.US);

        for( MapResponse item : this.history )
        {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            final View historyRow = inflater.inflate(R.layout.listing_history_item, null);
            TextView tvHistoryDate = (TextView) historyRow.findViewById(R.id.textViewHistoryDate);
            TextView tvHistoryPrice = (TextView) historyRow.findViewById(R.id.textViewHistoryPrice);
            TextView tvType = (TextView) historyRow.findViewById(R.id.textViewType);

            // Every row gets this same label, whatever the entry.
            String type = "Listed for ";
            tvType.setText(type);
            tvHistoryDate.setText( sdf.format(item.getDateListed()) );
            tvHistoryPrice.setText("$" + myFormatter.format( item.getPrice()) );

            historyLayout.addView(historyRow);
        }
    }
}
