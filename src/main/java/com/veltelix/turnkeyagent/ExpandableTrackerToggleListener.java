package com.veltelix.turnkeyagent;

import android.support.v4.content.ContextCompat;
import android.view.View;

/**
 * This final class is the OnClickListener for the tracker toggle,
 * and it alters visibility depending on the current UI state of the toggle.
 */
final class ExpandableTrackerToggleListener implements View.OnClickListener {

    /**
     * This is to provide a reference to the expandable toggle over
     * which this listener has been attached.
     */
    private final ViewExpandableTracker tracker;

    @Override
    public final void onClick(final View v) {

        final ViewExpandableTracker tracker = this.tracker;

        // The flag is flipped first, because both the visibility and the button icon below read
        // the new value.
        tracker.expanded = !tracker.expanded;

        // GONE is used rather than INVISIBLE, so the collapsed content takes no layout space.
        tracker.expandableContent.setVisibility(tracker.expanded ? View.VISIBLE : View.GONE);

        // The up arrow shows while expanded and the down arrow while collapsed.
        tracker.toggleButton.setBackground(ContextCompat.getDrawable(tracker.getContext(),
                tracker.expanded ? R.drawable.menu_up : R.drawable.menu_down));

    }

    // Constructor
    ExpandableTrackerToggleListener(final ViewExpandableTracker tracker) {
        this.tracker = tracker;
    }

}
