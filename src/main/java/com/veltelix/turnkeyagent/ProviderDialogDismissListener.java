/*
 * Shared handler with no state that passes the clicked DialogInterface itself to
 * ServiceProviderDetailFragment's static dismissDialog and ignores the button index. The static
 * initializer creates the one instance.
 */
package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

final class ProviderDialogDismissListener
        implements DialogInterface.OnClickListener
{
    static final DialogInterface.OnClickListener instance;

    @Override
    public final void onClick(final DialogInterface clickListener, final int n) {
        ServiceProviderDetailFragment.dismissDialog(clickListener);
    }

    private ProviderDialogDismissListener() {}

    static {
        instance = new ProviderDialogDismissListener();
    }
}
