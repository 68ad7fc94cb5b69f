package com.veltelix.turnkeyagent;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.veltelix.turnkeyagent.API.ApiUtils;
import com.veltelix.turnkeycore.Model.ServiceProviderCategory;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Finds service providers by category. The categories come from the server; tapping one opens
 * ServiceProviderResultsFragment for the typed name and location.
 */
public class ServiceProviderSearchFragment extends BaseFragment implements ItemTouchListener.OnItemClickListener {

    private EditText searchTextInput;
    private EditText searchLocationInput;
    private RecyclerView categoryList;

    /**
     * Filled by categoriesCallback; the adapter shows this same list.
     */
    private final ArrayList<ServiceCategory> categories = new ArrayList<>();

    public ServiceProviderSearchFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_service_provider_search, container, false);

        searchTextInput = (EditText) rootView.findViewById(R.id.editTextServiceSearch);
        searchLocationInput = (EditText) rootView.findViewById(R.id.editTextServiceLocation);
        categoryList = (RecyclerView) rootView.findViewById(R.id.recyclerViewServiceCategories);
        categoryList.setLayoutManager(new LinearLayoutManager(getHostActivity()));
        categoryList.setAdapter(new ServiceCategoryAdapter(categories));
        // The adapter's rows have no click listener of their own; taps are read here by position.
        categoryList.addOnItemTouchListener(new ItemTouchListener(getHostActivity(), this));

        ApiUtils.getAuthed(getHostActivity()).getServiceProviderAvailableCategories().enqueue(categoriesCallback);

        return rootView;
    }

    /**
     * Each category gets the icon at its position in iconResIds, starting again from the first
     * icon when there are more categories than icons.
     */
    private final Callback<ArrayList<ServiceProviderCategory>> categoriesCallback = new Callback<ArrayList<ServiceProviderCategory>>() {
        @Override
        public void onResponse(Call<ArrayList<ServiceProviderCategory>> call, Response<ArrayList<ServiceProviderCategory>> response) {
            if (response.isSuccessful() && response.body() != null) {
                categories.clear();
                for (ServiceProviderCategory providerCategory : response.body()) {
                    ServiceCategory category = new ServiceCategory();
                    category.title = providerCategory.getName();
                    category.categoryId = providerCategory.getId();
                    int icon = category.iconResIds[categories.size() % category.iconResIds.length];
                    category.icon = ContextCompat.getDrawable(getSafeContext(), icon);
                    categories.add(category);
                }
                categoryList.getAdapter().notifyDataSetChanged();
            }
        }

        @Override
        public void onFailure(Call<ArrayList<ServiceProviderCategory>> call, Throwable t) {
            Log.e("FServiceCategories", t.toString());
        }
    };

    /**
     * Opens the providers of the tapped category with the name and location typed above. A tap
     * on a row without a holder (position -1) is ignored.
     */
    @Override
    public void onItemClick(int position) {
        if (position < 0) {
            return;
        }
        ServiceProviderResultsFragment resultsFragment = new ServiceProviderResultsFragment();
        Bundle args = new Bundle();
        args.putString("searchText", searchTextInput.getText().toString());
        args.putString("searchLocation", searchLocationInput.getText().toString());
        args.putLong("category", categories.get(position).categoryId);
        resultsFragment.setArguments(args);
        getFragmentManager().beginTransaction()
                .replace(R.id.frame_container_1, resultsFragment, "ServiceProviderServiceSearchedList")
                .addToBackStack("ServiceProviderSearch")
                .commit();
    }
}
