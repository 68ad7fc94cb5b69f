/*
 * Binds a list of listing records to swipe cards inflated from one layout. Each card's child views
 * are cached in a HouseCardViewHolder stored as the view's tag, so recycled views skip the
 * lookups. getView fills price, beds, baths, address, square feet, promo banner, cover photo and
 * photo count. It then attaches new map, hide, favorite and share listeners, which call back
 * through the adapter's context, favoriteCallback and listingCardListener. A favorite tap toggles
 * the flag locally, and favoriteCallback then refreshes the favorites count and logs a wishlist
 * event on success.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.turnkeycore.Model.MapResponse;

import java.text.DecimalFormat;
import java.util.ArrayList;

import mehdi.sakout.fancybuttons.FancyButton;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

final class HouseSwipeAdapter extends ArrayAdapter<MapResponse> {

    /**
     * Read by the card listeners for drawables, fragment managers and API calls. MapClickListener
     * casts it to Activity, so map taps need an Activity context.
     */
    final Context context;
    /**
     * The same list given to the ArrayAdapter superclass. getView indexes it directly by position.
     */
    private final ArrayList<MapResponse> listings;
    private final int layoutResId;
    /**
     * Overwritten on every getView call, so it holds the listing bound most recently.
     */
    MapResponse selectedListing;
    /**
     * Invoked by HideClickListener on each hide tap. Its perform call receives no listing or
     * position.
     */
    Refreshable listingCardListener;

    /**
     * Casts context to both ActivityAgent and AgentActivityCallbacks, so the adapter must be built
     * with a context implementing both, or a successful response throws ClassCastException. The
     * wishlist event names the listing the callback was made for.
     */
    Callback<Void> favoriteCallback(final MapResponse listing) {
        return new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {
                // A response outside the success range returns here, so neither the count refresh
                // nor the wishlist event runs.
                if (!response.isSuccessful()) {
                    return;
                }
                ((ActivityAgent) context).refreshFavoritesCount();
                // The timestamp is in whole seconds, e.g. 12345 ms divided by 1000 gives 12.
                AnalyticsEvents.logAddToWishlist(System.currentTimeMillis() / 1000, ((ActivityAgent) context).account.getId(), listing.getListingId(), ((AgentActivityCallbacks) context).getAnalytics());
            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {
                Log.e("AdapterHouseSwipe", t.toString());
                Toast.makeText(getContext(), "Failed to get Favorite Listings", Toast.LENGTH_LONG).show();
            }
        };
    }


    public HouseSwipeAdapter(Context context, ArrayList<MapResponse> listings, Refreshable listingActivity) {
        super(context, R.layout.swipe_card_new, listings);
        this.context = context;
        this.listings = listings;
        this.layoutResId = R.layout.swipe_card_new;
        this.listingCardListener = listingActivity;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        final HouseCardViewHolder cardViewHolder;

        // A new view is inflated and its children looked up once. The holder is stored in the tag
        // so the else branch can reuse it when the view is recycled.
        if (convertView == null) {
            convertView = inflater.inflate(layoutResId, parent, false);
            cardViewHolder = new HouseCardViewHolder();
            cardViewHolder.priceView = convertView.findViewById(R.id.PriceOfHome);
            cardViewHolder.bedsView = convertView.findViewById(R.id.stepBasicNumberBeds);
            cardViewHolder.bathsView = convertView.findViewById(R.id.stepBasicNumberBaths);
            cardViewHolder.addressView = convertView.findViewById(R.id.stepBasicNewAddress);
            cardViewHolder.sqftView = convertView.findViewById(R.id.stepBasicSqFt);
            cardViewHolder.mainImageView = convertView.findViewById(R.id.mainImageView);
            cardViewHolder.favoriteView = convertView.findViewById(R.id.imageViewFavorite);
            // The layout's own favorite background is saved once per inflated view, before any
            // listing changes it. This lets an unfavorited listing restore it even on a recycled
            // card that last showed a filled star.
            cardViewHolder.defaultFavoriteBackground = cardViewHolder.favoriteView.getBackground();
            cardViewHolder.shareView = convertView.findViewById(R.id.imageViewShareButton);
            cardViewHolder.visiblePhotoView = convertView.findViewById(R.id.textViewVisiblePhoto);
            cardViewHolder.maxPhotoView = convertView.findViewById(R.id.textViewMaxPhoto);
            cardViewHolder.hideButton = convertView.findViewById(R.id.fancyButtonHide);
            cardViewHolder.mapView = convertView.findViewById(R.id.imageViewMap);
            cardViewHolder.promoBannerLayout = convertView.findViewById(R.id.layoutPromoBanner);
            cardViewHolder.detailLayout = convertView.findViewById(R.id.detailLayout);
            cardViewHolder.hideDetailsView = convertView.findViewById(R.id.textViewHideDetails);

            convertView.setTag(cardViewHolder);
        } else {
            cardViewHolder = (HouseCardViewHolder) convertView.getTag();
        }

        // The listeners below receive this listing object directly. They keep the right listing
        // even though the field is overwritten on the next getView call.
        selectedListing = listings.get(position);

        // Groups thousands and drops fractions, e.g. 1234567.6 becomes "1,234,568" with US
        // symbols. DecimalFormat rounds half-even and uses the default locale's separators.
        DecimalFormat decimalFormat = new DecimalFormat("###,###");

        String price = decimalFormat.format(selectedListing.getPrice());
        cardViewHolder.priceView.setText(price);

        String bed = String.valueOf(selectedListing.getBed());
        cardViewHolder.bedsView.setText(bed);

        String bath = String.valueOf(selectedListing.getBath());
        cardViewHolder.bathsView.setText(bath);

        cardViewHolder.addressView.setText(selectedListing.getAddress());

        String sqft = decimalFormat.format(selectedListing.getSqft());
        cardViewHolder.sqftView.setText(sqft);

        // Both branches set visibility because a recycled card may still show the previous
        // listing's banner state.
        if(selectedListing.isPromoted()) {
            cardViewHolder.promoBannerLayout.setVisibility(View.VISIBLE);
        } else {
            cardViewHolder.promoBannerLayout.setVisibility(View.GONE);
        }

        String coverPhotoUrl = selectedListing.getCoverPhotoUrl();
        // An empty URL shows the bundled placeholder image. A null URL would throw
        // NullPointerException on this equals call.
        if(coverPhotoUrl.equals("")) {
            cardViewHolder.mainImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.backuphousethree));
        } else {
            com.squareup.picasso.Picasso.with(getContext()).load(coverPhotoUrl).into(cardViewHolder.mainImageView);
        }

        String fullPhotoCount = String.valueOf(selectedListing.getPhotoCount());
        cardViewHolder.maxPhotoView.setText(fullPhotoCount);

        String mapAddress = selectedListing.getCoverPhotoUrl();
        mapAddress = selectedListing.getAddress();

        // The map, favorite and share listeners capture this card's address and listing now.
        cardViewHolder.mapView.setOnClickListener(new MapClickListener(this, mapAddress));

        cardViewHolder.hideButton.setOnClickListener(new HideClickListener(this));

        // Both branches set the background so a recycled card never keeps another listing's star.
        if(selectedListing.isFavorited()) {
            cardViewHolder.favoriteView.setBackground(ContextCompat.getDrawable(context, R.drawable.star_icon_filled));
        } else {
            cardViewHolder.favoriteView.setBackground(cardViewHolder.defaultFavoriteBackground);
        }
        cardViewHolder.favoriteView.setOnClickListener(new FavoriteClickListener4(this, selectedListing));
        cardViewHolder.shareView.setOnClickListener(new ShareClickListener(this, selectedListing));

        return convertView;
    }

    /**
     * Holds one card's child views plus its original favorite background. getView fills it once
     * per inflated view and afterwards reads it back from the tag.
     */
    static final class HouseCardViewHolder {
        TextView priceView;
        TextView bedsView;
        TextView bathsView;
        TextView addressView;
        TextView sqftView;
        ImageView mainImageView;
        ImageView favoriteView;
        Drawable defaultFavoriteBackground;
        ImageView shareView;
        TextView visiblePhotoView;
        TextView maxPhotoView;
        FancyButton hideButton;
        ImageView mapView;
        LinearLayout promoBannerLayout;
        LinearLayout detailLayout;
        TextView hideDetailsView;
    }
}
