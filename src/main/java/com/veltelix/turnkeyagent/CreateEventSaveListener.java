/*
 * On Save, this copies the name, description and location views into the dialog's shared
 * AgendaItem, so edits typed after onCreateDialog are kept. It then passes the item under the key
 * AgendaItem in a result Intent to the target fragment with RESULT_OK.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;

final class CreateEventSaveListener implements DialogInterface.OnClickListener {
	public void onClick(DialogInterface dialog, int which) {
		this.fragment.agendaItem.setTitle(this.fragment.nameView.getText().toString());
		this.fragment.agendaItem.setDescription(this.fragment.descriptionInput.getText().toString());
		this.fragment.agendaItem.setLocation(this.fragment.locationInput.getText().toString());
		// With no target fragment the item is updated but sent nowhere.
		if (this.fragment.getTargetFragment() != null) {
			Intent data = new Intent();
			Bundle bundle = new Bundle();
			bundle.putParcelable("AgendaItem", this.fragment.agendaItem);
			data.putExtras(bundle);

			this.fragment.getTargetFragment().onActivityResult(this.fragment.getTargetRequestCode(), Activity.RESULT_OK,
					data);
		}
	}

	private final CreateEventDialog fragment;

	CreateEventSaveListener(CreateEventDialog fragment) {
		this.fragment = fragment;
	}
}
