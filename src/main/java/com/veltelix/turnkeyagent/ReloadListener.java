package com.veltelix.turnkeyagent;

/**
 * A refresh request only reloads the fragment's loader.
 */
final class ReloadListener implements Refreshable
{
    private final ListingEditFragment owner;

    ReloadListener(ListingEditFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void onRefresh()
    {
        owner.loader.reload();
    }
}
