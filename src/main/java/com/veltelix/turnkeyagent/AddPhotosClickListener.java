/*
 * Each click opens a new PhotoPagerFragment for the listing being edited, passing the listing id
 * and the static photo URL list, then slides the host's photo frame up into view.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.View;

final class AddPhotosClickListener implements View.OnClickListener
{
    private final ListingEditFragment host;

    @Override
    public final void onClick(View v)
    {
        PhotoPagerFragment fragment = new PhotoPagerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("listingId", host.listingEntity.getId());
        bundle.putStringArrayList("photos", ListingEditFragment.photoUrls);
        fragment.setArguments(bundle);
        // replace swaps out any pager already in the frame, so repeated clicks leave one fragment
        // tagged PhotoUpload.
        host.getChildFragmentManager().beginTransaction().replace(host.photoFrame.getId(), fragment, "PhotoUpload").commit();
        AppUtils.slideInViewsUp(host.listingLayout, host.photoFrame, host.getActivity());
    }

    AddPhotosClickListener(ListingEditFragment host)
    {
        this.host = host;
    }

}
