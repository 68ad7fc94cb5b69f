/*
 * Runs a property search for a SearchFilter and hands the matches to a swipe screen. newInstance
 * stores the filter, and optionally drawn boundary points, in static fields that onCreateView
 * reads before sending one map query: through queryMaps and searchCallback when boundary points
 * exist, otherwise through queryFallback and fallbackCallback. Each response is filtered by city,
 * boundary and source, matched against the bedroom and bathroom targets at the current confidence
 * level, and deduplicated by address into weighted tier lists that persist across rounds. While
 * fewer than ten cards are held, the level is relaxed and the same path queries again. Once enough
 * cards are held, or no level is left, a listing lookup is sent for each card, and the ranked
 * results replace this fragment with a HouseSwipeFragment.
 */
package com.veltelix.turnkeyagent;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.maps.model.LatLng;
import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.Listing;
import com.veltelix.turnkeycore.Model.ListingType;
import com.veltelix.turnkeycore.Model.MapRequest;
import com.veltelix.turnkeycore.Model.MapResponse;
import com.veltelix.turnkeycore.Model.PropertyType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MapSearchFragment2 extends BaseFragment {

    /**
     * Static, so it is shared by every instance and holds whatever the most recent newInstance
     * call stored. onCreateView reads it without a null check, so a newInstance call must come
     * first.
     */
    private static SearchFilter searchParams;
    private Bounds bounds;
    /**
     * Also static. When it holds points, onCreateView takes the boundary path, and searchCallback
     * drops any result outside the polygon they form.
     */
    private static ArrayList<LatLng> boundaryPoints = new ArrayList<>();

    private ProgressDialog loadingDialog;

    private double minSqft;
    private double maxSqft;
    private double minPrice;
    private double maxPrice;
    private ArrayList<ListingType> listingTypes;
    private ArrayList<PropertyType> propertyTypes;
    private String state;
    private int groupCount;
    private MapSearchState currentCard;
    private ArrayList<MapResponse> rankedResults;


    /**
     * These six targets are all overwritten from searchParams in onCreateView before any query
     * runs, so the initial numbers never reach a request.
     */
    private double bedrooms = 1.0;
    private double bathrooms = 1.0;
    private double minPriceValue = 0.0;
    private double maxPriceValue = 500000.0;
    private double minSqftValue = 0.0;
    private double maxSqftValue = 3000.0;
    private double unusedMin = 0.0;
    private double unusedMax = 0.0;
    private ArrayList<MapResponse> fetchedResults = new ArrayList<>();
    /**
     * Captured from the initial defaults when the fragment is constructed. queryFallback resets
     * both from minSqftValue and maxSqftValue before widening them, so these starting values are
     * not used.
     */
    private double sqftLow = minSqftValue;
    private double sqftHigh = maxSqftValue;
    private HashMap<String, Double> scoreByKey = new HashMap<>(5);
    /**
     * Drives both the matching and the tiering. It starts at High and is relaxed one step per
     * re-query, to Medium, then Low, then No Info, where relaxing stops.
     */
    private String confidenceLevel = "High";
    private boolean[] seenFlagsSeven = new boolean[7];
    private boolean[] seenFlagsFour = new boolean[4];
    private boolean[] seenFlagsNine = new boolean[9];
    private boolean[] seenFlagsFourteen = new boolean[14];
    private boolean[] seenFlagsThirteen = new boolean[13];
    private boolean[] seenFlagsEight = new boolean[8];
    private boolean[] seenFlagsNineAlt = new boolean[9];
    private boolean[] seenFlagsThirteenAlt = new boolean[13];
    /**
     * Rebuilt for each response by addCandidate, and holds only that round's matches before
     * deduplication.
     */
    private ArrayList<MapSearchState> candidates = new ArrayList<>();
    /**
     * The four tier lists and selectedCards are never cleared between rounds. Cards from stricter
     * rounds stay, and their combined total drives the ten-card check.
     */
    private ArrayList<MapSearchState> topTierCards = new ArrayList<>();
    private ArrayList<MapSearchState> secondTierCards = new ArrayList<>();
    private ArrayList<MapSearchState> thirdTierCards = new ArrayList<>();
    private ArrayList<MapSearchState> lowTierCards = new ArrayList<>();
    /**
     * Every accepted card, in acceptance order. Each new candidate is compared against it by the
     * full address string, so an address is kept at most once across all rounds.
     */
    private ArrayList<MapSearchState> selectedCards = new ArrayList<>();
    /**
     * After the final sort this field holds a LinkedHashMap, whose key order becomes the ranking
     * handed to the swipe screen.
     */
    private HashMap<MapSearchState, Double> cardScores = new HashMap<>();
    private HashMap<String, Double> priceWeights = new HashMap<>(5);
    private HashMap<String, Double> sqftWeights = new HashMap<>(5);
    private HashMap<String, Integer> listingCounts = new HashMap<>(5);
    private HashMap<String, Integer> resultCounts = new HashMap<>(5);
    private ArrayList<MapResponse> results = new ArrayList<>();



    /**
     * The Bundle stays empty and the filter goes into the static field instead. The returned
     * fragment therefore depends on that field still holding this filter when its view is created.
     */
    public static MapSearchFragment2 newInstance(SearchFilter filter) {
        Bundle args = new Bundle();

        // The one-argument overload clears boundaryPoints, so points set by an earlier
        // two-argument call do not steer the search toward queryMaps.
        searchParams = filter;
        boundaryPoints = new ArrayList<>();

        MapSearchFragment2 fragment = new MapSearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Keeps the given list object as the boundary. An empty list sends onCreateView down the plain
     * path, just as the one-argument overload does.
     */
    public static MapSearchFragment2 newInstance(SearchFilter filter, ArrayList<LatLng> points) {
        Bundle args = new Bundle();

        searchParams = filter;
        boundaryPoints = points;

        MapSearchFragment2 fragment = new MapSearchFragment2();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home_swipe_loading_screen, container, false);
        super.onCreate(savedInstanceState);

        setHasOptionsMenu(true);

        // The bedroom and bathroom targets come from minSize and maxSize, and the square-foot
        // range comes from minBedrooms and radiusMeters. Both query paths and all of the matching
        // read these fields, so changing this mapping changes every round.
        bedrooms = searchParams.minSize;
        bathrooms = searchParams.maxSize;
        minSqftValue = searchParams.minBedrooms;
        maxSqftValue = searchParams.radiusMeters;
        minPriceValue = searchParams.minPrice;
        maxPriceValue = searchParams.maxPrice;

        // Exactly one query starts here. Each path re-queries only itself, so a search that begins
        // on the boundary path stays on it through every relaxed round.
        if(boundaryPoints.size() > 0)
            queryMaps();
        else
            queryFallback();

        // The dialog is cancelable by the user. dismissLoading closes it once a query fails or the
        // final ranking is shown.
        loadingDialog = ProgressDialog.show(getSafeContext(), null,
                "Loading...", true, true);

        return view;
    }

    /**
     * Builds the request from the targets without widening them. The same request is rebuilt on
     * every relaxed round, so only the matching in searchCallback changes from round to round. The
     * square-foot bounds are cast to int, which drops any fraction.
     */
    private void queryMaps()
    {
        bounds = searchParams.bounds;
        minSqft = minSqftValue;
        maxSqft = maxSqftValue;
        minPrice = minPriceValue;
        maxPrice = maxPriceValue;
        listingTypes = searchParams.listingTypes;
        propertyTypes = searchParams.propertyTypes;
        state = searchParams.state;

        MapRequest mapRequest = new MapRequest.MapRequestBuilder()
                .bounds(bounds)
                .sqftRange((int)minSqft, (int)maxSqft)
                .priceRange(minPrice, maxPrice)
                .listingTypes(listingTypes)
                .propertyTypes(propertyTypes)
                .searchString(state)
                .build();

        ApiUtils.getAuthed(this.getActivity()).mapsQuery(mapRequest).enqueue(searchCallback);
    }

    /**
     * Widens the square-foot range according to the current confidence level before querying. With
     * a 1000 to 2000 target, High asks for 800 to 2400, Medium and Low ask for 800 to 2800, and No
     * Info, which reaches the default case, asks for 0 to 10000.
     */
    private void queryFallback()
    {
        sqftLow = minSqftValue;
        sqftHigh = maxSqftValue;
        switch(confidenceLevel)
        {
            case "High":
                sqftLow *= .8;
                // Rounding happens before the int cast in the builder. A minimum of 1234 becomes
                // 987.2 and then 987.
                sqftLow = Math.round(sqftLow);
                sqftHigh *= 1.2;
                sqftHigh = Math.round(sqftHigh);
                break;
            case "Medium":
                sqftLow *= .8;
                sqftLow = Math.round(sqftLow);
                sqftHigh *= 1.4;
                sqftHigh = Math.round(sqftHigh);
                break;
            case "Low":
                sqftLow *= .8;
                sqftLow = Math.round(sqftLow);
                sqftHigh *= 1.4;
                sqftHigh = Math.round(sqftHigh);
                break;
            default:
                sqftLow = 0.0;
                sqftHigh = 10000.0;
        }

        // Only No Info drops the price floor to zero. The ceiling stays at maxPriceValue in every
        // round.
        double bottomPrice = (!confidenceLevel.equals("No Info")) ? minPriceValue : 0.0;

        MapRequest mapRequest = new MapRequest.MapRequestBuilder()
                .bounds(searchParams.bounds)
                .priceRange(bottomPrice, maxPriceValue)
                .sqftRange((int)sqftLow, (int)sqftHigh)
                .listingTypes(searchParams.listingTypes)
                .propertyTypes(searchParams.propertyTypes)
                .searchString(searchParams.state)
                .build();

        ApiUtils.getAuthed(this.getActivity()).mapsQuery(mapRequest).enqueue(fallbackCallback);
    }

    /**
     * Handles responses for the boundary path. An unsuccessful response or a null body leads to no
     * further step, and the loading dialog stays open.
     */
    private Callback<ArrayList<MapResponse>> searchCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if(response.isSuccessful() && response.body() != null){
                results = response.body();
                // candidates is reset for each response, but the tier lists and selectedCards
                // carry over from earlier rounds.
                candidates = new ArrayList<>();
                for(MapResponse result : results)
                {
                    // The city test is a plain substring match on the address, and an empty city
                    // skips it.
                    if(searchParams != null && !searchParams.city.equals(""))
                    {
                        if(!result.getAddress().contains(searchParams.city))
                            continue;
                    }

                    if(boundaryPoints.size() > 0)
                    {
                        // Skip results outside the drawn boundary
                        if(!com.google.maps.android.PolyUtil.containsLocation(result.getLat(), result.getLon(), boundaryPoints, false))
                            continue;
                    }

                    // Results whose source is any other value are dropped before matching.
                    if(result.getSource().equals("turnkey")  || result.getSource().equals("other")
                            || result.getSource().equals("listhub"))
                    {
                        // This switch has no No Info case. On that level no result in this path
                        // becomes a candidate, so the round adds no cards.
                        switch(confidenceLevel){
                            case "High":
                                // High needs both counts to equal their targets exactly.
                                if(result.getBed() == bedrooms && result.getBath() == bathrooms)
                                    addCandidate(result);
                                break;
                            case "Medium":
                                // Medium keeps a result when bedrooms are within one and the
                                // bathrooms match exactly, or the same test with bedrooms and
                                // bathrooms swapped. For 3 bedrooms and 2 bathrooms, a 4-bed
                                // 2-bath and a 3-bed 3-bath pass, and a 4-bed 3-bath fails both.
                                if((result.getBed() <= bedrooms + 1 && (result.getBed() >= bedrooms - 1 && result.getBath() == bathrooms))
                                        || (result.getBath() <= bathrooms + 1 && (result.getBath() >= bathrooms - 1 && result.getBed() == bedrooms)))
                                    addCandidate(result);
                                break;
                            case "Low":
                                // Low keeps a result if either count is within one of its target.
                                // For 3 bedrooms and 2 bathrooms, a 5-bed 1-bath passes on
                                // bathrooms, and a 5-bed 4-bath fails.
                                if((result.getBed() <= bedrooms + 1 && result.getBed() >= bedrooms - 1)
                                        || (result.getBath() <= bathrooms + 1 && result.getBath() >= bathrooms - 1))
                                    addCandidate(result);
                                break;
                        }
                    }
                }

                //Tier Cards
                for(MapSearchState card : candidates)
                {
                    MapResponse result = card.mapResponse;
                    // Each level sets its own weight: 1.0 for High, 0.9 for Medium, 0.8 for Low
                    // and 0.7 for No Info. A card whose address already appears in selectedCards
                    // is skipped. The duplicate scan only sets a flag and runs to the end of the
                    // list.
                    switch(confidenceLevel){
                        case "High":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = 1.0;
                                    topTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                card.weight = 1.0;
                                topTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        case "Medium":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = .9;
                                    secondTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                // When nothing has been selected yet, the first Medium card goes
                                // into topTierCards instead of secondTierCards. Low does the same,
                                // while No Info in this callback uses lowTierCards.
                                card.weight = .9;
                                topTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        case "Low":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = .8;
                                    thirdTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                card.weight = .8;
                                topTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        case "No Info":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = .7;
                                    lowTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                card.weight = .7;
                                lowTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Too few matches: relax the confidence level and query again
                boolean redoquery = (topTierCards.size() + secondTierCards.size() + thirdTierCards.size() + lowTierCards.size() < 10);
                // No Info is the last level, so the search finishes there even with fewer than ten
                // cards. The count spans all rounds: 6 High cards plus 4 new Medium cards end the
                // search after the Medium round.
                redoquery = (confidenceLevel.equals("No Info")) ? false : redoquery;

                if(redoquery)
                {
                    // Levels step from High to Medium to Low, and any other value goes to No Info.
                    // Starting from High, that allows at most four requests per search.
                    switch(confidenceLevel){
                        case "High":
                            confidenceLevel = "Medium";
                            double weight = 8.0;
                            break;
                        case "Medium":
                            confidenceLevel = "Low";
                            weight = 14.0;
                            break;
                        default:
                            confidenceLevel = "No Info";
                            weight = 20.0;
                    }
                    // The relaxed round reuses the boundary path, and its response comes back to
                    // this same callback.
                    queryMaps();
                }
                else
                {
                    // Taken before the lookups so that listingCallback can compare each lookup's
                    // count against it.
                    groupCount = listingCounts.size();

                    // One address lookup is enqueued per selected card, and none of them is
                    // awaited. Responses can arrive in any order, even after the swipe screen is
                    // shown, so cardListingCallback rebinds currentCard to its own card before
                    // scoring.
                    for(MapSearchState card : selectedCards)
                    {
                        currentCard = card;
                        ApiUtils.getAuthed(getSafeContext()).getListingByAddress(card.mapResponse.getAddress()).enqueue(cardListingCallback(card));
                    }

                    // Every card gets the same score of 1, so the descending sort below meets only
                    // ties. Collections.sort is stable, so it keeps the order in which the entry
                    // set yields the cards.
                    double groupWeight = 1;
                    for(MapSearchState card : selectedCards)
                    {
                        cardScores.put(card, groupWeight);
                    }

                    Map<MapSearchState, Double> map = cardScores;
                    List<Map.Entry<MapSearchState, Double > > list =
                            new LinkedList<>( map.entrySet() );
                    Collections.sort( list, new Comparator<Map.Entry<MapSearchState, Double>>() {
                        public int compare(Map.Entry<MapSearchState, Double> o1,
                                           Map.Entry<MapSearchState, Double> o2) {
                            return (o2.getValue()).compareTo( o1.getValue() );
                        }
                    });

                    // A LinkedHashMap keeps the sorted order. It extends HashMap, which is why the
                    // cast back into the field succeeds.
                    Map<MapSearchState, Double> result = new LinkedHashMap<>();
                    for (Map.Entry<MapSearchState, Double> entry : list) {
                        result.put(entry.getKey(), entry.getValue());
                    }
                    cardScores = (HashMap)result;

                    int i = 0;
                    rankedResults = new ArrayList<>();
                    // The key order of the rebuilt map becomes the card order. Only each card's
                    // MapResponse is passed on, so weights and confidences set on the cards stay
                    // in this fragment.
                    for(MapSearchState card : cardScores.keySet())
                    {
                        rankedResults.add(i++, card.mapResponse);
                    }

                    ArrayList<MapResponse> rankedStates = rankedResults;

                    // The ranked list goes to HouseSwipeFragment under the key cards, which
                    // requires MapResponse to be Parcelable. The dialog is dismissed first, and
                    // then the new fragment replaces this one in frame_container_1.
                    Bundle swipeArgs = new Bundle();
                    HouseSwipeFragment swipeFragment = new HouseSwipeFragment();
                    swipeArgs.putParcelableArrayList("cards",rankedStates);
                    swipeFragment.setArguments(swipeArgs);
                    dismissLoading();
                    getFragmentManager().beginTransaction().replace(R.id.frame_container_1, swipeFragment, "Home Swipe").commit();

                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            // On failure the search tells the user, logs and reports the exception. No retry is
            // made and no fragment replaces this one.
            dismissLoading();
            Toast.makeText(getSafeContext(), "Failed to load search results", Toast.LENGTH_LONG).show();
            Log.e("",t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * Handles responses for the plain path with the same steps as searchCallback, with three
     * differences: there is no boundary test, a No Info case keeps every result from an accepted
     * source, and the first No Info card goes into topTierCards. Its relaxed rounds call
     * queryFallback, so the square-foot range widens and the price floor drops as the level falls.
     */
    private Callback<ArrayList<MapResponse>> fallbackCallback = new Callback<ArrayList<MapResponse>>() {
        @Override
        public void onResponse(Call<ArrayList<MapResponse>> call, Response<ArrayList<MapResponse>> response) {
            if(response.isSuccessful() && response.body() != null){
                fetchedResults = response.body();
                candidates = new ArrayList<>();
                assert fetchedResults != null;
                for(MapResponse result : fetchedResults)
                {
                    if(searchParams != null && !searchParams.city.equals(""))
                    {
                        if(!result.getAddress().contains(searchParams.city))
                            continue;
                    }

                    if(result.getSource().equals("turnkey")  || result.getSource().equals("other")
                            || result.getSource().equals("listhub"))
                    {
                        switch(confidenceLevel){
                            case "High":
                                if(result.getBed() == bedrooms && result.getBath() == bathrooms)
                                    addCandidate(result);
                                break;
                            case "Medium":
                                if((result.getBed() <= bedrooms + 1 && (result.getBed() >= bedrooms - 1 && result.getBath() == bathrooms))
                                        || (result.getBath() <= bathrooms + 1 && (result.getBath() >= bathrooms - 1 && result.getBed() == bedrooms)))
                                    addCandidate(result);
                                break;
                            case "Low":
                                if((result.getBed() <= bedrooms + 1 && result.getBed() >= bedrooms - 1)
                                        || (result.getBath() <= bathrooms + 1 && result.getBath() >= bathrooms - 1))
                                    addCandidate(result);
                                break;
                            // No Info accepts every result that passed the city and source tests.
                            case "No Info":
                                addCandidate(result);
                                break;
                        }
                    }
                }

                //Tier Cards
                for(MapSearchState card : candidates)
                {
                    MapResponse result = card.mapResponse;
                    switch(confidenceLevel){
                        case "High":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = 1.0;
                                    topTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                card.weight = 1.0;
                                topTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        case "Medium":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = .9;
                                    secondTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                card.weight = .9;
                                topTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        case "Low":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = .8;
                                    thirdTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                card.weight = .8;
                                topTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        case "No Info":
                            if(selectedCards.size() > 0)
                            {
                                boolean isNewCard = true;
                                for(MapSearchState prevCard : selectedCards)
                                {
                                    if(prevCard.mapResponse.getAddress().equals(result.getAddress()))
                                        isNewCard = false;
                                }
                                if(isNewCard)
                                {
                                    card.weight = .7;
                                    lowTierCards.add(card);
                                    selectedCards.add(card);
                                }
                            }
                            else
                            {
                                card.weight = .7;
                                topTierCards.add(card);
                                selectedCards.add(card);
                            }
                            break;
                        default:
                            break;
                    }
                }

                // Too few matches: relax the confidence level and query again
                boolean redoquery = (topTierCards.size() + secondTierCards.size() + thirdTierCards.size() + lowTierCards.size() < 10);
                // Matches searchCallback: No Info ends the search, and the card total counts every
                // round, not just this one.
                redoquery = (confidenceLevel.equals("No Info")) ? false : redoquery;

                if(redoquery)
                {
                    switch(confidenceLevel){
                        case "High":
                            confidenceLevel = "Medium";
                            double weight = 8.0;
                            break;
                        case "Medium":
                            confidenceLevel = "Low";
                            weight = 14.0;
                            break;
                        default:
                            confidenceLevel = "No Info";
                            weight = 20.0;
                    }
                    // The next round's request uses the widened square-foot range for the new
                    // level, as computed in queryFallback.
                    queryFallback();
                }
                else
                {
                    // From here the finishing steps match searchCallback: one lookup per card,
                    // equal scores of 1, a stable sort and the hand-off to HouseSwipeFragment.
                    groupCount = listingCounts.size();

                    for(MapSearchState card : selectedCards)
                    {
                        currentCard = card;
                        ApiUtils.getAuthed(getSafeContext()).getListingByAddress(card.mapResponse.getAddress()).enqueue(cardListingCallback(card));
                    }

                    double groupWeight = 1;
                    for(MapSearchState card : selectedCards)
                    {
                        cardScores.put(card, groupWeight);
                    }

                    Map<MapSearchState, Double> map = cardScores;
                    List<Map.Entry<MapSearchState, Double > > list =
                            new LinkedList<>( map.entrySet() );
                    Collections.sort( list, new Comparator<Map.Entry<MapSearchState, Double>>() {
                        public int compare(Map.Entry<MapSearchState, Double> o1,
                                           Map.Entry<MapSearchState, Double> o2) {
                            return (o2.getValue()).compareTo( o1.getValue() );
                        }
                    });

                    Map<MapSearchState, Double> result = new LinkedHashMap<>();
                    for (Map.Entry<MapSearchState, Double> entry : list) {
                        result.put(entry.getKey(), entry.getValue());
                    }
                    cardScores = (HashMap)result;

                    int i = 0;
                    rankedResults = new ArrayList<>();
                    for(MapSearchState card : cardScores.keySet())
                    {
                        rankedResults.add(i++, card.mapResponse);
                    }

                    ArrayList<MapResponse> rankedStates = rankedResults;

                    Bundle swipeArgs = new Bundle();
                    HouseSwipeFragment swipeFragment = new HouseSwipeFragment();
                    swipeArgs.putParcelableArrayList("cards",rankedStates);
                    swipeFragment.setArguments(swipeArgs);
                    dismissLoading();
                    getFragmentManager().beginTransaction().replace(R.id.frame_container_1, swipeFragment, "Home Swipe").commit();
                }
            }
        }

        @Override
        public void onFailure(Call<ArrayList<MapResponse>> call, Throwable t) {
            dismissLoading();
            Toast.makeText(getSafeContext(), "Failed to load search results", Toast.LENGTH_LONG).show();
            Log.e("",t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * Writes a confidence onto currentCard from one listing lookup. It must be reached through
     * cardListingCallback, which sets currentCard first. Otherwise the score would land on
     * whichever card was assigned last.
     */
    private Callback<Entity<Listing>> listingCallback = new Callback<Entity<Listing>>() {
        @Override
        public void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {

            if (response.isSuccessful()) {
                response.body().getValue();
                resultCounts = new HashMap<>();
                int resultCount = 0;
                for (String key : resultCounts.keySet()) {
                    if(resultCounts.get(key) > 0)
                        if(listingCounts.containsKey(key))
                            if(listingCounts.get(key) > 1)
                                resultCount++;
                }

                // Confidence falls from 1 towards 0 as the match count deviates from the group count
                if (groupCount > 0) {
                    // With groupCount 4 and resultCount 2, dev is -0.5 and atan(0.5) is about
                    // 0.464, so the confidence is 1 - 0.464 / 1.571, about 0.705. Equal counts
                    // give 1, and the value nears 0 as the deviation grows.
                    double dev = (resultCount - groupCount) / (double) groupCount;
                    double arcDev = Math.atan(Math.abs(dev));

                    // The confidence is stored as text, so code that reads it must parse the
                    // string.
                    currentCard.confidence = String.valueOf(1 - arcDev / (Math.PI / 2));
                } else {
                    // A groupCount of zero or less skips the division and stores the string 0.
                    currentCard.confidence = "0";
                }
            }
        }

        @Override
        public void onFailure(Call<Entity<Listing>> call, Throwable t) {
            // A failed lookup leaves that card's confidence unchanged and does not hold back the
            // hand-off to the swipe screen.
            Log.e("", t.toString());
            Crashlytics.logException(t);
        }
    };

    /**
     * Wraps listingCallback for one card. The enqueue loop leaves currentCard on the last card, so
     * without this rebinding every score would go to that one card.
     */
    private Callback<Entity<Listing>> cardListingCallback(final MapSearchState card)
    {
        return new Callback<Entity<Listing>>() {
            @Override
            public void onResponse(Call<Entity<Listing>> call, Response<Entity<Listing>> response) {
                currentCard = card;
                listingCallback.onResponse(call, response);
            }

            @Override
            public void onFailure(Call<Entity<Listing>> call, Throwable t) {
                listingCallback.onFailure(call, t);
            }
        };
    }

    private void dismissLoading()
    {
        // Checks both null and showing state, so it can run from any callback, including after the
        // user has cancelled the dialog.
        if(loadingDialog != null && loadingDialog.isShowing())
            loadingDialog.dismiss();
    }

    /**
     * Wraps one result in a new card for the current round. The tiering loop sets the card's
     * weight later.
     */
    final void addCandidate(MapResponse result)
    {
        MapSearchState candidate = new MapSearchState();
        candidate.mapResponse = result;
        // Surrounding spaces are trimmed first. An address with one token gets an empty street
        // name.
        String[] addressTokens = candidate.mapResponse.getAddress().trim().split(" ");
        // The street name is the second-to-last space-separated token with commas removed, so t1
        // t2 t3, t4 yields t3. Runs of spaces produce empty tokens, which count toward the length
        // and can be the token picked.
        candidate.streetName = addressTokens.length > 1 ? addressTokens[addressTokens.length - 2].replace(",","") : "";
        candidates.add(candidate);
    }
}
