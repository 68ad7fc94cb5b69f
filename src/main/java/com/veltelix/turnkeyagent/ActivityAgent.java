/*
 * Runs the agent's main screen. The screen is a DrawerLayout with a left navigation drawer made of
 * four ListViews, a right drawer that hosts a search-filter fragment, and a hubs panel that slides
 * up. onCreate sets up the views, enqueues Retrofit calls for the account, plan, API version,
 * favorites count and hubs, loads three JSON-backed lists through ObjectFileStore, schedules a
 * daily job and shows the dashboard fragment. The response callbacks store their results in shared
 * fields (account, agentInfo, hubCount, favoriteListingCount) and most then call refreshDrawer.
 * refreshDrawer rebuilds every drawer adapter, listener and the ActionBarDrawerToggle from those
 * fields, so drawer badges show the values held at the last rebuild. Drawer clicks and some
 * callbacks replace the fragment in frame_container_1, and onBackPressed decides from that
 * fragment whether back is consumed.
 */
package com.veltelix.turnkeyagent;

import android.animation.LayoutTransition;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltelix.turnkeyagent.API.AgentAgendaAPI;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.APIVersion;
import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.ServiceProviderChat;
import com.veltelix.turnkeycore.Model.SubscriptionStatus;

import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;

import investment.model.drawer.item.InvestmentDrawerItem;
import investment.ui.drawer.list.InvestmentDrawerAdapter;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The GoogleApiClient connection callbacks only log. The AgentActivityCallbacks methods further
 * down open, close and lock the right drawer, or refresh and replace fragments, on behalf of the
 * hosted fragments.
 */
