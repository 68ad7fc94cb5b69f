/*
 * Declares the agent app's REST endpoints as a Retrofit interface. Retrofit builds the
 * implementation at runtime and turns each annotated method into an HTTP request whose relative
 * path is resolved against the base URL it was built with. A method only returns a Call, so
 * nothing is sent until the caller runs execute() or enqueue(). A Call runs once, and clone() is
 * needed to retry it. @Path arguments fill the placeholders, @Body objects are serialized by the
 * configured converter, and replies are parsed into each method's generic type.
 */
package com.veltelix.turnkeyagent.API;

import com.veltelix.turnkeycore.Model.Account;
import com.veltelix.turnkeycore.Model.AgendaItem;
import com.veltelix.turnkeycore.Model.AgentInfo;
import com.veltelix.turnkeycore.Model.AgentReview;
import com.veltelix.turnkeycore.Model.AgentSearch;
import com.veltelix.turnkeycore.Model.AuthResult;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Brokerage;
import com.veltelix.turnkeycore.Model.BuyerInfo;
import com.veltelix.turnkeycore.Model.BuyerPrequal;
import com.veltelix.turnkeycore.Model.BuyerProgress;
import com.veltelix.turnkeycore.Model.BuyerTrackerRow;
import com.veltelix.turnkeycore.Model.CountRequest;
import com.veltelix.turnkeycore.Model.CreditCard;
import com.veltelix.turnkeycore.Model.Credits;
import com.veltelix.turnkeycore.Model.Document;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.HubMessage;
import com.veltelix.turnkeycore.Model.HubsResponse;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.MapRequest;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.Note;
import com.veltelix.turnkeycore.Model.OrderedPhoto;
import com.veltelix.turnkeycore.Model.Participant;
import com.veltelix.turnkeycore.Model.PropertyOffer;
import com.veltelix.turnkeycore.Model.ProviderChatMessage;
import com.veltelix.turnkeycore.Model.Review;
import com.veltelix.turnkeycore.Model.SellerInfo;
import com.veltelix.turnkeycore.Model.SellerProgress;
import com.veltelix.turnkeycore.Model.SellerTrackerRow;
import com.veltelix.turnkeycore.Model.ServiceProvider;
import com.veltelix.turnkeycore.Model.ServiceProviderCategory;
import com.veltelix.turnkeycore.Model.ServiceProviderChat;
import com.veltelix.turnkeycore.Model.ServiceProviderSearch;
import com.veltelix.turnkeycore.Model.SetPasswordBody;
import com.veltelix.turnkeycore.Model.StripeToken;
import com.veltelix.turnkeycore.Model.SubscriptionStatus;

import java.util.ArrayList;
import java.util.UUID;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

// Authorized endpoints
public interface VeltelixServiceAuthorized {

    /**
     * The query goes out as the POST body and comes back as a list of MapResponse. The agent,
     * seller, favorites and history list endpoints below return the same element type.
     */
    @POST("maps")
    Call<ArrayList<MapResponse>> mapsQuery(@Body MapRequest request);

    /**
     * The count endpoints return a bare integer. The current count needs only map bounds, while
     * the historical pair take a CountRequest. A caller wanting both added and removed counts
     * issues two separate requests.
     */
    @POST("count/current")
    Call<Integer> countCurrent(@Body Bounds b);

    @POST("count/historical/added")
    Call<Integer> countHistoricalAdded(@Body CountRequest req);

    @POST("count/historical/removed")
    Call<Integer> countHistoricalRemoved(@Body CountRequest req);

    /**
     * The listing id is the only input and no body is sent. With Call<Void> any reply body is
     * discarded, so success is read from the response code alone.
     */
    @POST("listing/{listingId}/claim-agent")
    Call<Void> claimListingAgent(@Path("listingId") long id);

    @POST("listing/{listingId}/unclaim-agent")
    Call<Void> unclaimListingAgent(@Path("listingId") long listingId);

