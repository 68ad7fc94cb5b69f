/*
 * Shows one service provider's detail page to an agent. The provider comes either as an entity in
 * the arguments or, failing that, is fetched by id through providerCallback. Both paths fill the
 * same text fields, categories, serviced cities and weekly hours, then request the photo list and
 * the reviews. The photo response fills the shared photoUrls list, loads the first photo into the
 * logo with Picasso and feeds the Universal Image Loader grid. The reviews response computes the
 * average rating and binds the reviews list. Child fragments for the photo pager, the photo grid
 * and the quote request slide in over detailLayout, and onBackPressed slides them back out before
 * it falls back to the search results.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.squareup.picasso.Picasso;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.OrderedPhoto;
import com.veltelix.turnkeycore.Model.Review;
import com.veltelix.turnkeycore.Model.ServiceProvider;
import com.veltelix.turnkeycore.Model.ServiceProviderCategory;
import com.veltelix.turnkeycore.Model.TimeRange;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Click listeners declared elsewhere are handed this fragment, and its package-private and
 * protected methods carry out the actions.
 */
public class ServiceProviderDetailFragment extends BaseFragment {

    /**
     * Held per instance of this fragment. Each photo response clears and refills it, and the grid
     * adapter, the pager and the photo grid all read this same list.
     */
    private ArrayList<String> photoUrls = new ArrayList();
    private TextView fridayHours;
    private TextView saturdayHours;
    private TextView sundayHours;
    private ImageView companyLogo;
    /**
     * Filled from the arguments in onCreateView or later by providerCallback; showAddToTeamDialog,
     * showContractSchedule and onActivityResult read its id.
     */
    Entity<ServiceProvider> serviceProvider = null;
    String agentName = "";
    /**
     * Fallback id, read from the "serviceProviderId" argument only when no entity was passed.
     */
    private Long serviceProviderId;
    private TextView nameText;
    private TextView phoneText;
    private ImageView logoImage;
    TextView websiteText;
    private TextView addressText;
    private TextView ratingsCountText;
    private RatingBar ratingBar;
    private ImageButton mapButton;
    private ImageButton bookmarkButton;
    private TextView titleText;
    private TextView emailText;
    private TextView ratingText;
    private TextView categoriesText;
    private TextView areaText;
    private RelativeLayout linearLayoutQuote;

    private TextView aboutText;

    private TextView mondayHours;
    private TextView tuesdayHours;
    private TextView wednesdayHours;
    private TextView thursdayHours;
    private Button dashboardButton;

    private AbsListView photoGrid;
    /**
     * Shared ImageLoader singleton; each photo response initializes it with a default
     * configuration before the grid adapter is set.
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Built lazily on the first photo response and shut down in onDestroy.
     */
    private Picasso picasso;


    RecyclerView reviewsList;
    /**
     * Replaced by each reviews response, which swaps a null body for an empty list.
     */
    private ArrayList<Entity<Review>> reviews = new ArrayList<>();
    /**
     * These three values hold the search that led here; onBackPressed passes them back to a new
     * results fragment.
     */
    private String searchText = "";
    private String searchLocation = "";
    private Long category = 0L;
    private ReviewAdapter3 reviewsAdapter;
    private Button nextButton;
    /**
     * detailLayout is the main page, and the other four layouts below are containers that slide up
     * over it and back down.
     */
    private LinearLayout detailLayout;
    private LinearLayout requestQuoteLayout;
    private LinearLayout viewPagerLayout;
    private LinearLayout gridPagerLayout;
    private LinearLayout seeAllPhotosLayout;
    private ScrollView scrollView;

