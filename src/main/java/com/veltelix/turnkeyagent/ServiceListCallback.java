/*
 * Provider-list selection handler. It builds a detail fragment from the picked entity and the
 * results fragment's current search location, text and category. It then swaps that fragment into
 * the main container and adds the step to the back stack, so Back returns to the results.
 */
package com.veltelix.turnkeyagent;

import com.veltelix.turnkeycore.Model.Entity;

final class ServiceListCallback implements ServiceProviderAdapter.ProviderSelectListener {
    private final ServiceProviderResultsFragment fragment;

    @Override
    public final void onProviderSelected(Entity entity) {
        ServiceProviderDetailFragment detailFragment = ServiceProviderDetailFragment.newInstance(entity, fragment.searchLocation, fragment.searchText, fragment.categoryId);
        fragment.getFragmentManager()
                .beginTransaction().replace(R.id.frame_container_1, detailFragment, "DetailedServiceProvider")
                .addToBackStack("Contract Schedule")
                .commit();
    }

    ServiceListCallback(ServiceProviderResultsFragment fragment) {
        this.fragment = fragment;
    }
}
