/*
 * Opens a provider detail screen when a lender row is tapped. It hands the row's entity to a new
 * ServiceProviderDetailFragment as a parcelable argument and swaps that fragment into the main
 * frame container.
 */
package com.veltelix.turnkeyagent.Card;

import android.app.Fragment;
import android.os.Bundle;
import android.view.View;

import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeyagent.ServiceProviderDetailFragment;
import com.veltelix.turnkeycore.Model.Entity;

final class LenderClickListener implements View.OnClickListener
{
    private final SimilarHomesCard parent;
    private final Entity entity;

    @Override
    public final void onClick(View v)
    {
        Fragment nextFrag = new ServiceProviderDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("serviceProviderEntity", entity);
        nextFrag.setArguments(bundle);

        // The transaction is added to the back stack, so Back pops the detail screen and returns
        // to the screen that holds the card.
        parent.activity.getFragmentManager().beginTransaction()
                .replace(R.id.frame_container_1, nextFrag, "Agent Details")
                .addToBackStack("AgentCard")
                .commit();
    }

    LenderClickListener(SimilarHomesCard cardView, Entity entity)
    {
        this.parent = cardView;
        this.entity = entity;
    }
}
