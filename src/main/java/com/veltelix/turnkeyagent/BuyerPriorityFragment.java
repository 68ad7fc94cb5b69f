/*
 * Shows an agent's buyers in a list. onCreateView finds the views and enqueues the buyer tracker
 * request. Its callback turns each tracker row into a BuyerRecord in buyerRows. The list adapter,
 * the row and button click listeners and the sort menu all read that same list by index, and the
 * sort menu reorders it in place. Tapping a row slides up a detail view, and onBackPressed slides
 * it away again.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.BuyerProgress;
import com.veltelix.turnkeycore.Model.BuyerTrackerRow;
import com.veltelix.turnkeycore.Model.Entity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link android.app.Fragment} subclass.
 * Use the {@link BuyerPriorityFragment#newInstance} factory method to
 * create an instance of this fragment.
 *
 */
public final class BuyerPriorityFragment extends BaseFragment {
    /**
     * Passed to PauseOnScrollListener in onResume. With these values, image loading keeps running
     * during a slow scroll and pauses only during a fling.
     */
    @SuppressWarnings("unused") protected boolean pauseOnScroll = false;
    @SuppressWarnings("unused") protected boolean pauseOnFling = true;
    /**
     * Builds one BuyerRecord per tracker row and appends it; buyerRows is cleared first.
     */
    private final Callback<ArrayList<BuyerTrackerRow>> trackerCallback = new Callback<ArrayList<BuyerTrackerRow>>() {
        @Override public final void onResponse(final Call<ArrayList<BuyerTrackerRow>> call,
                                               final Response<ArrayList<BuyerTrackerRow>> response) {
            // The response can arrive after the fragment has left its activity. A null
            // getActivity() skips all work, because the adapter and the image loader both need a
            // context.
            if (response.isSuccessful() && BuyerPriorityFragment.this.getActivity() != null) {
                BuyerPriorityFragment.this.trackerRows = response.body();
                BuyerPriorityFragment.this.buyerRows.clear();
                // Each tracker row must carry buyer info with a value and events, because both are
                // dereferenced here without checks.
                for (final BuyerTrackerRow t : BuyerPriorityFragment.this.trackerRows) {
                    final BuyerInfo bi = t.getBuyerInfo().getValue();
                    final BuyerRecord r = new BuyerRecord();

                    // clientId later goes into the detail and message fragment arguments under the
                    // key clientID.
                    r.clientId = t.getBuyerInfo().getId();
                    r.title = bi.getName();
                    r.tracker = t;
                    r.title = bi.getName();
                    r.nextEvent = bi.getEvents().returnNextEvent();
                    // Phone, address and email are overwritten only when the source value is
                    // non-null, so a missing value keeps whatever the new BuyerRecord starts with.
                    if(bi.getPhone()!=null) {
                        r.phone=bi.getPhone();
                    }
                    final BuyerProgress bp = t.getBuyerProgress();

                    // Each link of the offer chain is checked before the model is read. Any null
                    // link leaves both address and email untouched.
                    if(bp != null
                        && bp.getProgress() != null
                        && bp.getProgress().getPropertyOffer() != null
                        && bp.getProgress().getPropertyOffer().getMakeOfferModel() != null) {
                        if(bp.getProgress().getPropertyOffer().getMakeOfferModel().getStringPropertyAddress() != null) {
                            r.address=bp.getProgress().getPropertyOffer().getMakeOfferModel().getStringPropertyAddress();
                        }
                        if(bp.getProgress().getPropertyOffer().getMakeOfferModel().getStringBuyerEmailAddress() != null) {
                            r.email=bp.getProgress().getPropertyOffer().getMakeOfferModel().getStringBuyerEmailAddress();
                        }
                    }

                    BuyerPriorityFragment.this.buyerRows.add(r);
                }
                // With no rows, the previous adapter and click listener stay attached and only the
                // empty message is shown.
                if(BuyerPriorityFragment.this.buyerRows.size()>0)
                {
                    BuyerPriorityFragment.this.emptyView.setVisibility(View.GONE);
                    // The new adapter wraps this same buyerRows list, so later in-place sorts
                    // reorder what it shows.
                    BuyerPriorityFragment.this.queueList.setAdapter(new BuyerPriorityFragment.BuyerListAdapter(BuyerPriorityFragment.this.getActivity(), BuyerPriorityFragment.this.buyerRows));
                    // The process-wide loader is set up with the default configuration, using the
                    // application context rather than the activity.
                    BuyerPriorityFragment.this.imageLoader.init(ImageLoaderConfiguration.createDefault(BuyerPriorityFragment.this.getActivity().getApplicationContext()));
                    // Set on every successful non-empty response, with each call replacing the
                    // previous listener.
                    BuyerPriorityFragment.this.queueList.setOnItemClickListener(new BuyerItemClickListener(BuyerPriorityFragment.this));
                }
                else
                {
                    BuyerPriorityFragment.this.emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
        // A failed request leaves the list and the empty message as they were, with nothing logged
        // or shown.
        @Override public final void onFailure(final Call<ArrayList<BuyerTrackerRow>> call, final Throwable t) { }
    };
    @SuppressWarnings("unused") ArrayList<Entity<BuyerInfo>> buyerEntities = new ArrayList<>();
    /**
     * tabsLayout and detailedView are swapped by slide animations: the detail view comes up on a
     * row tap and goes back down on a back press.
     */
    View tabsLayout;
    View detailedView;
    MenuItem sortAscendingItem;
    MenuItem sortDescendingItem;
    /**
     * Shared by index with the adapter, the row click listener and the message and call listeners,
     * so every reorder must happen in place on this one list.
     */
    ArrayList<BuyerRecord> buyerRows = new ArrayList<>();
    /**
     * Process-wide loader singleton, initialised once rows first arrive.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private TextView emptyView;
    private ArrayList<BuyerTrackerRow> trackerRows = new ArrayList<>();
    private ListView queueList;
    private Account account = null;

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @return A new instance of fragment BuyerPriorityFragment.
     */
    public static BuyerPriorityFragment newInstance() {
        final BuyerPriorityFragment fragment;
        final Bundle args;
        // An empty argument bundle is set so getArguments() returns non-null later.
        args = new Bundle();
        fragment = new BuyerPriorityFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(
            final LayoutInflater inflater,
            final ViewGroup container,
            final Bundle savedInstanceState
    ) {
        // attachToRoot is false because the framework attaches the returned view itself.
        final View rootView = inflater.inflate(R.layout.fragment_agent_priority_queue, container, false);
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
        this.tabsLayout=rootView.findViewById(R.id.layoutTabs);
        this.detailedView=rootView.findViewById(R.id.layoutDetailedView);
        this.queueList = (ListView) rootView.findViewById(R.id.agentPriorityBuyQueue);
        this.emptyView = (TextView) rootView.findViewById(R.id.textViewNoMembers);
        // A failure in the activity cast or in building the request is only logged. The view is
        // still returned, with the list left without an adapter.
        try{
            this.account = ((ActivityAgent) getHostActivity()).account;
            ApiUtils.getAuthed(this.getHostActivity()).getBuyerClientTracker().enqueue(this.trackerCallback);
        } catch(Exception e) {
            Log.d("FGetClients", e.getMessage());
        }
        // The invite button opens the invite screen in the activity's container.
        final Button newInviteClient = (Button) rootView.findViewById(R.id.inviteClient);
        newInviteClient.setOnClickListener(new InviteClientClickListener(this));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Attached again on each resume; it pauses the shared loader while the list flings.
        this.queueList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), this.pauseOnScroll, this.pauseOnFling));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clearing the static URI list makes each image fade in again the first time it appears in
        // a later list.
        FadeInImageListener.displayedUrls.clear();
    }

    @Override
    public final boolean onBackPressed() {
        // Consumes the back press only while the detail view is showing. Returning false lets the
        // host handle it.
        if(this.detailedView.getVisibility()==View.VISIBLE) {
            AppUtils.slideOutViewsDown(this.detailedView, this.tabsLayout, getHostActivity());
            return true;
        } else {
            return false;
        }
    }

    @Override public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflating only when the sort item is missing stops a repeated call from adding duplicate
        // items to a menu that already holds them.
        if (menu.findItem(R.id.sortItemsAscending) == null) {
            inflater.inflate(R.menu.menu_client_scores_ascending, menu);
        }
        // Both items are cached for onOptionsItemSelected, which expects the menu resource to
        // define both ids.
        this.sortAscendingItem = menu.findItem(R.id.sortItemsAscending);
        this.sortDescendingItem = menu.findItem(R.id.sortItemsDescending);
    }

