package com.veltelix.turnkeyagent;

import android.content.DialogInterface;

/**
 * Simple no-op listener that completely ignores everything happening in the dialog.
 */
final class NoOpClickListener2 implements DialogInterface.OnClickListener {
    /**
     * One shared stateless instance, and the private constructor keeps it the only one. The
     * AlertDialog still closes itself on click.
     */
    static final DialogInterface.OnClickListener noOpListener = new NoOpClickListener2();

    private NoOpClickListener2() {
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        // Do nothing
    }
}