public class ActivityAgent
        extends       AppCompatActivity
        implements    GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, AgentActivityCallbacks, BaseActivity
{
    /**
     * The drawer panels passed to the DrawerLayout open, close and lock calls; refreshDrawer looks
     * leftDrawer up again on each rebuild.
     */
    private LinearLayout leftDrawer;
    private  LinearLayout rightDrawer;

    DrawerLayout drawer;
    /**
     * Loaded from PhoneItem.json by loadPhoneItems, and never null afterwards because each failure
     * path substitutes an empty list.
     */
    ArrayList<CallRecord> phoneItems;
    /**
     * Set from the body of the favorites-count response; it is reset to 0 in onCreate before the
     * request is enqueued.
     */
    private int favoritesCount;
    /**
     * drawerHubs is the hubs panel that showHubPicker slides in; both hubs callbacks look up their
     * child layouts inside it.
     */
    FrameLayout drawerHubs;
    FrameLayout hubsListLayout;
    private TextView hamburgerText;
    private TextView homeText;
    private ImageView homeImage;
    /**
     * Created by showHubPicker and dismissed by the hubs callbacks, so it must exist before either
     * of those callbacks runs.
     */
    ProgressDialog progressDialog;
    FirebaseAnalytics analytics;

    @Override
    public Agenda.AgendaApi getSideMenu() {
        return new AgentAgendaAPI(this);
    }

    /**
     * The clicked position indexes both propertyFragments and propertyTitles, so the class array
     * and the agent_drawer_property string array must list the same screens in the same order.
     * newInstance needs a public no-argument constructor; if it fails, the exception is logged and
     * the current fragment stays in place.
     */
    private final class PropertyItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Fragment fragment = (Fragment)propertyFragments[position].newInstance();
                getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, propertyTitles[position]).commit();
                // Rebuilds the drawer so the adapters and badge counts are recreated after the
                // navigation.
                refreshDrawer();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            // These steps run even when instantiation failed, so the list check, selection and
            // title still move to the clicked item.
            propertyList.setItemChecked(position, true);
            propertyList.setSelection(position);
            setTitle(propertyTitles[position]);
            drawer.closeDrawer(leftDrawer);
        }
    }

    /**
     * Works like the property listener, with clientFragments lined up against agent_drawer_client.
     * Positions 1 and 2 are the items that refreshDrawer labels with favoriteListingCount and
     * hubCount.
     */
    private final class ClientItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Fragment fragment = (Fragment)clientFragments[position].newInstance();
                getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, clientTitles[position]).commit();
                refreshDrawer();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            clientList.setItemChecked(position, true);
            clientList.setSelection(position);
            setTitle(clientTitles[position]);

            drawer.closeDrawer(leftDrawer);
        }
    }

    /**
     * Positions are fixed rather than looked up in an array: 0 shows AccountFragment, 1 the
     * agent's detail page, 2 the sales chart, and 3 asks AppUtils to confirm logout. For position
     * 3 no fragment is swapped, but the item is still checked and its title is set below.
     */
    private final class AltItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0: {
                    AccountFragment fragment = new AccountFragment();
                    getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, "AgentAccount").commit();
                }
                break;
                case 1: {
                    // The profile page receives agentInfo twice, once directly and once wrapped in
                    // an Entity keyed by the account id. Both values are read at click time, so
                    // until the account and agent-info callbacks succeed they are the empty
                    // objects the fields start with.
                    Bundle agentBundle = new Bundle();
                    agentBundle.putParcelable("AgentInfo", agentInfo);
                    agentBundle.putString("PagePreview", "AgentInfo");
                    Entity<AgentInfo> agentEntity = new Entity<>();
                    agentEntity.setId(account.getId());
                    agentEntity.setValue(agentInfo);
                    agentBundle.putParcelable("agentEntity", agentEntity);
                    Fragment agentProfile = new AgentDetailFragment();
                    agentProfile.setArguments(agentBundle);
                    getFragmentManager().beginTransaction().replace(R.id.frame_container_1, agentProfile, altTitles[position]).commit();
                }
                break;
                case 2: {
                    SalesChartFragment fragment = new SalesChartFragment();
                    getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, "AgentAccount").commit();
                }
                break;
                case 3: {
                    AppUtils.confirmLogout(ActivityAgent.this);
                    break;
                }
            }

            altList.setItemChecked(position, true);
            altList.setSelection(position);
            setTitle(altTitles[position]);

            drawer.closeDrawer(leftDrawer);
        }
    }

    /**
     * Unlike the other drawer listeners, this one closes every drawer with closeDrawers, including
     * the right one.
     */
    private final class InvestmentItemClickListener implements android.widget.AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            try {
                Fragment fragment = (Fragment)investmentFragments[position].newInstance();
                getFragmentManager().beginTransaction().replace(R.id.frame_container_1, fragment, investmentTitles[position]).commit();
                refreshDrawer();
            } catch (InstantiationException | IllegalAccessException e) {
                e.printStackTrace();
                Crashlytics.logException(e);
            }

            investmentList.setItemChecked(position, true);
            investmentList.setSelection(position);
            setTitle(investmentTitles[position]);

            // closeDrawers also shuts the right filter drawer if it happens to be open.
            drawer.closeDrawers();
        }
    }

    @Override
    public FirebaseAnalytics getAnalytics() {
        return analytics;
    }

    private ActionBarDrawerToggle drawerToggle;
    ArrayList<MapResponse> mapResponses = new ArrayList<>();
    /**
     * Restored to the action bar by the toggle whenever the left drawer closes; setTitle keeps it
     * current.
     */
    private CharSequence currentTitle;
    /**
     * Shown in the action bar while the left drawer is open.
     */
    private CharSequence appTitle = "TurnKey";
    ArrayList<SerializableRecord> investmentFactors;
    ArrayList<SearchFilter> mapFilters;
    boolean isReady = false;

    /*
    Activity Parameters
    */
    String pendingHubName = "";
    /**
     * Stored by showHubPicker so that later hub actions know which listing is being assigned.
     * pendingHubName is read by addToHubCallback when its response arrives.
     */
    ListingLoader pendingHub;

    private String[] propertyTitles;
    /**
     * The order of these five classes must match the entries of agent_drawer_property, because
     * click positions index both arrays.
     */
    private Class[] propertyFragments = {AgentSearchFragment.class, MyListingsFragment.class, NewListingFragment.class, ServiceProviderSearchFragment.class, MyTeamFragment.class};

    private ListView propertyList;

    private String[] clientTitles;
    /**
     * The order of these three classes must match agent_drawer_client. For example, tapping the
     * second item opens MessageHomeFragment, whose row carries the favoriteListingCount badge.
     */
    private Class[] clientFragments = {TabbedListingsFragment.class, MessageHomeFragment.class, HubSelectFragment.class};

    /**
     * Lined up by position with the buyer_drawer_investment titles and the buyer_icon_investment
     * icons.
     */
    private final Class[] investmentFragments =
            {FutureValueCalculatorFragment.class, RadarSearchInputsFragment.class, PriceEstimateFragment.class};

    private ListView clientList;

    private String[] investmentTitles;
    private ListView investmentList;

    private String[] altTitles;
    /**
     * Starts as an empty Account and is replaced by the body of the account response; the
     * alt-drawer profile item reads its id.
     */
    Account account = new Account();
    private ListView altList;

    AgentInfo agentInfo = new AgentInfo();

    /**
     * Stays null until the plan request returns a successful response.
     */
    SubscriptionStatus subscriptionStatus = null;

    /**
     * These two counts feed the badges on client drawer items 1 and 2; they only reach the screen
     * through refreshDrawer.
     */
    private int favoriteListingCount = 0;
    private int hubCount = 0;
    WeakReference<Agenda> fragmentRef;
    long agentId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_agent);

        // accountCallback may then fetch the agent info, or replace the home fragment with
        // AgentInfoFragment when the account has none.
        ApiUtils.getAuthed(this).getMyAccount().enqueue(accountCallback);
        ApiUtils.getAuthed(this).getCurrentPlan().enqueue(subscriptionCallback);

        currentTitle = this.getTitle();
        analytics = FirebaseAnalytics.getInstance(this);
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        leftDrawer = (LinearLayout) findViewById(R.id.drawerll);

        drawerHubs = (FrameLayout) findViewById(R.id.drawer_hubs);
        hubsListLayout = (FrameLayout) findViewById(R.id.layoutHubsList);

        rightDrawer = (LinearLayout) findViewById(R.id.right_drawer);

        homeImage = (ImageView) findViewById(R.id.home_imageview);
        homeText = (TextView) findViewById(R.id.home_textview);

        // The version check uses the unauthenticated client, so it runs even without a valid
        // session.
        ApiUtils.getUnauthed().getAPIVersion().enqueue(apiVersionCallback);

        homeText.setOnClickListener(new AgentActionClickListener(this));
        homeImage.setOnClickListener(new AgentActionClickListener(this));

        // A null result from readObject and an IOException both leave mapFilters as an empty list,
        // so later code never sees null.
        ObjectFileStore filterStore = new ObjectFileStore(getApplicationContext(), "MapFilterData.json");
        try {
            mapFilters = (ArrayList<SearchFilter>)filterStore.readObject();
            if (mapFilters == null) mapFilters = new ArrayList<>();
        } catch (IOException e) {
            mapFilters = new ArrayList<>();
            Log.d("fail load invest", e.getMessage());
            Crashlytics.logException(e);
        }

        ObjectFileStore investmentStore = new ObjectFileStore(getApplicationContext(), "InvestmentFactor.json");
        try {
            //noinspection unchecked
            investmentFactors = (ArrayList<SerializableRecord>) investmentStore.readObject();
            if (investmentFactors == null) investmentFactors = new ArrayList<>();
        } catch (IOException e) {
            investmentFactors = new ArrayList<>();
            Log.d("fail load invest", e.getMessage());
            Crashlytics.logException(e);
        }

        loadPhoneItems();

        // The count is cleared before the request so the drawer badge reads 0 until a response
        // arrives.
        favoritesCount = 0;
        try {
            // The try only catches exceptions thrown while building or enqueuing the call; network
            // failures reach the callback's onFailure instead.
            ApiUtils.getAuthed(this).getMyFavoritesCount().enqueue(favoritesCountCallback);
        } catch (Exception e) {
            Log.d("fail get favorites", e.getMessage());
            Crashlytics.logException(e);
        }

        hubCount = 0;
        try {
            // The hub list response sets hubCount and adds to favoriteListingCount, then rebuilds
            // the drawer.
            ApiUtils.getAuthed(this).getMyHubs().enqueue(hubCountCallback);
        } catch (Exception e) {
            Log.d("fail get favorites", e.getMessage());
            Crashlytics.logException(e);
        }

        hamburgerText = (TextView)findViewById(R.id.agenda_agent_hamburger);
        hamburgerText.setOnClickListener(new AgendaClickListener2(this));

        // Signed in: JobSchedulerService looks for new house matches once a day.
        ((JobScheduler) getSystemService(JOB_SCHEDULER_SERVICE)).schedule(new JobInfo.Builder(0,
                new ComponentName(this, JobSchedulerService.class)).setPeriodic(AlarmManager.INTERVAL_DAY).build());

        // Assigned directly rather than through setTitle, so the action bar shows "Home" only once
        // the drawer toggle restores currentTitle on close.
        currentTitle = "Home";
        showHomeFragment();
    }

    /**
     * Public so the list can be reloaded from PhoneItem.json after it changes. It uses the same
     * empty-list fallback as the stores read in onCreate.
     */
    public void loadPhoneItems() {
        ObjectFileStore phoneStore = new ObjectFileStore(getApplicationContext(), "PhoneItem.json");
        try {
            //noinspection unchecked
            phoneItems = (ArrayList<CallRecord>) phoneStore.readObject();
            if (phoneItems == null) phoneItems = new ArrayList<>();
        } catch (IOException e) {
            phoneItems = new ArrayList<>();
            Log.d("fail load invest", e.getMessage());
            Crashlytics.logException(e);
        }
    }

    /**
     * Called at the end of onCreate, so refreshDrawer runs here and again in onPostCreate during
     * startup.
     */
    void showHomeFragment() {
        Fragment agentHome = new AgentDashboardFragment();
        getFragmentManager().beginTransaction().replace(R.id.frame_container_1, agentHome, "FragmentAgentHome").commit();
        drawer.closeDrawer(leftDrawer);
        refreshDrawer();
    }

    /*
    Inflates the default options menu.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Clearing first keeps items from a previous inflation from being duplicated.
        menu.clear();
        getMenuInflater().inflate(R.menu.menu_default, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Toggle the start drawer when the home button is pressed
        // Returning true keeps the superclass from handling the home button too.
        if (drawerToggle.onOptionsItemSelected(item)) {
            return true;
        }

        // The settings item is consumed without any further action.
        if (item.getItemId() == R.id.action_settings)
            return true;

        return super.onOptionsItemSelected(item);
    }

    /* *
     * Called when invalidateOptionsMenu() is triggered
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // invalidateOptionsMenu in the drawer toggle triggers this method, so the settings item is
        // hidden while the left drawer is open and reappears when it closes.
        boolean drawerOpen = drawer.isDrawerOpen(leftDrawer);

        if (menu.findItem(R.id.action_settings) != null) {
            menu.findItem(R.id.action_settings).setVisible(!drawerOpen);
        }

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void setTitle(CharSequence title) {
        // Saving the title in currentTitle lets onDrawerClosed restore it after the drawer
        // temporarily shows appTitle.
        currentTitle = title;
        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setTitle(currentTitle);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // refreshDrawer ends with syncState, so the toggle icon matches the drawer state after any
        // restored instance state has been applied.
        super.onPostCreate(savedInstanceState);
        refreshDrawer();

        ActionBar ab = getSupportActionBar();
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Update the drawer toggle for the new configuration
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Rebuilds the whole left drawer from scratch on every call: it reloads the title arrays,
     * looks the views up again, attaches new click listeners and adapters built from the current
     * counts, and creates a new ActionBarDrawerToggle. It is called after navigation, from count
     * callbacks, from showHomeFragment and from onPostCreate.
     */
    void refreshDrawer() {
        // Populate the drawer title arrays
        propertyTitles = getResources().getStringArray(R.array.agent_drawer_property);
        clientTitles = getResources().getStringArray(R.array.agent_drawer_client);
        investmentTitles = getResources().getStringArray(R.array.buyer_drawer_investment);
        altTitles = getResources().getStringArray(R.array.agent_drawer_alt);

        // Animate layout changes in the fragment container
        ViewGroup transitionsContainerView = (ViewGroup) findViewById(R.id.frame_container_1);
        // getLayoutTransition returns null unless the layout gives frame_container_1 a
        // LayoutTransition, so the layout must provide one for this call to work.
        transitionsContainerView.getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        propertyList = (ListView) findViewById(R.id.list_property);
        clientList = (ListView) findViewById(R.id.list_client);
        investmentList = (ListView) findViewById(R.id.list_investment);
        altList = (ListView) findViewById(R.id.list_alt);

        propertyList.setOnItemClickListener(new PropertyItemClickListener());
        clientList.setOnItemClickListener(new ClientItemClickListener());
        investmentList.setOnItemClickListener(new InvestmentItemClickListener());
        altList.setOnItemClickListener(new AltItemClickListener());

        leftDrawer = (LinearLayout) findViewById(R.id.drawerll);

        ArrayList<DrawerItem> landingData = new ArrayList<>();
        // getResourceId returns -1 for a missing index. If the icon array has 4 entries and there
        // are 5 titles, the fifth item gets -1 as its icon. Each TypedArray is recycled before the
        // variable is reused.
        TypedArray icons = getResources().obtainTypedArray(R.array.agent_icon_property);
        for (int i = 0; i < propertyTitles.length; i++) {
            landingData.add(new DrawerItem(propertyTitles[i], icons.getResourceId(i, -1)));
        }
        icons.recycle();

        ArrayList<DrawerItem> clientData = new ArrayList<>();
        icons = getResources().obtainTypedArray(R.array.agent_icon_client);
        for (int i = 0; i < clientTitles.length; i++) {
            // Badge values are stringified counts. For example, with hubCount 3 and
            // favoriteListingCount 2, item 1 shows "2" and item 2 shows "3".
            if(i == 1)
                clientData.add(new DrawerItem(clientTitles[i], icons.getResourceId(i, -1), String.valueOf(favoriteListingCount)));
            else if(i == 2)
                clientData.add(new DrawerItem(clientTitles[i], icons.getResourceId(i, -1), String.valueOf(hubCount)));
            else
                clientData.add(new DrawerItem(clientTitles[i], icons.getResourceId(i, -1)));
        }
        icons.recycle();

        ArrayList<InvestmentDrawerItem> investData = new ArrayList<>();
        icons = getResources().obtainTypedArray(R.array.buyer_icon_investment);
        for (int i = 0; i < investmentTitles.length; i++) {
            investData.add(new InvestmentDrawerItem(investmentTitles[i], icons.getResourceId(i, -1)));
        }
        icons.recycle();

        ArrayList<DrawerItem> altData = new ArrayList<>();
        icons = getResources().obtainTypedArray(R.array.agent_icon_alt);
        for (int i = 0; i < altTitles.length; i++) {
            altData.add(new DrawerItem(altTitles[i], icons.getResourceId(i, -1)));
        }
        icons.recycle();

        DrawerAdapter landingAdapter = new DrawerAdapter(getApplicationContext(), landingData);
        propertyList.setAdapter(landingAdapter);
        // Each list is sized only after its adapter is set, so the helper sees the new items.
        AppUtils.fitListViewToContent(propertyList);

        DrawerAdapter clientAdapter = new DrawerAdapter(getApplicationContext(), clientData);
        clientList.setAdapter(clientAdapter);
        AppUtils.fitListViewToContent(clientList);

        InvestmentDrawerAdapter investAdapter = new InvestmentDrawerAdapter(getApplicationContext(), investData);
        investmentList.setAdapter(investAdapter);
        AppUtils.fitListViewToContent(investmentList);

        DrawerAdapter altAdapter = new DrawerAdapter(getApplicationContext(), altData);
        altList.setAdapter(altAdapter);
        AppUtils.fitListViewToContent(altList);


        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // A new toggle is created on every rebuild. Closing the drawer restores currentTitle,
        // opening it shows appTitle, and both invalidate the options menu so that
        // onPrepareOptionsMenu can hide or show settings.
        drawerToggle = new ActionBarDrawerToggle(this, drawer, R.string.drawer_open, R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View view) {
                ActivityAgent.this.getSupportActionBar().setTitle(currentTitle);
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                ActivityAgent.this.getSupportActionBar().setTitle(appTitle);
                invalidateOptionsMenu();
            }
        };

        // setDrawerListener replaces the previous listener, so only the newest toggle receives
        // drawer events.
        drawer.setDrawerListener(drawerToggle);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // Syncs the fresh toggle's indicator with the drawer's current open or closed state.
        drawerToggle.syncState();
    }

    @Override
    public void showLoading() {
        // Only a main fragment that implements Agenda is asked to refresh; any other fragment is
        // left alone.
        Fragment mainFragment = getFragmentManager().findFragmentById(R.id.frame_container_1);
        if (mainFragment instanceof Agenda) {
            ((Agenda)mainFragment).refresh();
        }
    }
    @Override
    public void replaceFragment(Fragment fragment) {
        // The fragment goes into the right drawer's container under the "searchfilter" tag, not
        // into the main frame.
        getFragmentManager().beginTransaction().replace(R.id.right_drawer_container, fragment, "searchfilter").commit();
    }

    @Override
    public void hideLoading() {
        // Opens the right drawer, where replaceFragment places its content.
        drawer.openDrawer(rightDrawer);
    }

    @Override
    public void showError() {
        // Unlocks the right drawer so it can be swiped open again.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, rightDrawer);
    }

    @Override
    public void refreshMenu() {
        // Locks the right drawer closed, which blocks opening it by swipe.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightDrawer);
    }

    @Override
    public void onLoadComplete() {
        // Closes the right drawer.
        drawer.closeDrawer(rightDrawer);
    }

    public void openLeftDrawer(){
        drawer.closeDrawer(leftDrawer);
    }

    public void unlockLeftDrawer(){
        // Unlocking allows the left drawer to be swiped open again after lockLeftDrawer.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED, leftDrawer);
    }

    public void lockLeftDrawer(){
        // LOCK_MODE_LOCKED_CLOSED closes the left drawer and blocks opening it by swipe.
        drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, leftDrawer);
    }

    /**
     * Makes the sliding view visible as its slide-in starts.
     */
    final class SlideInAnimationListener implements Animation.AnimationListener {
        private final View view;

        /**
         * Holds the view to reveal; onAnimationEnd does nothing, so the view stays visible after
         * the slide.
         */
        SlideInAnimationListener(View view) {
            this.view = view;
        }

        @Override
        public void onAnimationStart(Animation animation) {
            view.setVisibility(View.VISIBLE);
        }

        @Override
        public void onAnimationEnd(Animation animation) {
        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }
    }

    /**
     * Only outView is animated. inView becomes visible as the slide-out starts and outView is set
     * to GONE when it ends, so both views are visible while the animation runs. The views are
     * captured as final for the anonymous listener.
     */
    public void animateViewSwap(final View outView, final View inView) {
        Animation outAnimation = AnimationUtils.loadAnimation(this, R.anim.slide_out_down);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                inView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                outView.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        outView.startAnimation(outAnimation);
    }

    /*
 The back press is consumed when the current fragment handles it itself or when
 one of the main fragments is shown; otherwise the back stack is popped, or the
 activity finishes when the back stack is empty.
  */
    @Override
    public void onBackPressed() {
        // The container must hold a BaseFragment when back is pressed, because the cast runs
        // before any of the instanceof checks. The dashboard, search and profile-entry fragments
        // always swallow back, so back never leaves those screens.
        Fragment frag = getFragmentManager().findFragmentById(R.id.frame_container_1);

        if (((BaseFragment)frag).handleBackPress()) {
            return;
        } else if(frag instanceof AgentSearchFragment) {
            return;
        } else if(frag instanceof AgentDashboardFragment)
            return;
        else if(frag instanceof AgentInfoFragment)
            return;

        else if (getFragmentManager().getBackStackEntryCount() == 0) {
            this.finish();
        } else {
            getFragmentManager().popBackStack();
        }
    }

    /**
     * A successful body replaces agentInfo. An empty name sends the agent to AgentInfoFragment to
     * complete the profile, using the same tag as the dashboard. getName must not return null for
     * the equals check to work.
     */
    private Callback<AgentInfo> agentInfoCallback = new Callback<AgentInfo>() {
        @Override
        public void onResponse(Call<AgentInfo> call, Response<AgentInfo> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    agentInfo = response.body();
                    if(agentInfo.getName().equals("")) {
                        Fragment agentProfile = new AgentInfoFragment();
                        getFragmentManager().beginTransaction().replace(R.id.frame_container_1, agentProfile, "FragmentAgentHome").commit();
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<AgentInfo> call, Throwable t) {
            Log.e("ActivityAgent", t.toString());
            Toast.makeText(getApplication(), "Failed to get Agent Info", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Stores the account, then either fetches the agent info or goes straight to AgentInfoFragment
     * when the account has none. A non-success status is ignored without a toast; only a transport
     * failure shows one.
     */
    private Callback<Account> accountCallback = new Callback<Account>() {
        @Override
        public void onResponse(Call<Account> call, Response<Account> response) {

            if (response.isSuccessful()) {
                Account acct = response.body();
                account = acct;

                if(acct.isHasAgentInfo()) {
                    ApiUtils.getAuthed(ActivityAgent.this).getMyAgentInfo().enqueue(agentInfoCallback);
                } else {
                    Fragment agentProfile = new AgentInfoFragment();
                    getFragmentManager().beginTransaction().replace(R.id.frame_container_1, agentProfile, "FragmentAgentHome").commit();
                }
            }
        }

        @Override
        public void onFailure(Call<Account> call, Throwable t) {
            Log.e("ActivityAgent", t.toString());
            Toast.makeText(getApplication(), "Failed to get Account", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Only a successful response updates subscriptionStatus; a failure is just logged, and the
     * field keeps its previous value.
     */
    retrofit2.Callback<SubscriptionStatus> subscriptionCallback = new retrofit2.Callback<SubscriptionStatus>() {
        @Override
        public void onResponse(Call<SubscriptionStatus> call, Response<SubscriptionStatus> response) {
            if (response.isSuccessful()) {
                subscriptionStatus = response.body();
            }
        }

        @Override
        public void onFailure(Call<SubscriptionStatus> call, Throwable t) {
            Log.e("FGetSubscription", t.toString());
        }
    };


    /**
     * agentInfo is updated locally before the POST, so the in-memory copy keeps the new values
     * even if the request fails. The account's hasAgentInfo flag is set only when the server
     * accepts the post.
     */
    public void saveAgentInfo(final AgentInfo info) {
        agentInfo = info;
        ApiUtils.getAuthed(this).postMyAgentInfo(info).enqueue(new retrofit2.Callback<Void>() {

            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                if (response.isSuccessful()) {
                    account.setHasAgentInfo(true);
                }
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("ActivityAgent", t.toString());
                Toast.makeText(getApplication(), "Failed to post Agent Info", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * hubCount becomes the number of hubs, and the number of hubs that have a last message is
     * added to favoriteListingCount. For example, 4 hubs of which 2 have a last message give
     * hubCount 4 and raise favoriteListingCount by 2, then the drawer is rebuilt.
     */
    private final Callback<ArrayList<HubsResponse>> hubCountCallback = new Callback<ArrayList<HubsResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    hubCount = response.body().size();

                    int newMessages = 0;
                    for (HubsResponse hub : response.body()) {
                        if(hub.getLastMessage() != null)
                            ++newMessages;
                    }

                    favoriteListingCount += newMessages;

                    refreshDrawer();
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
            Log.e("ActivityBuyer", t.toString());
            Toast.makeText(getApplication(), "Failed to get Favorite Count", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Overwrites favoriteListingCount with the size of the chat list, unlike the hubs callback,
     * which adds to it, and then rebuilds the drawer.
     */
    private final Callback<ArrayList<Entity<ServiceProviderChat>>> listingCountCallback = new Callback<ArrayList<Entity<ServiceProviderChat>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<ServiceProviderChat>>> call, Response<ArrayList<Entity<ServiceProviderChat>>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    favoriteListingCount = response.body().size();
                    refreshDrawer();
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<ServiceProviderChat>>> call, Throwable t) {
            Log.e("ActivityBuyer", t.toString());
            Toast.makeText(getApplication(), "Failed to get Favorite Count", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Shared by onCreate and refreshFavoritesCount. A successful non-null body sets favoritesCount
     * and rebuilds the drawer.
     */
    private Callback<Integer> favoritesCountCallback = new Callback<Integer>() {
        @Override
        public void onResponse(Call<Integer> call, Response<Integer> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    favoritesCount = response.body();
                    refreshDrawer();
                }
            }
        }

        @Override
        public void onFailure(Call<Integer> call, Throwable t) {
            Log.e("ActivityBuyer", t.toString());
            Toast.makeText(getApplication(), "Failed to get Favorite Count", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Re-requests the favorites count; the shared favoritesCountCallback applies the result.
     */
    public void refreshFavoritesCount() {
        ApiUtils.getAuthed(this).getMyFavoritesCount().enqueue(favoritesCountCallback);
    }

    /**
     * The progress dialog is dismissed before the status is checked, so it closes on every
     * outcome. An empty hub list wires layoutHubsAvailable to the general dialog, and a non-empty
     * one to hub sharing. An error status leaves the previous click listener in place.
     */
    private Callback<ArrayList<HubsResponse>> hubsLayoutCallback = new Callback<ArrayList<HubsResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
            progressDialog.dismiss();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    LinearLayout hubsAvailable = (LinearLayout)drawerHubs.findViewById(R.id.layoutHubsAvailable);
                    if(response.body().size() == 0) {
                        hubsAvailable.setOnClickListener(new ShowGeneralDialogListener(ActivityAgent.this));
                    } else{
                        hubsAvailable.setOnClickListener(new ShareHubsClickListener(ActivityAgent.this));
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
            Log.e("ActivityAgent", t.toString());
            progressDialog.dismiss();
        }
    };

    /**
     * Also dismisses progressDialog first, so the dialog must have been created by showHubPicker
     * before this callback runs.
     */
    Callback<ArrayList<HubsResponse>> hubsCallback = new Callback<ArrayList<HubsResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
            progressDialog.dismiss();
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Each hub gets a HubDrawerItemView with its title, the same icon and a click
                    // listener bound to that hub, listed in the hubs drawer in place of any earlier
                    // list.
                    LinearLayout hubItems = (LinearLayout) drawerHubs.findViewById(R.id.layoutHubItems);
                    // Clearing first keeps a repeated load from appending duplicate hub rows.
                    hubItems.removeAllViews();
                    for (HubsResponse hub : response.body()) {
                        HubDrawerItemView temp = new HubDrawerItemView(ActivityAgent.this);
                        temp.getTextViewHubTitle().setText(hub.getTitle());
                        temp.getImageViewHubIcon().setImageDrawable(ContextCompat.getDrawable(ActivityAgent.this, R.drawable.carousel_home_2));
                        temp.setOnClickListener(new HubAssignClickListener(ActivityAgent.this, hub));
                        hubItems.addView(temp);
                    }
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
            Log.e("ActivityAgent", t.toString());
            progressDialog.dismiss();
        }
    };

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Connection events are only logged; no state changes.
        Log.d("Agent", "onConnectionFailed:" + connectionResult);
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.d("Agent", "onConnected");
    }

    @Override
    public void onConnectionSuspended(int i) {
        Log.d("Agent", "onConnectionSuspended");
    }

    /**
     * The dialog is created and shown before the hubs request is enqueued, because
     * hubsLayoutCallback dismisses it. The listing is saved in pendingHub so that later hub
     * actions can use it. The send-text option is made visible and gets a fresh listener on every
     * call.
     */
    final void showHubPicker(ListingLoader listingLoader) {
        AppUtils.slideInFrameUp(drawerHubs, this);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle("Loading Hubs...");
        progressDialog.show();

        pendingHub = listingLoader;
        ApiUtils.getAuthed(this).getMyHubs().enqueue(hubsLayoutCallback);

        LinearLayout sendText = (LinearLayout)drawerHubs.findViewById(R.id.layoutSendText);
        sendText.setVisibility(View.VISIBLE);
        sendText.setOnClickListener(new AgentActionClickListener2(this));
    }

    /**
     * Compares the server's required version with AppInfo.appVersion. On a mismatch it shows a
     * dialog that cannot be cancelled and offers only an Update button handled by
     * UpdateDialogListener. A failed request is only logged to Crashlytics, and the app carries
     * on.
     */
    private final retrofit2.Callback<APIVersion> apiVersionCallback = new retrofit2.Callback<APIVersion>() {
        @Override
        public void onResponse(Call<APIVersion> call, Response<APIVersion> response) {
            if (response.isSuccessful()) {
                if (response != null) {
                    APIVersion version = response.body();
                    if (!version.matchesRequireVersion(AppInfo.appVersion)){
                        new AlertDialog.Builder(ActivityAgent.this).setTitle("App Needs to Update").setCancelable(false)
                                .setMessage("Your version of the application is out of date. Please update your application to ensure you have all the newest features.").setPositiveButton("Update", new UpdateDialogListener(ActivityAgent.this)).create().show();

                    }
                }
            }

        }

        @Override
        public void onFailure(Call<APIVersion> call, Throwable t) {
            Crashlytics.logException(t);
        }
    };

    /**
     * A successful response shows the "Added to" toast with pendingHubName; an error status or
     * onFailure shows the failure toast.
     */
    final  retrofit2.Callback<String> addToHubCallback = new retrofit2.Callback<String>() {
        // pendingHubName is read when the response arrives, so it must be set before the call is
        // enqueued and must not change while the call is pending.
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (response.isSuccessful()) {
                Toast.makeText(getApplication(), "Added to " + pendingHubName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getApplication(), "Failed to add Listing to Hub", Toast.LENGTH_LONG).show();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Log.e("ActivityBuyer", t.toString());
            Toast.makeText(getApplication(), "Failed to add Listing to Hub", Toast.LENGTH_LONG).show();
        }
    };
}
