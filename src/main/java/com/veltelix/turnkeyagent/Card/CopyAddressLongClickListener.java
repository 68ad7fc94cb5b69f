/*
 * Copies the address currently shown on its BasicInfoCard to the clipboard as plain text and shows
 * a "Copied: " toast with that text. It returns true, so the long press counts as handled and no
 * click follows.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

final class CopyAddressLongClickListener implements View.OnLongClickListener
{
	private final BasicInfoCard card;

	@Override
	public final boolean onLongClick(View v)
	{
		ClipboardManager clipboard = (ClipboardManager)
				card.getContext().getSystemService(Context.CLIPBOARD_SERVICE);

		ClipData clip = ClipData.newPlainText("label",
				card.addressText.getText().toString());
		clipboard.setPrimaryClip(clip);
		Toast.makeText(card.getContext(), "Copied: " + card.addressText.getText().toString(),
				Toast.LENGTH_SHORT).show();

		return true;
	}

	CopyAddressLongClickListener(BasicInfoCard card)
	{
		this.card = card;
	}
}
