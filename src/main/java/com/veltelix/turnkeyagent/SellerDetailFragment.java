/*
 * Builds the agent's detail screen for one seller client from its arguments bundle, then fills it
 * as two requests return. The client's progresses fill a property spinner, and each selection
 * drives the seven phase trackers and the summary fields. The client's documents become rows that
 * can be tapped. A tap checks storage permission, fetches that document's record, and lets
 * DocumentDownloadTask stream its URL into a TurnKeyFiles folder on external storage before
 * opening it through the FileProvider. selectedProgress, progressData and selectedDocument are
 * written by callbacks and read later by sendEmail, updatePhaseTrackers and the download task.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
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
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.SellerProgress;
import com.veltelix.turnkeycore.Model.SellerProgressData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class SellerDetailFragment extends BaseFragment {
    private LinearLayout dynamicFilesLayout;
    private ViewExpandableTracker phase1Tracker;
    private ViewExpandableTracker phase2Tracker;
    private ViewExpandableTracker phase3Tracker;
    private ViewExpandableTracker phase4Tracker;
    private ViewExpandableTracker phase5Tracker;
    private ViewExpandableTracker phase6Tracker;
    private ViewExpandableTracker phase7Tracker;
    private Spinner propertySpinner;
    private TextView propertyAddress;
    private TextView listingPrice;
    private TextView desiredPrice;
    private TextView sellTimeFrame;
    private TextView sellPreferences;
    /**
     * Package-visible so DialPhoneClickListener can read the displayed number.
     */
    TextView buyerPhoneNumber;
    private TextView buyerEmail;
    TextView firstContactDate;
    TextView lastContactTime;
    private ImageView staticMapView;
    private LinearLayout positiveFactorsLayout;
    private LinearLayout negativeFactorsLayout;
    /**
     * Rebuilt in onCreateView from the seller progress; rows scoring exactly 1 go to the positive
     * layout, and all others go to the negative one.
     */
    private ArrayList<ProgressScoreFactor> scoreFactors = new ArrayList();
    private ProgressHelper timelineHelper = new ProgressHelper();
    /**
     * Its sortOrder, radiusKm and sortPreference fill the time-frame, desired-price and
     * preferences fields whenever a property is selected in the spinner.
     */
    private FilterCriteria sellerScores = new FilterCriteria();
    /**
     * Replaced as a whole by each successful documents response.
     */
    private ArrayList<Entity<Document>> documents = new ArrayList();
    private ArrayList<Entity<SellerProgress>> progresses = new ArrayList();
    private ArrayList<SellerProgressData> progressDataList = new ArrayList<>();
    /**
     * Null until the spinner reports a selection; sendEmail appends the property address only once
     * this is set.
     */
    private SellerProgress selectedProgress;
    /**
     * Starts as an empty SellerProgressData, so the updatePhaseTrackers call in onCreateView has
     * data before any progress arrives; a selected entry whose progress is null keeps the previous
     * value.
     */
    private SellerProgressData progressData = new SellerProgressData();
    /**
     * Set by documentCallback just before the download task starts; the task reads its name when
     * it picks the output file.
     */
    private Entity<Document> selectedDocument;
    private ListingDraft mapStyle = new ListingDraft();
    private MapCameraSettings mapSettings = new MapCameraSettings();
    /**
     * Replaced in onCreateView by the serialized record taken from the arguments.
     */
    private SellerTrackerRecord sellerDetails = new SellerTrackerRecord();

    // Shows the geocoded property location on the static map
    private Geocoder.GeocodeListener mapPinCallback = result -> {
        // A null geocode result leaves the map image untouched.
        if (result != null) {
            double latitude = result.latitude;
            double longitude = result.longitude;
            StaticMapLoader staticMapLoader = new StaticMapLoader(getHostActivity());
            staticMapLoader.setCenter(latitude, longitude);
            staticMapLoader.zoom = 13;
            staticMapLoader.resetSize();
            MapMarker mapMarker = new MapMarker();
            mapMarker.setLocation(latitude, longitude);
            mapMarker.color = MapMarker.MarkerColor.GREEN;
            mapMarker.label = "H";
            staticMapLoader.addMarker(mapMarker);
            // Draws the centred zoom-13 map, with its single green 'H' marker, into staticMapView,
            // which onCreateView binds before it starts the geocode.
            staticMapLoader.loadInto(staticMapView);
        }
    };

    /**
     * Its own onResponse passes this same instance to each row's DocumentClickListener, so row
     * taps come back to openDocument on it.
     */
    private final Callback<ArrayList<Entity<Document>>> documentsCallback = new DocumentListCallback();

    /**
     * Receives one document's full record after openDocument requests it; a usable body replaces
     * selectedDocument, and the download then starts from that record's URL.
     */
    private final Callback<Entity<Document>> documentCallback = new Callback<Entity<Document>>() {
        @Override
        public final void onResponse(Call<Entity<Document>> call, Response<Entity<Document>> response) {
            // Unsuccessful responses and empty bodies are dropped without any message.
            if (response.isSuccessful() && response.body() != null) {
                selectedDocument = response.body();
                if (selectedDocument.getValue().getUrl() != null) {
                    DocumentDownloadTask task = new DocumentDownloadTask();
                    task.execute(new String[]{selectedDocument.getValue().getUrl()});
                } else {
                    // A record without a URL only shows a toast, and nothing is downloaded.
                    Toast.makeText(getHostActivity(), "No File Found!", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public final void onFailure(Call<Entity<Document>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Turns the client's progresses into spinner labels, one address per entry in list order, so a
     * spinner position indexes progresses directly.
     */
    private final Callback<ArrayList<Entity<SellerProgress>>> progressesCallback = new Callback<ArrayList<Entity<SellerProgress>>>() {
        @Override
        public final void onResponse(Call<ArrayList<Entity<SellerProgress>>> call, Response<ArrayList<Entity<SellerProgress>>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // The new list replaces progresses before the adapter is built, which keeps
                // spinner positions and list indexes aligned.
                progresses = response.body();
                String[] propertiesList = new String[progresses.size()];
                int i = 0;
                Iterator it = progresses.iterator();
                while (it.hasNext()) {
                    propertiesList[i] = ((SellerProgress) ((Entity) it.next()).getValue()).getAddress();
                    i++;
                }
                ArrayAdapter<String> adapterOne = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item, propertiesList);
                adapterOne.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                propertySpinner.setAdapter(adapterOne);
                propertySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override
                    public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                        selectedProgress = progresses.get(position).getValue();
                        // A null progress leaves progressData as it was, so the trackers and
                        // fields keep the previously selected property's values.
                        if (selectedProgress.getProgress() != null) {
                            progressData = selectedProgress.getProgress();
                        }
                        if (progressData != null) {
                            updatePhaseTrackers();
                            // '###,###' groups thousands and shows no decimals, so 250000 prints
                            // as '250,000'.
                            DecimalFormat myFormatter = new DecimalFormat("###,###");
                            propertyAddress.setText(progressData.getAddress());
                            sellTimeFrame.setText(sellerScores.sortOrder);
                            desiredPrice.setText(myFormatter.format(sellerScores.radiusKm));
                            sellPreferences.setText(String.valueOf(sellerScores.sortPreference));
                        }
                    }

                    @Override
                    public final void onNothingSelected(AdapterView<?> adapterView) {
                    }
                });
            }
        }

        @Override
        public final void onFailure(Call<ArrayList<Entity<SellerProgress>>> call, Throwable t) {
        }
    };

    /**
     * A non-success response and a transport failure show the same toast, while a successful post
     * shows nothing.
     */
    private final Callback<Entity<AgendaItem>> todoAddCallback = new Callback<Entity<AgendaItem>>() {
        public final void onResponse(Call<Entity<AgendaItem>> call, Response<Entity<AgendaItem>> response) {
            if (!response.isSuccessful()) {
                Toast.makeText(SellerDetailFragment.this.getSafeContext(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
            }
        }

        public final void onFailure(Call<Entity<AgendaItem>> call, Throwable t) {
            Toast.makeText(SellerDetailFragment.this.getSafeContext(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_detailed_seller_view, container, false);
        super.onCreate(savedInstanceState);
        Bundle sellerDetailBundle = getArguments();
        // getArguments must hold a 'clientID' long and a serialized 'sellerDetails' record; a
        // missing 'clientID' reads as 0.
        Long sellerID = sellerDetailBundle.getLong("clientID");
        sellerDetails = (SellerTrackerRecord) sellerDetailBundle.getSerializable("sellerDetails");
        dynamicFilesLayout = (LinearLayout) view.findViewById(R.id.layoutDynamicFiles);
        setHasOptionsMenu(true);
        // Both requests start before the spinner is bound; Retrofit delivers their callbacks on
        // the main thread after this method returns, by which time every view they use has been
        // looked up.
        ApiUtils.getAuthed(getActivity()).getSellerClientProgresses(sellerID).enqueue(progressesCallback);
        ApiUtils.getAuthed(getHostActivity()).getSellerClientDocuments(sellerDetails.trackerId).enqueue(documentsCallback);
        phase1Tracker = (ViewExpandableTracker) view.findViewById(R.id.cardTrackPhase1);
        phase2Tracker = (ViewExpandableTracker) view.findViewById(R.id.cardTrackPhase2);
        phase3Tracker = (ViewExpandableTracker) view.findViewById(R.id.cardTrackPhase3);
        phase4Tracker = (ViewExpandableTracker) view.findViewById(R.id.cardTrackPhase4);
        phase5Tracker = (ViewExpandableTracker) view.findViewById(R.id.cardTrackPhase5);
        phase6Tracker = (ViewExpandableTracker) view.findViewById(R.id.cardTrackPhase6);
        phase7Tracker = (ViewExpandableTracker) view.findViewById(R.id.cardTrackPhase7);
        propertySpinner = (Spinner) view.findViewById(R.id.spinnerPropertySelector);
        staticMapView = (ImageView) view.findViewById(R.id.imageViewStaticMap);
        ((TextView) view.findViewById(R.id.buyerName)).setText(sellerDetails.row.getSellerInfo().getValue().getName());
        TextView textInitials = (TextView) view.findViewById(R.id.textViewInitials);
        // Initials take the first letter of each of the first two space-separated words, so a
        // three-word name gives two letters and a one-word name gives one; the name must begin
        // with a non-space character for substring(0, 1).
        String[] initialParts = sellerDetails.row.getSellerInfo().getValue().getName().split(" ");
        if (initialParts.length > 1) {
            textInitials.setText(initialParts[0].substring(0, 1) + initialParts[1].substring(0, 1));
        } else {
            textInitials.setText(initialParts[0].substring(0, 1));
        }
        buyerEmail = (TextView) view.findViewById(R.id.buyerEmail);
        // The email field shows sellerDetails.address, and sendEmail later reads this text as the
        // recipient.
        buyerEmail.setText(sellerDetails.address);
        buyerPhoneNumber = (TextView) view.findViewById(R.id.buyerPhoneNumber);
        String phoneNumber = sellerDetails.row.getSellerInfo().getValue().getPhone();
        // Only a 9-character number with no '-' or '(' is reformatted: '123456789' becomes
        // '(123)-456-789', with the last group taking all remaining digits; if the characters
        // aren't all digits the regex doesn't match and the text stays as is.
        if (!phoneNumber.contains("-") && !phoneNumber.contains("(") && phoneNumber.length() == 9) {
            phoneNumber = String.valueOf(phoneNumber).replaceFirst("(\\d{3})(\\d{3})(\\d+)", "($1)-$2-$3");
        }
        buyerPhoneNumber.setText(phoneNumber);
        buyerPhoneNumber.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.dark_blue));
        firstContactDate = (TextView) view.findViewById(R.id.firstContactDate);
        lastContactTime = (TextView) view.findViewById(R.id.lastContactTime);
        new SimpleDateFormat("MMM dd, yyyy", Locale.US);
        propertyAddress = (TextView) view.findViewById(R.id.propertyAddress);
        listingPrice = (TextView) view.findViewById(R.id.textViewListingPrice);
        desiredPrice = (TextView) view.findViewById(R.id.textViewDesiredPrice);
        sellTimeFrame = (TextView) view.findViewById(R.id.sellHomeWithinTimeFrame);
        sellPreferences = (TextView) view.findViewById(R.id.textViewSellPreferences);
        // Both listeners read the views' text at tap time, not now.
        buyerEmail.setOnClickListener(new EmailClickListener(this));
        buyerPhoneNumber.setOnClickListener(new DialPhoneClickListener(this));
        positiveFactorsLayout = (LinearLayout) view.findViewById(R.id.positiveScoreFactors);
        negativeFactorsLayout = (LinearLayout) view.findViewById(R.id.negativeScoreFactors);
        ((Button) view.findViewById(R.id.buttonCreateNewTodoTask)).setOnClickListener(new CreateTodoClickListener(this));
        // Runs against the initial progressData, so the trackers get their titles before any
        // property is selected.
        updatePhaseTrackers();
        // scoreFactors is a field that outlives the view, so it is cleared before being rebuilt
        // into the freshly inflated layouts.
        scoreFactors.clear();
        // With no seller progress, no factors are added and both factor layouts stay empty.
        if (sellerDetails.row.getSellerProgress() != null) {
            if (sellerDetails.row.getSellerProgress().getProgress().getEventInitialPaperwork()) {
                scoreFactors.add(new ProgressScoreFactor("Has completed SPDS", 1));
            } else {
                scoreFactors.add(new ProgressScoreFactor("Has not completed SPDS", -1));
            }
            // If phase 3 is not unlocked, the 'fewer than 6 events' negative is added; once it is
            // unlocked, no factor is added for this check.
            if (!sellerDetails.row.getSellerProgress().getProgress().isPhaseUnlocked(3)) {
                scoreFactors.add(new ProgressScoreFactor("Number of Completed Events < 6", -1));
            }
            if (!sellerDetails.row.getSellerProgress().getProgress().getEventNewListing()) {
                scoreFactors.add(new ProgressScoreFactor("Hasn't created listing yet", -1));
            } else {
                scoreFactors.add(new ProgressScoreFactor("Has created listing", 1));
            }
        }
        for (int i = 0; i < scoreFactors.size(); i++) {
            TextView textView = new TextView(getHostActivity());
            textView.setText(scoreFactors.get(i).text);
            // Only a score of exactly 1 counts as positive; every factor built above scores either
            // 1 or -1.
            if (scoreFactors.get(i).score == 1) {
                textView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.green_color));
                positiveFactorsLayout.addView(textView);
            } else {
                textView.setTextColor(ContextCompat.getColor(getHostActivity(), R.color.red));
                negativeFactorsLayout.addView(textView);
            }
        }
        // Geocoding runs asynchronously, and mapPinCallback fills the static map whenever a result
        // arrives.
        Geocoder.geocodeAsync(sellerDetails.propertyAddress, mapPinCallback);
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 11 is the to-do button's CreateEventDialog (CreateTodoClickListener); the new
        // item is posted as the dashboard posts one.
        if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            // The dialog's result intent must carry the new item as a Parcelable under
            // 'AgendaItem'.
            AgendaItem newItem = data.getParcelableExtra("AgendaItem");
            ApiUtils.getAuthed(getHostActivity()).postAgentAgendaItem(newItem).enqueue(todoAddCallback);
        }
    }

    /**
     * Builds an email to the email field's text and launches it through a chooser; with no
     * property selected, the body ends at 'the property at ' with no address and no sign-off.
     */
    final void sendEmail() {
        String to = buyerEmail.getText().toString();
        String message = "Dear " + sellerDetails.name + ",\n" + "I wanted to talk to you about the property at ";
        if (selectedProgress != null) {
            message = message + selectedProgress.getAddress() + ".\n\n\n Regards";
        }
        Intent i = new Intent("android.intent.action.SEND");
        i.setType("text/plain");
        // The second setType replaces 'text/plain', so the chooser offers apps for any MIME type.
        i.setType("*/*");
        i.putExtra("android.intent.extra.EMAIL", new String[]{to});
        i.putExtra("android.intent.extra.SUBJECT", "TurnKey: ");
        i.putExtra("android.intent.extra.TEXT", message);
        Intent intent = Intent.createChooser(i, "Email via");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        getHostActivity().startActivity(intent);
    }

    /**
     * Gives all seven trackers fixed titles and, when progressData is non-null, maps its event
     * flags onto each tracker's three slots, with false in any slot that has no event. It is
     * called from onCreateView and on every spinner selection, so each call overwrites the
     * previous states.
     */
    private void updatePhaseTrackers() {
        this.phase1Tracker.setTitles(true, "Home Prepared for Sale", "Seller familiarized with MyTeam", "SPDS Document Complete", "Phase 1", "Preparing to List");
        if (this.progressData != null) {
            this.phase1Tracker.setEventStates(this.progressData.getEventPreparingYourHome(), this.progressData.getEventMyTeam(), this.progressData.getEventInitialPaperwork());
        }
        // Phase 2 has a single event; its second and third slots get blank titles and false
        // states.
        this.phase2Tracker.setTitles(false, "Partnered With Agent", "", "", "Phase 2", "Agent Search");
        if (this.progressData != null) {
            this.phase2Tracker.setEventStates(this.progressData.getEventAgentSearch(), false, false);
        }
        this.phase3Tracker.setTitles(true, "Has Priced Out Home", "Posted Listing for Property", "Has Setup an Open House", "Phase 3", "Create Listing");
        if (this.progressData != null) {
            this.phase3Tracker.setEventStates(this.progressData.getEventPriceCalculator(), this.progressData.getEventNewListing(), this.progressData.getEventOpenHouse());
        }
        this.phase4Tracker.setTitles(false, "Has read about Offers", "Has Executed an Offer", "", "Phase 4", "Managing Offers");
        if (this.progressData != null) {
            this.phase4Tracker.setEventStates(this.progressData.getEventAboutOffers(), this.progressData.getEventExecutedOffer(), false);
        }
        this.phase5Tracker.setTitles(true, "Has read about Inspection", "Has replied to BINSR", "", "Phase 5", "BINSR and Inspection");
        if (this.progressData != null) {
            this.phase5Tracker.setEventStates(this.progressData.getEventInspection(), this.progressData.getEventBINSR(), false);
        }
        this.phase6Tracker.setTitles(true, "Checked on Status of Loan", "Has taken care of Repairs", "Has Scheduled Movers", "Phase 6", "Repairs");
        if (this.progressData != null) {
            // The progress holds no loan, repairs or movers event; Get Paid and Looking Ahead are
            // phase 7's.
            this.phase6Tracker.setEventStates(false, false, false);
        }
        this.phase7Tracker.setTitles(true, "Has Received Payment", "Has heard about Investment Opportunities", "", "Phase 7", "Getting Paid");
        if (this.progressData != null) {
            this.phase7Tracker.setEventStates(this.progressData.getEventGetPaid(), this.progressData.getEventLookingAhead(), false);
        }
    }

    /**
     * One line of the score panel: its text, plus a score of 1 or -1 that chooses the layout it
     * appears in.
     */
    private final class ProgressScoreFactor {
        String text = "";
        int score = 1;

        ProgressScoreFactor(String textValue, int scoreValue) {
            this.text = textValue;
            this.score = scoreValue;
        }
    }

    /**
     * Renders the documents response as tappable rows in dynamicFilesLayout and turns row taps
     * into fetches of a single document.
     */
    final class DocumentListCallback implements Callback<ArrayList<Entity<Document>>> {
        @Override
        public final void onResponse(Call<ArrayList<Entity<Document>>> call, Response<ArrayList<Entity<Document>>> response) {
            if (response.isSuccessful() && response.body() != null) {
                // Rows are appended without clearing the layout, so a second successful response
                // adds a second set of rows.
                documents = response.body();
                LayoutInflater inflater = getHostActivity().getLayoutInflater();
                // The pattern gives a two-digit month, day and 12-hour time with an AM/PM marker,
                // separated by ' | '.
                SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
                for (Entity<Document> entry : documents) {
                    // Inflated with a null parent, so the layout params on the row's XML root are
                    // not applied.
                    View dynamicView = inflater.inflate(R.layout.item_document_client_tracker, null);
                    TextView txtTitle = (TextView) dynamicView.findViewById(R.id.textViewDocumentTitle);
                    TextView txtDate = (TextView) dynamicView.findViewById(R.id.textViewDocumentDate);
                    txtTitle.setText(entry.getValue().getName());
                    txtDate.setText(dateFormat.format(entry.getValue().getCreated().getTime()));
                    dynamicView.setOnClickListener(new DocumentClickListener(this, entry));
                    dynamicFilesLayout.addView(dynamicView);
                }
            }
        }

        /**
         * Two checks must pass, AppUtils.checkStoragePermission and a direct grant check for
         * WRITE_EXTERNAL_STORAGE; the reply goes to documentCallback, which starts the download.
         */
        final void openDocument(Entity<Document> documentEntry) {
            if (AppUtils.checkStoragePermission(SellerDetailFragment.this.getActivity(), SellerDetailFragment.this.getActivity())) {
                // Without write permission no request is sent.
                if (ContextCompat.checkSelfPermission(SellerDetailFragment.this.getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                    ApiUtils.getAuthed(SellerDetailFragment.this.getHostActivity()).getSellerClientDocument(SellerDetailFragment.this.sellerDetails.trackerId, documentEntry.getId()).enqueue(SellerDetailFragment.this.documentCallback);
                }
            }
        }

        @Override
        public final void onFailure(Call<ArrayList<Entity<Document>>> call, Throwable t) {
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(SellerDetailFragment.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A raw AsyncTask: onPreExecute shows a progress dialog, doInBackground writes the URL in
     * params[0] to a file named after selectedDocument, and onPostExecute opens that file. The
     * result value is always null, so success or failure is signalled only through outputFile.
     */
    final class DocumentDownloadTask extends AsyncTask {
        File outputFile;
        ProgressDialog progressDialog;
        /**
         * Null unless external storage is mounted; a null value reaches exists() below, and the
         * exception that follows is caught, ending in the 'Failed to find the file!' toast.
         */
        File storageDir = null;
        String documentName = "";

        @Override
        protected final void onPreExecute() {
            super.onPreExecute();
            this.progressDialog = new ProgressDialog(getHostActivity());
            this.progressDialog.setMessage("Loading File. Please wait...");
            this.progressDialog.setIndeterminate(false);
            this.progressDialog.setCancelable(true);
            this.progressDialog.show();
        }

        @Override
        protected final Object doInBackground(Object[] params) {
            return downloadFile((String[]) params);
        }

        private String downloadFile(String... params) {
            try {
                // Reads the shared selectedDocument at run time, so the name comes from whichever
                // record documentCallback stored last.
                this.documentName = SellerDetailFragment.this.selectedDocument.getValue().getName();
                HttpURLConnection connection = (HttpURLConnection) new URL(params[0]).openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
                // A non-200 code is only logged here; for codes of 400 and up, getInputStream
                // throws below and the download ends in the catch.
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Crashlytics.log(connection.getResponseMessage());
                }
                if (AppUtils.isExternalStorageMounted()) {
                    this.storageDir = new File(Environment.getExternalStorageDirectory() + "/TurnKeyFiles");
                }
                if (!this.storageDir.exists()) {
                    // mkdir creates only the TurnKeyFiles folder itself; its parent directory must
                    // already exist.
                    this.storageDir.mkdir();
                }
                this.outputFile = new File(this.storageDir, this.documentName);
                // Canonical paths resolve '..' and symbolic links, so a name such as '../x' that
                // would land outside TurnKeyFiles is rejected; the separator suffix also stops a
                // sibling folder like 'TurnKeyFilesX' from passing the prefix test.
                if (!this.outputFile.getCanonicalPath().startsWith(this.storageDir.getCanonicalPath() + File.separator)) {
                    throw new IOException("Invalid document name: " + this.documentName);
                }
                // An existing file with the same name is reused, and the FileOutputStream below
                // truncates it before writing.
                if (!this.outputFile.exists()) {
                    this.outputFile.createNewFile();
                }
                // The streams and the connection are closed even when the copy throws.
                try (FileOutputStream fileOutput = new FileOutputStream(this.outputFile);
                     InputStream inputStream = connection.getInputStream()) {
                    // Copies in 1 KB chunks, writing only the bytes each read returned, until read
                    // returns -1 at the end of the stream.
                    byte[] buffer = new byte[1024];
                    while (true) {
                        int bufferLength = inputStream.read(buffer);
                        if (bufferLength == -1) {
                            break;
                        }
                        fileOutput.write(buffer, 0, bufferLength);
                    }
                } finally {
                    connection.disconnect();
                }
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing outputFile is how onPostExecute learns that the download failed.
                this.outputFile = null;
                Crashlytics.logException(e);
                return null;
            }
        }

        @Override
        protected final void onPostExecute(Object outputPath) {
            // The dialog is dismissed first, whatever the outcome.
            this.progressDialog.dismiss();
            if (this.outputFile != null) {
                if (this.outputFile.getName().endsWith(".pdf")) {
                    Intent intent = new Intent("android.intent.action.VIEW");
                    // Lets the viewer read the FileProvider URI.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    // The authority must name a FileProvider whose paths include the TurnKeyFiles
                    // folder, or getUriForFile throws IllegalArgumentException.
                    intent.setDataAndType(FileProvider.getUriForFile(SellerDetailFragment.this.getHostActivity(), "com.veltelix.turnkeyagent.provider", this.outputFile), "application/pdf");
                    // If no installed app handles the intent, nothing is started and no message is
                    // shown.
                    if (intent.resolveActivity(SellerDetailFragment.this.getHostActivity().getPackageManager()) != null) {
                        SellerDetailFragment.this.getHostActivity().startActivity(intent);
                        return;
                    }
                    return;
                }
                Intent imageIntent = new Intent("android.intent.action.VIEW");
                imageIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                imageIntent.setDataAndType(FileProvider.getUriForFile(SellerDetailFragment.this.getHostActivity(), "com.veltelix.turnkeyagent.provider", this.outputFile), "image/*");
                if (imageIntent.resolveActivity(SellerDetailFragment.this.getHostActivity().getPackageManager()) != null) {
                    SellerDetailFragment.this.getHostActivity().startActivity(imageIntent);
                    return;
                }
                return;
            }
            // Reached only when outputFile is null after a failed download.
            Toast.makeText(SellerDetailFragment.this.getHostActivity(), "Failed to find the file!", Toast.LENGTH_SHORT).show();
        }
    }
}