    /**
     * Packs the entity and the search context into arguments that onCreateView reads back.
     * category is unboxed by putLong, so it must not be null.
     */
    public static ServiceProviderDetailFragment newInstance(Entity<ServiceProvider> entity, String searchLocation, String searchText, Long category) {
        ServiceProviderDetailFragment fragment = new ServiceProviderDetailFragment();

        Bundle args = new Bundle();
        args.putParcelable("serviceProviderEntity", entity);
        args.putString("searchText", searchText);
        args.putString("searchLocation", searchLocation);
        args.putLong("category", category);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * The platform re-creates fragments through this no-argument constructor, which is why all
     * state travels in the arguments bundle.
     */
    public ServiceProviderDetailFragment() {

    }

    @Override
    public View onCreateView(final LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;

        rootView = inflater.inflate(R.layout.service_provider_detailed_page, container, false);


        nextButton = (Button) rootView.findViewById(R.id.nextButton);
        dashboardButton = (Button) rootView.findViewById(R.id.dashboardButton);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.detailLayout);
        requestQuoteLayout = (LinearLayout) rootView.findViewById(R.id.layoutRequestAQuote);
        setHasOptionsMenu(true);

        // In preview mode ("PagePreview" equal to "AgentInfo") the dashboard button is shown and
        // wired to its listener.
        Bundle arguments = getArguments();
        if(arguments != null){
            if("AgentInfo".equals(arguments.get("PagePreview"))){
                dashboardButton.setVisibility(View.VISIBLE);
                dashboardButton.setOnClickListener(new OpenHomeClickListener(this));
            }
        }
        Bundle args = getArguments();
        if (args != null) {
            serviceProvider = (Entity<ServiceProvider>) args.getParcelable("serviceProviderEntity");
        }
        // If there are no arguments, getString throws; the exception is logged to Crashlytics and
        // searchLocation falls back to "".
        try {
            searchLocation = args.getString("searchLocation");
        } catch (Exception ex) {
            Log.e("Fail get address", ex.getMessage());
            Crashlytics.logException(ex);
            searchLocation = "";
        }

        // On failure searchText keeps its field default of "".
        try {
            searchText = args.getString("searchText");
        } catch (Exception ex) {
            Log.e("Fail get address", ex.getMessage());
            Crashlytics.logException(ex);
        }

        // getLong returns 0 when the key is absent, matching the field default.
        try {
            category = args.getLong("category");
        } catch (Exception ex) {
            Log.e("Fail get address", ex.getMessage());
            Crashlytics.logException(ex);
        }

        // The host activity must be an ActivityAgent, since it is cast without a check.
        agentName = ((ActivityAgent) getHostActivity()).agentInfo.getName();
        // The next button appears only when the dashboard button is hidden, so preview mode shows
        // the dashboard button instead.
        if (dashboardButton.getVisibility() != View.VISIBLE) {
            nextButton.setVisibility(View.VISIBLE);
        }

        reviewsList = (RecyclerView) rootView.findViewById(R.id.detailedServiceProviderReviewsListView);
        reviewsList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // A vertical divider is drawn between review rows.
        reviewsList.addItemDecoration(new DividerItemDecoration(reviewsList.getContext(), DividerItemDecoration.VERTICAL));
        viewPagerLayout = (LinearLayout) rootView
                .findViewById(R.id.layoutViewPager);

        nameText = (TextView) rootView.findViewById(R.id.serviceprovider_detailed_name);
        phoneText = (TextView) rootView.findViewById(R.id.serviceprovider_detailed_phone);
        logoImage = (ImageView) rootView.findViewById(R.id.serviceprovider_detailed_logo);
        websiteText = (TextView) rootView.findViewById(R.id.serviceprovider_detailed_web_address);
        addressText = (TextView) rootView.findViewById(R.id.serviceprovider_detailed_address);
        ratingsCountText = (TextView) rootView.findViewById(R.id.serviceprovider_detailed_ratings);
        ratingBar = (RatingBar) rootView.findViewById(R.id.serviceprovider_detailed_ratingbar);
        mapButton = (ImageButton) rootView.findViewById(R.id.serviceprovider_detailed_map);
        titleText= (TextView) rootView.findViewById(R.id.serviceprovider_detailed_title);
        emailText= (TextView) rootView.findViewById(R.id.serviceprovider_detailed_email);
        ratingText= (TextView) rootView.findViewById(R.id.serviceprovider_detailed_rating);
        linearLayoutQuote= (RelativeLayout) rootView.findViewById(R.id.serviceprovider_detailed_relative_review);
        categoriesText= (TextView) rootView.findViewById(R.id.serviceprovider_detailed_categories);
        areaText= (TextView) rootView.findViewById(R.id.serviceprovider_detailed_area);
        aboutText= (TextView) rootView.findViewById(R.id.textViewAboutUs);
        mondayHours=  (TextView) rootView.findViewById(R.id.monday);
        tuesdayHours=  (TextView) rootView.findViewById(R.id.tuesday);
        wednesdayHours=  (TextView) rootView.findViewById(R.id.wednesday);
        thursdayHours=  (TextView) rootView.findViewById(R.id.thursday);
        fridayHours=  (TextView) rootView.findViewById(R.id.friday);
        saturdayHours=  (TextView) rootView.findViewById(R.id.saturday);
        sundayHours=  (TextView) rootView.findViewById(R.id.sunday);
        categoriesText= (TextView) rootView.findViewById(R.id.serviceprovider_detailed_categories);
        areaText= (TextView) rootView.findViewById(R.id.serviceprovider_detailed_area);
        companyLogo= (ImageView) rootView.findViewById(R.id.companyLogo);
        bookmarkButton= (ImageButton) rootView.findViewById(R.id.serviceprovider_detailed_bookmark_button);
        photoGrid = (GridView)rootView.findViewById(R.id.grid);
        seeAllPhotosLayout= (LinearLayout) rootView.findViewById(R.id.layoutSeeAllPhotos);
        gridPagerLayout= (LinearLayout) rootView.findViewById(R.id.layoutGridPager);
        scrollView= (ScrollView) rootView.findViewById(R.id.scrollView);

        // With an entity in hand the page is filled at once; otherwise providerCallback does the
        // same fill once the provider arrives.
        if (serviceProvider != null) {
            ApiUtils.getAuthed(getHostActivity()).trackServiceProviderView(serviceProvider.getId());
            nameText.setText(serviceProvider.getValue().getName());
            phoneText.setText(serviceProvider.getValue().getPhone());

            websiteText.setText(serviceProvider.getValue().getWebsiteURL());

            addressText.setText(serviceProvider.getValue().getAddress());
            emailText.setText(serviceProvider.getValue().getEmail());
            aboutText.setText(serviceProvider.getValue().getDescription());

            //Set categories
            StringBuilder categories = new StringBuilder();
            // Each category name goes on its own line, so three categories give three lines with a
            // trailing newline.
            for (ServiceProviderCategory category : serviceProvider.getValue().getCategories()) {

                categories.append(category.getName());
                categories.append("\n");

            }
            categoriesText.setText(categories.toString());

            //Set serviced cities
            StringBuilder servicedCities = new StringBuilder();
            for (String s : serviceProvider.getValue().getServicedCities()) {

                servicedCities.append(s);
                servicedCities.append("\n");

            }
            areaText.setText(servicedCities.toString());
            // getHours() and every day's TimeRange must be non-null; formatHours turns a day with
            // no start time into "Closed".
            mondayHours.setText(formatHours(serviceProvider.getValue().getHours().getMonday()));
            tuesdayHours.setText(formatHours(serviceProvider.getValue().getHours().getTuesday()));
            wednesdayHours.setText(formatHours(serviceProvider.getValue().getHours().getWednesday()));
            thursdayHours.setText(formatHours(serviceProvider.getValue().getHours().getThursday()));
            fridayHours.setText(formatHours(serviceProvider.getValue().getHours().getFriday()));
            saturdayHours.setText(formatHours(serviceProvider.getValue().getHours().getSaturday()));
            sundayHours.setText(formatHours(serviceProvider.getValue().getHours().getSunday()));

            //Set image view
            ApiUtils.getAuthed(getHostActivity()).getServiceProviderPhotoUUIDs(serviceProvider.getId()).enqueue(photoUrlsCallback);

            ApiUtils.getAuthed(getHostActivity()).getServiceProviderReviews(serviceProvider.getId()).enqueue(reviewsCallback);
        } else {
            try {
                // getLong gives 0 when the key is missing, and the request is still sent with that
                // id; any exception is only logged.
                serviceProviderId = getArguments().getLong("serviceProviderId");
                ApiUtils.getAuthed(getHostActivity()).getServiceProvider(serviceProviderId).enqueue(providerCallback);
            } catch (Exception ex) {
                Crashlytics.logException(ex);
            }
        }

        bookmarkButton.setOnClickListener(new AddToTeamClickListener(this));
        mapButton.setOnClickListener(new ShowAddressDialogClickListener(this));
        addressText.setOnClickListener(new ShowAddressDialogTapListener(this));
        linearLayoutQuote.setOnClickListener(new ToggleVisibilityClickListener(this));
        (rootView.findViewById(R.id.serviceprovider_detailed_review_button)).setOnClickListener(new ShowContactDialogClickListener(this));
        websiteText.setOnClickListener(new OpenUrlClickListener(this));
        emailText.setOnClickListener(new EmailProviderClickListener(this));
        phoneText.setOnClickListener(new CallProviderClickListener(this));
        nextButton.setOnClickListener(new ShowContractScheduleClickListener(this));
        logoImage.setOnClickListener(new OpenPhotoViewerClickListener(this));
        seeAllPhotosLayout.setOnClickListener(new ShowPhotoGridClickListener(this));

        // Both calls reset the scroll so the page opens at its top.
        scrollView.fullScroll(ScrollView.FOCUS_UP);
        scrollView.smoothScrollTo(0, 0);

        return rootView;
    }

