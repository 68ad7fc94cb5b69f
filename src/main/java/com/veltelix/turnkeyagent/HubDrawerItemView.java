/*
 * Builds a drawer row by inflating drawer_item_hub into itself and keeping references to its title
 * text and icon image, so callers can fill them in.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Drawer item view for a hub: a title and an icon.
 */
public final class HubDrawerItemView extends LinearLayout {
    private TextView titleView;
    private ImageView iconView;

    public HubDrawerItemView(Context context) {
        super(context);
        LayoutInflater inflater =
                (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.drawer_item_hub, this);
        // The lookups run after inflation; before it these IDs are absent from this view.
        titleView = (TextView) findViewById(R.id.textViewDocumentTitle);
        iconView = (ImageView) findViewById(R.id.gridImageView);
    }

    public TextView getTextViewHubTitle() {
        return titleView;
    }

    /**
     * Only swaps the stored reference; the layout is untouched, so later getTextViewHubTitle calls
     * return the new view rather than the one on screen.
     */
    public void setTextViewHubTitle(TextView titleView) {
        this.titleView = titleView;
    }

    public ImageView getImageViewHubIcon() {
        return iconView;
    }

    public void setImageViewHubIcon(ImageView iconView) {
        this.iconView = iconView;
    }

}
