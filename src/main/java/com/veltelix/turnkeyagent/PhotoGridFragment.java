/*
 * Shows a grid of photos from a path list passed through newInstance, loaded asynchronously with
 * Universal Image Loader. newInstance stores the list under "photos"; onCreateView reads it back,
 * initialises the shared ImageLoader with a default configuration and attaches PhotoGridAdapter
 * and a PhotoItemClickListener. A tap goes from the listener to dispatchItemClick, which forwards
 * the position to a ServiceProviderDetailFragment parent. With any other parent, or none, the tap
 * does nothing. The adapter reads photoPaths directly, so its count and items follow that list.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;

public class PhotoGridFragment extends BaseFragment {
	// Photo paths
	private ArrayList<String> photoPaths = new ArrayList<String>();

	private final ImageLoader imageLoader = ImageLoader.getInstance();

	private AbsListView gridView;

	public static PhotoGridFragment newInstance(ArrayList<String> photos) {
		Bundle args = new Bundle();
		PhotoGridFragment f = new PhotoGridFragment();
		args.putStringArrayList("photos", photos);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_universal_image_grid, container, false);
		super.onCreate(savedInstanceState);
		// The adapter's getCount calls size() on this list, so a null "photos" argument fails once
		// the grid asks the adapter for its count.
		photoPaths = getArguments().getStringArrayList("photos");

		gridView = (GridView) rootView.findViewById(R.id.grid);

		imageLoader.init(ImageLoaderConfiguration.createDefault(getHostContext()
				.getApplicationContext()));
		gridView.setAdapter(new PhotoGridAdapter(getHostContext()));
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));

		setHasOptionsMenu(true);

		return rootView;
	}

	/**
	 * Called by PhotoItemClickListener with the tapped grid position, which is passed on unchanged
	 * to showPhotoPager.
	 */
	final void dispatchItemClick(int position) {
		Fragment hostFragment = getParentFragment();
		if(null != hostFragment && hostFragment instanceof ServiceProviderDetailFragment)
			((ServiceProviderDetailFragment) hostFragment).showPhotoPager(position);
	}

	private final class PhotoGridAdapter extends BaseAdapter {
		private final LayoutInflater inflater;

		private final DisplayImageOptions displayOptions;

		PhotoGridAdapter(Context context) {
			inflater = LayoutInflater.from(context);

			// placeholder images for the loading, empty and failed states
			DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
			builder.showImageOnLoading(R.drawable.loading_image_small);
			builder.showImageForEmptyUri(R.drawable.ic_empty);
			builder.showImageOnFail(R.drawable.ic_error);
			builder.cacheInMemory(true);
			builder.cacheOnDisk(true);
			builder.considerExifParams(true);

			// RGB_565 uses two bytes per pixel and drops alpha, half the memory of ARGB_8888; EXIF
			// orientation is applied, and results are cached both in memory and on disk.
			displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
		}

		@Override
		public final int getCount() {
			return photoPaths.size();
		}

		/**
		 * No item object is exposed; the position itself serves as the row id.
		 */
		@Override
		public final Object getItem(int position) {
			return null;
		}

		@Override
		public final long getItemId(int position) {
			return position;
		}

		@Override
		public final View getView(int position, View view,
				ViewGroup parent) {
			// Cells are recycled: a new cell is inflated once and its ImageView and ProgressBar
			// are kept in a ViewHolder tag, which later calls read back instead of searching the
			// layout again.
			final ViewHolder holderRef;
			if (view == null) {
				view = inflater.inflate(R.layout.item_grid_image,
						parent, false);
				ViewHolder holder = new ViewHolder();
				assert view != null;
				holder.image = (ImageView) view.findViewById(R.id.image);
				holder.progress = (ProgressBar) view
						.findViewById(R.id.progress);
				view.setTag(holder);
				holderRef = holder;
			} else {
				holderRef = (ViewHolder) view.getTag();
			}

			// The bar is reset to 0 and shown when loading starts, then hidden on failure or
			// completion. Progress updates in between turn bytes read into a percentage, and
			// multiplying by 100.0f before dividing keeps the fraction: 512 of 2048 gives 25,
			// where integer division would give 0.
			ImageLoader.getInstance().displayImage(photoPaths.get(position),
					holderRef.image, displayOptions,
					new SimpleImageLoadingListener() {
						@Override
						public final void onLoadingStarted(String imageUri, View view) {
							holderRef.progress.setProgress(0);
							holderRef.progress.setVisibility(View.VISIBLE);
						}

						@Override
						public final void onLoadingFailed(String imageUri, View view, FailReason failReason) {
							holderRef.progress.setVisibility(View.GONE);
						}

						@Override
						public final void onLoadingComplete(String imageUri, View view,
								Bitmap loadedImage) {
							holderRef.progress.setVisibility(View.GONE);
						}
					}, (imageUri, progressView, current, total) -> holderRef.progress.setProgress(Math
							.round(100.0f * current / total)));

			return view;
		}
	}

	/**
	 * Per-cell view references, stored by getView as the recycled view's tag.
	 */
	static final class ViewHolder {
		ImageView image;
		ProgressBar progress;
	}
}
