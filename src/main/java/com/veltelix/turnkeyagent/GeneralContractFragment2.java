/*
 * Builds a document upload screen with a two-column document grid backed by the fragment's own
 * list and an item touch helper. onCreateView tints the floating button and sets the action bar
 * title. Taps on the floating button and the upload row reach showPhotoDrawer and
 * showUploadFragment through PhotoDrawerClickListener2 and UploadClickListener, and both animate
 * frames through AppUtils. onBackPressed closes the photo drawer when it is visible. The grid, its
 * layout manager and the adapter are created per view and dropped in onDestroyView.
 */
package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.github.clans.fab.FloatingActionButton;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class GeneralContractFragment2 extends BaseFragment {
    private LinearLayout downloadAllLayout;
    private LinearLayout uploadLayout;
    private LinearLayout cameraUploadLayout;
    private FrameLayout loanScreenLayout, photoLayout, drawerPhotoLayout;

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    /**
     * The list belongs to the fragment, so it outlives each view and is handed to every new
     * adapter. This class itself never fills it.
     */
    private final ArrayList<Entity<Document>> documents = new ArrayList<>();

    private DocumentGridAdapter adapter;

    /**
     * Stays null until initGridImage finds the image inside a given view.
     */
    private ImageView gridImageView = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_document_tab_general_contract, container, false);
        setHasOptionsMenu(true);

        downloadAllLayout = (LinearLayout) rootView.findViewById(R.id.layoutDownLoadAllLoanDocs);
        uploadLayout = (LinearLayout) rootView.findViewById(R.id.layoutUploadFromDevice);
        cameraUploadLayout = (LinearLayout) rootView.findViewById(R.id.layoutCameraUpload);

        loanScreenLayout = (FrameLayout) rootView.findViewById(R.id.frameLayoutLoanScreen);
        photoLayout = (FrameLayout)rootView.findViewById(R.id.framephotoLayout);

        FloatingActionButton photoDrawerButton = (FloatingActionButton)rootView.findViewById(R.id.fab_1);
        photoDrawerButton.setColorNormal(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));
        photoDrawerButton.setColorPressed(ContextCompat.getColor(getActivity(), R.color.TurnKeyDarkGreen));

        photoDrawerButton.setOnClickListener(new PhotoDrawerClickListener2(this));
        // This cast fails unless the host activity is an ActivityAgent. The null check covers an
        // activity that has no support action bar.
        ActionBar actionBar = ((ActivityAgent) getActivity()).getSupportActionBar();

        if (actionBar != null) {
            actionBar.setTitle("Upload Your Docs");
        }

        drawerPhotoLayout = (FrameLayout)rootView.findViewById(R.id.frameLayoutDrawerPhoto);

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);

        // The adapter holds this fragment only weakly, so the adapter does not keep the fragment
        // alive.
        adapter = new DocumentGridAdapter(documents, new WeakReference<>(this));

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);

        ItemTouchCallback callback  = new ItemTouchCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);


        uploadLayout.setOnClickListener(new UploadClickListener(this));
        // The camera row gets the shared do-nothing listener, so taps on it have no effect.
        cameraUploadLayout.setOnClickListener(NoOpClickListener5.instance);

        return rootView;
    }

    final void showPhotoDrawer() {
        AppUtils.slideInFrameUp(drawerPhotoLayout, getActivity());
    }

    /**
     * Replaces whatever sits in logoLayout with a new upload fragment. This transaction is not
     * added to the back stack. The loan screen and photo frames then slide up together.
     */
    final void showUploadFragment() {
        DocumentUploadFragment uploadFragment = new DocumentUploadFragment();
        getChildFragmentManager().beginTransaction().replace(R.id.logoLayout, uploadFragment, "DocumentUpload").commit();
        AppUtils.slideInViewsUp(loanScreenLayout, photoLayout, getActivity());
    }

    final void initGridImage(View v){
        gridImageView = (ImageView) v.findViewById(R.id.gridImageView);
        AppUtils.slideInFrameUp(drawerPhotoLayout, getActivity());
    }

    /**
     * A true result means the press was consumed by sliding the visible drawer down. Any other
     * visibility returns false and leaves the press to the caller.
     */
    @Override
    public boolean onBackPressed() {
            if(drawerPhotoLayout.getVisibility() == View.VISIBLE)
            {
                AppUtils.slideOutFrameDown(drawerPhotoLayout, getActivity());
                return true;
            }

           return false;
    }



    @Override
    public void onDestroyView() {

        if (recyclerView != null) {
            // Clearing the adapter unregisters the grid from it before both references are
            // dropped. The null check skips this if no view was created.
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;
        gridLayoutManager = null;

        super.onDestroyView();
    }

}
