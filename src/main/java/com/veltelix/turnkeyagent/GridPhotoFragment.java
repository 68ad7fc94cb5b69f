package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeycore.Model.OrderedPhoto;

import java.util.ArrayList;

/**
 * Grid of a listing's photos, shown by the screens that hold a listing's detail card. A tap opens
 * the parent's photo pager at that photo, with the photos and the listing under the keys
 * PhotoViewerFragment reads. Compare PhotoGridFragment, which is given its photo URLs.
 */
public class GridPhotoFragment extends BaseFragment {

    private ListingLoader listingController;
    private final ArrayList<String> photoUrls = new ArrayList<String>();
    private GridView gridView;

    public static GridPhotoFragment newInstance(ListingLoader listingController) {
        Bundle args = new Bundle();
        GridPhotoFragment f = new GridPhotoFragment();
        args.putParcelable("listingController", listingController);
        f.setArguments(args);
        return f;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_universal_image_grid, container, false);
        listingController = getArguments().getParcelable("listingController");
        gridView = (GridView) rootView.findViewById(R.id.grid);

        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(getHostContext().getApplicationContext()));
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
                gridView.setAdapter(new PhotoGridAdapter(getSafeContext()));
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

    private final class PhotoGridAdapter extends BaseAdapter {
        private final LayoutInflater inflater;
        private final DisplayImageOptions displayOptions;

        PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.loading_image_small);
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public final int getCount() {
            return photoUrls.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View view, ViewGroup parent) {
            final PhotoGridFragment.ViewHolder holder;
            if (view == null) {
                view = inflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new PhotoGridFragment.ViewHolder();
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.progress = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (PhotoGridFragment.ViewHolder) view.getTag();
            }

            ImageLoader.getInstance().displayImage(photoUrls.get(position), holder.image, displayOptions,
                    new SimpleImageLoadingListener() {
                        @Override
                        public final void onLoadingStarted(String imageUri, View view) {
                            holder.progress.setProgress(0);
                            holder.progress.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            holder.progress.setVisibility(View.GONE);
                        }

                        @Override
                        public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            holder.progress.setVisibility(View.GONE);
                        }
                    }, (imageUri, progressView, current, total) -> holder.progress.setProgress(Math.round(100.0f * current / total)));

            return view;
        }
    }
}
