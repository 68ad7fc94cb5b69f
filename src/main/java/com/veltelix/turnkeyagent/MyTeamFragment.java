/*
 * Shows the agent's connected service providers as team rows, plus the latest provider
 * conversation. onCreateView binds the views, resets the shared members list and count, shows a
 * tutorial overlay and enqueues two API calls. chatCallback writes the first conversation's name
 * and creation time into clientNameView, while serviceProviderCallback turns providers into
 * TeamMember rows, adds to memberCount and sets a new TeamMemberAdapter over members. Rows load
 * logos through the ImageLoader singleton, and FadeInImageListener keeps a static record of
 * faded-in URLs that onDestroy clears. The callbacks use views bound in onCreateView, so it must
 * run first.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.ServiceProvider;
import com.veltelix.turnkeycore.Model.ServiceProviderChat;
import com.veltelix.turnkeycore.Model.TeamMember;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import me.toptas.fancyshowcase.FancyShowCaseView;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyTeamFragment extends BaseFragment {

    private ListView listView;
    private TextView memberCountView;
    private TextView clientNameView;
    private Account account;
    private FancyShowCaseView showcase;
    /**
     * The callbacks share this list, and every new adapter gets this same list, not a copy. This
     * class appends to it and clears it only when the view is created again, so each response adds
     * to the members already listed.
     */
    private final ArrayList<TeamMember> members = new ArrayList<TeamMember>();
    /**
     * Running total of providers across responses; reset to 0 in onCreateView and raised only by a
     * provider response whose body has at least one entry.
     */
    private int memberCount = 0;
    /**
     * The singleton used by the rows; each callback inits it with a default configuration right
     * after setting the adapter.
     */
    private final ImageLoader imageLoader = ImageLoader.getInstance();
    private final boolean showImages = false;
    private final boolean cacheEnabled = true;
    /**
     * Replaced by the body of each successful agent-info response.
     */
    private ArrayList<Entity<AgentInfo>> agentInfos = new ArrayList<Entity<AgentInfo>>();
    private ArrayList<Entity<ServiceProvider>> serviceProviders = new ArrayList<Entity<ServiceProvider>>();
    private final Callback<ArrayList<Entity<AgentInfo>>> agentInfoCallback = new Callback<ArrayList<Entity<AgentInfo>>>() {
        @Override
        public void onResponse(final Call<ArrayList<Entity<AgentInfo>>> call, final Response<ArrayList<Entity<AgentInfo>>> response) {
            if (response.isSuccessful()) {
                agentInfos = response.body();
                // Each entity is appended to the shared members list, so rows from earlier
                // responses stay in place.
                for (Entity<AgentInfo> entity : agentInfos) {
                    final TeamMember member = new TeamMember(entity.getId(), entity.getValue().getBrokerageTitle(), entity.getValue().getName(), entity.getValue().getAddress(), entity.getValue().getWorkPhoneNumber(), new Date(), "");
                    members.add(member);
                }
                // The new adapter wraps the same members list, so it shows every member appended
                // so far, not only this response.
                listView.setAdapter(new TeamMemberAdapter(getActivity(), members));
                // Rows are laid out after this callback returns, so the loader is configured
                // before getView calls displayImage.
                imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
                // Row taps do nothing; actions come from the per-view listeners set in getView.
                listView.setOnItemClickListener(NoOpAgentItemClickListener.INSTANCE);
            }
        }

        @Override
        public void onFailure(final Call<ArrayList<Entity<AgentInfo>>> call, final Throwable throwable) {
            Log.e("FGetAgentInfo", throwable.toString());
        }
    };

    /**
     * Calls FadeInBitmapDisplayer.animate with 500 only the first time a URL produces a non-null bitmap. Later
     * displays of the same URL skip that call.
     */
    private static final class FadeInImageListener extends SimpleImageLoadingListener {

        /**
         * Static and wrapped in a synchronized list, so it is shared by every adapter and each add
         * or contains call is atomic; onDestroy clears it so URLs fade in again after the fragment
         * is recreated.
         */
        static final List<String> loadedUrls = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            // A null bitmap skips both steps, so that URL stays unrecorded and can still fade in
            // on a later successful load.
            if (bitmap != null) {
                final ImageView imageView = (ImageView) view;
                // contains scans the linked list, so the check grows linearly with the number of
                // URLs shown.
                final boolean firstDisplay = !loadedUrls.contains(s);
                if (firstDisplay) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    loadedUrls.add(s);
                }
            }
        }
    }

    private final Callback<ArrayList<Entity<ServiceProviderChat>>> chatCallback = new Callback<ArrayList<Entity<ServiceProviderChat>>>() {
        @Override
        public void onResponse(final Call<ArrayList<Entity<ServiceProviderChat>>> call, final Response<ArrayList<Entity<ServiceProviderChat>>> response) {
            // Only the first conversation is used; a null or empty body leaves clientNameView
            // showing the account email set in onCreateView.
            if(response.isSuccessful() && response.body() != null && !response.body().isEmpty()) {
                // hh gives a 12-hour clock and a the AM/PM marker, so the text reads the name, a
                // dash, the month/day/year date, a bar and the time.
                SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy | hh:mm a");
                clientNameView.setText(response.body().get(0).getValue().getName() + " - " + df.format(response.body().get(0).getValue().getCreated().getTime()));
            }
        }

        @Override
        public void onFailure(final Call<ArrayList<Entity<ServiceProviderChat>>> call, final Throwable throwable) {
            Log.e("FGetAgentInfo", throwable.toString());
        }
    };

    private final Callback<ArrayList<Entity<ServiceProvider>>> serviceProviderCallback = new Callback<ArrayList<Entity<ServiceProvider>>>() {
        @Override
        public void onResponse(final Call<ArrayList<Entity<ServiceProvider>>> call, final Response<ArrayList<Entity<ServiceProvider>>> response) {
            if(response.isSuccessful() && response != null) {
                serviceProviders = response.body();
                // The count grows by the whole body size, including providers skipped below; three
                // providers with one null name add 3 to the count but only 2 rows.
                if(serviceProviders.size() > 0) {
                    memberCount = memberCount + serviceProviders.size();
                    memberCountView.setText(String.valueOf(memberCount));
                }
                for (Entity<ServiceProvider> entity : serviceProviders) {
                    // Fields left unset stay empty strings rather than null.
                    String memberName = "";
                    String memberAddress = "";
                    String memberPhone = "";
                    String positionTitle = "";
                    // A provider becomes a row only when both its name and its contact name are
                    // non-null; the contact name is stored in memberAddress.
                    if(entity.getValue().getName() != null) {
                        memberName = entity.getValue().getName();
                        if(entity.getValue().getContactName() != null) {
                            memberAddress = entity.getValue().getContactName();
                            if (entity.getValue().getContactName() != null) {
                                memberPhone = entity.getValue().getPhone();
                            }
                            // The first category's name becomes the position title; getCategories
                            // must return a non-null list here.
                            if (!entity.getValue().getCategories().isEmpty()) {
                                positionTitle = entity.getValue().getCategories().get(0).getName();
                            }
                            final TeamMember member = new TeamMember(entity.getId(), memberName, memberAddress, memberName, memberPhone, new Date(), positionTitle);
                            // The URL is a fixed bucket prefix plus the cover photo. A null cover
                            // photo gives an empty URL, so the adapter's empty-string check
                            // matches.
                            member.setCompanyLogoUrl(entity.getValue().getCoverPhoto() == null ? "" : System.getProperty("turnkey.s3", "https://s3-us-west-2.amazonaws.com") + "/service-provider-logos/" + entity.getValue().getCoverPhoto());
                            members.add(member);
                        }
                    }
                }
            }
            // Reached for unsuccessful responses too, so the list is rebuilt from whatever members
            // exist; stopping when detached avoids using a null activity for the adapter and
            // loader.
            if (getActivity() == null) {
                return;
            }
            listView.setAdapter(new TeamMemberAdapter(getActivity(), members));
            imageLoader.init(ImageLoaderConfiguration.createDefault(getActivity().getApplicationContext()));
            // Row taps do nothing; logo and phone clicks are handled by listeners set in getView.
            listView.setOnItemClickListener(NoOpProviderItemClickListener.INSTANCE);
        }

        @Override
        public void onFailure(final Call<ArrayList<Entity<ServiceProvider>>> call, final Throwable throwable) {
            Log.e("FGetAgentInfo", throwable.toString());
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflator,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        final View view = inflator.inflate(R.layout.fragment_my_team, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        // The title and account come only from an ActivityAgent host; the email display and the
        // analytics call below both read that account.
        if (this.getHostActivity() instanceof ActivityAgent) {
            ((ActivityAgent) this.getHostActivity()).getSupportActionBar().setTitle("My Team");
            account = ((ActivityAgent) this.getHostActivity()).account;
        }

        listView = (ListView) view.findViewById(R.id.listViewMyTeam);
        memberCountView = (TextView) view.findViewById(R.id.number_members_my_team);
        clientNameView = (TextView) view.findViewById(R.id.client_name_my_team);
        clientNameView.setText(account.getEmail());
        // Reset before the requests below are enqueued, so this view's responses fill an empty
        // list starting from a count of 0.
        members.clear();
        memberCount = 0;



        // Clears stored show-once state for the myTeam1 id; the builder sets no show-once id, so
        // the overlay appears on each view creation.
        FancyShowCaseView.resetShowOnce(this.getHostActivity(), "myTeam1");

        final FancyShowCaseView.Builder showcaseBuilder =
                new FancyShowCaseView.Builder(this.getHostActivity())
                        .title("\n\nThe service providers you've connected with will display here. You can easily call, message, or share tasks with these providers from this screen.");

        // Alpha 150 of 255 makes the mid-gray overlay about 59% opaque.
        showcaseBuilder.backgroundColor(Color.argb(150, 128, 128, 128));
        showcase = showcaseBuilder.build();

        // The host must be an ActivityAgent that also implements AgentActivityCallbacks, or these
        // casts throw; the timestamp is whole seconds, millis divided by 1000 and truncated.
        AnalyticsEvents.logTutorialBegin(System.currentTimeMillis() / 1000L, ((ActivityAgent) this.getHostActivity()).account.getId(), "FragmentMyTeam", ((AgentActivityCallbacks) this.getHostActivity()).getAnalytics());

        showcase.show();

        // Both calls run asynchronously and can return in either order; the chat call only touches
        // clientNameView, while the provider call fills the list.
        ApiUtils.getAuthed(this.getHostActivity()).getMyServiceProviderConvos(0).enqueue(chatCallback);
        ApiUtils.getAuthed(this.getHostActivity()).getMyServiceProviders().enqueue(serviceProviderCallback);

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // PauseOnScrollListener with false and true pauses image loading only during flings;
        // listView was bound in onCreateView, which runs before onResume.
        listView.setOnScrollListener(new PauseOnScrollListener(ImageLoader.getInstance(), false, true));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The faded-URL record is static, so it outlives views and is cleared only when the
        // fragment is destroyed.
        FadeInImageListener.loadedUrls.clear();
    }

    /**
     * Adapter over the caller's list, not a copy; each getView reads the member at its position at
     * bind time, so appends show up after the list redraws.
     */
    static final class TeamMemberAdapter extends BaseAdapter {
        /**
         * Left package-visible so row click listeners can start the dialer and run fragment
         * transactions from it.
         */
        final Context context;
        private final ArrayList<TeamMember> members;
        private final LayoutInflater inflater;
        private final DisplayImageOptions imageOptions;
        /**
         * One listener per adapter, but the URLs it records are shared by every instance through
         * the static list.
         */
        private final ImageLoadingListener loadingListener = new FadeInImageListener();

        TeamMemberAdapter(final Context context, final ArrayList<TeamMember> objects) {
            this.members = objects;
            this.context = context;
            this.inflater = LayoutInflater.from(this.context);
            final DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            // Placeholders: one while loading, one for a null or empty URI, one on failure.
            builder.showImageOnLoading(R.drawable.loading_image_small);
            builder.showImageForEmptyUri(R.drawable.ic_empty);
            builder.showImageOnFail(R.drawable.ic_error);
            // Images are cached in memory and on disk, so a repeated URL does not download again.
            builder.cacheInMemory(true);
            builder.cacheOnDisk(true);
            builder.considerExifParams(true);
            // Corners are rounded with a 20-pixel radius.
            builder.displayer(new RoundedBitmapDisplayer(20));
            this.imageOptions = builder.build();

        }

        @Override
        public int getCount() {
            return members.size();
        }

        @Override
        public Object getItem(final int position) {
            // Returns the position boxed as an Integer, not the TeamMember; callers needing the
            // member must read the list.
            return position;
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            final TeamMember member = this.members.get(position);
            // A new row is inflated once and its child views cached in a ViewHolder tag; recycled
            // rows reuse the tag, so every field below is set again for each position.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.listview_item_my_team, parent, false);
                holder = new ViewHolder();
                holder.positionTitleView = (TextView) convertView.findViewById(R.id.positionTitle);
                holder.teamMemberNameView = (TextView) convertView.findViewById(R.id.teamMemberName);
                holder.teamMemberPhoneView = (TextView) convertView.findViewById(R.id.teamMemberPhone);
                holder.lastContactDateView = (TextView) convertView.findViewById(R.id.lastContactDate);
                holder.teamMemberAddressView = (TextView) convertView.findViewById(R.id.teamMemberAddress);
                holder.companyLogoView = (ImageView) convertView.findViewById(R.id.companyLogo);
                holder.messageCountView = (TextView) convertView.findViewById(R.id.textViewNumberMessages);
                holder.messagesLayout = (LinearLayout) convertView.findViewById(R.id.layoutMessages);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();

            }

            holder.teamMemberNameView.setText(this.members.get(position).getMemberName());
            holder.teamMemberAddressView.setText(this.members.get(position).getMemberAddress());
            holder.teamMemberPhoneView.setText(this.members.get(position).getMemberPhone());

            final SimpleDateFormat df = new SimpleDateFormat("MM/dd/yyyy");

            // Formats the date as two-digit month, two-digit day and four-digit year in the
            // default time zone.
            holder.lastContactDateView.setText(df.format(this.members.get(position).getLastContact()));

            // getCompanyLogoUrl must be non-null or equals throws; an empty URL shows the local
            // account drawable instead of loading an image.
            if (this.members.get(position).getCompanyLogoUrl().equals("")) {
                holder.companyLogoView.setBackground(ContextCompat.getDrawable(this.context, R.drawable.account));
            } else {
                ImageLoader.getInstance().displayImage(this.members.get(position).getCompanyLogoUrl(), holder.companyLogoView, imageOptions, loadingListener);
            }

            // Listeners are rebuilt on every bind so a recycled row acts on the member now at its
            // position.
            holder.companyLogoView.setOnClickListener(new OpenMessagesClickListener(this, member));
            // Clicks on the message count are taken but do nothing.
            holder.messageCountView.setOnClickListener(NoOpClickListener6.INSTANCE);
            holder.teamMemberPhoneView.setOnClickListener(new DialPhoneClickListener2(this, member));


            return convertView;
        }
    }

    /**
     * Caches one row's child views so recycled rows skip findViewById; stored as the row's tag in
     * getView.
     */
    static final class ViewHolder {
        TextView positionTitleView;
        TextView teamMemberNameView;
        TextView teamMemberPhoneView;
        TextView lastContactDateView;
        TextView teamMemberAddressView;
        ImageView companyLogoView;
        TextView messageCountView;
        LinearLayout messagesLayout;
    }

}
