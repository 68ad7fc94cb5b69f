/*
 * Detail screen for one listing: a photo pager above a column of data cards, filled as the
 * ListingLoader passed in the arguments returns data. onCreateView reads the loader, logs a view
 * event, builds the cards, then starts the favorite, shared-listing, listing, photo, history and
 * view-tracking requests. Each callback passes its result to the cards that need it, and the
 * shared-listing callback also closes the loading dialog. Contact and photo-grid requests go to
 * whichever of several parent fragment types hosts this one, chosen by instanceof checks.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeyagent.Card.AgentsCard;
import com.veltelix.turnkeyagent.Card.BasicInfoCard;
import com.veltelix.turnkeyagent.Card.CommuteTimesCard;
import com.veltelix.turnkeyagent.Card.CrimeCard;
import com.veltelix.turnkeyagent.Card.HistoryCard;
import com.veltelix.turnkeyagent.Card.HomeAmenitiesCard;
import com.veltelix.turnkeyagent.Card.InvestmentCard;
import com.veltelix.turnkeyagent.Card.LocalSchoolsCard;
import com.veltelix.turnkeyagent.Card.MortgageCard;
import com.veltelix.turnkeyagent.Card.NearbyPlacesCard;
import com.veltelix.turnkeyagent.Card.NeighborhoodCard;
import com.veltelix.turnkeyagent.Card.NotesCard;
import com.veltelix.turnkeyagent.Card.SimilarHomesCard;
import com.veltelix.turnkeyagent.Card.WalkabilityCard;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.OrderedPhoto;
import com.veltelix.turnkeycore.Model.ServiceProvider;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the full details of a single property as a column of cards below a photo pager
 */
