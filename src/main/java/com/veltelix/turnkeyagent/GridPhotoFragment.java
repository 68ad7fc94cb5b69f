package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;

import com.veltelix.turnkeycore.Model.OrderedPhoto;

import java.util.ArrayList;

/**
 * Grid of a listing's photos, shown by the screens that hold a listing's detail card: PhotoGridFragment's
 * grid over the listing's photo URLs, which load after the screen opens. A tap opens the parent's photo
 * pager at that photo, with the photos and the listing under the keys PhotoViewerFragment reads.
 */
public class GridPhotoFragment extends PhotoGridFragment {

    private ListingLoader listingController;
    /** The grid's photo list: PhotoGridFragment reads it back from the "photos" argument. */
    private ArrayList<String> photoUrls;

    public static GridPhotoFragment newInstance(ListingLoader listingController) {
        Bundle args = new Bundle();
        GridPhotoFragment f = new GridPhotoFragment();
        args.putParcelable("listingController", listingController);
        args.putStringArrayList("photos", new ArrayList<String>());
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        listingController = getArguments().getParcelable("listingController");
        photoUrls = getArguments().getStringArrayList("photos");
        final GridView gridView = (GridView) rootView.findViewById(R.id.grid);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showPhotoPager(position);
            }
        });

        // The URLs are built as SavedListingFragment builds its pager's.
        listingController.loadPhotos(getHostContext(), new ListingLoader.PhotosListener() {
            @Override
            public void onPhotosLoaded(ArrayList<OrderedPhoto> photos) {
                photoUrls.clear();
                for (OrderedPhoto orderedPhoto : photos) {
                    photoUrls.add(System.getProperty("turnkey.photostore", "https://photo-store.example") + "/listing-images/" + orderedPhoto);
                }
                ((BaseAdapter) gridView.getAdapter()).notifyDataSetChanged();
            }
        });

        return rootView;
    }

    /**
     * Only the known parent screens react; under any other parent the tap is ignored.
     */
    final void showPhotoPager(int position) {
        Bundle args = new Bundle();
        args.putInt("com.Valykria.IMAGE_POSITION", position);
        args.putStringArrayList("photos", photoUrls);
        args.putParcelable("listingController", listingController);

        Fragment parentFragment = getParentFragment();
        if (parentFragment instanceof AgentSearchFragment) {
            ((AgentSearchFragment) parentFragment).showPhotoPager(args);
        }
        if (parentFragment instanceof HouseSwipeFragment) {
            ((HouseSwipeFragment) parentFragment).showImagePager(args);
        }
        if (parentFragment instanceof HubDetailFragment) {
            ((HubDetailFragment) parentFragment).showPhotoPager(args);
        }
        if (parentFragment instanceof PriceEstimateFragment2) {
            ((PriceEstimateFragment2) parentFragment).showPhotoPager(args);
        }
    }
}