    @Override public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            // Hides the tapped item and shows the other, so only the opposite order is offered
            // next. The rows are then sorted in place and a new adapter is set so the list redraws
            // from the sorted data.
            case R.id.sortItemsAscending: {
                this.sortAscendingItem.setVisible(false);
                this.sortDescendingItem.setVisible(true);
                Collections.sort(this.buyerRows, new AscendingScoreComparator());
                this.queueList.setAdapter(new BuyerPriorityFragment.BuyerListAdapter(getHostActivity(), this.buyerRows));
                ((BaseAdapter)this.queueList.getAdapter()).notifyDataSetChanged();
                return true;
            }
            // Mirror of the case above, with the visibility swapped and the other comparator used.
            case R.id.sortItemsDescending: {
                this.sortAscendingItem.setVisible(true);
                this.sortDescendingItem.setVisible(false);
                Collections.sort(this.buyerRows, new DescendingScoreComparator());
                this.queueList.setAdapter(new BuyerPriorityFragment.BuyerListAdapter(getHostActivity(), this.buyerRows));
                ((BaseAdapter)this.queueList.getAdapter()).notifyDataSetChanged();
                return true;
            }
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Caches a row's child views after the one findViewById pass; it is stored in the row's tag.
     * score and nextEventDate hold the values last bound to the row.
     */
    static final class BuyerRowViewHolder {
        ImageView accountImage;
        TextView nameText;
        TextView propertyText;
        TextView nextEventText;
        TextView dateText;
        TextView scoreText;
        ImageView scoreBackground;
        ImageView messageButton;
        ImageView callButton;
        /**
         * Overwritten with the day count on every bind that has a date.
         */
        int score = 0;
        Date nextEventDate = null;
        TextView initialsText;

    }

