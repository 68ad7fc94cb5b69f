/*
 * Album picks (up to 80, request 2000) replace the path list, while a camera shot (request 1888)
 * is saved to the media store and appended to it. After either result the thumbnails, adapter and
 * drag helper are all rebuilt from the full list, so right after each result the grid matches
 * imagePaths. Launching either picker slides the drawer down. returnSelection passes the list on
 * only when the parent is a ListingEditFragment or NewListingFragment.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

/**
 * Gathers listing photos from the album or camera into a reorderable grid. The path list, in the
 * grid's order, is handed to the parent fragment when the return button is pressed.
 */
public final class ListingPhotoUploadFragment extends BaseFragment {

    /**
     * The picker drawer, slid down once either picker has been launched.
     */
    private FrameLayout drawerContainer;
    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GridAdapter adapter;
    private static String listingIdKey = "listingId";
    /**
     * Photo paths in pick or capture order; returnSelection rewrites the list in the grid's order
     * before handing it over.
     */
    private ArrayList<String> imagePaths;
    private Context context;
    /**
     * Kept so the previous helper can be detached when the grid is rebuilt.
     */
    private ItemTouchHelper touchHelper;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload_photos_new_listing, container, false);
        imagePaths = new ArrayList<>();

        setHasOptionsMenu(true);

         context = getHostContext();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        Button btnSubmit = (Button) rootView.findViewById(R.id.buttonReturnDetails);
        layoutManager = new GridLayoutManager(getHostContext(), 3);
        drawerContainer = (FrameLayout) rootView.findViewById(R.id.frameLayoutDrawerPhoto);

        LinearLayout deviceUpload = (LinearLayout) rootView.findViewById(R.id.layoutUploadFromDevice);
        deviceUpload.setOnClickListener(new DeviceUploadClickListener(this));

        LinearLayout cameraUpload = (LinearLayout) rootView.findViewById(R.id.layoutCameraUpload);
        cameraUpload.setOnClickListener(new CameraUploadClickListener(this));

        btnSubmit.setOnClickListener(new ReturnDetailsClickListener(this));

        return rootView;
    }

    final void openAlbum() {
        Intent intent = new Intent(getHostContext(), AlbumSelectActivity.class);
        // Up to 80 photos per pick; the result replaces any earlier selection.
        intent.putExtra("limit", 80);
        startActivityForResult(intent, 2000);
        AppUtils.slideOutFrameDown(drawerContainer, getHostContext());
    }

    /**
     * Launches capture only when AppUtils.checkCameraPermission returns true and storage write is
     * granted, since the shot is inserted into the media store; otherwise nothing happens and the
     * drawer isn't slid down.
     */
    final void openCamera() {
        if (AppUtils.checkCameraPermission(getHostContext(), getHostContext())) {
            if (ContextCompat.checkSelfPermission(getHostContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            Intent cameraIntent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
            startActivityForResult(cameraIntent, 1888);
            AppUtils.slideOutFrameDown(drawerContainer, getHostContext());
        }
    }

    /**
     * With no grid yet, imagePaths is handed over as it is; a parent of any other type receives
     * nothing.
     */
    final void returnSelection() {

        Fragment frag = getParentFragment();

        // Dragging reorders only the grid's items, so the paths are taken in the grid's order.
        if (adapter != null) {
            imagePaths.clear();
            for (GridAdapter.GridItem item : adapter.items) imagePaths.add(item.name);
        }

        if (frag instanceof ListingEditFragment) {
            ((ListingEditFragment) frag).setPhotos(imagePaths);
        }

        if (frag instanceof NewListingFragment) {
            ((NewListingFragment) frag).setPhotos(imagePaths);
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // ACTION_IMAGE_CAPTURE without an output uri returns only a small bitmap in the data
        // extra, which is stored in the media store so it gets a file path like album picks.
        if (requestCode == 1888 && resultCode == Activity.RESULT_OK) {

            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            Context inContext = getActivity();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bytes);

            // insertImage returns a content uri string; the query below reads that entry's DATA
            // column to turn it into a file path.
            String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), bitmap, "Title", null);
            Uri contentUri = Uri.parse(path);
            Cursor cursor = getActivity().getContentResolver().query(contentUri, null, null, null, null);
            cursor.moveToFirst();
            int idx = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            String mainpath = cursor.getString(idx);
            cursor.close();
            File file = new File(mainpath);
            String absoluteFilePath = file.getAbsolutePath();

            // A shot is appended: three album photos plus one shot give four, and the whole grid
            // is rebuilt from them.
            imagePaths.add(absoluteFilePath);

            ArrayList<GridAdapter.GridItem> gridItems = buildThumbnails(imagePaths);

            adapter = new GridAdapter(gridItems);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            ItemTouchCallback callback = new ItemTouchCallback(adapter);
            // Detached first so only one helper handles drags.
            if (touchHelper != null) touchHelper.attachToRecyclerView(null);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }

        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            // An album pick replaces the list, camera shots included: five photos picked after a
            // shot leave exactly those five.
            imagePaths.clear();

            for (Image image : images) {
                imagePaths.add(image.path);
            }

            ArrayList<GridAdapter.GridItem> gridItems = buildThumbnails(imagePaths);

            adapter = new GridAdapter(gridItems);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            ItemTouchCallback callback = new ItemTouchCallback(adapter);
            if (touchHelper != null) touchHelper.attachToRecyclerView(null);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }

    }

    /**
     * Prepare the Thumbnail image details to use in the GridView
     *
     * @param imagePaths_ an array of paths for the images
     * @return an array of GridItems
     */
    private static ArrayList<GridAdapter.GridItem> buildThumbnails(ArrayList<String> imagePaths_) {

        ArrayList<GridAdapter.GridItem> gridItems = new ArrayList<>();

        for (int j = 0; j < imagePaths_.size(); j++) {

            String path = imagePaths_.get(j);

            BitmapFactory.Options options_ = new BitmapFactory.Options();
            // The first decode reads only the size, so the sample size can be chosen before any
            // pixels are loaded.
            options_.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options_);
            options_.inSampleSize = AppUtils.calculateInSampleSize(options_, 125, 125);
            options_.inJustDecodeBounds = false;

            Bitmap bitmap = BitmapFactory.decodeFile(path, options_);
            // Rotated by its EXIF tag so the thumbnail shows upright.
            Bitmap rotated = AppUtils.rotateImageByExif(path, bitmap);

            // The path goes in as the item's first field, which returnSelection reads back as
            // item.name.
            gridItems.add(new GridAdapter.GridItem(path, "", rotated));
        }

        return gridItems;
    }

    @Override
    public void onDestroyView() {
        // Releases the grid's views along with the fragment's view; imagePaths is kept.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

}
