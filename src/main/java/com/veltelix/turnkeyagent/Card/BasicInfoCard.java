/*
 * Shows a listing's summary in a card: address, price, beds, baths, square footage, lot size,
 * years built and remodeled, days listed and description. setInfo fills these views from a map
 * response. setListing asks a ListingLoader for the shared listing and the full listing, and the
 * results come back through the two listener callbacks. All three write the same views, so for
 * fields they share, whichever write runs last stays on screen. The constructor hands this card to
 * separate listener classes for contact, claim and address copy, and those classes read its
 * package-private fields.
 */
package com.veltelix.turnkeyagent.Card;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.turnkeyagent.ListingLoader;
import com.veltelix.turnkeyagent.R;
import com.veltelix.turnkeyagent.SimpleCallback;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class BasicInfoCard extends CardView
		implements ListingLoader.ListingListener, ListingLoader.SharedListingListener {

	/**
	 * Equals 24 h × 60 min × 60 s × 1000 ms; day counts divide elapsed milliseconds by this value.
	 */
	private static final long MILLISECS_IN_DAY = 86400000L;

	/**
	 * Package-private so ClaimClickListener can build its dialog with it; claimCallback's toast
	 * also uses it.
	 */
	Context context;
	private TextView priceText;

	// Text Views
	TextView addressText;
	private TextView bedsText;
	private TextView bathsText;
	private TextView sqftText;
	private TextView lotSizeText;
	private TextView yearBuiltText;
	private TextView yearRemodeledText;
	private TextView daysListedText;

	private TextView descriptionText;

	private LinearLayout expandContainer;

	private Button makeOfferButton;

	// Icon image views
	private ImageView calendarIcon;
	private ImageView messageIcon;
	private ImageView callIcon;
	private TextView claimText;
	/**
	 * ContactSellerClickListener runs this when the contact row is tapped. listingId is the id
	 * ClaimDialogClickListener sends with the claim request.
	 */
	SimpleCallback sellerActions;
	long listingId;

	private boolean visible = true;

	public BasicInfoCard(Context context, SimpleCallback sellerActions, long listingId) {
		super(context);
		this.context = context;
		this.listingId = listingId;
		this.sellerActions = sellerActions;

		// Inflate the content
		inflate(getContext(), R.layout.basic_home_info_card_layout, this);

		// Get and initialize content views
		addressText = findViewById(R.id.card_title);
		expandContainer = findViewById(R.id.expand_content_container);

		// Textviews
		bedsText = findViewById(R.id.numberBeds);
		bathsText = findViewById(R.id.numberBaths);
		sqftText = findViewById(R.id.numberSquareFeet);
		daysListedText = findViewById(R.id.numberDaysListed);
		lotSizeText = findViewById(R.id.lotSize);
		yearBuiltText = findViewById(R.id.yearBuilt);
		yearRemodeledText = findViewById(R.id.yearRemodeled);
		priceText = findViewById(R.id.textViewPrice);
		makeOfferButton = findViewById(R.id.buttonMakeOffer);
		descriptionText = findViewById(R.id.homeDescription);

		// Image views
		calendarIcon = findViewById(R.id.calendarOwnerIcon);
		messageIcon = findViewById(R.id.messageOwnerIcon);
		callIcon = findViewById(R.id.callOwnerIcon);

		LinearLayout contactLayout = findViewById(R.id.layoutContactSeller);
		claimText = findViewById(R.id.layoutClaimProperty);

		contactLayout.setOnClickListener(new ContactSellerClickListener(this));
		claimText.setOnClickListener(new ClaimClickListener(this));
		addressText.setOnLongClickListener(new CopyAddressLongClickListener(this));
	}

	/**
	 * Static helper that NoOpDialogListener calls to close a dialog.
	 */
	static void dismissDialog(DialogInterface dialog) {
		dialog.dismiss();
	}

	/**
	 * Starts both loads with this card as the listener. The full listing adds lot size, years and
	 * description on top of the fields both results share.
	 */
	public final void setListing(ListingLoader listingLoader) {
		// load shared listing details
		listingLoader.loadSharedListing(getContext(), this);

		// load full listing details
		listingLoader.loadListing(getContext(), this);
	}

	public final void setInfo(MapResponse mapResponse) {
		// Drops every ", USA" occurrence, so "1 Main St, Austin, TX, USA" becomes "1 Main St,
		// Austin, TX".
		addressText.setText(mapResponse.getAddress().replace(", USA", ""));

		// Grouping with no fraction digits, so 350000 shows as "$350,000"; fractions are rounded
		// half-even.
		DecimalFormat integralFormat = new DecimalFormat("###,###");
		priceText.setText("$" + integralFormat.format(mapResponse.getPrice()));
		// Double.toString keeps a decimal part, so 3 beds shows as "3.0".
		bedsText.setText(Double.toString(mapResponse.getBed()));
		bathsText.setText(Double.toString(mapResponse.getBath()));
		sqftText.setText(Double.toString(mapResponse.getSqft()));

		long now = Calendar.getInstance().getTimeInMillis();

		// Integer division truncates, so a listing 36 hours old gives 129600000 / 86400000 = 1
		// day. A date in the future gives a negative count.
		long days = (now - mapResponse.getDateListed().getTime()) / MILLISECS_IN_DAY;
		daysListedText.setText(String.format(Locale.getDefault(), "%d", (int) days));
	}

	// show shared listing details
	@Override
	public final void onSharedListingLoaded(SharedListingInterface sharedListing) {
		// A null shared listing leaves every view as it was.
		if (sharedListing != null) {
			// set UI components
			addressText.setText(sharedListing.getAddress().replace(", USA", ""));

			DecimalFormat integralFormat = new DecimalFormat("###,###");
			priceText.setText("$" + integralFormat.format(sharedListing.getPrice()));
			bedsText.setText(Double.toString(sharedListing.getBed()));
			bathsText.setText(Double.toString(sharedListing.getBath()));
			sqftText.setText(Double.toString(sharedListing.getSqft()));

			long now = Calendar.getInstance().getTimeInMillis();

			long days = (now - sharedListing.getDateListed().getTime()) / MILLISECS_IN_DAY;
			daysListedText.setText(String.format(Locale.getDefault(), "%d", (int) days));
		}
	}

	/**
	 * Writes the same fields as the shared callback, then adds lot size, the two years and the
	 * description.
	 */
	@Override
	public final void onListingLoaded(Listing listing) {
		addressText.setText(listing.getAddress().replace(", USA", ""));

		DecimalFormat integralFormat = new DecimalFormat("###,###");
		// No grouping, so 1998 shows as "1998" rather than "1,998".
		DecimalFormat yearFormat = new DecimalFormat("####");

		priceText.setText("$" + integralFormat.format(listing.getPrice()));
		bedsText.setText(Double.toString(listing.getBed()));
		bathsText.setText(Double.toString(listing.getBath()));
		sqftText.setText(Double.toString(listing.getSqft()));

		// A zero or negative lot size or year leaves that view with its earlier text. A lot size
		// shows like "5000.0 ft".
		if (listing.getLotSize() > 0) {
			lotSizeText.setText(Double.toString(listing.getLotSize()) + " ft");
		}

		if (listing.getYearBuilt() > 0) {
			yearBuiltText.setText(yearFormat.format(listing.getYearBuilt()));
		}

		if (listing.getDetails().getYearUpdated() > 0) {
			yearRemodeledText.setText(yearFormat.format(listing.getDetails().getYearUpdated()));
		}

		long now = Calendar.getInstance().getTimeInMillis();

		// A null listing date keeps the previous days value.
		if (listing.getDateListed() != null) {
			long days = (now - listing.getDateListed().getTime()) / MILLISECS_IN_DAY;
			daysListedText.setText(String.format(Locale.getDefault(), "%d", (int) days));
		}

		descriptionText.setText(listing.getDescription());
	}

	public final Button getMakeOfferButton() {
		return makeOfferButton;
	}

	public final ImageView getContactCalendar() {
		return calendarIcon;
	}

	public final ImageView getContactMessage() {
		return messageIcon;
	}

	public final ImageView getContactCall() {
		return callIcon;
	}

	/**
	 * Shared by the claim dialog listener through the card. A successful (2xx) response shows a
	 * toast, a failed call is only logged, and any other response shows nothing.
	 */
	Callback<Void> claimCallback = new Callback<Void>() {
		@Override
		public final void onResponse(Call<Void> call, Response<Void> response) {
			if(response.isSuccessful()) {
				Toast.makeText(context, "Property Claimed", Toast.LENGTH_SHORT).show();
			}
		}

		@Override
		public final void onFailure(Call<Void> call, Throwable t) {
			Log.e("FClaimListing", t.toString());
		}
	};
}
