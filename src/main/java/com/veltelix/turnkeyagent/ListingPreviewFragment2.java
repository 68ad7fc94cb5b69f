/*
 * Builds a read-only preview of one listing from fragment arguments: a Listing parcel under
 * "listing" and a list of local image paths under "images". onCreateView inflates the layout and
 * fills the text fields from the listing. It shows the first image file if it exists, underlines
 * the section labels and fills six detail lists as comma-separated text through setItemList. An
 * ExpandClickListener2 on the chevron calls toggleExpanded, which flips the expanded flag and
 * swaps the container's visibility and the chevron icon, so it needs the views bound by
 * onCreateView first.
 */
package com.veltelix.turnkeyagent;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.veltelix.turnkeycore.Model.Detail;
import com.veltelix.turnkeycore.Model.HasDisplayName;
import com.veltelix.turnkeycore.Model.Listing;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Screen that shows the preview of a listing before it is posted.
 */
public final class ListingPreviewFragment2 extends BaseFragment {

	private TextView visiblePhotoText;
	private TextView maxPhotoText;
	private ImageView expandChevron;
	private LinearLayout expandContainer;
	private TextView addressText, bedsText, bathsText, daysListedText,
	squareFeetText, priceText, descriptionText, yearBuiltText,
	yearRemodeledText, lotSizeText;
	private Button makeOfferButton;

	private ImageView calendarIcon;
	private ImageView messageIcon;
	private ImageView callIcon;

	private TextView applianceList;

	private TextView floorCoveringList;
	private TextView roomList;
	private TextView coolingTypeList;
	private TextView heatingTypeList;

	private TextView heatingFuelList;

	@Override
	public final View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		View rootView = inflater.inflate(
				R.layout.fragment_listing_preview_upload, container, false);
		setHasOptionsMenu(true);

		// Both arguments are needed in practice: a missing bundle or a missing "listing" fails on
		// the first listing call below, while a missing "images" list only skips the photo step.
		Bundle args = getArguments();
		listing = args.getParcelable("listing");
		images = args.getStringArrayList("images");

		visiblePhotoText = (TextView) rootView
				.findViewById(R.id.textViewVisiblePhoto);
		maxPhotoText = (TextView) rootView.findViewById(R.id.textViewMaxPhoto);
		addressText = (TextView) rootView.findViewById(R.id.textViewAddress);
		expandChevron = (ImageView) rootView.findViewById(R.id.card_expand_chevron);
		expandContainer = (LinearLayout) rootView.findViewById(R.id.expand_content_container);
		expandChevron.setOnClickListener(new ExpandClickListener2(this));

		View propertyTitle = (View) rootView.findViewById(R.id.layoutPropertyTitle);

		ImageView houseImage = (ImageView) rootView.findViewById(R.id.imageViewHouseImage);
		bedsText = (TextView) rootView.findViewById(R.id.numberBeds);
		bathsText = (TextView) rootView.findViewById(R.id.numberBaths);
		daysListedText = (TextView) rootView.findViewById(R.id.numberDaysListed);
		squareFeetText = (TextView) rootView.findViewById(R.id.numberSquareFeet);
		priceText = (TextView) rootView.findViewById(R.id.textViewPrice);
		lotSizeText = (TextView) rootView.findViewById(R.id.lotSize);
		yearBuiltText = (TextView) rootView.findViewById(R.id.textViewYearBuilt);
		yearRemodeledText = (TextView) rootView.findViewById(R.id.textViewYearRemodeled);
		makeOfferButton = (Button) rootView.findViewById(R.id.buttonMakeOffer);
		descriptionText = (TextView) rootView.findViewById(R.id.homeDescription);
		calendarIcon = (ImageView) rootView.findViewById(R.id.calendarOwnerIcon);
		messageIcon = (ImageView) rootView.findViewById(R.id.messageOwnerIcon);
		callIcon = (ImageView) rootView.findViewById(R.id.callOwnerIcon);

		// The pattern has no decimal places, so the price is grouped by thousands and any fraction
		// is rounded away: 1250000 gives "$1,250,000" and 99999.6 gives "$100,000".
		DecimalFormat df = new DecimalFormat("###,###");

		addressText.setText(listing.getAddress());
		bedsText.setText(String.valueOf(listing.getBed()));
		bathsText.setText(String.valueOf(listing.getBath()));
		daysListedText.setText("0");
		lotSizeText.setText(String.valueOf(listing.getLotSize()));
		squareFeetText.setText(String.valueOf(listing.getSqft()));
		priceText.setText(("$" + df.format(listing.getPrice())));
		descriptionText.setText(listing.getDescription());
		// getDetails() must not return null here, and it is read again for the detail lists
		// further down.
		yearRemodeledText.setText(String.valueOf(listing.getDetails()
				.getYearUpdated()));
		yearBuiltText.setText(String.valueOf(listing.getYearBuilt()));

		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		lp.setMargins(8, 8, 8, 8);

