/*
 * Shows an agent the detail screen for one buyer client: contact info, survey preferences with a
 * static map, prequal letters, contact timing from a matching hub, document and offer lists, six
 * phase trackers and a checklist of score factors. onCreateView reads the BuyerRecord from the
 * arguments, binds the views, fills the survey and checklist from it at once, and starts Retrofit
 * requests for prequals, hubs, documents and progress entries. Each callback fills its own section
 * when its response arrives, and each progress entry starts its own offers request. Tapping a
 * document fetches its record; DownloadFileTask then saves the file under a TurnKeyFiles folder in
 * external storage and opens it through the app's FileProvider. The fields selectedPrequal,
 * selectedDocument and prequalLoaded carry state between these callbacks and listeners.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.AccountSurvey;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.BuyerPrequal;
import com.veltelix.turnkeycore.Model.BuyerProgress;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.PropertyOffer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Needs an arguments bundle holding a Serializable BuyerRecord under buyerDetails, since every
 * section and request below reads from that record.
 */
public final class BuyerDetailFragment extends BaseFragment {
    /**
     * Rebuilt by populateChecklist on each call; each item's score decides which factor layout it
     * is drawn into.
     */
    private ArrayList<ChecklistItem> checklistItems = new ArrayList();
    /**
     * Replaced in onCreateView by the record from the arguments; its clientId and tracker feed the
     * requests and sections below.
     */
    BuyerRecord buyerDetails;
    TextView buyerPhoneView;
    /**
     * Set to the body of the documents response, and the document rows are built from it.
     */
    private ArrayList<Entity<Document>> documents;
    private LinearLayout documentsLayout;
    private TextView firstContactDateView;
    private TextView lastContactTimeView;
    private TextView daysToNextEventView;
    private TextView desiredBedsView;
    private TextView desiredBathsView;
    private TextView desiredSqFtView;
    private LinearLayout positiveFactorsLayout;
    private LinearLayout negativeFactorsLayout;
    private TextView highImportanceView;
    private TextView lowImportanceView;
    private TextView budgetView;
    private TextView buyerEmailView;
    private LinearLayout keyAddressLayout;
    private LinearLayout commuteWork1Layout;
    private LinearLayout commuteWork2Layout;
    private LinearLayout commutePoi1Layout;
    private LinearLayout commutePoi2Layout;
    private LinearLayout commutePoi3Layout;
    private TextView work1CommuteView;
    private TextView work2CommuteView;
    private TextView poi1CommuteView;
    private TextView poi2CommuteView;
    private TextView poi3CommuteView;
    private Spinner prequalSpinner;
    private LinearLayout prequalHideLayout;
    private TextView prequalAmountView;
    private TextView prequalDateView;
    private TextView prequalLenderView;
    private TextView prequalStatusView;
    /**
     * Id of the first hub whose title contains #TK plus the buyer's phone; stays null when no
     * title matches.
     */
    Long hubId;
    private HubsResponse hub;
    private LinearLayout offersLayout;
    /**
     * Kept in the same order as prequalLabels, so a spinner position indexes this list directly.
     */
    private ArrayList<Entity<BuyerPrequal>> prequals;
    /**
     * The prequal shown in the prequal section, set by the validity scan in prequalsCallback and
     * by later spinner picks.
     */
    private Entity<BuyerPrequal> selectedPrequal;
    private ImageView staticMapView;
    /**
     * Its firstDate and secondDate take the hub creation date and the last message date for the
     * contact views.
     */
    private MapCameraSettings timeline;
    private ListingDraft summary;
    private AccountSurvey survey;
    /**
     * Starts empty, so the spinner adapter built in onCreateView has no rows until the prequals
     * arrive.
     */
    private String[] prequalLabels;