    /**
     * Binds BuyerRecords from the list it is given, which is the fragment's own buyerRows, to rows
     * recycled through BuyerRowViewHolder. The context must be an Activity, because the message
     * and call listeners cast it.
     */
    static final class BuyerListAdapter extends BaseAdapter {
        @SuppressWarnings("ALL") private static final String[] sampleUrls = {
                "http://photos.example/uploads/headshot-one-40x40.jpg",
                "http://images.example/uploads/headshot-two.jpg",
                "https://encrypted-tbn0.gstatic.com/images?q=tbn:ANd9GcRJtG-0AH-VpCQtP35MPUA1FYi5X2M4mj_vhKP__1mNs60enkHp",
        };

        private final DisplayImageOptions displayOptions;
        private final ImageLoadingListener imageListener = new BuyerPriorityFragment.FadeInImageListener();
        private final LayoutInflater inflater;
        Context context;
        ArrayList<BuyerRecord> buyerRows;
        @SuppressWarnings("unused")
        BuyerListAdapter(final Context context, final ArrayList<BuyerRecord> buyerRows) {
            super();
            this.buyerRows=buyerRows;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);

            // Image options: a placeholder while loading, separate images for an empty URI and a
            // failed load, memory and disk caching, and EXIF orientation applied. Images are
            // cropped to a circle with a black border of width 5.
            final DisplayImageOptions.Builder cb = new DisplayImageOptions.Builder();
            cb.showImageOnLoading(R.drawable.loading_image_small);
            cb.showImageForEmptyUri(R.drawable.ic_empty);
            cb.showImageOnFail(R.drawable.ic_error);
            cb.cacheInMemory(true);
            cb.cacheOnDisk(true);
            cb.considerExifParams(true);
            cb.displayer(new CircleBitmapDisplayer(Color.BLACK, 5));
            this.displayOptions = cb.build();
        }
        @Override public final int getCount() { return this.buyerRows.size(); }
        /**
         * Returns the position, not the record, so callers that need the record index buyerRows
         * themselves.
         */
        @Override public final Object getItem(final int position) { return position; }
        @Override public final long getItemId(final int position) { return position; }
        @Override public final View getView(final int position, final View view, final ViewGroup parent) {
            View vi = view;
            BuyerPriorityFragment.BuyerRowViewHolder holderRow;
            // A null view means a new row: it is inflated and its children looked up once. A
            // recycled row gets its holder back from the tag.
            if (vi == null) {
                vi = this.inflater.inflate(R.layout.universal_item_list_image_buyers, parent, false);
                holderRow = new BuyerPriorityFragment.BuyerRowViewHolder();
                holderRow.accountImage = (ImageView) vi.findViewById(R.id.accountImage);
                holderRow.nameText = (TextView) vi.findViewById(R.id.buyerName);
                holderRow.propertyText = (TextView) vi.findViewById(R.id.buyerPropertyOfInterest);
                holderRow.nextEventText = (TextView) vi.findViewById(R.id.nextEvent);
                holderRow.dateText = (TextView) vi.findViewById(R.id.dateNextEvent);
                holderRow.scoreText = (TextView) vi.findViewById(R.id.textViewBuyerScore);
                holderRow.scoreBackground = (ImageView) vi.findViewById(R.id.layoutClientScoreColor);
                holderRow.messageButton = (ImageView) vi.findViewById(R.id.imageViewMessage);
                holderRow.callButton = (ImageView) vi.findViewById(R.id.imageViewCall);
                holderRow.initialsText = (TextView) vi.findViewById(R.id.textViewInitials);
                vi.setTag(holderRow);
            } else {
                holderRow = (BuyerPriorityFragment.BuyerRowViewHolder) vi.getTag();
            }

            // A null title leaves the name text as it is.
            if(this.buyerRows.get(position).title!=null) {
                holderRow.nameText.setText(this.buyerRows.get(position).title);
            }
            // An empty address shows the no-offer message. address must be non-null here, or
            // equals throws.
            if(this.buyerRows.get(position).address.equals("")) {
                holderRow.propertyText.setText("No Property Offers made yet");
            } else {
                holderRow.propertyText.setText(this.buyerRows.get(position).address);
            }

            // The record's date field decides between the day count and the country text below.
            holderRow.nextEventText.setText(this.buyerRows.get(position).nextEvent);
            holderRow.nextEventDate=this.buyerRows.get(position).date;
            if(holderRow.nextEventDate!=null) {
                final Date next = holderRow.nextEventDate;
                final Date now = new Date();
                // Day numbers count local calendar days since the epoch, so the two branches
                // compare whole dates including months.
                final int dateNow=(int)((now.getTime()-now.getTimezoneOffset()*60000L)/86400000L);
                final int dateNext=(int)((next.getTime()-next.getTimezoneOffset()*60000L)/86400000L);
                final int countDays;

                // Past event by calendar day: days is the elapsed time in whole days, truncated
                // toward zero and negated. An event 36 hours ago gives -1, and one 5 days ago
                // gives -5.
                if(dateNow>dateNext) {
                    final long diff=now.getTime()-next.getTime();
                    final long millisecondsPerDay=86400000;
                    final long dayDiff = (-1L * diff/millisecondsPerDay);
                    // Throws instead of letting the cast wrap around; only dates millions of years
                    // apart can reach this.
                    if (dayDiff < Integer.MIN_VALUE || dayDiff > Integer.MAX_VALUE) {
                        throw new IllegalArgumentException
                                (dayDiff + " cannot be cast to int without changing its value.");
                    }
                    final int days = (int) dayDiff;
                    // A zero count becomes 1 when the event's weekday number (Sunday is 0) is
                    // greater than today's.
                    if (next.getDay() > now.getDay() && days == 0) {
                        countDays = days + 1;
                    } else {
                        countDays=days;
                    }
                } else {
                    // Subtracts local day numbers. For example, now the 5th and next the 20th
                    // gives 15, and the same day gives 0.
                    countDays=dateNext-dateNow;
                }

                holderRow.score=countDays;
                holderRow.scoreText.setText(String.valueOf(holderRow.score)+" days");

                // Colour bands: below 3 is red, which includes negative counts for past events; 3
                // to 4 is yellow; 5 and over is green. For example, 4 days shows yellow.
                if(holderRow.score<3) {
                    holderRow.scoreBackground.setBackground(ContextCompat.getDrawable(this.context, R.drawable.task_status_circle_red));
                } else if(holderRow.score<5) {
                    holderRow.scoreBackground.setBackground(ContextCompat.getDrawable(this.context, R.drawable.task_status_circle_yellow));
                } else {
                    holderRow.scoreBackground.setBackground(ContextCompat.getDrawable(this.context, R.drawable.task_status_circle_green));
                }
            } else {
                // Without a date, the colour circle is removed and the date text shows the
                // country, or N/A when it is empty. country must be non-null.
                final String finalCountry = this.buyerRows.get(position).country;
                holderRow.scoreBackground.setBackground(null);
                if(finalCountry.equals("")) {
                    holderRow.dateText.setText("N/A");
                } else {
                    holderRow.dateText.setText(this.buyerRows.get(position).country);
                }
            }

            //interactivity
            holderRow.messageButton.setOnClickListener(new MessageClickListener(this, position));
            // New listeners are set on every bind, so a recycled row's buttons act on the position
            // it currently shows.
            holderRow.callButton.setOnClickListener(new CallClickListener2(this, position));

            // The avatar background comes from AppUtils.legendIconFor for the title, or a fixed
            // green legend icon when the title is null.
            if(this.buyerRows.get(position).title!=null) {
                holderRow.accountImage.setBackground(AppUtils.legendIconFor(this.context, this.buyerRows.get(position).title));
            }
            else {
                holderRow.accountImage.setBackground(ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_green));
            }

