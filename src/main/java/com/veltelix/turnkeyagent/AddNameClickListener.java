/*
 * Moves the text typed in the add-friend box into the dialog's friendNames list, shows it as a new
 * label under the input and clears the box; empty input is ignored and duplicates are allowed.
 */
package com.veltelix.turnkeyagent;

import android.view.View;
import android.widget.TextView;

final class AddNameClickListener implements View.OnClickListener {
    private final AddFriendDialogFragment dialog;
    AddNameClickListener(AddFriendDialogFragment dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (!dialog.nameInput.getText().toString().equals("")) {
            dialog.friendNames.add(dialog.nameInput.getText().toString());

            TextView tv = new TextView(dialog.getActivity());
            tv.setText(dialog.nameInput.getText().toString());
            dialog.namesLayout.addView(tv);


            dialog.nameInput.setText("");

        }
    }
}
