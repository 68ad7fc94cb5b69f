/*
 * Toggles one amenity row on click. It flips the checked flag of the AmenityItem at the captured
 * position in the adapter's list, then sets the row's checkbox to the new value, so the model
 * leads and the view follows.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class AmenityCheckClickListener implements View.OnClickListener {
    private final AmenityFilterFragment.AmenityAdapter adapter;
    private final int position;
    private final AmenityFilterFragment.AmenityViewHolder holder;

    AmenityCheckClickListener(AmenityFilterFragment.AmenityAdapter amenityAdapter, int position, AmenityFilterFragment.AmenityViewHolder amenityViewHolder) {
        this.adapter = amenityAdapter;
        this.position = position;
        this.holder = amenityViewHolder;
    }

    public final void onClick(View view) {
        AmenityFilterFragment.AmenityAdapter amenityAdapter = this.adapter;
        int i = this.position;
        AmenityFilterFragment.AmenityViewHolder amenityViewHolder = this.holder;
        amenityAdapter.items.get(i).checked = !amenityAdapter.items.get(i).checked;
        amenityViewHolder.checkBox.setChecked(amenityAdapter.items.get(i).checked);
    }
}