            if(this.buyerRows.get(position).title!=null && !this.buyerRows.get(position).title.trim().isEmpty()) {
                // Initials come from the first two space-separated words: "Ana Maria Lopez" gives
                // "AM" and "Ana" gives "A". A blank title is skipped, and repeated spaces count
                // as one.
                final String[] initialsArray = this.buyerRows.get(position).title.trim().split(" +");
                final String initialsComplete;

                if(initialsArray.length>1) {
                    initialsComplete = initialsArray[0].substring(0,1)+initialsArray[1].substring(0,1);
                    holderRow.initialsText.setText(initialsComplete);
                } else {
                    initialsComplete = initialsArray[0].substring(0,1);
                    holderRow.initialsText.setText(initialsComplete);
                }
            }
            return vi;
        }
    }

    /**
     * Puts the larger amount first, because the arguments are compared in reverse. As a raw
     * Comparator, it throws ClassCastException for any element that is not a BuyerRecord.
     */
    public final class AscendingScoreComparator implements Comparator {
        @Override public final int compare(final Object o, final Object t1) {
            final BuyerRecord c1=(BuyerRecord)o;
            final BuyerRecord c2=(BuyerRecord)t1;
            return Double.compare(c2.amount, c1.amount);
        }
    }

    /**
     * Puts the smaller amount first.
     */
    public final class DescendingScoreComparator implements Comparator {
        @Override public final int compare(final Object o, final Object t1) {
            final BuyerRecord c1=(BuyerRecord)o;
            final BuyerRecord c2=(BuyerRecord)t1;
            return Double.compare(c1.amount, c2.amount);
        }
    }

    /**
     * Fades an image in over 500 ms the first time its URI finishes loading. Later loads of the
     * same URI show without animation until onDestroy clears the list.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {
        /**
         * Static, so it outlives each adapter; contains is a linear scan of the linked list.
         */
        static final List<String> displayedUrls = Collections.synchronizedList(new LinkedList<String>());

        private FadeInImageListener() { }

        @Override
        public final void onLoadingComplete(final String imageUri, final View imageView, final Bitmap loadedImage) {
            // A null bitmap skips the fade and is not recorded.
            if (loadedImage != null) {
                final ImageView imageView2 = (ImageView) imageView;
                final boolean firstDisplay = !displayedUrls.contains(imageUri);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView2, 500);
                    displayedUrls.add(imageUri);
                }
            }
        }
    }

}
