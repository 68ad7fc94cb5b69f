/*
 * Uploads either a set of photos or one PDF as agent documents, the mode chosen by a static flag
 * set in newInstance. Creating the view launches the matching picker at once: picked photos show
 * in a draggable grid, while a picked PDF opens the details dialog straight away. The details
 * dialog's result supplies title, type and notes. Each file then goes up in two steps: a record is
 * requested through newAgentDocument, and the file is PUT to the URL in the reply. Photos go one
 * at a time, each reply starting the next request, while the PDF ends by swapping in
 * DocumentManagerFragment when there is no parent fragment.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.ContractGeneral;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import retrofit2.Callback;
import retrofit2.Response;

public final class DocumentUploadFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private RecyclerView.LayoutManager layoutManager;
    private GridAdapter adapter;
    private ItemTouchHelper touchHelper;
    /**
     * Request code for the details dialog, package-visible so UploadDialogClickListener targets
     * this fragment with the same value; a result with it carries the title, type and notes
     * extras.
     */
    static int requestDetails = 12;
    private static  int requestPdf = 13;
    /**
     * Title and type are static, so they outlive any one instance and hold the last dialog answers
     * until the next answer replaces them.
     */
    private static  String docTitle = "";
    private static  String docType = "";
    /**
     * Static and set by newInstance, so every instance shares it; the latest newInstance call
     * decides the mode for the next onCreateView.
     */
    private static  boolean isPhotoUpload = true;
    /**
     * When set, it is copied into each record's meta, and onActivityResult starts an upload on any
     * result.
     */
    private static  Long prequalId;
    /**
     * Paths from the latest album pick, in picker order; photo uploads walk this list by
     * uploadIndex.
     */
    private ArrayList<String> imagePaths;
    private ProgressDialog progressDialog;

    private AgentInfo agentInfo;
    private String currentPath;
    private Uri pdfUri;
    /**
     * Cleared when an upload starts and set by any failed record request, local error or failed
     * PUT; read once the last photo reply is in.
     */
    private boolean uploadFailed = false;
    private String docNotes = "";
    /**
     * Index into imagePaths of the photo whose record is being created. It advances once per
     * server reply and starts again at zero with each upload.
     */
    private int uploadIndex = 0;
    /**
     * The bundle carries nothing; the mode travels only through the static isPhotoUpload.
     */
    public static DocumentUploadFragment newInstance(boolean isPhotosUpload){
        DocumentUploadFragment frag = new DocumentUploadFragment();
        Bundle args = new Bundle();
        isPhotoUpload = isPhotosUpload;
        frag.setArguments(args);
        return frag;
    }

    /**
     * Handles the reply to one photo's record request, then either starts the next photo or, after
     * the last one, dismisses the dialog and shows the outcome.
     */
    private Callback<Entity<Document>> photoUploadCallback = new retrofit2.Callback<Entity<Document>>() {

        @Override
        public void onResponse(retrofit2.Call<Entity<Document>> call, Response<Entity<Document>> response) {
            if (response.isSuccessful() && response.body() != null) {
                try {
                    // Only one record request is in flight at a time, so uploadIndex still points
                    // at the photo this reply belongs to.
                    String path =imagePaths.get(uploadIndex);
                    currentPath = path;
                    Document doc = response.body().getValue();
                    // The new record's URL is where the file bytes are sent.
                    String postUrl = doc.getUrl();

                    File file;

                    // Only lower-case .png and .jpg endings are shrunk to a temp file first;
                    // photo.jpeg or photo.JPG is sent from its own path unchanged.
                    if (currentPath.endsWith(".png") || currentPath.endsWith(".jpg")){
                        file = AppUtils.shrinkImageToTempFile(getActivity(), currentPath);
                    }else {
                        file = new File(currentPath);
                    }

                    // Expect: 100-continue lets the server refuse the PUT before the file body is
                    // sent.
                    Request request = new Request.Builder()
                            .url(postUrl)
                            .method("PUT", RequestBody.create(MediaType.parse(""), file))
                            .header("Expect", "100-continue")
                            .build();

                    OkHttpClient client = new OkHttpClient();

                    // The PUT runs asynchronously. A failed PUT marks the upload failed once it
                    // answers, which for the last photo is after the chain has ended.
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            e.printStackTrace();
                            uploadFailed = true;
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            if (!response.isSuccessful()) {
                                uploadFailed = true;
                                throw new IOException("Unexpected code " + response);
                            }

                        }
                    });
                } catch (Exception e) {
                    // A local error, such as a failed shrink, marks the upload failed and
                    // dismisses the dialog, but the chain below still moves on to the next photo.
                    e.printStackTrace();
                    uploadFailed = true;
                    progressDialog.dismiss();
                    Crashlytics.logException(e);
                }
            } else {
                uploadFailed = true;
            }
            // This advances even when the record request was unsuccessful, so that photo is
            // skipped rather than retried, and the upload ends as failed. With 3 paths, the third
            // reply brings uploadIndex to 3 and ends the chain.
            uploadIndex ++;
            if (uploadIndex >= imagePaths.size()) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                if (uploadFailed){
                    Toast.makeText(getActivity(), "Photo(s) Upload Failed..", Toast.LENGTH_SHORT).show();
                }else {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    Toast.makeText(getActivity(), "Photo(s) Uploaded Successfully!", Toast.LENGTH_SHORT).show();
                    getParentFragment();
                }
            } else {
                uploadPhotos();
            }
        }

        @Override
        public void onFailure(retrofit2.Call<Entity<Document>> call, Throwable t) {
            progressDialog.dismiss();
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };


    /**
     * Handles the single PDF record reply: it PUTs the picked file to the record's URL, then
     * dismisses the dialog and navigates without waiting for the PUT.
     */
    private Callback<Entity<Document>> pdfUploadCallback = new retrofit2.Callback<Entity<Document>>() {

        @Override
        public void onResponse(retrofit2.Call<Entity<Document>> call, Response<Entity<Document>> response) {
            if (response.isSuccessful() && response.body() != null) {
                try {
                    Document doc = response.body().getValue();
                    String postUrl = doc.getUrl();

                    // When the uri doesn't resolve to a file, a temp copy of its content is made
                    // and sent instead.
                    File file = FileUtils.getFile(getHostContext(), pdfUri);
                    if (file == null){
                        file = FileUtils.copyToTempFile(getHostContext(), pdfUri);
                    }

                    ContentResolver cR = getHostContext().getContentResolver();
                    // The content resolver's type for the picked uri becomes the PUT's media type.
                    String mime = cR.getType(pdfUri);

                    RequestBody requestFile = RequestBody.create(MediaType.parse(mime), file);


                    Request request = new Request.Builder()
                            .url(postUrl)
                            .method("PUT", requestFile)
                            .header("Expect", "100-continue")
                            .build();

                    OkHttpClient client = new OkHttpClient();
                    // Captured now so the result toast uses this activity even after the fragment
                    // is replaced below.
                    final Activity activity = getHostContext();

                    // The toast tells how the PUT went, once it has answered.
                    client.newCall(request).enqueue(new okhttp3.Callback() {
                        @Override
                        public void onFailure(okhttp3.Call call, IOException e) {
                            e.printStackTrace();
                            showPdfResult(activity, true);
                        }

                        @Override
                        public void onResponse(okhttp3.Call call, okhttp3.Response response) throws IOException {
                            // Any non-2xx status counts as failed, the same as a transport error
                            // above.
                            showPdfResult(activity, !response.isSuccessful());
                            if (!response.isSuccessful()) {
                                throw new IOException("Unexpected code " + response);
                            }

                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    uploadFailed = true;
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }

                    Crashlytics.logException(e);
                }
            }
            // Runs whether or not the record request succeeded, without waiting for the PUT.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            // Only a top-level instance navigates to DocumentManagerFragment; inside a parent
            // fragment it stays where it is.
            if (getParentFragment() == null) {
                DocumentManagerFragment nextFrag = new DocumentManagerFragment();
                getActivity().getFragmentManager().beginTransaction().replace(R.id.frame_container_1, nextFrag).commit();
            }
        }

        @Override
        public void onFailure(retrofit2.Call<Entity<Document>> call, Throwable t) {
            progressDialog.dismiss();
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * OkHttp runs its callbacks on a background thread, so the toast is posted to the UI thread of
     * the given activity.
     */
    private static void showPdfResult(final Activity activity, final boolean failed) {
        activity.runOnUiThread(() -> Toast.makeText(activity, failed ? "Upload Failed.." : "Uploaded Successfully", Toast.LENGTH_SHORT).show());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_upload_photos_documents, container, false);
        setHasOptionsMenu(true);
        imagePaths = new ArrayList<>();
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        Button btnUpload = (Button) rootView.findViewById(R.id.buttonUploadPhotos);
        // Three thumbnails per grid row.
        layoutManager = new GridLayoutManager(getHostContext(), 3);

        // agentInfo is set only under ActivityAgent, which is also the only case in which the
        // upload methods read it.
        if (getActivity() instanceof ActivityAgent){
            agentInfo = ((ActivityAgent)getActivity()).agentInfo;
        }

        Intent intent;
        // The picker opens as soon as the view is created, so it opens again each time the view is
        // rebuilt.
        if (isPhotoUpload) {
            intent = new Intent(getHostContext(), AlbumSelectActivity.class);
            intent.putExtra("limit", 10);
            startActivityForResult(intent, 2000);
        } else {
            intent = new Intent();
            intent.setType("application/pdf");
            intent.setAction(Intent.ACTION_GET_CONTENT);
            startActivityForResult(Intent.createChooser(intent,
                    "Select Pdf"), requestPdf);
        }

        btnUpload.setOnClickListener(new UploadDialogClickListener(this));

        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Details dialog answer: stores title, type and notes, shows the progress dialog and
        // starts from the first photo with the failure flag cleared.
        if (resultCode == Activity.RESULT_OK && requestCode == DocumentUploadFragment.requestDetails) {
            docTitle = data.getStringExtra("com.Veltelix.DocTitle");
            docType = data.getStringExtra("com.Veltelix.DocType");
            docNotes = data.getStringExtra("com.Veltelix.DocNotes");
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setTitle("Uploading");
            progressDialog.setMessage("Uploading files...");
            progressDialog.setIndeterminate(false);
            progressDialog. show();
            uploadIndex = 0;
            uploadFailed = false;

            if (isPhotoUpload) {
                uploadPhotos();
            }else {
                uploadPdf();
            }

            return;
        }

        // An album pick replaces the previous selection and rebuilds the grid.
        if (requestCode == 2000 && resultCode == Activity.RESULT_OK && data != null) {
            ArrayList<Image> images = data.getParcelableArrayListExtra("images");
            imagePaths.clear();

            for (Image image : images) {
                imagePaths.add(image.path);
            }

            adapter = new GridAdapter(buildThumbnails(imagePaths));
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);

            ItemTouchCallback callback = new ItemTouchCallback(adapter);
            // The old helper is detached so only one helper handles drags on the list.
            if (touchHelper != null) touchHelper.attachToRecyclerView(null);
            touchHelper = new ItemTouchHelper(callback);
            touchHelper.attachToRecyclerView(recyclerView);
        }

        // Keeps the picked PDF's uri for pdfUploadCallback and opens the details dialog, whose
        // answer comes back under requestDetails.
        if (requestCode == requestPdf) {
            try {
                pdfUri = data.getData();
                FragmentManager fm = getFragmentManager();
                DocumentInfoDialog dialog = new DocumentInfoDialog();
                dialog.setTargetFragment(this, requestDetails);
                dialog.show(fm, "general");
            }catch (Exception e){
                Crashlytics.log(e.getMessage());
            }
        }

        // Runs for every result, whatever its code, once prequalId is set.
        if (prequalId != null){
            if (isPhotoUpload) {
                uploadPhotos();
            }else {
                uploadPdf();
            }
        }
    }

    /**
     * Decodes each path twice, first for its bounds only and then at a sample size that brings it
     * near 125 by 125, and turns it upright from its EXIF tag.
     */
    private static ArrayList<GridAdapter.GridItem> buildThumbnails(ArrayList<String> imagePaths_) {
        ArrayList<GridAdapter.GridItem> gridItems = new ArrayList<>();

        for (int j = 0; j < imagePaths_.size(); j++) {

            String path = imagePaths_.get(j);
            BitmapFactory.Options options_ = new BitmapFactory.Options();
            options_.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options_);
            options_.inSampleSize = AppUtils.calculateInSampleSize(options_, 125, 125);
            options_.inJustDecodeBounds = false;
            // A sample size of 4 decodes a 4000 by 3000 photo as 1000 by 750, so thumbnails never
            // load the full image.
            Bitmap bitmap = BitmapFactory.decodeFile(path, options_);

            gridItems.add(new GridAdapter.GridItem(path, "", AppUtils.rotateImageByExif(path, bitmap)));


        }
        return gridItems;
    }

    @Override
    public void onDestroyView() {
        // Releases the adapter and views along with the fragment's view; imagePaths and
        // touchHelper stay on the fragment.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }
        adapter = null;
        layoutManager = null;

        super.onDestroyView();
    }

    /**
     * Builds the record for the photo at uploadIndex and enqueues it; photoUploadCallback sends
     * the file and calls this again for the next index.
     */
    private void uploadPhotos()
    {

        Document doc = new Document();
        // Each name is the title plus the index: title Kitchen and index 2 give Kitchen2.
        doc.setName(docTitle + String.valueOf(uploadIndex));

        Calendar currentDate = Calendar.getInstance();
        doc.setCreated(currentDate);

        ContractGeneral meta = new com.veltelix.turnkeycore.Model.ContractGeneral();

        // Author is set only under ActivityAgent, matching where agentInfo is set.
        if (getHostContext() instanceof ActivityAgent){
            meta.setAuthor(agentInfo.getName());
        }
        meta.setType(docType);
        meta.setDescription(docNotes);
        meta.setUploaded(true);

        if (prequalId != null){
            meta.setPrequalId(prequalId);
        }

        doc.setMeta(meta);

        ApiUtils.getAuthed(getActivity())
                .newAgentDocument(doc)
                .enqueue(photoUploadCallback);
    }

    /**
     * Builds the single PDF record; pdfUploadCallback sends the file once the record exists.
     */
    private void uploadPdf() {

        Document doc = new Document();
        String title = docTitle;
        // endsWith is case-sensitive: Lease becomes Lease.pdf, Lease.pdf stays as it is, and
        // Lease.PDF becomes Lease.PDF.pdf.
        if (!title.endsWith(".pdf")){
            title = title + ".pdf";
        }
        doc.setName(title);

        Calendar currentDate = Calendar.getInstance();
        doc.setCreated(currentDate);

        ContractGeneral meta = new com.veltelix.turnkeycore.Model.ContractGeneral();

        if (getHostContext() instanceof ActivityAgent){
            meta.setAuthor(agentInfo.getName());
        }
        meta.setType(docType);
        meta.setDescription(docNotes);
        meta.setUploaded(true);

        if (prequalId != null){
            meta.setPrequalId(prequalId);
        }

        doc.setMeta(meta);

        ApiUtils.getAuthed(getActivity())
                .newAgentDocument(doc)
                .enqueue(pdfUploadCallback);
    }
}
