/*
 * Shows the property listings passed in under "cards" as a swipeable stack. Each removed top card
 * is kept in lastRemovedCard so CardInsertCallback can put it back. Right swipes also go into
 * likedCards and fill the pile images. An empty stack or a tap on the pile opens the liked homes
 * in cardListLayout. Details, grid photos, the image pager and contact forms are swapped into
 * their own container layouts as child fragments, and onBackPressed steps back one level by
 * checking which layout is visible. Coaching overlays appear on creation, on the first like and
 * from the help menu, and dismissTutorials hides them.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.transition.ChangeBounds;
import android.transition.ChangeImageTransform;
import android.transition.ChangeTransform;
import android.transition.TransitionSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.crashlytics.android.Crashlytics;
import com.lorentzos.flingswipe.SwipeFlingAdapterView;
import com.veltelix.turnkeycore.Model.MapResponse;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;

public final class HouseSwipeFragment extends BaseFragment
{

	private int cardLimit = 30;
	/**
	 * Number of right swipes. It picks how many pile images are shown and is the number written
	 * into swipePhotoCount.
	 */
	private int likeCount = 0;
	/**
	 * Raised on every left or right exit and lowered by CardInsertCallback on undo, so it is
	 * package-private.
	 */
	int swipeCount = 0;
	/**
	 * The list handed to the adapter. removeFirstObjectInAdapter reads and removes index 0, the
	 * top card.
	 */
	private ArrayList<MapResponse> cards = new ArrayList<>();
	/**
	 * Only created when at least one card was passed in. It is handed to
	 * SwipedSelectedHomesFragment under "swipeCards".
	 */
	ArrayList<MapResponse> likedCards;
	/**
	 * Null until the first card leaves the stack. After that it is always the most recently
	 * removed card.
	 */
	MapResponse lastRemovedCard = null;

	View majorFrame;
	View cardListLayout;
	private View detailedCardLayout;
	private View gridCardLayout;
	private View imagePagerLayout;
	private View contactMessageLayout;
	SwipeFlingAdapterView cardStackView;
	private FrameLayout pileStackFrame;
	private ImageView bottomCardImage;
	private ImageView middleCardImage;
	private ImageView holderCardImage;
	private RelativeLayout swipeCountHolder;
	private TextView swipePhotoCount;

	private View frameContainer1;
	private View cardDetailContainer;

	HouseSwipeAdapter cardAdapter;

	private FrameLayout cardOutlineFrame;




	/**
	 * Inflates the swipe layout, sets the action bar title and looks up every container view. When
	 * cards are present it wires the adapter, the swipe listener and the tap listeners, then shows
	 * the first coaching overlay.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {


		View v = inflater.inflate(
				R.layout.fragment_tinder_house_swipe_new, container, false);

		setHasOptionsMenu(true);


		setHasOptionsMenu(true);
		// The cast requires the host activity to be an ActivityAgent.
		final android.support.v7.app.ActionBar actionBar = ((ActivityAgent) getHostActivity()).getDelegate()
				.getSupportActionBar();
		if (actionBar != null) {
			actionBar.setTitle("Property Swipe");
		}


		//Register UI elements
		bottomCardImage = (ImageView) v.findViewById(R.id.imageViewBottomCard);
		middleCardImage = (ImageView) v.findViewById(R.id.imageViewMiddleCard);
		holderCardImage = (ImageView) v.findViewById(R.id.imageViewHolderCard);
		swipeCountHolder = (RelativeLayout) v.findViewById(R.id.relativeLayoutSwipeCountHolder);
		swipePhotoCount = (TextView) v.findViewById(R.id.textViewSwipePhotoCount);
		cardStackView = (SwipeFlingAdapterView) v.findViewById(R.id.houseSwipeFrame);
		pileStackFrame = (FrameLayout) v.findViewById(R.id.pileStackFrame);



		// Used for switching visibility and in onBackPressed
		cardListLayout = v.findViewById(R.id.cardListLayout);
		detailedCardLayout = v.findViewById(R.id.detailedCardLayout);
		gridCardLayout = v.findViewById(R.id.gridCardLayout);
		imagePagerLayout = v.findViewById(R.id.imagePagerLayout);
		contactMessageLayout = v.findViewById(R.id.layoutContactMessage);
		majorFrame = v.findViewById(R.id.majorFrame);
		// Looked up in the host activity rather than in this fragment's layout. onBackPressed
		// checks its visibility as the last fallback.
		frameContainer1 = getHostActivity().findViewById(R.id.frame_container_1);


		// Any exception while reading the arguments is caught and logged instead of ending view
		// creation.
		try {
			cards = this.getArguments().getParcelableArrayList("cards");
		} catch (Exception e) {
			Log.d("fail get cards", e.getMessage());
		}
		// With no cards, no adapter or listeners are set, and cardAdapter and likedCards stay
		// null.
		if (cards.size() > 0) {
			cardAdapter = new HouseSwipeAdapter(getHostActivity(), cards, new
					CardInsertCallback(this));
			likedCards = new ArrayList<>();
			pileStackFrame.setOnClickListener(new PileClickListener(this));
			cardStackView.setAdapter(cardAdapter);
			cardStackView.setFlingListener(new SwipeFlingAdapterView.onFlingListener() {
				@Override
				public void removeFirstObjectInAdapter() {
					Log.d("LIST", "removed object!");
					// add removed card to last swiped array for back support
					lastRemovedCard = cards.get(0);
					cards.remove(0);
					cardAdapter.notifyDataSetChanged();
				}

				@Override
				public void onLeftCardExit(Object o) {
					MapResponse dataObject = (MapResponse) o;
					// The time is sent in whole seconds, for example 5250 ms becomes 5.
					AnalyticsEvents.logSwipeCard(System.currentTimeMillis() / 1000, ((ActivityAgent)
							getHostActivity()).account.getId(), dataObject.getListingId(), "LEFT",
							((AgentActivityCallbacks) getHostActivity()).getAnalytics());
					swipeCount++;
				}

				@Override
				public void onRightCardExit(Object o) {
					MapResponse dataObject = (MapResponse) o;
					AnalyticsEvents.logSwipeCard(System.currentTimeMillis() / 1000, ((ActivityAgent)
							getHostActivity()).account.getId(), dataObject.getListingId(), "RIGHT",
							((AgentActivityCallbacks) getHostActivity()).getAnalytics());
					likedCards.add(dataObject);
					// These lookups go through v, the root inflated above. The lambda captures it,
					// so they work inside the listener.
					bottomCardImage = (ImageView) v.findViewById(R.id.imageViewBottomCard);
					middleCardImage = (ImageView) v.findViewById(R.id.imageViewMiddleCard);
					holderCardImage = (ImageView) v.findViewById(R.id.imageViewHolderCard);
					swipeCountHolder = (RelativeLayout) v.findViewById(R.id.relativeLayoutSwipeCountHolder);
					swipePhotoCount = (TextView) v.findViewById(R.id.textViewSwipePhotoCount);
					// A final local pins the view the background thread and the posted runnable
					// both use, even if the field is reassigned later.
					final ImageView pileTopImage = holderCardImage;
					// URL.getContent does blocking network I/O, so the download runs on its own
					// thread. post then hands the Drawable back to the view's UI thread. If the
					// load failed the Drawable is null, which clears the background.
					new Thread(() -> {
						Drawable cover = loadImageFromUrl(dataObject.getCoverPhotoUrl());
						pileTopImage.post(() -> pileTopImage.setBackground(cover));
					}).start();
					likeCount++;
					swipeCount++;
					swipePhotoCount.setText(String.valueOf(likeCount));

					// 	  options to run on which card you land on
					if (likeCount == 1) {
						holderCardImage.setVisibility(View.VISIBLE);
						swipeCountHolder.setVisibility(View.VISIBLE);
					} else if (likeCount == 2) {
						middleCardImage.setVisibility(View.VISIBLE);
					} else if (likeCount == 3) {
						bottomCardImage.setVisibility(View.VISIBLE);
					}
					// The second coaching overlay, which points at the pile, is shown only on the
					// first like and is keyed "highlight Frame Stack" for show-once.
					if (likeCount == 1) {
						// just the view that has been added highlighted
						me.toptas.fancyshowcase.FancyShowCaseView.Builder secondBuilder = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(getActivity());
						secondBuilder.showOnce("highlight Frame Stack");
						secondBuilder.focusOn(pileStackFrame);
						secondBuilder.disableFocusAnimation();
						secondBuilder.delay(1);
						secondTutorial = secondBuilder
								.title("Homes you've liked will stack here. Click your pile of saved" +
										" cards to go view the homes you've selected in detail")
								.build();
						secondTutorial.show();
						AnalyticsEvents.logTutorialBegin(System.currentTimeMillis() / 1000, ((ActivityAgent)
								getHostActivity()).account.getId(), "FragmentHomeSwipeDisplay 2",
								((AgentActivityCallbacks) getHostActivity()).getAnalytics());
					}

				}

				@Override
				public void onAdapterAboutToEmpty(int itemsInAdapter) {
					// once the stack is empty, open the liked homes after a short delay
					if (itemsInAdapter == 0) {
						new Handler().postDelayed(new OpenSwipeCardsAfterSwipeRunnable(HouseSwipeFragment.this), 300);
					}
				}

				@Override
				public void onScroll(float scrollProgressPercent) {
					// The top card's view. The indicator whose side matches the drag direction
					// fades in. For example, a progress of -0.4 gives the right indicator alpha
					// 0.4 and the left 0.
					View view = cardStackView.getSelectedView();
					view.findViewById(R.id.item_swipe_right_indicator).setAlpha(scrollProgressPercent <
							0 ? -scrollProgressPercent : 0);
					view.findViewById(R.id.item_swipe_left_indicator).setAlpha(
							(scrollProgressPercent > 0) ? scrollProgressPercent : 0);
				}
			});

			// Tapping the top card loads its details into detailedCardLayout and switches the view
			// away from majorFrame.
			cardStackView.setOnItemClickListener((itemPosition, dataObject) -> {
				// Send data into desired card view
				MapResponse cardObject = (MapResponse) dataObject;
				SavedListingFragment detailedCardFragment = SavedListingFragment.newInstance
						(new ListingLoader(cardObject));
				getChildFragmentManager()
						.beginTransaction()
						.replace(detailedCardLayout.getId(), detailedCardFragment, "Selected Property Card" +
								" View")
						.commit();
				AppUtils.switchLayout(majorFrame, detailedCardLayout, getHostActivity());

			});

		}

		cardOutlineFrame = (FrameLayout) v.findViewById(R.id.card_Outline);


		 LinearLayout tutorialLayout;

		tutorialLayout = (LinearLayout) v.findViewById(R.id.tutorialLayout);

			// coaching overlay that highlights the swipe stack
			me.toptas.fancyshowcase.FancyShowCaseView.Builder tutorialBuilder = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(getHostActivity());
			tutorialBuilder.focusOn(tutorialLayout);
			tutorialBuilder.showOnce("highlight Swipe Stack");
			tutorialBuilder.disableFocusAnimation();
			me.toptas.fancyshowcase.FancyShowCaseView.Builder coachingBuilder = tutorialBuilder.customView(R.layout.coaching_property_swipe,
					new FirstCoachingHook(this));
			coachingBuilder.closeOnTouch(false);
			tutorial = coachingBuilder.build();

			tutorial.show();
			AnalyticsEvents.logTutorialBegin(System.currentTimeMillis() / 1000,
					((ActivityAgent) getHostActivity()).account.getId(),
					"FragmentHomeSwipeDisplay", ((AgentActivityCallbacks) getHostActivity()).getAnalytics());
			// Resets the "highlight Swipe Stack" show-once key right after showing it. The help
			// menu resets and reuses the same key.
			me.toptas.fancyshowcase.FancyShowCaseView.resetShowOnce(getHostActivity(), "highlight Swipe Stack");
			tutorialLayout.setVisibility(View.GONE);


		return v;
	}

	/**
	 * Kept so dismissTutorials can hide them. The help menu replaces tutorial with its own
	 * overlay.
	 */
	private me.toptas.fancyshowcase.FancyShowCaseView tutorial = null;
	private me.toptas.fancyshowcase.FancyShowCaseView secondTutorial = null;


	/**
	 * Built when the fragment is constructed. It is shared by both coaching hooks.
	 */
	View.OnClickListener tutorialClickListener = new TutorialClickListener(this);

	/**
	 * A non-static inner class, so the runnables create it through fragment.new. Bounds, transform
	 * and image-matrix changes run at the same time.
	 */
	final class SharedElementTransition extends TransitionSet {
		SharedElementTransition() {
			setOrdering(ORDERING_TOGETHER);
			addTransition(new ChangeBounds())
					.addTransition(new ChangeTransform())
					.addTransition(new ChangeImageTransform());
		}
	}

	/**
	 * Each overlay is handled in its own try, so a failure with the first still lets the second be
	 * hidden. The first logs completion before hiding; the second hides first.
	 */
	void dismissTutorials() {
		try {
			if (tutorial != null) {
				AnalyticsEvents.logTutorialComplete(System.currentTimeMillis() / 1000,
						((ActivityAgent) getHostActivity()).account.getId(),
						"FragmentHomeSwipeDisplay", ((AgentActivityCallbacks) getHostActivity()).getAnalytics());
				tutorial.hide();
			}

		} catch (Exception e) {
			Log.d("fail load tut", e.getMessage());
		}
		try {
			if (secondTutorial != null) {
				secondTutorial.hide();
				AnalyticsEvents.logTutorialComplete(System.currentTimeMillis() / 1000,
						((ActivityAgent) getHostActivity()).account.getId(),
						"FragmentHomeSwipeDisplay 2", ((AgentActivityCallbacks) getHostActivity()).getAnalytics());
			}
		} catch (Exception e) {
			Log.d("fail load tut", e.getMessage());
		}
	}

	/**
	 * Blocking network read, so it must not run on the main thread. The stream is closed by
	 * try-with-resources. On IOException the error is logged and reported to Crashlytics, and null
	 * is returned.
	 */
	private static Drawable loadImageFromUrl(String listingBackgroundUrl) {
		try {
			try (InputStream img = (InputStream) new URL(listingBackgroundUrl).getContent()) {
				return Drawable.createFromStream(img, "src name");
			}
		} catch (IOException e) {
			Log.w("LoadImageFromWeb", e.toString());
			Crashlytics.logException(e);
		}
		return null;
	}


	/**
	 * category is used as the index into the list. showLayout reveals the detail container without
	 * hiding another layout.
	 */
	protected void showDetailCard(ArrayList<MapResponse> mReturnedRealListings, int category) {
		SavedListingFragment detailedCardFragment = SavedListingFragment.newInstance
				(new ListingLoader(mReturnedRealListings.get(category)));
		this.getChildFragmentManager().beginTransaction().replace(detailedCardLayout.getId(),
				detailedCardFragment, "Selected Property Card View").commit();

		AppUtils.showLayout(detailedCardLayout, getHostActivity());
	}

	protected void showGridPhotos(ListingLoader listing) {
		GridPhotoFragment gridPhotoFragment = GridPhotoFragment.newInstance(listing);
		HouseSwipeFragment.this.getChildFragmentManager().beginTransaction().replace
				(gridCardLayout.getId(), gridPhotoFragment, "GridPhotos").commit();

		AppUtils.switchLayout(cardListLayout, gridCardLayout, getHostActivity());
	}

	/**
	 * The bundle becomes PhotoViewerFragment's arguments unchanged. The pager replaces the grid
	 * layout.
	 */
	protected void showImagePager(Bundle b) {
		Fragment shownFragment;
		shownFragment = new PhotoViewerFragment();
		shownFragment.setArguments(b);
		HouseSwipeFragment.this.getChildFragmentManager().beginTransaction().replace
				(imagePagerLayout.getId(), shownFragment, "Universal View " +
						"Pager").commit();
		AppUtils.switchLayout(gridCardLayout, imagePagerLayout, getHostActivity());
	}

	/**
	 * Contact agent and contact lender share contactMessageLayout, so the later one replaces the
	 * earlier.
	 */
	protected void showContactAgent(Bundle argBundle) {
		RequestQuoteFragment agentFragment = new RequestQuoteFragment();
		agentFragment.setArguments(argBundle);

		HouseSwipeFragment.this.getChildFragmentManager().beginTransaction()
				.replace(contactMessageLayout.getId(), agentFragment, "Contact Agent").commit();

		AppUtils.switchLayout(cardListLayout, contactMessageLayout, getHostActivity());
	}

	protected void showContactLender(Bundle argBundle) {
		ContactLenderFragment agentFragment = new ContactLenderFragment();
		agentFragment.setArguments(argBundle);
		HouseSwipeFragment.this.getChildFragmentManager().beginTransaction().replace
				(contactMessageLayout.getId(), agentFragment, "Contact Lender").commit();

		AppUtils.switchLayout(cardListLayout, contactMessageLayout, getHostActivity());
	}

	/**
	 * Returns true when a layout was stepped back. The order of checks decides the target. For
	 * example, when cardListLayout and detailedCardLayout are both visible, the detail closes back
	 * to the list before the list itself is considered.
	 */
	@Override
	public boolean onBackPressed() {
		if (contactMessageLayout.getVisibility() == View.VISIBLE) {
			AppUtils.switchLayoutBack(contactMessageLayout, detailedCardLayout, getHostActivity());
			return true;
		}

		if ((cardListLayout.getVisibility() == View.VISIBLE) &&
				detailedCardLayout.getVisibility() == View.VISIBLE) {
			AppUtils.switchLayoutBack(detailedCardLayout, cardListLayout, getHostActivity());
			return true;
		}

		// at each level check which layout is visible and step back one level
		if (cardListLayout.getVisibility() == View.VISIBLE) {
			AppUtils.switchLayoutBack(cardListLayout, majorFrame, getHostActivity());
			return true;
		}

		if (imagePagerLayout.getVisibility() == View.VISIBLE) {
			AppUtils.switchLayoutBack(imagePagerLayout, gridCardLayout, getHostActivity());
			return true;
		}

		if (gridCardLayout.getVisibility() == View.VISIBLE) {
			AppUtils.switchLayoutBack(gridCardLayout, detailedCardLayout, getHostActivity());
			return true;
		}

		if (detailedCardLayout.getVisibility() == View.VISIBLE) {
			AppUtils.switchLayoutBack(detailedCardLayout, majorFrame, getHostActivity());
			return true;
		}
		else {
			// Looks in the parent fragment manager, not the child one, for what sits in
			// frame_container_2.
			Fragment f = this.getFragmentManager().findFragmentById(R.id.frame_container_2);

			if ((frameContainer1.getVisibility() == View.INVISIBLE) && (f instanceof
					SavedListingFragment)) {
				this.getFragmentManager().popBackStack();
				return true;
			}
			else if (frameContainer1.getVisibility() == View.INVISIBLE) {
				AppUtils.switchLayoutBack(cardDetailContainer, frameContainer1, getHostActivity());
				return true;
			}

		}

		// False lets the host handle the back press.
		return false;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		menu.clear();
		inflater.inflate(R.menu.menu_maslow_search, menu);
	}


	/**
	 * The help button resets the show-once key so the coaching overlay shows again. It returns
	 * false even when it handles the item.
	 */
	@Override public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.helpButton) {
			me.toptas.fancyshowcase.FancyShowCaseView.resetShowOnce(getHostActivity(), "highlight Swipe Stack");
			me.toptas.fancyshowcase.FancyShowCaseView.Builder helpBuilder = new me.toptas.fancyshowcase.FancyShowCaseView.Builder(getHostActivity());
			helpBuilder.showOnce("highlight Swipe Stack");
			helpBuilder.disableFocusAnimation();
			me.toptas.fancyshowcase.FancyShowCaseView.Builder coachingBuilder = helpBuilder.customView(R.layout.coaching_property_swipe,
					new SecondCoachingHook(this));
			coachingBuilder.closeOnTouch(false);
			tutorial = coachingBuilder.build();
			tutorial.show();
		}
		return false;
	}
}
