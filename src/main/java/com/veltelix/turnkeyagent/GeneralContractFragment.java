/*
 * Shows an agent the documents shared by their buyer and seller clients in a two-column grid, and
 * lets them view, unshare, edit or share the selected one. Loading is a chain of Retrofit
 * callbacks: the buyer list, then each buyer's documents one request at a time, then the seller
 * list and each seller's documents. Every document is appended to one list, with clientIndex as
 * the shared cursor, and the grid adapter is built only at the end. showDocument sets
 * currentDocument and opens the options drawer; its buttons reach loadDocument, unshareDocument,
 * the share dialog and the edit flow through small listener classes. Viewing fetches the document
 * again, downloads its file on a background task and hands it to an outside viewer, while a
 * successful unshare or edit restarts the whole load.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.ContractGeneral;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.SellerInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class GeneralContractFragment extends BaseFragment {
    /**
     * Agent id read from the host ActivityAgent each time the view is created.
     */
    private long userId;

    /**
     * Request code matched in onActivityResult; only a RESULT_OK result with this code updates the
     * current document.
     */
    static int editRequestCode = 12;
    /**
     * Given by ShareClickListener2 as the share dialog's target request code; onActivityResult
     * does not act on it.
     */
    static int shareRequestCode = 13;

    private RecyclerView recyclerView;
    private GridLayoutManager gridLayoutManager;
    private DocumentGridAdapter adapter;
    /**
     * Kept so that each grid rebuild can detach the previous helper before attaching a new one to
     * the same RecyclerView.
     */
    private ItemTouchHelper itemTouchHelper;

    private FrameLayout photoDrawer;
    private LinearLayout uploadFromDeviceLayout;
    private LinearLayout cameraUploadLayout;

    /**
     * Container that openUploadFragment places the upload child fragment into.
     */
    private FrameLayout photoLayout;
    private FrameLayout contractOptionsDrawer;
    private FrameLayout loanScreenLayout;

    /**
     * Document selected in the grid, set by showDocument and replaced by the server copy in
     * documentCallback; loadDocument, unshareDocument, the share listener, onActivityResult and
     * updateCallback read it.
     */
    Entity<Document> currentDocument;
    private TextView fileNameView;
    private TextView fileAuthorView;
    private TextView fileDateView;

    private Button viewButton;
    private Button deleteButton;
    private Button shareButton;
    private TextView editDetailsView;

    /**
     * Accumulates documents across the buyer walk and then the seller walk. A reload clears it
     * first.
     */
    private ArrayList<Entity<Document>> documents = new ArrayList<>();
    /**
     * Hold the last successfully fetched client lists; an unsuccessful list response keeps the
     * previous contents, which start empty.
     */
    private ArrayList<Entity<BuyerInfo>> buyers = new ArrayList<>();
    private ArrayList<Entity<SellerInfo>> sellers = new ArrayList<>();
    /**
     * Cursor shared by both walks: it indexes buyers while buyer documents load, then
     * sellersCallback sets it to 0 for sellers, and each document response advances it by one.
     */
    private int clientIndex = 0;
    private ImageView previewImage = null;

    /**
     * The empty arguments bundle makes getArguments() return a non-null Bundle.
     */
    public static GeneralContractFragment newInstance() {
        Bundle args = new Bundle();

        GeneralContractFragment fragment = new GeneralContractFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_document_tab_general_contract, container, false);
        setHasOptionsMenu(true);

        // The host must be an ActivityAgent; the cast throws ClassCastException otherwise.
        userId = ((ActivityAgent) getHostActivity()).agentId;

        uploadFromDeviceLayout = (LinearLayout) view.findViewById(R.id.layoutUploadFromDevice);
        cameraUploadLayout = (LinearLayout) view.findViewById(R.id.layoutCameraUpload);

        photoLayout = (FrameLayout) view.findViewById(R.id.framephotoLayout);
        loanScreenLayout = (FrameLayout) view.findViewById(R.id.frameLayoutLoanScreen);
        contractOptionsDrawer = (FrameLayout) view.findViewById(R.id.frameLayoutDrawerContractOptions);
        fileNameView = (TextView) view.findViewById(R.id.textViewFileName);
        fileAuthorView = (TextView) view.findViewById(R.id.textViewFileAuthor);
        fileDateView = (TextView) view.findViewById(R.id.textViewFileDate);

        viewButton = (Button) view.findViewById(R.id.buttonView);
        shareButton = (Button) view.findViewById(R.id.buttonShare);
        deleteButton = (Button) view.findViewById(R.id.buttonDelete);
        editDetailsView = (TextView) view.findViewById(R.id.textViewEditDetails);

        FloatingActionButton photoFAB = ((FloatingActionButton) view.findViewById(R.id.fab_1));
        photoFAB.setColorNormal(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));
        photoFAB.setColorPressed(ContextCompat.getColor(getHostActivity(), R.color.TurnKeyDarkGreen));

        photoFAB.setOnClickListener(new PhotoDrawerClickListener(this));

        ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("Upload Your Docs");
        }

        photoDrawer = (FrameLayout) view.findViewById(R.id.frameLayoutDrawerPhoto);

        // The load starts before recyclerView is looked up; the order works because Retrofit
        // delivers enqueue callbacks on the main thread, after onCreateView has returned.
        ApiUtils.getAuthed(getHostActivity()).getClientsBuyers().enqueue(buyersCallback);

        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        // Two columns; the manager is set on the RecyclerView only when a callback builds the
        // grid.
        gridLayoutManager = new GridLayoutManager(getHostActivity(), 2);

        uploadFromDeviceLayout.setOnClickListener(new UploadTypeClickListener(this));
        cameraUploadLayout.setOnClickListener(NoOpClickListener3.instance);
        viewButton.setOnClickListener(new ViewDocumentClickListener(this));
        shareButton.setOnClickListener(new ShareClickListener2(this));
        deleteButton.setOnClickListener(new DeleteClickListener3(this));
        editDetailsView.setOnClickListener(new DetailsDialogClickListener(this));

        SearchManager searchManager = (SearchManager) getHostActivity().getSystemService(Context.SEARCH_SERVICE);

        SearchView searchView = (SearchView) view.findViewById(R.id.searchViewDocuments);
        searchView.setQueryHint("Search by Client or Document");
        // Searchable configuration is taken from the host activity's component.
        searchView.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));

        // Removes the default width cap so the search field can stretch across its container.
        searchView.setMaxWidth(Integer.MAX_VALUE);
        // Both a submit and every text change filter the adapter; until the first load creates an
        // adapter, queries change nothing.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // this is your adapter that will be filtered
                if (adapter != null) {
                    adapter.getFilter().filter(query);
                }
                // Returning false keeps the SearchView's default submit handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // this is your adapter that will be filtered
                if (adapter != null) {
                    adapter.getFilter().filter(newText);
                }
                // Returning false lets the SearchView also apply its default handling of the
                // change.
                return false;
            }
        });

        return view;
    }

    /**
     * Reached from PhotoDrawerClickListener on the floating action button.
     */
    final void showPhotoDrawer() {
        AppUtils.slideInFrameUp(photoDrawer, getHostActivity());
    }

    /**
     * Shows a dialog with a document/photo radio pair; Select hands the document button to
     * ShowUploadClickListener, and Cancel uses the shared cancel listener.
     */
    final void showUploadTypeDialog() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getHostActivity());

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        LayoutInflater li = (LayoutInflater) getHostActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, so the XML root's layout params are dropped and are set
        // explicitly on the next line.
        View v = li.inflate(R.layout.alert_select_doc_type, null);
        v.setLayoutParams(layoutParams);

        final RadioButton radioButtonDoc = (RadioButton) v.findViewById(R.id.radioButtonDoc);
        final RadioButton radioButtonPhotos = (RadioButton) v.findViewById(R.id.radioButtonPhotos);

        // Each button's listener is given the other button of the pair.
        radioButtonDoc.setOnClickListener(new UncheckDocClickListener(radioButtonPhotos));
        radioButtonPhotos.setOnClickListener(new UncheckPhotosClickListener(radioButtonDoc));

        alertDialogBuilder.setTitle("Select Upload Type");
        alertDialogBuilder.setView(v);

        alertDialogBuilder.setPositiveButton("Select", new ShowUploadClickListener(this, radioButtonDoc));
        alertDialogBuilder.setNegativeButton("Cancel", CancelDialogListener3.instance);
        alertDialogBuilder.show();
    }

    /**
     * clearDocRadio and clearPhotoRadio both just uncheck the button passed in.
     */
    static void clearDocRadio(RadioButton radioButton) {
        radioButton.setChecked(false);
    }

    static void clearPhotoRadio(RadioButton radioButton) {
        radioButton.setChecked(false);
    }

    /**
     * The upload mode comes from the given button: checked gives newInstance(false), unchecked
     * gives newInstance(true); for example a checked document button yields false.
     */
    final void openUploadFragment(RadioButton radioButton) {
        Bundle args = new Bundle();
        Fragment fragment;

        if (radioButton.isChecked()) {
            fragment = DocumentUploadFragment.newInstance(false);
        } else {
            fragment = DocumentUploadFragment.newInstance(true);
        }

        fragment.setArguments(args);
        // The upload fragment replaces whatever photoLayout holds, is tagged DocumentUpload and
        // goes on the child back stack under DocumentTabOffer.
        getChildFragmentManager().beginTransaction().replace(photoLayout.getId(), fragment, "DocumentUpload").addToBackStack("DocumentTabOffer").commit();
        AppUtils.slideInViewsUp(loanScreenLayout, photoLayout, getHostActivity());
    }

    /**
     * Called by CancelDialogListener3 for the upload-type dialog's Cancel button.
     */
    static void cancelDialog(DialogInterface dialogInterface) {
        dialogInterface.cancel();
    }

    /**
     * Fetches the selected document again from the endpoint that matches who shared it;
     * documentCallback then starts the download. Nothing is sent while no document is selected.
     */
    final void loadDocument() {
        if (currentDocument != null) {
            // The sharer type picks the endpoint: Buyer, Seller or ServiceProvider, each with the
            // stored sharer id and the document id; any other type sends nothing.
            if (currentDocument.getValue().getMeta().getOriginalSharerType().equals("Buyer")) {
                ApiUtils.getAuthed(getHostActivity()).getBuyerClientDocument(
                        currentDocument.getValue().getMeta().getOriginalSharerId(),
                        currentDocument.getId()
                ).enqueue(documentCallback);
            } else if (currentDocument.getValue().getMeta().getOriginalSharerType().equals("Seller")) {
                ApiUtils.getAuthed(getHostActivity()).getSellerClientDocument(
                        currentDocument.getValue().getMeta().getOriginalSharerId(),
                        currentDocument.getId()
                ).enqueue(documentCallback);
            } else if (currentDocument.getValue().getMeta().getOriginalSharerType().equals("ServiceProvider")) {
                ApiUtils.getAuthed(getHostActivity()).getServiceProviderSpecificDocument(
                        currentDocument.getValue().getMeta().getOriginalSharerId(),
                        currentDocument.getId()
                ).enqueue(documentCallback);
            }
        }
    }

    /**
     * Uses the same routing by sharer type as loadDocument but asks the server to stop sharing;
     * unshareCallback closes the drawer and reloads on success.
     */
    final void unshareDocument() {
        if (currentDocument != null) {
            if (currentDocument.getValue().getMeta().getOriginalSharerType().equals("Buyer")) {
                ApiUtils.getAuthed(getHostActivity()).unshareDocBuyerClient(
                        currentDocument.getValue().getMeta().getOriginalSharerId(),
                        currentDocument.getId()
                ).enqueue(unshareCallback);
            } else if (currentDocument.getValue().getMeta().getOriginalSharerType().equals("Seller")) {

                ApiUtils.getAuthed(getHostActivity()).unshareDocSellerClient(
                        currentDocument.getValue().getMeta().getOriginalSharerId(),
                        currentDocument.getId()
                ).enqueue(unshareCallback);
            } else if (currentDocument.getValue().getMeta().getOriginalSharerType().equals("ServiceProvider")) {
                ApiUtils.getAuthed(getHostActivity()).unshareWithServiceProvider(
                        currentDocument.getValue().getMeta().getOriginalSharerId(),
                        currentDocument.getId()
                ).enqueue(unshareCallback);
            }

        }
    }


    /**
     * Downloads the selected document's file into a TurnKeyFiles folder and opens it: the dialog
     * is shown on the UI thread, the copy runs on a worker thread, and onPostExecute opens the
     * result on the UI thread. A new instance is created for each download.
     */
    private class DocumentDownloadTask extends AsyncTask<String, String, String> {
        File storageDir = null;
        File downloadedFile;
        String fileName = "";
        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the progress dialog can be created and shown
            // here.
            progressDialog = new ProgressDialog(getHostActivity());
            progressDialog.setMessage("Loading File. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }

        @Override
        protected String doInBackground(String... f_url) {
            try {
                fileName = currentDocument.getValue().getName();
                URL url = new URL(f_url[0]);
                HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                urlConnection.setRequestMethod("GET");
                urlConnection.connect();

                // A status other than 200 is only logged here; for 4xx and 5xx statuses
                // getInputStream below throws, which the catch turns into a failed download.
                if (urlConnection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Crashlytics.log(urlConnection.getResponseMessage());
                }

                if (AppUtils.isExternalStorageMounted()) {
                    //Get File if SD card is present
                    storageDir = new File(Environment.getExternalStorageDirectory() + "/TurnKeyFiles");
                }
                // mkdir creates only the TurnKeyFiles level itself.
                if (!storageDir.exists()) {
                    storageDir.mkdir();
                }
                downloadedFile = new File(storageDir, fileName);
                // The document name must resolve to a file directly under the folder; a name such
                // as ../a.pdf resolves outside it and raises IOException, which the catch turns
                // into a failed download.
                if (!downloadedFile.getCanonicalPath().startsWith(storageDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // An existing file with the same name is reused; opening FileOutputStream below
                // truncates it, so an earlier download is overwritten.
                if (!downloadedFile.exists()) {
                    downloadedFile.createNewFile();
                }
                // The streams and the connection are closed even when the copy throws.
                try (FileOutputStream fileOutput = new FileOutputStream(downloadedFile);
                     InputStream inputStream = urlConnection.getInputStream()) {
                    // Copies in 1024-byte chunks; a 2500-byte file is written as 1024, 1024 and
                    // 452 bytes, and read returns -1 at the end.
                    byte[] buffer = new byte[1024];
                    int bufferLength = 0;//used to store a temporary size of the buffer
                    //now, read through the input buffer and write the contents to the file
                    while ((bufferLength = inputStream.read(buffer)) != -1) {
                        //add the data in the buffer to the file in the file output stream
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                } finally {
                    urlConnection.disconnect();
                }

            } catch (Exception e) {
                e.printStackTrace();
                downloadedFile = null;
                Crashlytics.logException(e);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String unused) {
            // Dismissed first so the dialog closes on both success and failure.
            progressDialog.dismiss();
            // the download failed, there is nothing to open
            if (downloadedFile == null) {
                return;
            }
            Intent target;
            // The suffix check is case-sensitive: report.pdf opens as application/pdf, while
            // report.PDF or photo.jpg are offered to image viewers.
            if (downloadedFile.getName().endsWith(".pdf")) {
                target = new Intent(Intent.ACTION_VIEW);
                // The read grant lets the receiving app open the content URI without its own
                // storage permission.
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                // FileProvider needs a provider declared with this authority whose paths cover the
                // file; otherwise getUriForFile throws IllegalArgumentException.
                target.setDataAndType(FileProvider.getUriForFile(
                        getHostActivity(),
                        "com.veltelix.turnkeyagent.provider",
                        downloadedFile), "application/pdf");

                // When no installed app handles the type, nothing opens and no message is shown.
                if (target.resolveActivity(getHostActivity().getPackageManager()) != null) {
                    getHostActivity().startActivity(target);
                }
            } else {
                target = new Intent(Intent.ACTION_VIEW);
                target.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                target.setDataAndType(FileProvider.getUriForFile(
                        getHostActivity(),
                        "com.veltelix.turnkeyagent.provider",
                        downloadedFile), "image/*");

                if (target.resolveActivity(getHostActivity().getPackageManager()) != null) {
                    getHostActivity().startActivity(target);
                }
            }
        }
    }

    /**
     * Called with a grid cell view and its document: keeps the cell's image view, makes the
     * document current and fills the options drawer with its name, author and creation time.
     */
    final void showDocument(View view, Entity<Document> document) {
        previewImage = (ImageView) view.findViewById(R.id.gridImageView);
        currentDocument = document;
        ContractGeneral meta = document.getValue().getMeta();
        meta.setUploaded(true);
        if (meta.isUploaded()) {
            AppUtils.slideInFrameUp(contractOptionsDrawer, getHostActivity());
            fileNameView.setText(currentDocument.getValue().getName());
            fileAuthorView.setText(meta.getAuthor());
            // Two-digit month, day and four-digit year, then 12-hour time with an AM/PM marker.
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
            fileDateView.setText(sdf.format(document.getValue().getCreated().getTime()));
        } else {
            AppUtils.slideInFrameUp(photoDrawer, getHostActivity());
        }
    }

    @Override
    public boolean hideOpenPanel() {
        if (photoLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(photoLayout, loanScreenLayout, getHostActivity());
            return true;
        } else if (photoDrawer.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutFrameDown(photoDrawer, getHostActivity());
            return true;
        } else if (contractOptionsDrawer.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutFrameDown(contractOptionsDrawer, getHostActivity());
            return true;
        }

        return false;
    }

    //Listeners for API response -------------------------------------------------
    //----------------------------------------------------------------------------
    private final Callback<ArrayList<Entity<Document>>> documentsCallback = new Callback<ArrayList<Entity<Document>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<Document>>> call, Response<ArrayList<Entity<Document>>> response) {
            // The list is replaced only by a usable body; otherwise the grid is rebuilt from
            // whatever documents already holds.
            if (response.isSuccessful() && response.body() != null) {
                documents.clear();
                for (Entity<Document> currentDoc : response.body()) {
                    documents.add(currentDoc);
                }
            }
            WeakReference<Fragment> weakObject = new WeakReference<>(GeneralContractFragment.this);
            // The adapter receives a new prepared list over the same entities plus a weak
            // reference to this fragment.
            adapter = new DocumentGridAdapter(prepareDocuments(documents), weakObject);
            // recyclerView is null after onDestroyView, so a response arriving then builds an
            // adapter but attaches nothing.
            if (adapter != null && recyclerView != null) {
                recyclerView.setLayoutManager(gridLayoutManager);
                recyclerView.setAdapter(adapter);
                ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
                // Detaching the old helper first leaves exactly one ItemTouchHelper on the
                // RecyclerView.
                if (itemTouchHelper != null) {
                    itemTouchHelper.attachToRecyclerView(null);
                }
                itemTouchHelper = new ItemTouchHelper(callback);
                itemTouchHelper.attachToRecyclerView(recyclerView);
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<Document>>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Gives every document a meta with an icon and returns the same entities, changed in place, in
     * a new list in the same order.
     */
    private static ArrayList<Entity<Document>> prepareDocuments(ArrayList<Entity<Document>> documents) {
        ArrayList<Entity<Document>> newDocuments = new ArrayList<>();
        for (Entity<Document> currentDocument : documents) {
            Document document = currentDocument.getValue();
            ContractGeneral meta = document.getMeta();
            if (meta != null) {
                // Uploaded documents get the uploaded icon, all others the hidden-file icon.
                meta.setDrawable(meta.isUploaded() ? R.drawable.file_uploaded_icon : R.drawable.ic_file_hidden);
            } else {
                // A document without meta gets a placeholder with description N/A and the uploaded
                // icon; for example two documents, one without meta, come back as the same two
                // entities, the second carrying this placeholder.
                meta = new ContractGeneral();
                meta.setDescription("N/A");
                meta.setDrawable(R.drawable.file_uploaded_icon);
            }
            document.setMeta(meta);
            currentDocument.setValue(document);
            newDocuments.add(currentDocument);
        }
        return newDocuments;
    }

    private final Callback<Entity<Document>> documentCallback = new Callback<Entity<Document>>() {
        @Override
        public void onResponse(Call<Entity<Document>> call, Response<Entity<Document>> response) {
            // An unsuccessful response or empty body shows nothing.
            if (response.isSuccessful() && response.body() != null) {
                // The server copy replaces the selection, so later reads of currentDocument,
                // including the download task's file name, use it.
                currentDocument = response.body();
                if (currentDocument.getValue().getUrl() != null) {
                    String fileUrl = currentDocument.getValue().getUrl();
                    // A fresh task is needed each time, because an AsyncTask instance can be
                    // executed only once.
                    new DocumentDownloadTask().execute(fileUrl);
                } else {
                    Toast.makeText(getHostActivity(), "No File Found!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onFailure(Call<Entity<Document>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * On success the drawer closes and the list is reloaded as it first loads: buyers, then
     * sellers.
     */
    private final Callback<Void> unshareCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            if (response.isSuccessful()) {
                AppUtils.slideOutFrameDown(contractOptionsDrawer, getHostActivity());
                Toast.makeText(getHostActivity(), "File Removed!", Toast.LENGTH_LONG).show();
                // The walk appends and starts at clientIndex, so both are reset. After a finished
                // walk clientIndex equals the seller count, say 2; without the reset, a list of 3
                // buyers would start at its third buyer.
                documents.clear();
                clientIndex = 0;
                ApiUtils.getAuthed(getHostActivity()).getClientsBuyers().enqueue(buyersCallback);
            } else {
                Toast.makeText(getHostActivity(), "No File Found!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    private final Callback<ArrayList<Entity<BuyerInfo>>> buyersCallback = new Callback<ArrayList<Entity<BuyerInfo>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<BuyerInfo>>> call, Response<ArrayList<Entity<BuyerInfo>>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // A list that cannot be read leaves buyers as it was, and the walk goes on with
                // it.
                buyers = response.body();
            }

            // A non-empty list starts the walk at clientIndex, which is 0 at first load and after
            // each reset; an empty list goes straight to sellers.
            if (buyers.size() > 0) {
                ApiUtils.getAuthed(getHostActivity()).getBuyerClientDocuments(
                        buyers.get(clientIndex).getId()
                ).enqueue(buyerDocumentsCallback);
            } else {
                ApiUtils.getAuthed(getHostActivity()).getClientsSellers().enqueue(sellersCallback);
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<BuyerInfo>>> call, Throwable t) {
            // A failed buyer-list call ends the chain here: no seller fetch and no grid rebuild.
            Crashlytics.logException(t);
        }
    };

    private final Callback<ArrayList<Entity<Document>>> buyerDocumentsCallback = new Callback<ArrayList<Entity<Document>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<Document>>> call, Response<ArrayList<Entity<Document>>> response) {
            if (response.isSuccessful() && response.body() != null) {
                for (Entity<Document> currentDoc : response.body()) {
                    // Each document is stamped with the Buyer type and the current buyer's id,
                    // which loadDocument and unshareDocument use to pick their endpoint.
                    currentDoc.getValue().getMeta().setOriginalSharerType("Buyer");
                    currentDoc.getValue().getMeta().setOriginalSharerId(buyers.get(clientIndex).getId());
                    documents.add(currentDoc);
                }
            } else {
                Toast.makeText(getSafeContext(), "Failed to get shared documents", Toast.LENGTH_LONG).show();
            }

            // For example, with 3 buyers the walk requests indexes 0, 1 and 2, then moves to
            // sellers with clientIndex at 3. A buyer whose request fails is skipped.
            clientIndex++;

            if (clientIndex < buyers.size()) {
                ApiUtils.getAuthed(getHostActivity()).getBuyerClientDocuments(
                        buyers.get(clientIndex).getId()
                ).enqueue(buyerDocumentsCallback);
            } else {
                ApiUtils.getAuthed(getHostActivity()).getClientsSellers().enqueue(sellersCallback);
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<Document>>> call, Throwable t) {
            // Unlike an unsuccessful response, a failed call does not advance; the chain stops and
            // the grid is not rebuilt.
            Crashlytics.logException(t);
            Toast.makeText(getSafeContext(), "Failed to get shared documents", Toast.LENGTH_LONG).show();
        }
    };

    private final Callback<ArrayList<Entity<SellerInfo>>> sellersCallback = new Callback<ArrayList<Entity<SellerInfo>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<SellerInfo>>> call, Response<ArrayList<Entity<SellerInfo>>> response) {
            // Reset before the seller walk, since the buyer walk leaves the cursor at the buyer
            // count.
            clientIndex = 0;
            if (response.isSuccessful() && response.body() != null) {
                sellers = response.body();
            }

            // With no sellers the grid is built at once from the buyer documents gathered so far.
            if (sellers.size() > 0) {
                ApiUtils.getAuthed(getHostActivity()).getSellerClientDocuments(
                        sellers.get(clientIndex).getId()
                ).enqueue(sellerDocumentsCallback);

            } else {
                WeakReference<Fragment> weakObject = new WeakReference<>(GeneralContractFragment.this);
                adapter = new DocumentGridAdapter(prepareDocuments(documents), weakObject);
                if (adapter != null && recyclerView != null) {
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter);
                    ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
                    if (itemTouchHelper != null) {
                        itemTouchHelper.attachToRecyclerView(null);
                    }
                    itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<SellerInfo>>> call, Throwable t) {
            // A failed seller-list call ends the chain without building the grid.
            Crashlytics.logException(t);
        }
    };

    /**
     * Same one-at-a-time walk as for buyers, skipping a seller whose request fails. After the last
     * seller the grid is built from the combined list.
     */
    private final Callback<ArrayList<Entity<Document>>> sellerDocumentsCallback = new Callback<ArrayList<Entity<Document>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<Document>>> call, Response<ArrayList<Entity<Document>>> response) {
            if (response.isSuccessful() && response.body() != null) {
                for (Entity<Document> currentDoc : response.body()) {
                    // Stamped as Seller with the current seller's id, so seller documents route to
                    // the seller endpoints.
                    currentDoc.getValue().getMeta().setOriginalSharerType("Seller");
                    currentDoc.getValue().getMeta().setOriginalSharerId(sellers.get(clientIndex).getId());
                    documents.add(currentDoc);
                }
            } else {
                Toast.makeText(getSafeContext(), "Failed to get shared documents", Toast.LENGTH_LONG).show();
            }

            clientIndex++;

            if (clientIndex < sellers.size()) {
                ApiUtils.getAuthed(getHostActivity()).getSellerClientDocuments(
                        sellers.get(clientIndex).getId()
                ).enqueue(sellerDocumentsCallback);
            } else {
                // After the last seller the grid shows buyer documents first, then seller
                // documents, in the order fetched.
                WeakReference<Fragment> weakObject = new WeakReference<>(GeneralContractFragment.this);
                adapter = new DocumentGridAdapter(prepareDocuments(documents), weakObject);
                if (adapter != null && recyclerView != null) {
                    recyclerView.setLayoutManager(gridLayoutManager);
                    recyclerView.setAdapter(adapter);
                    ItemTouchHelper.Callback callback = new ItemTouchCallback(adapter);
                    if (itemTouchHelper != null) {
                        itemTouchHelper.attachToRecyclerView(null);
                    }
                    itemTouchHelper = new ItemTouchHelper(callback);
                    itemTouchHelper.attachToRecyclerView(recyclerView);
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<Document>>> call, Throwable t) {
            // A failed call stops the seller walk; the grid is not rebuilt.
            Crashlytics.logException(t);
            Toast.makeText(getSafeContext(), "Failed to get shared documents", Toast.LENGTH_LONG).show();
        }
    };

    private final Callback<Entity<Document>> updateCallback = new Callback<Entity<Document>>() {
        @Override
        public void onResponse(Call<Entity<Document>> call, Response<Entity<Document>> response) {
            // On success the full load restarts from buyers so the grid picks up the edit.
            if (response.isSuccessful()) {
                documents.clear();
                clientIndex = 0;
                ApiUtils.getAuthed(getHostActivity()).getClientsBuyers().enqueue(buyersCallback);
                // The drawer text comes from the locally edited currentDocument, not from the
                // response body.
                fileNameView.setText(currentDocument.getValue().getName());
                fileAuthorView.setText(currentDocument.getValue().getMeta().getAuthor());
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
                fileDateView.setText(sdf.format(currentDocument.getValue().getCreated().getTime()));
                Toast.makeText(getHostActivity(), "File Updated!", Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(getHostActivity(), "No File Found!", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<Entity<Document>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == editRequestCode) {
            String docName = data.getStringExtra("com.Veltelix.DocTitle");
            String docType = data.getStringExtra("com.Veltelix.DocType");
            String docNotes = data.getStringExtra("com.Veltelix.DocNotes");

            currentDocument.getValue().setName(docName);
            currentDocument.getValue().getMeta().setType(docType);
            currentDocument.getValue().getMeta().setDescription(docNotes);

            // The whole edited document is sent; updateCallback reloads the grid on success.
            ApiUtils.getAuthed(getHostActivity()).updateAgentDocument(
                    currentDocument.getId(),
                    currentDocument.getValue()
            ).enqueue(updateCallback);
        }
    }


    @Override
    public void onDestroyView() {
        // Detaching the adapter releases the grid items; nulling recyclerView also makes later API
        // callbacks skip attaching a new adapter.
        if (recyclerView != null) {
            recyclerView.setAdapter(null);
            recyclerView = null;
        }

        adapter = null;
        gridLayoutManager = null;

        super.onDestroyView();
    }
}