    @GET("payments/default")
    Call<CreditCard> getDefaultCard();

    /**
     * The card id fills a path segment. Retrofit percent-encodes characters that are unsafe there,
     * and a null id makes Retrofit throw when it builds the request.
     */
    @POST("payments/default/{cardId}")
    Call<Void> setDefaultCard(@Path("cardId") String cardId);

    @GET("payments/cards")
    Call<ArrayList<CreditCard>> getPaymentMethods();

    /**
     * The StripeToken is sent as the body, and the reply body is ignored.
     */
    @POST("payments/cards")
    Call<Void> createPaymentMethod(@Body StripeToken token);

    @GET("me/agent/info")
    Call<AgentInfo> getMyAgentInfo();

    @GET("me/agent/promoted-listings")
    Call<ArrayList<Listing>> getMyPromotedListings();

    /**
     * The lookup text is placed in the path as a single segment. Retrofit encodes a slash in the
     * value instead of letting it add a segment.
     */
    @GET("agents/lookup/{Text}")
    Call<Entity<AgentInfo>> getAgentInfoByEmail(@Path("Text") String text);

    /**
     * The agent comes back wrapped in Entity, while getMyAgentInfo above returns a bare AgentInfo.
     * The two replies are therefore parsed into different types.
     */
    @GET("agent/{id}")
    Call<Entity<AgentInfo>> getAgentInfo(@Path("id") long agentId);

    @GET("listing/{id}/participants")
    Call<ArrayList<Entity<Participant>>> getParticipantsFromListing(@Path("id") long id);

    /**
     * Each review in the list is wrapped in Entity. getSingleAgentReview below returns a bare
     * AgentReview for one id.
     */
    @GET("agent/{id}/reviews")
    Call<ArrayList<Entity<AgentReview>>> getAgentReviews(@Path("id") long id);

    @GET("agent-review/{id}")
    Call<AgentReview> getSingleAgentReview(@Path("id") long id);

    @POST("agents/search")
    Call<ArrayList<Entity<AgentInfo>>> searchAgents(@Body AgentSearch search);

    @POST("me/agent/claim-email/{email}")
    Call<Void> claimListingByRoutingEmail(@Path("email") String email);

    /**
     * The caller's AgentInfo is posted as the body. Unlike postListing, nothing comes back, so a
     * caller that needs the stored record calls getMyAgentInfo again.
     */
    @POST("me/agent/info")
    Call<Void> postMyAgentInfo(@Body AgentInfo ai);

    @GET("me/agent/listings")
    Call<ArrayList<MapResponse>> getMyAgentListings();

    @GET("me/agent/photo")
    Call<ArrayList<Listing>> getMyPhoto();

    @POST("me/agent/photo")
    Call<ResponseBody> postMyPhoto();

    /**
     * The UUID is converted to its string form to fill the path segment beside the numeric listing
     * id.
     */
    @DELETE("listing/{id}/image/{UUID}")
    Call<Void> deleteListingImage(@Path("id") long listingId, @Path("UUID") UUID photoId);

    // The order parameter carries no Retrofit annotation
    @PUT("listing/{id}/image/{UUID}")
    Call<Void> reorderListingImage(@Path("id") long listingId, @Path("UUID") UUID photoId, int order);


    @GET("me")
    Call<Account> getMyAccount();

    @GET("me/listings")
    Call<ArrayList<MapResponse>> getMySellerListings();

    @GET("listing/{id}")
    Call<Entity<Listing>> getListing(@Path("id") long id);

    /**
     * Creating a listing returns the stored listing wrapped in Entity. Updating through putListing
     * returns no body, so a caller that needs the state after an update must call getListing
     * again.
     */
    @POST("listing-agent")
    Call<Entity<Listing>> postListing(@Body Listing l);

    @PUT("listing/{id}")
    Call<Void> putListing(@Path("id") long listingId, @Body Listing l);

