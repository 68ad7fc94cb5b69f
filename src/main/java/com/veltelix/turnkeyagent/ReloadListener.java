package com.veltelix.turnkeyagent;

/**
 * Closing the amenity filter slides the fragment's menu away; its close listener then reads the
 * selections.
 */
final class ReloadListener implements Refreshable
{
    private final ListingEditFragment owner;

    ReloadListener(ListingEditFragment owner)
    {
        this.owner = owner;
    }

    @Override
    public final void perform()
    {
        owner.slidingMenu.showContent();
    }
}
