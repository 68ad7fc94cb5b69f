/*
 * Lets the user add one listing to one of their hubs. newInstance stores a ListingLoader in the
 * arguments, and onCreateView reads it back, builds the list with ShareHubAdapter and loads it
 * with getMyHubs, with the fragment as its own Retrofit callback. Tapping a row calls shareToHub,
 * which sends addListingToHub for that hub and the loader's listingId, then logs an analytics
 * event. The reply goes through addListingCallback, which shows a toast and reloads the list so
 * listing counts refresh.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class ShareToHubFragment extends BaseFragment implements Callback<ArrayList<HubsResponse>> {

    /**
     * Built in onCreateView; both the hub-list reply and addListingCallback's reload write into
     * it.
     */
    private ShareHubAdapter adapter;

    /**
     * Title of the hub whose add reply is being handled. Each reply sets it to its own hub's title
     * before the success toast reads it.
     */
    private String hubTitle = "";
    /**
     * Supplies the listingId being shared. It is read from the arguments in onCreateView, so
     * shareToHub depends on that having run first.
     */
    private ListingLoader listingController;

    /**
     * Reloads the hub list on any RESULT_OK, whatever the request code; other results are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        Call<ArrayList<HubsResponse>> hubsCall = ApiUtils.getAuthed(this.getHostActivity()).getMyHubs();
        hubsCall.enqueue(this);
    }

    public ShareToHubFragment() {
    }

    /**
     * The loader travels as a Parcelable in the arguments, so it is still there if the framework
     * recreates the fragment from its arguments.
     */
    public static ShareToHubFragment newInstance(ListingLoader listingController) {
        Bundle args = new Bundle();
        args.putParcelable("listingController", listingController);
        ShareToHubFragment fragment = new ShareToHubFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_hub_share_to_list, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        listingController = getArguments().getParcelable("listingController");
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.hub_recycler);
        adapter = new ShareHubAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // Draws vertical-list dividers between rows.
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);

        ShareSwipeCallback swipeCallback = new ShareSwipeCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);

        // Done hides the host's hub list panel through dismissKeyboard.
        Button doneButton = (Button) rootView.findViewById(R.id.doneButton);
        doneButton.setOnClickListener(new DoneClickListener2(this));
        Call<ArrayList<HubsResponse>> hubsCall = ApiUtils.getAuthed(this.getHostActivity()).getMyHubs();
        hubsCall.enqueue(this);
        return rootView;
    }

    /**
     * Acts only when the host is an ActivityAgent, hiding its hubsListLayout with
     * AppUtils.hideViewDown; any other host is left as it is.
     */
    void dismissKeyboard() {
        if (this.getHostActivity() instanceof ActivityAgent) {
            ActivityAgent agent = (ActivityAgent) this.getHostActivity();
            AppUtils.hideViewDown(agent.hubsListLayout, agent);
        }
    }

    @Override
    public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
        // A failed status or a null body keeps the current rows; a good body replaces the list
        // object.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                adapter.hubs = response.body();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
        Log.e("FHubSelectDraggable", t.toString());
        Toast.makeText(getHostActivity(), "Call Hub Response Failure", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Drops menu items from the host before inflating the hub-choosing menu.
        menu.clear();
        inflater.inflate(R.menu.menu_choose_a_hub, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item sends getMyHubs again; every item returns false after the superclass
        // call.
        if (item.getItemId() == R.id.action_refresh_choose_hub) {
            Call<ArrayList<HubsResponse>> hubsCall = ApiUtils.getAuthed(this.getHostActivity()).getMyHubs();
            hubsCall.enqueue(this);
        }
        super.onOptionsItemSelected(item);
        return false;
    }

    /**
     * Unlike HubListListener, onItemMoved here returns nothing; ShareSwipeCallback reports true on
     * its own.
     */
    public interface ShareListListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemRemoved(int position);
    }

    final class ShareHubAdapter extends RecyclerView.Adapter implements ShareListListener {

        /**
         * Starts empty and is replaced wholesale by each successful getMyHubs reply.
         */
        ArrayList<HubsResponse> hubs = new ArrayList<>();

        /**
         * Sends the add-listing request, then logs the analytics event straight away, before any
         * reply arrives.
         */
        void shareToHub(HubsResponse hub) {
            // Captured as a final local so the callback below can copy it into the shared hubTitle
            // when this call's reply arrives.
            final String title = hub.getTitle();
            Call<String> addListingCall = ApiUtils.getAuthed(getActivity()).addListingToHub(hub.getId(), listingController.listingId);
            addListingCall.enqueue(new Callback<String>() {
                @Override
                public void onResponse(Call<String> call, Response<String> response) {
                    hubTitle = title;
                    addListingCallback.onResponse(call, response);
                }

                @Override
                public void onFailure(Call<String> call, Throwable t) {
                    // A failure does not set hubTitle, and the failure toast names no hub.
                    addListingCallback.onFailure(call, t);
                }
            });

	        // The host must be both an AgentActivityCallbacks and an ActivityAgent, or these casts throw.
	        FirebaseAnalytics firebaseAnalytics = ((AgentActivityCallbacks) getHostActivity()).getAnalytics();
	        Bundle params = new Bundle();
	        // Converts to seconds by integer division, so 1,500 ms becomes 1.
	        long start_date_time = System.currentTimeMillis() / 1000;
	        long agentId = ((ActivityAgent) getHostActivity()).account.getId();
	        long listingId = listingController.listingId;
	        long hubId = hub.getId();
	        String start_date = Long.toString(start_date_time);
	        String agent_id = Long.toString(agentId);
	        String listing_id = Long.toString(listingId);
	        String hub_id = Long.toString(hubId);
	        // item_id holds the agent id and location holds the listing id; all values are decimal
	        // strings.
	        params.putString("start_date", start_date);
	        params.putString("item_id", agent_id);
	        params.putString("location", listing_id);
	        params.putString("HUB_SHARED_TO", hub_id);
	        firebaseAnalytics.logEvent("SHARE_BOARD", params);

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
            ShareHubViewHolder holder = (ShareHubViewHolder)holder_;
            HubsResponse hub = hubs.get(position);
            // Unlike HubSelectFragment, this shows the full title, and the last message appears
            // without its sender.
            holder.hubName.setText(hub.getTitle());
            holder.propertiesCount.setText(String.valueOf(hub.getListingCount()));
            // Shows one less than the member count, as the board list does.
            holder.membersCount.setText(String.valueOf(hub.getMemberCount() - 1));
            HubMessage message = hub.getLastMessage();
            if (message != null) {
                holder.lastMessage.setText("\"" + message.getBody() + "\"");
            } else {
                holder.lastMessage.setText("");
            }

            // A listener on each bind captures this row's hub, so a recycled row shares to the hub
            // it currently shows.
            holder.itemView.setOnClickListener(new ShareHubClickListener2(this, hub));
        }

        @Override
        public int getItemCount() {
            // Counts a null list as empty.
            if (hubs == null) {
                return 0;
            }
            return hubs.size();
        }


        /**
         * Uses the same neighbour-swap move as the board list: moving index 3 to 1 in [A,B,C,D]
         * gives [A,D,B,C]. The new order exists only in this local list.
         */
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            if (fromPosition < toPosition) {
                for (int i = fromPosition; i < toPosition; i++) {
                    Collections.swap(hubs, i, i + 1);
                }
            } else {
                for (int i = fromPosition; i > toPosition; i--) {
                    Collections.swap(hubs, i, i - 1);
                }
            }
            notifyItemMoved(fromPosition, toPosition);
        }

        @Override
        public void onItemRemoved(int position) {
            // Only the local list changes; no request is sent.
            hubs.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_hub_list_share, parent, false);
            return new ShareHubViewHolder(itemView);
        }

        /**
         * Holds a row's text views, found once at inflation; itemView is the row that receives the
         * click listener.
         */
        final class ShareHubViewHolder extends RecyclerView.ViewHolder {
            final View itemView;
            final TextView hubName;
            final TextView propertiesCount;
            final TextView membersCount;
            final TextView lastMessage;
            private TextView addToHubLabel;

            public ShareHubViewHolder(View itemView) {
                super(itemView);
                hubName = (TextView) itemView.findViewById(R.id.textViewHubName);
                propertiesCount = (TextView) itemView.findViewById(R.id.textViewHubNumProperties);
                membersCount = (TextView) itemView.findViewById(R.id.textViewHubNumMembers);
                addToHubLabel = (TextView) itemView.findViewById(R.id.textViewAddToHub);
                lastMessage = (TextView) itemView.findViewById(R.id.textViewLastMessage);
                this.itemView = itemView;
            }
        }
    }

    /**
     * Same drag setup as HubSwipeCallback: long-press drag up or down, with swiping switched off.
     */
    final class ShareSwipeCallback extends ItemTouchHelper.Callback {
        private final ShareListListener listener;

        public ShareSwipeCallback(ShareListListener listener) {
            this.listener = listener;
        }

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            int swipeFlags = ItemTouchHelper.START | ItemTouchHelper.END;
            return makeMovementFlags(dragFlags, swipeFlags);
        }

        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            // Reports the move as done so dragging continues from the new position.
            listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            listener.onItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return false;
        }
    }

    /**
     * On a reply, shows the replying hub's title and reloads the hubs so their listing counts
     * refresh.
     */
    private final Callback<String> addListingCallback = new Callback<String>() {
        // A reply that arrives after detach has no activity for the toast or for the authed API,
        // so the method returns without reloading.
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (getActivity() == null) {
                return;
            }
            // Any HTTP reply, successful or not, continues to the reload below.
            if (response.isSuccessful()) {
                Toast.makeText(getActivity(), "Added to " + hubTitle, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Failed to add Listing to Hub", Toast.LENGTH_LONG).show();
            }
            Call<ArrayList<HubsResponse>> hubsCall = ApiUtils.getAuthed(getActivity()).getMyHubs();
            hubsCall.enqueue(ShareToHubFragment.this);
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            // A network failure logs the error and shows a toast but does not reload the list.
            Log.e("ActivityBuyer", t.toString());
            Toast.makeText(getActivity(), "Failed to add Listing to Hub", Toast.LENGTH_LONG).show();
        }
    };
}
