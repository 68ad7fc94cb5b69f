/*
 * Builds the agent dashboard: a list of nine choices above a ViewPager whose pages show listings,
 * client and team contacts, hub messages, documents, logged phone calls, to-do items,
 * notifications, reviews and boards. When the pager creates a page, DashboardPagerAdapter inflates
 * the layout named by the matching DashboardTab and starts that page's load. Most loads are
 * Retrofit requests whose callbacks later look the page up again through getPageView and fill its
 * RecyclerView. Results are also kept in fields (agenda items, trackers, service providers,
 * contact rows, the selected document) that later callbacks, the contacts tab listener and the
 * download task read. The add button and the two tab labels act on whichever page is current, and
 * dialogs opened from them report back through onActivityResult by request code.
 */
package com.veltelix.turnkeyagent;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.app.SearchManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.location.Criteria;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.ContactsContract;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.AgentReview;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.BuyerTrackerRow;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.SellerInfo;
import com.veltelix.turnkeycore.Model.SellerTrackerRow;
import com.veltelix.turnkeycore.Model.ServiceProvider;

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
import java.util.Collections;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AgentDashboardFragment extends BaseFragment {
    
    /**
     * Every response callback reaches its page through this pager's adapter. The adapter is set in
     * onCreateView before any page exists, so requests sent from instantiateItem always find it.
     */
    ViewPager pager;
    /**
     * These three views and deleteImage are assigned at the end of onCreateView, after the
     * page-change listener that writes to them has been registered. This works because that
     * listener only runs on later page changes.
     */
    private TextView tabLeftText, tabRightText;
    private TextView addNewText;
    private ImageView deleteImage;
    /**
     * Replaced by each listings response body rather than appended to, so it always holds the
     * latest server result.
     */
    private ArrayList<MapResponse> listings = new ArrayList<>();
    /**
     * Holds one ChatMessage per hub that has a last message. It is rebuilt on every messages
     * response.
     */
    private ArrayList<ChatMessage> messages = new ArrayList<>();
    private ArrayList<Entity<AgentReview>> reviews = new ArrayList<>();
    /**
     * Holds the same kind of hub list the messages page uses, but keeps whole HubsResponse objects
     * for HubsAdapter.
     */
    private ArrayList<HubsResponse> boards = new ArrayList<>();
    
    private RecyclerView choicesList;
    /**
     * Lists the nine dashboard choices. Its listener is a TabSelectListener built with this
     * fragment.
     */
    private ChoiceAdapter choicesAdapter;
    private RecyclerView.LayoutManager choicesLayoutManager;
    
    /**
     * Set to the agenda response body, which agendaCallback then reverses in place.
     */
    private ArrayList<Entity<AgendaItem>> agendaItems = new ArrayList<>();
    /**
     * Rebuilt as a new list by sellerTrackerCallback. The CLIENTS tab listener in loadContacts
     * reads this field, not a copy, so it sees the latest client rows when deciding whether to
     * show the empty state.
     */
    ArrayList<ContactRow> contactRows = new ArrayList<>();
    /**
     * Assigned in loadContacts before the buyer tracker request is sent, so sellerTrackerCallback,
     * which only runs after that request, finds contactsEmptyState already set.
     */
    private TextView clientMembersText;
    LinearLayout contactsEmptyState;
    
    /**
     * Buyer trackers are fetched first, and only then seller trackers, so both lists are in place
     * when sellerTrackerCallback merges them into client rows.
     */
    ArrayList<BuyerTrackerRow> buyerTrackers = new ArrayList<>();
    ArrayList<SellerTrackerRow> sellerTrackers = new ArrayList<>();
    
    /**
     * Read by the TEAM tab listener to decide whether clientMembersText is shown. It stays empty
     * until a service provider response arrives.
     */
    ArrayList<Entity<ServiceProvider>> serviceProviders = new ArrayList<>();
    /**
     * Written by documentCallback just before a download starts. DocumentDownloadTask takes the
     * file name from it, so a new selection replaces the name used by the next download.
     */
    private Entity<Document> selectedDocument;
    
    /**
     * Points at the hosting activity's phoneItems list itself, so reversing it in loadPhoneCalls
     * reorders the activity's list too.
     */
    private ArrayList<CallRecord> phoneCalls = new ArrayList<>();
    
    String dialledNumber = "";
    
    /**
     * Only its class is used, to build the Intent that starts the call service in onCreateView.
     */
    CallReceiver callReceiver = new CallReceiver();
    
    /**
     * Fills the documents page. Each document becomes a ContactRow whose rowId is the server id,
     * and tapping a row fetches that document's full record.
     */
    private Callback<ArrayList<Entity<Document>>> documentsCallback = new Callback<ArrayList<Entity<Document>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<Document>>> call, Response<ArrayList<Entity<Document>>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // DOCS is ordinal 3. getPageView looks pages up by creation order, which
                    // matches ordinals while pages are created in position order.
                    ViewGroup view = ((DashboardPagerAdapter) pager.getAdapter()).getPageView(DashboardTab.DOCS.ordinal());
                    
                    RecyclerView recyclerViewDocuments = (RecyclerView)view.findViewById(R.id.recyclerViewDocuments);
                    
                    // This local list is separate from the contactRows field, so the document rows
                    // never mix with client rows.
                    ArrayList<ContactRow> contactRows = new ArrayList<>();
                    
                    // An empty response leaves the page untouched, including its empty-state
                    // layout and any rows shown before.
                    if (response.body().size() > 0) {
                        
                        LinearLayout emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
                        emptyStateLayout.setVisibility(View.GONE);
                        
                        // Formats the created time in 12-hour form. For example, a created time of
                        // 14:07 shows as "02:07 PM" after the date part and the " | " separator.
                        SimpleDateFormat dateFormat = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
                        
                        for (Entity<Document> doc : response.body()) {
                            ContactRow conrow = new ContactRow();
                            conrow.name = doc.getValue().getName();
                            // The row keeps the server id so the tap listener below can request
                            // exactly this document.
                            conrow.rowId = doc.getId();
                            String dateString = dateFormat.format(doc.getValue().getCreated().getTime());
                            conrow.subtitle = dateString;
                            contactRows.add(conrow);
                        }
                        
                        recyclerViewDocuments.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
                        ContactListAdapter adapter = new ContactListAdapter(getFragmentActivity(), contactRows);
                        recyclerViewDocuments.setAdapter(adapter);
                        
                        adapter.listener = documentSelected -> {
                            
                            // Both the helper's PDF permission check and the platform's storage
                            // permission check must pass. Otherwise the tap does nothing here.
                            if(AppUtils.checkPdfPermission(com.facebook.FacebookSdk.getApplicationContext(), getFragmentActivity()) && ContextCompat.checkSelfPermission(com.facebook.FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                                // The full document comes back to documentCallback, which starts
                                // the download.
                                ApiUtils.getAuthed(getFragmentActivity()).getAgentDocument(documentSelected.rowId).enqueue(documentCallback);
                            }
                            
                        };
                    }
                }
            }
        }
        
        @Override
        public void onFailure(Call<ArrayList<Entity<Document>>> call, Throwable t) {
            // Failures are only logged, so the page keeps whatever it showed before.
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Receives one document. It stores it as selectedDocument and, when the document has a URL,
     * downloads and opens the file in the background.
     */
    private Callback<Entity<Document>> documentCallback = new Callback<Entity<Document>>() {
        @Override
        public void onResponse(Call<Entity<Document>> call, Response<Entity<Document>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    
                    // This has to happen before the task starts, because the task reads the file
                    // name from this field on its background thread.
                    selectedDocument = response.body();
                    
                    if(selectedDocument.getValue().getUrl() != null) {
                        String urls = selectedDocument.getValue().getUrl();

                        // The String[] is passed as the varargs array itself, so doInBackground
                        // receives it as objects and can cast it back to String[].
                        new DocumentDownloadTask().execute(new String[]{urls});
                    } else {
    
                        // A document without a URL gets a toast and no download.
                        Toast.makeText(getFragmentActivity(), "No File Found!", Toast.LENGTH_SHORT).show();
                        
                    }
                }
            }
        }
        
        @Override
        public void onFailure(Call<Entity<Document>> call, Throwable t) {
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Fills the messages page from the same hub request that boards use. Only each hub's last
     * message is shown, one row per hub.
     */
    Callback<ArrayList<HubsResponse>> messagesCallback = new Callback<ArrayList<HubsResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    
                    //Get hubResponse that contain lastMessages
                    ArrayList<HubsResponse> responses = response.body();
                    
                    
                    //Get the last Message
                    messages.clear();
                    for (HubsResponse hubItem : responses) {
                        
                        // Hubs with no last message are skipped, so a hub list whose hubs have no
                        // messages leaves the page unchanged.
                        HubMessage message = hubItem.getLastMessage();
                        if (message != null) {
                            
                            // The author is labelled with the hub's title and type "HUB", so each
                            // row reads as the hub, not the sender.
                            ChatAuthor chatAuthor = new ChatAuthor(String.valueOf(message.getUser()), hubItem.getTitle(), "HUB", null, false);
                            // The message id is the hub id as text. This lets the row loop below
                            // parse it back into a numeric rowId.
                            ChatMessage chatMessage = new ChatMessage(String.valueOf(message.getHub()), chatAuthor, message.getBody(), message.getSent().getTime());
                            // messages is a field and is cleared before this loop, so it holds
                            // only the messages from this response.
                            messages.add(chatMessage);
                        }
                        
                    }
    
                        // Java assertions only run when enabled, so the cast below is what
                        // actually needs the adapter to be set.
                        assert pager.getAdapter() != null;
                        
                        // With no messages the empty-state layout is left visible and no adapter
                        // is set.
                        if (messages.size() > 0) {
                            
                            ViewGroup view = ((DashboardPagerAdapter) pager.getAdapter()).getPageView(DashboardTab.MESSAGES.ordinal());
                            
                            //hide empty state layout
                            
                            LinearLayout emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
                            emptyStateLayout.setVisibility(View.GONE);
                            
                            RecyclerView recyclerViewMessages = view.findViewById(R.id.recyclerViewMessages);
        
                            ArrayList<ContactRow> contactRows = new ArrayList<>();
        
                            for (ChatMessage item : messages) {
                                ContactRow contact = new ContactRow();
                                contact.name = item.user.name;
                                contact.subtitle = item.text;
                                // Round-trips the hub id. For example, hub 42 becomes the message
                                // id "42" and then rowId 42, so the listener sees the hub id.
                                contact.rowId = Long.parseLong(item.messageId);
                                // Every message row uses type 0.
                                contact.rowType = 0;
            
                                contactRows.add(contact);
                            }
        
                            recyclerViewMessages.setHasFixedSize(true);
                            recyclerViewMessages.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
                            DashboardMessageAdapter adapter = new DashboardMessageAdapter(getFragmentActivity(), contactRows);
                            recyclerViewMessages.setAdapter(adapter);
        
                            // The listener is built with this fragment so a tapped row can act on
                            // the dashboard.
                            adapter.listener = new PropertyOfferListener ( AgentDashboardFragment.this );
                     }
        
                }
            }
        }
        
        @Override
        public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
            Log.e("FAgentDashboardRedesign", t.toString());
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Used both for deleting and for updating an agenda item in onActivityResult. A success
     * reloads the agenda, and any other result shows the same create-failure toast.
     */
    private Callback<Void> todoCreateCallback = new Callback<Void>(){
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            
            if(response.isSuccessful()){
                //Get updated list of todos from the api
                ApiUtils.getAuthed(getActivity()).getAgentAgenda().enqueue(agendaCallback);
            }
            else {
                //Display error on screen
                Toast.makeText(getActivity(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Toast.makeText(getActivity(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
            Log.d("fNewTodoItem", t.getMessage());
        }
    };
    
    /**
     * Used after posting a new agenda item. The returned entity itself is not read; only success
     * or failure matters.
     */
    private Callback<Entity<AgendaItem>> todoAddCallback = new Callback<Entity<AgendaItem>>() {
        @Override
        public void onResponse(Call<Entity<AgendaItem>> call, Response<Entity<AgendaItem>> response) {
            if (response.isSuccessful()) {
                //Get updated list of todos from the api
                ApiUtils.getAuthed(getActivity()).getAgentAgenda().enqueue(agendaCallback);
            } else {
                //Display error on screen
                Toast.makeText(getActivity(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
            }
        }
        
        @Override
        public void onFailure(Call<Entity<AgendaItem>> call, Throwable t) {
            Toast.makeText(getActivity(), "Failed to Create New Todo", Toast.LENGTH_SHORT).show();
            Log.d("fNewTodoItem", t.getMessage());
        }
    };
    
    
    Callback<ArrayList<Entity<AgendaItem>>> agendaCallback = new Callback<ArrayList<Entity<AgendaItem>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<AgendaItem>>> call, Response<ArrayList<Entity<AgendaItem>>> response) {
            
            if(response.isSuccessful()) {
                if(response.body() != null) {
                    // The response list itself becomes the field, and the reverse below changes
                    // that same list.
                    agendaItems = response.body();

                        assert pager.getAdapter() != null;
                        
                            // Reverses the server order in place, so a response [a, b, c] is shown
                            // and kept as [c, b, a].
                            Collections.reverse ( agendaItems );
                            
                            int todoIndex = DashboardTab.TODO.ordinal();
                            ViewGroup view = null;
                            if ( pager.getAdapter () != null ) {
                                view = ( ( DashboardPagerAdapter ) pager.getAdapter () ).getPageView ( todoIndex );
                            }
                            RecyclerView recyclerViewTodo = view.findViewById ( R.id.recyclerViewTodo );
                            LinearLayout emptyStateLayout = view.findViewById ( R.id.emptyStateLayout );
                            // Unlike the other pages, this one sets the empty state both ways, so
                            // a now-empty agenda shows it again after a refresh.
                            emptyStateLayout.setVisibility ( agendaItems.isEmpty () ? View.VISIBLE : View.GONE );
                            recyclerViewTodo.setHasFixedSize ( true );
                            recyclerViewTodo.setLayoutManager ( new LinearLayoutManager ( getActivity () ) );
                            AgendaAdapter todoAdapter = new AgendaAdapter ( getActivity (), agendaItems );
                            
                            recyclerViewTodo.setAdapter ( todoAdapter );
                            
                            // Rows get an EntityDetailsListener built with this fragment.
                            todoAdapter.listener = new EntityDetailsListener ( AgentDashboardFragment.this );
                }
            }
            
            
        }
        
        @Override
        public void onFailure(Call<ArrayList<Entity<AgendaItem>>> call, Throwable t) {
            Log.e ( "FAgentDashboardRedesign", t.toString () );
            Crashlytics.logException(t);
        }
    };

    /**
     * The first half of a chained load. It stores buyer trackers and then asks for seller
     * trackers, whose callback builds the combined client list.
     */
    private Callback<ArrayList<BuyerTrackerRow>> buyerTrackerCallback = new Callback<ArrayList<BuyerTrackerRow>>() {
        @Override
        public void onResponse(Call<ArrayList<BuyerTrackerRow>> call, Response<ArrayList<BuyerTrackerRow>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // A successful response with no body keeps the previous buyer list.
                    buyerTrackers = response.body();
                }
            }
            // Runs for any HTTP response, successful or not, so the seller step always follows a
            // buyer response. It does not run after a network failure.
            ApiUtils.getAuthed(getActivity()).getSellerClientTracker().enqueue(sellerTrackerCallback);
        }
        
        @Override
        public void onFailure(Call<ArrayList<BuyerTrackerRow>> call, Throwable t) {
            // On a network failure the seller request is never sent, so the client list is not
            // built on this load.
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * The second half of the chained load. It merges buyerTrackers, which are already set, with
     * the new seller trackers into one client list of buyer rows followed by seller rows.
     */
    private Callback<ArrayList<SellerTrackerRow>> sellerTrackerCallback = new Callback<ArrayList<SellerTrackerRow>>() {
        @Override
        public void onResponse(Call<ArrayList<SellerTrackerRow>> call, Response<ArrayList<SellerTrackerRow>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    sellerTrackers = response.body();
    
                    assert pager.getAdapter() != null;
                    
                    // When both lists are empty nothing on the contacts page changes.
                    if (buyerTrackers.size() > 0 || sellerTrackers.size() > 0) {
                        
                        ViewGroup view = null;
                        if ( pager.getAdapter() != null ) {
                            // CONTACTS is ordinal 1.
                            view = ( ( DashboardPagerAdapter ) pager.getAdapter () ).getPageView ( DashboardTab.CONTACTS.ordinal() );
                        }
                        // The field gets a fresh list here, before rows are added, so the CLIENTS
                        // tab listener reads this new list from now on.
                        contactRows = new ArrayList<>();
                        
                        //Load Buyer and Seller Contacts
                        
                        RecyclerView recyclerViewContacts = view.findViewById(R.id.recycler_view_contacts_clients);
                        recyclerViewContacts.setHasFixedSize(true);
                        recyclerViewContacts.setLayoutManager ( new LinearLayoutManager ( getActivity() ) );
                        // This first adapter is replaced further down by one that carries
                        // ProfileSelectionListener. The rows are added to the same list object in
                        // between.
                        ContactListAdapter contactsAdapter = new ContactListAdapter ( getActivity(), contactRows );
                        recyclerViewContacts.setAdapter(contactsAdapter);
                        
                        contactsAdapter.listener = contactRow -> { };
                        
                        for (BuyerTrackerRow item : buyerTrackers) {
                            
                            // Each row's name and experience come from the buyer's info entity.
                            BuyerInfo buyer = item.getBuyerInfo().getValue();

                            ContactRow contactRow = new ContactRow();
                            contactRow.name = buyer.getName();

                            // Experience 0 and 1 get labels. Any other value leaves the subtitle
                            // null.
                            switch (buyer.getRealEstateExperience()) {
                                case 0:
                                    contactRow.subtitle = "First Time Home Buyer";
                                    break;
                                case 1:
                                    contactRow.subtitle = "Experience Home Buyer";
                                    break;
                            
                            }

                            // Type 0 marks a buyer row and type 2 a seller row. Each row fills
                            // only the matching record field.
                            contactRow.rowType = 0;
                            BuyerRecord buyerRecord = new BuyerRecord ();
                            // clientId is the id of the buyer info entity, not of the tracker row.
                            buyerRecord.clientId = item.getBuyerInfo ().getId ();
                            buyerRecord.title = buyer.getName ();
                            // Next event comes from the buyer's events object.
                            buyerRecord.nextEvent = buyer.getEvents ().returnNextEvent ();
                            buyerRecord.tracker = item;

                            contactRow.buyerInfo = buyerRecord;
                            contactRows.add(contactRow);
                        }
                        
                        //Load Seller info into contactRows list
                        for (SellerTrackerRow record : sellerTrackers) {

                            SellerInfo seller = record.getSellerInfo().getValue();
                            ContactRow contactRow = new ContactRow();
                            contactRow.name = seller.getName();

                            // Seller rows use type 2, while buyers and messages use 0.
                            contactRow.rowType = 2;

                            SellerTrackerRecord sellerTrackerRecord = new SellerTrackerRecord();
                            sellerTrackerRecord.row = record;
                            // trackerId comes from the seller info entity.
                            sellerTrackerRecord.trackerId = record.getSellerInfo().getId();
                            sellerTrackerRecord.name = seller.getName();

                            // Subtitle rules: if progress has an address, the subtitle is that
                            // address; if progress exists without an address, the subtitle stays
                            // null; if there is no progress, the subtitle is "Seller Preference: "
                            // plus the preference.
                            if(record.getSellerProgress() != null) {
                                if(record.getSellerProgress().getAddress() != null) {
                                    contactRow.subtitle = record.getSellerProgress().getAddress();
                                }
                            } else {
                                contactRow.subtitle = "Seller Preference: " + seller.getSellerPreference();
                            }

                            // status holds the seller's next event, which mirrors nextEvent on
                            // buyer records.
                            sellerTrackerRecord.status = seller.getEvents().returnNextEvent();

                            contactRow.sellerInfo = sellerTrackerRecord;
                            contactRows.add(contactRow);
                        }
                        
                        recyclerViewContacts.setHasFixedSize(true);
                        recyclerViewContacts.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // This is the adapter that stays on the list, so taps on client rows go to
                        // ProfileSelectionListener.
                        ContactListAdapter adapter = new ContactListAdapter(getActivity(), contactRows);
                        recyclerViewContacts.setAdapter(adapter);

                        adapter.listener = new ProfileSelectionListener ( AgentDashboardFragment.this );
                        
                        // Updates the shared empty-state layout to match the merged list. The tab
                        // listener makes the same check when the user returns to CLIENTS.
                        if (contactRows.size() == 0) {
                            contactsEmptyState.setVisibility(View.VISIBLE);
                        } else {
                            contactsEmptyState.setVisibility(View.GONE);
                        }
                    }
                }
            }
        }
        
        @Override
        public void onFailure(Call<ArrayList<SellerTrackerRow>> call, Throwable t) {
            Log.e ( "", t.toString () );
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Fills the TEAM list with the agent's service providers, showing each name with its phone
     * number as subtitle.
     */
    private Callback<ArrayList<Entity<ServiceProvider>>> serviceProviderCallback = new Callback<ArrayList<Entity<ServiceProvider>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<ServiceProvider>>> call, Response<ArrayList<Entity<ServiceProvider>>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Stored in the field that the TEAM tab reads to toggle clientMembersText.
                    serviceProviders = response.body();
                    
                    assert pager.getAdapter() != null;
                    
                    if (serviceProviders.size() > 0) {
                        
                       ViewGroup view = null;
                       if ( pager.getAdapter() != null ) {
                           view = ( ( DashboardPagerAdapter ) pager.getAdapter () ).getPageView ( DashboardTab.CONTACTS.ordinal() );
                        }
                        
                        // Local list, separate from the contactRows field that holds client rows.
                        ArrayList<ContactRow> contactRows = new ArrayList<>();
                        
                        // The team list lives on the same contacts page as the client list.
                        // Visibility between them is switched by the tab listener in loadContacts.
                        RecyclerView recyclerViewTeam = view.findViewById(R.id.recycler_view_contacts_team);
                        recyclerViewTeam.setHasFixedSize(true);
                        recyclerViewTeam.setLayoutManager(new LinearLayoutManager(getActivity()));
                        ContactListAdapter contactsTeamAdapter = new ContactListAdapter(getActivity(), contactRows);
                        recyclerViewTeam.setAdapter(contactsTeamAdapter);
                        
                        contactsTeamAdapter.listener = contactRow -> { };
                        
                        for (Entity<ServiceProvider> reviewEntity : serviceProviders) {
                            
                            ServiceProvider provider = reviewEntity.getValue();
                            
                            ContactRow contact = new ContactRow();
                            contact.name = provider.getName();
                            // The phone number is shown as the subtitle. Team rows keep the
                            // default rowType of 0.
                            contact.subtitle = provider.getPhone();
                            
                            contactRows.add(contact);
                        }
                        
                        recyclerViewTeam.setHasFixedSize(true);
                        recyclerViewTeam.setLayoutManager(new LinearLayoutManager(getActivity()));
                        // The second adapter replaces the first. Both share the filled list, and
                        // both have empty listeners, so taps do nothing.
                        ContactListAdapter adapter = new ContactListAdapter(getActivity(), contactRows);
                        recyclerViewTeam.setAdapter(adapter);
                        
                        adapter.listener = contactRow -> { };
                        
                    }
                }
            }
        }
        
        @Override
        public void onFailure(Call<ArrayList<Entity<ServiceProvider>>> call, Throwable t) {
            Log.e ( "", t.toString () );
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Fills the reviews page. An empty list leaves the page unchanged.
     */
    private Callback<ArrayList<Entity<AgentReview>>> reviewsCallback = new Callback<ArrayList<Entity<AgentReview>>>(){
        @Override
        public void onResponse(Call<ArrayList<Entity<AgentReview>>> call, Response<ArrayList<Entity<AgentReview>>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // The response list becomes the field and is handed directly to ReviewAdapter.
                    reviews = response.body();
    
                    assert pager.getAdapter() != null;
                    
                    if (reviews.size() > 0) {
                        
                        // REVIEWS is ordinal 7.
                        int reviewsIndex = DashboardTab.REVIEWS.ordinal();
                        ViewGroup view = null;
                        if ( pager.getAdapter() != null ) {
                            view = ( ( DashboardPagerAdapter ) pager.getAdapter () ).getPageView ( reviewsIndex );
                        }
                        RecyclerView recyclerViewReviews = null;
                        if (view != null) {
                            recyclerViewReviews = view.findViewById(R.id.recyclerViewReviews);
                        }
                        
                        LinearLayout emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
                        emptyStateLayout.setVisibility(View.GONE);
                        
                        if (recyclerViewReviews != null) {
                            recyclerViewReviews.setHasFixedSize(true);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        if (recyclerViewReviews != null) {
                            recyclerViewReviews.setLayoutManager(layoutManager);
                        }
                        // The adapter gets the whole review entities, not rows converted like
                        // other pages.
                        ReviewAdapter reviewAdapter = new ReviewAdapter(getActivity(), reviews);
                        recyclerViewReviews.setAdapter(reviewAdapter);
                        
                        // Taps on reviews do nothing.
                        reviewAdapter.listener = () -> {
                        };
                    }
                }
            }
        }
        
        @Override
        public void onFailure(Call<ArrayList<Entity<AgentReview>>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Fills the boards page from the same hub endpoint used for messages. Here each hub becomes
     * one row through HubsAdapter.
     */
    Callback<ArrayList<HubsResponse>> boardsCallback = new Callback<ArrayList<HubsResponse>>(){
        @Override
        public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Kept as full HubsResponse objects, unlike messagesCallback, which keeps only
                    // last messages.
                    boards = response.body();
    
                    assert pager.getAdapter() != null;
                    
                    if (boards.size() > 0) {
                        
                        // BOARDS is ordinal 8, the last page.
                        int boardsIndex = DashboardTab.BOARDS.ordinal();
                        ViewGroup view = null;
                        if ( pager.getAdapter() != null ) {
                            view = ( ( DashboardPagerAdapter ) pager.getAdapter () ).getPageView ( boardsIndex );
                        }
                        RecyclerView recyclerViewBoards = null;
                        if (view != null) {
                            recyclerViewBoards = view.findViewById(R.id.recyclerViewBoards);
                        }
                        
                        LinearLayout emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
                        emptyStateLayout.setVisibility(View.GONE);
                        
                        if (recyclerViewBoards != null) {
                            recyclerViewBoards.setHasFixedSize(true);
                        }
                        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
                        if (recyclerViewBoards != null) {
                            recyclerViewBoards.setLayoutManager(layoutManager);
                        }
    
                        HubsAdapter adapter = new HubsAdapter(getActivity(), boards);
                        recyclerViewBoards.setAdapter(adapter);
    
                        // A HubsResponseListener built with this fragment handles taps on boards.
                        adapter.listener = new HubsResponseListener (AgentDashboardFragment.this);
                    }
                }
            }
        }
        
        @Override
        public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Fills the listings page. Each listing becomes a ListingItem with formatted price and text
     * counts, plus a status derived from its listed and removed dates.
     */
    Callback<ArrayList<MapResponse>> listingsCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    
                    // An empty list keeps the page as it was.
                    listings = response.body();
                    
                    assert pager.getAdapter() != null;
                    
                    if (listings.size() > 0) {
                        
                        int listingIndex = DashboardTab.LISTINGS.ordinal();
                        // LISTINGS is ordinal 0, the first page created.
                        ViewGroup view = ((DashboardPagerAdapter) pager.getAdapter()).getPageView(listingIndex);
                        
                        //hide empty state layout
                        LinearLayout emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
                        emptyStateLayout.setVisibility(View.GONE);
                        
                        RecyclerView recyclerViewListings = view.findViewById(R.id.recyclerViewListings);
                        
                        recyclerViewListings.setHasFixedSize(true);
                        recyclerViewListings.setLayoutManager(new LinearLayoutManager(getActivity()));
                        
                        ArrayList<ListingItem> listingItems = new ArrayList<>();
                        
                        // Groups thousands with commas and drops decimals. For example, 250000
                        // becomes "250,000" and 1234567 becomes "1,234,567".
                        DecimalFormat format = new DecimalFormat("###,###");
                        
                        if (listings != null) {
                            
                            for (MapResponse item : listings) {
                                
                                ListingItem listing = new ListingItem();
                                listing.address = item.getAddress();
                                listing.bathrooms = String.valueOf(item.getBath());
                                listing.bedrooms = String.valueOf(item.getBed());
                                // listingId is the key the listing listener uses to pick a
                                // listing.
                                listing.listingId = item.getListingId();
                                listing.price = format.format(item.getPrice());
                                listing.coverPhotoUrl = item.getCoverPhotoUrl();
                                listing.squareFeet = String.valueOf(item.getSqft());
                                                        
                                // Read once per listing at the current millisecond, so the checks
                                // below compare against the actual time, not the start of the day.
                                Date todaysDate = Calendar.getInstance().getTime();
                                
                                // A removal date in the past wins over every other rule and gives
                                // status -1.
                                if ( item.getDateRemoved() != null && todaysDate.after ( item.getDateRemoved () )) {
                                    listing.status = -1;
                                } else if (todaysDate.equals(item.getDateListed())) {
                                    listing.status = 0;
                                } else if (daysUntil(item.getDateListed()) > 0 && daysUntil(item.getDateListed()) < 4) {
                                    listing.status = 1;
                                } else {
                                    listing.status = 2;
                                }
                                                        
                                listingItems.add(listing);
                            }
                        }
                        
                        ListingAdapter listingAdapter = new ListingAdapter(getActivity(), listingItems);
                        recyclerViewListings.setAdapter(listingAdapter);
                        
                        // Listing taps go to a ListingSelectListener built with this fragment.
                        listingAdapter.listener = new ListingSelectListener ( AgentDashboardFragment.this );
                    }
                }
            }
        }
        
        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };
    
    /**
     * Creates the fragment with an empty argument bundle. No code here reads any arguments from
     * it.
     */
    public static AgentDashboardFragment newInstance() {
        Bundle bundle = new Bundle();
        AgentDashboardFragment fragment = new AgentDashboardFragment();
        fragment.setArguments(bundle);
        return fragment;
    }
    
    /**
     * Compares against the current time. When today's day of month is greater than the target's,
     * or the two dates are in different months or years, the result is the millisecond difference
     * truncated toward zero to whole days. Otherwise it is just the target's day of month minus
     * today's. Example: today the 10th and a target on the 13th of the same month gives 3. Today
     * the 30th at noon and a target 60 hours later on the 2nd (31-day month) gives 60 / 24 = 2.5,
     * truncated to 2. compareDate must be non-null.
     */
    private static int daysUntil(Date compareDate){
        
        // Uses the current wall-clock time, so results change as the day goes on when the first
        // branch is taken.
        Date currentDate = new Date();
        
        if (currentDate.getDate() > compareDate.getDate() || currentDate.getMonth() != compareDate.getMonth() || currentDate.getYear() != compareDate.getYear()) {
            
            int days;
            
            // Divides the millisecond gap by 86,400,000, the number of milliseconds in a day.
            // Integer division truncates toward zero, so a gap of minus 30 hours gives -1.
            long diff = (compareDate.getTime() - currentDate.getTime())/(1000*60*60*24);
            // Guards the narrowing cast below. A gap beyond the int range in days throws instead
            // of wrapping.
            if (diff < Integer.MIN_VALUE || diff > Integer.MAX_VALUE) {
                throw new IllegalArgumentException(diff+" cannot be cast to int without changing its value.");
            }
            days = (int) diff;
            
            // getDay is the weekday. A target less than a day ahead but on a later weekday counts
            // as 1. For example, Tuesday evening to Wednesday morning gives 0 days, then 1.
            // Saturday to Sunday stays 0, since Sunday's weekday is 0.
            if (compareDate.getDay() > currentDate.getDay() && diff == 0){
                days = (int) diff + 1;
            }
            
            return days;
        } else {
            // Only reached for the same month and year with today's day not after the target's, so
            // the result is 0 or more. The same day gives 0 even if the target time has already
            // passed.
            int diff = compareDate.getDate() - currentDate.getDate();
    
            return diff;
        }
    }
    
    /**
     * Builds the dashboard. It handles phone-state permission, starts the call service when
     * allowed, creates the pager and choice list, and wires the page-change listener and tab label
     * clicks.
     */
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        
        View view = inflater.inflate ( R.layout.fragment_agent_dashboard, container, false );
        super.onCreate ( savedInstanceState );
        
        // Marks the fragment as contributing to the options menu.
        setHasOptionsMenu ( true );
        
        //Set Title Bar Header
        ActivityAgent activity = ( ActivityAgent ) getFragmentActivity ();
        
        android.support.v7.app.ActionBar supportActionBar = activity.getSupportActionBar ();
        
        if ( supportActionBar != null ) {
            supportActionBar.setTitle ( "Dashboard" );
        }
        
        android.support.v4.app.FragmentActivity fragmentActivity = getFragmentActivity ();
        
        android.support.v4.app.FragmentActivity fragmentCompatActivity = getFragmentActivity ();
        
        // Starts true and becomes false once the permission is found missing. The service is then
        // not started on this pass, even if the user grants it while the prompt is showing.
        boolean havePermission = true;

        int permissionCheck = ContextCompat.checkSelfPermission ( fragmentActivity, Manifest.permission.READ_PHONE_STATE );
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {

            havePermission = false;

                // When Android advises a rationale, a dialog explains the need first and its OK
                // button hands off to PhoneStatePermissionListener. Otherwise the system prompt is
                // requested directly.
                if (ActivityCompat.shouldShowRequestPermissionRationale(fragmentCompatActivity, Manifest.permission.READ_PHONE_STATE)) {
    
                new AlertDialog.Builder(fragmentActivity)
                        .setTitle(R.string.title_phone_permission)
                        .setMessage(R.string.text_phone_permission)
                        .setPositiveButton(R.string.ok_location_permission, new PhoneStatePermissionListener(fragmentCompatActivity))
                        .create()
                        .show();
    
            } else {
                
                final String[] permissions = new String[]{
                        Manifest.permission.READ_PHONE_STATE};
                final int phoneStatePermissionID = 96;

                // Requested through the activity, so the grant result is delivered to the hosting
                // activity under code 96, not to this fragment.
                ActivityCompat.requestPermissions ( fragmentCompatActivity, permissions, phoneStatePermissionID );
            }
            
        }


        int permissionCheckPhone = ContextCompat.checkSelfPermission ( getFragmentActivity(), Manifest.permission.READ_PHONE_STATE );
        // Both the earlier flag and a fresh check must allow it. Only then is the call service
        // started and CallReceiver initialized with the activity.
        if ( havePermission && permissionCheckPhone == PackageManager.PERMISSION_GRANTED ) {
            Intent serviceIntent = new Intent(getFragmentActivity(), callReceiver.getClass());
            getFragmentActivity().startService(serviceIntent);
            CallReceiver.initialize ( getFragmentActivity() );
        }
        
        //Setup Data in Pages
        pager = view.findViewById(R.id.agentViewPager);
        // Setting the adapter here triggers page creation, and with it the data requests in
        // instantiateItem.
        pager.setAdapter(new DashboardPagerAdapter(getFragmentActivity()));
        // With nine tabs, a limit of 8 keeps every page within range of any current page. No page
        // falls out of range and gets destroyed, which keeps getPageView's creation-order indexing
        // valid.
        pager.setOffscreenPageLimit(8);
        
        // setup list of action items
        choicesList = view.findViewById(R.id.recyclerViewAgentChoices);
        choicesList.setHasFixedSize(true);
        
        choicesLayoutManager = new LinearLayoutManager(getFragmentActivity());
        choicesList.setLayoutManager(choicesLayoutManager);
        
        ArrayList<AgentChoice> agentChoices = new ArrayList<>();
        
        // Each choiceId equals a DashboardTab ordinal and pager position, from Listings as 0
        // through Boards as 8. All counts start at 0.
        AgentChoice listingsOption = new AgentChoice();
        listingsOption.choiceId = 0;
        listingsOption.count = 0;
        listingsOption.title = "Listings";
        listingsOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.listings_icons_grey);
        
        AgentChoice contactsOption = new AgentChoice();
        contactsOption.choiceId = 1;
        contactsOption.title = "Contacts";
        contactsOption.count = 0;
        contactsOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.contacts_icon_grey);
        
        AgentChoice messagesOption = new AgentChoice();
        messagesOption.choiceId = 2;
        messagesOption.title = "Messages";
        messagesOption.count = 0;
        messagesOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.email_grey_icon);
        
        AgentChoice docsOption = new AgentChoice();
        docsOption.choiceId = 3;
        docsOption.title = "Docs";
        docsOption.count = 0;
        docsOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.documents_grey_icon);
        
        AgentChoice phoneCallsOption = new AgentChoice();
        phoneCallsOption.choiceId = 4;
        phoneCallsOption.title = "Phone Calls";
        phoneCallsOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.phone_with_message_grey_icon);
        phoneCallsOption.count = 0;
        
        AgentChoice todoOption = new AgentChoice();
        todoOption.choiceId = 5;
        todoOption.title = "ToDo Item";
        todoOption.count = 0;
        todoOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.todo_icon_grey);
        
        AgentChoice notificationOption = new AgentChoice();
        notificationOption.choiceId = 6;
        notificationOption.title = "Notifications";
        notificationOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.add_alert_grey_icon);
        notificationOption.count = 0;
        
        AgentChoice reviewsOption = new AgentChoice();
        reviewsOption.choiceId = 7;
        reviewsOption.title = "Reviews";
        reviewsOption.count = 0;
        reviewsOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.half_review_icon_grey);
        
        AgentChoice boardOption = new AgentChoice();
        boardOption.choiceId = 8;
        boardOption.title = "Boards";
        boardOption.count = 0;
        boardOption.icon = ContextCompat.getDrawable(getFragmentActivity(), R.drawable.ic_my_hubs_grey);
        
        // Added in choiceId order, so list position also matches the pager position.
        agentChoices.add(listingsOption);
        agentChoices.add(contactsOption);
        agentChoices.add(messagesOption);
        agentChoices.add(docsOption);
        agentChoices.add(phoneCallsOption);
        agentChoices.add(todoOption);
        agentChoices.add(notificationOption);
        agentChoices.add(reviewsOption);
        agentChoices.add(boardOption);

        choicesAdapter = new ChoiceAdapter(getFragmentActivity(), agentChoices);
        choicesList.setAdapter(choicesAdapter);
        
        // Taps on a choice go to TabSelectListener, built with this fragment.
        choicesAdapter.listener = new TabSelectListener ( this );
        
        //Change the tab labels when the page changes
        pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                
                // Positions follow DashboardTab order. Each case sets the left and right labels
                // and the add button text, and shows or hides the add and delete controls for that
                // page.
                switch (position) {
                    case 0:
                        tabLeftText.setText("MY LISTINGS");
                        tabRightText.setText("PROPERTY SEARCH");
                        addNewText.setText("NEW LISTING");
                        addNewText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                        break;
                    case 1:
                        tabLeftText.setText("CLIENT TRACKER");
                        tabRightText.setText("");
                        addNewText.setText("ADD NEW");
                        addNewText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);

                        break;
                    case 2:
                        tabLeftText.setText("MESSAGE CENTER");
                        tabRightText.setText("");
                        addNewText.setText("CREATE NEW");
                        addNewText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                        break;
                    case 3:
                        tabLeftText.setText("DOCUMENT REPOSITORY");
                        tabRightText.setText("");
                        addNewText.setText("ADD NEW");
                        addNewText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                        break;
                    case 4:
                        addNewText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                        tabLeftText.setText("VOICE MAIL");
                        tabRightText.setText("CONTACTS");
                        addNewText.setText("MAKE CALL");
                        break;
                    case 5:
                        // To-do and notifications share this left label. Only notifications also
                        // hide the add and delete controls.
                        tabLeftText.setText("Critical Warnings Displayed Here");
                        tabRightText.setText("");
                        addNewText.setText("ADD NEW");
                        addNewText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                        break;
                    case 6:
                        tabLeftText.setText("Critical Warnings Displayed Here");
                        tabRightText.setText("");
                        addNewText.setVisibility(View.GONE);
                        deleteImage.setVisibility(View.GONE);
                        break;
                    // Reviews hide the add text but keep the delete image.
                    case 7:
                        tabLeftText.setText("VIEW PUBLIC PROFILE");
                        tabRightText.setText("");
                        addNewText.setText("ADD NEW");
                        addNewText.setVisibility(View.GONE);
                        deleteImage.setVisibility(View.VISIBLE);
                        break;
                    // Boards show no tab labels, only "CREATE NEW".
                    case 8:
                        tabLeftText.setText("");
                        tabRightText.setText("");
                        addNewText.setText("CREATE NEW");
                        addNewText.setVisibility(View.VISIBLE);
                        deleteImage.setVisibility(View.VISIBLE);
                        break;
                }
                
            }
            
            @Override
            public void onPageScrollStateChanged(int state) {}
            
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });
        
        
        // Found after the listener above was registered. They are still set before it can fire,
        // because it only runs on later page changes.
        addNewText = ( TextView ) view.findViewById ( R.id.textViewDashboardAddNew );
        deleteImage = ( ImageView ) view.findViewById ( R.id.imageViewDashboardDelete );
        
        tabLeftText = ( TextView ) view.findViewById ( R.id.textViewTabLeft );
        tabRightText = ( TextView ) view.findViewById ( R.id.textViewTabRight );
        
        // The add text opens the page-specific create action in onAddClicked.
        addNewText.setOnClickListener ( v -> onAddClicked () );
        
        // The left tab label runs onDeleteClicked and the right one runs openLocationScreen. Both
        // switch on the current page.
        tabLeftText.setOnClickListener ( v -> onDeleteClicked () );
        tabRightText.setOnClickListener ( v -> openLocationScreen () );
        
        return view;
    }
    
    /**
     * Runs the create action for the current pager page. Some pages swap frame_container_1 to a
     * new fragment, others open dialogs whose results come back through onActivityResult.
     */
    final void onAddClicked() {
        NewListingFragment newListingFragment;
        InviteClientFragment inviteClientFragment;

        switch ( pager.getCurrentItem () ) {
            
            
            case 0:
                
                newListingFragment = new NewListingFragment();
                // Replaces the container without adding to the back stack.
                getFragmentManager()
                        .beginTransaction()
                        .replace( R.id.frame_container_1, newListingFragment )
                        .commit();
                break;
                
            case 1:
                
                inviteClientFragment = new InviteClientFragment();
                
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container_1, inviteClientFragment)
                        .commit();
                
                break;
                
            case 2:
                
                FragmentManager fm = getFragmentManager();
                NewMessageDialog newMessageDialog = NewMessageDialog.newInstance();
                // Request code 12 routes the chosen contact to the case 12 branch of
                // onActivityResult.
                newMessageDialog.setTargetFragment(this, 12);
                newMessageDialog.show(fm, "general");
                
                break;
                
            case 3:
                //Choose the type of document to upload
                if(AppUtils.checkPdfPermission(com.facebook.FacebookSdk.getApplicationContext(), getFragmentActivity()) && ContextCompat.checkSelfPermission(com.facebook.FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder ( getFragmentActivity() );
                    RadioButton radioButtonDocs;
                    RadioButton radioButtonPhotos;
        
                    LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams ( ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT );
        
                    View radioGroupDocType;
                    LayoutInflater inflater = ( LayoutInflater ) getFragmentActivity().getSystemService ( Context.LAYOUT_INFLATER_SERVICE );
                    radioGroupDocType = inflater.inflate ( R.layout.alert_select_doc_type, null );
                    radioGroupDocType.setLayoutParams ( lp );
        
                    radioButtonDocs = radioGroupDocType.findViewById ( R.id.radioButtonDoc );
                    radioButtonPhotos = radioGroupDocType.findViewById ( R.id.radioButtonPhotos );
        
                    // Clicking either radio button unchecks the other by hand, so at most one
                    // stays checked.
                    radioButtonDocs.setOnClickListener ( v -> uncheckButton ( radioButtonPhotos ) );
                    radioButtonPhotos.setOnClickListener ( v -> uncheckOtherButton ( radioButtonDocs ) );
        
                    builder.setTitle ( "Select Upload Type" );
                    builder.setView ( radioGroupDocType );
        
        
                    // Receives only the docs button, so it can tell the choice from whether that
                    // button is checked.
                    builder.setPositiveButton ( "Select", new TypeChoiceDialogListener ( this, radioButtonDocs ) );
        
                    builder.setNegativeButton ( "Cancel", ( dialog, which ) -> cancelDialog ( dialog ) );
        
                    builder.show ();
        
                }
                break;
                
            case 4:

                // Needs both the helper's phone check and the CALL_PHONE grant before showing the
                // number prompt.
                if(AppUtils.checkPhonePermission(getFragmentActivity(), getFragmentActivity()) && ContextCompat.checkSelfPermission(getFragmentActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getFragmentActivity());
                    EditText editTextDialMessage = new EditText(getFragmentActivity());
                    editTextDialMessage.setHint("Phone Number");
                    // Numeric input keeps the dialled text to digits.
                    editTextDialMessage.setInputType(InputType.TYPE_CLASS_NUMBER);

                    builder.setTitle("Enter the Phone Number");
                    builder.setView(editTextDialMessage);

                    // CallDialogListener gets the field so it can read the typed number when Call
                    // is pressed.
                    builder.setPositiveButton("Call", new CallDialogListener(this, editTextDialMessage));
                    builder.setNegativeButton("Cancel", (dialog, which) -> cancelOtherDialog(dialog));

                    builder.show();
                }

                break;
                
            case 5:
                //Create Todo Item
                
                FragmentManager eventFragmentManager = getFragmentManager();
                // Opens the create dialog with three empty strings, so no fields are prefilled.
                CreateEventDialog createTodoDialog = CreateEventDialog.newInstance("","", "");

                // Request code 11 makes the result arrive at the case 11 branch, which posts the
                // new agenda item.
                createTodoDialog.setTargetFragment(this, 11);
                createTodoDialog.show(eventFragmentManager, "general");
                
                break;
                
            // The notifications page has no create action.
            case 6:
                //Notifications: No Add New Needed
                
                
                break;
                
            case 7:
                //Reviews
                
                AgentReviewsFragment reviewsFragment = new AgentReviewsFragment();
    
                getFragmentManager ().beginTransaction ().replace ( R.id.frame_container_1, reviewsFragment ).commit ();
    
                break;
                
            case 8:
                
                FragmentManager fragmentManager = getFragmentManager();
                CreateHubDialog hubDialog = CreateHubDialog.newInstance();
    
                // Request code 0 has no case in onActivityResult, so a result from this dialog is
                // ignored there.
                hubDialog.setTargetFragment ( this, 0 );
                hubDialog.show ( fragmentManager, "general" );
                
                break;
            
        }
        
    }

    /**
     * Unchecks the given button. It is wired to the photos button's click, so it clears the docs
     * choice.
     */
    static final void uncheckOtherButton(RadioButton radioButtonDocs) {
        radioButtonDocs.setChecked ( false );
    }

    /**
     * Unchecks the given button. It is wired to the docs button's click, so it clears the photos
     * choice.
     */
    static final void uncheckButton(RadioButton radioButtonPhotos) {
        radioButtonPhotos.setChecked ( false );
    }

     static final void cancelOtherDialog(DialogInterface dialog) {
        dialog.cancel();
    }

     static final void cancelDialog(DialogInterface dialog) {
        dialog.cancel();
    }

    /**
     * Runs the left tab label's action for the current page. Most cases open a full-screen
     * fragment in frame_container_1, to-do and notifications do nothing, and boards have no case.
     */
    final void onDeleteClicked() {
        MyListingsFragment myListingsFragment;
        TabbedListingsFragment tabbedListingsFragment;
        MessageHomeFragment messageCenterFragment;
        DocumentManagerFragment documentManagerFragment;
        switch ( pager.getCurrentItem () ) {
            case 0:
                
                myListingsFragment = new MyListingsFragment();
                getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, myListingsFragment)
                    .commit();
                
                break;
                
            case 1:
    
                tabbedListingsFragment = new TabbedListingsFragment();
                getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, tabbedListingsFragment)
                    .commit();
    
                break;
                
                
            case 2:
                messageCenterFragment = new MessageHomeFragment();
                getFragmentManager()
                    .beginTransaction()
                    .replace(R.id.frame_container_1, messageCenterFragment)
                    .commit ();
                
                break;
                
            case 3:
                
                if(AppUtils.checkPdfPermission(com.facebook.FacebookSdk.getApplicationContext(), getFragmentActivity()) && ContextCompat.checkSelfPermission(com.facebook.FacebookSdk.getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
    
                    documentManagerFragment = new DocumentManagerFragment();
                    getFragmentManager()
                            .beginTransaction()
                            .replace(R.id.frame_container_1, documentManagerFragment)
                            .commit();
                }
                
                break;
                
            case 4:
                
                if(AppUtils.checkPhonePermission(getFragmentActivity(), getFragmentActivity()) && ContextCompat.checkSelfPermission(getFragmentActivity(), Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                    
                    // Dials the fixed code *86 directly with ACTION_CALL, which is why CALL_PHONE
                    // must be granted.
                    Intent intentCallForward = new Intent(Intent.ACTION_CALL, Uri.parse("tel:*86"));
    
                    // Remember the dialled number for the CallReceiver
                    CallReceiver.outgoingNumber = "*86";
    
                    // outgoingNumber is set before the call starts, so CallReceiver can read it
                    // when the call begins.
                    startActivity(intentCallForward);
                    
                }
                
                break;
                
            case 5:
                //Critical Todo Items
                
                break;
                
            case 6:
                //Critical Notification Items
                
                break;
                
            case 7:
                //View My Profile
                AgentDetailFragment agentDetailFragment = new AgentDetailFragment();
    
                getFragmentManager ().beginTransaction ().replace ( R.id.frame_container_1, agentDetailFragment ).commit ();
    
    
                break;
                
        }
        
    }

    /**
     * Runs the right tab label's action. Only the listings page has one, opening property search
     * once location permission is confirmed.
     */
    final void openLocationScreen() {
        
        switch ( pager.getCurrentItem () ) {
            case 0:
    
                //Open PropertySearch page with current Location
                LocationManager locationManager = (LocationManager) getFragmentActivity().getSystemService(Context.LOCATION_SERVICE);
                Criteria criteria = new Criteria();
    
                // Needs the helper's check plus both fine and coarse location grants. Otherwise
                // nothing opens.
                if(AppUtils.checkLocationPermission(getFragmentActivity(), getFragmentActivity()) && ContextCompat.checkSelfPermission(getFragmentActivity(), Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getFragmentActivity(), Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED ) {
                    // The returned location is not stored or passed on; the search fragment is
                    // opened without it.
                    locationManager.getLastKnownLocation ( locationManager.getBestProvider ( criteria, false ) );
            
                    AgentSearchFragment searchFragment = new AgentSearchFragment();
                    getFragmentManager()
                            .beginTransaction()
                            .replace ( R.id.frame_container_1, searchFragment )
                            .commit ();
                }
               
                
                break;
            
        }
        
        
        
    }

    /**
     * One entry in the choice list. choiceId matches the pager position, and count is always 0
     * here.
     */
    final class AgentChoice {
        int choiceId;
        Drawable icon;
        String title;
        int count;
        
        public AgentChoice(){}
        
    }

     /**
      * A generic row used by contacts, messages, documents, notifications and the device contact
      * list. Each producer fills only the fields it needs.
      */
     final class ContactRow {
        String name;
        String subtitle;
        /**
         * 0 for buyer and message rows, 2 for seller rows, and left at 0 where never set.
         */
        int rowType;
        BuyerRecord buyerInfo;
        SellerTrackerRecord sellerInfo;
        /**
         * The server id for document rows and the hub id for message rows. Other rows leave it 0.
         */
        long rowId;
    }
    
    /**
     * Display-ready listing values. Every number is already turned into a string except listingId
     * and status.
     */
    final class ListingItem {
        long listingId;
        String price;
        String address;
        String bedrooms;
        String bathrooms;
        String squareFeet;
        /**
         * -1 removed, 0 listed at this exact instant, 1 listed 1 to 3 days ahead, 2 otherwise.
         */
        int status;
        String coverPhotoUrl;
    }
    
    //Downloads the selected document and opens it
    final class DocumentDownloadTask extends AsyncTask {
        
        /**
         * Shown in onPreExecute and dismissed in onPostExecute on the main thread.
         */
        ProgressDialog progressDialog;
        /**
         * The task's real result. It holds the saved file on success and is null after any
         * failure, because doInBackground always returns null.
         */
        File file;
        File storageDirectory = null;
        String documentName = "";
        
        /**
         * Receives the URL array passed to execute and downloads the first entry.
         */
        @Override
        protected Object doInBackground(Object[] objects) {
            return downloadFile((String[]) objects);
        }
    
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        
            // Cancelable, so the user can dismiss it while the download keeps running.
            progressDialog = new ProgressDialog(getFragmentActivity());
            progressDialog.setMessage("Loading File. Please wait...");
            progressDialog.setIndeterminate(false);
            progressDialog.setCancelable(true);
            progressDialog.show();
        
        }
    
        /**
         * Saves the document under its name in TurnKeyFiles on external storage. Any exception
         * ends with file set to null, which onPostExecute reports as a failure.
         */
        private String downloadFile(String... fileUrl) {
            HttpURLConnection connection = null;
            try {
            
                // Read from the shared field on the background thread. It must already hold the
                // document chosen for this download.
                documentName = selectedDocument.getValue().getName ();
            
                URL url = new URL(fileUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.setRequestMethod("GET");
                connection.connect();
            
                // A non-200 status is only logged. The body is still read and saved.
                if(connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    Crashlytics.log ( connection.getResponseMessage() );
                }
                //choose the directory to save the downloaded file in
                if(AppUtils.isExternalStorageMounted()) {
                    // The folder is set only when external storage is mounted.
                    storageDirectory = new File(Environment.getExternalStorageDirectory() + "/TurnKeyFiles");
                }
            
            
                // Creates a single folder level, which is enough because its parent is the storage
                // root.
                if (!storageDirectory.exists()) {
                    storageDirectory.mkdir();
                }
            
                //create a new file, to save the downloaded file
                file = new File(storageDirectory, documentName);
                String storagePath = storageDirectory.getCanonicalPath() + File.separator;
                // Rejects names that resolve outside the folder. For example, "../x.pdf" resolves
                // to the folder's parent, fails the prefix check and throws, so file becomes null.
                if (!file.getCanonicalPath().startsWith(storagePath)) {
                    throw new IOException("Document name resolves outside of the storage directory: " + documentName);
                }
                // An existing file with the same name is kept and then overwritten by the stream
                // below.
                if (!file.exists()) {
                    file.createNewFile();
                }
            
                //Initialize Output
                try (FileOutputStream fileOutputStream = new FileOutputStream(file);
                     //Establish InputStream
                     InputStream inputStream = connection.getInputStream()) {
            
                // Copies in 1024-byte chunks. read returns -1 at end of stream, and each write
                // uses only the bytes actually read.
                byte[] buffer = new byte[1024];
                int bufferLength = 0;
            
                while ((bufferLength = inputStream.read(buffer)) != -1) {
                    fileOutputStream.write(buffer, 0, bufferLength);
                }
            
                }
            
            } catch (Exception e) {
                e.printStackTrace();
                // Clearing file is how failure reaches onPostExecute.
                file = null;
                Crashlytics.logException ( e );
            } finally {
                if (connection != null) {
                    // Runs on success and on failure, so the connection is always released.
                    connection.disconnect();
                }
            }
        
            // Always null; callers check file instead.
            return null;
        }
    
        @Override
        protected void onPostExecute(Object aObject) {
            // The dialog is dismissed before either outcome is shown.
            progressDialog.dismiss();
        
            if (file == null) {
                //loading fail message
                Toast.makeText(getFragmentActivity(), "Failed to Load File!", Toast.LENGTH_SHORT).show();
            } else {
                // Only names ending in ".pdf", case-sensitive, open as PDF. Every other name opens
                // as an image.
                if (file.getName().endsWith(".pdf") ) {
                    //pdf is selected, Open PDF Viewer
                    Intent intent = new Intent ( Intent.ACTION_VIEW );
                    // The read grant lets the viewer app open the content URI from the
                    // FileProvider.
                    intent.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        
                    // The authority string must match the app's declared FileProvider, or
                    // getUriForFile throws.
                    Uri pdfFileUri = FileProvider.getUriForFile ( getFragmentActivity(),
                            "com.veltelix.turnkeyagent.provider",
                            file );
                    intent.setDataAndType ( pdfFileUri, "application/pdf" );
        
                    // Ensure that there's a PDF activity on the device
                    if (intent.resolveActivity ( getFragmentActivity().getPackageManager () ) != null) {
                        getFragmentActivity().startActivity ( intent );
                    }
                } else {
                    Intent intent = new Intent ( Intent.ACTION_VIEW );
                    intent.addFlags ( Intent.FLAG_GRANT_READ_URI_PERMISSION );
        
                    Uri fileUri = FileProvider.getUriForFile ( getFragmentActivity(),
                            "com.veltelix.turnkeyagent.provider",
                            file );
                    intent.setDataAndType ( fileUri, "image/*" );
        
                    // Ensure that there's an image viewer on the device
                    if ( intent.resolveActivity ( getFragmentActivity().getPackageManager () ) != null ) {
                        getFragmentActivity().startActivity ( intent );
                    }
                }
            
            
            }
        }
    }
    
    /**
     * Creates one page per DashboardTab and starts each page's data load when the page is
     * instantiated.
     */
    public final class DashboardPagerAdapter extends android.support.v4.view.PagerAdapter {
        
        /**
         * Pages in the order instantiateItem created them. Callbacks find their page here, by
         * index, not through the pager.
         */
        private ArrayList<ViewGroup> pageViews;
        private Context context;
        
        public DashboardPagerAdapter(Context context) {
            pageViews = new ArrayList<>();
            this.context = context;
        }
        
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            
            // position indexes DashboardTab.values(), so it must be below the count returned by
            // getCount().
            DashboardTab tab = DashboardTab.values()[position];
            // The layout comes from the tab's layoutRes, so adding a tab only needs a new enum
            // entry and a matching load case.
            ViewGroup view = ( ViewGroup ) LayoutInflater.from(context).inflate(tab.layoutRes, container, false);
            container.addView(view);
            // Added before the load switch because loadContacts, loadNotifications and
            // loadPhoneCalls look this page up at once through getPageView.
            pageViews.add(view);
            
            // Each case starts the load for its tab. Cases that call Retrofit fill the page later
            // in their callback.
            switch (position){
                case 0:
                    
                    //Get Listings Data
                    ApiUtils.getAuthed(getActivity()).getMyAgentListings().enqueue(listingsCallback);
                    
                    break;
                
                case 1:
                    
                    // Runs synchronously and needs the contacts page already in pageViews.
                    loadContacts();
                    
                    break;
                    
            
                case 2:
                    
                    //Get my Messages
                    ApiUtils.getAuthed ( getActivity () ).getMyHubs ().enqueue ( messagesCallback );
                    
                    break;
            
                case 3:
                    
                    //Document Manager
                    loadDocuments();
                    
                    break;
                    
                case 4:
                    
                    //Load Phone Calls
                    loadPhoneCalls();
                    
                    break;
            
                case 5:
                    
                    ApiUtils.getAuthed ( getActivity () ).getAgentAgenda ().enqueue ( agendaCallback );
                    
                    break;
                    
                case 6:
                    
                    // Builds an empty notification list straight away, with no request.
                    loadNotifications();
                    
                    break;
            
                case 7:
                    
                    //Agent Reviews
                    loadReviews();
                    
                    
                    break;
    
                case 8:
            
                    //Boards
    
                    ApiUtils.getAuthed ( getActivity () ).getMyHubs ().enqueue ( boardsCallback );
    
                    break;
            }
            
            return view;
    
        }
    
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Only detaches the view from the container. pageViews still holds it.
            container.removeView((View) object);
        }
    
        @Override
        public int getCount() {
            // Nine, one per DashboardTab entry.
            return DashboardTab.values().length;
        }
    
        @Override
        public boolean isViewFromObject(View view, Object o) {
            // instantiateItem returns the page view itself, so identity is the match test.
            return view == o;
        }
    
        @Override
        public CharSequence getPageTitle(int position) {
            DashboardTab tab = DashboardTab.values()[position];
            // Resolves the tab's title string resource through the adapter's context.
            return context.getString(tab.titleRes);
        }
    
        /**
         * Pages are found by the order they were added to pageViews, not by their pager position.
         * Index i only finds tab i while pages are created in position order and none is destroyed
         * and re-created. Every caller passes a DashboardTab ordinal.
         */
        public ViewGroup getPageView(int index) {
            return pageViews.get(index);
        }
    }
    
    /**
     * Declaration order fixes the pager positions and ordinals. Reordering the entries moves pages
     * and breaks the numeric switch cases in this class.
     */
    public enum DashboardTab {
        /**
         * Each entry pairs a title string with the page layout that instantiateItem inflates.
         */
        LISTINGS(R.string.agent_dash_listings, R.layout.agent_dash_listings), CONTACTS (R.string.agent_dash_contacts, R.layout.agent_dash_contacts),
        MESSAGES(R.string.agent_dash_messages, R.layout.agent_dash_messages),
        DOCS(R.string.agent_dash_Docs, R.layout.agent_dash_documents), PHONECALLS(R.string.agent_dash_phone, R.layout.agent_dash_phone_calls),
        TODO(R.string.agent_dash_todo, R.layout.agent_dash_todo),
        NOTIFICATIONS(R.string.agent_dash_notifications, R.layout.agent_dash_notifications),
        REVIEWS(R.string.agent_dash_reviews, R.layout.agent_dash_reviews),
        BOARDS(R.string.agent_dash_boards, R.layout.agent_dash_boards);



        DashboardTab(int titleRes, int layoutRes) {
            this.titleRes = titleRes;
            this.layoutRes = layoutRes;
        }
        
        int titleRes;
        int layoutRes;
    }

    /**
     * Handles results from the dialogs opened in onAddClicked and the agenda item details. Only
     * RESULT_OK is acted on, and codes 10, 11 and 12 each start a different follow-up.
     */
    @Override
    public void onActivityResult ( int requestCode, int resultCode, Intent data ) {

        if ( resultCode == Activity.RESULT_OK ) {

            switch ( requestCode ) {

                // Code 10 gets back an existing agenda item as a Parcelable entity, with its id.
                case 10:
                    //Delete or update AgendaItem
                    Entity<AgendaItem> updatedItem = data.getParcelableExtra ( "AgendaItem" );
                    // Reads a boolean stored under the key "true", defaulting to false when
                    // absent.
                    boolean createNewItem = data.getBooleanExtra ( "true", false );

                    if ( createNewItem ) {

                        ApiUtils.getAuthed ( getFragmentActivity () ).deleteAgentAgendaItem ( updatedItem.getId () ).enqueue ( todoCreateCallback );

                    } else {

                        ApiUtils.getAuthed ( getFragmentActivity () ).putAgentAgendaItem ( updatedItem.getId (), updatedItem.getValue () ).enqueue ( todoCreateCallback );

                    }

                    break;

                case 11:
                    //Create New AgendaItem
                    AgendaItem newItem = ( AgendaItem ) data.getSerializableExtra ( "AgendaItem" );

                    ApiUtils.getAuthed ( getFragmentActivity () ).postAgentAgendaItem ( newItem ).enqueue ( todoAddCallback );
                    break;

                case 12:
                    //Select Contact for New Message
                    String chatName = data.getStringExtra ( "com.Veltelix.chatName" );
                    String clientType = data.getStringExtra ( "com.Veltelix.clientType" );
                    // A missing chat id reads as 0.
                    long chatId = data.getLongExtra ( "com.Veltelix.chatID", 0 );

                    // "HUB" selects the hub thread screen, which is put on the back stack. Any
                    // other type opens the client message screen without one.
                    if ( clientType.equals ( "HUB" ) ) {
                        
                        HubMessagesFragment2 hubNewMessagesFragment = HubMessagesFragment2.newInstance ( chatId, chatName );
                        // Uses the activity's platform FragmentManager, so the back stack entry
                        // belongs to the activity.
                        getActivity ().getFragmentManager ().beginTransaction ().replace ( R.id.frame_container_1, hubNewMessagesFragment, "messages" ).addToBackStack ( "Selected Hub" ).commit ();
                        
                    } else {
                        
                        HubMessagesFragment hubMessagesFragment = new HubMessagesFragment ();
        
                        Bundle bundle = new Bundle ();
        
                        // The client screen gets type, name and id through arguments, rather than
                        // through a factory method.
                        bundle.putString ( "clientType", clientType );
                        bundle.putString ( "clientName", chatName );
                        bundle.putLong ( "clientID", chatId );
        
                        hubMessagesFragment.setArguments ( bundle );
        
                        getActivity ().getFragmentManager ().beginTransaction ().replace ( R.id.frame_container_1, hubMessagesFragment ).commit ();
                    }

                    break;
            }
        }
    }
    
    /**
     * Saves a finished call through AppUtils, then rebuilds the phone calls page so the new record
     * shows.
     */
    public final void onCallLogged(CallRecord phoneCall ) {
        
        android.content.Context context = getFragmentActivity();
        
        
        AppUtils.savePhoneItem ( context, phoneCall );
        
        loadPhoneCalls();
    }
    
    /**
     * Rebuilds the phone calls page from the activity's stored call records. Nothing changes when
     * there are none.
     */
    protected final void loadPhoneCalls() {
        
        ActivityAgent activityAgent = ((ActivityAgent) getActivity());
        // Refreshes phoneItems on the activity before the list is read on the next line.
        activityAgent.loadPhoneItems();
        phoneCalls = ((ActivityAgent) getFragmentActivity()).phoneItems;
        
        int phoneItemIndex = DashboardTab.PHONECALLS.ordinal();
        
        // A null or empty list leaves the page and its empty state unchanged.
        if(phoneCalls != null && phoneCalls.size() > 0) {
            //Sort and add to phoneCallsList
            Collections.reverse(phoneCalls);
            
            // PHONECALLS is ordinal 4.
            ViewGroup view = (( DashboardPagerAdapter) pager.getAdapter()).getPageView(phoneItemIndex);
    
            LinearLayout emptyStateLayout = view.findViewById(R.id.emptyStateLayout);
            emptyStateLayout.setVisibility(View.GONE);
            
            RecyclerView recyclerViewPhoneCalls = view.findViewById(R.id.recyclerViewPhoneCalls);
            
            recyclerViewPhoneCalls.setHasFixedSize(true);
            recyclerViewPhoneCalls.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
            
            CallLogAdapter callLogAdapter = new CallLogAdapter(getFragmentActivity(), phoneCalls);
            recyclerViewPhoneCalls.setAdapter(callLogAdapter);
            
            // Tapping a record calls it back when phone permission is in place.
            callLogAdapter.listener = callRecord -> {
                
                //Return Call
                if(AppUtils.checkPhonePermission(getFragmentActivity(), getFragmentActivity()) && ContextCompat.checkSelfPermission ( getFragmentActivity(), Manifest.permission.CALL_PHONE ) == PackageManager.PERMISSION_GRANTED) {
                    
                    // The record's name field is used as the number to dial.
                    String phoneNumber = callRecord.name;
                    Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phoneNumber));
    
                    // Set before the call starts, so CallReceiver knows which number was dialled.
                    CallReceiver.outgoingNumber = phoneNumber;
    
                    startActivity(callIntent);
                    
                }
                
            };
        }
    }
    
    /**
     * Puts an empty list with an empty listener on the notifications page, so it shows no rows.
     */
    protected final void loadNotifications() {
    
        int notificationsIndex = DashboardTab.NOTIFICATIONS.ordinal();
        ViewGroup view = (( AgentDashboardFragment.DashboardPagerAdapter) pager.getAdapter()).getPageView(notificationsIndex);
        RecyclerView recyclerViewNotifications = view.findViewById(R.id.recyclerViewNotifications);
        ArrayList<ContactRow> contactRows = new ArrayList<>();
    
        recyclerViewNotifications.setHasFixedSize(true);
        recyclerViewNotifications.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
    
        ContactListAdapter adapter = new ContactListAdapter(getFragmentActivity(), contactRows);
        recyclerViewNotifications.setAdapter(adapter);
    
        adapter.listener = contactRow -> { };
    
    }
    
    /**
     * The documents page is filled later by documentsCallback.
     */
    protected final void loadDocuments() {
        ApiUtils.getAuthed(getFragmentActivity()).getMyDocuments().enqueue(documentsCallback);
    }

    /**
     * Sets up the contacts page. It adds three tabs, starts the buyer and team requests, loads
     * device phone contacts into a searchable list, and switches between the three lists as tabs
     * change.
     */
    protected final void loadContacts() {

        // Assigns the empty-state and members views first, because the callbacks started below use
        // them.
        ViewGroup view = (( AgentDashboardFragment.DashboardPagerAdapter) pager.getAdapter()).getPageView(DashboardTab.CONTACTS.ordinal ());

        clientMembersText = view.findViewById(R.id.textViewClientMembers);
        contactsEmptyState = view.findViewById(R.id.contactsEmptyStateLayout);

        TabLayout layoutClientTabs = view.findViewById(R.id.tabsClients);
        // Tabs are added in CLIENTS, TEAM, ALL order, which matches the positions 0, 1 and 2 in
        // the tab listener.
        layoutClientTabs.addTab(layoutClientTabs.newTab().setText ( "CLIENTS" ));
        layoutClientTabs.addTab(layoutClientTabs.newTab().setText ( "TEAM" ));
        layoutClientTabs.addTab(layoutClientTabs.newTab().setText ( "ALL" ));
        
        //Load Buyer and Seller Tracker list
        RecyclerView recyclerViewContacts = view.findViewById(R.id.recycler_view_contacts_clients);
        //Call client info / tracker info that connects Buyers and Sellers
        ApiUtils.getAuthed(getActivity()).getBuyerClientTracker().enqueue(buyerTrackerCallback);

        //load Service Providers / Team Members
        RecyclerView recyclerViewTeam = view.findViewById(R.id.recycler_view_contacts_team);
        // The team request runs alongside the buyer and seller chain. Their callbacks can arrive
        // in either order.
        ApiUtils.getAuthed(getFragmentActivity()).getMyServiceProviders().enqueue(serviceProviderCallback);
    
        RecyclerView recyclerViewAll = view.findViewById(R.id.recycler_view_contacts_all);

        
        ArrayList<ContactRow> allContacts = new ArrayList<>();
        ArrayList<String> allNames = new ArrayList<>();
    
        // Without contacts permission the device list stays empty, and the ALL tab then shows
        // clientMembersText.
        if(AppUtils.checkContactsPermission(getFragmentActivity(), getFragmentActivity()) && ContextCompat.checkSelfPermission(getFragmentActivity(), Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            Cursor cursor = getFragmentActivity().getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null, null, null, null);
        
            // Each phone entry becomes a row, so a contact with two numbers appears twice.
            while (cursor.moveToNext()) {
                ContactRow row = new ContactRow();
                row.name = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME));
                row.subtitle = cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
            
                allContacts.add(row);
            
                allNames.add(cursor.getString(cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)));
            }
        
            // Closed once the loop has read every row.
            cursor.close();
        }
    
        //Sort them alphabetically
        Collections.sort ( allContacts, (o1, o2) -> o1.name.compareTo ( o2.name ) );
    
        LinearLayout layoutAllClients = view.findViewById(R.id.layoutAllClients);
        recyclerViewAll.setHasFixedSize(true);
        recyclerViewAll.setLayoutManager(new LinearLayoutManager(getFragmentActivity()));
        // The list was sorted by name with case-sensitive compareTo just before this, so "bob"
        // comes after "Zed".
        ContactListAdapter adapter2 = new ContactListAdapter(getFragmentActivity(), allContacts);
        recyclerViewAll.setAdapter(adapter2);
    
        // Tapping a device contact calls the number held in the row's subtitle, once phone
        // permission is confirmed.
        adapter2.listener = phone -> {
        
            if(AppUtils.checkPhonePermission(getFragmentActivity(), getFragmentActivity()) && ContextCompat.checkSelfPermission ( getFragmentActivity(), Manifest.permission.CALL_PHONE ) == PackageManager.PERMISSION_GRANTED) {
            
                Intent callIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"+phone.subtitle));
            
                // Set before the call starts so CallReceiver sees the number.
                CallReceiver.outgoingNumber = phone.subtitle;
            
                startActivity(callIntent);
            
            }
        };
    
    
        SearchManager searchManager = (SearchManager) getFragmentActivity().getSystemService(Context.SEARCH_SERVICE);
        // Looked up from the pager, which searches the page views it contains, so the contacts
        // page must already be attached.
        SearchView searchViewClients = pager.findViewById(R.id.searchViewClients);
        searchViewClients.setSearchableInfo(searchManager.getSearchableInfo(getActivity().getComponentName()));
        searchViewClients.setMaxWidth(Integer.MAX_VALUE);
        
        // listening to search query text change
        searchViewClients.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                // Submit and every text change both filter the device contact list. Returning
                // false keeps SearchView's own handling.
                adapter2.getFilter().filter(s);
                return false;
            }
        
            @Override
            public boolean onQueryTextChange(String s) {
                adapter2.getFilter().filter(s);
                return false;
            }
        });
    
        // Switches which of the three lists is visible. Each case also decides whether the
        // empty-state view or clientMembersText shows.
        layoutClientTabs.addOnTabSelectedListener(new TabLayout.BaseOnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
            
                switch (tab.getPosition()) {
                    case 0:
                        recyclerViewContacts.setVisibility(View.VISIBLE);
                        recyclerViewTeam.setVisibility(View.GONE);
                        layoutAllClients.setVisibility(View.GONE);

                        clientMembersText.setVisibility(View.GONE);

                        // Reads the contactRows field at tap time, so this reflects whatever
                        // sellerTrackerCallback last built.
                        if (contactRows.size() == 0) {
                            contactsEmptyState.setVisibility(View.VISIBLE);
                        } else {
                            contactsEmptyState.setVisibility(View.GONE);
                        }
                        
                        break;
                    case 1:
                        //Team came from the server
                        recyclerViewContacts.setVisibility(View.GONE);
                        recyclerViewTeam.setVisibility(View.VISIBLE);
                        layoutAllClients.setVisibility(View.GONE);

                        contactsEmptyState.setVisibility(View.GONE);

                        // serviceProviders is empty until its response arrives, so switching early
                        // shows the members text.
                        if (serviceProviders.size() == 0) {
                            clientMembersText.setVisibility(View.VISIBLE);
                        } else {
                            clientMembersText.setVisibility(View.GONE);
                        }
                        break;
                        case 2:
                            //AllClients come from the device contacts
                            recyclerViewContacts.setVisibility(View.GONE);
                            recyclerViewTeam.setVisibility(View.GONE);
                            layoutAllClients.setVisibility(View.VISIBLE);

                            contactsEmptyState.setVisibility(View.GONE);

                            // allContacts was filled synchronously above, so its size is final by
                            // the time a tab can be chosen.
                            if (allContacts.size() == 0) {
                                clientMembersText.setVisibility(View.VISIBLE);
                            } else {
                                clientMembersText.setVisibility(View.GONE);
                            }
                            break;
                    }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {}

            @Override
            public void onTabReselected(TabLayout.Tab tab) {}
        });
    }

    /**
     * The reviews page is filled later by reviewsCallback.
     */
    protected final void loadReviews() {
        //Call Reviews
        ApiUtils.getAuthed(getFragmentActivity()).getMyReviews().enqueue(reviewsCallback);
    }

}
