/*
 * Shows the user's hubs from getMyHubs as a card list that can be reordered, and lets the user
 * create a new hub. onCreateView builds the RecyclerView with HubAdapter, attaches
 * HubSwipeCallback for long-press drag, and sends getMyHubs. The fragment is its own Retrofit
 * callback, so onResponse replaces adapter.hubs and redraws the list. The same request is sent
 * again from the refresh menu item and when a dialog targeting this fragment returns RESULT_OK.
 */
package com.veltelix.turnkeyagent;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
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
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;

import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HubSelectFragment extends BaseFragment implements Callback<ArrayList<HubsResponse>> {

    /**
     * Created in onCreateView; onResponse writes into it, so replies rely on the view having been
     * built.
     */
    private HubAdapter adapter;

    /**
     * Ignores any non-OK result, whatever the request code. An OK result reloads the whole hub
     * list rather than inserting the new hub locally.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK){
            return;
        }
        String response = data.getStringExtra("hubname");
        Call<ArrayList<HubsResponse>> listingsCall = ApiUtils.getAuthed(this.getHostActivity()).getMyHubs();
        listingsCall.enqueue(this);
    }
    public HubSelectFragment() {
    }

    /**
     * Creates the fragment with an empty arguments bundle; no per-instance data is passed in.
     */
    public static HubSelectFragment newInstance() {
        Bundle args = new Bundle();
        HubSelectFragment fragment = new HubSelectFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.rental_hub_draggable_cards, container, false);
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        ActionBar actionBar = ((ActivityAgent)getHostActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("My Boards");
        }

        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.hub_recycler);
        adapter = new HubAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        recyclerView.setAdapter(adapter);

        // Routes drag gestures to the adapter through the HubListListener interface, so moves edit
        // adapter.hubs directly.
        HubSwipeCallback swipeCallback = new HubSwipeCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(swipeCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        FloatingActionButton fab = (FloatingActionButton) rootView.findViewById(R.id.fab_1);
        fab.setOnClickListener(new HubAddClickListener(this));
        // Each view creation starts a fresh load; until the reply arrives, the adapter shows its
        // initial empty list.
        Call<ArrayList<HubsResponse>> listingsCall = ApiUtils.getAuthed(this.getHostActivity()).getMyHubs();
        listingsCall.enqueue(this);
        return rootView;
    }

    @Override
    public void onResponse(Call<ArrayList<HubsResponse>> call, Response<ArrayList<HubsResponse>> response) {
        // A non-successful status or a null body leaves the current list untouched. A good body
        // replaces the list object rather than being merged into it.
        if (response.isSuccessful()) {
            if (response.body() != null) {
                adapter.hubs = response.body();
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onFailure(Call<ArrayList<HubsResponse>> call, Throwable t) {
        // On a network or conversion failure, logs the error and shows a toast, keeping whatever
        // list is already on screen.
        Log.e("FHubSelectDraggable", t.toString());
        Toast.makeText(getHostActivity(), "Call Hub Response Failure", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clears items added by the host or by other fragments before inflating this screen's
        // menu, so only the hub menu shows.
        menu.clear();
        inflater.inflate(R.menu.menu_choose_a_hub, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The refresh item sends getMyHubs again, and its reply comes back through onResponse
        // above. The method returns false for every item after calling the superclass.
        if (item.getItemId() == R.id.action_refresh_choose_hub) {
            Call<ArrayList<HubsResponse>> listingsCall = ApiUtils.getAuthed(this.getHostActivity()).getMyHubs();
            listingsCall.enqueue(this);
        }
        super.onOptionsItemSelected(item);
        return false;
    }

    /**
     * Connects the drag callback to the owner of the list; all positions are adapter positions.
     */
    public interface HubListListener {
        boolean onItemMoved(int fromPosition, int toPosition);

        void onItemRemoved(int position);
    }

    /**
     * Renders one card per HubsResponse and holds the list that drag moves reorder. hubs starts
     * empty and is replaced wholesale on each load.
     */
    final class HubAdapter extends RecyclerView.Adapter implements HubListListener {

        /**
         * Reference to the outer fragment, used by HubItemClickListener2 to reach the fragment
         * manager.
         */
        final HubSelectFragment fragment = HubSelectFragment.this;
        ArrayList<HubsResponse> hubs = new ArrayList<>();

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder_, int position) {
            HubViewHolder holder = (HubViewHolder)holder_;
            // For example, a title "Lake House#TK42" displays as "Lake House"; a title without the
            // marker displays whole.
            HubsResponse hub = hubs.get(position);
            // show only the part of the title before the "#TK" marker
            holder.hubName.setText(hub.getTitle().split("#TK")[0]);
            holder.propertiesCount.setText(String.valueOf(hub.getListingCount()));
            // Displays one less than the server's member count, so 4 shows as 3.
            holder.membersCount.setText(String.valueOf(hub.getMemberCount() - 1));
            HubMessage message = hub.getLastMessage();
            // Rows are recycled, so both texts are cleared when a hub has no last message;
            // otherwise the previous hub's message would remain.
            if (message != null) {
                holder.lastMessageSender.setText(message.getUserName());
                holder.lastMessage.setText(": \"" + message.getBody() + "\"");
            } else {
                holder.lastMessageSender.setText("");
                holder.lastMessage.setText("");
            }

            // A new listener on each bind captures the hub at this position, so a recycled card
            // opens the hub now bound to it.
            holder.card.setOnClickListener(new HubItemClickListener2(this, hub));
        }

        @Override
        public int getItemCount() {
            // Counts a null list as zero items.
            if (hubs == null) {
                return 0;
            }
            return hubs.size();
        }


        /**
         * Moves one item by swapping neighbours step by step, which shifts every item in between.
         * For example, in [A,B,C,D] a move from 0 to 2 swaps (0,1) then (1,2), giving [B,C,A,D]. A
         * move from 2 to 0 swaps (2,1) then (1,0), giving [C,A,B,D]. The new order exists only in
         * this list; nothing here sends it to the server.
         */
        @Override
        public boolean onItemMoved(int fromPosition, int toPosition) {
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
            return true;
        }

        /**
         * Removes the item from the local list only; no server call is made here.
         */
        @Override
        public void onItemRemoved(int position) {
            hubs.remove(position);
            notifyItemRemoved(position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_hub_list, parent, false);
            return new HubViewHolder(itemView);
        }

        /**
         * Looks up the card's text views once per inflated row; card is the whole row, and it
         * receives the click listener.
         */
        final class HubViewHolder extends RecyclerView.ViewHolder {
            View card;
            TextView hubName;
            TextView propertiesCount;
            TextView membersCount;
            final TextView lastMessage;
            final TextView lastMessageSender;

            public HubViewHolder(View itemView) {
                super(itemView);
                hubName = (TextView) itemView.findViewById(R.id.textViewHubName);
                propertiesCount = (TextView) itemView.findViewById(R.id.textViewHubNumProperties);
                membersCount = (TextView) itemView.findViewById(R.id.textViewHubNumMembers);
                lastMessage = (TextView) itemView.findViewById(R.id.textViewLastMessage);
                lastMessageSender = (TextView) itemView.findViewById(R.id.textViewLastMessageSender);
                this.card = itemView;
            }
        }
    }

    /**
     * Lets the user drag cards up or down after a long press, reporting each move to the listener
     * as a pair of adapter positions.
     */
    final class HubSwipeCallback extends ItemTouchHelper.Callback {
        private final HubListListener listener;

        public HubSwipeCallback(HubListListener listener) {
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
            // Returning true tells ItemTouchHelper the move was applied, so dragging continues
            // from the new slot.
            listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        @Override
        public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            listener.onItemRemoved(viewHolder.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            // A drag starts from a long press anywhere on the card; no drag handle is needed.
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            // Swipe gestures are switched off, so the list responds only to long-press drag.
            return false;
        }
    }

}