		// Only the first path is shown. An empty list leaves the layout's own image.
		if (images != null && !images.isEmpty()) {
			File imgFile = null;
			// A null first entry, or a path with no file behind it, leaves the layout's image
			// untouched; BitmapFactory.decodeFile returns null for a file it cannot decode, and
			// that null is passed to the view as is.
			if (images.get(0) != null) {
				imgFile = new File((images.get(0)));
			}

			if (imgFile != null) {
				if (imgFile.exists()) {
					Bitmap myBitmap = BitmapFactory.decodeFile(imgFile
							.getAbsolutePath());
					houseImage.setImageBitmap(myBitmap);
				}
			}
		}

		applianceList = (TextView) rootView
				.findViewById(R.id.applianceList);
		TextView applianceButtonText = (TextView) rootView
				.findViewById(R.id.applianceButtonText);
		// OR-ing the underline flag onto the current flags keeps whatever paint flags the label
		// already has.
		applianceButtonText.setPaintFlags(applianceButtonText
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		View basementParent = (View) rootView.findViewById(R.id.basementList);
		TextView basementButtonText = (TextView) rootView
				.findViewById(R.id.basementButtonText);
		basementButtonText.setPaintFlags(basementButtonText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		floorCoveringList = (TextView) rootView
				.findViewById(R.id.floorCoveringList);
		TextView floorCoveringButtonText = (TextView) rootView
				.findViewById(R.id.floorCoveringButtonText);
		floorCoveringButtonText.setPaintFlags(basementButtonText
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		roomList = (TextView) rootView.findViewById(R.id.roomList);
		TextView roomsButtonText = (TextView) rootView
				.findViewById(R.id.roomsButtonText);
		roomsButtonText.setPaintFlags(basementButtonText.getPaintFlags()
				| Paint.UNDERLINE_TEXT_FLAG);

		View indoorFeaturesParent = (View) rootView
				.findViewById(R.id.indoorFeaturesList);
		TextView indoorFeaturesButtonText = (TextView) rootView
				.findViewById(R.id.indoorFeaturesButtonText);
		indoorFeaturesButtonText.setPaintFlags(basementButtonText
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		coolingTypeList = (TextView) rootView
				.findViewById(R.id.coolingTypeList);
		TextView coolingTypeButtonText = (TextView) rootView
				.findViewById(R.id.coolingTypeButtonText);
		coolingTypeButtonText.setPaintFlags(basementButtonText
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		heatingTypeList = (TextView) rootView
				.findViewById(R.id.heatingTypeList);
		TextView heatingTypeButtonText = (TextView) rootView
				.findViewById(R.id.heatingTypeButtonText);
		heatingTypeButtonText.setPaintFlags(basementButtonText
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		heatingFuelList = (TextView) rootView
				.findViewById(R.id.heatingFuelList);
		TextView heatingFuelButtonText = (TextView) rootView
				.findViewById(R.id.heatingFuelButtonText);
		heatingFuelButtonText.setPaintFlags(basementButtonText
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		View buildingAmenitiesParent = (View) rootView
				.findViewById(R.id.buildingAmenitiesList);
		TextView buildingAmeintiesButtonText = (TextView) rootView
				.findViewById(R.id.buildingAmenitiesButtonText);
		buildingAmeintiesButtonText.setPaintFlags(basementButtonText
				.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

		// Every list in details must be non-null, since setItemList calls size() on it; an empty
		// list just sets empty text.
		Detail details = listing.getDetails();

		setItemList(details.rooms, roomList);
		setItemList(details.appliances, applianceList);
		setItemList(details.coolingSystems, coolingTypeList);
		setItemList(details.floorCoverings, floorCoveringList);
		setItemList(details.heatingFuels, heatingFuelList);
		setItemList(details.heatingSystems, heatingTypeList);

		return rootView;
	}

	/**
	 * Joins each item's display name with ", " into the given TextView: Oven, Fridge, Washer gives
	 * "Oven, Fridge, Washer", and an empty list gives an empty string. The separator depends on
	 * whether the builder is still empty. A leading item with an empty display name therefore adds
	 * nothing, and the next name follows without a comma.
	 */
	private static void setItemList(ArrayList<? extends HasDisplayName> list,
			TextView listView) {
		StringBuilder listText = new StringBuilder();

		for (int i = 0; i < list.size(); i++) {
			if(listText.toString().equals(""))
				listText.append(list.get(i).getDisplayName());
			else {
				listText.append(", ");
				listText.append(list.get(i).getDisplayName());
			}
		}
		listView.setText(listText.toString());
	}

	/**
	 * Set from the "listing" argument in onCreateView; null until then.
	 */
	private Listing listing = null;

	/**
	 * Replaced by the "images" argument in onCreateView, which may leave it null; only its first
	 * path is ever used.
	 */
	private ArrayList<String> images = new ArrayList<String>();

	/**
	 * Starts true, so the first toggleExpanded call hides the container and shows the menu_down
	 * icon.
	 */
	private boolean expanded = true;

	/**
	 * Called by ExpandClickListener2; expandContainer and expandChevron are assigned in
	 * onCreateView, so a call before that view exists throws a NullPointerException.
	 */
	final void toggleExpanded() {
		expanded = !expanded;
		expandContainer.setVisibility(expanded ? View.VISIBLE : View.GONE);
		int resId = expanded ? R.drawable.menu_up : R.drawable.menu_down;
		expandChevron.setImageDrawable(ContextCompat.getDrawable(getHostContext(), resId));
	}
}
