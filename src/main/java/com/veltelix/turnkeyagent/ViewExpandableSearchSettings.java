package com.veltelix.turnkeyagent;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Titled section of a layout whose toggle shows or hides an inner layout.
 */
public final class ViewExpandableSearchSettings extends LinearLayout {
    private TextView titleText;
    private ImageView toggleButton;
    private FrameLayout innerContainer;

    /**
     * Package-private so SearchSettingsToggleListener can flip it; updateExpansion must follow any
     * change.
     */
    boolean expanded = false;

    public ViewExpandableSearchSettings(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_expandable_search_settings, this);
        titleText = (TextView) findViewById(R.id.textViewExpandableTitle);
        toggleButton = (ImageView) findViewById(R.id.imageViewExpandableToggle);
        innerContainer = (FrameLayout) findViewById(R.id.layoutExpandableContent);
        toggleButton.setOnClickListener(new SearchSettingsToggleListener(this));
        updateExpansion();
    }

    /**
     * Replaces the section's content with the given layout.
     */
    public void setInnerLayout(int layoutResId) {
        innerContainer.removeAllViews();
        inflate(getContext(), layoutResId, innerContainer);
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        updateExpansion();
    }

    public void setTitle(String title) {
        titleText.setText(title);
    }

    /**
     * Collapsed content is GONE, so it takes no space; the toggle points up while expanded.
     */
    final void updateExpansion() {
        innerContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
        toggleButton.setBackground(ContextCompat.getDrawable(getContext(),
                expanded ? R.drawable.menu_up : R.drawable.menu_down));
    }
}
