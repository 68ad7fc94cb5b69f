package com.veltelix.turnkeyagent;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * Button that stays selected or not. A tap flips the selected state and reports the new state to
 * the toggle listener; a click listener set on the button runs after that.
 */
public class FancyToggleButton extends Button {

    private OnViewCheckedListener toggleListener;

    public FancyToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundResource(R.drawable.fancy_toggle_button_background);
    }

    void setToggleListener(OnViewCheckedListener toggleListener) {
        this.toggleListener = toggleListener;
    }

    @Override
    public boolean performClick() {
        boolean selected = !isSelected();
        setSelected(selected);
        if (toggleListener != null) {
            toggleListener.onCheckedChanged(this, selected);
        }
        return super.performClick();
    }
}
