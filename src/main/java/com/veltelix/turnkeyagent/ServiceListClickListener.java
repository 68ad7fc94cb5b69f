/*
 * Click handler that asks the provider results fragment to show its category list; the clicked
 * view itself is never examined.
 */
package com.veltelix.turnkeyagent;

import android.view.View;

final class ServiceListClickListener implements View.OnClickListener {
    private final ServiceProviderResultsFragment serviceList;

    @Override
    public final void onClick(View view) {
        serviceList.showCategories();
    }

    ServiceListClickListener(ServiceProviderResultsFragment serviceList) {
        this.serviceList = serviceList;
    }
}