    /**
     * Addresses hold spaces and can hold slashes, and Retrofit percent-encodes them into one path
     * segment. Callers should pass the raw address, because pre-encoded text would have its
     * percent signs encoded a second time.
     */
    @GET("listing/address/{address}/previous")
    Call<Entity<Listing>> getPreviousListingByAddress(@Path("address") String address);

    @GET("listing/address/{address}")
    Call<Entity<Listing>> getListingByAddress(@Path("address") String address);


    @GET("listing/{id}/brokerage")
    Call<Brokerage> getBrokerageFromListing(@Path("id") long id);
    @GET("listing/{id}/image-urls")
    Call<ArrayList<OrderedPhoto>> getListingPhotoUUIDs(@Path("id") long id);

    /**
     * The size limit is the whole request body and is written by the converter. The reply is a raw
     * ResponseBody that the caller reads and closes.
     */
    @POST("listing/{id}/image")
    Call<ResponseBody> getListingUploadURL(@Path("id") long id, @Body int approxSizeLimit);

    @POST("track/view/listing/{listingId}")
    Call<Void> trackListingView(@Path("listingId") long listingId);

    @GET("payments/credits")
    Call<Credits> getMyCredits();

    /**
     * Nothing is posted, and the reply is parsed into an AuthResult.
     */
    @POST("auth/renew")
    Call<AuthResult> renewToken();

    @POST("track/view/service-provider/{serviceProviderId}")
    Call<Void> trackServiceProviderView(@Path("serviceProviderId") long id);

    @GET("service-provider/{id}")
    Call<Entity<ServiceProvider>> getServiceProvider(@Path("id") long id);

    @GET("service-provider/{id}/reviews")
    Call<ArrayList<Entity<Review>>> getServiceProviderReviews(@Path("id") long id);

    /**
     * The review goes in the body under the provider id. postAgentReview near the end uses the
     * same Review type for agents.
     */
    @POST("service-provider/{id}/review")
    Call<Void> postServiceProviderReview(@Path("id") long id, @Body Review review);

    @GET("service-provider/{id}/images")
    Call<ArrayList<OrderedPhoto>> getServiceProviderPhotoUUIDs(@Path("id") long id);


    /**
     * The search criteria travel as a POST body rather than query parameters, and matches come
     * back wrapped in Entity.
     */
    @POST("service-provider/search")
    Call<ArrayList<Entity<ServiceProvider>>> serviceProviderQuery(@Body ServiceProviderSearch search);

    @GET("service-provider-categories")
    Call<ArrayList<ServiceProviderCategory>> getServiceProviderAvailableCategories();


    @GET("me/service-providers")
    Call<ArrayList<Entity<ServiceProvider>>> getMyServiceProviders();




    /**
     * Tracker rows are returned bare. The per-seller lists below wrap each item in Entity instead.
     */
    @GET("me/clients/seller/tracker")
    Call<ArrayList<SellerTrackerRow>> getSellerClientTracker();

    @GET("me/clients/seller/{id}/progresses")
    Call<ArrayList<Entity<SellerProgress>>> getSellerClientProgresses(@Path("id") long id);

    @GET("me/clients/seller")
    Call<ArrayList<Entity<SellerInfo>>> getClientsSellers();

    @GET("me/clients/seller/{sellerId}/documents")
    Call<ArrayList<Entity<Document>>> getSellerClientDocuments(@Path("sellerId") long sellerId);

    /**
     * Both ids are required path segments, and a null in either makes Retrofit throw before any
     * request is sent.
     */
    @GET("me/clients/seller/{sellerId}/documents/{docId}")
    Call<Entity<Document>> getSellerClientDocument(@Path("sellerId")long sellerId,@Path("docId")long docId);

