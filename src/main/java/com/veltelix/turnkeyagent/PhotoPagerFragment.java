/*
 * Shows a listing's photos in a swipeable pager and lets the user delete the one on screen. Photo
 * URLs and the listing id arrive in the arguments; a delete goes through a confirmation dialog,
 * DeletePhotoConfirmListener sends the API request, deleteCallback then asks for the listing's
 * remaining photos, and loadPhotosCallback rebuilds the URL list and installs a fresh
 * PhotoPagerAdapter. photoUrls and pager are package-visible because the confirm listener reads
 * the current page's URL from them.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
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
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.OrderedPhoto;

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PhotoPagerFragment extends com.veltelix.turnkeyagent.BaseFragment {
    ViewPager pager;

    /**
     * Page i of the pager shows photoUrls.get(i); it stays null when the arguments could not be
     * read.
     */
    ArrayList<String> photoUrls = null;
    /**
     * Static, so one list is shared by every instance of this fragment; after a refresh photoUrls
     * refers to this same list rather than a copy.
     */
    private static ArrayList<String> sharedPhotoUrls = new ArrayList<String>();

    /**
     * Zero when the arguments lack "listingId", since getLong defaults to 0.
     */
    long listingId;

    @SuppressWarnings("ResultOfMethodCallIgnored")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_universal_loader_pager, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        photoUrls = null;
        // An exception while reading the arguments, such as a missing bundle, is logged and
        // reported to Crashlytics instead of ending the screen, leaving photoUrls null.
        try {
            Bundle bundle = this.getArguments();
            photoUrls = bundle.getStringArrayList("photos");
            listingId = bundle.getLong("listingId");
        } catch (Exception ex) {
            Log.d("fail pull photos", ex.getMessage());
            //noinspection deprecation
            Crashlytics.logException(ex);
        }
        pager = (ViewPager) rootView.findViewById(R.id.pager);
        // With no photos no adapter is set, so the pager stays empty while the delete button is
        // still shown.
        if (photoUrls != null && photoUrls.size() > 0) {
            pager.setAdapter(new PhotoPagerAdapter(getHostActivity(), photoUrls));
            // Reached only after the photos were read, so the arguments exist here; the start page
            // defaults to 0 when no position was passed.
            pager.setCurrentItem(getArguments().getInt("com.Valykria.IMAGE_POSITION", 0));
        }
        Button button = (Button) rootView.findViewById(R.id.buttonSaveToHub);
        button.setText("Delete This Photo?");
        // The layout's button is relabelled and reused as the delete control.
        button.setOnClickListener(new DeletePhotoClickListener(this));
        return rootView;
    }


    /**
     * Called by Retrofit after the delete request; only a successful HTTP response triggers a
     * reload, and errors or network failures leave the pager unchanged.
     */
    Callback<Void> deleteCallback = new Callback<Void>() {

        @Override
        public void onResponse(Call<Void> call, retrofit2.Response<Void> response) {
            if (response.isSuccessful()) {
                // The reload is asynchronous and lands in loadPhotosCallback.
                ApiUtils.getAuthed(getHostActivity()).getListingPhotoUUIDs(listingId).enqueue(loadPhotosCallback);
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {

        }
    };

    /**
     * Only builds and shows the dialog; nothing is deleted until YES is pressed.
     */
    void deletePhoto() {
        AlertDialog alertDialog = new AlertDialog.Builder(
                getHostActivity()).create();
        // Setting Dialog Title
        alertDialog.setTitle("Delete this Photo?");
        // Setting Dialog Message
        alertDialog.setMessage("Are you sure you want to delete this photo?");

        // Setting OK Button
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "YES", new DeletePhotoConfirmListener(this));
        // NO closes the dialog through the shared stateless listener.
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "NO", DismissDialogClickListener.dismissListener);

        // Showing Alert Message
        alertDialog.show();
    }

    /**
     * Static so DismissDialogClickListener can use it without holding a fragment.
     */
    static void dismissDialog(DialogInterface dialog) {
        dialog.dismiss();
    }

    /**
     * Rebuilds the photo list from the server's answer after a delete.
     */
    private Callback<ArrayList<OrderedPhoto>> loadPhotosCallback = new Callback<ArrayList<OrderedPhoto>>() {

        @Override
        public void onResponse(Call<ArrayList<OrderedPhoto>> call,
                               Response<ArrayList<OrderedPhoto>> response) {
            if (response.isSuccessful() && response.body() != null) {
                sharedPhotoUrls.clear();
                // Each URL is the base from the turnkey.photos system property, or a built-in
                // default, plus "/listing-images/" and the photo's string form; the delete path
                // later takes the last 36 characters of such a URL as the photo's UUID.
                for (OrderedPhoto photo : response.body())
                    sharedPhotoUrls.add(System.getProperty("turnkey.photos", "https://photos.example") + "/listing-images/" + photo);
                // An empty answer installs no new adapter, so the pager keeps its current one.
                if (sharedPhotoUrls.size() > 0) {
                    photoUrls = sharedPhotoUrls;
                    pager.setAdapter(new PhotoPagerAdapter(getHostActivity(), photoUrls));
                    // The pager returns to the position given in the arguments, not to the page
                    // that was on screen before the delete.
                    pager.setCurrentItem(getArguments().getInt("com.Valykria.IMAGE_POSITION", 0));

                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<OrderedPhoto>> call, Throwable t) {

        }

    };

    /**
     * Builds one zoomable image page per URL, loading each bitmap with Universal Image Loader and
     * showing a spinner and a page counter while it loads.
     */
    private static final class PhotoPagerAdapter extends PagerAdapter {

        private ArrayList<String> photos;
        private final LayoutInflater inflater;
        private final DisplayImageOptions imageOptions;
        private Context context;

        PhotoPagerAdapter(Context context, ArrayList<String> photos) {
            inflater = LayoutInflater.from(context);
            this.photos = photos;
            this.context = context;
            // display options of the image loader
            DisplayImageOptions.Builder optionsBuilder = new DisplayImageOptions.Builder();
            // Empty URIs and failed loads show placeholder drawables instead of a blank page.
            optionsBuilder.showImageForEmptyUri(R.drawable.ic_empty);
            optionsBuilder.showImageOnFail(R.drawable.ic_error);
            optionsBuilder.resetViewBeforeLoading(true);
            optionsBuilder.cacheOnDisk(true);
            optionsBuilder.imageScaleType(ImageScaleType.EXACTLY);
            // RGB_565 stores two bytes per pixel instead of four, giving up alpha and some colour
            // depth to save memory.
            DisplayImageOptions.Builder configuredBuilder = optionsBuilder.bitmapConfig(Bitmap.Config.RGB_565);
            configuredBuilder.considerExifParams(true);
            // Loaded images fade in over 300 ms.
            configuredBuilder.displayer(new FadeInBitmapDisplayer(300));
            this.imageOptions = configuredBuilder.build();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return photos.size();
        }

        @SuppressWarnings("ResultOfMethodCallIgnored")
        @Override
        public Object instantiateItem(ViewGroup view, int position) {
            View imageLayout = inflater.inflate(R.layout.item_pager_image, view, false);
            assert imageLayout != null;
            ImageViewTouch imageView = (ImageViewTouch) imageLayout.findViewById(R.id.image);
            TextView visiblePhotoText = (TextView) imageLayout.findViewById(R.id.textViewVisiblePhoto);
            TextView maxPhotoText = (TextView) imageLayout.findViewById(R.id.textViewMaxPhoto);


            // The counter is 1-based, so the first of five photos reads 1 and 5.
            visiblePhotoText.setText(String.valueOf(position + 1));
            maxPhotoText.setText(String.valueOf(photos.size()));
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            // The loader singleton must be initialised before displayImage, so it is initialised
            // here for each page built.
            ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context));

            // Loading is asynchronous; the listener swaps the spinner and image view as it starts
            // and ends.
            ImageLoader.getInstance().displayImage(photos.get(position), imageView, imageOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    spinner.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    // the failure type is one of the loader's failure type constants
                    FailReason.FailType type = failReason.getType();
                    // Each failure type maps to a short toast message, then the spinner is hidden
                    // and the image view shown again so the error placeholder is visible.
                    if (type == FailReason.FailType.IO_ERROR) {
                        message = "Input/Output error";
                    } else if (type == FailReason.FailType.DECODING_ERROR) {
                        message = "Image can't be decoded";
                    } else if (type == FailReason.FailType.NETWORK_DENIED) {
                        message = "Downloads are denied";
                    } else if (type == FailReason.FailType.OUT_OF_MEMORY) {
                        message = "Out Of Memory error";
                    } else if (type == FailReason.FailType.UNKNOWN) {
                        message = "Unknown error";
                    }
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();
                    spinner.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            });
            // The inflated page is itself the key returned to the pager; isViewFromObject matches
            // it back by equals and destroyItem removes it.
            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved or restored across recreation.
            return null;
        }
    }
}