    /**
     * Follows the standard AsyncTask order: onPreExecute on the main thread, doInBackground on a
     * worker thread, then onPostExecute back on the main thread. The Object result is not used;
     * outputFile carries success (a file) or failure (null) from the worker to the main thread.
     */
    final class DownloadFileTask extends AsyncTask<String
            , Void, Object> {
        ProgressDialog progressDialog;
        File outputFile;
        File storageDir;
        String fileName;

        DownloadFileTask() {
            // storageDir is assigned only in downloadFile, and only when external storage is
            // mounted.
            this.storageDir = null;
            this.fileName = "";
        }

        protected final void onPreExecute() {
            super.onPreExecute();
            // The dialog stays up until onPostExecute dismisses it.
            this.progressDialog = new ProgressDialog(BuyerDetailFragment.this.getHostActivity());
            this.progressDialog.setMessage("Loading File. Please wait...");
            this.progressDialog.setIndeterminate(false);
            // Cancelable only dismisses the dialog on back press; no cancel listener is set, so
            // the task keeps running and onPostExecute still opens the file.
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }

        protected final Object doInBackground(String... f_url) {
            return this.downloadFile(f_url);
        }

        protected final void onPostExecute(Object any) {
            // The argument is null on every path, because downloadFile returns null; success is
            // judged by outputFile, which the catch in downloadFile sets to null.
            this.progressDialog.dismiss();
            if (this.outputFile != null) {
                if (this.outputFile.getName().endsWith(".pdf")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    // The content URI comes from the FileProvider registered under the authority
                    // string below, and the read grant lets the viewer app open it without file
                    // access of its own.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(
                            BuyerDetailFragment.this.getHostActivity()
                            , "com.veltelix.turnkeyagent.provider"
                            , this.outputFile), "application/pdf");
                    // When no installed app handles the type, nothing opens and no message is
                    // shown.
                    if (intent.resolveActivity(BuyerDetailFragment.this.getHostActivity().getPackageManager()) != null) {
                        BuyerDetailFragment.this.getHostActivity().startActivity(intent);
                    }
                } else {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.setDataAndType(FileProvider.getUriForFile(
                            BuyerDetailFragment.this.getHostActivity()
                            , "com.veltelix.turnkeyagent.provider"
                            , this.outputFile), "image/*");
                    if (intent.resolveActivity(BuyerDetailFragment.this.getHostActivity().getPackageManager()) != null) {
                        BuyerDetailFragment.this.getHostActivity().startActivity(intent);
                    }
                }
            } else {
                // Reached after any exception in downloadFile, including a rejected file name or a
                // failed HTTP read.
                Toast.makeText(BuyerDetailFragment.this.getHostActivity(), "Failed to find the file!", Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * Downloading file in background thread
         */
        private String downloadFile(String... f_url) {
            try {
                // The name comes from selectedDocument, which fileCallback sets just before it
                // starts this task with the same document's URL.
                this.fileName = BuyerDetailFragment.this.selectedDocument.getValue().getName();
                HttpURLConnection connection = (HttpURLConnection) new URL(f_url[0]).openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // A non-200 code is only logged and reading continues; for error codes
                // HttpURLConnection.getInputStream throws, and that ends in the catch below.
                if (connection.getResponseCode() != 200) {
                    Crashlytics.log(connection.getResponseMessage());
                }

                if (AppUtils.isExternalStorageMounted()) {
                    storageDir = new File(Environment.getExternalStorageDirectory() + "/TurnKeyFiles");
                }

                // Creates the TurnKeyFiles folder on the first download; later downloads reuse it.
                if (!this.storageDir.exists()) {
                    this.storageDir.mkdir();
                }

                this.outputFile = new File(storageDir, fileName);
                String basePath = this.storageDir.getCanonicalPath() + File.separator;
                // Both paths are canonical, so .. segments are resolved before the comparison. A
                // name such as ../x.pdf resolves next to TurnKeyFiles, fails the prefix test and
                // throws, which leaves outputFile null. The trailing separator in basePath keeps a
                // sibling folder such as TurnKeyFilesOld from passing the test.
                if (!this.outputFile.getCanonicalPath().startsWith(basePath)) {
                    throw new IOException("Invalid file name: " + fileName);
                }
                // A file that already has this name is kept here and then overwritten, because
                // FileOutputStream truncates it when opened.
                if (!this.outputFile.exists()) {
                    this.outputFile.createNewFile();
                }

                FileOutputStream output = null;
                InputStream input = null;
                try {
                    output = new FileOutputStream(this.outputFile);
                    input = connection.getInputStream();
                    // Copies in 1,024-byte chunks until read returns -1 at the end of the stream;
                    // only count bytes of each chunk are written, so a short last read adds no
                    // stray bytes.
                    byte[] data = new byte[1024];

                    while (true) {
                        int count = input.read(data);
                        if (count == -1) {
                            break;
                        }

                        output.write(data, 0, count);
                    }
                } finally {
                    // The nested finally closes the input and disconnects even when closing the
                    // output throws.
                    try {
                        if (output != null) {
                            output.close();
                        }
                    } finally {
                        if (input != null) {
                            input.close();
                        }
                        connection.disconnect();
                    }
                }
            } catch (Exception e) {
                // Any failure from connecting through writing lands here; outputFile is set to
                // null so onPostExecute shows the failure toast instead of opening a file.
                e.printStackTrace();
                this.outputFile = null;
                Crashlytics.logException(e);
            }

            return null;
        }
    }


    /**
     * Field initializers, including the Retrofit callbacks below, run before this body.
     * prequalLoaded starts false so the spinner's first selection event is skipped.
     */
    public BuyerDetailFragment() {
        this.timeline = new MapCameraSettings();
        this.summary = new ListingDraft();
        this.buyerDetails = new BuyerRecord();
        this.documents = new ArrayList();
        this.prequals = new ArrayList();
        this.prequalLoaded = false;
        this.survey = new AccountSurvey();
        this.prequalLabels = new String[0];
    }

    /**
     * Each progress entity in the body starts its own offers request for this client, and all of
     * them share offerCallback, so offer rows appear in whatever order those responses arrive. An
     * unsuccessful response or a null body starts nothing, and failures are only logged.
     */
    private final Callback<ArrayList<Entity<BuyerProgress>>> progressCallback = new Callback<ArrayList<Entity<BuyerProgress>>>() {
        public final void onResponse(Call<ArrayList<Entity<BuyerProgress>>> call, Response<ArrayList<Entity<BuyerProgress>>> r) {
            if (r.isSuccessful() && r.body() != null) {
                Iterator iterator = r.body().iterator();

                while (iterator.hasNext()) {
                    Entity p = (Entity) iterator.next();
                    Long i = p.getId();
                    ApiUtils.getAuthed(BuyerDetailFragment.this.getHostActivity()).getClientBuyerOffers(BuyerDetailFragment.this.buyerDetails.clientId, i).enqueue(BuyerDetailFragment.this.offerCallback);
                }
            }

        }

        public final void onFailure(Call<ArrayList<Entity<BuyerProgress>>> call, Throwable t) {
            Crashlytics.logException(t);
        }
    };
    private final Callback<ArrayList<Entity<PropertyOffer>>> offerCallback = new Callback<ArrayList<Entity<PropertyOffer>>>() {
        public final void onResponse(Call<ArrayList<Entity<PropertyOffer>>> call, Response<ArrayList<Entity<PropertyOffer>>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // The id passed to each row's listener is parsed from this response's request URL:
                // the text after the first buyer/ is split on / and the third part is taken. For a
                // path ending buyer/7/progress/42/offers this gives 42. The URL must have at least
                // three parts after buyer/, with a numeric third part.
                Long offerID = Long.parseLong(response.raw().request().url().toString().split("buyer/")[1].split("/")[2]);
                Iterator iterator = response.body().iterator();

                while (iterator.hasNext()) {
                    Entity entityDocument = (Entity) iterator.next();
                    Long docId = entityDocument.getId();
                    LayoutInflater li = BuyerDetailFragment.this.getHostActivity().getLayoutInflater();
                    // The pattern uses the device's default locale for the AM/PM marker.
                    SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
                    View row = li.inflate(R.layout.item_document_client_tracker, null);
                    TextView name = row.findViewById(R.id.textViewDocumentTitle);
                    TextView date = row.findViewById(R.id.textViewDocumentDate);
                    final TextView status = row.findViewById(R.id.textViewDocumentStatus);
                    // The title is the street part of the address, the text before the first
                    // comma, so 12 Main St, Springfield shows as 12 Main St.
                    name.setText(((PropertyOffer) entityDocument.getValue()).getMakeOfferModel().getStringPropertyAddress().split(
                            ",")[0]);
                    date.setText(format.format(((PropertyOffer) entityDocument.getValue()).getStarted().getTime()));
                    // Status codes 0, 1 and 2 map to Draft, Sent and Executed; any other value
                    // leaves the layout's own text.
                    switch (((PropertyOffer) entityDocument.getValue()).getStatus()) {
                        case 0:
                            status.setText("Draft");
                            break;
                        case 1:
                            status.setText("Sent");
                            break;
                        case 2:
                            status.setText("Executed");
                            break;
                        default:
                            break;
                    }
                    // The listener gets the listing id, the offer entity id, the id parsed from
                    // the URL and the entity itself.
                    long id = (long) ((PropertyOffer) entityDocument.getValue()).getMakeOfferModel().getListingID();
                    row.setOnClickListener(new OpenOfferClickListener(BuyerDetailFragment.this, id
                            , docId, offerID, entityDocument));
                    // Rows are appended and never cleared, so each offers response adds to what
                    // earlier ones drew.
                    offersLayout.addView(row);
                }
            }

        }

        public final void onFailure(Call<ArrayList<Entity<PropertyOffer>>> call, Throwable t) {
            Crashlytics.logException(t);
        }
    };
    /**
     * One instance serves the documents request made in onCreateView.
     */
    private final Callback<ArrayList<Entity<Document>>> documentsCallback = new DocumentListCallback();

