/*
 * Shows one hub: its title in the action bar, a list of its listings, and an overlay frame that
 * hosts chat, member, listing, photo and contact screens as child fragments. onCreateView requests
 * the hub's listing ids. Each row then fetches its own listing on first bind, keeps it in a
 * soft-reference cache, and rebinds when the reply arrives. Dragging a row reorders ids only on
 * the device, while swiping sends a remove request and drops the row at once. The overlay layouts
 * stack in fixed pairs, and onBackPressed slides them away top layer first before leaving for the
 * hub selection screen.
 */
package com.veltelix.turnkeyagent;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.LongSparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.databinding.ListingCardBinding;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public final class HubDetailFragment extends BaseFragment
    implements Callback<ArrayList<Long>>{

    /**
     * Read from the arguments in onCreateView. Its id keys every hub request, and its title feeds
     * the action bar and the toasts.
     */
    private HubsResponse hubResponse;
    private ListingAdapter adapter;
    private TextView noBoardsText;
    private FrameLayout detailsLayout;
    /**
     * Overlay layers: detailsLayout hosts the chat, people and listing screens. photoGridLayout
     * and contactMessageLayout slide in over it, and photoPagerLayout slides in over the grid.
     */
    private LinearLayout photoPagerLayout,photoGridLayout,contactMessageLayout ;

    /**
     * The hub travels as a Parcelable under the same key that onCreateView reads back, so the two
     * keys must stay in step.
     */
    public static HubDetailFragment newInstance (HubsResponse hub) {
        Bundle args = new Bundle();
        args.putParcelable("hub_response_selected", hub);
        HubDetailFragment fragment = new HubDetailFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.rental_hub_display_selected_recycler, container, false);
        // Enables the options menu callbacks, so onCreateOptionsMenu can put the hub menu in place
        // of the host's.
        setHasOptionsMenu(true);
        hubResponse = getArguments().getParcelable("hub_response_selected");

        detailsLayout = view.findViewById(R.id.frameLayoutDetails);
        photoPagerLayout =(LinearLayout) view.findViewById(R.id.imagePagerPhotoLayout);
        photoGridLayout = (LinearLayout) view.findViewById(R.id.gridPhotoLayout);
        contactMessageLayout = view.findViewById(R.id.layoutContactMessage);
        TextView peopleOnBoardLayout = view.findViewById(R.id.layoutPeopleInBoard);
        TextView boardChatLayout =view.findViewById(R.id.layoutBoardChat);
        noBoardsText = view.findViewById(R.id.textViewNoBoards);
        // The host must be an ActivityAgent, or this cast throws.
        android.support.v7.app.ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
        if (actionBar != null) {
            // Shows only the text before the first "#TK" marker: a title of "Harbor Lofts#TK7"
            // becomes "Harbor Lofts", and a title without the marker is shown whole.
            actionBar.setTitle(hubResponse.getTitle().split("#TK")[0]);
        }

        RecyclerView recyclerView = view.findViewById(R.id.hub_property_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        // The adapter takes its inflater from the activity in its constructor, so it has to be
        // built here while the fragment is attached.
        adapter = new ListingAdapter();
        DividerItemDecoration decoration = new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(decoration);
        recyclerView.setAdapter(adapter);
        // The adapter itself is passed as the move listener, so drags and swipes edit listingIds
        // directly.
        SwipeDragCallback callback = new SwipeDragCallback(adapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(recyclerView);

        boardChatLayout.setOnClickListener(new ChatClickListener(this));
        // The reply arrives in onResponse below, which fills the adapter's id list. The listings
        // themselves are then loaded row by row.
        ApiUtils.getAuthed(getHostActivity()).getListingHubListings(hubResponse.getId()).enqueue(this);
        peopleOnBoardLayout.setOnClickListener(new PeopleClickListener(this));
        return view;
    }

    /**
     * Opens the hub chat in the details overlay. onBackPressed looks the chat up by the tag
     * "messages" to stop its polling, so that tag must not change.
     */
    final void showChat(){
        android.support.v7.app.ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle(hubResponse.getTitle()+" chat");
        }
        android.app.Fragment hubMessagesFragment = HubMessagesFragment2.newInstance(hubResponse.getId(),hubResponse.getTitle());
        getChildFragmentManager()
                .beginTransaction()
                .replace(detailsLayout.getId(), hubMessagesFragment, "messages")
                .addToBackStack("Selected Hub")
                .commit();
        AppUtils.showViewUp(detailsLayout,getHostActivity());
    }

    /**
     * Opens the member screen in the overlay and hands it the whole hub under the key
     * "hubsResponse". Unlike the chat, this fragment gets no tag.
     */
    final void showPeople(){
        android.support.v7.app.ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
        if (actionBar != null) {
            actionBar.setTitle("People in "+hubResponse.getTitle());
        }
        PeopleOnBoardFragment peopleOnBoardFragment = new PeopleOnBoardFragment();
        Bundle args = new Bundle();
        args.putParcelable("hubsResponse", hubResponse);
        peopleOnBoardFragment.setArguments(args);

                getChildFragmentManager()
                .beginTransaction()
                .replace(detailsLayout.getId(), peopleOnBoardFragment)
                .addToBackStack("People on Board")
                .commit();
        AppUtils.showViewUp(detailsLayout,getHostActivity());
    }

    /**
     * Closes the topmost overlay. It checks the contact form first, then the photo pager, then the
     * photo grid, then the details frame, because each higher layer sits over a lower one. Each
     * slide-out names the layer to reveal underneath, matching the pair used to slide it in. Only
     * when no overlay is visible does it leave this hub for the hub selection screen. Every path
     * returns true, so the host never handles back on its own.
     */
    @Override
    public final boolean onBackPressed() {
        if (contactMessageLayout!=null && contactMessageLayout.getVisibility()==View.VISIBLE){
            AppUtils.slideOutViewsDown(contactMessageLayout,detailsLayout,getHostActivity());
            return true;
        }
        else if (photoPagerLayout!=null && photoPagerLayout.getVisibility()==View.VISIBLE){
            AppUtils.slideOutViewsDown(photoPagerLayout, photoGridLayout, getHostActivity());
            return true;
        }
        else if (photoGridLayout!=null && photoGridLayout.getVisibility()==View.VISIBLE) {
            AppUtils.slideOutViewsDown(photoGridLayout, detailsLayout, getHostActivity());
            return true;
        }

        else if (detailsLayout!=null && detailsLayout.getVisibility()==View.VISIBLE) {
            // Closing the details frame resets the title to "Properties in" plus the full hub
            // title, not the shortened form set on first load.
            android.support.v7.app.ActionBar actionBar = ((ActivityAgent) getHostActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle("Properties in "+hubResponse.getTitle());
            }
            // When no HubMessagesFragment2 is found under this tag, no polling is touched.
            android.app.Fragment hubFrag = getChildFragmentManager().findFragmentByTag("messages");
            if (hubFrag instanceof HubMessagesFragment2) {
                HubMessagesFragment2 messagesFragment = (HubMessagesFragment2) hubFrag;
                if (messagesFragment.pollingState != null) {
                    // stop polling the hub's chat messages
                    HubMessagesFragment2.PollingState pollingState = messagesFragment.pollingState;
                    // cancel(true) may interrupt a refresh that is already running. shutdown then
                    // stops the executor from taking new tasks.
                    pollingState.refreshTask.cancel(true);
                    pollingState.executor.shutdown();
                }
            }
            AppUtils.hideViewDown(detailsLayout, getHostActivity());
            return true;
        }

        // No overlay is open, so this fragment is replaced in the activity's container by the hub
        // list, with no back stack entry.
        android.app.Fragment fragment = HubSelectFragment.newInstance();
        getFragmentManager()
                .beginTransaction()
                .replace(R.id.frame_container_1,fragment)
                .commit();
        return true;
    }

    /**
     * The empty-hub text changes only for a successful reply with a body, but the adapter takes
     * the body every time. A null body leaves listingIds null, which getItemCount reads as zero
     * rows. The menu's refresh also lands here, and because listingCache is kept, listings already
     * loaded show again without new requests.
     */
    @Override
    public final void onResponse(Call<ArrayList<Long>> call, Response<ArrayList<Long>> response) {
        if(response.isSuccessful() && response.body() != null) {
            if (response.body().size() > 0) {
                noBoardsText.setVisibility(View.GONE);
            } else {
                noBoardsText.setVisibility(View.VISIBLE);
            }
        }
        adapter.listingIds = response.body();
        adapter.notifyDataSetChanged();
    }

    @Override
    public final void onFailure(Call<ArrayList<Long>> call, Throwable t) {
        Log.e("FHubDisplaySelected", t.toString());
        Toast.makeText(getHostActivity(), "Callback Failure", Toast.LENGTH_LONG).show();
    }

    /**
     * With RESULT_OK, request 11 and request 10 each show a toast, and the second one names the
     * hub. A result code of 20 shows the failure toast whatever the request code. Any other
     * combination does nothing.
     */
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == android.app.Activity.RESULT_OK) {
            switch (requestCode) {
                case 11:
                    Toast.makeText(getHostActivity(), "Test", Toast.LENGTH_SHORT).show();
                    break;
                case 10:
                    data.getStringArrayListExtra("com.Veltelix.friendName");
                    Toast.makeText(getHostActivity(), "Added friend to " + hubResponse.getTitle(),
                            Toast.LENGTH_SHORT).show();
                    break;
            }
        } else if (resultCode == 20) {
            Toast.makeText(getHostActivity(), "Failed to add friend to " + hubResponse.getTitle(),
                    Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Serves the remove request sent by each swipe. It only reports the outcome, because the row
     * has already left the list by the time it runs.
     */
    private final Callback<String> removeListingCallback
            = new Callback<String>() {

        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (response.isSuccessful() && response.body() != null) {
                Toast.makeText(getActivity(), "Removed Listing from " + hubResponse.getTitle(),
                        Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Log.e("FHubDisplaySelected", t.toString());
            Toast.makeText(getActivity(), "Callback Remove Listing Failure",
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * menu.clear() drops items added by the host or a parent, so only the hub menu shows.
     */
    @Override
    public final void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu,inflater);
        menu.clear();
        inflater.inflate(R.menu.menu_selected_hub, menu);
    }

    /**
     * Delete hands off to deleteHubCallback, which leaves for the hub list only on success.
     * Refresh reuses this fragment as the callback, so onResponse replaces the id list. Returning
     * false reports the item as not consumed.
     */
    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionDeleteHub:
                ApiUtils.getAuthed(getHostActivity()).deleteListingHub(hubResponse.getId()).enqueue(deleteHubCallback);
                break;
            case R.id.action_refresh:
                ApiUtils.getAuthed(getHostActivity()).getListingHubListings(hubResponse.getId()).enqueue(this);
                break;
        }
        return false;
    }

    /**
     * On a successful delete with a body, shows a toast and swaps in the hub selection screen. A
     * failed or empty reply leaves this screen in place.
     */
    private Callback<String> deleteHubCallback = new Callback<String>() {
        @Override
        public void onResponse(Call<String> call, Response<String> response) {
            if (response.isSuccessful() && response.body() != null) {
                Toast.makeText(getActivity(), hubResponse.getTitle() + " Deleted",
                        Toast.LENGTH_SHORT).show();

                android.app.Fragment hubSelectedFragment = HubSelectFragment
                        .newInstance();
                getFragmentManager()
                        .beginTransaction()
                        .replace(R.id.frame_container_1, hubSelectedFragment)
                        .commit();
            }
        }

        @Override
        public void onFailure(Call<String> call, Throwable t) {
            Log.e("FHubDisplaySelected", t.toString());
            Toast.makeText(getActivity(), "Callback Delete Hub Failure",
                    Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Contract between SwipeDragCallback and ListingAdapter. The positions are adapter positions
     * taken at the moment of the gesture.
     */
    public interface OnItemMoveListener {
        void onItemMoved(int fromPosition, int toPosition);

        void onItemSwiped(int position);
    }

    /**
     * Holds the hub's listing ids in display order and resolves each id to a Listing on demand. It
     * is its own callback for single-listing requests, so every such reply lands in onResponse
     * below.
     */
    public final class ListingAdapter extends RecyclerView.Adapter implements OnItemMoveListener, Callback<Entity<Listing>> {
        private LayoutInflater inflater;
        /**
         * Keyed by listing id. Soft references let the system reclaim listings under memory
         * pressure, and the next bind for a reclaimed id fetches it again.
         */
        private final LongSparseArray<SoftReference<Listing>> listingCache = new LongSparseArray();
        /**
         * The order here is the row order. The fragment's onResponse replaces the whole list,
         * while moves and swipes edit it in place.
         */
        ArrayList<Long> listingIds = new ArrayList();

        @Override
        public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ListingViewHolder(ListingCardBinding.inflate(this.inflater, parent));
        }

        /**
         * A cached listing is bound with its cover image and click handlers. On a miss, every text
         * field, image request and listener is cleared first, so a recycled holder never shows or
         * acts on the previous row's listing. The listing is then requested, and onResponse
         * triggers a rebind of this position.
         */
        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            ListingViewHolder listingHolder = (ListingViewHolder)holder;
            long listingId = this.listingIds.get(position);
            SoftReference<Listing> listingRef = this.listingCache.get(listingId);
            Listing listing = listingRef != null ? listingRef.get() : null;
            if (listing != null) {
                ListingCardBinding binding = listingHolder.binding;
                binding.setListing(listing);
                com.squareup.picasso.Picasso.with(HubDetailFragment.this.getActivity()).load(listing.getCoverPhotoUrl()).into(binding.coverImage);
                // The listener captures this row's id and listing, so a later tap opens exactly
                // what was bound.
                binding.root.setOnClickListener(new ListingClickListener2(this, listingId, listing));
                binding.primaryCountButton.setOnClickListener(new PrimaryCountClickListener(binding,listingHolder));
                binding.secondaryCountButton.setOnClickListener(new SecondaryCountClickListener(binding,listingHolder));
            }
            else {
                ListingCardBinding binding = listingHolder.binding;
                binding.priceText.setText("");
                binding.detailsText.setText("");
                binding.addressText.setText("");
                com.squareup.picasso.Picasso.with(HubDetailFragment.this.getActivity()).cancelRequest(binding.coverImage);
                binding.coverImage.setImageDrawable(null);
                binding.root.setOnClickListener(null);
                binding.primaryCountButton.setOnClickListener(null);
                binding.secondaryCountButton.setOnClickListener(null);
                ApiUtils.getAuthed(HubDetailFragment.this.getActivity()).getListing(listingId).enqueue(this);
            }
        }

        @Override
        public final int getItemCount() {
            // listingIds is null after a reply with no body, and that case counts as an empty
            // list.
            return this.listingIds == null ? 0 : this.listingIds.size();
        }

        /**
         * Caches the listing and redraws only its row, found by id. indexOf returns the first
         * match, so an id listed twice gets only its first row redrawn. If the row was swiped away
         * meanwhile, the index is -1 and nothing is notified, though the listing stays cached.
         */
        @Override
        public final void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
            if (response.isSuccessful() && response.body() != null) {
                Entity<Listing> entry = response.body();
                this.listingCache.put(entry.getId(), new SoftReference(entry.getValue()));
                int index = this.listingIds.indexOf(entry.getId());
                if (index >= 0) {
                    this.notifyItemChanged(index);
                }
            }

        }

        @Override
        public final void onFailure(Call<Entity<Listing>> call, Throwable t) {
            Log.e("FHubDisplaySelected", t.toString());
            Toast.makeText(HubDetailFragment.this.getActivity(), "Call Listing Failure", Toast.LENGTH_LONG).show();
        }

        /**
         * Opens the full listing in the details overlay and passes along the listing already
         * loaded together with its id. The transaction goes on the back stack under the same name
         * as the chat.
         */
        public final void openListing(long listingId, Listing listing) {
            android.app.Fragment savedFragment = SavedListingFragment.newInstance(new ListingLoader(listingId, listing));
            HubDetailFragment.this.getChildFragmentManager().beginTransaction().replace(detailsLayout.getId(), savedFragment).addToBackStack("Selected Hub").commit();
            AppUtils.showViewUp(detailsLayout, HubDetailFragment.this.getHostActivity());
        }

        /**
         * Besides the binding, keeps the two toggle flags that togglePrimaryCount and
         * toggleSecondaryCount read and flip for this holder.
         */
        final class ListingViewHolder extends RecyclerView.ViewHolder {
            private final ListingCardBinding binding;
            boolean primaryToggled=false;
            boolean secondaryToggled=false;

            public ListingViewHolder(ListingCardBinding binding) {
                super(binding.root);
                this.binding = binding;
            }
        }

        /**
         * Moves one id by adjacent swaps, so every id in between shifts by one place, matching
         * notifyItemMoved. Example: ids [a,b,c,d] moved from 1 to 3 swap positions 1-2 and then
         * 2-3, giving [a,c,d,b]; moving from 3 to 1 undoes that. The new order is kept only on the
         * device.
         */
        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            int i;
            if (fromPosition < toPosition) {
                i = fromPosition;

                for(int target = toPosition; i < target; ++i) {
                    Collections.swap(this.listingIds, i, i + 1);
                }
            } else {
                i = fromPosition;

                for(int target = toPosition; i > target; --i) {
                    Collections.swap(this.listingIds, i, i - 1);
                }
            }

            this.notifyItemMoved(fromPosition, toPosition);
        }

        /**
         * The id is read before the removal because remove shifts the later ids down. The row goes
         * at once, without waiting for the server, and removeListingCallback only reports the
         * result.
         */
        @Override
        public void onItemSwiped(int position) {
            ApiUtils.getAuthed(HubDetailFragment.this.getActivity())
                    .removeListingFromHub(HubDetailFragment.this.hubResponse.getId(), this.listingIds.get(position).longValue())
                    .enqueue(HubDetailFragment.this.removeListingCallback);
            this.listingIds.remove(position);
            this.notifyItemRemoved(position);
        }

        /**
         * Reads the inflater from the activity, so the adapter must be created while the fragment
         * is attached.
         */
        public ListingAdapter() {
            this.inflater =  HubDetailFragment.this.getActivity().getLayoutInflater();
        }
    }

    /**
     * Flips the primary count: a second tap takes back the first, and turning primary on takes
     * back an active secondary, so at most one of the two is on per holder. Example: primary 5 and
     * secondary 3 with secondary on; a tap makes primary 6 and secondary 2, and another tap makes
     * primary 5 and leaves secondary at 2. Text that does not parse as an int is caught and
     * logged.
     */
    static void togglePrimaryCount(ListingCardBinding binding,ListingAdapter.ListingViewHolder listingHolder){
        try{
            int primaryCount = Integer.parseInt(binding.primaryCountText.getText().toString());
            if (listingHolder.primaryToggled){
                primaryCount -= 1;
                binding.primaryCountText.setText(String.valueOf(primaryCount));
                listingHolder.primaryToggled=false;
            }
            else{
                primaryCount+=1;
                binding.primaryCountText.setText(String.valueOf(primaryCount));
                listingHolder.primaryToggled=true;
                if (listingHolder.secondaryToggled){
                    int secondaryCount = Integer.parseInt(binding.secondaryCountText.getText().toString());
                    secondaryCount-=1;
                    binding.secondaryCountText.setText(String.valueOf(secondaryCount));
                    listingHolder.secondaryToggled=false;
                }
            }

        }
        catch (Exception e){
            Log.d("fail pul count",e.getMessage());
        }
    }
    /**
     * Mirror of togglePrimaryCount with the roles swapped: it flips the secondary count and takes
     * back an active primary.
     */
    static void toggleSecondaryCount(ListingCardBinding binding,ListingAdapter.ListingViewHolder listingHolder){
        try{
            int secondaryCount = Integer.parseInt(binding.secondaryCountText.getText().toString());
            if (listingHolder.secondaryToggled){
                secondaryCount -= 1;
                binding.secondaryCountText.setText(String.valueOf(secondaryCount));
                listingHolder.secondaryToggled=false;
            }
            else{
                secondaryCount+=1;
                binding.secondaryCountText.setText(String.valueOf(secondaryCount));
                listingHolder.secondaryToggled=true;
                if (listingHolder.primaryToggled){
                    int primaryCount = Integer.parseInt(binding.primaryCountText.getText().toString());
                    primaryCount-=1;
                    binding.primaryCountText.setText(String.valueOf(primaryCount));
                    listingHolder.primaryToggled=false;
                }
            }
        }
        catch (Exception e){
            Log.d("fail pul count",e.getMessage());
        }
    }

    /**
     * Lets rows be dragged up or down after a long press and swiped sideways in either direction.
     * Both gestures are passed on to the adapter's move listener.
     */
    final class SwipeDragCallback extends ItemTouchHelper.Callback {
        private final OnItemMoveListener listener;

        @Override
        public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
            return makeMovementFlags(ItemTouchHelper.UP | ItemTouchHelper.DOWN, ItemTouchHelper.START | ItemTouchHelper.END);
        }

        /**
         * Returning true tells ItemTouchHelper the move was applied, so the dragged row stays at
         * its new position.
         */
        @Override
        public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
            this.listener.onItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }

        /**
         * Both swipe directions are handled the same way: the row is removed.
         */
        @Override
        public void onSwiped(RecyclerView.ViewHolder source, int direction) {
            this.listener.onItemSwiped(source.getAdapterPosition());
        }

        @Override
        public boolean isLongPressDragEnabled() {
            return true;
        }

        @Override
        public boolean isItemViewSwipeEnabled() {
            return true;
        }

        public SwipeDragCallback(OnItemMoveListener listener) {
            this.listener = listener;
        }
    }

    /**
     * Fills the grid layer with the listing's photos and slides it up over the details frame. This
     * transaction is not on the back stack; onBackPressed slides the grid back down to reveal the
     * details.
     */
    void showGridPhoto (ListingLoader listing){
        Fragment gridFragment = GridPhotoFragment.newInstance(listing);

        getChildFragmentManager()
                .beginTransaction()
                .replace(photoGridLayout.getId(), gridFragment, "Universal Grid Photo")
                .commit();
        AppUtils.slideInViewsUp(detailsLayout, photoGridLayout, getHostActivity());
    }

    /**
     * Opens the photo pager over the grid with the given arguments. Back returns to the grid.
     */
    void showPhotoPager (Bundle args){
        Fragment pagerFragment = new PhotoViewerFragment();
        pagerFragment.setArguments(args);

        getChildFragmentManager()
                .beginTransaction()
                .replace(photoPagerLayout.getId(), pagerFragment, "Universal View Pager")
                .commit();
        AppUtils.slideInViewsUp(photoGridLayout,photoPagerLayout,getHostActivity());
    }

    /**
     * Puts the quote request form in the contact layer over the details frame. Back slides it out
     * and reveals the details again.
     */
    protected final void showContactAgent(Bundle args){
        Fragment contactFragment = new RequestQuoteFragment();
        contactFragment.setArguments(args);

        getChildFragmentManager()
                .beginTransaction()
                .replace(contactMessageLayout.getId(), contactFragment,"Contact Agent")
                .commit();
        AppUtils.slideInViewsUp(detailsLayout,contactMessageLayout,getHostActivity());
    }

    /**
     * Uses the same layer and back handling as showContactAgent, but with the lender contact form.
     */
    protected final void showContactLender(Bundle args) {
        Fragment contactFragment = new ContactLenderFragment();
        contactFragment.setArguments(args);

        getChildFragmentManager()
                .beginTransaction()
                .replace(contactMessageLayout.getId(), contactFragment,"Contact Lender")
                .commit();
        AppUtils.slideInViewsUp(detailsLayout,contactMessageLayout,getHostActivity());
    }
}
