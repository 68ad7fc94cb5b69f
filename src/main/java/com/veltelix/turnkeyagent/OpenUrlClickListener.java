/*
 * Click handler that opens the current text of the host's websiteText field with a VIEW intent,
 * started from the host fragment. The text is read at click time, so edits made after setup are
 * used.
 */
package com.veltelix.turnkeyagent;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

final class OpenUrlClickListener
        implements View.OnClickListener
{
    private final ServiceProviderDetailFragment host;

    @Override
    public final void onClick(final View v)
    {
        final ServiceProviderDetailFragment serviceProviderDetailFragment = this.host;
        final Intent intent = new Intent("android.intent.action.VIEW");
        // The text is parsed exactly as shown, and no scheme is added. Whether any app can open it
        // depends entirely on that text.
        intent.setData(Uri.parse(serviceProviderDetailFragment.websiteText.getText().toString()));
        try {
            serviceProviderDetailFragment.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // No installed app can open this text; leave the screen as it is.
        }
    }

    OpenUrlClickListener(final ServiceProviderDetailFragment host) {
        super();
        this.host = host;
    }
}