    /**
     * Sharing and unsharing use the same path, and only POST versus DELETE tells them apart. The
     * buyer and service-provider pairs below follow the same pattern.
     */
    @POST("me/clients/seller/{sellerId}/share-doc/{docId}")
    Call<Void> shareDocSellerClient(@Path("sellerId") long sellerId, @Path("docId") long docId);

    @DELETE("me/clients/seller/{sellerId}/share-doc/{docId}")
    Call<Void> unshareDocSellerClient(@Path("sellerId") long sellerId, @Path("docId") long docId);

    @GET("me/clients/buyer/tracker")
    Call<ArrayList<BuyerTrackerRow>> getBuyerClientTracker();

    @GET("me/clients/buyer/{id}/progresses")
    Call<ArrayList<Entity<BuyerProgress>>> getBuyerClientProgresses(@Path("id") long id);

    @GET("me/clients/buyer/{id}/prequals")
    Call<ArrayList<Entity<BuyerPrequal>>> getBuyerClientPrequals(@Path("id") long id);

    @GET("me/clients/buyer")
    Call<ArrayList<Entity<BuyerInfo>>> getClientsBuyers();

    @GET("/me/agent/documents")
    Call<ArrayList<Entity<Document>>> getMyDocuments();

    @GET("me/agent/documents/{id}")
    Call<Entity<Document>> getAgentDocument(@Path("id") long id);


    /**
     * Creating and updating agent documents both return the stored document in Entity. Deleting
     * returns only a status.
     */
    @POST("me/agent/documents")
    Call<Entity<Document>> newAgentDocument(@Body Document doc);

    @PUT("me/agent/documents/{id}")
    Call<Entity<Document>> updateAgentDocument(@Path("id") long docId, @Body Document doc);

    @DELETE("me/agent/documents/{id}")
    Call<Void> deleteAgentDocument(@Path("id") long docId);

    @GET("me/clients/buyer/{buyerId}/documents")
    Call<ArrayList<Entity<Document>>> getBuyerClientDocuments(@Path("buyerId") long buyerId);

    @GET("me/clients/buyer/{buyerId}/documents/{docId}")
    Call<Entity<Document>> getBuyerClientDocument(@Path("buyerId")long buyerId,@Path("docId")long docId);


    @POST("me/clients/buyer/{buyerId}/share-doc/{docId}")
    Call<Void> shareDocBuyerClient(@Path("buyerId") long buyerId, @Path("docId") long docId);

    @DELETE("me/clients/buyer/{buyerId}/share-doc/{docId}")
    Call<Void> unshareDocBuyerClient(@Path("buyerId") long buyerId, @Path("docId") long docId);

    /**
     * spId fills the {id} placeholder, and the doc id follows it, matching the client share paths
     * above.
     */
    @POST("me/agent/service-provider/{id}/share-doc/{docId}")
    Call<Void> shareWithServiceProvider(@Path("id") long spId, @Path("docId") long docId);

    @GET("me/agent/service-provider/{id}/documents/{docId}")
    Call<Entity<Document>> getServiceProviderSpecificDocument(@Path("id") long spId, @Path("docId") long docId);

    @DELETE("me/agent/service-provider/{id}/share-doc/{docId}")
    Call<Void> unshareWithServiceProvider(@Path("id") long spId, @Path("docId") long docId);



    /**
     * The note text is sent as a path segment rather than a body. Retrofit percent-encodes it, so
     * spaces and slashes survive, and a null note throws when the request is built.
     */
    @POST("me/notes/{id}/{note}")
    Call<Void> postListingNotes(@Path("id") long id, @Path("note") String note);

    @GET("me/notes/{id}")
    Call<Note> getListingNotes(@Path("id") long id);

    /**
     * As with the other address paths, the raw address is encoded into a single segment.
     */
    @GET("history/address/{address}")
    Call<ArrayList<MapResponse>> getListingHistory(@Path("address") String address);


