/*
 * Declares a Retrofit GET to the tracking path in which each argument becomes one query parameter;
 * the caller runs or enqueues the returned Call, and its empty body is read as Void.
 */
package com.veltelix.turnkeycore.API;

import com.veltelix.turnkeycore.Model.ListhubEvent;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * The listing syndication tracker: one event per call, sent as query parameters.
 */
public interface ListhubService {

    /**
     * Retrofit leaves a parameter out of the URL when its String argument is null.
     */
    @GET("tracking")
    Call<Void> listhubTrack(@Query("provider") String provider,
                            @Query("event") ListhubEvent event,
                            @Query("time") long clientEventTime,
                            @Query("type") int type,
                            @Query("url") String listingUrl,
                            @Query("listing") String listingId,
                            @Query("user") String deviceUserId,
                            @Query("client") String client);
}