    /**
     * Logs a "CONNECT_SP" analytics event before showing the confirmation dialog. The start time
     * is in whole seconds: 12345678 ms becomes 12345.
     */
    void showAddToTeamDialog(){
        Long startDate = System.currentTimeMillis()/1000;
        Long accountId = ((ActivityAgent) getHostActivity()).account.getId();
        Long userContactedId = serviceProvider.getId();

        FirebaseAnalytics fBaseAnalytics = ((AgentActivityCallbacks) getHostActivity()).getAnalytics();

        // Sets the time, item_id and the contacted provider id inside the bundle item.
        Bundle bundle = new Bundle();
        bundle.putString("start_date", Long.toString(startDate));
        bundle.putString("item_id", Long.toString(accountId));
        bundle.putString("USER_CONTACTED_ID", Long.toString(userContactedId));

        fBaseAnalytics.logEvent("CONNECT_SP", bundle);

        AlertDialog alertDialog = new AlertDialog.Builder(getHostActivity()).create();
        // Setting Dialog Title
        alertDialog.setTitle("Add To Your Team?");
        // Setting Dialog Message
        alertDialog.setMessage("Add this company to your team of Service Providers? ");
        // Either button closes the dialog through dismissDialog.
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "ADD", (dialog, which) -> dismissDialog(dialog));
        alertDialog.setButton(AlertDialog.BUTTON_NEGATIVE, "CANCEL", (dialog, which) -> dismissDialog(dialog));
        alertDialog.show();
    }
    /**
     * Shared by both dialog button lambdas.
     */
    static final void dismissDialog(DialogInterface dialog){
        dialog.dismiss();
    }

    /**
     * The recipient and the greeting are taken from the text currently shown in emailText and
     * nameText, not from the entity.
     */
    final void emailProvider() {
        final Intent emailIntent = new Intent(
                android.content.Intent.ACTION_SEND_MULTIPLE);


        String emailAddress = emailText.getText().toString();
        String subject = "Information Request- TurnKey";
        String body = "Hi " + nameText.getText().toString() + ",\n I have some questions for you about..";

        // The wildcard type lets any app that handles ACTION_SEND_MULTIPLE appear in the chooser.
        emailIntent.setType("*/*");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{
                emailAddress});
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        emailIntent.putExtra(Intent.EXTRA_TEXT, body);

        Intent emailChooser = Intent.createChooser(
                emailIntent, "Email via");
        // NEW_TASK is added so the chooser starts as its own task.
        emailChooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        emailChooser.addFlags(Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        getHostActivity().startActivity(emailChooser);

    }

    /**
     * Dials only when AppUtils.checkPhonePermission returns true and CALL_PHONE is granted;
     * otherwise the tap does nothing. ACTION_CALL places the call directly, which is why
     * CALL_PHONE is required.
     */
    final void callProvider() {

        if (AppUtils.checkPhonePermission(getHostActivity(), getHostActivity())) {
            if (ContextCompat.checkSelfPermission(getHostActivity(), android.Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(
                        Intent.ACTION_CALL,
                        Uri.parse("tel:" + phoneText.getText().toString()));
                getHostActivity().startActivity(intent);
            }
        }
    }

    /**
     * Hands the current provider, wrapped in a one-element list under "providerList", to a
     * ContactLenderFragment placed in requestQuoteLayout.
     */
    final void showContractSchedule() {

        ContactLenderFragment contactLenderFragment = new ContactLenderFragment();
        Bundle args = new Bundle();

        ArrayList<Entity<ServiceProvider>> providers = new ArrayList<>();
        providers.add(serviceProvider);

        args.putSerializable("providerList", providers);
        contactLenderFragment.setArguments(args);

        // This transaction goes on the child back stack, unlike the photo pager and grid
        // transactions.
        getChildFragmentManager().beginTransaction()
                .replace(requestQuoteLayout.getId(), contactLenderFragment, "DetailedServiceProvider")
                .addToBackStack("Contract Schedule")
                .commit();

        AppUtils.slideInViewsUp(detailLayout, requestQuoteLayout, getHostActivity());
    }

    /**
     * Opens the pager at index 0, the same photo that the photo response loads into logoImage.
     */
    final void openPhotoViewer() {
        showPhotoPager(0);

    }

    /**
     * Acts only on a successful response with a body; the fill below mirrors onCreateView, so a
     * change to one should also be made in the other. Failures are ignored.
     */
    final private Callback<Entity<ServiceProvider>> providerCallback = new Callback<Entity<ServiceProvider>>() {
        @Override
        public void onResponse(Call<Entity<ServiceProvider>> call, Response<Entity<ServiceProvider>> response) {
            if (response.isSuccessful()) {
                if (response.body() != null) {


                    // Stored so that later actions and onActivityResult can read the provider's
                    // id.
                    serviceProvider = response.body();


                    ApiUtils.getAuthed(getHostActivity()).trackServiceProviderView(serviceProvider.getId());

                    nameText.setText(serviceProvider.getValue().getName());
                    phoneText.setText(serviceProvider.getValue().getPhone());

                    websiteText.setText(serviceProvider.getValue().getWebsiteURL());

                    addressText.setText(serviceProvider.getValue().getAddress());

                    emailText.setText(serviceProvider.getValue().getEmail());
                    aboutText.setText(serviceProvider.getValue().getDescription());

                    //Set categories
                    StringBuilder categories = new StringBuilder();
                    for (ServiceProviderCategory category : serviceProvider.getValue().getCategories()) {

                        categories.append(category.getName());
                        categories.append("\n");

                    }
                    categoriesText.setText(categories.toString());

                    //Set serviced cities
                    StringBuilder servicedCities = new StringBuilder();
                    for (String s : serviceProvider.getValue().getServicedCities()) {

                        servicedCities.append(s);
                        servicedCities.append("\n");

                    }
                    areaText.setText(servicedCities.toString());
                    mondayHours.setText(formatHours(serviceProvider.getValue().getHours().getMonday()));
                    tuesdayHours.setText(formatHours(serviceProvider.getValue().getHours().getTuesday()));
                    wednesdayHours.setText(formatHours(serviceProvider.getValue().getHours().getWednesday()));
                    thursdayHours.setText(formatHours(serviceProvider.getValue().getHours().getThursday()));
                    fridayHours.setText(formatHours(serviceProvider.getValue().getHours().getFriday()));
                    saturdayHours.setText(formatHours(serviceProvider.getValue().getHours().getSaturday()));
                    sundayHours.setText(formatHours(serviceProvider.getValue().getHours().getSunday()));

                    //Set image view
                    ApiUtils.getAuthed(getHostActivity()).getServiceProviderPhotoUUIDs(serviceProvider.getId()).enqueue(photoUrlsCallback);

                    ApiUtils.getAuthed(getHostActivity()).getServiceProviderReviews(serviceProvider.getId()).enqueue(reviewsCallback);

                }
            }
        }

        @Override
        public void onFailure(Call<Entity<ServiceProvider>> call, Throwable t) {

        }
    };

    /**
     * Turns the provider's photo list into full URLs, shows the first one as the logo and binds
     * the photo grid.
     */
    final private Callback<ArrayList<OrderedPhoto>> photoUrlsCallback = new Callback<ArrayList<OrderedPhoto>>() {
        @Override
        public void onResponse(Call<ArrayList<OrderedPhoto>> call, Response<ArrayList<OrderedPhoto>> response) {
            // Returns when the fragment is no longer attached, since getActivity() is dereferenced
            // below.
            if (getActivity() == null) {
                return;
            }
            if (response.isSuccessful()) {
                if (response.body() != null) {
                    // Cleared first so that a repeated response replaces the list rather than
                    // appending to it.
                    photoUrls.clear();
                    for (OrderedPhoto photo : response.body()) {

                        // Each URL is the base from the "turnkey.cdn" system property (or its
                        // default), then "/photos/", then the photo's toString().
                        photoUrls.add(System.getProperty("turnkey.cdn", "https://cdn.example") + "/photos/" + photo.toString());

                    }

                    if (photoUrls.size() > 0) {
                        if (photoUrls.get(0) != null) {
                            // Reuses one Picasso instance for this fragment; its listener runs on
                            // a load error and puts the loading placeholder behind logoImage.
                            if (picasso == null) {
                                Picasso.Builder builder = new Picasso.Builder(getHostActivity());

                                builder.listener((p, uri, exception) -> setLoadingPlaceholder(logoImage));

                                picasso = builder.build();
                            }
                            picasso.load(photoUrls.get(0)).into(logoImage);
                        }
                    }

                    imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
                    // A new adapter is set on each response; it reads photoUrls directly, so its
                    // count follows the refilled list.
                    photoGrid.setAdapter(new PhotoGridAdapter(getActivity()));
                    // Tapping a grid cell opens the pager at that cell's index into photoUrls.
                    photoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            showPhotoPager(position);
                        }
                    });
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<OrderedPhoto>> call, Throwable t) {
            // A failed request leaves photoUrls and the grid as they were and shows a toast.
            Log.e("FragmentRadarDetail", t.toString());
            Toast.makeText(getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Sets the review count, the star bar and the numeric average, then binds the reviews list.
     */
    private final Callback<ArrayList<Entity<Review>>> reviewsCallback = new Callback<ArrayList<Entity<Review>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<Review>>> call, Response<ArrayList<Entity<Review>>> response) {
            if (response.isSuccessful()) {
                // A null body is shown as a count of "0" and replaced with an empty list, so the
                // loop and the adapter below always get a list.
                reviews = response.body();

                if (reviews != null) {

                    ratingsCountText.setText(String.valueOf(reviews.size()));
                } else {
                    ratingsCountText.setText("0");
                    reviews = new ArrayList<>();
                }


                //compute ratings if any
                int addedRatingsCount = 0;
                double totalRatings = 0;
                for (Entity<Review> reviewEntity : reviews) {

                    totalRatings += reviewEntity.getValue().getStars();
                    addedRatingsCount++;

                }
                // The sum is divided by the review count. For stars 4, 5 and 3 that is 12 / 3 =
                // 4.0. The division is kept in double, so 13 / 3 is shown as 4.333333333333333.
                double averageRating = totalRatings / addedRatingsCount;

                // With no reviews the division is 0.0 / 0, which gives NaN, so this branch shows 0
                // instead.
                if (!Double.isNaN(averageRating)) {

                    // RatingBar takes a float, so the double average is narrowed here.
                    ratingBar.setRating((float) averageRating);
                    ratingText.setText(String.valueOf(averageRating));

                } else {
                    ratingBar.setRating(0);
                    ratingText.setText("0");

                }


                // A fresh adapter is built on each response, including the one sent from
                // onActivityResult.
                reviewsAdapter = new ReviewAdapter3(getActivity(), reviews);
                reviewsList.setAdapter(reviewsAdapter);
                reviewsAdapter.listener = DefaultCallbackInstance.instance;
            }
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<Review>>> call, Throwable t) {
        }
    };

    /**
     * Only request code 10 with RESULT_OK is handled; it reloads the reviews through
     * reviewsCallback, which refreshes the count, the average and the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 10:
                    ApiUtils.getAuthed(getHostActivity()).getServiceProviderReviews(serviceProvider.getId()).enqueue(reviewsCallback);
                    break;
            }
        }
    }


    /**
     * Releases the Picasso instance built by the photo callback and clears the field, so a later
     * photo response would build a new one.
     */
    @Override
    public void onDestroy() {
        if (picasso != null) {
            picasso.shutdown();
            picasso = null;
        }
        super.onDestroy();
    }

    /**
     * The placeholder is set as the background, so an image that does load later is drawn over it.
     */
    final void setLoadingPlaceholder(ImageView image) {
        Drawable placeholder = ContextCompat.getDrawable(getHostActivity(), R.drawable.loading_image_small);
        image.setBackground(placeholder);
    }

    /**
     * Formats one day as "h:mmAM-h:mmPM". For example, 9:05 to 17:30 gives "9:05AM-5:30PM".
     * Calendar.HOUR runs from 0 to 11, and hour 0 is written as 12, so 12:30 in the afternoon is
     * written as "12:30PM".
     */
    private static String formatHours(TimeRange timeRange) {

        StringBuilder hours = new StringBuilder();

        // With no start time the day reads "Closed"; when a start exists, an end must exist too,
        // since it is read without a check.
        if (timeRange.getStart() != null) {

            // Start 00:15 gives HOUR 0, which is written as 12, and AM_PM is AM, so this part
            // reads "12:15AM-".
            hours.append(String.valueOf(timeRange.getStart().get(Calendar.HOUR) == 0 ? 12 : timeRange.getStart().get(Calendar.HOUR)));
            hours.append(":");
            // Minutes under 10 get a leading zero: minute 5 is written as "05".
            if (timeRange.getStart().get(Calendar.MINUTE) < 10) {
                hours.append("0");
                hours.append(String.valueOf(timeRange.getStart().get(Calendar.MINUTE)));
            } else
                hours.append(String.valueOf(timeRange.getStart().get(Calendar.MINUTE)));
            if (timeRange.getStart().get(Calendar.AM_PM) == Calendar.AM) {
                hours.append("AM-");
            } else {
                hours.append("PM-");
            }

            // The end part follows the same steps but has no trailing dash.
            hours.append(String.valueOf(timeRange.getEnd().get(Calendar.HOUR) == 0 ? 12 : timeRange.getEnd().get(Calendar.HOUR)));
            hours.append(":");
            if (timeRange.getEnd().get(Calendar.MINUTE) < 10) {
                hours.append("0");
                hours.append(String.valueOf(timeRange.getEnd().get(Calendar.MINUTE)));
            } else
                hours.append(String.valueOf(timeRange.getEnd().get(Calendar.MINUTE)));
            if (timeRange.getEnd().get(Calendar.AM_PM) == Calendar.AM) {
                hours.append("AM");
            } else {
                hours.append("PM");
            }

        } else {
            hours.append("Closed");
        }


        return hours.toString();
    }

    /**
     * For Photo viewpager.
     *
     * @param position the position to show.
     */
    protected final void showPhotoPager(int position) {
        Bundle args = new Bundle();
        // The pager opens at this index into photoUrls. The list passed here is this fragment's
        // own list.
        args.putInt("com.Valykria.IMAGE_POSITION", position);
        args.putStringArrayList("photos", photoUrls);
        // Each call replaces the pager in viewPagerLayout without adding to the back stack;
        // onBackPressed hides the layout by sliding it down.
        Fragment viewPagerFragment = new PhotoViewerFragmentNoSave();
        viewPagerFragment.setArguments(args);
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(viewPagerLayout.getId(), viewPagerFragment, "Universal View Pager");
        transaction.commit();

        AppUtils.slideInViewsUp(detailLayout, viewPagerLayout, getHostActivity());

    }

    /**
     * Slides the quote request layout down and the detail layout back into view.
     */
    protected final void showDetailView() {

        AppUtils.slideOutViewsDown(requestQuoteLayout, detailLayout, getHostActivity());
    }

    /**
     * The checks run in a fixed order: grid, then pager, then quote request. The first visible
     * overlay is slid away and the press counts as handled.
     */
    @Override
    public final boolean onBackPressed() {

        if (gridPagerLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(gridPagerLayout, detailLayout, getHostActivity());
            return true;
        } else if (viewPagerLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(viewPagerLayout, detailLayout, getHostActivity());
            return true;
        } else if (requestQuoteLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(requestQuoteLayout, detailLayout, getHostActivity());
            return true;
        } else if (searchLocation != null) {
            // Rebuilds the results list from the saved search and replaces the host's
            // frame_container_1 with it, pushing the replacement onto the back stack.
            ServiceProviderResultsFragment serviceProviderResultsFragment = new ServiceProviderResultsFragment();
            Bundle args = new Bundle();
            args.putString("searchText", searchText);
            args.putString("searchLocation", searchLocation);
            args.putLong("category", category);
            serviceProviderResultsFragment.setArguments(args);
            FragmentManager fragmentManager = getFragmentManager();
            FragmentTransaction transaction = fragmentManager
                    .beginTransaction();
            transaction.replace(R.id.frame_container_1,
                    serviceProviderResultsFragment,
                    "ServiceProviderServiceSearchedList").addToBackStack("ServiceProviderServiceSearchedList").commit();
            return true;
        } else
            return false;
    }

    /**
     * The grid fragment receives this fragment's photoUrls list, and the replace is not put on the
     * back stack; onBackPressed slides the grid layout away instead.
     */
    final void showPhotoGrid() {
        PhotoGridFragment photoGridFragment = PhotoGridFragment.newInstance(photoUrls);
        getChildFragmentManager().beginTransaction().replace(gridPagerLayout.getId(), photoGridFragment, "Universal Grid Photo")
                .commit();
        AppUtils.slideInViewsUp(detailLayout, gridPagerLayout, getHostActivity());
    }

    /**
     * Caches one grid cell's views in the cell's tag, so recycled cells skip the findViewById
     * lookups.
     */
    static final class ViewHolder {
        ImageView image;
        ProgressBar progress;
    }

    /**
     * An inner class, so it reads the fragment's photoUrls on each call instead of holding its own
     * copy.
     */
    private final class PhotoGridAdapter extends BaseAdapter {

        private final LayoutInflater inflater;
        private final DisplayImageOptions displayOptions;

        PhotoGridAdapter(Context context) {
            inflater = LayoutInflater.from(context);

            // The options show placeholders while loading and icons for an empty URI or a failure,
            // cache in memory and on disk, and honour EXIF orientation. RGB_565 uses 2 bytes per
            // pixel instead of the 4 that ARGB_8888 takes.
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.loading_image_small);
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            displayOptions = builder.bitmapConfig(Bitmap.Config.RGB_565).build();
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        /**
         * Returns null because getView reads the URL straight from photoUrls by position.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            final ViewHolder holder;
            // A view is inflated only when there is none to recycle; a recycled view brings its
            // holder back through its tag.
            if (view == null) {
                view = inflater.inflate(R.layout.item_grid_image, parent, false);
                holder = new ViewHolder();

                assert view != null;
                holder.image = (ImageView) view.findViewById(R.id.image);
                holder.progress = (ProgressBar) view.findViewById(R.id.progress);
                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The progress bar shows during each load. The progress lambda reports a percentage:
            // 512 of 2048 bytes gives round(25.0) = 25.
            ImageLoader.getInstance().displayImage(photoUrls.get(position), holder.image, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    holder.progress.setProgress(0);
                    holder.progress.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    holder.progress.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    holder.progress.setVisibility(View.GONE);
                }
            }, (imageUri, imageView, current, total) -> holder.progress.setProgress(Math.round(100.0f * current / total)));

            return view;
        }
    }
}
