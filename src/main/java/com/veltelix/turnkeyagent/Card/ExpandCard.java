/*
 * A card with a title header and a content area that the chevron shows or hides, swapping between
 * up and down icons. Subclasses fill the area with inflateContent and set the header with setTitle
 * or setColoredTitle. The expanded flag is package-private so ExpandClickListener can flip it and
 * then call refreshExpanded.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.CardView;
import android.text.SpannableStringBuilder;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltelix.turnkeyagent.R;

public class ExpandCard extends CardView {

    private TextView titleText;
    TextView descriptionText;
    private ImageView chevron;
    private FrameLayout contentContainer;

    /**
     * Starts false, but nothing applies it until setExpanded or a tap. Until then the content's
     * visibility comes from the layout, and the first tap sets the flag to true.
     */
    boolean expanded = false;

    public ExpandCard(Context context) {
        super(context);

        // Inflate the title header
        inflate(getContext(), R.layout.title_expand_card_layout, this);

        // Get handles
        titleText = findViewById(R.id.card_title);
        descriptionText = findViewById(R.id.card_description);
        chevron = findViewById(R.id.card_expand_chevron);
        contentContainer = findViewById(R.id.card_content_container);

        chevron.setOnClickListener(new ExpandClickListener(this));
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        refreshExpanded();
    }

    final void refreshExpanded() {
        int resId;
        if (expanded) {
            contentContainer.setVisibility(View.VISIBLE);
            resId = R.drawable.menu_up;
        } else {
            contentContainer.setVisibility(View.GONE);
            resId = R.drawable.menu_down;
        }
        chevron.setImageDrawable(ContextCompat.getDrawable(getContext(), resId));
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    void setColoredTitle(SpannableStringBuilder title) {
        titleText.setText(title, TextView.BufferType.SPANNABLE);
    }

    /**
     * Each call appends into the container without clearing it first.
     */
    public final void inflateContent(int layoutResId) {
        inflate(getContext(), layoutResId, contentContainer);
    }
}
