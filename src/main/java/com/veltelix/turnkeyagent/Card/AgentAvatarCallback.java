package com.veltelix.turnkeyagent.Card;

import android.support.v4.content.ContextCompat;
import android.widget.ImageView;

import com.veltelix.turnkeyagent.R;

/**
 * Restores the grey account icon behind the avatar.
 */
final class AgentAvatarCallback implements com.d.a.t.c_2 {

    private final AgentsCard agentsCard;
    private final ImageView avatar;

    @Override
    public final void a() {
        // The card's context supplies the drawable.
        this.avatar.setBackground(ContextCompat.getDrawable(this.agentsCard.context, R.drawable.account_circle_grey_icon));
    }
    AgentAvatarCallback(AgentsCard in, ImageView iv) {
        this.agentsCard = in;
        this.avatar = iv;
    }
}
