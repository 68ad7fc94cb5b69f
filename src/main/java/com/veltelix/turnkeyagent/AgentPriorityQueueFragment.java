/*
 * Shows the agent's sellers as a list and lets the agent sort, message, call, invite or open a
 * seller's details. Each row counts the days until the seller's next event. onCreateView finds the
 * views and enqueues the seller tracker request. Its callback turns each returned row into a
 * SellerTrackerRecord in sellerDetails and installs a SellerAdapter over that same list. The menu
 * sorts sellerDetails in place and rebinds, and the click listeners index it by list position, so
 * a position refers to the record in the current order. Seller details open in detailedViewLayout,
 * and a back press closes that view before anything else.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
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
import android.widget.ListAdapter;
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
import com.veltelix.turnkeycore.Model.SellerInfo;
import com.veltelix.turnkeycore.Model.SellerProgress;
import com.veltelix.turnkeycore.Model.SellerTrackerRow;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class AgentPriorityQueueFragment extends BaseFragment {
    /**
     * The two sort items are shown one at a time; selecting one hides it and shows the other.
     */
    MenuItem ascendingItem;
    MenuItem descendingItem;
    /**
     * Container for SellerDetailFragment; SellerItemClickListener slides it in, and
     * handleBackPress slides it out while it is visible.
     */
    View detailedViewLayout;
    private View tabsLayout;
    private ListView queueList;
    private TextView noMembersText;
    private Account account = null;
    /**
     * One record per returned row, in response order until a sort reorders it; the adapter and the
     * row listeners hold this same list object.
     */
    ArrayList < SellerTrackerRecord > sellerDetails = new ArrayList < SellerTrackerRecord > ();
    /**
     * The raw response body, replaced on each successful response.
     */
    ArrayList < SellerTrackerRow > sellerRows = new ArrayList < SellerTrackerRow > ();
    private ImageLoader imageLoader = ImageLoader.getInstance();
    /**
     * Passed to PauseOnScrollListener in onResume: image loading continues during touch scrolling
     * and pauses during flings.
     */
    protected boolean pauseOnScroll = false;
    protected boolean pauseOnFling = true;

    /**
     * Creates the fragment with an empty arguments bundle.
     */
    public static AgentPriorityQueueFragment newInstance() {
        Bundle args = new Bundle();
        AgentPriorityQueueFragment fragment = new AgentPriorityQueueFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_agent_priority_queue, container, false);
        super.onCreate(savedInstanceState);
        // Needed for onCreateOptionsMenu and onOptionsItemSelected to be called for this fragment.
        this.setHasOptionsMenu(true);
        this.tabsLayout = view.findViewById(R.id.layoutTabs);
        this.detailedViewLayout = view.findViewById(R.id.layoutDetailedView);
        this.queueList = (ListView) view.findViewById(R.id.agentPriorityBuyQueue);
        this.noMembersText = (TextView) view.findViewById(R.id.textViewNoMembers);
        // Reading the account needs the host to be an ActivityAgent. Any exception while reading
        // it or while building and enqueuing the request is only logged, and the list then stays
        // empty.
        try {
            this.account = ((ActivityAgent) getHostActivity()).account;
            ApiUtils.getAuthed(this.getHostActivity()).getSellerClientTracker().enqueue(
                    this.sellerTrackerCallback);
        } catch (final Exception e) {
            Log.d("FGetClients", e.getMessage());
        }
        // The invite button is wired even when the request could not be sent.
        final Button inviteButton = (Button) view.findViewById(R.id.inviteClient);
        inviteButton.setOnClickListener(new InviteClientClickListener2(this));
        return view;
    }

    /**
     * Replaces the host's frame_container_1 content with the invite screen and adds the step to
     * the back stack, so back returns to this list.
     */
    final void openInviteClient() {
        final Fragment inviteFragment = new InviteClientFragment();
        this.getHostActivity().getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1, inviteFragment, "Invite Client")
                .addToBackStack("Agent Lead Priority Listview")
                .commit();
    }

    /**
     * Retrofit delivers this on the main thread on Android, so views can be touched here. One
     * record is built per row, in response order, and sellerDetails is rebuilt from them.
     */
    private final Callback<ArrayList<SellerTrackerRow>> sellerTrackerCallback =
            new Callback<ArrayList<SellerTrackerRow>>() {

                @Override
                public final void onResponse(
                        final Call<ArrayList<SellerTrackerRow>> call, final Response<ArrayList<SellerTrackerRow>> response) {
                    // The response can arrive after the fragment was removed; without this check
                    // getActivity() would be null and the views would belong to a dead screen.
                    if (!AgentPriorityQueueFragment.this.isAdded()) {
                        return;
                    }
                    if (response.isSuccessful()) {
                        AgentPriorityQueueFragment.this.sellerRows = response.body();
                        // Cleared first so a second response replaces the records instead of
                        // appending to them.
                        AgentPriorityQueueFragment.this.sellerDetails.clear();
                        for (final SellerTrackerRow sellerRow : AgentPriorityQueueFragment.this.sellerRows) {
                            final SellerInfo info = sellerRow.getSellerInfo().getValue();
                            final SellerTrackerRecord detail = new SellerTrackerRecord();
                            detail.name = info.getName();
                            detail.status = info.getEvents().returnNextEvent();
                            // The tracker id is what the message and detail screens later receive
                            // as clientID.
                            detail.trackerId = sellerRow.getSellerInfo().getId();
                            detail.name = info.getName();
                            detail.row = sellerRow;
                            detail.name = info.getName();
                            detail.status = info.getEvents().returnNextEvent();
                            // phone, which CallClickListener3 dials, stays unset when the row has
                            // no phone.
                            if (info.getPhone() != null) {
                                detail.phone = info.getPhone();
                            }
                            // propertyAddress is set only when both the progress and its
                            // progress value are present.
                            final SellerProgress progress = sellerRow.getSellerProgress();
                            if (progress != null) {
                                if (progress.getProgress() != null) {
                                    detail.propertyAddress = progress.getAddress();
                                }
                            }
                            AgentPriorityQueueFragment.this.sellerDetails.add(detail);
                        }
                        // An empty successful list returns without touching noMembersText, so it
                        // keeps whatever visibility it already has.
                        if (AgentPriorityQueueFragment.this.sellerDetails.size() > 0) {
                            AgentPriorityQueueFragment.this.noMembersText.setVisibility(View.GONE);
                            final ListAdapter listAdapter = new SellerAdapter(getActivity(), AgentPriorityQueueFragment.this.sellerDetails);
                            AgentPriorityQueueFragment.this.queueList.setAdapter(listAdapter);
                            // Configures the shared ImageLoader singleton with default settings
                            // for this activity.
                            AgentPriorityQueueFragment.this.imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity()));
                            AgentPriorityQueueFragment.this.queueList.setOnItemClickListener(
                                    new SellerItemClickListener(AgentPriorityQueueFragment.this));
                        } else {
                            return;
                        }
                    } else {
                        // A non-2xx response shows the no-members text and leaves the list as it
                        // was.
                        AgentPriorityQueueFragment.this.noMembersText.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public final void onFailure(final Call<ArrayList<SellerTrackerRow>> call, final Throwable t) {
                    // String.valueOf is used so that a throwable with no message still produces a
                    // log line.
                    Log.d("FGetClients", String.valueOf(t));
                    if (AgentPriorityQueueFragment.this.isAdded()) {
                        AgentPriorityQueueFragment.this.noMembersText.setVisibility(View.VISIBLE);
                    }
                }
            };

    @Override
    public final void onResume() {
        super.onResume();
        // Installed again on every resume; queueList already exists because onCreateView runs
        // before onResume.
        this.queueList.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(),
                this.pauseOnScroll, this.pauseOnFling));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // The fade-in record is static and shared by every adapter, so clearing it makes images
        // fade in again the next time this screen is built.
        ImageFadeInListener.loadedUrls.clear();
    }

    @Override
    public final boolean handleBackPress() {
        // Returns true when the press closed the open detail view, and false when this fragment
        // did not consume it.
        if (this.detailedViewLayout.getVisibility() == View.VISIBLE) {
            AppUtils.slideOutViewsDown(this.detailedViewLayout, this.tabsLayout, this.getHostActivity());
            return true;
        } else {
            return false;
        }
    }

    @Override
    public final void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflated only when the ascending item is missing, so recreating the menu does not add
        // the sort items twice.
        if (menu.findItem(R.id.sortItemsAscending) == null) {
            inflater.inflate(R.menu.menu_client_scores_ascending, menu);
        }
        // Kept so that onOptionsItemSelected can swap which sort item is visible; both stay null
        // until the menu has been created.
        this.ascendingItem = menu.findItem(R.id.sortItemsAscending);
        this.descendingItem = menu.findItem(R.id.sortItemsDescending);
    }

    @Override
    public final boolean onOptionsItemSelected(final MenuItem item) {
        switch (item.getItemId()) {
            case R.id.sortItemsAscending:
                this.ascendingItem.setVisible(false);
                this.descendingItem.setVisible(true);
                // Sorts the shared list in place, then sets a fresh adapter so the rows and their
                // position-based listeners follow the new order.
                Collections.sort(this.sellerDetails, new AscendingScoreComparator());
                this.queueList.setAdapter(new SellerAdapter(this.getHostActivity(), this.sellerDetails));
                ((BaseAdapter) this.queueList.getAdapter()).notifyDataSetChanged();
                return true;
            case R.id.sortItemsDescending:
                this.ascendingItem.setVisible(true);
                this.descendingItem.setVisible(false);
                Collections.sort(this.sellerDetails, new DescendingScoreComparator());
                this.queueList.setAdapter(new SellerAdapter(this.getHostActivity(), this.sellerDetails));
                ((BaseAdapter) this.queueList.getAdapter()).notifyDataSetChanged();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Orders records by price from highest to lowest, because rec2's price is passed first. With
     * prices 100 and 200 the call is Double.compare(200, 100) = 1, so the 100 record goes after
     * the 200 one.
     */
    public final class AscendingScoreComparator implements Comparator {

        @Override
        public final int compare(final Object obj, final Object obj1) {
            final SellerTrackerRecord rec1 = (SellerTrackerRecord) obj;
            final SellerTrackerRecord rec2 = (SellerTrackerRecord) obj1;
            return java.lang.Double.compare(rec2.price, rec1.price);
        }
    }

    /**
     * Orders records by price from lowest to highest; Double.compare places NaN after every other
     * value and treats -0.0 as less than 0.0.
     */
    public final class DescendingScoreComparator implements Comparator {
        @Override
        public final int compare(final Object obj, final Object obj1) {
            final SellerTrackerRecord rec1 = (SellerTrackerRecord) obj;
            final SellerTrackerRecord rec2 = (SellerTrackerRecord) obj1;
            return java.lang.Double.compare(rec1.price, rec2.price);
        }
    }

    // Fades an image in the first time its URI is loaded.
    private static final class ImageFadeInListener extends SimpleImageLoadingListener {
        /**
         * Static, so the record of URIs already shown is shared by all adapters until onDestroy
         * clears it; contains scans the whole list.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public final void onLoadingComplete(final String imageUri, final View view, final Bitmap loadedImage) {
            // A null bitmap leaves the view untouched and the URI unrecorded, so a later
            // successful load of that URI still fades in.
            if (loadedImage != null) {
                final ImageView imageView = (ImageView) view;
                final boolean firstDisplay = !loadedUrls.contains(imageUri);
                if (firstDisplay) {
                    // 500 is the fade duration in milliseconds.
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(imageUri);
                }
            }
        }
    }

    /**
     * Cached on each inflated row view through its tag, so getView does not need to look up the
     * child views again when a view is reused.
     */
    static final class SellerViewHolder {
        ImageView accountImage;
        TextView sellerNameText;
        TextView propertyText;
        TextView nextEventText;
        TextView nextEventDateText;
        TextView scoreText;
        ImageView scoreColorView;
        ImageView messageIcon;
        ImageView callIcon;
        TextView initialsText;
        /**
         * Starts at 0 and is reassigned only when the bound record has a date.
         */
        int daysUntilEvent = 0;
        Date eventDate = null;
    }

    static final class SellerAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private DisplayImageOptions displayOptions;
        private ImageLoadingListener imageListener = new ImageFadeInListener();
        ArrayList <SellerTrackerRecord> sellerDetails;
        Context context;
        private static final String[] photoUrls = {
            "https://www.photos.example/images/portrait01-thumb.jpg",
            "http://images.example/uploads/portrait02-760x507.jpg",
            "http://images.example/uploads/portrait03.jpg"};

        /**
         * Keeps the caller's list object, not a copy, so sorts done by the fragment reach this
         * adapter and the row listeners.
         */
        SellerAdapter(final Context context1, final ArrayList<SellerTrackerRecord> SellerTrackerRecords) {
            this.sellerDetails = SellerTrackerRecords;
            this.context = context1;
            this.inflater = LayoutInflater.from(this.context);

            final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.showImageOnLoading(R.drawable.loading_image_small);
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            builder.displayer(new CircleBitmapDisplayer(Integer.valueOf(Color.BLACK), 5));
            this.displayOptions = builder.build();
        }

        @Override
        public final int getCount() {
            return this.sellerDetails.size();
        }

        @Override
        public final Object getItem(final int position) {
            return position;
        }

        @Override
        public final long getItemId(final int position) {
            return position;
        }

        @Override
        public final View getView(final int position, View convertView, final ViewGroup parent) {
            SellerViewHolder holder;
            // A new row view is inflated and its child views are cached; a recycled view reuses
            // its holder.
            if (convertView == null) {
                convertView = this.inflater.inflate(R.layout.universal_item_list_image_sellers, parent, false);
                holder = new SellerViewHolder();
                holder.accountImage = (ImageView) convertView.findViewById(R.id.accountImage);
                holder.sellerNameText = (TextView) convertView.findViewById(R.id.sellerName);
                holder.propertyText = (TextView) convertView.findViewById(R.id.buyerPropertyOfInterest);
                holder.nextEventText = (TextView) convertView.findViewById(R.id.nextEvent);
                holder.nextEventDateText = (TextView) convertView.findViewById(R.id.dateNextEvent);
                holder.scoreText = (TextView) convertView.findViewById(R.id.textViewBuyerScore);
                holder.scoreColorView = (ImageView) convertView.findViewById(R.id.layoutClientScoreColor);
                holder.messageIcon = (ImageView) convertView.findViewById(R.id.imageViewMessage);
                holder.callIcon = (ImageView) convertView.findViewById(R.id.imageViewCall);
                holder.initialsText = (TextView) convertView.findViewById(R.id.textViewInitials);
                convertView.setTag(holder);
            } else {
                holder = (SellerViewHolder) convertView.getTag();
            }
            if (this.sellerDetails.get(position).name != null) {
                holder.sellerNameText.setText(this.sellerDetails.get(position).name);
            }
            holder.sellerNameText.setText(this.sellerDetails.get(position).name);
            holder.propertyText.setText(this.sellerDetails.get(position).propertyAddress);
            holder.nextEventText.setText(this.sellerDetails.get(position).status);
            holder.nextEventDateText.setText(this.sellerDetails.get(position).agentName);
            holder.eventDate = this.sellerDetails.get(position).date;
            // Days left until the next event
            if (holder.eventDate != null) {
                final Date event = holder.eventDate;
                final Date now = new Date();
                // Day numbers count local calendar days since the epoch, so months are compared too.
                final int dd = (int) ((now.getTime() - now.getTimezoneOffset() * 60000L) / 86400000L);
                // The offset is read at the event's own instant, so a daylight-saving change
                // between the two dates is allowed for.
                final int ed = (int) ((event.getTime() - event.getTimezoneOffset() * 60000L) / 86400000L);
                int diff = 0;
                // When today is past the event's day, whole 24-hour periods between the two
                // instants are counted, truncated toward zero. Dates use the default time zone.
                if (dd > ed) {
                    final long t1 = now.getTime();
                    final long t2 = event.getTime();
                    // This is negative in this branch when the event is at least a full day
                    // earlier. An event 36 hours before now gives -1, and one 10 hours before now
                    // gives 0.
                    final long dt = (t2 - t1) / (24 * 60 * 60 * 1000);
                    // Only a gap longer than about 5.8 million years, counted in days, can fall
                    // outside int; such a gap throws instead of wrapping.
                    if (dt < Integer.MIN_VALUE || dt > Integer.MAX_VALUE) {
                        throw new IllegalArgumentException(dt + " cannot be cast to int without changing its value.");
                    }
                    diff = (int) dt;
                    // getDay is the weekday, from 0 for Sunday to 6 for Saturday. With now Sunday
                    // 01:00 and the event Saturday 22:00, dt is 0 and 6 > 0, so diff becomes 1.
                    if (event.getDay() > now.getDay()) {
                        if (dt == 0) {
                            diff += 1;
                        }
                    }
                } else {
                    // Otherwise the day numbers are subtracted: today the 10th and the event the
                    // 15th of the same month gives 5, and of the month after a 30-day month 35.
                    diff = ed - dd;
                }
                holder.daysUntilEvent = diff;
            }
            holder.scoreText.setText(String.valueOf(holder.daysUntilEvent));
            // Under 3, which includes negative counts, is red; 3 or 4 is yellow; 5 and up is
            // green.
            if (holder.daysUntilEvent < 3) {
                holder.scoreColorView.setBackground(
                        ContextCompat.getDrawable(this.context, R.drawable.task_status_circle_red));
            } else if (holder.daysUntilEvent < 5) {
                holder.scoreColorView.setBackground(
                        ContextCompat.getDrawable(this.context, R.drawable.task_status_circle_yellow));
            } else {
                holder.scoreColorView.setBackground(
                        ContextCompat.getDrawable(this.context, R.drawable.task_status_circle_green));
            }
            // New listeners are made on every bind and capture this position, so a recycled view
            // acts on the row it now shows.
            holder.messageIcon.setOnClickListener(new MessageClickListener2(this, position));
            holder.callIcon.setOnClickListener(new CallClickListener3(this, position));
            // nextInt(7) yields 0 to 6, one value per case below, so a fresh colour is picked each
            // time the row is bound and may change as the list scrolls.
            final Random random = new Random();
            final int rand = random.nextInt(7);
            switch (rand) {
                case 0:
                    holder.accountImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_blue));
                    break;
                case 1:
                    holder.accountImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_dark_grey));
                    break;
                case 2:
                    holder.accountImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_green));
                    break;
                case 3:
                    holder.accountImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_orange));
                    break;
                case 4:
                    holder.accountImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_yellow));
                    break;
                case 5:
                    holder.accountImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_red));
                    break;
                case 6:
                    holder.accountImage.setBackground(
                            ContextCompat.getDrawable(this.context, R.drawable.chart_legend_icon_light_green));
                    break;
                default:
                    break;
            }
            // Initials are the first letters of the first two space-separated words: "Mary Ann
            // Smith" gives "MA". Leading, trailing and repeated spaces are ignored, and an empty
            // name shows no initials.
            if (this.sellerDetails.get(position).name != null) {
                final String[] names = this.sellerDetails.get(position).name.trim().split(" +");
                if (names.length > 1) {
                    // Splitting a trimmed name gives words of at least one character here, so
                    // substring(0, 1) always has a letter to take.
                    final String first = names[0].substring(0, 1);
                    final String last = names[1].substring(0, 1);
                    final String initials = first + last;
                    holder.initialsText.setText(initials);
                } else if (names[0].length() > 0) {
                    final String first = names[0].substring(0, 1);
                    holder.initialsText.setText(first);
                } else {
                    holder.initialsText.setText("");
                }
            }
            return convertView;
        }
    }
}
