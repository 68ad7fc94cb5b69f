/*
 * Shows a listing's photos as a swipeable, zoomable pager with no save action. onCreateView reads
 * the photo URLs and a parcelable listingController from the arguments, sends a failed read to
 * Crashlytics, gives the ViewPager a PhotoPagerAdapter when photos exist, and hides the
 * save-to-hub button. The adapter inflates one page per URL and loads its image through Universal
 * Image Loader using display options built once in its constructor.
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

import com.crashlytics.android.Crashlytics;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

public class PhotoViewerFragmentNoSave extends BaseFragment
{
    private ListingLoader listingController;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View rootView = inflater.inflate(R.layout.fragment_universal_loader_pager, container, false);

        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        ArrayList<String> photos =null;
        // An exception while reading the arguments is caught; photos stays null and the pager
        // below gets no adapter.
        try
        {
            photos = getArguments().getStringArrayList("photos");
            this.listingController = getArguments().getParcelable("listingController");
        }
        catch (Exception e)
        {
            Log.d("fail pull photos", e.getMessage());
            // Also recorded through Crashlytics as a non-fatal report, so failed reads can be seen
            // beyond the device log.
            Crashlytics.logException(e);
        }

        // Null or empty photos leave the pager blank rather than building an adapter with no
        // pages.
        if (photos != null && photos.size() > 0)
        {
            ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
            pager.setAdapter(new PhotoPagerAdapter(getHostActivity(), photos));
            // Opens on the page index passed under this key, or the first page when absent;
            // ViewPager clamps an index past the last page.
            pager.setCurrentItem(getArguments().getInt("com.Valykria.IMAGE_POSITION", 0));
        }

        Button buttonSaveToHub = (Button) rootView.findViewById(R.id.buttonSaveToHub);
        // The shared layout includes the save button; here it is hidden and given no listener, so
        // this viewer offers no route to the hub picker.
        buttonSaveToHub.setVisibility(View.GONE);

        return rootView;
    }

    /**
     * Creates each page on demand from photoUrls; the inflated page layout doubles as the object
     * key ViewPager uses to track it.
     */
    private static final class PhotoPagerAdapter extends android.support.v4.view.PagerAdapter
    {
        private ArrayList<String> photoUrls;
        private final LayoutInflater inflater;
        private final com.nostra13.universalimageloader.core.DisplayImageOptions displayOptions;

        PhotoPagerAdapter(Context context, ArrayList<String> photoUrls)
        {
            inflater = LayoutInflater.from(context);
            this.photoUrls = photoUrls;

            // Options reused for every page: placeholder drawables for an empty URI and for a
            // failed load, a reset view before loading, and disk caching.
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder builder = new com.nostra13.universalimageloader.core.DisplayImageOptions.Builder();
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.resetViewBeforeLoading(true);
            builder.cacheOnDisk(true);
            builder.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY);
            // RGB_565 stores 2 bytes per pixel against 4 for ARGB_8888, so large photos take half
            // the memory but lose transparency.
            com.nostra13.universalimageloader.core.DisplayImageOptions.Builder configBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
            // EXIF orientation data is applied, so photos taken rotated still appear upright.
            configBuilder.considerExifParams(true);

            // Loaded bitmaps fade in over 300 milliseconds.
            configBuilder.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300));
            displayOptions = configBuilder.build();
        }

        @Override
        public final void destroyItem(ViewGroup container, int position, Object object)
        {
            // Since the key is the page view, detaching it from the container is all the teardown
            // needed.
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

            // Labels count from one: position 2 among 4 URLs reads 3 and 4.
            visibleIndex.setText(String.valueOf(position+1));
            maxIndex.setText(String.valueOf(photoUrls.size()));

            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // The spinner and image view swap visibility as the request starts and succeeds. On
            // failure the spinner hides, the image view shows again and a toast explains why.
            com.nostra13.universalimageloader.core.ImageLoader.getInstance().displayImage(photoUrls.get(position), imageView, displayOptions, new com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener()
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
				public final void onLoadingFailed(String imageUri, View view, com.nostra13.universalimageloader.core.assist.FailReason failReason)
				{
		             String message = null;
		                // Each failure type picks a short message for the toast.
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
		                view.setVisibility(View.VISIBLE);

		                spinner.setVisibility(View.GONE);

				}
			});

            // Inflated unattached, then added at index 0 and returned as the key that
            // isViewFromObject compares against.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public final boolean isViewFromObject(View view, Object object)
        {
            // Holds because instantiateItem returns the page view as its key object.
            return view.equals(object);
        }

        @Override
        public final Parcelable saveState()
        {
            // The adapter keeps no state across restores; pages are simply rebuilt from photoUrls.
            return null;
        }

        @Override
        public final void restoreState(Parcelable state, ClassLoader loader) {
        }
    }
}
