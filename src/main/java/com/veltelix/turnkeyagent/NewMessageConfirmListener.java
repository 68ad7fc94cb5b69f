/*
 * Positive-button handler of NewMessageDialog: it looks up the typed name among the contacts
 * loaded by the dialog's hubs callback. On a match, it returns the hub's chat id, name and client
 * type to the target fragment through onActivityResult with RESULT_OK; a name with no match shows
 * a toast instead.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.Toast;

import java.util.Iterator;

final class NewMessageConfirmListener implements DialogInterface.OnClickListener {

    private final NewMessageDialog dialog;

    NewMessageConfirmListener(NewMessageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

        NewMessageDialog msgDialog = this.dialog;

        // Empty input does nothing, not even the toast.
        if(!msgDialog.clientInput.getText().toString().equals("")){
            String clientValue = msgDialog.clientInput.getText().toString();

            Boolean noContact = true;

            Iterator iter = msgDialog.contacts.iterator();

            while(iter.hasNext()){
                NewMessageDialog.HubContact tempClient = (NewMessageDialog.HubContact)iter.next();

                // The match is exact and case-sensitive, and the first match wins; contacts hold
                // one entry per name. If the hubs request has not answered yet, the list is empty
                // and every name ends in the toast.
                if(tempClient.name.equals(clientValue)){
                    msgDialog.chatId = tempClient.chatId;
                    msgDialog.selectedName = tempClient.name;
                    msgDialog.selectedType = tempClient.clientType;

                    noContact = false;

                    if (msgDialog.getTargetFragment() != null) {
                        Intent intent = new Intent();
                        intent.putExtra("com.Veltelix.chatID", msgDialog.chatId);
                        intent.putExtra("com.Veltelix.chatName", msgDialog.selectedName);
                        intent.putExtra("com.Veltelix.clientType", msgDialog.selectedType);
                        msgDialog.getTargetFragment().onActivityResult(msgDialog.getTargetRequestCode(), Activity.RESULT_OK, intent);
                    }

                    break;
                }
            }
            if(noContact){
                Toast mToast = Toast.makeText(msgDialog.getActivity(), "No Contact found by that Name", Toast.LENGTH_SHORT);
                mToast.show();
            }
        }

    }
}
