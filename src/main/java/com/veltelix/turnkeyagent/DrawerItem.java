/*
 * Data for one drawer row. Only the three-argument constructor turns the counter on; otherwise
 * counter stays "0" and hasCounter stays false, so DrawerAdapter hides it.
 */
package com.veltelix.turnkeyagent;

public final class DrawerItem {
    int iconResId;
    String title;
    String counter = "0";
    boolean hasCounter = false;

    public DrawerItem() {

    }

    public DrawerItem(String title, int iconResId) {
        this.title = title;
        this.iconResId = iconResId;
    }

    public DrawerItem(String title, int iconResId, String counter) {
        this.title = title;
        this.iconResId = iconResId;
        this.hasCounter = true;
        this.counter = counter;
    }
}
