/*
 * String adapter for a spinner that gives the closed spinner text and the dropdown rows the same
 * asset font and the TurnKeyDarkGreen color. The font is loaded from assets once, in the
 * constructor, and reused for every row.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

final class StyledSpinnerAdapter extends ArrayAdapter<String> {
    private final Typeface typeface;

    public StyledSpinnerAdapter(Context context, List<String> list) {
        super(context, android.R.layout.simple_spinner_item, list);
        typeface = Typeface.createFromAsset(getContext().getAssets(), "fonts/Avenir.ttc");
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        // The cast holds because simple_spinner_item is a single TextView. The dropdown uses the
        // same layout unless another one is set with setDropDownViewResource.
        TextView textView = (TextView) super.getView(position, convertView, parent);
        textView.setTypeface(this.typeface);
        textView.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.TurnKeyDarkGreen));
        return textView;
    }

    public final View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView textView = (TextView) super.getDropDownView(position, convertView, parent);
        textView.setTypeface(this.typeface);
        textView.setTextColor(android.support.v4.content.ContextCompat.getColor(getContext(), R.color.TurnKeyDarkGreen));
        return textView;
    }
}
