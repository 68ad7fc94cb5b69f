/*
 * Handles the Delete button by asking the fragment to unshare its current document, which reloads
 * the grid on success.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class DeleteClickListener3 implements View.OnClickListener {
    private final GeneralContractFragment fragment;

    DeleteClickListener3(GeneralContractFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.unshareDocument();
    }
}
