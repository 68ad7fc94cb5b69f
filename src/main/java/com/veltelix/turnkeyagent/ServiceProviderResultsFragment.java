package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.GeocodeResult;
import com.veltelix.turnkeycore.Geocoder;
import com.veltelix.turnkeycore.Model.Bounds;
import com.veltelix.turnkeycore.Model.Entity;
import com.veltelix.turnkeycore.Model.ServiceProvider;
import com.veltelix.turnkeycore.Model.ServiceProviderSearch;

import java.util.ArrayList;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Service providers of one category around a location, from the arguments "searchText",
 * "searchLocation" and "category". The location is geocoded, the providers in a box around it are
 * queried, and those whose name contains the search text are listed. A row opens
 * ServiceProviderDetailFragment through ServiceListCallback.
 */
public class ServiceProviderResultsFragment extends BaseFragment {

    /**
     * Read by ServiceListCallback, which hands them on to the detail screen.
     */
    String searchText = "";
    String searchLocation = "";
    Long categoryId = 0L;

    private RecyclerView providerList;
    private TextView emptyView;

    public ServiceProviderResultsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_provider_results, container, false);

        Bundle args = getArguments();
        if (args != null) {
            searchText = args.getString("searchText", "");
            searchLocation = args.getString("searchLocation", "");
            categoryId = args.getLong("category");
        }

        providerList = (RecyclerView) rootView.findViewById(R.id.recyclerViewServiceProviders);
        providerList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        emptyView = (TextView) rootView.findViewById(R.id.textViewNoServiceProviders);
        rootView.findViewById(R.id.buttonServiceCategories).setOnClickListener(new ServiceListClickListener(this));

        Geocoder.geocodeAsync(searchLocation, locationListener);

        return rootView;
    }

    /**
     * Held in a field because Geocoder keeps its listener only weakly. An address that does not
     * resolve shows the empty view.
     */
    private final Geocoder.GeocodeListener locationListener = new Geocoder.GeocodeListener() {
        @Override
        public void onGeocoded(GeocodeResult result) {
            if (result == null) {
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // Half the side of a square with a 20 mile diagonal, in degrees (about 69 miles per
            // degree), as the lenders card searches around a listing.
            double boundDistance = 20.0 / Math.sqrt(2.0) / 2.0 / 69.0;
            Bounds region = new Bounds(result.latitude + boundDistance, result.latitude - boundDistance,
                    result.longitude + boundDistance, result.longitude - boundDistance);

            ServiceProviderSearch search = new ServiceProviderSearch(region);
            // 0 searches every category.
            if (categoryId != 0) {
                search.setCategory(categoryId);
            }
            ApiUtils.getAuthed(getSafeContext()).serviceProviderQuery(search).enqueue(providersCallback);
        }
    };

    private final Callback<ArrayList<Entity<ServiceProvider>>> providersCallback = new Callback<ArrayList<Entity<ServiceProvider>>>() {
        @Override
        public void onResponse(Call<ArrayList<Entity<ServiceProvider>>> call, Response<ArrayList<Entity<ServiceProvider>>> response) {
            ArrayList<Entity<ServiceProvider>> providers = new ArrayList<>();
            if (response.isSuccessful() && response.body() != null) {
                String text = searchText.toLowerCase(Locale.US);
                for (Entity<ServiceProvider> provider : response.body()) {
                    if (provider.getValue().getName().toLowerCase(Locale.US).contains(text)) {
                        providers.add(provider);
                    }
                }
            }
            emptyView.setVisibility(providers.isEmpty() ? View.VISIBLE : View.GONE);

            ServiceProviderAdapter adapter = new ServiceProviderAdapter(getSafeContext(), providers);
            adapter.clickListener = new ServiceListCallback(ServiceProviderResultsFragment.this);
            providerList.setAdapter(adapter);
        }

        @Override
        public void onFailure(Call<ArrayList<Entity<ServiceProvider>>> call, Throwable t) {
            Log.e("FServiceProviders", t.toString());
            emptyView.setVisibility(View.VISIBLE);
        }
    };

    /**
     * Back to the category list, in place of these results.
     */
    final void showCategories() {
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container_1, new ServiceProviderSearchFragment(), "ServiceProviderSearch")
                .addToBackStack(null)
                .commit();
    }
}
