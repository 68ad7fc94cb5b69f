/*
 * Wraps one listing ID and hands its listing, shared-listing form, favorite flag or photos to
 * listeners. They get the value at once from cached fields, or after an authenticated Retrofit
 * fetch completes. Listeners waiting on a fetch are queued in per-kind lists. Each successful
 * response stores the result, calls every queued listener of its kind and clears that list, so
 * later requests are served from the cache. Parceling keeps the cached data and ID but not the
 * queued listeners.
 */
package com.veltelix.turnkeyagent;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.OrderedPhoto;
import com.veltelix.turnkeycore.Model.SharedListingInterface;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Helper class that allows listeners to be added for sharedListing, favorite status, and photos
 * independent of whether the data has yet to be loaded or already exists in the local state.
 */
public final class ListingLoader implements Parcelable, Callback<Entity<Listing>> {
    /**
     * Set only by the MapResponse constructor or from a parcel. When present, loadSharedListing
     * answers from it without any request.
     */
    private MapResponse mapResponse;
    private Listing listing;
    /**
     * Used as the request key for every fetch, so each constructor sets it.
     */
    long listingId;
    /**
     * Null means unknown; writeToParcel keeps that distinct from false with a three-value byte.
     */
    Boolean favorited;
    private ArrayList<OrderedPhoto> photos;

    private ArrayList<SharedListingListener> sharedListingCallbacks = new ArrayList<SharedListingListener>();
    private ArrayList<ListingListener> listingCallbacks = new ArrayList<ListingListener>();
    /**
     * Drained only by favoriteStatusCallback, and only on a successful non-null response.
     */
    ArrayList<FavoriteStatusListener> favoriteCallbacks = new ArrayList<FavoriteStatusListener>();
    private ArrayList<PhotosListener> photoCallbacks = new ArrayList<PhotosListener>();

    public static final Creator<ListingLoader> CREATOR = new Creator<ListingLoader>() {
        @Override
        public ListingLoader createFromParcel(Parcel in) {
            return new ListingLoader(in);
        }

        @Override
        public ListingLoader[] newArray(int size) {
            return new ListingLoader[size];
        }
    };

    /**
     * Stores the boolean, notifies each queued favorite listener once and empties the list. A
     * failure or empty body leaves favorited and the queue unchanged.
     */
    Callback<Boolean> favoriteStatusCallback = new Callback<Boolean>() {
        @Override
        public void onResponse(Call<Boolean> call, Response<Boolean> response) {
            if (response.isSuccessful() && response.body() != null) {
                favorited = response.body();
                for (FavoriteStatusListener listener : favoriteCallbacks) {
                    listener.onFavoritedLoaded(favorited);
                }
                favoriteCallbacks.clear();
            }
        }

        @Override
        public void onFailure(Call<Boolean> call, Throwable t) {
        }
    };
    /**
     * Same pattern for photos. A failed call keeps the listeners queued and photos still null, so
     * the next loadPhotos enqueues a new request.
     */
    private Callback<ArrayList<OrderedPhoto>> photosCallback = new Callback<ArrayList<OrderedPhoto>>() {
        @Override
        public void onResponse(Call<ArrayList<OrderedPhoto>> call, Response<ArrayList<OrderedPhoto>> response) {
            if (response.isSuccessful() && response.body() != null) {
                photos = response.body();
                for (PhotosListener listener : photoCallbacks) {
                    listener.onPhotosLoaded(photos);
                }
                photoCallbacks.clear();
            }
        }

        @Override
        public void onFailure(Call<ArrayList<OrderedPhoto>> call, Throwable t) {
        }
    };

    public ListingLoader(MapResponse mapResponse) {
        this.mapResponse = mapResponse;
        this.listingId = mapResponse.getListingId();
    }

    public ListingLoader(long listingId) {
        this.listingId = listingId;
    }

    public ListingLoader(long listingId, Listing listing) {
        this.listingId = listingId;
        this.listing = listing;
    }

