/*
 * Shows a limited detail card for one property listing read from the fragment arguments, filling
 * address, price, present value, beds, baths and square footage, and starting an asynchronous
 * photo request whose first result is loaded into the house image. Taps on the description or
 * image ask the parent RadarSearchInputsFragment to show the listing's chart, the share button
 * goes through shareListing, and each of the four pro mode panels opens the same upgrade dialog.
 * The favorite button flips the listing's flag and icon at once, then sends the request, and
 * favoriteCallback undoes the flip through revertFavorite on error. The callbacks check isAdded
 * before touching the activity or showing toasts.
 */
package com.veltelix.turnkeyagent;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.OrderedPhoto;

import java.text.DecimalFormat;
import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class RadarDetailFragment2 extends BaseFragment {
    /**
     * Static, so it is shared by every instance of this fragment; each successful photo response
     * clears and refills it, leaving only the most recent listing's URLs.
     */
    private static final ArrayList<String> photoUrls = new ArrayList<String>();
    /**
     * Both map layouts are found in the parent fragment's view, not in this fragment's layout;
     * onBackPressed animates between them.
     */
    private FrameLayout detailMapLayout;
    private FrameLayout radarMapLayout;
    private TextView addressText;
    private TextView priceText;
    private ImageView houseImage;
    private TextView bedsText;
    private TextView bathsText;
    private TextView sqftText;
    private TextView npvText;
    private LinearLayout proMode1Layout;
    private LinearLayout proMode2Layout;
    private LinearLayout proMode3Layout;
    private LinearLayout proMode4Layout;
    /**
     * Starts as an empty list and is replaced in onCreateView by the scenarios from the marker
     * details.
     */
    private ArrayList<LoanScenario> scenarios;
    /**
     * Package-visible so the house click listeners can pass it to the parent; null until
     * onCreateView assigns it from the arguments.
     */
    MapResponse listing;

    private final Callback<Void> favoriteCallback;
    private final Callback<ArrayList<OrderedPhoto>> photoUrlsCallback;

    public RadarDetailFragment2() {
        this.scenarios = new ArrayList<LoanScenario>();
        this.listing = null;
        this.favoriteCallback = new Callback<Void>() {
            @Override
            public final void onResponse(final Call<Void> call, final Response<Void> response) {
                // A non-successful status undoes the flip made by the click handler even when the
                // fragment is detached, so the local flag returns to its value before the tap.
                if (!response.isSuccessful()) {
                    RadarDetailFragment2.this.revertFavorite();
                    return;
                }
                // After a success, the count refresh and analytics need the host activity, so a
                // detached fragment skips both.
                if (!RadarDetailFragment2.this.isAdded()) {
                    return;
                }
                ((ActivityAgent)RadarDetailFragment2.this.getActivity()).refreshFavoritesCount();
                // Analytics is logged only when the tap turned the favorite on; the timestamp is
                // whole seconds, e.g. 5999 ms becomes 5.
                if (RadarDetailFragment2.this.listing.isFavorited()) {
                    AnalyticsEvents.logAddToWishlist(System.currentTimeMillis() / 1000L, ((ActivityAgent)RadarDetailFragment2.this.getHostActivity()).account.getId(), RadarDetailFragment2.this.listing.getListingId(), ((AgentActivityCallbacks) RadarDetailFragment2.this.getHostActivity()).getAnalytics());
                }
            }

            @Override
            public final void onFailure(final Call<Void> call, final Throwable t) {
                Log.e("FSelectedSavedHomeCard", t.toString());
                // Reverts before the isAdded check, so the flag is restored even when no toast can
                // be shown.
                RadarDetailFragment2.this.revertFavorite();
                if (!RadarDetailFragment2.this.isAdded()) {
                    return;
                }
                Toast.makeText(RadarDetailFragment2.this.getActivity(), "Favorite Listing Callback Failed", Toast.LENGTH_LONG).show();
            }
        };
        this.photoUrlsCallback = new Callback<ArrayList<OrderedPhoto>>() {

            @Override
            public final void onResponse(final Call<ArrayList<OrderedPhoto>> call, final Response<ArrayList<OrderedPhoto>> response) {
                // An unsuccessful response or a null body leaves the previous URLs in place and
                // loads nothing.
                if (response.isSuccessful() && response.body() != null) {
                    RadarDetailFragment2.photoUrls.clear();
                    for (final OrderedPhoto photo : response.body()) {
                        // Each URL is the base from the turnkey.photos system property, or the
                        // built-in default when it is unset, then a slash and the photo's string
                        // form.
                        RadarDetailFragment2.photoUrls.add(System.getProperty("turnkey.photos", "https://photos.example") + "/" + photo);
                    }
                    // Only the first photo is displayed; an empty list or a detached fragment
                    // skips loading.
                    if (RadarDetailFragment2.photoUrls.size() != 0 && RadarDetailFragment2.this.isAdded()) {
                        RadarDetailFragment2.loadImage(RadarDetailFragment2.this, RadarDetailFragment2.this.houseImage, RadarDetailFragment2.photoUrls.get(0));
                    }
                }
            }

            @Override
            public final void onFailure(final Call<ArrayList<OrderedPhoto>> call, final Throwable t) {
                Log.e("FragmentRadarDetail", t.toString());
                if (!RadarDetailFragment2.this.isAdded()) {
                    return;
                }
                Toast.makeText(RadarDetailFragment2.this.getActivity(), "Failed to get Image URLs", Toast.LENGTH_LONG).show();
            }
        };
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Inflates with attachToRoot false because the framework adds the returned view to the
        // container itself.
        final View rootView = inflater.inflate(R.layout.fragment_radar_detail_view_limited,  container, false);
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.getParentFragment();
        // Needs the parent fragment's view to exist already and hold both map layouts; a null
        // parent view makes these lookups throw.
        this.detailMapLayout = (FrameLayout)this.getParentFragment().getView().findViewById(R.id.mapLayoutDetail);
        this.radarMapLayout = (FrameLayout)this.getParentFragment().getView().findViewById(R.id.mapLayoutRadar);
        final LinearLayout houseDescriptionLayout = (LinearLayout)rootView.findViewById(R.id.houseDescriptionLayout);
        this.addressText = (TextView)rootView.findViewById(R.id.textViewAddress);
        this.bedsText = (TextView)rootView.findViewById(R.id.beds);
        this.bathsText = (TextView)rootView.findViewById(R.id.bath);
        this.sqftText = (TextView)rootView.findViewById(R.id.ft);
        this.priceText = (TextView)rootView.findViewById(R.id.textviewPrice);
        this.houseImage = (ImageView)rootView.findViewById(R.id.imageViewRadarHouse);
        this.npvText = (TextView)rootView.findViewById(R.id.textViewOverallNpv);
        this.proMode1Layout = (LinearLayout)rootView.findViewById(R.id.showProMode1);
        this.proMode2Layout = (LinearLayout)rootView.findViewById(R.id.showProMode2);
        this.proMode3Layout = (LinearLayout)rootView.findViewById(R.id.showProMode3);
        this.proMode4Layout = (LinearLayout)rootView.findViewById(R.id.showProMode4);
        // Arguments must be set, or the first read from the bundle throws.
        final Bundle bundle = this.getArguments();
        final DecimalFormat noPeriod = new DecimalFormat("###,###");
        final DecimalFormat yesPeriod = new DecimalFormat("###,###.##");
        MarkerDetails mDetail;
        // The listview flag decides the shape of mapValue: false means a MapMarkerItem whose
        // details are used, true means the MarkerDetails itself; a missing flag reads as false.
        if (!bundle.getBoolean("listview")) {
            mDetail = ((MapMarkerItem) bundle.getSerializable("mapValue")).details;
        } else {
            mDetail = (MarkerDetails) bundle.getSerializable("mapValue");
        }
        // listing must be non-null, since the favorite setup below calls isFavorited on it.
        this.listing = mDetail.mapResponse;
        this.addressText.setText(mDetail.address);
        // Whole-number format with grouping; DecimalFormat rounds half-even by default, so 1234.5
        // shows as 1,234 and 250000 as 250,000.
        this.priceText.setText(noPeriod.format(mDetail.price));
        // The present value gets a dollar prefix; the price above does not.
        this.npvText.setText("$" + noPeriod.format(mDetail.presentValue));
        this.bathsText.setText(String.valueOf(mDetail.bath));
        this.bedsText.setText(String.valueOf(mDetail.bed));
        this.sqftText.setText(String.valueOf(mDetail.sqft));
        // The photo request is asynchronous, so the image keeps its layout default until
        // photoUrlsCallback loads the first URL.
        ApiUtils.getAuthed(getHostActivity()).getListingPhotoUUIDs(mDetail.listingId).enqueue(this.photoUrlsCallback);
        this.scenarios = mDetail.scenarios;

        houseDescriptionLayout.setOnClickListener(new HouseDetailClickListener(this));
        houseImage.setOnClickListener(new HouseRadarClickListener(this));
        ((ImageView)rootView.findViewById(R.id.imageViewShareButton)).setOnClickListener(new ShareClickListener5(this));

        ImageView favoriteButton = (ImageView)rootView.findViewById(R.id.imageViewFavorite);

        // Only the favorited icon is set here; an unfavorited listing keeps the layout's default
        // background.
        if (listing.isFavorited()) {
            favoriteButton.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.favorite_icon_green));
        }
        // Flips the local flag and icon before the request is sent. A failed request reverts
        // both.
        favoriteButton.setOnClickListener(view -> {
            listing.setFavorited(!listing.isFavorited());
            if (listing.isFavorited()) {
                view.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.favorite_icon_green));
            } else {
                view.setBackground(ContextCompat.getDrawable(getHostActivity(), R.drawable.favorite_icon_black));
            }
            // The same favoriteListing call is sent for both directions, carrying only the listing
            // id and not the new flag.
            ApiUtils.getAuthed(getHostActivity()).favoriteListing(listing.getListingId()).enqueue(favoriteCallback);
        });
        // All four pro panels lead to the same dialog through their listeners.
        proMode1Layout.setOnClickListener(new ProModeOneClickListener(this));
        proMode2Layout.setOnClickListener(new ProModeTwoClickListener(this));
        proMode3Layout.setOnClickListener(new ProModeThreeClickListener(this));
        proMode4Layout.setOnClickListener(new ProModeFourClickListener(this));
        return rootView;
    }

    /**
     * Flips the flag back before checking for a view, so the model is restored even without a view
     * or activity; the icon is then redrawn from the restored flag rather than toggled.
     */
    private void revertFavorite() {
        listing.setFavorited(!listing.isFavorited());
        if (getView() == null || getActivity() == null) {
            return;
        }
        ImageView favoriteButton = (ImageView) getView().findViewById(R.id.imageViewFavorite);
        favoriteButton.setBackground(ContextCompat.getDrawable(getActivity(), listing.isFavorited()
                ? R.drawable.favorite_icon_green : R.drawable.favorite_icon_black));
    }

    /**
     * Does nothing unless the host is an ActivityAgent; otherwise hands a ListingLoader for the
     * current listing to the hub picker.
     */
    final void shareListing() {
        if (this.getHostActivity() instanceof ActivityAgent) {
            ((ActivityAgent)this.getHostActivity()).showHubPicker(new ListingLoader(this.listing));
        }
    }

    /**
     * The four handlers are separate entry points for the per-panel listeners, and each shows the
     * same dialog.
     */
    final void onProMode1Click() {
        this.showProDialog();
    }

    final void onProMode2Click() {
        this.showProDialog();
    }

    final void onProMode3Click() {
        this.showProDialog();
    }

    final void onProMode4Click() {
        this.showProDialog();
    }

    /**
     * Builds an untitled AlertDialog that both button listeners receive, then builds and shows a
     * titled dialog with the pro pitch and the GO PRO and CANCEL buttons.
     */
    private void showProDialog() {
        final AlertDialog goProDialog = new AlertDialog.Builder(this.getHostActivity()).create();
        new AlertDialog.Builder(this.getHostActivity()).setTitle("Pro Version").setMessage(R.string.pro_mode_pitch).setPositiveButton("GO PRO", new GoProClickListener2(this, goProDialog)).setNegativeButton("CANCEL", new DialogDismissClickListener(goProDialog)).create().show();
    }

    /**
     * Dismisses the given dialog first, then needs the parent to be a RadarSearchInputsFragment to
     * show investor plans; another parent type makes the cast throw.
     */
    final void onGoProClicked(final AlertDialog goProDialog) {
        goProDialog.dismiss();
        ((RadarSearchInputsFragment)this.getParentFragment()).showInvestorPlans();
    }

    /**
     * Static because it uses no fragment state; it only dismisses the dialog passed in.
     */
    static final void dismissDialog(final AlertDialog goProDialog) {
        goProDialog.dismiss();
    }

    /**
     * When the detail map is visible, animates back to the radar map and returns true; otherwise
     * returns false and changes nothing. Needs onCreateView to have set detailMapLayout.
     */
    @Override
    public final boolean onBackPressed() {
        if (this.detailMapLayout.getVisibility() == View.VISIBLE) {
            ((ActivityAgent)this.getHostActivity()).animateViewSwap(this.detailMapLayout, this.radarMapLayout);
            return true;
        }
        return false;
    }

    // Loads the image at the given URL into the view, skipping null URLs.
    static void loadImage(final RadarDetailFragment2 fragment, final ImageView view, final String url) {
        if (url != null) {
            // Picasso uses the host activity as its context and sets the image on the view
            // asynchronously once it has loaded.
            com.squareup.picasso.Picasso.with(fragment.getHostActivity()).load(url).into(view);
        }
    }
}