public class SavedListingFragment extends BaseFragment implements ListingLoader.FavoriteStatusListener,
        ListingLoader.SharedListingListener {

    /**
     * Static, so one list is shared by every instance of this fragment; each photo load clears
     * and refills it, and ImagePagerAdapter copies it when created.
     */
    private static ArrayList<String> PHOTO_URLS = new ArrayList<>();
    /**
     * Read from the arguments in onCreateView. It must be non-null by the time the cards are
     * built, because its listingId is read directly there and in later callbacks.
     */
    private ListingLoader listingController;
    /**
     * Only cards that a later callback fills are kept in fields. The amenities, investment and
     * notes cards get everything from the loader or listing id when constructed.
     */
    private CommuteTimesCard commuteTimesCard;
    private AgentsCard agentsCard;
    private NearbyPlacesCard nearbyPlacesCard;
    private BasicInfoCard listingCard;

    private MortgageCard mortgageCard;
    private CrimeCard crimeCard;
    private HistoryCard historyCard;
    private WalkabilityCard walkabilityCard;
    private LocalSchoolsCard localSchoolsCard;
    private NeighborhoodCard neighborhoodCard;
    private SimilarHomesCard similarHomesCard;
    /**
     * Stays null until onListingLoaded runs, and onProvidersLoaded puts whatever value it holds at
     * that moment into its bundle.
     */
    private Listing listing;

    private ImageView favoriteButton;
    private ProgressDialog loadingDialog;
    private LinearLayout scrollLayout;
    private TextView visiblePhotoText;
    private TextView maxPhotoText;
    private ViewPager photoPager;
    /**
     * Package-private because ScrollToBottomRunnable and ScrollToTopRunnable read it directly from
     * the fragment.
     */
    ScrollView masterScrollView;

    /**
     * Mechanism for loading images into the gallery
     */
    private ImageLoader imageLoader = ImageLoader.getInstance();

    /**
     * Creating a new instance of the fragment from an existing listingController
     * @param listingLoader a user's listing controller
     * @return the card fragment
     */
    public static SavedListingFragment newInstance(ListingLoader listingLoader) {

        // The loader travels as a Parcelable under "listingController", the key onCreateView reads
        // back.
        Bundle args = new Bundle();
        args.putParcelable("listingController", listingLoader);
        SavedListingFragment frag = new SavedListingFragment();
        frag.setArguments(args);
        return frag;

    }

    /**
     * inflates the view displayed as a card. calls in program logic to gather data on each element
     *
     * @param inflater inflates the layout
     * @param container the viewgroup of the inflated view
     * @param savedInstanceState a bundle of instance state data
     * @return the inflated view
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_selected_saved_home_card_view, container, false);
        super.onCreate(savedInstanceState);

        // Failures while reading the arguments or logging analytics are only logged, so the layout
        // setup below still runs.
        try {
            Bundle bundle = getArguments();

            listingController = bundle.getParcelable("listingController");

            //track event in firebase
            boolean controllerExists = (listingController != null);
            if (controllerExists) {


                // Seconds since the epoch, truncated by integer division, so 12345 ms becomes 12.
                Long timestamp = System.currentTimeMillis()/1000;
                // Both casts assume the host activity is an ActivityAgent. A ClassCastException
                // jumps to the outer catch, which also skips reading the "promoted" flag.
                Long accountID = ((ActivityAgent) getActivity()).account.getId();
                Long listingID = listingController.listingId;


                FirebaseAnalytics mFirebaseAnalytics = ((BaseActivity) getActivity()).getAnalytics();
                Bundle mFirebaseBundle = new Bundle();
                // The standard keys carry this screen's values: START_DATE holds the seconds
                // timestamp, ITEM_ID holds the account id, and the custom "location" key holds the
                // listing id.
                mFirebaseBundle.putString(FirebaseAnalytics.Param.START_DATE, Long.toString(timestamp));
                mFirebaseBundle.putString(FirebaseAnalytics.Param.ITEM_ID, Long.toString(accountID));
                mFirebaseBundle.putString("location", Long.toString(listingID));
                mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, mFirebaseBundle);
            }

            try {
                // Bundle.getBoolean returns false when the key is absent, so the promo banner
                // stays hidden unless the caller set it.
                promoted = bundle.getBoolean("promoted");
            } catch (Exception e) {
                Crashlytics.logException(e);
            }
        } catch (Exception e) {
            // Reached for any failure in the block above, including a missing arguments bundle.
            Log.d("FLoadController", e.getMessage());
        }

        //get scroll layout and dynamic card layout for populating card views
        scrollLayout = (LinearLayout) view.findViewById(R.id.layoutScrollView);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.dynamicCardLayout);
        masterScrollView = (ScrollView) view.findViewById(R.id.masterScrollView);
        // The image loader needs a configuration before the pager adapter asks it to display
        // anything.
        imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
        visiblePhotoText = (TextView) view.findViewById(R.id.textViewVisiblePhoto);
        maxPhotoText = (TextView) view.findViewById(R.id.textViewMaxPhoto);
        // The button is made visible only inside the swipe stack. Its listener is attached in
        // every case, and DeleteButtonListener itself ignores clicks anywhere else.
        ImageView deleteButton = (ImageView) view.findViewById(R.id.imageViewDeleteButton);
        //check if the user is inside the swipe stack or not. If so, display delete button.
        if (getParentFragment() instanceof HouseSwipeFragment) {
            deleteButton.setVisibility(View.VISIBLE);
        }
        deleteButton.setOnClickListener(new DeleteButtonListener(this));

        //instantiate the pager view with an implementation of pager
        photoPager = (ViewPager) view.findViewById(R.id.pager);
        photoPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                try {

                    // The page position is zero-based, so the first photo shows "1". The text
                    // updates while the user drags as well as when a page settles.
                    visiblePhotoText.setText(String.valueOf(position + 1));

                } catch (Exception e) {
                    Log.d("Fail set photo", e.getMessage());
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {

            }
        });

        //check the promotion status of the listing
        LinearLayout promoLayout = (LinearLayout) view.findViewById(R.id.layoutPromoBanner);
        // Uses the value read from the arguments above, and false by default.
        if (promoted) {
            promoLayout.setVisibility(View.VISIBLE);
        }
        //display the loading dialog to conveye progress
        loadingDialog = new ProgressDialog(getActivity());
        loadingDialog.setTitle("Loading Property Data");
        loadingDialog.setMessage("Loading...");
        loadingDialog.setIndeterminate(false);
        // Stays up until onSharedListingLoaded or onDestroyView dismisses it; the listing and
        // photo callbacks do not close it.
        loadingDialog.show();

        //add in a the card views to the layout
        listingCard = new BasicInfoCard(getActivity(), scrollToBottomListener, listingController.listingId);
        LinearLayout.LayoutParams cardParamaters = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so each side gets 8 px whatever the screen density.
        cardParamaters.setMargins(8, 8, 8, 8);
        layout.addView(listingCard);
        listingCard.setLayoutParams(cardParamaters);
        listingCard.setListing(listingController);
        // The make-offer button is hidden and also given a listener that does nothing.
        listingCard.getMakeOfferButton().setVisibility(View.GONE);
        listingCard.getMakeOfferButton().setOnClickListener(NoOpClickListener.noOpListener);
        commuteTimesCard = new CommuteTimesCard(getActivity(), layout, savedInstanceState);
        new HomeAmenitiesCard(getActivity(), layout, listingController);
        nearbyPlacesCard = new NearbyPlacesCard(getActivity(), layout);
        mortgageCard = new MortgageCard(getActivity(), layout, listingController);
        new InvestmentCard(getActivity(), layout, listingController);
        crimeCard = new CrimeCard(getActivity(), layout);

        walkabilityCard = new WalkabilityCard(getActivity(), layout);
        localSchoolsCard = new LocalSchoolsCard(getActivity(), layout);
        neighborhoodCard = new NeighborhoodCard(getActivity(), layout);
        historyCard = new HistoryCard(getActivity(), layout);
        new NotesCard(getActivity(), layout, listingController.listingId);
        // parentCallbacks and scrollToBottomListener are field initializers, so they are already
        // set when the cards receive them here.
        agentsCard = new AgentsCard(getActivity(), layout, parentCallbacks, listingController.listingId, getActivity());
        similarHomesCard = new SimilarHomesCard(getActivity(), layout, getActivity(), parentCallbacks);

        //check the favorited status of the listing, using the cached value when there is one
        favoriteButton = (ImageView) view.findViewById(R.id.imageViewFavorite);
        // A non-null cached value is used at once with no request. Otherwise this fragment joins
        // the loader's favoriteCallbacks as its FavoriteStatusListener, and the answer goes to the
        // loader's favoriteStatusCallback.
        if (listingController.favorited != null) {
            onFavoritedLoaded(listingController.favorited.booleanValue());
        } else {
            listingController.favoriteCallbacks.add(this);
            ApiUtils.getAuthed(getActivity()).isListingFavorite(listingController.listingId).enqueue(listingController.favoriteStatusCallback);
        }

        //share button listener
        ImageView shareButton = (ImageView) view.findViewById(R.id.imageViewShareButton);
        shareButton.setOnClickListener(new ShareButtonListener(this));

        //load listing details
        listingController.loadSharedListing(getActivity(), this);
        // loadSharedListing above reports to onSharedListingLoaded; this listener handles the full
        // Listing.
        listingController.loadListing(getActivity(), new ListingLoader.ListingListener() {
            @Override
            public void onListingLoaded(Listing listing) {

                // Kept so onProvidersLoaded can put the listing into the lender bundle.
                SavedListingFragment.this.listing = listing;
                agentsCard.setListing(listing);
                crimeCard.setListing(listing);
                neighborhoodCard.setListing(listing);
                walkabilityCard.setListing(listing);
                localSchoolsCard.setListing(listing);
                similarHomesCard.setListing(listing);
                mortgageCard.setListing(listing);
                // History is looked up by address, so it can start only after the listing has
                // arrived; historyCallback passes the result to historyCard.
                ApiUtils.getAuthed(getActivity()).getListingHistory(listing.getAddress()).enqueue(historyCallback);
                // The calendar button gets a working listener only once the listing is known,
                // since the event text needs the provider name and address.
                listingCard.getContactCalendar().setOnClickListener(new AddToCalendarListener(SavedListingFragment.this, listing));
            }
            });
        //load photos
        listingController.loadPhotos(getActivity(), new ListingLoader.PhotosListener() {
            @Override
            public void onPhotosLoaded(ArrayList<OrderedPhoto> photos) {
                // The static list is cleared and refilled each time. The adapter created below
                // copies it, so the pager keeps its own snapshot.
                PHOTO_URLS.clear();
                for (OrderedPhoto orderedPhoto : photos) {
                    // Base from the turnkey.photostore system property, or a built-in default.
                    // With base B and photo p the URL is B/listing-images/p, where p is the photo
                    // object's string form.
                    PHOTO_URLS.add(System.getProperty("turnkey.photostore", "https://photo-store.example") + "/listing-images/" + orderedPhoto);
                }
                Fragment parentFrag = getParentFragment();
                // The adapter is created after the list is filled because it copies
                // PHOTO_URLS; it keeps the parent fragment as it is now.
                photoPager.setAdapter(new ImagePagerAdapter(getActivity(), listingController, parentFrag));
                // The starting page comes from the image-position argument; getInt returns 0 when
                // the key is missing.
                if (getArguments() != null) {
                    photoPager.setCurrentItem(getArguments().getInt("com.Valykria.IMAGE_POSITION", 0));
                } else {
                    photoPager.setCurrentItem(0);
                }
                try {
                    // With 12 photos this shows "12", while the visible counter shows the page as
                    // the user scrolls.
                    maxPhotoText.setText(String.valueOf(PHOTO_URLS.size()));
                } catch (Exception e) {
                    Log.d("fail retrieve size", e.getMessage());
                }
            }
        });
        // Records the view on the server; both success and failure are ignored.
        ApiUtils.getAuthed(getActivity()).trackListingView(listingController.listingId).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

        return view;
    }

    /**
     * Pager adapter showing the listing photos
     */
    static final class ImagePagerAdapter extends PagerAdapter {

        private LayoutInflater inflater;
        private ListingLoader listingController;
        private Fragment parentFragment;
        private DisplayImageOptions displayOptions;
        /**
         * A private copy of PHOTO_URLS taken in the constructor. Later refills of the static list
         * therefore cannot change getCount behind the ViewPager, which requires
         * notifyDataSetChanged for count changes.
         */
        private ArrayList<String> photoUrls;

        ImagePagerAdapter(Context context, ListingLoader listingController, Fragment parentFragment) {
            inflater = LayoutInflater.from(context);
            photoUrls = new ArrayList<>(PHOTO_URLS);
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // An empty URL shows ic_empty and a failed load shows ic_error. resetViewBeforeLoading
            // clears the previous bitmap from a reused view.
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.resetViewBeforeLoading(true);
            builder.cacheOnDisk(true);
            // Decodes at the largest power-of-two reduction that still fits the target view.
            // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, so a 1000×800 photo takes
            // 1.6 MB rather than 3.2 MB.
            builder.imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2);
            // Exif orientation is applied, and each image fades in over 300 ms.
            DisplayImageOptions.Builder configuredBuilder = builder.bitmapConfig(Bitmap.Config.RGB_565);
            configuredBuilder.considerExifParams(true);
            configuredBuilder.displayer(new FadeInBitmapDisplayer(300));
            displayOptions = configuredBuilder.build();
            this.listingController = listingController;
            this.parentFragment = parentFragment;
        }

        @Override
        public int getCount() {
            return photoUrls.size();
        }

        @Override
        public Object instantiateItem(final ViewGroup view, int position) {
            // The container is passed so layout parameters resolve, but the page is attached by
            // hand at line end with addView(imageLayout, 0).
            View imageLayout = inflater.inflate(R.layout.item_pager_image_no_zoom, view, false);
            assert imageLayout != null;
            ImageView imageView = (ImageView) imageLayout.findViewById(R.id.image);
            imageView.setOnClickListener(new ImagePagerClickListener(this));
            final ProgressBar spinner = (ProgressBar) imageLayout.findViewById(R.id.loading);

            ImageLoader imageLoader = ImageLoader.getInstance();
            imageLoader.displayImage(photoUrls.get(position), imageView, displayOptions, new SimpleImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {
                    // While loading, the spinner shows and the image hides; the completion and
                    // failure callbacks reverse this.
                    spinner.setVisibility(View.VISIBLE);
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                    String message = null;
                    switch (failReason.getType()) {
                        case IO_ERROR:
                            message = "Input/Output error";
                            break;
                        case DECODING_ERROR:
                            message = "Image can't be decoded";
                            break;
                        case NETWORK_DENIED:
                            message = "Downloads are denied";
                            break;
                        case OUT_OF_MEMORY:
                            message = "Out Of Memory error";
                            break;
                        case UNKNOWN:
                            message = "Unknown error";
                            break;
                    }
                    // The message comes from the failure type chosen above and is shown with the
                    // image view's context.
                    Toast.makeText(view.getContext(), message, Toast.LENGTH_SHORT).show();

                    // The image view is shown again after a failure so the ic_error drawable set
                    // by the options is visible.
                    spinner.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                    spinner.setVisibility(View.GONE);
                    view.setVisibility(View.VISIBLE);
                }
            });

            view.addView(imageLayout, 0);
            return imageLayout;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The object here is the page view returned by instantiateItem, so removing it undoes
            // the addView.
            container.removeView((View) object);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // The page view is its own key object, so identity of view and object is the whole
            // test.
            return view.equals(object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {

        }

        @Override
        public Parcelable saveState() {
            // No adapter state is saved, so after re-creation the pager rebuilds its pages from
            // the adapter.
            return null;
        }

        /**
         * Sends the loader to whichever parent type matches; the hub detail and radar parents use
         * differently named methods. With any other parent, or none, nothing happens.
         */
        final void showGridPhotos() {
            if (parentFragment instanceof AgentSearchFragment) {
                ((AgentSearchFragment) parentFragment).showGridPhotos(listingController);
            }
            if (parentFragment instanceof HouseSwipeFragment) {
                ((HouseSwipeFragment) parentFragment).showGridPhotos(listingController);
            }
            if (parentFragment instanceof HubDetailFragment) {
                ((HubDetailFragment) parentFragment).showGridPhoto(listingController);
            }
            if (parentFragment instanceof PriceEstimateFragment2) {
                ((PriceEstimateFragment2) parentFragment).showGridPhotos(listingController);
            }
            if (parentFragment instanceof RadarSearchInputsFragment) {
                ((RadarSearchInputsFragment) parentFragment).showPhotoGrid(listingController);
            }
        }
    }
    /**
     * Opens the hub picker of the hosting activity for this listing
     */
    final void shareListing() {
        // Only an ActivityAgent host can show the hub picker; under any other activity the share
        // button does nothing.
        if (getActivity() instanceof ActivityAgent) {
            ((ActivityAgent)getActivity()).showHubPicker(listingController);
        }
    }

    /**
     * Posting to the scroll view runs fullScroll later from its message queue instead of inside
     * the calling card's handler.
     */
    SimpleCallback scrollToBottomListener = new SimpleCallback() {
        @Override
        public void execute() {
          masterScrollView.post(new ScrollToBottomRunnable(SavedListingFragment.this));
        }
    };

    /**
     * Same deferral as the bottom listener, but scrolls to the top.
     */
    SimpleCallback scrollToTopListener = new SimpleCallback() {
        @Override
        public void execute() {
            masterScrollView.post(new ScrollToTopRunnable(SavedListingFragment.this));
        }
    };

    /**
     * Receives provider lists from the agents and similar-homes cards and asks the hosting
     * fragment to show a contact screen.
     */
    ProviderListCallback parentCallbacks = new ProviderListCallback() {
        @Override
        public void onServicesLoaded(ArrayList<Agent> agents) {
            Bundle bundle = new Bundle();
            // An empty agent list adds no "agentList" key, so the receiver gets an empty bundle.
            if (agents.size() > 0) {
                bundle.putSerializable("agentList", agents);
            }

            // Unlike showGridPhotos, this dispatch also covers SavedHomesFragment. A parent of any
            // other type ignores the request.
            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof AgentSearchFragment) {
                ((AgentSearchFragment) parentFragment).showContactAgent(bundle);
            }
            if (parentFragment instanceof HouseSwipeFragment) {
                ((HouseSwipeFragment) parentFragment).showContactAgent(bundle);
            }
            if (parentFragment instanceof SavedHomesFragment) {
                ((SavedHomesFragment) parentFragment).showContactAgent(bundle);
            }
            if (parentFragment instanceof HubDetailFragment) {
                ((HubDetailFragment) parentFragment).showContactAgent(bundle);
            }
            if (parentFragment instanceof PriceEstimateFragment2) {
                ((PriceEstimateFragment2) parentFragment).showContactAgent(bundle);
            }
            if (parentFragment instanceof RadarSearchInputsFragment) {
                ((RadarSearchInputsFragment) parentFragment).showContactAgent(bundle);
            }
        }

        @Override
        public void onProvidersLoaded(ArrayList<Entity<ServiceProvider>> providers) {
            // As with agents, an empty list adds no "providerList" key.
            Bundle bundle = new Bundle();
            if (providers.size() > 0) {
                bundle.putSerializable("providerList", providers);
            }
            // Holds null if providers arrive before onListingLoaded; the listing id is always
            // present.
            bundle.putParcelable("listing", listing);
            bundle.putLong("listingID", listingController.listingId);

            Fragment parentFragment = getParentFragment();
            if (parentFragment instanceof AgentSearchFragment) {
                ((AgentSearchFragment) parentFragment).showContactLender(bundle);
            }
            if (parentFragment instanceof HouseSwipeFragment) {
                ((HouseSwipeFragment) parentFragment).showContactLender(bundle);
            }
            if (parentFragment instanceof SavedHomesFragment) {
                ((SavedHomesFragment) parentFragment).showContactLender(bundle);
            }
            if (parentFragment instanceof HubDetailFragment) {
                ((HubDetailFragment) parentFragment).showContactLender(bundle);
            }
            if (parentFragment instanceof PriceEstimateFragment2) {
                ((PriceEstimateFragment2) parentFragment).showContactLender(bundle);
            }
            if (parentFragment instanceof RadarSearchInputsFragment) {
                ((RadarSearchInputsFragment) parentFragment).showContactLender(bundle);
            }
        }

    };

    @Override
    public void onSharedListingLoaded(SharedListingInterface shareListing) {
        // Fills the two cards that use the shared-listing data and closes the loading dialog
        // opened in onCreateView.
        commuteTimesCard.setListing(shareListing);
        nearbyPlacesCard.setListing(shareListing);
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Dismissing here keeps the dialog from outliving the view it was opened for.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        super.onDestroyView();
    }

    /**
     * Called directly when the loader already holds a cached favorite value, or as the loader's
     * FavoriteStatusListener when the answer comes from the server.
     */
    @Override
    public void onFavoritedLoaded(final boolean favorited) {
        // Every click flips favoritedState, picks the icon from the new value and sends the
        // favoriteListing request.
        favoritedState = favorited;
        favoriteButton.setOnClickListener((v) -> {
            favoritedState = !favoritedState;
            if (favoritedState) {
                v.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.favorite_icon_green));
            } else {
                v.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.heart_outline_white));
            }
            ApiUtils.getAuthed(getActivity())
                    .favoriteListing(listingController.listingId)
                    .enqueue(favoriteCallback);
        });

            // Only the favorited state changes the icon at load time; false keeps the layout's own
            // background.
            if (favorited) {
                favoriteButton.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.favorite_icon_green));
            }


    }
    private boolean promoted = false;
    /**
     * Local toggle state, flipped on each click. favoriteCallback reads it when the response
     * arrives, so a second tap before then changes whether the add is logged.
     */
    private boolean favoritedState;
    private Callback<ArrayList<MapResponse>> historyCallback =
            new Callback<ArrayList<MapResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
                    // Only a successful response with a body reaches the card; other responses
                    // leave it as built.
                    if (response.isSuccessful() && response.body() != null) {
                        historyCard.setHistory(response.body());
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
                    Log.e("FListingHistory", t.toString());
                }
            };

    /**
     * Handles the result of each favorite-toggle request sent from the click listener in
     * onFavoritedLoaded.
     */
    private Callback<Void> favoriteCallback = new Callback<Void>() {
        @Override
        public void onResponse(Call<Void> call, Response<Void> response) {
            // Returns early when the fragment is detached or the request failed, so the favorites
            // count is not refreshed and nothing is logged.
            if (!response.isSuccessful() || getActivity() == null) {
                return;
            }
            ((ActivityAgent)getActivity()).refreshFavoritesCount();

            Long timestamp = System.currentTimeMillis()/1000;
            Long accountID = ((ActivityAgent) getActivity()).account.getId();
            Long listingID = listingController.listingId;

            //track this add to wishlist in firebase
            if (favoritedState) {
                // Only additions are logged; a toggle that removes the favorite sends no analytics
                // event.
                AnalyticsEvents.logAddToWishlist(timestamp,accountID,listingID,((BaseActivity) getActivity()).getAnalytics());
            }

        }

        @Override
        public void onFailure(Call<Void> call, Throwable t) {
            Log.e("FSelectedSavedHomeCard", t.toString());
            Toast.makeText(getActivity(), "Favorite Listing Callback Failed", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Target of NoOpClickListener; it has an empty body.
     */
    static final void noOp() {
    }

}
