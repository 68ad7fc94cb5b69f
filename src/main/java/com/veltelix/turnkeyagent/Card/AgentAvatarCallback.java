/*
 * Picasso listener for one agent row's photo: if the load fails, it sets a grey account-circle
 * drawable as the avatar ImageView's background, using the owning card's context to fetch it.
 */
package com.veltelix.turnkeyagent.Card;

import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.R;

final class AgentAvatarCallback implements Picasso.Listener {

    private final AgentsCard agentsCard;
    private final ImageView avatar;

    @Override
    public final void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
        this.avatar.setBackground(ContextCompat.getDrawable(this.agentsCard.context, R.drawable.account_circle_grey_icon));
    }
    AgentAvatarCallback(AgentsCard in, ImageView iv) {
        this.agentsCard = in;
        this.avatar = iv;
    }
}
