package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One phase of a client's progress in a layout: a header with the phase label and name, and a
 * toggle that shows or hides the phase's events (up to three), each with a green circle when done
 * and a red one when not.
 */
public final class ViewExpandableTracker extends LinearLayout {
    /**
     * These three are package-private for ExpandableTrackerToggleListener, which flips expanded
     * and updates the content and the toggle to match. The content starts collapsed.
     */
    boolean expanded = false;
    View expandableContent;
    View toggleButton;

    private TextView phaseText;
    private TextView nameText;
    private final View[] eventRows = new View[3];
    private final ImageView[] eventIcons = new ImageView[3];
    private final TextView[] eventTexts = new TextView[3];

    public ViewExpandableTracker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        inflate(context, R.layout.view_expandable_tracker, this);
        phaseText = (TextView) findViewById(R.id.textViewTrackerPhase);
        nameText = (TextView) findViewById(R.id.textViewTrackerName);
        expandableContent = findViewById(R.id.layoutTrackerContent);
        toggleButton = findViewById(R.id.imageViewTrackerToggle);
        eventRows[0] = findViewById(R.id.layoutTrackerEvent1);
        eventRows[1] = findViewById(R.id.layoutTrackerEvent2);
        eventRows[2] = findViewById(R.id.layoutTrackerEvent3);
        eventIcons[0] = (ImageView) findViewById(R.id.imageViewTrackerEvent1);
        eventIcons[1] = (ImageView) findViewById(R.id.imageViewTrackerEvent2);
        eventIcons[2] = (ImageView) findViewById(R.id.imageViewTrackerEvent3);
        eventTexts[0] = (TextView) findViewById(R.id.textViewTrackerEvent1);
        eventTexts[1] = (TextView) findViewById(R.id.textViewTrackerEvent2);
        eventTexts[2] = (TextView) findViewById(R.id.textViewTrackerEvent3);
        toggleButton.setBackground(ContextCompat.getDrawable(context, R.drawable.menu_down));
        toggleButton.setOnClickListener(new ExpandableTrackerToggleListener(this));
    }

    /**
     * shaded gives the phase a grey background, so that neighbouring phases alternate. A blank
     * event title marks an unused slot, whose row is hidden.
     */
    public void setTitles(boolean shaded, String event1, String event2, String event3, String phase, String name) {
        setBackgroundColor(shaded ? Color.rgb(245, 245, 245) : Color.WHITE);
        phaseText.setText(phase);
        nameText.setText(name);
        String[] titles = {event1, event2, event3};
        for (int i = 0; i < titles.length; i++) {
            eventTexts[i].setText(titles[i]);
            eventRows[i].setVisibility(titles[i].isEmpty() ? View.GONE : View.VISIBLE);
        }
    }

    public void setEventStates(boolean event1Done, boolean event2Done, boolean event3Done) {
        boolean[] done = {event1Done, event2Done, event3Done};
        for (int i = 0; i < done.length; i++) {
            eventIcons[i].setImageDrawable(ContextCompat.getDrawable(getContext(),
                    done[i] ? R.drawable.task_status_circle_green : R.drawable.task_status_circle_red));
        }
    }
}
