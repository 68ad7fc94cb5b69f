/*
 * Calls the owning fragment's saveFactors after every edit of the watched field, including edits
 * that empty it, without reading the text itself.
 */
package com.veltelix.turnkeyagent;

import android.text.Editable;
import android.text.TextWatcher;

final class RefreshWatcherC implements TextWatcher {
    private final RadarSearchInputsFragment owner;

    RefreshWatcherC(RadarSearchInputsFragment inputsFragment) {
        owner = inputsFragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s) {
        owner.saveFactors();
    }
}
