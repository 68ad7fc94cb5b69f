/*
 * Shows a listing's photos as a swipeable, zoomable pager and offers to save the listing to a hub.
 * onCreateView reads the photo URLs and a parcelable listingController from the arguments, gives
 * the ViewPager a PhotoPagerAdapter that loads each page through Universal Image Loader, and wires
 * the save button to SaveToHubClickListener. That listener calls saveToHub, which passes the
 * stored listingController to the host ActivityAgent, so saving depends on onCreateView having
 * run.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class PhotoViewerFragment extends BaseFragment
{
    /**
     * Set from the arguments in onCreateView and read only by saveToHub; it stays null if the
     * arguments hold no such entry.
     */
    private ListingLoader listingController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_universal_loader_pager, container, false);

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        ArrayList<String> photos =null;
        // An exception while reading the arguments is caught here; photos then stays null and the
        // pager setup below is skipped.
        try
        {
            photos = getArguments().getStringArrayList("photos");
            this.listingController = getArguments().getParcelable("listingController");
        }
        catch (Exception e)
        {
            Log.d("fail pull photos", e.getMessage());
        }

        // An empty or missing list leaves the pager without an adapter, so no pages appear.
        if (photos != null && photos.size() > 0)
        {
            ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
            pager.setAdapter(new PhotoPagerAdapter(getHostActivity(), photos));
            // Starts on the page index passed under this key, defaulting to the first page;
            // ViewPager clamps an index beyond the last page.
            pager.setCurrentItem(getArguments().getInt("com.Valykria.IMAGE_POSITION", 0));
        }

        Button buttonSaveToHub = (Button) rootView.findViewById(R.id.buttonSaveToHub);
        buttonSaveToHub.setOnClickListener(new SaveToHubClickListener(this));

        return rootView;
    }

    /**
     * Builds one page per URL on demand; each page's inflated layout also serves as the key object
     * ViewPager tracks.
     */
    private static final class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter
    {
        private ArrayList<String> photoUrls;
        private final LayoutInflater inflater;
        private final DisplayImageOptions displayOptions;

        PhotoPagerAdapter(Context context, ArrayList<String> photoUrls)
        {
            inflater = LayoutInflater.from(context);
            this.photoUrls = photoUrls;

            // Options shared by every page: fallback drawables for empty URIs and failed loads, a
            // cleared view before each load, and disk caching of downloads.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.resetViewBeforeLoading(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(ImageScaleType.EXACTLY);
            // RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving bitmap memory
            // but dropping alpha.
            DisplayImageOptions.Builder configBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
            // EXIF orientation is honoured, so rotated camera photos display upright, and each
            // bitmap then fades in over 300 milliseconds.
            configBuilder.considerExifParams(true);

            configBuilder.displayer(new FadeInBitmapDisplayer(300));
            displayOptions = configBuilder.build();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // The key object is the page view itself, so removing it is the whole cleanup.
            container.removeView((View) object);
        }

        @Override
        public final int getCount()
        {
            return photoUrls.size();
        }

        @Override
        public final Object instantiateItem(ViewGroup view, int position)
        {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageViewTouch imageView = (ImageViewTouch) imageLayout.findViewById(R.id.image);
            TextView visibleIndex = (TextView) imageLayout.findViewById(R.id.textViewVisiblePhoto);
            TextView maxIndex = (TextView) imageLayout.findViewById(R.id.textViewMaxPhoto);

            // Counter text is one-based: position 0 of 5 URLs shows 1 and 5.
            visibleIndex.setText(String.valueOf(position+1));
            maxIndex.setText(String.valueOf(photoUrls.size()));

            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // The load runs asynchronously; the spinner replaces the image view while it runs, and
            // the image view returns on success or failure.
            ImageLoader.getInstance().displayImage(photoUrls.get(position), imageView, displayOptions, new SimpleImageLoadingListener()
			{
				@Override
				public final void onLoadingStarted(String imageUri, View view)
				{
					spinner.setVisibility(View.VISIBLE);
					view.setVisibility(View.GONE);
				}
				
				@Override
				public final void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
				{
					spinner.setVisibility(View.GONE);
					view.setVisibility(View.VISIBLE);
				}
				
				@Override
				public final void onLoadingFailed(String imageUri, View view, FailReason failReason)
				{
		             String message = null;
		                // Each failure type maps to a short message shown as a toast before the
		                // views are reset.
		                switch (failReason.getType()) 
		                {
		                    case IO_ERROR:
		                        message = "Input/Output error";
		                        break;
		                    case DECODING_ERROR:
		                        message = "Image can't be decoded";
		                        break;
		                    case NETWORK_DENIED:
		                        message = "Downloads are denied";
		                        break;
		                    case OUT_OF_MEMORY:
		                        message = "Out Of Memory error";
		                        break;
		                    case UNKNOWN:
		                        message = "Unknown error";
		                        break;
		                }
		                Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

		                spinner.setVisibility(View.GONE);
		                view.setVisibility(View.VISIBLE);

				}
			});

            // Inflated with attachToRoot false and added here at index 0, then returned as the
            // page key that isViewFromObject matches.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object)
        {
            // Matches because instantiateItem returns the page view itself as the key.
            return view.equals(object);
        }

        @Override
        public final Parcelable saveState()
        {
            // Nothing is saved or restored, so pages are rebuilt from photoUrls.
            return null;
        }

        @Override
        public final void restoreState(Parcelable state, ClassLoader loader) {
        }
    }

    /**
     * The cast assumes the host activity is an ActivityAgent, and listingController is whatever
     * onCreateView read from the arguments.
     */
    final void saveToHub()
    {
        ((ActivityAgent) getHostActivity()).showHubPicker(listingController);
    }
}
