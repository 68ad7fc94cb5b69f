package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

/**
 * Opens the photo upload pager for this listing inside the host's photo container, then slides
 * that container up into view.
 */
final class AddPhotosClickListener implements View.OnClickListener
{
    private final ListingEditFragment host;

    @Override
    public final void onClick(View v)
    {
        PhotoPagerFragment fragment = new PhotoPagerFragment();
        PhotoPagerFragment fragment1 = fragment;
        Bundle bundle = new Bundle();
        Bundle bundle1 = bundle;
        Bundle bundle2 = bundle1;
        // Requires host.listingEntity to be set before the click, since its id keys the upload.
        bundle2.putLong("listingId", host.listingEntity.getId());
        Bundle bundle3 = bundle2;
        Bundle bundle4 = bundle3;
        // Photos come from the static ListingEditFragment.photoUrls, shared by every instance.
        ArrayList arraylist = ListingEditFragment.photoUrls;
        bundle4.putStringArrayList("photos", arraylist);
        Bundle bundle5 = bundle4;
        PhotoPagerFragment photopagerfragment = fragment1;
        Bundle bundle6 = bundle5;
        photopagerfragment.setArguments(bundle6);
        // Replacing by container id leaves one fragment there, tagged "PhotoUpload".
        host.getChildFragmentManager().beginTransaction().replace(host.photoFrame.getId(), fragment, "PhotoUpload").commit();
        AppUtils.slideInViewsUp(host.listingLayout, host.photoFrame, host.getActivity());
    }

    AddPhotosClickListener(ListingEditFragment host)
    {
        this.host = host;
    }

}
