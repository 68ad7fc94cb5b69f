package com.veltelix.turnkeyagent;

import android.graphics.drawable.Drawable;

/**
 * This final class is the data model for an individual container representing a service category
 * @see ServiceCategoryAdapter
 */
final class ServiceCategory {

    /**
     * This is to store the category title.
     */
    String title = "";

    /**
     * This is to store the category logo.
     */
    Drawable icon = null;

    /**
     * This is the ID associated with the category.
     */
    Long categoryId = -1L;

    /**
     * Each new instance builds its own copy of this array. Nothing here links it to icon, which
     * stays null until a caller sets it.
     */
    int[]  iconResIds = {
            R.drawable.domain_black, R.drawable.magnify_black,
            R.drawable.bank_black, R.drawable.painter_large,
            R.drawable.wrench_icon_black, R.drawable.tree_large,
            R.drawable.screwdriver_large, R.drawable.arrow_right_thick_large,
            R.drawable.lightning_large, R.drawable.camera_large,
            R.drawable.plumbing_large, R.drawable.sign_large,
            R.drawable.groundskeeping_large, R.drawable.ic_money
    };

    /**
     * This is the explicit zero-argument constructor for this class.
     */
    public ServiceCategory() {

    }

}