    // Listing Hubs
    @POST("hubs/create/{title}")
    Call<Long> createListingHub(@Path("title") String title);

    /**
     * Each hub comes back as a HubsResponse. getListingHubListings below returns only listing ids,
     * which the caller resolves through getListing one by one.
     */
    @GET("me/hubs")
    Call<ArrayList<HubsResponse>> getMyHubs();

    @GET("hubs/{listingHubId}")
    Call<ArrayList<Long>> getListingHubListings(@Path("listingHubId") long id);

    @GET("hubs/{listingHubId}/members")
    Call<ArrayList<String>> getListingHubMembers(@Path("listingHubId") long hubId);

    /**
     * The hub add, remove, delete and share calls return a String body parsed by the configured
     * converter, not a Void.
     */
    @POST("hubs/{listingHubId}/listing/{listingId}")
    Call<String> addListingToHub(@Path("listingHubId") long hubId, @Path("listingId") long listingId);

    @DELETE("hubs/{listingHubId}/listing/{listingId}")
    Call<String> removeListingFromHub(@Path("listingHubId") long hubId, @Path("listingId") long listingId);


    @DELETE("hubs/{listingHubId}")
    Call<String> deleteListingHub(@Path("listingHubId") long hubId);

    @POST("hubs/{listingHubId}/share/{email}")
    Call<String> shareListingHub(@Path("listingHubId") long hubId, @Path("email") String email);

    /**
     * Passing null for page makes Retrofit omit the query parameter, so the request carries no
     * page value and the server picks the page. The other paged endpoints behave the same way.
     */
    @GET("hubs/{listingHubId}/messages")
    Call<ArrayList<HubMessage>> getHubMessages(@Path("listingHubId") long hubId, @Query("page") Integer page);

    @POST("hubs/{listingHubId}/messages")
    Call<Void> newHubMessage(@Path("listingHubId") long hubId, @Body HubMessage message);

    //Messages
    @GET("me/service-provider/convos")
    Call<ArrayList<Entity<ServiceProviderChat>>> getMyServiceProviderConvos(@Query("page") Integer page);

    /**
     * The first message to a provider is posted here under the provider id. Later messages go to
     * the sp-convo endpoints, keyed by the chat id.
     */
    @POST("service-provider/{ServiceProviderId}/contact")
    Call<Void> postContactServiceProvider(@Path("ServiceProviderId") long id, @Body ProviderChatMessage pm);

    @GET("sp-convo/{ServiceProviderChatId}/client")
    Call<ArrayList<ProviderChatMessage>> getMyServiceProviderMessages(@Path("ServiceProviderChatId") long spId, @Query("page") Integer page);

    @POST("sp-convo/{ServiceProviderChatId}/client")
    Call<Void> postMyServiceProviderMessage(@Path("ServiceProviderChatId") long spId, @Body ProviderChatMessage pm);


    //Agent Agenda
    @GET("me/agent/agenda")
    Call<ArrayList<Entity<AgendaItem>>> getAgentAgenda();

    /**
     * A single agenda item comes back bare, while the list and the create reply wrap items in
     * Entity.
     */
    @GET("me/agent/agenda/{id}")
    Call<AgendaItem> getAgentAgendaItem(@Path("id") long id);

    @POST("me/agent/agenda")
    Call<Entity<AgendaItem>> postAgentAgendaItem(@Body AgendaItem item);

    @PUT("me/agent/agenda/{id}")
    Call<Void> putAgentAgendaItem(@Path("id") long id, @Body AgendaItem item);

    @DELETE("me/agent/agenda/{id}")
    Call<Void> deleteAgentAgendaItem(@Path("id") long id);

    //Favorites
    @GET("me/favorites")
    Call<ArrayList<MapResponse>> getMyFavorites();

    /**
     * The favorite check is a GET and favoriting is a POST on the same path, and the reply is
     * parsed as a Boolean.
     */
    @GET("listing/{id}/favorite")
    Call<Boolean> isListingFavorite(@Path("id") long listingId);

