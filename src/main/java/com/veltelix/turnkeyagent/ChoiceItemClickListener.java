/*
 * Handles a tap on one choice row by looking up the choice at the row's bound position and passing
 * it to the adapter's listener.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ChoiceItemClickListener implements View.OnClickListener {
    private final int position;
    private final ChoiceAdapter owner;

    ChoiceItemClickListener(ChoiceAdapter owner, int position) {
        this.owner = owner;
        this.position = position;
    }

    @Override
    public final void onClick(View v) {
        owner.listener.onChoiceClick(owner.choices.get(position));
    }
}
