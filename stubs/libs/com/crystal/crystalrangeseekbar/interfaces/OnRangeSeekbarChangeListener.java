// Stand-in for CrystalRangeSeekbar (com.crystal.crystalrangeseekbar), not served here:
// OnRangeSeekbarChangeListener, told the selected range whenever it changes.
package com.crystal.crystalrangeseekbar.interfaces;

public interface OnRangeSeekbarChangeListener {

    void valueChanged(Number minValue, Number maxValue);
}
