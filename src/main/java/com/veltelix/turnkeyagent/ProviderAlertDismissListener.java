package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class ProviderAlertDismissListener
        implements DialogInterface.OnClickListener
{
    /**
     * One shared instance with no state. Every click goes to dismissDialog, and the button index is
     * ignored.
     */
    static final DialogInterface.OnClickListener instance;

    @Override
    public final void onClick(final DialogInterface clickListener, final int n) {
        ServiceProviderDetailFragment.dismissDialog(clickListener);
    }

    private ProviderAlertDismissListener() {
        super();
    }
    
    static {
        instance = new ProviderAlertDismissListener();
    }
}