    @GET("me/favorites/count")
    Call<Integer> getMyFavoritesCount();

    @POST("listing/{id}/favorite")
    Call<Void> favoriteListing(@Path("id") long listingId);

    @GET("me/agent/reviews")
    Call<ArrayList<Entity<AgentReview>>> getMyReviews();

    /**
     * Offers are nested under both the buyer info id and the progress id, so both must be known
     * before listing or reading an offer.
     */
    @GET("me/clients/buyer/{buyerInfoId}/progresses/{buyerProgressID}/offers")
    Call<ArrayList<Entity<PropertyOffer>>> getClientBuyerOffers(@Path("buyerInfoId") long buyerInfoId,@Path("buyerProgressID") long buyerProgressId);

    @GET("me/clients/buyer/{buyerInfoId}/progresses/{buyerProgressID}/offers/{offerId}")
    Call<PropertyOffer> getClientBuyerListingOffer(@Path("buyerInfoId") long buyerInfoId,@Path("buyerProgressID") long buyerProgressId,@Path("offerId") long offerId);

    @PUT("me/clients/buyer/{buyerInfoId}/progresses/{buyerProgressID}/offers/{offerId}")
    Call<Void> updateClientBuyerOffer(@Path("buyerInfoId") long buyerInfoId,@Path("buyerProgressID") long buyerProgressId,@Path("offerId") long offerId, @Body PropertyOffer offer);

    /**
     * Seller offers are fetched as one paged list across clients, with no client id in the path.
     */
    @GET("me/clients/seller/progresses/offers")
    Call<ArrayList<Entity<PropertyOffer>>> getClientSellerOffers(@Query("page") Integer page);

    @GET("me/clients/seller/progresses/offers/{offerId}")
    Call<PropertyOffer> getClientSellerListingOffer(@Path("listingId") long listingId,@Path("offerId") long offerId);

    @PUT("me/clients/seller/progresses/offers/{offerId}")
    Call<Void> updateClientSellerOffer(@Path("listingId") long listingId,@Path("offerId") long offerId, @Body PropertyOffer offer);

    /**
     * The listing id and offer id fill the path, and the offer itself goes in the body.
     */
    @POST("listing/{id}/make-offer/{offerId}")
    Call<Void> makeOfferOnTurnKey(@Path("id") long listingId, @Path("offerId") long offerId, @Body PropertyOffer offer);

    @GET("listing/{id}/offer-on-turnkey")
    Call<Boolean> getListingOfferOnTK(@Path("id") long id);


    @POST("me/agent/promote-listing/{id}")
    Call<Void> promoteListing(@Path("id") long listingId);

    @POST("me/agent/demote-listing/{id}")
    Call<Void> demoteListing(@Path("id") long listingId);
    // subscription URL
    @GET("me/subs/agent/subscription")
    Call<SubscriptionStatus> getCurrentPlan();

    /**
     * The plan identifier is placed in the path as one encoded segment. checkTrialAvailable below
     * takes the same value.
     */
    @POST("me/subs/agent/subscribe/{plan}")
    Call<Void> subscribeToPlan(@Path("plan") String iapItem);

    @POST("me/subs/agent/unsubscribe")
    Call<Void> unsubscribePlan();

    @GET("me/subs/agent/available/{plan}")
    Call<Boolean> checkTrialAvailable(@Path("plan") String iapItem);

    /**
     * Sends a POST with an empty body and returns only a status.
     */
    @POST("me/agent/dec-reports")
    Call<Void> decrementReportCount();

    @POST("agent/{id}/review")
    Call<Void> postAgentReview(@Path("id") long id, @Body Review review);

    /**
     * The new password travels in the request body, not in the path or query.
     */
    @POST("auth/page/email/set-password")
    Call<Void> setPassword(@Body SetPasswordBody body);

}