    final class DocumentListCallback implements Callback<ArrayList<Entity<Document>>> {
        /**
         * Replaces documents with the response body and appends one row per document showing its
         * name and creation time in MM/dd/yyyy | hh:mm a form.
         */
        public final void onResponse(Call<ArrayList<Entity<Document>>> call, Response<ArrayList<Entity<Document>>> response) {
            if (response.isSuccessful() && response.body() != null) {
                documents = response.body();
                LayoutInflater li = BuyerDetailFragment.this.getHostActivity().getLayoutInflater();
                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");

                Iterator iterator = documents.iterator();
                while (iterator.hasNext()) {
                    Entity entityDocument = (Entity) iterator.next();
                    View row = li.inflate(R.layout.item_document_client_tracker, null);
                    TextView name = row.findViewById(R.id.textViewDocumentTitle);
                    TextView date = row.findViewById(R.id.textViewDocumentDate);
                    name.setText(((Document) entityDocument.getValue()).getName());
                    date.setText(format.format(((Document) entityDocument.getValue()).getCreated().getTime()));
                    // The listener is given this callback object rather than the fragment.
                    row.setOnClickListener(new EntityClickListener2(this, entityDocument));
                    documentsLayout.addView(row);
                }
            }

        }

        /**
         * Requests the full record for the tapped document. The list entry supplies only its id;
         * the response goes to fileCallback, which gets the URL for the download from it.
         */
        final void requestDocumentDownload(Entity entityDocument) {
            // The download request is sent only when the storage check passes and
            // WRITE_EXTERNAL_STORAGE is granted. Otherwise the tap does nothing further.
            if (AppUtils.checkStoragePermission(BuyerDetailFragment.this.getActivity(), BuyerDetailFragment.this.getActivity()) && ContextCompat.checkSelfPermission(BuyerDetailFragment.this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                ApiUtils.getAuthed(BuyerDetailFragment.this.getHostActivity()).getBuyerClientDocument(BuyerDetailFragment.this.buyerDetails.clientId, entityDocument.getId()).enqueue(BuyerDetailFragment.this.fileCallback);
            }

        }

        /**
         * A failed list request leaves the documents section empty and shows a long toast.
         */
        public final void onFailure(Call<ArrayList<Entity<Document>>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(BuyerDetailFragment.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Written by fileCallback on the main thread and read by DownloadFileTask for the file name.
     */
    private Entity<Document> selectedDocument;
    /**
     * Stores the fetched document and starts a new DownloadFileTask with its URL, so each tap that
     * passes the permission check starts its own task. A null URL shows No File Found, while an
     * unsuccessful response or a null body does nothing.
     */
    private final Callback<Entity<Document>> fileCallback = new Callback<Entity<Document>>() {
        public void onResponse(Call<Entity<Document>> call
                , Response<Entity<Document>> response) {
            if (response.isSuccessful() && response.body() != null) {
                selectedDocument = response.body();
                if (selectedDocument.getValue().getUrl() != null) {
                    String mainFileUrl = selectedDocument.getValue().getUrl();
                    new BuyerDetailFragment.DownloadFileTask().execute(mainFileUrl);
                } else {
                    Toast.makeText(BuyerDetailFragment.this.getHostActivity(), "No File Found!", Toast.LENGTH_SHORT).show();
                }
            }

            return;
        }

        public void onFailure(Call<Entity<Document>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(BuyerDetailFragment.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };
    /**
     * Rebuilt when the prequals arrive; the adapter made in onCreateView wraps the empty label
     * array.
     */
    private ArrayAdapter<String> prequalAdapter;
    /**
     * Guards the spinner listener: it stays false until the first onItemSelected call, which only
     * flips it to true.
     */
    private Boolean prequalLoaded;
    /**
     * Handles the prequal list in three steps: it builds one label per entry, picks the first
     * entry that is still valid, and then shows that entry or a NO INFO state.
     */
    private final Callback<ArrayList<Entity<BuyerPrequal>>> prequalsCallback = new Callback<ArrayList<Entity<BuyerPrequal>>>() {
        public final void onResponse(Call<ArrayList<Entity<BuyerPrequal>>> call, Response<ArrayList<Entity<BuyerPrequal>>> response) {
            DecimalFormat formatter;
            if (response.isSuccessful() && response.body() != null) {
                prequals = response.body();
                if (prequals.size() > 0) {
                    // The ###,### pattern groups thousands and drops the fraction with half-even
                    // rounding, so 250000.0 becomes 250,000 and 1234.5 becomes 1,234.
                    formatter = new DecimalFormat("###,###");
                    prequalLabels = new String[BuyerDetailFragment.this.prequals.size()];
                    int i = 0;
                    Iterator iterator = BuyerDetailFragment.this.prequals.iterator();

                    while (iterator.hasNext()) {
                        Entity prequal = (Entity) iterator.next();
                        BuyerPrequal p = (BuyerPrequal) prequal.getValue();
                        // Label i matches prequals index i; each label is the lender text, a colon
                        // and the formatted amount, for example X: 300,000.
                        BuyerDetailFragment.this.prequalLabels[i++] = p.getLender() + ": " + formatter.format(p.getApprovalAmount());
                    }

                    // now is read once, so every entry is compared against the same instant.
                    Calendar now = Calendar.getInstance();
                    Iterator validIterator = BuyerDetailFragment.this.prequals.iterator();

                    // Picks the first prequal, in server order, whose validUntil is later than
                    // now. Prequals with a null validUntil are skipped.
                    while (validIterator.hasNext()) {
                        Entity pr = (Entity) validIterator.next();
                        BuyerPrequal prequal = (BuyerPrequal) pr.getValue();
                        if (prequal.getValidUntil() == null) {
                            continue;
                        }

                        if (prequal.getValidUntil().after(now)) {
                            BuyerDetailFragment.this.selectedPrequal = pr;
                            break;
                        }
                    }

                    // A new adapter is built over the filled labels in place of the empty one from
                    // onCreateView.
                    prequalAdapter = new ArrayAdapter<>(BuyerDetailFragment.this.getHostActivity()
                            , android.R.layout.simple_spinner_item, prequalLabels);
                    prequalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    prequalSpinner.setAdapter(prequalAdapter);
                    if (BuyerDetailFragment.this.selectedPrequal != null) {
                        // indexOf finds the chosen entry because it is the same object taken from
                        // this list.
                        prequalSpinner.setSelection(BuyerDetailFragment.this.prequals.indexOf(BuyerDetailFragment.this.selectedPrequal));
                    }
                    BuyerDetailFragment.this.prequalSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                        public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                            // The first call is the spinner's initial selection; the scan in
                            // onResponse has already chosen what the section shows.
                            if (!BuyerDetailFragment.this.prequalLoaded) {
                                BuyerDetailFragment.this.prequalLoaded = true;
                                return;
                            }
                            // A position maps straight into prequals because the labels were built
                            // in the same order.
                            BuyerDetailFragment.this.selectedPrequal = BuyerDetailFragment.this.prequals.get(position);
                            if (BuyerDetailFragment.this.selectedPrequal != null) {
                                BuyerPrequal prequal = BuyerDetailFragment.this.selectedPrequal.getValue();
                                DecimalFormat formatter = new DecimalFormat("###,###");
                                SimpleDateFormat format = new SimpleDateFormat("MM/dd/yyyy");
                                prequalLenderView.setText(prequal.getLender());
                                prequalAmountView.setText(formatter.format(prequal.getApprovalAmount()));
                                prequalStatusView.setText("APPROVED");
                                if (prequal.getValidUntil() != null) {
                                    prequalDateView.setText(format.format(prequal.getValidUntil().getTime()));
                                } else {
                                    prequalDateView.setText("");
                                }
                            } else {
                                prequalStatusView.setText("NO INFO");
                                prequalStatusView.setTextColor(ContextCompat.getColor(BuyerDetailFragment.this.getHostActivity(), R.color.TurnKeyTextGrey));
                                prequalHideLayout.setVisibility(View.GONE);
                            }

                        }

                        public final void onNothingSelected(AdapterView<?> parent) {
                        }
                    });
                }

                // Reached whether the list was empty or not. An entry picked by the scan above has
                // a non-null validUntil, so its date is formatted here without a null check.
                if (BuyerDetailFragment.this.selectedPrequal != null) {
                    BuyerPrequal selected = BuyerDetailFragment.this.selectedPrequal.getValue();
                    DecimalFormat amountFormat = new DecimalFormat("###,###");
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy");
                    BuyerDetailFragment.this.prequalLenderView.setText(selected.getLender());
                    BuyerDetailFragment.this.prequalAmountView.setText(amountFormat.format(selected.getApprovalAmount()));
                    BuyerDetailFragment.this.prequalStatusView.setText("APPROVED");
                    BuyerDetailFragment.this.prequalDateView.setText(dateFormat.format(selected.getValidUntil().getTime()));
                    // Returns so that the NO INFO branch below is skipped.
                    return;
                }

                // With no valid prequal, the status turns to a grey NO INFO and the details layout
                // is hidden.
                BuyerDetailFragment.this.prequalStatusView.setText("NO INFO");
                BuyerDetailFragment.this.prequalStatusView.setTextColor(ContextCompat.getColor(BuyerDetailFragment.this.getHostActivity(), R.color.TurnKeyTextGrey));
                BuyerDetailFragment.this.prequalHideLayout.setVisibility(View.GONE);
            }
        }

        // Failures are ignored, so the prequal section keeps its layout text.
        public final void onFailure(Call<ArrayList<Entity<BuyerPrequal>>> call, Throwable t) {
        }
    };
    /**
     * Matches a hub to this buyer by its title: the first hub whose title contains #TK followed by
     * the phone exactly as stored, not as formatted for display. For a stored phone 123456789 the
     * search text is #TK123456789.
     */
    private final Callback<ArrayList<HubsResponse>> hubsCallback = new Callback<ArrayList<HubsResponse>>() {
        public final void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> r) {
            if (r.isSuccessful() && r.body() != null) {
                String searchPhone = "#TK" + buyerDetails.tracker.getBuyerInfo().getValue().getPhone();
                Iterator iterator = r.body().iterator();

                while (iterator.hasNext()) {
                    HubsResponse hubsResponse = (HubsResponse) iterator.next();
                    if (hubsResponse.getTitle().contains(searchPhone)) {
                        hub = hubsResponse;
                        hubId = hubsResponse.getId();
                        break;
                    }
                }

                // When no title matches, or the hub has no message yet, the contact views keep
                // their layout text.
                if (hub != null && hub.getLastMessage() != null) {
                    // The hub's creation time is shown as the first contact date, and the last
                    // message's sent time feeds the elapsed time below.
                    BuyerDetailFragment.this.timeline.firstDate = hub.getCreated().getTime();
                    BuyerDetailFragment.this.timeline.secondDate = hub.getLastMessage().getSent().getTime();
                    // Locale.US keeps the month abbreviation in English whatever the device
                    // language is.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("MMM dd, yyyy", Locale.US);
                    BuyerDetailFragment.this.firstContactDateView.setText(dateFormat.format(BuyerDetailFragment.this.timeline.firstDate));
                    // The interval runs from the last message sent to the current time. There are
                    // 86,400,000 ms per day, 3,600,000 per hour and 60,000
                    // per minute. A gap of 9,000,000 ms shows "2hr 30mins ago", and a gap of
                    // 93,780,000 ms shows "1 days ago".
                    long diff = System.currentTimeMillis() - BuyerDetailFragment.this.timeline.secondDate.getTime();
                    long days = diff / 86400000L;
                    long hours = diff % 86400000L / 3600000L;
                    long mins = diff % 3600000L / 60000L;
                    // Under one day the text shows hours and minutes; at one day or more it shows
                    // whole days only and drops the remainder.
                    if (days < 1L) {
                        BuyerDetailFragment.this.lastContactTimeView.setText(String.valueOf(hours) + "hr " + String.valueOf(mins) + "mins ago");
                    } else {
                        BuyerDetailFragment.this.lastContactTimeView.setText(String.valueOf(days) + " days ago");
                    }
                }

            }
        }

        public final void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
        }
    };