    /**
     * Must read fields in the exact order writeToParcel writes them: mapResponse, listing,
     * listingId, the favorite byte, then photos.
     */
    protected ListingLoader(Parcel in) {
        mapResponse = in.readParcelable(MapResponse.class.getClassLoader());
        listing = in.readParcelable(Listing.class.getClassLoader());
        listingId = in.readLong();
        byte tmpFavorited = in.readByte();
        // Decodes the byte: 0 gives null, 1 gives true, and 2 gives false because 2 == 1 is false.
        favorited = tmpFavorited == 0 ? null : tmpFavorited == 1;
        photos = in.readArrayList(OrderedPhoto.class.getClassLoader());
    }

    public ListingLoader(Entity<Listing> entity) {
        this.listing = entity.getValue();
        this.listingId = entity.getId();
    }

    /**
     * A cached MapResponse is checked before a Listing; both are passed as SharedListingInterface,
     * and either one avoids a fetch.
     */
    public void loadSharedListing(Context context, SharedListingListener sharedListing) {
        if (mapResponse != null) {
            sharedListing.onSharedListingLoaded(mapResponse);
        } else if (listing != null) {
            sharedListing.onSharedListingLoaded(listing);
        } else {
            sharedListingCallbacks.add(sharedListing);
            // Each uncached call enqueues its own request. Two calls before a response send two
            // requests, and the first response already drains both listener lists.
            Call<Entity<Listing>> sharedListingCall = ApiUtils.getAuthed(context).getListing(listingId);
            sharedListingCall.enqueue(this);
        }
    }

    /**
     * Only a full Listing satisfies this, and a cached MapResponse is ignored. A loader built from
     * a MapResponse therefore fetches here on its first call.
     */
    public void loadListing(Context context, ListingListener listing) {
        if (this.listing != null) {
            listing.onListingLoaded(this.listing);
        } else {
            listingCallbacks.add(listing);
            Call<Entity<Listing>> listingCall = ApiUtils.getAuthed(context).getListing(listingId);
            listingCall.enqueue(this);
        }
    }

    public void loadPhotos(Context context, PhotosListener photos) {
        if (this.photos != null) {
            photos.onPhotosLoaded(this.photos);
        } else {
            photoCallbacks.add(photos);
            Call<ArrayList<OrderedPhoto>> photoCall = ApiUtils.getAuthed(context).getListingPhotoUUIDs(listingId);
            photoCall.enqueue(photosCallback);
        }
    }

    /**
     * Serves requests from both loadSharedListing and loadListing, so one response notifies both
     * kinds of listener and caches the listing for later calls. A response without a value leaves
     * both queues untouched.
     */
    @Override
    public void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
        if (response.isSuccessful() && response.body() != null && response.body().getValue() != null) {
            listing = response.body().getValue();
            for (SharedListingListener listener : sharedListingCallbacks) {
                listener.onSharedListingLoaded(listing);
            }
            sharedListingCallbacks.clear();
            for (ListingListener listener : listingCallbacks) {
                listener.onListingLoaded(listing);
            }
            listingCallbacks.clear();
        }
    }

    /**
     * Nothing is cleared here, so queued listeners stay until a later call succeeds.
     */
    @Override
    public void onFailure(Call<Entity<Listing>> call, Throwable t) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(mapResponse, flags);
        dest.writeParcelable(listing, flags);
        dest.writeLong(listingId);
        // For example, false writes 2, true writes 1 and null writes 0, matching the decode in the
        // Parcel constructor.
        dest.writeByte((byte) (favorited == null ? 0 : favorited ? 1 : 2));
        // The listener lists are not written, so a loader recreated from a parcel starts with
        // empty queues.
        dest.writeList(photos);
    }

    public interface SharedListingListener {
        void onSharedListingLoaded(SharedListingInterface listingInterface);
    }

    public interface ListingListener {
        void onListingLoaded(Listing listing);
    }

    public interface FavoriteStatusListener {
        void onFavoritedLoaded(boolean favorited);
    }

    public interface PhotosListener {
        void onPhotosLoaded(ArrayList<OrderedPhoto> photos);
    }
}