    /**
     * Only failures are reported; a successful post gives no feedback and does not redraw this
     * screen.
     */
    private final Callback<Entity<AgendaItem>> todoAddCallback = new Callback<Entity<AgendaItem>>() {
        public final void onResponse(Call<Entity<AgendaItem>> call, Response<Entity<AgendaItem>> response) {
            if (!response.isSuccessful()) {
                Toast.makeText(BuyerDetailFragment.this.getSafeContext(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
            }
        }

        public final void onFailure(Call<Entity<AgendaItem>> call, Throwable t) {
            Toast.makeText(BuyerDetailFragment.this.getSafeContext(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Binds the views and starts four independent requests. Retrofit on Android delivers callbacks
     * on the main thread, so no callback runs until this method returns, and every view field
     * assigned below is set by then. The survey and checklist are filled right away from the
     * arguments.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container,
                                   Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_agent_detailed_buyer_view, container, false);
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        Bundle args;
        // Requires a non-null arguments bundle with clientID and a Serializable BuyerRecord under
        // buyerDetails.
        Long clientId = (args = this.getArguments()).getLong("clientID");
        this.buyerDetails = (BuyerRecord) args.getSerializable("buyerDetails");

        prequalSpinner = v.findViewById(R.id.spinnerBuyerPrequals);
        // Stays empty until prequalsCallback replaces it.
        prequalAdapter = new ArrayAdapter<>(this.getHostActivity()
                , android.R.layout.simple_spinner_item, prequalLabels);
        prequalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        prequalSpinner.setAdapter(prequalAdapter);
        // Reset here so that a recreated view also skips its spinner's first selection.
        prequalLoaded = false;
        prequalStatusView = v.findViewById(R.id.prequalApprovedStatus);
        prequalHideLayout = v.findViewById(R.id.layoutHidePrequal);
        prequalAmountView = v.findViewById(R.id.approvedPrequalAmount);
        prequalDateView = v.findViewById(R.id.prequalValidDate);
        prequalLenderView = v.findViewById(R.id.prequalLender);
        try {
            // Prequals are fetched by the buyer info entity id, while documents and progresses use
            // buyerDetails.clientId.
            ApiUtils.getAuthed(this.getActivity()).getBuyerClientPrequals(buyerDetails.tracker.getBuyerInfo().getId()).enqueue(prequalsCallback);
        } catch (Exception uae) {
            Log.d("FAccountSurvey", uae.getMessage());
            Crashlytics.logException(uae);
        }

        // Fetches every hub for the agent; hubsCallback filters them by the buyer's phone.
        ApiUtils.getAuthed(getActivity()).getMyHubs().enqueue(hubsCallback);

        this.staticMapView = v.findViewById(R.id.imageViewStaticMap);

        ((TextView) v.findViewById(R.id.buyerName)).setText(this.buyerDetails.title);
        TextView accountLabel = v.findViewById(R.id.textViewInitials);
        ImageView accountIcon = v.findViewById(R.id.accountImage);

        accountIcon.setBackground(AppUtils.legendIconFor(this.getHostActivity(), this.buyerDetails.title));
        // Initials come from the first letters of the first two space-separated words, so Ana Bell
        // Cruz gives AB and Ana gives A. The title must be non-empty and its leading words
        // non-empty, because substring(0, 1) throws on an empty string.
        String[] splitName = this.buyerDetails.title.split(" ");
        if (splitName.length > 1) {
            accountLabel.setText(splitName[0].substring(0, 1) + splitName[1].substring(0, 1));
        } else {
            accountLabel.setText(splitName[0].substring(0, 1));
        }

        this.buyerEmailView = v.findViewById(R.id.buyerEmail);
        this.buyerEmailView.setText(this.buyerDetails.email);
        this.buyerPhoneView = v.findViewById(R.id.buyerPhoneNumber);
        String phoneNumber = this.buyerDetails.tracker.getBuyerInfo().getValue().getPhone();
        // Only an unformatted number of nine characters is regrouped, so 123456789 becomes
        // (123)-456-789. Any other length, or a number that already has - or (, is shown as
        // stored.
        if (!phoneNumber.contains("-") && !phoneNumber.contains("(") && phoneNumber.length() == 9) {
            phoneNumber = String.valueOf(phoneNumber).replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1)-$2-$3");
        }

        this.buyerPhoneView.setText(phoneNumber);
        this.buyerPhoneView.setTextColor(ContextCompat.getColor(this.getHostActivity(), R.color.dark_blue));
        this.firstContactDateView = v.findViewById(R.id.firstContactDate);
        this.lastContactTimeView = v.findViewById(R.id.lastContactTime);
        this.daysToNextEventView = v.findViewById(R.id.textViewDaysTilNextEvent);
        this.daysToNextEventView.setText(String.valueOf(buyerDetails.amount));
        this.desiredBedsView = v.findViewById(R.id.desiredBeds);
        this.desiredBathsView = v.findViewById(R.id.desiredBaths);
        this.desiredSqFtView = v.findViewById(R.id.desiredSqFt);
        this.highImportanceView = v.findViewById(R.id.highImportanceItems);
        this.lowImportanceView = v.findViewById(R.id.lowImportanceItems);
        this.budgetView = v.findViewById(R.id.textViewBudget);
        this.keyAddressLayout = v.findViewById(R.id.keyAddressLayout);

        this.commuteWork1Layout = v.findViewById(R.id.commuteLayoutWork1);
        this.commuteWork2Layout = v.findViewById(R.id.commuteLayoutWork2);
        this.commutePoi1Layout = v.findViewById(R.id.commuteLayoutPoi1);
        this.commutePoi2Layout = v.findViewById(R.id.commuteLayoutPoi2);
        this.commutePoi3Layout = v.findViewById(R.id.commuteLayoutPoi3);
        this.work1CommuteView = v.findViewById(R.id.textViewWork1Commute);
        this.work2CommuteView = v.findViewById(R.id.textViewWork2Commute);
        this.poi1CommuteView = v.findViewById(R.id.textViewPoi1Commute);
        this.poi2CommuteView = v.findViewById(R.id.textViewPoi2Commute);
        this.poi3CommuteView = v.findViewById(R.id.textViewPoi3Commute);

        this.documentsLayout = v.findViewById(R.id.layoutDynamicFiles);
        this.offersLayout = v.findViewById(R.id.layoutDynamicOffers);

        // survey must be set before populateSurvey runs, and the views and staticMapView it fills
        // are bound above this call.
        this.survey = this.buyerDetails.tracker.getBuyerInfo().getValue().getSurvey();
        this.populateSurvey();

        ImageView message = v.findViewById(R.id.imageViewMessage);
        // Clicks on these four views are handled by separate listener classes that are given this
        // fragment.
        message.setOnClickListener(new ShowDetailsClickListener2(this));
        ImageView call = v.findViewById(R.id.imageViewCall);
        call.setOnClickListener(new RefreshClickListener(this));

        this.buyerEmailView.setOnClickListener(new ReloadClickListener(this));
        this.buyerPhoneView.setOnClickListener(new DialClickListener(this));

        // Both layouts must be bound before populateChecklist, at the end of this method, adds
        // factor rows to them.
        positiveFactorsLayout = v.findViewById(R.id.positiveScoreFactors);
        negativeFactorsLayout = v.findViewById(R.id.negativeScoreFactors);

        // Document and offer rows go into documentsLayout and offersLayout, which are bound above.
        ApiUtils.getAuthed(getHostActivity()).getBuyerClientDocuments(buyerDetails.clientId).enqueue(documentsCallback);

        ApiUtils.getAuthed(getHostActivity()).getBuyerClientProgresses(buyerDetails.clientId).enqueue(progressCallback);

        ViewExpandableTracker mChecker1 = v.findViewById(R.id.cardTrackPhase1);
        ViewExpandableTracker mChecker2 = v.findViewById(R.id.cardTrackPhase2);
        ViewExpandableTracker mChecker3 = v.findViewById(R.id.cardTrackPhase3);
        ViewExpandableTracker mChecker4 = v.findViewById(R.id.cardTrackPhase4);
        ViewExpandableTracker mChecker5 = v.findViewById(R.id.cardTrackPhase5);
        ViewExpandableTracker mChecker6 = v.findViewById(R.id.cardTrackPhase6);
        // Each phase card takes a boolean, three step titles, a phase label and a name, and the
        // boolean alternates true and false from phase 1 to phase 6. The three event flags passed
        // to setEventStates follow the same position order as the titles.
        mChecker1.setTitles(true, "Personal Profile Completed"
                , "Work and POI Locations Entered"
                , "Desired Amenities Entered"
                , "Phase 1"
                , "Personalization");
        if (buyerDetails.tracker != null) {
            mChecker1.setEventStates(buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventPersonalProfile()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventImportantPlaces()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventWhatMattersToYou());
        }

        mChecker2.setTitles(false, "Desired Loan Identified"
                , "Lender Contacted"
                , "Prequal Uploaded"
                , "Phase 2"
                , "Loans");
        if (buyerDetails.tracker != null) {
            mChecker2.setEventStates(buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventWhichLoan()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventFindALender()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventPrequalLetter());
        }
        mChecker3.setTitles(true, "Has list of Favorite Homes"
                , "Scheduled visit to Open House"
                , "Has reviewed Comps on a Property"
                , "Phase 3"
                , "Home Search");
        if (buyerDetails.tracker != null) {
            mChecker3.setEventStates(buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventHomeSearch()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventHomeAlerts()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventPriceOutAHome());
        }

        mChecker4.setTitles(false, "Has contacted Title company"
                , "Has Made an Offer"
                , "Has Scheduled a Home Inspection"
                , "Phase 4"
                , "Make Offer");
        if (buyerDetails.tracker != null) {
            mChecker4.setEventStates(buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventEscrow()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventMakeOffer()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventInspection());
        }
        mChecker5.setTitles(true, "Finalized BINSR"
                , "Has scheduled Appraisal"
                , "Has Scheduled Final Walkthrough"
                , "Phase 5"
                , "BINSR and Appraisal");
        if (buyerDetails.tracker != null) {
            mChecker5.setEventStates(buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventBINSR()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventAppraisal()
                    , buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventWalkthrough());
        }
        mChecker6.setTitles(false, "Deposited Final Funds"
                , "Has Signed Closing"
                , "Picked up Keys!"
                , "Phase 6"
                , "Final Steps");
        if (buyerDetails.tracker != null) {
            // Phase 6 takes no event flags from the buyer record; all three of its steps are
            // passed as false.
            mChecker6.setEventStates(false, false, false);
        }

        Button addTodoButton = v.findViewById(R.id.buttonCreateNewTodoTask);

        addTodoButton.setOnClickListener(new OpenGeneralDialogClickListener(this));

        this.populateChecklist();

        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the to-do button's CreateEventDialog (OpenGeneralDialogClickListener); the new
        // item is posted as the dashboard posts one.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            AgendaItem newItem = data.getParcelableExtra("AgendaItem");
            ApiUtils.getAuthed(getHostActivity()).postAgentAgendaItem(newItem).enqueue(todoAddCallback);
        }
    }

    /**
     * Opens the dialer with the number as displayed, including any (123)-456-789 grouping;
     * ACTION_DIAL only fills in the dialer and does not place the call. Both the helper's
     * permission check and a granted CALL_PHONE permission are needed, otherwise nothing happens.
     */
    final void dialPhone() {
        if (AppUtils.checkPhonePermission(this.getHostActivity(), this.getHostActivity()) && ContextCompat.checkSelfPermission(this.getHostActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
            String phone = this.buyerPhoneView.getText().toString();
            Intent dialIntent = new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", phone, null));
            this.startActivity(dialIntent);
        }

    }

    /**
     * Builds a send intent addressed to the shown email, with a fixed subject and a body that
     * greets the buyer by title, and opens it through a chooser.
     */
    final void composeEmail() {
        String emailAddress = this.buyerEmailView.getText().toString();
        String body = "Dear " + this.buyerDetails.title + ",\nI wanted to talk to you about the property you're interested in.\n\n\n Regards";
        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        emailIntent.setType("text/plain");
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{emailAddress});
        emailIntent.putExtra("android.intent.extra.SUBJECT", "TurnKey: ");
        emailIntent.putExtra("android.intent.extra.TEXT", body);
        Intent intent = Intent.createChooser(emailIntent, "Email via");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getHostActivity().startActivity(intent);
    }

    /**
     * Collects score factors from the buyer record and draws each as a colored TextView: score 1
     * in green into the positive layout, anything else in red into the negative layout. Only the
     * prequal factor can be positive; the other three are added only when their condition fails.
     */
    private void populateChecklist() {
        this.checklistItems.clear();
        if (!this.buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventPrequalLetter()) {
            ChecklistItem check = new ChecklistItem("No Prequal Yet", -1);
            this.checklistItems.add(check);
        } else {
            ChecklistItem check = new ChecklistItem("Has A Prequal", 1);
            this.checklistItems.add(check);
        }

        // Flags debt at or above 36 percent of monthly income: an income of 60,000 gives 5,000 a
        // month and a limit of 1,800, so a monthly debt of 1,800 or more adds this factor.
        if (this.buyerDetails.tracker.getBuyerInfo().getValue().getIncome() / 12.0D * 0.36D <= this.buyerDetails.tracker.getBuyerInfo().getValue().getMonthlyDebt()) {
            ChecklistItem check = new ChecklistItem("High Monthly Expenses", -1);
            this.checklistItems.add(check);
        }

        if (!this.buyerDetails.tracker.getBuyerInfo().getValue().getEvents().isPhaseUnlocked(1)) {
            ChecklistItem check = new ChecklistItem("Number of Completed Events < 3", -1);
            this.checklistItems.add(check);
        }

        AccountSurvey survey = this.buyerDetails.tracker.getBuyerInfo().getValue().getSurvey();

        if (!this.buyerDetails.tracker.getBuyerInfo().getValue().getEvents().getEventWhatMattersToYou()) {
            ChecklistItem item = new ChecklistItem("No Interior Feature Preferences", -1);
            this.checklistItems.add(item);
        }

        for (int i = 0; i < this.checklistItems.size(); ++i) {
            TextView factor = new TextView(this.getHostActivity());
            factor.setText(this.checklistItems.get(i).label);
            if (this.checklistItems.get(i).score == 1) {
                factor.setTextColor(ContextCompat.getColor(this.getHostActivity(), R.color.green_color));
                this.positiveFactorsLayout.addView(factor);
            } else {
                factor.setTextColor(ContextCompat.getColor(this.getHostActivity(), R.color.red));
                this.negativeFactorsLayout.addView(factor);
            }
        }

    }

    /**
     * Fills the preferences section and the static map from survey. Every Maslow score above 0.7
     * goes to the high list, every score below 0.4 goes to the low list, and scores from 0.4 to
     * 0.7 go to neither. The results map and all five locations on survey must be non-null.
     */
    private void populateSurvey() {
        DecimalFormat formatter = new DecimalFormat("###,###");
        HashMap<String, Double> maslowSurvey = this.survey.getMaslowSurveyResults();
        StringBuilder loved = new StringBuilder();
        StringBuilder hated = new StringBuilder();
        Iterator iterator = maslowSurvey.entrySet().iterator();

        Map.Entry entry;
        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            // Each key is followed by a comma and a space, so the text ends with one. HashMap
            // order is unspecified, so the listed order can change. For scores Work1 0.9, Pool 0.2
            // and Yard 0.5, Work1 goes to the high list, Pool to the low list and Yard to neither.
            if ((Double) entry.getValue() > 0.7D) {
                loved.append(entry.getKey().toString());
                loved.append(", ");
            }
        }

        String like = loved.toString();

        // The survey keys Poi1 to Poi3, Work1 and Work2 are replaced by their addresses, so a high
        // Work1 score shows the work address. replace matches plain text anywhere in the string,
        // and Poi1 is replaced before the others.
        String loveString = like.replace("Poi1", this.survey.getPoi1().getAddress()).replace("Poi2", this.survey.getPoi2().getAddress()).replace("Poi3", this.survey.getPoi3().getAddress()).replace("Work1", this.survey.getWork1().getAddress()).replace("Work2", this.survey.getWork2().getAddress());
        iterator = maslowSurvey.entrySet().iterator();

        while (iterator.hasNext()) {
            entry = (Map.Entry) iterator.next();
            if ((Double) entry.getValue() < 0.4D) {
                hated.append(entry.getKey().toString());
                hated.append(", ");
            }
        }

        String hate = hated.toString();
        String hateString = hate.replace("Poi1", this.survey.getPoi1().getAddress()).replace("Poi2", this.survey.getPoi2().getAddress()).replace("Poi3", this.survey.getPoi3().getAddress()).replace("Work1", this.survey.getWork1().getAddress()).replace("Work2", this.survey.getWork2().getAddress());

        this.budgetView.setText(formatter.format(this.survey.getDesiredBudget()));
        this.lowImportanceView.setText(hateString);
        this.highImportanceView.setText(loveString);
        // The lower square-footage bound is divided by 0.9 before display, so 1,800 shows as
        // 2,000.
        this.desiredSqFtView.setText(formatter.format((double) this.survey.getDesiredSqFtLow() / 0.9D));
        this.desiredBathsView.setText(formatter.format((double) this.survey.getDesiredBaths()));
        this.desiredBedsView.setText(formatter.format((double) this.survey.getDesiredBeds()));
        // A latitude of 0.0 marks a location as unset: its commute row is hidden here and no map
        // marker is added for it below.
        if (this.survey.getWork1().getLatitude() == 0.0D) {
            this.commuteWork1Layout.setVisibility(View.GONE);
        } else {
            this.work1CommuteView.setText(this.survey.getWork1().getAddress());
        }

        if (this.survey.getWork2().getLatitude() == 0.0D) {
            this.commuteWork2Layout.setVisibility(View.GONE);
        } else {
            this.work2CommuteView.setText(this.survey.getWork2().getAddress());
        }

        if (this.survey.getPoi1().getLatitude() == 0.0D) {
            this.commutePoi1Layout.setVisibility(View.GONE);
        } else {
            this.poi1CommuteView.setText(this.survey.getPoi1().getAddress());
        }

        if (this.survey.getPoi2().getLatitude() == 0.0D) {
            this.commutePoi2Layout.setVisibility(View.GONE);
        } else {
            this.poi2CommuteView.setText(this.survey.getPoi2().getAddress());
        }

        if (this.survey.getPoi3().getLatitude() == 0.0D) {
            this.commutePoi3Layout.setVisibility(View.GONE);
        } else {
            this.poi3CommuteView.setText(this.survey.getPoi3().getAddress());
        }

        // The map is centered on the desired latitude and longitude, with one marker per set
        // location: work 1 in blue and work 2 in green, both labeled W, and points 1, 2 and 3 in
        // red, yellow and purple, labeled P.
        StaticMapLoader mapLoader = new StaticMapLoader(this.getHostActivity());
        mapLoader.setCenter(this.survey.getDesiredLatitude(), this.survey.getDesiredLongitude());
        mapLoader.resetSize();
        if (this.survey.getWork1().getLatitude() != 0.0D) {
            MapMarker marker = new MapMarker();
            marker.setLocation(this.survey.getWork1().getLatitude(), this.survey.getWork1().getLongitude());
            marker.color = MapMarker.MarkerColor.BLUE;
            marker.label = "W";
            mapLoader.addMarker(marker);
        }

        if (this.survey.getWork2().getLatitude() != 0.0D) {
            MapMarker marker = new MapMarker();
            marker.setLocation(this.survey.getWork2().getLatitude(), this.survey.getWork2().getLongitude());
            marker.color = MapMarker.MarkerColor.GREEN;
            marker.label = "W";
            mapLoader.addMarker(marker);
        }

        if (this.survey.getPoi1().getLatitude() != 0.0D) {
            MapMarker marker = new MapMarker();
            marker.setLocation(this.survey.getPoi1().getLatitude(), this.survey.getPoi1().getLongitude());
            marker.color = MapMarker.MarkerColor.RED;
            marker.label = "P";
            mapLoader.addMarker(marker);
        }

        if (this.survey.getPoi2().getLatitude() != 0.0D) {
            MapMarker marker = new MapMarker();
            marker.setLocation(this.survey.getPoi2().getLatitude(), this.survey.getPoi2().getLongitude());
            marker.color = MapMarker.MarkerColor.YELLOW;
            marker.label = "P";
            mapLoader.addMarker(marker);
        }

        if (this.survey.getPoi3().getLatitude() != 0.0D) {
            MapMarker marker = new MapMarker();
            marker.setLocation(this.survey.getPoi3().getLatitude(), this.survey.getPoi3().getLongitude());
            marker.color = MapMarker.MarkerColor.PURPLE;
            marker.label = "P";
            mapLoader.addMarker(marker);
        }

        // staticMapView is bound in onCreateView before this method runs.
        mapLoader.loadInto(this.staticMapView);
    }

    /**
     * A score of 1 is drawn as positive; populateChecklist uses -1 for every negative factor.
     */
    private final class ChecklistItem {
        String label = "";
        int score = 1;

        ChecklistItem(String label, int score) {
            this.label = label;
            this.score = score;
        }
    }
}
